package com.evmebex.android.regroup.model;

import com.evmebex.android.lib.retrofit.HttpResultFunc;
import com.evmebex.android.mvpbase.BaseModel;
import com.evmebex.android.mvpbase.service.ServiceHolder;
import com.evmebex.android.regroup.bean.GroupMembersBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.service.GroupNewService;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Each method builds a request, unwraps the response with HttpResultFunc and hands it to
 * makeSubscribe. The caller's observer gets the result or the error.
 */
public class GroupNewModel extends BaseModel {
    /**
     * Looks up the service on every call rather than caching it. Group calls go through the Pluto
     * service, unlike GroupOldModel.
     */
    private GroupNewService getService() {
        return ServiceHolder.getInstance().getPlutoService(GroupNewService.class);
    }

    /**
     * 群资料
     *
     * @param observer
     * @param group_id  群id
     * @param hash
     */
    public void getGroupInfo(Observer<DBGroupInfoBean> observer, String group_id, String hash) {
        // HttpResultFunc maps the wrapped response to its data part, so the observer sees only
        // DBGroupInfoBean.
        Observable<DBGroupInfoBean> observable = getService().getGroupInfo(group_id, hash).map(new HttpResultFunc<DBGroupInfoBean>());
        makeSubscribe(observable, observer);
    }

    /**
     * 群成员列表
     *
     * @param observer
     * @param group_id  群id
     * @param hash
     */
    public void getGroupMemberList(Observer<GroupMembersBean> observer, String group_id, String hash) {
        // Emits a GroupMembersBean. GroupMembersObserver is the matching observer type.
        Observable<GroupMembersBean> observable = getService().getGroupMemberlist(group_id, hash).map(new HttpResultFunc<GroupMembersBean>());
        makeSubscribe(observable, observer);
    }

    /**
     * 群列表
     *
     * @param observer
     * @param user_id   用户id
     * @param hash
     */
    public void getGroupListData(Observer<Object> observer, String user_id, String hash) {
        // The data stays untyped (Object). GroupsObserver parses it itself as JSON with
        // is_modified and items fields.
        Observable<Object> observable = getService().getGroups(user_id, hash).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 创建群
     *
     * @param observer
     * @param game_id   游戏id
     * @param title     群组名字
     */
    public void createGroup(Observer<DBGroupInfoBean> observer, String game_id, String title) {
        // The created group comes back as DBGroupInfoBean, the same shape as the group-info call.
        Observable<DBGroupInfoBean> observable = getService().createGroup(game_id, title).map(new HttpResultFunc<DBGroupInfoBean>());
        makeSubscribe(observable, observer);
    }

    /**
     * 修改群资料
     *
     * @param observer
     * @param group_id
     * @param title
     * @param game_id
     * @param description   群简介
     * @param need_verify   新成员入群是否需要验证
     * @param avatar
     */
    public void modifyGroup(Observer<DBGroupInfoBean> observer, String group_id, String title, String game_id, String description, String need_verify, String avatar) {
        // Every field is sent as a string, need_verify included. The updated group comes back as
        // DBGroupInfoBean.
        Observable<DBGroupInfoBean> observable = getService().modifyGroup(group_id, title, game_id, description, need_verify, avatar).map(new HttpResultFunc<DBGroupInfoBean>());
        makeSubscribe(observable, observer);
    }

    /**
     * 邀请进群
     *
     * @param observer
     * @param group_id     群id
     * @param friend_ids   邀请的好友uid列表
     */
    public void invite(Observer<Object> observer, String group_id, String friend_ids) {
        // friend_ids is one string, not a list, so the caller must join the ids itself.
        Observable<Object> observable = getService().invite(group_id, friend_ids).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 退群
     *
     * @param observer
     * @param group_id 群id
     */
    public void quit(Observer<Object> observer, String group_id) {
        Observable<Object> observable = getService().quit(group_id, group_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);

    }

    /**
     * 申请入群
     *
     * @param observer
     * @param group_id
     * @param reason   用户入群理由
     */
    public void join(Observer<Object> observer, String group_id, String reason) {
        // Only success or failure matters here, so the data is typed as Object.
        Observable<Object> observable = getService().join(group_id, reason).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 设置群昵称
     *
     * @param observer
     * @param group_id
     * @param alias
     */
    public void alias(Observer<Object> observer, String group_id, String alias) {
        Observable<Object> observable = getService().alias(group_id, alias).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);

    }

    /**
     * 设置群公告
     *
     * @param observer
     * @param group_id
     * @param content  群公告
     */
    public void announcement(Observer<Object> observer, String group_id, String content) {
        // This overload takes content and sets the notice. The two-argument overload below reads
        // it.
        Observable<Object> observable = getService().announcement(group_id, content).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 群公告
     *
     * @param observer
     * @param group_id 群id
     */
    public void announcement(Observer<DBGroupNoticeBean> observer, String group_id) {
        // This overload has no content and returns the current notice as DBGroupNoticeBean.
        Observable<DBGroupNoticeBean> observable = getService().announcement(group_id).map(new HttpResultFunc<DBGroupNoticeBean>());
        makeSubscribe(observable, observer);
    }

    /**
     * 同意入群
     *
     * @param observer
     * @param group_id 群id
     * @param inv_id   邀请id
     */
    public void agree(Observer<Object> observer, String group_id, String inv_id) {
        // inv_id identifies the invitation being accepted, not the user.
        Observable<Object> observable = getService().agree(group_id, inv_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 审批通过申请入群的成员
     *
     * @param observer
     * @param group_id
     * @param m_id     用户id
     */
    public void pass(Observer<Object> observer, String group_id, String m_id) {
        // m_id is the applicant being approved, the same id kind used by setadmin, removeadmin and
        // banuser.
        Observable<Object> observable = getService().pass(group_id, m_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 设置管理员
     *
     * @param observer
     * @param group_id
     * @param m_id     用户id
     */
    public void setadmin(Observer<Object> observer, String group_id, String m_id) {
        Observable<Object> observable = getService().setadmin(group_id, m_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 移除管理员
     *
     * @param observer
     * @param group_id
     * @param m_id     用户id
     */
    public void removeadmin(Observer<Object> observer, String group_id, String m_id) {
        Observable<Object> observable = getService().removeadmin(group_id, m_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }

    /**
     * 封禁用户
     *
     * @param observer
     * @param group_id
     * @param m_id     用户id
     */
    public void banuser(Observer<Object> observer, String group_id, String m_id) {
        Observable<Object> observable = getService().banuser(group_id, m_id).map(new HttpResultFunc<Object>());
        makeSubscribe(observable, observer);
    }
}
