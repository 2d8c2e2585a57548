/*
 * Holds one reusable observer per kind of group request and sends each request through a new
 * GroupNewModel. Every public method follows the same sequence: create the observer on first use
 * or cancel the one left from the last call, optionally swap in the caller's callback, then pass
 * the observer and arguments to a model call. The observers are fields of one shared instance, so
 * a new request of one kind cancels the earlier request of that kind, while requests of different
 * kinds do not affect each other. The methods are synchronized, so this cancel-and-reuse step
 * cannot interleave between threads on the same instance.
 */
package com.evmebex.android.regroup.utils;

import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.android.regroup.observer.AgreeJoinGroupObserver;
import com.evmebex.android.regroup.observer.ApplyJoinGroupObserver;
import com.evmebex.android.regroup.observer.GroupInfoObserver;
import com.evmebex.android.regroup.observer.GroupMembersObserver;
import com.evmebex.android.regroup.observer.GroupNoticeObserver;
import com.evmebex.android.regroup.observer.GroupsObserver;
import com.evmebex.android.utils.UserInfoUtils;

/**
 * 社区群组相关操作管理
 *
 */
public class GroupManagerUtil {

    /**
     * Each observer field is created lazily on its first request and then kept for the life of the
     * instance, to be reused by every later request of its kind.
     */
    private GroupsObserver mGroupsObserver;//获取群状态的监听器
    private ApplyJoinGroupObserver mApplyJoinGroupObserver;//申请加入群组的监听器
    private AgreeJoinGroupObserver mAgreeJoinGroupObserver;//同意加入群组的监听器
    private GroupNoticeObserver mGroupNoticeObserver;//群公告的监听器
    private GroupInfoObserver mGroupInfoObserver;//群基本信息的监听器
    private GroupMembersObserver mGroupMembersObserver;//群成员的监听器

    /**
     * Created on the first getInstance call and returned on every later call; the field is public,
     * so it can also be read or replaced directly.
     */
    public static GroupManagerUtil instance;
    public static GroupManagerUtil getInstance(){
        if(instance ==null){
            instance = new GroupManagerUtil();
        }
        return instance;
    }

    /**
     * 请求网络获取用户加入的群列表
     */
    public synchronized void syncGroupListFromService(){
        // The observer from the previous sync has cancel() called on it before it is reused, so
        // only one list sync holds it at a time.
        if(mGroupsObserver ==null){
            mGroupsObserver = new GroupsObserver();
        }else {
            mGroupsObserver.cancel();
        }
        GroupNewModel mGroupNewModel = new GroupNewModel();
        // The current user's id from UserInfoUtils selects whose group list is fetched; the last
        // argument is always null here.
        mGroupNewModel.getGroupListData( mGroupsObserver, UserInfoUtils.getUserId(), null);
    }

    /**
     * 申请加入群组
     * @param groupId
     * @param inv_id
     * @param mObserverCallback
     */
    public synchronized void applyJoinGroup(String groupId,String inv_id,ApplyJoinGroupObserver.ObserverCallback mObserverCallback){
        if(mApplyJoinGroupObserver ==null){
            mApplyJoinGroupObserver = new ApplyJoinGroupObserver();
        }else {
            mApplyJoinGroupObserver.cancel();
        }
        GroupNewModel mGroupNewModel = new GroupNewModel();
        // A null callback keeps whatever callback the reused observer already had, so results can
        // reach a callback given by an earlier caller.
        if(mObserverCallback!=null){
            mApplyJoinGroupObserver.setObserverCallback( mObserverCallback);
        }
        // The application is sent through GroupNewModel.agree with the group id and inv_id
        // unchanged.
        mGroupNewModel.agree(mApplyJoinGroupObserver, groupId,inv_id);
    }

    /**
     * 同意加入群验证
     * @param groupId
     * @param inv_id
     * @param mObserverCallback
     */
    public synchronized void agreeJoinGroup(String groupId,String inv_id,AgreeJoinGroupObserver.ObserverCallback mObserverCallback){
        if(mAgreeJoinGroupObserver ==null){
            mAgreeJoinGroupObserver = new AgreeJoinGroupObserver();
        }else {
            mAgreeJoinGroupObserver.cancel();
        }
        GroupNewModel mGroupNewModel = new GroupNewModel();
        if(mObserverCallback!=null){
            mAgreeJoinGroupObserver.setObserverCallback( mObserverCallback);
        }
        // The approval is sent through GroupNewModel.pass, with the same argument order as
        // applyJoinGroup.
        mGroupNewModel.pass(mAgreeJoinGroupObserver, groupId,inv_id);
    }

    /**
     * 获取群公告
     * @param groupId
     * @param mObserverCallback
     */
    public synchronized void getGroupNotice(String groupId,GroupNoticeObserver.ObserverCallback mObserverCallback){
        if(mGroupNoticeObserver ==null){
            mGroupNoticeObserver = new GroupNoticeObserver();
        }else {
            mGroupNoticeObserver.cancel();
        }
        if(mObserverCallback!=null){
            mGroupNoticeObserver.setObserverCallback(mObserverCallback);
        }
        GroupNewModel mGroupNewModel = new GroupNewModel();
        // No check on groupId is made here, unlike updateGroupInfo and updateGroupMembers, so a
        // null or empty id still reaches the model.
        mGroupNewModel.announcement(mGroupNoticeObserver, groupId);
    }

    /**
     * 获取群基本信息
     * @param groupId 群id
     * @param pageSource
     * @param mObserverCallback 执行后的回调
     */
    public synchronized void updateGroupInfo(String groupId, String pageSource, GroupInfoObserver.ObserverCallback mObserverCallback ){
        // A null or empty group id returns before any observer is created or cancelled, so no
        // callback runs and a pending info request is left alone.
        if(StringUtils.isEmptyOrNull( groupId )){
            return;
        }
        if(mGroupInfoObserver ==null){
            mGroupInfoObserver = new GroupInfoObserver();
        }else {
            mGroupInfoObserver.cancel();
        }

        if(mObserverCallback!=null){
            mGroupInfoObserver.setObserverCallback(mObserverCallback);
        }
        GroupNewModel  mGroupNewModel = new GroupNewModel();
        // pageSource is forwarded to the model as given and is not read here.
        mGroupNewModel.getGroupInfo( mGroupInfoObserver, groupId,pageSource );
    }

    /**
     * 更新群成员列表
     * @param groupId  群id
     * @param count
     * @param mObserverCallback
     */
    public synchronized void updateGroupMembers(String groupId, String count, GroupMembersObserver.ObserverCallback mObserverCallback){
        if(StringUtils.isEmptyOrNull( groupId )){
            return;
        }
        if(mGroupMembersObserver ==null){
            mGroupMembersObserver = new GroupMembersObserver();
        }else {
            mGroupMembersObserver.cancel();
        }
        if(mObserverCallback!=null){
            mGroupMembersObserver.setObserverCallback(mObserverCallback);
        }
        GroupNewModel mGroupNewModel = new GroupNewModel();
        // count is a String passed through untouched; no parsing or range check happens in this
        // class.
        mGroupNewModel.getGroupMemberList( mGroupMembersObserver,  groupId , count);
    }

}
