/*
 * Manages conversation-list tags. Each pin method builds a Tags record and a TagWithState wrapper,
 * inserts both through DaoUtils managers, then posts EventRefreshTagList on the default EventBus
 * so listeners reload the list. The tag type and the chosen id identify each entry: a user id, a
 * group id, or a fixed id for system entries. Deletion runs the other way, removing the group mute
 * record, the tag, and its unread message records. The class has a holder-based singleton, but
 * every operation is static.
 */
package com.evmebex.android.utils;

import android.content.Context;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.MessageGagManager;
import com.evmebex.android.greendao.dao.TagWithStateModelManager;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.news.entity.PublicMember;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.im.sdk.constant.PublicType;

import de.greenrobot.event.EventBus;

/**
 * 标签管理类
 */
public class TagUtils {

    private static String TAGLIST_CACHE_KEY = "taglist_cache";

    private TagUtils() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private final static TagUtils INSTANCE = new TagUtils();
    }

    public final static TagUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 删除某标签，及该标签针对某群的免打扰
     * @param tag
     */
    public static void deleteTag(TagWithState tag) {
        // 删除群免打扰记录 g群ID
        DaoUtils.getmessageGagManagerInstance();
        // The mute record key is "g" plus the tag info id, so id 42 becomes "g42"; with no tag
        // info an empty key is passed. The DaoUtils result above is discarded, and the manager is
        // used through its static method.
        MessageGagManager.deleteByIds((tag.getTaginfo() == null ? "" : "g" + tag.getTaginfo().getId()));
        // 删除标签
        DaoUtils.getTagWithStateModelManagerInstance();
        TagWithStateModelManager.delectObject(tag);
        // 删除未读信息
        DaoUtils.getUnreadMsgEntityManagerInstance();
        // Unread records are removed by tag info id only when info exists; the tag itself is
        // deleted in either case.
        if (tag.getTaginfo() != null) {
            UnreadMsgEntityManager.deleteByIds(tag.getTaginfo().getId());
        }
    }
    
    /*********************************************** 置顶 *************************************************{*/
    /**
     * 置顶陌生人
     * @param insert_stranger
     */
    public static void setTopTag(StrangerEntity insert_stranger) {
        // Stranger tags use the user id as a string for the id, a picture URL built from the user
        // id and update time, and the current time as the date time.
        TagWithState msgTag = new TagWithState();
        msgTag.setTagType(TagType.STRANGER);
        Tags tagActInfo = new Tags();
        tagActInfo.setId(String.valueOf(insert_stranger.getUserId()));
        tagActInfo.setName(insert_stranger.getNickName());
        tagActInfo.setPic(ImageLoaderUtils.getInstance().getUHeadUrlT(insert_stranger.getUserId(), insert_stranger.getUpdate_time()));
        msgTag.setTaginfo(tagActInfo);
        msgTag.setDateTime(System.currentTimeMillis());
        // The Tags row is inserted before the wrapper that holds it, and the refresh event is
        // posted only after both inserts.
        DaoUtils.getTagsInstance().insertObject(tagActInfo);
        DaoUtils.getTagWithStateModelManagerInstance().insertObject(msgTag);
        EventBus.getDefault().post(new EventRefreshTagList());
    }

    /**
     * 置顶系统消息/小秘书/官方推荐
     * TagType type  SYSMSG 系统消息，SECRETARY 小秘书，RECOMMEND 官方推荐
     * String contartMsg  最新聊天消息
     */
    public static void setTopSysMessage(TagType type, String contartMsg,long time,Context mContext) {
        // The date time is set for every type, but tag type and info fields are filled only for
        // SYSMSG, SECRETARY and RECOMMEND; any other type inserts a tag whose info has no fields
        // set.
        TagWithState tag = new TagWithState();
        tag.setDateTime(System.currentTimeMillis());
        Tags tagInfo = new Tags();
        if(TagType.SYSMSG==type){
            tag.setTagType(TagType.SYSMSG);
            // System message entries get a fixed id and a localized name, and their info time is
            // always the current time.
            tagInfo.setId("lyg123456");
            tagInfo.setName(mContext.getString(R.string.a_0237));
            tagInfo.setDescription(contartMsg);
            tagInfo.setTime(System.currentTimeMillis());
        }else if(TagType.SECRETARY==type){
            // The secretary's name and picture come from the stored public member only when one
            // exists with a matching pubid; otherwise a localized default name is used, and an
            // empty update time goes into the picture URL.
            final String publicId = String.valueOf(PublicType.Secretary.getValue());
            PublicMember publicMember = DaoUtils.getPublicMemberManager().findPublicMemberById(publicId);
            boolean sw = false;
            if(publicMember!=null && publicMember.getPubid().equals( publicId)){
                sw = true;
            }
            tag.setTagType(TagType.SECRETARY);
            tagInfo.setId("lyg_xiaomishu");
            tagInfo.setName(sw ? publicMember.getUsername():mContext.getString(R.string.a_2000));
            tagInfo.setDescription(contartMsg);
            tagInfo.setTime(System.currentTimeMillis());
            tagInfo.setPic(ImageLoaderUtils.getInstance().getPHeadUrlT(publicId,sw? publicMember.getUpdate_time():""));
        }else if(TagType.RECOMMEND==type){
            tag.setTagType(TagType.RECOMMEND);
            tagInfo.setId("lyg_recommend");
            tagInfo.setName(mContext.getString(R.string.a_2005));
            tagInfo.setDescription(contartMsg);
            // Recommend entries keep the caller's time unless it is 0, in which case the current
            // time is used.
            if(time!=0)
                tagInfo.setTime(time);
            else
                tagInfo.setTime(System.currentTimeMillis());
        }
        tag.setTaginfo(tagInfo);
        DaoUtils.getTagsInstance().insertObject(tagInfo);
        DaoUtils.getTagWithStateModelManagerInstance().insertObject(tag);
        EventBus.getDefault().post(new EventRefreshTagList());
    }

    /**
     * 置顶好友
     * @param user 好友信息
     */
    public static void setTopTag(FriendsEntity user) {
        // Null users are ignored. Otherwise the id is the user id as a string, and the picture is
        // built from the user id and update time.
        if(user != null){
            TagWithState friendTag = new TagWithState();
            friendTag.setTagType(TagType.FRIENDS);
            Tags tagActInfo = new Tags();
            tagActInfo.setId(String.valueOf(user.getUser_id()));
            tagActInfo.setName(user.getUsername());
            tagActInfo.setPic(ImageLoaderUtils.getInstance().getUHeadUrlT(user.getUser_id(), user.getUpdate_time()));
            friendTag.setTaginfo(tagActInfo);
            friendTag.setDateTime(System.currentTimeMillis());
            DaoUtils.getTagsInstance().insertObject(tagActInfo);
            DaoUtils.getTagWithStateModelManagerInstance().insertObject(friendTag);
            EventBus.getDefault().post(new EventRefreshTagList());
        }
    }

    /**
     * 置顶群
     * DBGroupBean group dbbean对象
     * TagType type  仅处理 SELF_GROUP --自建群
     */
    public static void setTopTag(DBGroupBean group, TagType type) {
        // Only self-built groups are handled; any other type or a null group does nothing and
        // posts no event. The picture is set only when a non-empty URL is built, and the
        // description is always an empty string.
        if(type == TagType.SELF_GROUP && group != null) {
            TagWithState tag = new TagWithState();
            tag.setTagType(TagType.SELF_GROUP);
            Tags tagInfo = new Tags();
            tagInfo.setName(group.getTitle());
            tagInfo.setId(group.getGroup_id());
            String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
            if (!StringUtils.isEmptyOrNull(bgUrl)) {
                tagInfo.setPic(bgUrl);
            }
            tag.setTaginfo(tagInfo);
            tagInfo.setGouhao(group.getGouhao());
            tagInfo.setDescription("");
            
            tag.setDateTime(System.currentTimeMillis());
            DaoUtils.getTagsInstance().insertObject(tagInfo);
            DaoUtils.getTagWithStateModelManagerInstance().insertObject(tag);
            EventBus.getDefault().post(new EventRefreshTagList());
        }
    }
    /*********************************************** 置顶 *************************************************}*/

    public static void removeFriendConvertionById(String userID) {
        // Removes only the tag rows matched by user id, through the manager's static method, and
        // posts no refresh event.
        DaoUtils.getTagWithStateModelManagerInstance();
        TagWithStateModelManager.delectObjectByUserId(userID);
    }

}
