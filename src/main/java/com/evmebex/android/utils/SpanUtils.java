/*
 * Converts chat and feed text that may hold "<lyg-web>JSON</lyg-web>" link tags into display text.
 * The span builders find every opening and closing tag, check that they pair up in order, and turn
 * each JSON body into a WebSpanEntity. They then rebuild the text as the plain text between tags
 * plus one piece per link, and run emoji conversion over the result. If the tags do not pair up,
 * the span builders show the whole emoji-converted text unchanged. The string helpers instead
 * replace each tag pair with its URL, or only test that tags are present. Feed titles also load
 * icon bitmaps on an IO thread and then re-set the TextView with the icons placed ahead of the
 * text.
 */
package com.evmebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmebex.android.R;
import com.evmebex.android.chat.utils.EmojiconSpan;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.common.entity.WebSpanEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.widget.LinkNoMovementClickMethod;
import com.evmebex.android.widget.urlspan.CommonUrlSpan;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Throughout, 9 is the length of "<lyg-web>" and 10 the length of "</lyg-web>". So start+9 is
 * where a JSON body begins, and end+10 is where the text after a closing tag begins. The
 * synchronized static methods all lock on the SpanUtils class, so calls from different threads run
 * one at a time.
 */
public class SpanUtils {

    /**
     * Builds clickable link text. Plain text outside the tags carries clickableSpan. Each valid
     * tag becomes a link icon followed by the entity value, which carries a CommonUrlSpan for the
     * entity URL. Example: "ab<lyg-web>J</lyg-web>cd", where J has a value "v", yields "ab" + " "
     * + " v" + " " + "cd", with the icon over index 3.
     */
    public static synchronized SpannableStringBuilder convertLYGWebSpanable(final Activity mContext, final String str, final ClickableSpan clickableSpan) {
        SpannableStringBuilder stringBuilder = null;
        if (StringUtils.isEmptyOrNull(str)) {
            stringBuilder = new SpannableStringBuilder("");
        } else {
            stringBuilder = new SpannableStringBuilder();
            // This emoji-converted copy of the full input is used only on the fallback paths. The
            // normal path appends raw substrings and converts emoji once at the end.
            Spannable result  = SmileUtils.getSmiledText(mContext, str);
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            // Gathers every opening-tag position from left to right. Searching from sIndex+1 moves
            // past the match just found, so the loop ends when indexOf returns -1.
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            // An opening tag with no closing tag anywhere counts as malformed, and the whole text
            // is shown unchanged.
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            // Unequal counts, or tags out of order, would make the substring ranges below negative
            // or would mix up the pairs. Either case falls back to the full converted text.
            if(startIndexs.size()!=endIndexs.size() || !isTagOrderValid(startIndexs, endIndexs)){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            // Text before the first opening tag is added here, because the loop only adds the text
            // that follows each closing tag.
            if(startIndexs.get(0)!=0){
                String spanWebStr = webStr.substring(0,startIndexs.get(0));
                setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
            }
            for(int i=0;i<startIndexs.size();i++){
                // For pair i, the JSON body runs from just after the opening tag to the start of
                // the matching closing tag. isTagOrderValid has already ensured end >= start.
                int start = startIndexs.get(i) + 9;
                int end = endIndexs.get(i);
                String jsonStr = webStr.substring(start,end);
                WebSpanEntity entity = null;
                // An empty body such as "<lyg-web></lyg-web>" adds nothing for the link, but the
                // text that follows it is still added.
                if(!StringUtils.isEmptyOrNull(jsonStr)){
                    try{
                        entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A body that fails to parse, or that lacks either a URL or a value, ends the
                    // conversion. The full emoji-converted text is appended and returned.
                    if(entity == null || StringUtils.isEmptyOrNull(entity.getUrl()) || StringUtils.isEmptyOrNull(entity.getValue())){
                        if (clickableSpan != null) {
                            result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        stringBuilder.append(result);
                        return  stringBuilder;
                    }
                    // The leading space is a placeholder character that the ImageSpan draws as the
                    // link icon. The URL span covers only the value, at offsets 1 to value length
                    // + 1.
                    SpannableString spanStr = new SpannableString(" " + entity.getValue());
                    spanStr.setSpan(new ImageSpan(mContext, R.drawable.icon_link), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new CommonUrlSpan(mContext,entity.getUrl())
                            , 1, entity.getValue().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A separating space goes before the icon only when the tag is not at the very
                    // start of the input, and a space always follows the link.
                    if(startIndexs.get(i)!=0){
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append(spanStr);
                    stringBuilder.append(" ");
                }
                // Adds the text between this closing tag and the next opening tag. After the last
                // pair, it adds everything after the closing tag.
                if(i<startIndexs.size()-1){
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10,startIndexs.get(i+1));
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }else {
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10);
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }
            }
            // The appended pieces are raw substrings, so emoji codes in them are turned into
            // images here, over the whole builder.
            SmileUtils.addEmojiSmiles(mContext, stringBuilder);
        }
        return stringBuilder;
    }


    /**
     * This is the same parsing as convertLYGWebSpanable, but nothing is clickable. Each valid link
     * is reduced to its value text followed by a space, with no icon and no leading space.
     */
    public static synchronized SpannableStringBuilder convertLYGWebSpanableArea(final Activity mContext, final String str) {
        SpannableStringBuilder stringBuilder = null;
        if (StringUtils.isEmptyOrNull(str)) {
            stringBuilder = new SpannableStringBuilder("");
        } else {
            stringBuilder = new SpannableStringBuilder();
            Spannable result  = SmileUtils.getSmiledText(mContext, str);
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                stringBuilder.append(result);
                return stringBuilder;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                stringBuilder.append(result);
                return stringBuilder;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            if(startIndexs.size()!=endIndexs.size() || !isTagOrderValid(startIndexs, endIndexs)){
                stringBuilder.append(result);
                return stringBuilder;
            }
            if(startIndexs.get(0)!=0){
                String spanWebStr = webStr.substring(0,startIndexs.get(0));
                setCommonStringSpan(spanWebStr,null,stringBuilder);
            }
            for(int i=0;i<startIndexs.size();i++){
                int start = startIndexs.get(i) + 9;
                int end = endIndexs.get(i);
                String jsonStr = webStr.substring(start,end);
                WebSpanEntity entity = null;
                if(!StringUtils.isEmptyOrNull(jsonStr)){
                    try{
                        entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(entity == null || StringUtils.isEmptyOrNull(entity.getUrl()) || StringUtils.isEmptyOrNull(entity.getValue())){
                        stringBuilder.append(result);
                        return  stringBuilder;
                    }
                    // A valid entity still needs both a URL and a value, even though only the
                    // value is shown.
                    SpannableString spanStr = new SpannableString(entity.getValue());
                    stringBuilder.append(spanStr);
                    stringBuilder.append(" ");
                }
                if(i<startIndexs.size()-1){
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10,startIndexs.get(i+1));
                    setCommonStringSpan(spanWebStr,null,stringBuilder);
                }else {
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10);
                    setCommonStringSpan(spanWebStr,null,stringBuilder);
                }
            }
            SmileUtils.addEmojiSmiles(mContext, stringBuilder);
        }
        return stringBuilder;
    }


    /**
     * First shows the text without icons right away. If there are tips, it later replaces the text
     * once their icons have loaded. context must be an Activity, because it is cast for the span
     * conversion.
     */
    public static void convertLYGYardTitleSpanable(final Context context, final TextView textView, final String str, final ArrayList<FeedInfoTipsBean> tipsBeen, final ClickableSpan clickableSpan) {
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(convertLYGWebSpanable((Activity)context, str, clickableSpan),TextView.BufferType.SPANNABLE);
        // With no tips, no background work starts and the first setText is final.
        if (tipsBeen != null && !tipsBeen.isEmpty()) {
            convertLYGWebandHeadImageBitmap(context,textView,str,tipsBeen,clickableSpan);
        }
    }

    /**
     * Loads tip icons off the main thread and then swaps in icon-prefixed text. The observable
     * emits exactly one list, possibly empty, then completes.
     */
    private static void convertLYGWebandHeadImageBitmap(final Context context, final TextView textView, final String str, final ArrayList<FeedInfoTipsBean> tipsBeen, final ClickableSpan clickableSpan) {
       final Observable<List<Bitmap>> bitmapObservable = Observable.create(new ObservableOnSubscribe<List<Bitmap>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Bitmap>> emitter) {
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                FeedInfoTipsBean tipsBean;
                String tipUrl;
                // Tips with an empty icon URL are skipped, so the list can be shorter than
                // tipsBeen. The bitmaps keep tip order.
                int size = tipsBeen.size();
                for (int i = 0; i < size; i++) {
                    tipsBean = tipsBeen.get(i);
                    tipUrl = tipsBean.getIcon();
                    if (StringUtils.isEmpty(tipUrl)) {continue;}
                    try {
                        // get() blocks until Glide has loaded or decoded the image. This is why
                        // the work is subscribed on Schedulers.io() and never on the main thread.
                        Bitmap bitmap = Glide.with(context).load(tipUrl).asBitmap().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        if(bitmap != null){
                            bitmaps.add(bitmap);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                emitter.onNext(bitmaps);
                emitter.onComplete();
            }
        });
        // Loading runs on the IO scheduler, and results are delivered on the Android main thread,
        // where touching textView is allowed.
        bitmapObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Bitmap> bitmaps) {
                // The current text size in pixels is used as the icon size, so the icons match the
                // line height of the text.
                textView.setText(convertLYGWebandHeadImageSpanable(context,str,(int)textView.getTextSize(),bitmaps,clickableSpan),TextView.BufferType.SPANNABLE);
            }

            // Errors are ignored, so a failure outside the caught exceptions leaves the icon-less
            // text that was set first.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Prepends one inline image per bitmap to the converted link text. Each image is drawn over a
     * decimal placeholder in "0 1 2 ... ". With no bitmaps, it returns the same result as
     * convertLYGWebSpanable.
     */
    public synchronized static SpannableStringBuilder convertLYGWebandHeadImageSpanable(final Context context, final String str, final int textSize, final List<Bitmap> bitmaps, final ClickableSpan clickableSpan){
        SpannableStringBuilder stringBuilder = null;
        if(bitmaps == null || bitmaps.isEmpty()){
            stringBuilder = convertLYGWebSpanable((Activity)context, str, clickableSpan);
            return stringBuilder;
        }
        int size = bitmaps.size();
        StringBuilder strs = new StringBuilder();
        List<Integer> digitStarts = new ArrayList<>();
        // digitStarts records where each number begins. For example, 12 bitmaps give "0 1 2 3 4 5
        // 6 7 8 9 10 11 ", so index 10 starts at 20 and index 11 starts at 23.
        for(int j=0;j<size;j++){
            digitStarts.add(strs.length());
            strs.append(j);
            strs.append(" ");
        }
        SpannableString spanStr = new SpannableString(strs.toString());
        Bitmap bitmap = null;
        Drawable d = null;
        int start = 0;
        int end = 0;
        for(int i=0;i<size;i++){
            bitmap = bitmaps.get(i);
            // Each drawable is squared to textSize so that every icon has the same size, whatever
            // size the loaded bitmap has.
            d = new BitmapDrawable(bitmap);
            d.setBounds(0, 0, textSize, textSize);
            start = 0;
            end = 0;
            // While every index has one digit, the digit for bitmap i sits at 2*i, so each branch
            // sets start to i+i. For example, i=3 gives 6..7 in "0 1 2 3 ". For any higher i, the
            // span covers the number's recorded position in the placeholder text.
            if(i==0){
                start = 0;
                end = 0+1;
            }else if(i==1){
                start = i+1;
                end = i + 1 + 1;
            }else if(i==2){
                start = i+2;
                end = i + 2 + 1;
            }else if(i==3){
                start = i+3;
                end = i + 3 + 1;
            }else if(i==4){
                start = i+4;
                end = i + 4 + 1;
            }else if(i==5){
                start = i+5;
                end = i + 5 + 1;
            }else if(i==6){
                start = i+6;
                end = i + 6 + 1;
            }else {
                start = digitStarts.get(i);
                end = start + String.valueOf(i).length();
            }
            // The span replaces the number's characters with the image, and the space after each
            // number stays as a gap between icons.
            spanStr.setSpan(new EmojiconSpan(d),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stringBuilder = new SpannableStringBuilder();
        // The icons come first, followed by the same link conversion that the title got before the
        // bitmaps arrived.
        stringBuilder.append(spanStr).append(convertLYGWebSpanable((Activity)context, str, clickableSpan));
        return stringBuilder;
    }


    /**
     * 设置评论的内容
     * @param mContext
     * @param str
     * @param clickableSpan
     * @return
     */
    public static synchronized SpannableStringBuilder replyConvertLYGWebSpanable(final Activity mContext, final String str, final ClickableSpan clickableSpan) {
        // Follows convertLYGWebSpanable, but a link is drawn as a grey icon followed by a space
        // and the value. No URL span is attached, so the value is plain text.
        SpannableStringBuilder stringBuilder = null;
        if (StringUtils.isEmptyOrNull(str)) {
            stringBuilder = new SpannableStringBuilder("");
        } else {
            stringBuilder = new SpannableStringBuilder();
            Spannable result  = SmileUtils.getSmiledText(mContext, str);
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            if(startIndexs.size()!=endIndexs.size() || !isTagOrderValid(startIndexs, endIndexs)){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            if(startIndexs.get(0)!=0){
                String spanWebStr = webStr.substring(0,startIndexs.get(0));
                setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
            }
            for(int i=0;i<startIndexs.size();i++){
                int start = startIndexs.get(i) + 9;
                int end = endIndexs.get(i);
                String jsonStr = webStr.substring(start,end);
                WebSpanEntity entity = null;
                if(!StringUtils.isEmptyOrNull(jsonStr)){
                    try{
                        entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(entity == null || StringUtils.isEmptyOrNull(entity.getUrl()) || StringUtils.isEmptyOrNull(entity.getValue())){
                        if (clickableSpan != null) {
                            result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        stringBuilder.append(result);
                        return  stringBuilder;
                    }
                    // Two leading spaces: index 0 holds the icon drawn at its intrinsic size
                    // through EmojiconSpan, and index 1 remains a visible space before the value.
                    SpannableString spanStr = new SpannableString("  " + entity.getValue());
                    Drawable d = mContext.getResources().getDrawable(R.drawable.icon_link_hui);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    EmojiconSpan span = new EmojiconSpan(d,1);
                    spanStr.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(startIndexs.get(i)!=0) {
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append(spanStr);
                    stringBuilder.append(" ");
                }
                if(i<startIndexs.size()-1){
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10,startIndexs.get(i+1));
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }else {
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10);
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }
            }
            SmileUtils.addEmojiSmiles(mContext, stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * Appends into the builder the caller passes in, so several pieces can share one result. That
     * builder must be non-null whenever str is non-empty.
     */
    public static synchronized SpannableStringBuilder convertLYGCommentWebSpanable(final Activity mContext, SpannableStringBuilder stringBuilder, final String str, final ClickableSpan clickableSpan) {
        // For empty input, a new empty builder is returned, and the caller's builder is left as it
        // was.
        if (StringUtils.isEmptyOrNull(str)) {
            stringBuilder = new SpannableStringBuilder("");
        } else {
            // The fallback paths below append this full converted text after whatever the caller's
            // builder already holds.
            Spannable result  = SmileUtils.getSmiledText(mContext, str);
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            if(startIndexs.size()!=endIndexs.size() || !isTagOrderValid(startIndexs, endIndexs)){
                if (clickableSpan != null) {
                    result.setSpan(clickableSpan, 0, webStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(result);
                return stringBuilder;
            }
            if(startIndexs.get(0)!=0){
                String spanWebStr = webStr.substring(0,startIndexs.get(0));
                setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
            }
            for(int i=0;i<startIndexs.size();i++){
                int start = startIndexs.get(i) + 9;
                int end = endIndexs.get(i);
                String jsonStr = webStr.substring(start,end);
                WebSpanEntity entity = null;
                if(!StringUtils.isEmptyOrNull(jsonStr)){
                    try{
                        entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // 无效的链接直接跳过，不影响其余内容
                    if(entity != null && !StringUtils.isEmptyOrNull(entity.getUrl()) && !StringUtils.isEmptyOrNull(entity.getValue())){
                        SpannableString spanStr = new SpannableString(" " + entity.getValue());
                        spanStr.setSpan(new ImageSpan(mContext, R.drawable.icon_link), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanStr.setSpan(new CommonUrlSpan(mContext,entity.getUrl())
                                , 1, entity.getValue().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if(startIndexs.get(i)!=0) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(spanStr);
                        stringBuilder.append(" ");
                    }
                }
                if(i<startIndexs.size()-1){
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10,startIndexs.get(i+1));
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }else {
                    String spanWebStr = webStr.substring(endIndexs.get(i)+10);
                    setCommonStringSpan(spanWebStr,clickableSpan,stringBuilder);
                }
            }
            // Emoji conversion runs over the whole shared builder, so it also touches any content
            // the caller added earlier.
            SmileUtils.addEmojiSmiles(mContext, stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * 将 lyg-web 标签替换为其中的链接地址
     * @param str
     * @return
     */
    public static synchronized String getLYGWebString(String str){
        // Returns plain text in which each tag pair is replaced by its URL. Example:
        // "a<lyg-web>J</lyg-web>b", where J has URL U, gives "aUb". A pair without a URL
        // disappears entirely.
        String result = null;
        if(StringUtils.isEmptyOrNull(str)){
            result = "";
        }else {
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                return webStr;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                return webStr;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            // Only the counts are compared here, and no order check is made. Any exception in the
            // rebuild below returns the input unchanged.
            if(startIndexs.size()!=endIndexs.size()){
                return webStr;
            }
            try {
                final StringBuilder stringBuilder = new StringBuilder();
                if(startIndexs.get(0)!=0){
                    String spanWebStr = webStr.substring(0,startIndexs.get(0));
                    stringBuilder.append(spanWebStr);
                }
                for(int i=0;i<startIndexs.size();i++){
                    int start = startIndexs.get(i) + 9;
                    int end = endIndexs.get(i);
                    String jsonStr = webStr.substring(start,end);
                    WebSpanEntity entity = null;
                    if(!StringUtils.isEmptyOrNull(jsonStr)){
                        // A parse failure here is not caught locally, so it reaches the outer
                        // catch and returns the original string.
                        entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                        if(entity!=null && !StringUtils.isEmptyOrNull(entity.getUrl())){
                            stringBuilder.append(entity.getUrl());
                        }
                    }
                    if(i<startIndexs.size()-1){
                        String spanWebStr = webStr.substring(endIndexs.get(i)+10,startIndexs.get(i+1));
                        stringBuilder.append(spanWebStr);
                    }else {
                        String spanWebStr = webStr.substring(endIndexs.get(i)+10);
                        stringBuilder.append(spanWebStr);
                    }
                }
                result = stringBuilder.toString();
            }catch (Exception e){
                return str;
            }
        }
        return result;
    }

    /**
     * 转换为带表情的文本
     * @param mContext
     * @param str
     * @return
     */
    public static synchronized SpannableStringBuilder convertLYGSpanable(final Activity mContext, final String str){
        // Only converts emoji and ignores lyg-web tags, which stay as literal text.
        SpannableStringBuilder stringBuilder = null;
        if (StringUtils.isEmptyOrNull(str)) {
            stringBuilder = new SpannableStringBuilder("");
        } else {
            stringBuilder = new SpannableStringBuilder();
            Spannable result  = SmileUtils.getSmiledText(mContext, str);
            stringBuilder.append(result);
            return stringBuilder;
        }
        return stringBuilder;
    }

    /**
     * 判断是否包含成对的 lyg-web 标签
     * @param str
     * @return
     */
    public static synchronized boolean hasLYGWebString(String str){
        // True when there is at least one opening tag and one closing tag and their counts are
        // equal. Order and JSON bodies are not checked, so "</lyg-web><lyg-web>" also counts.
        boolean hasLYGWeb = false;
        if(StringUtils.isEmptyOrNull(str)){
            hasLYGWeb = false;
        }else {
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                return hasLYGWeb;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                return hasLYGWeb;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            if(startIndexs.size()!=endIndexs.size()){
                return hasLYGWeb;
            }
            hasLYGWeb = true;
        }
        return hasLYGWeb;
    }


    /**
     * Precondition: both lists have the same size. Each closing tag must begin at or after the end
     * of its opening tag, and the next opening tag must begin at or after the end of the previous
     * closing tag. Example: starts [0, 30] and ends [20, 50] pass, because 20 >= 9 and 30 >= 30.
     */
    private static boolean isTagOrderValid(List<Integer> startIndexs, List<Integer> endIndexs){
        for(int i=0;i<startIndexs.size();i++){
            if(endIndexs.get(i) < startIndexs.get(i) + 9){
                return false;
            }
            if(i<startIndexs.size()-1 && startIndexs.get(i+1) < endIndexs.get(i) + 10){
                return false;
            }
        }
        return true;
    }

    /**
     * Skips empty or null text. Otherwise it appends the text, with clickableSpan over the whole
     * piece when one is given.
     */
    private static synchronized void setCommonStringSpan(String spanWebStr,ClickableSpan clickableSpan,SpannableStringBuilder stringBuilder){
        if(!StringUtils.isEmptyOrNull(spanWebStr)) {
            SpannableString spanStr = new SpannableString(spanWebStr);
            if (clickableSpan != null){
                spanStr.setSpan(clickableSpan,0,spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            stringBuilder.append(spanStr);
        }
    }
    /**
     * The movement method is what lets a TextView pass touches on to its ClickableSpans. Without
     * it, the link spans would not respond.
     */
    public static void setYardContentMaxLine2(Activity context, TextView textView, String contentStr, ClickableSpan clickableSpan){
        textView.setText(convertLYGWebSpanable(context,contentStr,clickableSpan),TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkNoMovementClickMethod.getInstance());
    }
    private static boolean hasLYGWebInterceptString(final String str){
        String webStr = new String(str);
        int sIndex = webStr.indexOf("<lyg-web>");
        return sIndex != -1;
    }

    /**
     * Like getLYGWebString, this replaces each valid tag pair with its URL, but it also checks tag
     * order. A pair that fails to parse or has no URL is left in the text as written.
     */
    public static CharSequence contentConversion(final String str){
        String result = null;
        if(StringUtils.isEmptyOrNull(str)){
            result = "";
        }else {
            String webStr = new String(str);
            int sIndex = webStr.indexOf("<lyg-web>");
            int eIndex = 0;
            if(sIndex == -1){
                return webStr;
            }
            ArrayList<Integer> startIndexs = new ArrayList<>();
            ArrayList<Integer> endIndexs = new ArrayList<>();
            while (sIndex != -1){
                startIndexs.add(sIndex);
                sIndex = webStr.indexOf("<lyg-web>",sIndex+1);
            }
            eIndex = webStr.indexOf("</lyg-web>");
            if(eIndex == -1){
                return webStr;
            }
            while (eIndex != -1){
                endIndexs.add(eIndex);
                eIndex = webStr.indexOf("</lyg-web>",eIndex+1);
            }
            if(startIndexs.size()!=endIndexs.size() || !isTagOrderValid(startIndexs, endIndexs)){
                return webStr;
            }
            // 从后往前替换，保证前面记录的下标仍然有效
            for(int i = startIndexs.size() - 1; i >= 0; i--){
                int start = startIndexs.get(i) + 9;
                int end = endIndexs.get(i);
                String jsonStr = webStr.substring(start, end);
                WebSpanEntity entity = null;
                try {
                    entity = JSON.parseObject(jsonStr, WebSpanEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Splicing happens only on success, so webStr keeps its original length up to this
                // pair, and the earlier indices stay correct.
                if (entity != null && !StringUtils.isEmpty(entity.getUrl())) {
                    // The text before the opening tag is kept. In the tail, the JSON body plus its
                    // closing tag becomes the URL, which drops the whole tag. Example:
                    // "a<lyg-web>J</lyg-web>b" becomes "a" + "Ub".
                    String startStr = webStr.substring(0, start - 9);
                    String endStr = webStr.substring(start);
                    endStr = endStr.replace(jsonStr + "</lyg-web>", entity.getUrl());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(startStr);
                    stringBuilder.append(endStr);

                    webStr = stringBuilder.toString();
                }
            }
            // Result after all pairs are processed from last to first. The input is returned when
            // the tags did not pair up.
            result = webStr;
        }
        return result;
    }
}
