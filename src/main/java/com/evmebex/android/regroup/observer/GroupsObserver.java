/*
 * Processes a group-list sync response: when it is flagged as modified, each entry of its items
 * array is parsed into a DBGroupBean, the batch is stored, a refresh event is posted and tag data
 * is updated, and then the groups queued in the application's top list are tagged on top. Stream
 * errors are mapped to codes for the ObserverCallback as in the other observers. A successful
 * onNext tells the callback nothing; the callback hears only onComplete, or onError when
 * processing throws.
 */
package com.evmebex.android.regroup.observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.group.EventRefGroupCard;
import com.evmebex.android.greendao.gsonadpter.GroupListAdapter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.utils.PersonalGroupDataUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupsObserver implements Observer<Object> {

    private Disposable disposable;
    private GroupsObserver.ObserverCallback mObserverCallback;

    public void setObserverCallback(GroupsObserver.ObserverCallback listener) {
        this.mObserverCallback = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Object bean) {
        if (null != bean) {
            try {
                // Serializing with fastjson and parsing the result back turns whatever object the
                // response was deserialized into into a JSONObject that can be read by key.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(bean));
                // If is_modified is absent, unboxing the null Boolean throws a
                // NullPointerException, which the catch below reports as -11000; when it is false,
                // nothing is stored.
                boolean isModified = jsonObject.getBoolean("is_modified");
                if(isModified) {
                    JSONArray itemstrings = jsonObject.getJSONArray("items");
                    if (itemstrings != null) {
                        Iterator<Object> iterator = itemstrings.iterator();
                        List<DBGroupBean> newGroups = new ArrayList<>();
                        while (iterator.hasNext()) {
                            // Every element must be a JSON object; any other kind fails this cast
                            // and ends processing through the catch.
                            JSONObject item = (JSONObject) iterator.next();
                            GsonBuilder builder = new GsonBuilder();
                            // Registering GroupListAdapter makes Gson use it for DBGroupBean, so
                            // it controls how each item's JSON becomes a bean; items that parse to
                            // null are skipped.
                            builder.registerTypeAdapter(DBGroupBean.class, new GroupListAdapter());
                            Gson gson = builder.create();
                            Type groupType = new TypeToken<DBGroupBean>() {
                            }.getType();
                            DBGroupBean dbGroupBean = gson.fromJson(item.toString(), groupType);
                            if (dbGroupBean != null) {
                                newGroups.add(dbGroupBean);
                            }
                        }
                        if(newGroups != null && !newGroups.isEmpty()) {
                            // Storing comes first, so the refresh event is posted and the tag
                            // update runs only after the new groups are inserted.
                            GroupUtils.insertGroups(newGroups);
                            EventBus.getDefault().post(new EventRefGroupCard());
                            PersonalGroupDataUtils.updateTaglistWithGroupInfos(newGroups);
                        }
                        ArrayList<String> shouldAddTopList = MyApplication.getInstance().getShouldAddTopList();
                        GroupUtils.removeDuplicateWithOrder(shouldAddTopList);
                        if(shouldAddTopList != null && !shouldAddTopList.isEmpty()) {
                            DBGroupBean result = null;
                            for(String id : shouldAddTopList) {
                                if(!StringUtils.isEmptyOrNull(id)) {
                                    // This lookup runs after insertGroups, so groups from this
                                    // same response can be found; an id with no stored group is
                                    // skipped and still cleared with the rest.
                                    result = GroupUtils.getGroupById(id);
                                    if(result != null) {
                                        TagUtils.setTopTag(result, TagType.SELF_GROUP);
                                    }
                                }
                            }
                            // Each joined group is put on top once, by the sync after it joined.
                            shouldAddTopList.clear();
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and reported to the callback in place of completion; any groups
                // inserted before the failure stay stored.
                L.e(e.getMessage());
                // Disposing before reporting means any later items from the same stream are no
                // longer processed.
                cancel();
                if (mObserverCallback != null) {
                    mObserverCallback.onError(-11000, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A NullPointerException that comes from the stream, rather than from onNext's own
        // processing, reaches the callback as onNext(null); this is the only call the callback's
        // onNext ever gets from this class.
        L.e("GroupsObserver error:",e.getMessage());
        if (e instanceof NullPointerException) {
            if (mObserverCallback != null) {
                mObserverCallback.onNext(null);
            }
        } else if (e instanceof SocketTimeoutException) {
            String errorMsg = MyApplication.getInstance().getString(R.string.a_0977);
            if (mObserverCallback != null) {
                mObserverCallback.onError(-10001, errorMsg);
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            String errorMsg = MyApplication.getInstance().getString(R.string.a_1439);
            if (mObserverCallback != null) {
                mObserverCallback.onError(-10002, errorMsg);
            }
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            if (mObserverCallback != null) {
                mObserverCallback.onError(exception.getErrorCode(), exception.getMessage());
            }
        } else {
            if (mObserverCallback != null) {
                mObserverCallback.onError(-11000, e.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {
        if (mObserverCallback != null) {
            mObserverCallback.onComplete();
        }
    }

    /**
     * 这个方法有时候要主动调用,特别是在页面销毁的时候,否则还是会收到响应
     */
    public void cancel() {
        // Once disposed, later responses never reach onNext, so none of their groups are stored.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface ObserverCallback {
        void onNext(Object bean);

        void onError(int errorCode, String msg);

        void onComplete();
    }
}
