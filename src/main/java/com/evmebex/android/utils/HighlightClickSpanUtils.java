/*
 * Turns marked-up text into styled, clickable text, and builds that markup. Each marker is
 * LEFT_LABEL, then a JSON-serialized HighlightClickTextEntity, then RIGHT_LABEL. makeSource writes
 * a marker. makeSpan expands markers one at a time, from the start of the text: it parses the
 * JSON, swaps the whole marker for the entity's display text, and attaches a ClickableSpan from
 * makeClickableSpan over exactly that text. The click action depends on the entity's type string,
 * which the span captures when it is created.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.common.entity.HighlightClickTextEntity;
import com.evmebex.android.common.entity.SelfieHighlightClickTextEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;

public class HighlightClickSpanUtils {
    public static final String LEFT_LABEL = "<lyg-hlc>";
    public static final String RIGHT_LABEL = "</lyg-hlc>";
    private static final String HIGHLIGHT_COLOR = "#19ac93";


    public static SpannableStringBuilder makeSpan(Context context, String source) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Each pass either removes one complete marker or breaks, so the loop ends. isContainLabel
        // only checks that both labels occur somewhere, so a RIGHT_LABEL that appears only before
        // the first LEFT_LABEL gives end < 0 and a break.
        while (isContainLabel(ssb)) {
            int start = ssb.toString().indexOf(LEFT_LABEL);
            // The first RIGHT_LABEL after the opening label closes the marker; without one,
            // expansion stops.
            int end = ssb.toString().indexOf(RIGHT_LABEL, start + LEFT_LABEL.length());
            if (end < 0) {
                break;
            }
            String jsonStr = ssb.toString().substring(start + LEFT_LABEL.length(), end);
            HighlightClickTextEntity textEntity = null;
            try {
                textEntity = JSON.parseObject(jsonStr, HighlightClickTextEntity.class);
            } catch (Exception e) {

            }
            // A marker that fails to parse, or that has empty display text, stops the whole
            // expansion, so any later markers stay as raw text.
            if (textEntity == null || StringUtils.isEmptyOrNull(textEntity.getD())) {
                break;
            }
            String displayText = textEntity.getD();

            // Spans are set after the replace, on offsets in the shortened builder. Example: "hi
            // <marker>!" with display text "Bob" becomes "hi Bob!", and the span covers 3 to 6.
            ssb.replace(start, end + RIGHT_LABEL.length(), displayText);
            // Type "2" (any case) parses the same JSON again as SelfieHighlightClickTextEntity, a
            // type that must be assignable to HighlightClickTextEntity, so the span receives that
            // richer object.
            if (!StringUtils.isEmptyOrNull(textEntity.getT()) && textEntity.getT().equalsIgnoreCase("2")) {
                ssb.setSpan(makeClickableSpan(context, JSON.parseObject(jsonStr,SelfieHighlightClickTextEntity.class)), start, start + displayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(makeClickableSpan(context, textEntity), start, start + displayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return ssb;
    }

    /**
     * The span reads getT once, at creation. In onClick, "1" opens the user screen for getE() and
     * "2" shows a string-resource toast; null, empty or other types do nothing, and the comparison
     * there is case-sensitive.
     */
    private static ClickableSpan makeClickableSpan(final Context context, final HighlightClickTextEntity entity) {
        final String type = entity.getT();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmptyOrNull(type)) {
                    return;
                }
                if (type.equals("1")) {
                    UserInfoUtils.gotoUserActivity(context, entity.getE(), false);
                } else if (type.equals("2")) {
                    ToastUtil.show(context.getString(R.string.a_1440));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(HIGHLIGHT_COLOR));
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        };
        return clickableSpan;
    }


    private static boolean isContainLabel(SpannableStringBuilder ssb) {
        return ssb.toString().contains(LEFT_LABEL) && ssb.toString().contains(RIGHT_LABEL);
    }

    /**
     * Output that makeSpan can expand back into displayText with a span whose click behaviour
     * follows type and extra.
     */
    public static String makeSource(String displayText, String type, String extra) {
        HighlightClickTextEntity h = new HighlightClickTextEntity();
        h.setD(displayText);
        h.setT(type);
        h.setE(extra);
        String hJSONStr = JSON.toJSONString(h);
        return LEFT_LABEL + hJSONStr + RIGHT_LABEL;
    }

    /**
     * Same marker format, but it serializes whatever fields the given entity already carries.
     */
    public static String makeSource(HighlightClickTextEntity entity) {
        String hJSONStr = JSON.toJSONString(entity);
        return LEFT_LABEL + hJSONStr + RIGHT_LABEL;
    }
}
