/*
 * Holds one entry of a mixed feed as a flat set of nullable fields and lets Android pass it
 * between components through a Parcel. Every value except the Long _id is a String, including
 * fields named as counts such as like_view, comment_view and read_view, so the class never parses
 * or validates anything. writeToParcel flattens the fields in one fixed order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 * Instances are built directly either with the no-argument constructor plus setters or with the
 * all-fields constructor.
 */
package com.evmebex.android.gamearea.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields for several kinds of entry (the topic_, content_, video_ and owner_/join_/group_ groups)
 * sit side by side, and nothing here ties them to mixed_item_type, so callers decide which ones
 * are filled and which are read.
 */
public class MixedFlowEntity implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR; the framework calls createFromParcel to
     * rebuild an instance, and calls newArray when it needs a typed array, for example during
     * readTypedArray.
     */
    public static final Parcelable.Creator<MixedFlowEntity> CREATOR = new Parcelable.Creator<MixedFlowEntity>() {
        @Override
        public MixedFlowEntity createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, whose read order must mirror
            // writeToParcel field for field.
            return new MixedFlowEntity(source);
        }

        @Override
        public MixedFlowEntity[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the caller fills
            // them.
            return new MixedFlowEntity[size];
        }
    };
    /**
     * Boxed Long, so it may be null; it is the only field that is not a String and the only one
     * written with writeValue instead of writeString.
     */
    private Long _id;
    /**
     * 用户id
     */
    private String cur_user_id;
    /**
     * 当前游戏id
     */
    private String cur_game_id;
    /**
     * 用户头像
     */
    private String user_pic;
    /**
     * 用户昵称
     */
    private String nick_name;
    /**
     * 内容简要
     */
    private String content_text;
    private String content_pic;
    /**
     * 点赞数
     */
    private String like_view;
    /**
     * 评论总数
     */
    private String comment_view;
    /**
     * 用户性别
     */
    private String user_sex;
    /**
     * 资讯ID feed_id
     */
    private String feed_id;
    /**
     * 来自与哪个游戏的ICON
     */
    private String game_icon;
    /**
     * 游戏名称
     */
    private String game_name;
    /**
     * 游戏ID
     */
    private String game_id;
    /**
     * 信息流类型
     */
    private String mixed_item_type;
    /**
     * 内容创建时间
     */
    private String date_view;
    /**
     * 话题标题
     */
    private String topic_title;
    /**
     * 话题所属游戏
     */
    private String topic_tag;
    /**
     * 图片
     */
    private String topic_pic;
    /**
     * 话题ID
     */
    private String topic_id;
    /**
     * 帖子标题
     */
    private String content_title;
    /**
     * 浏览数
     */
    private String read_view;
    /**
     * 帖子所属游戏
     */
    private String content_tag;
    /**
     * 帖子所属游戏标签颜色
     */
    private String content_tag_color;
    private String tag_id;
    private String information_id;
    /**
     * 攻略标签名称
     */
    private String tag_name;
    private String tag_icon;
    private String video_title;
    private String video_ground;
    private String video_url;
    /**
     * Like the other *_view fields, this is held as text; any numeric use needs parsing by the
     * caller, which can fail on null or non-numeric values.
     */
    private String play_view;
    /**
     * 拼单头像
     */
    private String owner_pic;
    /**
     * 群拼名称
     */
    private String owner_name;
    private String join_view;
    /**
     * 群拼类型
     */
    private String join_type;
    /**
     * 群主性别
     */
    private String owner_sex;
    /**
     * 群拼ID
     */
    private String group_id;
    /**
     * 含义“人数已满、正在拼、即将拼”
     */
    private String mark_text;
    /**
     * 标题对应颜色
     */
    private String mark_color;
    /**
     * 浏览量
     */
    private String view_count;
    private String content_video;
    /**
     * 图片下小标签的文字
     */
    private String image_type;

    /**
     * Returns 0 because no field holds a file descriptor; every value is a String or a Long.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as a positional sequence with no per-field names, so adding, removing or
     * reordering a line here needs the identical change in the Parcel constructor. Dropping the
     * content_pic write, for example, would make the reader put the like_view value into
     * content_pic and shift every later field by one slot. flags is ignored because nothing nested
     * is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type marker before the value, so a null _id round-trips as null; the
        // constructor must read it back with readValue, not readLong.
        dest.writeValue(this._id);
        // writeString accepts null and the matching readString returns null, so unset String
        // fields survive the round trip unchanged.
        dest.writeString(this.cur_user_id);
        dest.writeString(this.cur_game_id);
        dest.writeString(this.user_pic);
        dest.writeString(this.nick_name);
        dest.writeString(this.content_text);
        dest.writeString(this.content_pic);
        dest.writeString(this.like_view);
        dest.writeString(this.comment_view);
        dest.writeString(this.user_sex);
        dest.writeString(this.feed_id);
        dest.writeString(this.game_icon);
        dest.writeString(this.game_name);
        dest.writeString(this.game_id);
        dest.writeString(this.mixed_item_type);
        dest.writeString(this.date_view);
        dest.writeString(this.topic_title);
        dest.writeString(this.topic_tag);
        dest.writeString(this.topic_pic);
        dest.writeString(this.topic_id);
        dest.writeString(this.content_title);
        dest.writeString(this.read_view);
        dest.writeString(this.content_tag);
        dest.writeString(this.content_tag_color);
        dest.writeString(this.tag_id);
        dest.writeString(this.information_id);
        dest.writeString(this.tag_name);
        dest.writeString(this.tag_icon);
        dest.writeString(this.video_title);
        dest.writeString(this.video_ground);
        dest.writeString(this.video_url);
        dest.writeString(this.play_view);
        dest.writeString(this.owner_pic);
        dest.writeString(this.owner_name);
        dest.writeString(this.join_view);
        dest.writeString(this.join_type);
        dest.writeString(this.owner_sex);
        dest.writeString(this.group_id);
        dest.writeString(this.mark_text);
        dest.writeString(this.mark_color);
        dest.writeString(this.view_count);
        dest.writeString(this.content_video);
        // image_type is written last here and must also stay the last read in the Parcel
        // constructor.
        dest.writeString(this.image_type);
    }

    /**
     * Returns null when the instance came from the no-argument constructor and set_id was never
     * called; unboxing that result to long would throw a NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public String getCur_game_id() {
        return cur_game_id;
    }

    public void setCur_game_id(String cur_game_id) {
        this.cur_game_id = cur_game_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getContent_pic() {
        return content_pic;
    }

    public void setContent_pic(String content_pic) {
        this.content_pic = content_pic;
    }

    public String getLike_view() {
        return like_view;
    }

    public void setLike_view(String like_view) {
        this.like_view = like_view;
    }

    public String getComment_view() {
        return comment_view;
    }

    public void setComment_view(String comment_view) {
        this.comment_view = comment_view;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    /**
     * Returned as raw text; this class defines no set of allowed values and does not check one.
     */
    public String getMixed_item_type() {
        return mixed_item_type;
    }

    public void setMixed_item_type(String mixed_item_type) {
        this.mixed_item_type = mixed_item_type;
    }

    public String getDate_view() {
        return date_view;
    }

    public void setDate_view(String date_view) {
        this.date_view = date_view;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_tag() {
        return topic_tag;
    }

    public void setTopic_tag(String topic_tag) {
        this.topic_tag = topic_tag;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getRead_view() {
        return read_view;
    }

    public void setRead_view(String read_view) {
        this.read_view = read_view;
    }

    public String getContent_tag() {
        return content_tag;
    }

    public void setContent_tag(String content_tag) {
        this.content_tag = content_tag;
    }

    public String getContent_tag_color() {
        return content_tag_color;
    }

    /**
     * Stored as given; no colour format check is made, so any text reaches later readers
     * unchanged.
     */
    public void setContent_tag_color(String content_tag_color) {
        this.content_tag_color = content_tag_color;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getInformation_id() {
        return information_id;
    }

    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_ground() {
        return video_ground;
    }

    public void setVideo_ground(String video_ground) {
        this.video_ground = video_ground;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPlay_view() {
        return play_view;
    }

    public void setPlay_view(String play_view) {
        this.play_view = play_view;
    }

    public String getOwner_pic() {
        return owner_pic;
    }

    public void setOwner_pic(String owner_pic) {
        this.owner_pic = owner_pic;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getJoin_view() {
        return join_view;
    }

    public void setJoin_view(String join_view) {
        this.join_view = join_view;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public String getOwner_sex() {
        return owner_sex;
    }

    public void setOwner_sex(String owner_sex) {
        this.owner_sex = owner_sex;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMark_text() {
        return mark_text;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public String getMark_color() {
        return mark_color;
    }

    public void setMark_color(String mark_color) {
        this.mark_color = mark_color;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getContent_video() {
        return content_video;
    }

    public void setContent_video(String content_video) {
        this.content_video = content_video;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    /**
     * Leaves every field null, including _id; fill the needed fields through the setters.
     */
    public MixedFlowEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Being protected, it can be
     * called only from subclasses or the same package; other code obtains instances from a Parcel
     * through CREATOR.
     */
    protected MixedFlowEntity(Parcel in) {
        // readValue returns the boxed value, or null if null was written. The cast to Long holds
        // because writeToParcel only ever writes a Long or null at this position.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        // Each readString returns null wherever writeString wrote null.
        this.cur_user_id = in.readString();
        this.cur_game_id = in.readString();
        this.user_pic = in.readString();
        this.nick_name = in.readString();
        this.content_text = in.readString();
        this.content_pic = in.readString();
        this.like_view = in.readString();
        this.comment_view = in.readString();
        this.user_sex = in.readString();
        this.feed_id = in.readString();
        this.game_icon = in.readString();
        this.game_name = in.readString();
        this.game_id = in.readString();
        this.mixed_item_type = in.readString();
        this.date_view = in.readString();
        this.topic_title = in.readString();
        this.topic_tag = in.readString();
        this.topic_pic = in.readString();
        this.topic_id = in.readString();
        this.content_title = in.readString();
        this.read_view = in.readString();
        this.content_tag = in.readString();
        this.content_tag_color = in.readString();
        this.tag_id = in.readString();
        this.information_id = in.readString();
        this.tag_name = in.readString();
        this.tag_icon = in.readString();
        this.video_title = in.readString();
        this.video_ground = in.readString();
        this.video_url = in.readString();
        this.play_view = in.readString();
        this.owner_pic = in.readString();
        this.owner_name = in.readString();
        this.join_view = in.readString();
        this.join_type = in.readString();
        this.owner_sex = in.readString();
        this.group_id = in.readString();
        this.mark_text = in.readString();
        this.mark_color = in.readString();
        this.view_count = in.readString();
        this.content_video = in.readString();
        // After this final read the Parcel position sits just past this object's data, which
        // matters when the object is nested inside a larger Parcel.
        this.image_type = in.readString();
    }

    /**
     * The parameters are positional and nearly all Strings, so passing two of them in swapped
     * order still compiles but silently stores the values in the wrong fields. Their order follows
     * the field declaration order and the parcel order.
     */
    public MixedFlowEntity(Long _id, String cur_user_id, String cur_game_id, String user_pic, String nick_name, String content_text, String content_pic, String like_view, String comment_view, String user_sex, String feed_id, String game_icon, String game_name, String game_id, String mixed_item_type, String date_view, String topic_title, String topic_tag, String topic_pic, String topic_id, String content_title, String read_view, String content_tag, String content_tag_color, String tag_id, String information_id, String tag_name, String tag_icon, String video_title, String video_ground, String video_url, String play_view, String owner_pic, String owner_name, String join_view, String join_type, String owner_sex, String group_id, String mark_text, String mark_color, String view_count, String content_video, String image_type) {
        // Assigns the references as given; nothing is trimmed or checked for null.
        this._id = _id;
        this.cur_user_id = cur_user_id;
        this.cur_game_id = cur_game_id;
        this.user_pic = user_pic;
        this.nick_name = nick_name;
        this.content_text = content_text;
        this.content_pic = content_pic;
        this.like_view = like_view;
        this.comment_view = comment_view;
        this.user_sex = user_sex;
        this.feed_id = feed_id;
        this.game_icon = game_icon;
        this.game_name = game_name;
        this.game_id = game_id;
        this.mixed_item_type = mixed_item_type;
        this.date_view = date_view;
        this.topic_title = topic_title;
        this.topic_tag = topic_tag;
        this.topic_pic = topic_pic;
        this.topic_id = topic_id;
        this.content_title = content_title;
        this.read_view = read_view;
        this.content_tag = content_tag;
        this.content_tag_color = content_tag_color;
        this.tag_id = tag_id;
        this.information_id = information_id;
        this.tag_name = tag_name;
        this.tag_icon = tag_icon;
        this.video_title = video_title;
        this.video_ground = video_ground;
        this.video_url = video_url;
        this.play_view = play_view;
        this.owner_pic = owner_pic;
        this.owner_name = owner_name;
        this.join_view = join_view;
        this.join_type = join_type;
        this.owner_sex = owner_sex;
        this.group_id = group_id;
        this.mark_text = mark_text;
        this.mark_color = mark_color;
        this.view_count = view_count;
        this.content_video = content_video;
        this.image_type = image_type;
    }


}
