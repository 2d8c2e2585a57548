/*
 * Publishes a new yard moment and converts rich-editor content between a list of RichEditData and
 * a JSON array string. attachView builds the one LoadingObserver that every save request reports
 * to, so it must run before reqSaveNewYard. Each save cancels whatever that observer still has
 * pending before the model is called again. Drafts are read as a stored string from
 * GameAreaHandler and parsed by stringToList, while listToString writes the per-type fields and
 * omits local file paths when isUpLoad is true.
 */
package com.evmebex.android.reyard.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.gamearea.service.GameAreaHandler;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.reyard.contract.YardNewMomentContract;
import com.evmebex.android.reyard.model.YardNewMomentModel;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.rich.RichEditData;

import java.util.List;

public class YardNewMomentPresenter extends MvpBasePresenter<YardNewMomentContract.View> implements YardNewMomentContract.Presenter {
    private YardNewMomentModel newYardModel = new YardNewMomentModel();
    /**
     * Null until attachView runs; after that it is reused by every save and cancelled both before
     * each new save and on destroy.
     */
    private LoadingObserver observer ;

    @Override
    public void attachView(YardNewMomentContract.View view) {
        super.attachView(view);
        // On success the view is told the save worked, its request state is ended, and a string
        // resource is shown as a toast; both callbacks check isViewAttached because the view may
        // detach while a request is pending.
        observer = new LoadingObserver(getMvpView(),
                new LoadingObserver.ObserverOnNextListener(){
                    @Override
                    public void observerOnNext(Object value) {
                        if(isViewAttached()){
                            getMvpView().saveYardSuc();
                            getMvpView().reqComplete();
                            ToastUtil.show(getMvpView().getContext().getString(R.string.a_0067));
                        }
                    }
        },new LoadingObserver.ObserverOnErrorListener(){
            @Override
            public void observerOnError(ApiException e) {
                // A failure shows the API's message and ends the request state, but saveYardSuc is
                // not called.
                if(isViewAttached()){
                    ToastUtil.show(e.getErrorMsg());
                    getMvpView().reqComplete();
                }
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        // The null check covers a presenter destroyed before attachView was ever called.
        if(observer!=null){
            observer.cancelRequest();
        }
    }

    @Override
    public void reqSaveNewYard(String forum_yard_id, String forum_title, String content, String lat, String lon, String location, String forum_ids) {
        // Stops any save still running on the shared observer before the same observer is handed
        // to the model again.
        if(observer != null){
            observer.cancelRequest();
        }
        // The current user id is added in front of the form fields; if attachView was never called
        // the model receives a null observer.
        newYardModel.reqYardNewMoment(UserInfoUtils.getUserId(),forum_yard_id,forum_title,content,lat,lon,location,forum_ids,observer);
    }

    @Override
    public List<RichEditData> getDraftboxData() {
        // A detached view yields null rather than an empty list, so callers must handle null.
        if (!isViewAttached()) return null;
        String str = GameAreaHandler.getInstance().getFeedDraftbox();
        return stringToList(str);

    }

    /**
     * 数据转JSON String
     *
     * @param dataList
     * @return
     */
    @Override
    public String listToString(List<RichEditData> dataList, boolean isUpLoad) {
        // Entries keep the order of dataList, and an empty list produces an empty JSON array
        // string.
        JSONArray jsonArray = new JSONArray();
        for (RichEditData datas : dataList) {
            JSONObject jsonObject = new JSONObject();
            //type
            jsonObject.put("type", datas.getType());
            // Every entry stores its type, and the remaining keys depend on which of the four
            // kinds that type maps to.
            switch (RichEditData.RichInputType.fromValue(datas.getType())) {
                //文字
                case txt:
                    //内容
                    jsonObject.put("content", datas.getContent());
                    //颜色
                    jsonObject.put("color", datas.getColor());
                    //大小
                    jsonObject.put("size", datas.getSize());
                    break;
                //图片
                case img:
                    jsonObject.put("url", datas.getUrl());
                    // localPath is written only for local drafts; when isUpLoad is true an image
                    // carries just its url and size fields.
                    if(!isUpLoad)
                        jsonObject.put("localPath", datas.getLocalPath());
                    //宽
                    jsonObject.put("width", datas.getWidth());
                    //高
                    jsonObject.put("height", datas.getHeight());
                    //图片类型
                    jsonObject.put("imageType", datas.getImageType());
                    break;
                //链接
                case link:
                    //标题
                    jsonObject.put("title", datas.getTitle());
                    //连接地址
                    jsonObject.put("url", datas.getUrl());
                    //颜色
                    jsonObject.put("color", datas.getColor());
                    //大小
                    jsonObject.put("size", datas.getSize());
                    break;
                //视频
                case video:
                    //标题
                    jsonObject.put("title", datas.getTitle());
                    //视频地址
                    jsonObject.put("url", datas.getUrl());
                    // Videos follow the same rule as images: the local path is left out of
                    // anything being uploaded.
                    if(!isUpLoad)
                        jsonObject.put("localPath", datas.getLocalPath());
                    //占位图
                    jsonObject.put("placeholderUrl", datas.getPlaceholderUrl());
                    //宽
                    jsonObject.put("width", datas.getWidth());
                    //高
                    jsonObject.put("height", datas.getHeight());
                    //时长
                    jsonObject.put("length", datas.getLength());
                    break;
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * JSON String  转数据
     *
     * @param jsonStr
     * @return
     */
    @Override
    public List<RichEditData> stringToList(String jsonStr) {
        // The reverse of listToString: fastjson matches each JSON key to a RichEditData property,
        // so keys written above must stay in step with that class.
        return com.alibaba.fastjson.JSONObject.parseArray(jsonStr, RichEditData.class);

    }
}
