/*
 * Keeps stored group tags in step with group data, and runs the admin-list query for one group at
 * a time. The singleton holds a single GroupQueryAdminsPersonalService.
 * syncPersonalGroupAdminsList cancels any earlier request before queuing a new one, and both
 * instance methods are synchronized so that replacing and cancelling cannot interleave. The static
 * update methods copy a group's gouhao, avatar URL, title and a fresh timestamp into its matching
 * stored tag, save both tag records through DaoUtils, and post EventRefreshTagList.
 */
package com.evmebex.android.utils;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.services.GroupQueryAdminsPersonalService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改信息时，将最新的个人群组数据入库&数据管理
 */
public class PersonalGroupDataUtils {

    /**
     * Holds only the latest request. It is null when no request has been made, and after
     * cancelGroupQueryAdminsPersonal.
     */
    private GroupQueryAdminsPersonalService sGroupQueryAdminsPersonalService;

    private PersonalGroupDataUtils() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * only once, guarded by JVM class initialization.
     */
    public static final PersonalGroupDataUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PersonalGroupDataUtils INSTANCE = new PersonalGroupDataUtils();
    }

    /**
     *
     * @param group_id 群组id
     * @param iVolleyRequestResult 回调
     */
    public synchronized void syncPersonalGroupAdminsList(String group_id, IVolleyRequestResult iVolleyRequestResult) {
        // The earlier request is cancelled and dropped before the new one is built, so at most one
        // request is held at a time.
        cancelGroupQueryAdminsPersonal();
        sGroupQueryAdminsPersonalService = new GroupQueryAdminsPersonalService(MyApplication.getInstance().getApplicationContext());
        // The current user id and token are read at call time.
        sGroupQueryAdminsPersonalService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), group_id);
        sGroupQueryAdminsPersonalService.setCallback(iVolleyRequestResult);
        ServiceManager.getInstance().addRequest(sGroupQueryAdminsPersonalService);
    }

    public static void updateTaglistWithGroupInfo(DBGroupBean groupInfo) {
        if (groupInfo != null) {
            // A group id with no stored tag is skipped, but the refresh event is still posted.
            TagWithState tag = DaoUtils.getTagWithStateModelManagerInstance().findTagByGroupId(groupInfo.getGroup_id());
            if (tag != null) {
                Tags taginfo = tag.getTaginfo();
                taginfo.setGouhao(groupInfo.getGouhao());

                String picStr = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo.getGroup_id(), groupInfo.getUpdate_time());
                taginfo.setAvatar(picStr);

                taginfo.setName(groupInfo.getTitle());
                taginfo.setTime(System.currentTimeMillis());
                tag.setTaginfo(taginfo);

                // Both records are written: the Tags row and the TagWithState that wraps it.
                DaoUtils.getTagsInstance().insertObject(taginfo);
                DaoUtils.getTagWithStateModelManagerInstance().insertObject(tag);
            }

            EventBus.getDefault().post(new EventRefreshTagList());
        }

    }

    /**
     * Applies the same per-group update as updateTaglistWithGroupInfo but posts a single refresh
     * event after the loop. Null entries are skipped, and a null or empty list posts nothing.
     */
    public static void updateTaglistWithGroupInfos(List<DBGroupBean> groupInfos) {
        if (groupInfos != null && !groupInfos.isEmpty()) {
            for (DBGroupBean groupInfo : groupInfos) {
                if (groupInfo != null) {
                    TagWithState tag = DaoUtils.getTagWithStateModelManagerInstance().findTagByGroupId(groupInfo.getGroup_id());
                    if (tag != null) {
                        Tags taginfo = tag.getTaginfo();
                        taginfo.setGouhao(groupInfo.getGouhao());

                        String picStr = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo.getGroup_id(), groupInfo.getUpdate_time());
                        taginfo.setAvatar(picStr);

                        taginfo.setName(groupInfo.getTitle());
                        taginfo.setTime(System.currentTimeMillis());
                        tag.setTaginfo(taginfo);

                        DaoUtils.getTagsInstance().insertObject(taginfo);

                        DaoUtils.getTagWithStateModelManagerInstance().insertObject(tag);
                    }
                }
            }

            EventBus.getDefault().post(new EventRefreshTagList());
        }

    }

    /**
     * 群对象转标签对象
     *
     * @param groupInfo
     * @return
     */
    @Deprecated
    public static TagWithState convertToTag(DBGroupBean groupInfo) {
        // Builds a new TagWithState of type SELF_GROUP and writes nothing to the database.
        if (groupInfo == null) {
            return null;
        }
        TagWithState groupTag = new TagWithState();
        groupTag.setTagType(TagType.SELF_GROUP);
        Tags grouptags = new Tags();
        grouptags.setName(groupInfo.getTitle());
        grouptags.setId(groupInfo.getGroup_id());
        // 群头像
        String picStr = ImageLoaderUtils.getInstance().getGHeadUrlT(groupInfo.getGroup_id(), groupInfo.getUpdate_time());
        if (!StringUtils.isEmptyOrNull(picStr)) {
            grouptags.setPic(picStr);
        }
        groupTag.setTaginfo(grouptags);
        // Setting gouhao after setTaginfo still reaches the tag, because grouptags is the same
        // object the tag holds.
        grouptags.setGouhao(groupInfo.getGouhao());

        // The description comes from the stored group info and is set only when that record exists
        // and has a non-empty desc.
        if (!StringUtils.isEmptyOrNull(groupInfo.getGroup_id())) {
            DBGroupInfoBean db = GroupUtils.getGroupInfoByGroupId(groupInfo.getGroup_id());
            if (db != null && !StringUtils.isEmptyOrNull(db.getDesc())) {
                grouptags.setDescription(db.getDesc());
            }
        }
        return groupTag;
    }

    /**
     * 取消请求
     */
    public synchronized void cancelGroupQueryAdminsPersonal() {
        // The field is cleared after cancel, so a second call finds null and does nothing.
        if (sGroupQueryAdminsPersonalService != null) {
            sGroupQueryAdminsPersonalService.cancel();
            sGroupQueryAdminsPersonalService = null;
        }
    }
}
