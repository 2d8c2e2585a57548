/*
 * Handles inviting friends into a group and loading a group's member list for a view. attachView
 * builds one LoadingObserver per request. invite and getGroupMemberList cancel any pending request
 * on that observer before handing it to GroupNewModel. A member-list response is written to local
 * storage through GroupUtils. The reqType and groupId saved by the latest getGroupMemberList call
 * then pick which view callback fires. The observers exist only after attachView, and
 * cancelRequestOnDestroy cancels both.
 */
package com.evmebex.android.regroup.presenter;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.GroupMembersBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMembersRelBean;
import com.evmebex.android.regroup.contract.GroupInviteFriendContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.im.sdk.util.L;

import java.util.List;

public class GroupInviteFriendPresenter extends MvpBasePresenter<GroupInviteFriendContract.View> implements GroupInviteFriendContract.Presenter {

    private GroupNewModel mGroupNewModel = new GroupNewModel();

    private LoadingObserver inviteFriendObserver;
    @Override
    public void attachView(GroupInviteFriendContract.View view) {
        super.attachView(view);
        // The same observer instance is reused for every invite, which is why invite cancels it
        // before reuse.
        inviteFriendObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object result) {
                // The success path checks attachment because the response can arrive after the
                // view has gone.
                if(isViewAttached()){
                    getMvpView().invationSuc();
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // The error path shows the server message as a toast and also forwards it to the
                // view.
                ToastUtil.show(e.getErrorMsg());
                getMvpView().notifyError(e.getErrorMsg());
                L.e("invation error:"+e.getErrorCode()+",msg:"+e.getMessage());
            }
        });

        // Reads the groupId and reqType fields when the response arrives, not when the request was
        // sent, so they reflect the most recent getGroupMemberList call.
        getGroupMemberListObserver = new LoadingObserver<GroupMembersBean>(getMvpView(),
                new LoadingObserver.ObserverOnNextListener<GroupMembersBean>() {
                    @Override
                    public void observerOnNext(GroupMembersBean value) {
                        if(isViewAttached()){
                            if(value != null){
                                DBGroupMembersRelBean membersRel = new DBGroupMembersRelBean();
                                if(!StringUtils.isEmptyOrNull(value.getV())){
                                    membersRel.setV(value.getV());
                                }
                                // An empty version or group id leaves that relation field unset,
                                // but the relation row is still inserted.
                                if(!StringUtils.isEmptyOrNull(groupId)){
                                    membersRel.setGroup_id(groupId);
                                }
                                // The relation row is stored even when the response carries no
                                // members.
                                GroupUtils.insertGroupMembersRel(membersRel);

                                List<DBGroupMemberBean> groupMembers = value.getItems();
                                L.e(GroupMemberListPresenter.class.getSimpleName(),"---------"+(groupMembers == null ? 0 : groupMembers.size())+"--------");
                                if(groupMembers != null && !groupMembers.isEmpty()){
                                    GroupUtils.insertGroupMembers(groupMembers,groupId);
                                    // With reqType 1 the view gets the fresh member list, and with
                                    // 2 it only gets a success signal. Any other value, such as 3,
                                    // stores the members without a view callback.
                                    if(reqType == 1){
                                        getMvpView().notifyRefMember(groupMembers);
                                    }else if(reqType == 2){
                                        getMvpView().notifySuc();
                                    }

                                }else{
                                    // An empty member list and a null response both end in
                                    // notifyEmpty, whatever the reqType.
                                    getMvpView().notifyEmpty();
                                }
                            }else{
                                getMvpView().notifyEmpty();
                            }

                        }
                    }
                }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // Only reqType 2 reports the failure to the view. Other request types are only
                // logged.
                if(reqType == 2){
                    getMvpView().notifyFail();
                }
                L.e("memberList error:"+e.getErrorCode()+",msg:"+e.getMessage());
            }
        });
    }
    /**
     * Set by getGroupMemberList and read by the member-list callbacks.
     */
    private String groupId;
    private int reqType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(inviteFriendObserver != null){
            inviteFriendObserver.cancelRequest();
        }
        if(getGroupMemberListObserver != null){
            getGroupMemberListObserver.cancelRequest();
        }
    }

    @Override
    public void invite(String group_id, String friend_ids) {
        // The request is sent only when both arguments are non-empty.
        if(!StringUtils.isEmptyOrNull(group_id) && !StringUtils.isEmptyOrNull(friend_ids)){
            // Cancelling first keeps at most one invite in flight on the shared observer.
            if(inviteFriendObserver != null){
                inviteFriendObserver.cancelRequest();
            }
            mGroupNewModel.invite(inviteFriendObserver,group_id,friend_ids);
        }
    }

    private LoadingObserver getGroupMemberListObserver;
    @Override
    public void getGroupMemberList(String group_id, String v,int reqType) {
        // reqType is updated even when group_id is empty and no request is sent. In that case
        // groupId keeps its previous value.
        setReqType(reqType);
        if(!StringUtils.isEmptyOrNull(group_id)){
            setGroupId(group_id);
            if(getGroupMemberListObserver != null){
                getGroupMemberListObserver.cancelRequest();
            }
            mGroupNewModel.getGroupMemberList(getGroupMemberListObserver,group_id,v);
        }
    }
}
