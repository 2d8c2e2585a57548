/*
 * Renders a post as a hidden-by-default title plus a rich-text body, where the body string is a
 * JSON array of typed segments (text, link, image, video or unknown). setMomentDetail stores the
 * bean, formats the title and hands the body to parseContentShow, which parses on an io thread and
 * builds child views on the main thread through setRichEditData. translateContents reads the
 * segments kept on the rich view, sends merged text runs and link titles for translation, and
 * collects results in translateMap keyed by the source text. When no requests remain pending, the
 * body is parsed and rebuilt so each run or link can pick up its translation.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.FeedInfoTipsBean;
import com.evmebex.android.translate.TranslateTextAPI;
import com.evmebex.android.utils.SpanUtils;
import com.evmebex.android.widget.rich.RichEditData;
import com.evmebex.android.widget.rich.RichTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:圈子帖子详情内容UI
 */

public class MomentDetailContentView extends FrameLayout {
    private RichTextView contentText;//富文本内容的View
    private TextView titleText;//标题的View
    private Context mContext;
    private View rootView;//根布局View
    /**
     * Set true whenever a translation request is sent; together with an empty translateMap it
     * decides between the failure toast and a rebuild.
     */
    private boolean isHasTranslate=false;
    private FeedInfoBean feedInfoBean;
    /**
     * Default text colour for segments whose colour is empty, "0" or cannot be parsed.
     */
    private int normalColor;
    /**
     * Number of translation requests sent but not yet answered; the body is rebuilt only when it
     * drops back to zero.
     */
    private int translateCount=0;
    /**
     * Maps a merged text run or a link title to its translation; keys must be built the same way
     * in setRichEditData and translateContents or lookups miss.
     */
    private Map<String,String> translateMap;

    public MomentDetailContentView(Context context) {
        this(context,null);
    }

    public MomentDetailContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MomentDetailContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext=context;
        normalColor = mContext.getResources().getColor(R.color.lyg_font_color_15);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and are
        // found through rootView.
        rootView= LayoutInflater.from(context).inflate(R.layout.view_moment_detail_content,this,true);
        titleText= (TextView) rootView.findViewById(R.id.yard_title_text);
        titleText.setVisibility(GONE);
        contentText= (RichTextView) rootView.findViewById(R.id.yard_content_text);
        isHasTranslate=false;
        translateMap=new HashMap<>();
    }

    /**
     * The bean must be non-null, since it is read at once and kept for the rebuild after
     * translation.
     */
    public void setMomentDetail(FeedInfoBean feedInfoBean) {
        this.feedInfoBean=feedInfoBean;
        String title=feedInfoBean.getForum_title();
        ArrayList<FeedInfoTipsBean> tipsBeen = feedInfoBean.getTips();
        SpanUtils.convertLYGYardTitleSpanable(mContext, titleText, title, tipsBeen, null);

        String contentStr=feedInfoBean.getForum_content();
        if(StringUtils.isEmpty(contentStr)){
            contentText.setVisibility(View.GONE);
        }else{
            contentText.setVisibility(View.VISIBLE);
            // Old segment views are cleared first so a second call or a rebuild does not stack
            // content under the previous one.
            contentText.clearAllLayout();
            parseContentShow(contentStr);
        }
    }

    /**
     * Parsing runs on an io thread and results arrive on the main thread, where setRichEditData
     * adds views.
     */
    private void parseContentShow(final String contentStr) {
        Observable.create(new ObservableOnSubscribe<List<RichEditData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RichEditData>> observable) {
                try {
                    List<RichEditData> editDatas=parserRichData(contentStr);
                    observable.onNext(editDatas);
                    observable.onComplete();
                    // Stores the parsed list on the rich view; translateContents later reads it
                    // back through getEditDatas.
                    contentText.setEditDatas(editDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    observable.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RichEditData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse exception, for example from a body that is not a JSON array,
                        // hides the whole body.
                        contentText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<RichEditData> editDatas) {
                        setRichEditData(editDatas);
                    }

                });
    }

    /**
     * Appends one view per segment at the rich view's last index, in list order; text runs get any
     * translation already stored in translateMap.
     */
    private void setRichEditData(List<RichEditData> editDatas) {
        if(editDatas != null && !editDatas.isEmpty()){
            int size = editDatas.size();
            for(int i=0;i<size;i++){
                RichEditData ceditData = editDatas.get(i);
                switch (RichEditData.RichInputType.fromValue(ceditData.getType())){
                    case txt:
                        //相邻的文本段合并为一段显示
                        StringBuilder sb=new StringBuilder();
                        SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
                        stringBuilder.append(getItemSpannable(ceditData));
                        sb.append(ceditData.getContent());
                        // Adjacent text segments are merged into one view; the inner loop bumps i
                        // for each merged segment so the outer loop skips them. For types [txt,
                        // txt, img, txt] this gives a text view for 0 and 1, an image, then a text
                        // view for 3.
                        if(i < size - 1){
                            for (int j=i+1;j<size;j++){
                                RichEditData heditData = editDatas.get(j);
                                if(RichEditData.RichInputType.fromValue(heditData.getType()) == RichEditData.RichInputType.txt){
                                    stringBuilder.append(getItemSpannable(heditData));
                                    sb.append(heditData.getContent());
                                    i++;
                                }else{
                                    break;
                                }
                            }
                        }
                        // An empty string means no translation is shown for this run.
                        String translateResult="";
                        String contentStr=sb.toString();
                        // The key is the raw contents joined with no separator, matching what
                        // translateContents sends, so a translated run finds its result here.
                        if(!StringUtils.isEmpty(contentStr)&&translateMap.containsKey(contentStr)){
                            translateResult=translateMap.get(contentStr);
                        }
                        contentText.addTextViewAtIndex(contentText.getLastIndex(),stringBuilder,translateResult);
                        break;
                    case link:
                        String title=ceditData.getTitle();
                        // A link with no title falls back to a string resource; translateContents
                        // uses the same fallback so the key still matches.
                        if(StringUtils.isEmpty(title)){
                            title=mContext.getString(R.string.a_1406);
                        }
                        if(!StringUtils.isEmpty(title)&&translateMap.containsKey(title)){
                            ceditData.setTranslateResult(translateMap.get(title));
                        }
                        contentText.addLinkViewAtIndex(contentText.getLastIndex(),ceditData);
                        break;
                    case unknown:
                        // Segments whose type matches no known value still get a view;
                        // parserRichData keeps them with only their type set.
                        contentText.addUnknowViewAtIndex(contentText.getLastIndex(),ceditData);
                        break;
                    case img:
                        contentText.addImageViewAtIndex(contentText.getLastIndex(),ceditData);
                        break;
                    case video:
                        contentText.addVideoViewAtIndex(contentText.getLastIndex(),ceditData);
                        break;
                }
            }
        }
    }

    /**
     * Converts smiley codes through SmileUtils, then bolds the whole segment when bold is 1 and
     * colours it.
     */
    private SpannableString getItemSpannable(RichEditData editData){
        Spannable result = SmileUtils.getSmiledText(mContext, editData.getContent());
        SpannableString spanString = new SpannableString(result);
        StyleSpan boldSpan=new StyleSpan(editData.getBold()==1? Typeface.BOLD : Typeface.NORMAL);
        spanString.setSpan(boldSpan,0,spanString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int textColor=normalColor;
        // A colour that Color.parseColor rejects, such as "#12", throws and is caught, leaving
        // normalColor in place.
        if(!StringUtils.isEmpty(editData.getColor())&&!editData.getColor().equals("0")){
            try {
                textColor = Color.parseColor(editData.getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // The colour span is inclusive at its end, so text inserted right after the segment takes
        // the same colour; the bold span is not.
        spanString.setSpan(colorSpan, 0,spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * 解析出富文本的信息
     * @param contentStr
     * @return
     */
    private List<RichEditData> parserRichData(String contentStr) {
        List<RichEditData> editDatas=new ArrayList<>();
        if(!StringUtils.isEmpty(contentStr)){
            JSONArray jsonArray=JSONArray.parseArray(contentStr);
            if(jsonArray!=null&&!jsonArray.isEmpty()){
                for (int i=0;i<jsonArray.size();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String type=jsonObject.getString("type");
                    RichEditData editData=new RichEditData(type);
                    switch (RichEditData.RichInputType.fromValue(type)){
                        case txt:
                            String content=jsonObject.getString("content");
                            // Text segments with empty content are dropped entirely, since
                            // continue skips the add below; other types are always added.
                            if(StringUtils.isEmpty(content)){
                                continue;
                            }
                            editData.setContent(jsonObject.getString("content"));
                            // Size, bold, width and height default to 0 when missing or not
                            // numeric.
                            editData.setSize(getTextSize(jsonObject.getString("size")));
                            editData.setColor(jsonObject.getString("color"));
                            editData.setBold(stringToNum(jsonObject.getString("bold")));
                            break;
                        case link:
                            editData.setTitle(jsonObject.getString("title"));
                            editData.setUrl(jsonObject.getString("url"));
                            editData.setSize(getTextSize(jsonObject.getString("size")));
                            editData.setColor(jsonObject.getString("color"));
                            break;
                        case img:
                            editData.setUrl(jsonObject.getString("url"));
                            editData.setImageType(jsonObject.getString("imageType"));
                            editData.setWidth(stringToNum(jsonObject.getString("width")));
                            editData.setHeight(stringToNum(jsonObject.getString("height")));
                            break;
                        case video:
                            editData.setUrl(jsonObject.getString("url"));
                            editData.setTitle(jsonObject.getString("title"));
                            editData.setPlaceholderUrl(jsonObject.getString("placeholderUrl"));
                            editData.setWidth(stringToNum(jsonObject.getString("width")));
                            editData.setHeight(stringToNum(jsonObject.getString("height")));
                            editData.setLength(jsonObject.getString("length"));
                            break;
                    }
                    editDatas.add(editData);
                }
            }
        }
        return editDatas;
    }

    /**
     * "14.5" gives 14.5f; null, empty or "abc" give 0.
     */
    private float getTextSize(String size){
        float s=0;
        if(!StringUtils.isEmpty(size)){
            try {
                s= Float.parseFloat(size);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * "1" gives 1; "1.0", "abc", null or empty give 0, so a bold value of "1.0" is treated as not
     * bold.
     */
    private int stringToNum(String value) {
        int num=0;
        if(!StringUtils.isEmpty(value)){
            try {
                num= Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return num;
    }
    /**
     * 翻译内容
     */
    public void translateContents() {
        // Without a network the user gets a toast and no request is sent, so the count and map
        // stay unchanged.
        if(!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(mContext,mContext.getString(R.string.a_0210));
            return;
        }
        List<RichEditData> editDatas=contentText.getEditDatas();
        if(editDatas != null && !editDatas.isEmpty()){
            // Reset so that only requests sent by this call count toward the failure toast.
            isHasTranslate=false;
            int size = editDatas.size();
            for(int i=0;i<size;i++){
                RichEditData ceditData = editDatas.get(i);
                switch (RichEditData.RichInputType.fromValue(ceditData.getType())){
                    case txt:
                        // Text runs are merged exactly as in setRichEditData so each request's
                        // source text equals the lookup key used on rebuild.
                        StringBuilder sb=new StringBuilder();
                        sb.append(ceditData.getContent());
                        if(i < size - 1){
                            for (int j=i+1;j<size;j++){
                                RichEditData heditData = editDatas.get(j);
                                if(RichEditData.RichInputType.fromValue(heditData.getType()) == RichEditData.RichInputType.txt){
                                    sb.append(heditData.getContent());
                                    i++;
                                }else{
                                    break;
                                }
                            }
                        }
                        String contentStr=sb.toString();
                        if(!StringUtils.isEmpty(contentStr)){
                            translateContents(contentStr);
                        }
                        break;
                    // Only text runs and link titles are translated; images, videos and unknown
                    // segments are skipped.
                    case link:
                        String title=ceditData.getTitle();
                        if(StringUtils.isEmpty(title)){
                            title=mContext.getString(R.string.a_1406);
                        }
                        translateContents(title);
                        break;
                }
            }
        }
    }



    /**
     * Increments the pending count before sending; each reply decrements it, and the last reply
     * triggers the rebuild.
     */
    private void translateContents(final String contentStr){
        translateCount++;
        isHasTranslate=true;
        // The text sent is first passed through SpanUtils.contentConversion, but the map is keyed
        // by the unconverted text so setRichEditData can match it.
        TranslateTextAPI.getTranslateTextResult(SpanUtils.contentConversion(contentStr).toString())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String translateResult) throws Exception {
                        // Empty translations are not stored, so that run stays untranslated after
                        // the rebuild.
                        if(!StringUtils.isEmpty(translateResult)){
                            translateMap.put(contentStr,translateResult);
                        }
                        translateCount--;
                        if(translateCount==0){
                            // Shadows the parameter; the rebuild always uses the post's full body
                            // from the stored bean.
                            String contentStr=feedInfoBean.getForum_content();
                            if(StringUtils.isEmpty(contentStr)){
                                contentText.setVisibility(View.GONE);
                            }else{
                                // The map is never cleared, so entries from earlier calls keep it
                                // non-empty; the toast appears only when no translation has ever
                                // been stored.
                                if(translateMap.isEmpty()&&isHasTranslate){
                                    ToastUtil.show(mContext,mContext.getString(R.string.a_1562));
                                }else{
                                    contentText.setVisibility(View.VISIBLE);
                                    // Clearing and reparsing rebuilds every segment view so
                                    // setRichEditData can attach the new translations.
                                    contentText.clearAllLayout();
                                    parseContentShow(contentStr);
                                }
                            }
                        }

                    }
                });
    }
}
