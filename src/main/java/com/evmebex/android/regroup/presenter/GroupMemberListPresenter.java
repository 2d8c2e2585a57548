/*
 * Drives a group member screen: it loads the member list of one group, stores it locally, and runs
 * three member actions (set admin, remove admin, ban) plus a group info fetch, reporting each
 * outcome to the attached view. attachView builds one LoadingObserver per request kind. Each
 * public method cancels that observer's pending request before passing it to GroupNewModel, so
 * attachView must run before any request method. The groupId field is shared state:
 * getGroupMemberList records it before the request, and the list callback reads it to key the
 * stored rows. Outcomes carry an operation number: 1 for the list and group info, 2 set admin, 3
 * remove admin, 4 ban.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.GroupMembersBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.contract.GroupMemberListContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.im.sdk.util.L;

import java.util.List;

public class GroupMemberListPresenter extends MvpBasePresenter<GroupMemberListContract.View>  implements GroupMemberListContract.Presenter {
    /**
     * One observer per request kind, created in attachView and reused for every call of that kind;
     * each is null until the view is attached.
     */
    private LoadingObserver getGroupMemberListObserver;
    private LoadingObserver setadminObserver;
    private LoadingObserver removeadminObserver;
    private LoadingObserver banuserObserver;
    private LoadingObserver groupInfoObserver;
    private GroupNewModel mGroupNewModel ;
    public GroupMemberListPresenter(){
        super();
        mGroupNewModel = new GroupNewModel();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Group whose members were last requested. getGroupMemberList writes it before sending the
     * request, so the list callback stores rows under the same id; a later call overwrites it.
     */
    private String groupId;
    @Override
    public void attachView(GroupMemberListContract.View view) {
        super.attachView(view);
        // Member list result: records the group-member relation row, then replaces the stored
        // members of groupId with the returned items and hands them to the view.
        getGroupMemberListObserver = new LoadingObserver<GroupMembersBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<GroupMembersBean>() {
                    @Override
                    public void observerOnNext(GroupMembersBean value) {
                        if (isViewAttached()) {
                            if (value == null) {
                                getMvpView().notifyEmpty();
                            } else {
                                // The relation row is written even when the item list turns out
                                // empty. v and the group id are only set when non-empty, so an
                                // empty groupId leaves that field of the row unset.
                                DBGroupMembersRelBean groupMembersRel =new DBGroupMembersRelBean();
                                if (!StringUtils.isEmptyOrNull(value.getV())) {
                                    groupMembersRel.setV(value.getV());
                                }
                                if (!StringUtils.isEmptyOrNull(groupId)){
                                    groupMembersRel.setGroup_id(groupId);
                                }
                                GroupUtils.insertGroupMembersRel(groupMembersRel);
                                List<DBGroupMemberBean> groupMembers =value.getItems();
                                L.e(GroupMemberListPresenter.class.getSimpleName(),"---------"+(groupMembers == null ? 0 : groupMembers.size())+"--------");
                                // A null or empty item list is reported the same way as a null
                                // response, and the stored members are left untouched in that
                                // case.
                                if(groupMembers == null  || groupMembers.isEmpty()){
                                    getMvpView().notifyEmpty();
                                }else{
                                    // Old rows are deleted before inserting, so the stored list is
                                    // replaced rather than merged. If the insert reports failure,
                                    // the view gets saveDataFailed instead of the data.
                                    GroupUtils.delGroupMembers(groupId);
                                    boolean isSuc = GroupUtils.insertGroupMembers(groupMembers,groupId);
                                    if(isSuc){
                                        getMvpView().notifyData(groupMembers);
                                    }else{
                                        getMvpView().saveDataFailed();
                                    }
                                }
                            }
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        // A list load failure is reported as operation 1, the same number the
                        // group info failure uses.
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().notifyFailed(1,e.getErrorMsg());
                    }
                });
        setadminObserver = new LoadingObserver<Object>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object value) {
                        // A set admin success is reported as operation 2. Loading is dismissed
                        // after the view is told, and both happen only while the view is attached.
                        if (isViewAttached() ) {
                            getMvpView().notifyMemberOption(2);
                            getMvpView().dismissLoading();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().dismissLoading();
                        getMvpView().notifyFailed(2,e.getErrorMsg());
                    }
                });

        removeadminObserver = new LoadingObserver<Object>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object value) {
                        if (isViewAttached() ) {
                            // Operation 3 is remove admin, matching the number passed to
                            // notifyFailed below.
                            getMvpView().notifyMemberOption(3);
                            getMvpView().dismissLoading();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        ToastUtil.show(e.getErrorMsg());
                        getMvpView().dismissLoading();
                        getMvpView().notifyFailed(3,e.getErrorMsg());
                    }
                });

        banuserObserver = new LoadingObserver<Object>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<Object>() {
                    @Override
                    public void observerOnNext(Object obj) {
                        if (isViewAttached() ) {
                            // Operation 4 is ban, matching the failure callback below.
                            getMvpView().notifyMemberOption(4);
                            getMvpView().dismissLoading();
                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        // Unlike set and remove admin, a ban failure shows no toast; only the view
                        // is told.
                        getMvpView().dismissLoading();
                        getMvpView().notifyFailed(4,e.getErrorMsg());
                    }
                });


        // A group info result is only stored locally: the view gets nothing on success, and on
        // failure it gets notifyFailed with operation 1.
        groupInfoObserver = new LoadingObserver<DBGroupInfoBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<DBGroupInfoBean>() {
                    @Override
                    public void observerOnNext(DBGroupInfoBean value) {
                        if (isViewAttached())
                            if (value != null) {
                                GroupUtils.insertGroupInfo(value);
                                if (!StringUtils.isEmptyOrNull(value.getGroup_id())) {
                                    // The group row is derived and stored only for roles 0, 1 and
                                    // 2, and only with a non-empty group id. For any other role,
                                    // only the info row inserted above is kept.
                                    if(value.getRole() == 1 || value.getRole() == 0 ||value.getRole() == 2){
                                        DBGroupBean group = GroupUtils.toGroup(value);
                                        GroupUtils.insertGroup(group);
                                    }
                                }
                            }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
                    @Override
                    public void observerOnError(ApiException e) {
                        getMvpView().notifyFailed(1,e.getErrorMsg());
                    }
                });

    }

    @Override
    public void cancelRequestOnDestroy() {
        // Cancels every request kind; each null check covers the case where attachView never ran.
        if (getGroupMemberListObserver != null) {
            getGroupMemberListObserver.cancelRequest();
        }
        if (removeadminObserver != null) {
            removeadminObserver.cancelRequest();
        }
        if (setadminObserver != null) {
            setadminObserver.cancelRequest();
        }
        if (banuserObserver != null) {
            banuserObserver.cancelRequest();
        }
        if (groupInfoObserver!=null){
            groupInfoObserver.cancelRequest();
        }

    }

    @Override
    public void getGroupMemberList(String group_id, String v) {
        // Nothing is requested without an attached view and a non-empty group id. groupId is
        // stored first so the callback keys the stored rows by this id.
        if(isViewAttached() && !StringUtils.isEmptyOrNull(group_id)){
            setGroupId(group_id);
            // The loading indicator is shown only when v is null or empty; with a v value, the
            // request runs without it.
            if(StringUtils.isEmptyOrNull(v))
                getMvpView().showLoading();
            if (getGroupMemberListObserver != null) {
                getGroupMemberListObserver.cancelRequest();
            }
            mGroupNewModel.getGroupMemberList(getGroupMemberListObserver,group_id,v);
        }
    }

    @Override
    public void setadmin(String group_id, String m_id) {
        // Both ids must be non-empty. showLoading here is paired with dismissLoading in both
        // callbacks of setadminObserver.
        if(isViewAttached() && !StringUtils.isEmptyOrNull(group_id) && !StringUtils.isEmptyOrNull(m_id)){
            if (setadminObserver != null) {
                setadminObserver.cancelRequest();
            }
            getMvpView().showLoading();
            mGroupNewModel.setadmin(setadminObserver,group_id,m_id);
        }
    }

    @Override
    public void removeadmin(String group_id, String m_id) {
        if (isViewAttached() && !StringUtils.isEmptyOrNull(group_id) && !StringUtils.isEmptyOrNull(m_id)) {
            if (removeadminObserver != null) {
                removeadminObserver.cancelRequest();
            }
            getMvpView().showLoading();
            mGroupNewModel.removeadmin(removeadminObserver, group_id, m_id);
        }
    }

    @Override
    public void banuser(String group_id, String m_id) {
        if (isViewAttached() && !StringUtils.isEmptyOrNull(group_id) && !StringUtils.isEmptyOrNull(m_id)) {
            if (banuserObserver != null) {
                banuserObserver.cancelRequest();
            }
            getMvpView().showLoading();
            mGroupNewModel.banuser(banuserObserver, group_id, m_id);
        }
    }

    @Override
    public void getGroupInfo(String group_id, String t) {
            // Only a non-empty group id is checked here; t is passed to the model unchanged.
            if (!StringUtils.isEmptyOrNull(group_id)) {
                if (groupInfoObserver != null) {
                    groupInfoObserver.cancelRequest();
                }
                mGroupNewModel.getGroupInfo(groupInfoObserver, group_id, t);

            }

    }
}
