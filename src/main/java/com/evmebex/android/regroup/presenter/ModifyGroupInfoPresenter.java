/*
 * Edits the settings of a group and loads its current info for the attached view. modifyGroupInfo
 * sends the title, game id, description, verify value and avatar through
 * GroupNewModel.modifyGroup. The returned info updates both the local group row and the group info
 * row before the view is told of success. getGroupInfo stores the fetched info and passes it to
 * the view. Both observers are built in attachView and are cancelled before each reuse and on
 * destroy.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.ModifyGroupInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;

public class ModifyGroupInfoPresenter extends MvpBasePresenter<ModifyGroupInfoContract.View> implements ModifyGroupInfoContract.Presenter {
    /**
     * Created in attachView and reused by each call of the matching request.
     */
    private LoadingObserver modifyGroupInfoObserver;
    private LoadingObserver getGroupInfoOberver;
    private GroupNewModel mGroupNewModel ;
    public ModifyGroupInfoPresenter(){
        super();
        mGroupNewModel = new GroupNewModel();
    }

    @Override
    public void attachView(ModifyGroupInfoContract.View view) {
        super.attachView(view);
        modifyGroupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
                    @Override
                    public void observerOnNext(DBGroupInfoBean groupInfo) {
                        if (isViewAttached()) {

                            // The local rows are updated only when the response carries a group
                            // id; otherwise nothing is written.
                            if(groupInfo != null){
                                String groupId = groupInfo.getGroup_id();
                                if(!StringUtils.isEmptyOrNull(groupId)){
                                    // The group row is derived from the same info, so both tables
                                    // get the values of one response. Existing rows are updated
                                    // here, not inserted.
                                    DBGroupBean group = GroupUtils.toGroup(groupInfo);
                                    GroupUtils.updateGroup(group);
                                    GroupUtils.updateGroupInfo(groupInfo);
                                }
                            }

                            // Success is reported even when the response was null or had no group
                            // id, as long as the view is attached.
                            getMvpView().notifyModifysSuc();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().notifyError(e.getErrorMsg());

                    }
                });


        getGroupInfoOberver = new LoadingObserver<DBGroupInfoBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
                    @Override
                    public void observerOnNext(DBGroupInfoBean value) {
                        if (isViewAttached())
                            if (value != null) {
                                // Fetched info is inserted before the view gets it; a null result
                                // is dropped with no view call.
                                GroupUtils.insertGroupInfo(value);
                                getMvpView().notifyGroupInfo(value);
                            }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().notifyError(e.getErrorMsg());
                    }
                });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (modifyGroupInfoObserver != null) {
            modifyGroupInfoObserver.cancelRequest();
        }
        if (getGroupInfoOberver != null) {
            getGroupInfoOberver.cancelRequest();
        }
    }

    @Override
    public void modifyGroupInfo(String group_id, String title, String game_id, String desc, String verify, String avatar) {
        if (modifyGroupInfoObserver != null) {
            modifyGroupInfoObserver.cancelRequest();
        }
        // Every field is passed on unchecked, in the order the model takes them.
        mGroupNewModel.modifyGroup(modifyGroupInfoObserver,group_id,title,game_id,desc,verify,avatar);
    }

    @Override
    public void getGroupInfo(String group_id,String t) {
        if (getGroupInfoOberver != null) {
            getGroupInfoOberver.cancelRequest();
        }
        mGroupNewModel.getGroupInfo(getGroupInfoOberver,group_id,t);
    }
}
