/*
 * Holds the data for one share action: a shared title, link, text, image, type, ext and jsParam,
 * then five-field overrides for seven targets named by the suffixes _qq, _qzone, _wechat,
 * _moments, _sina, _yuanzi and _chat, three custom fields, five availability flags and an int
 * platform. Apart from accessors, the class only serialises itself: writeToParcel emits 50 strings
 * and 2 ints in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR rebuilds instances from the stream so the object can be handed between components inside
 * an Intent or Bundle.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain data holder with no validation: setters store whatever they are given, including null,
 * and nothing in the class checks that a per-target value is filled in or that a flag holds A or
 * D.
 */
public class ShareEntity implements Parcelable {

    //分享弹层打开状态(0:手机分享(默认) :1:PC端分享，弹出二维码)
    private int click_type = 0;

    //分享标题
    private String title = "";

    //分享地址 URL
    private String share_url = "";

    //分享的内容
    private String share_content = "";

    //分享的图片URL
    private String imageurl = "";

    //扩展信息，支持字符串变量，可用于统计
    private String ext = "";

    //分享的类型(link,text,image,auto)
    private String type = "";

    //js登录参数
    private String jsParam = "";

    //QQ分享标题
    private String title_qq = "";
    //QQ分享地址 URL
    private String share_url_qq = "";
    //QQ分享的内容
    private String share_content_qq = "";
    //QQ分享的图片
    private String imageurl_qq = "";
    //QQ登录参数
    private String jsParam_qq = "";

    //QQ空间分享标题
    private String title_qzone = "";
    //QQ空间分享地址 URL
    private String share_url_qzone = "";
    //QQ空间分享的内容
    private String share_content_qzone = "";
    //QQ空间分享的图片
    private String imageurl_qzone = "";
    //QQ空间登录参数
    private String jsParam_qzone = "";

    //微信分享标题
    private String title_wechat = "";
    //微信分享地址 URL
    private String share_url_wechat = "";
    //微信分享的内容
    private String share_content_wechat = "";
    //微信分享的图片
    private String imageurl_wechat = "";
    //微信登录参数
    private String jsParam_wechat = "";

    //朋友圈分享标题
    private String title_moments = "";
    //朋友圈分享地址 URL
    private String share_url_moments = "";
    //朋友圈分享的内容
    private String share_content_moments = "";
    //朋友圈分享的图片
    private String imageurl_moments = "";
    //朋友圈登录参数
    private String jsParam_moments = "";


    //新浪微博分享标题
    private String title_sina = "";
    //新浪微博分享地址 URL
    private String share_url_sina = "";
    //新浪微博分享的内容
    private String share_content_sina = "";
    //新浪微博分享的图片
    private String imageurl_sina = "";
    //新浪微博登录参数
    private String jsParam_sina = "";

    //圆子分享标题
    private String title_yuanzi = "";
    //圆子分享地址 URL
    private String share_url_yuanzi = "";
    //圆子分享的内容
    private String share_content_yuanzi = "";
    //圆子分享的图片
    private String imageurl_yuanzi = "";
    //圆子登录参数
    private String jsParam_yuanzi = "";

    //聊天分享标题
    private String title_chat = "";
    //聊天分享地址 URL
    private String share_url_chat = "";
    //聊天分享的内容
    private String share_content_chat = "";
    //聊天分享的图片
    private String imageurl_chat = "";
    //聊天登录参数
    private String jsParam_chat = "";

    //CustomLogo 分享平台的logo图片地址
    private String customLogo = "";
    //CustomTitle 分享平台的自定义标题
    private String customTitle = "";
    //CustomUrl 分享平台新窗口的跳转地址
    private String customUrl = "";

    /**
     * These five flags are written just before platform at the end of the parcel, after the custom
     * fields; since each defaults to A, an object built with the no-arg constructor marks every
     * target as available.
     */
    private String qq = "A";    //QQ(string :A可用，D不可用)
	private String QZone = "A"; //QQ空间(string :A可用，D不可用)
	private String weibo = "A"; //新浪微博(string :A可用，D不可用)
	private String wechat = "A"; //微信(string :A可用，D不可用)
	private String wechat_moments = "A"; //微信朋友圈(string :A可用，D不可用)

	//用于保存分享的平台
    private int platform = 0;

    /**
     * Leaves every field at its initialiser: empty strings for the text fields, 0 for click_type
     * and platform, and A for each availability flag. Callers fill it through setters; the Parcel
     * constructor below is the other way to build one.
     */
    public ShareEntity(){

    }

    /**
     * click_type is one of only two int fields; it is written as the eighth item, right after
     * jsParam, so any field inserted before it shifts its position in both writeToParcel and the
     * Parcel constructor.
     */
    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    /**
     * Returns the flag as stored; there is no boolean form, so callers compare the string
     * themselves, and a value set to null stays null through a parcel round trip.
     */
    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQZone() {
        return QZone;
    }

    public void setQZone(String QZone) {
        this.QZone = QZone;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat_moments() {
        return wechat_moments;
    }

    public void setWechat_moments(String wechat_moments) {
        this.wechat_moments = wechat_moments;
    }

    /**
     * The type is kept as a free string; nothing here restricts it to the values listed in the
     * field comment.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sits apart from the other _sina accessors but reads the same field that writeToParcel emits
     * as the fourth item of the _sina group.
     */
    public String getImageurl_sina() {
        return imageurl_sina;
    }

    public void setImageurl_sina(String imageurl_sina) {
        this.imageurl_sina = imageurl_sina;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * platform is the last item in the parcel and is read with readInt, so it survives a round
     * trip as a plain number with no range check.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * The per-target fields are separate values, not fallbacks: this getter returns the _qq title
     * even when it is empty and never substitutes the shared title.
     */
    public String getTitle_qq() {
        return title_qq;
    }

    public void setTitle_qq(String title_qq) {
        this.title_qq = title_qq;
    }

    public String getShare_url_qq() {
        return share_url_qq;
    }

    public void setShare_url_qq(String share_url_qq) {
        this.share_url_qq = share_url_qq;
    }

    public String getShare_content_qq() {
        return share_content_qq;
    }

    public void setShare_content_qq(String share_content_qq) {
        this.share_content_qq = share_content_qq;
    }

    public String getImageurl_qq() {
        return imageurl_qq;
    }

    public void setImageurl_qq(String imageurl_qq) {
        this.imageurl_qq = imageurl_qq;
    }

    public String getTitle_qzone() {
        return title_qzone;
    }

    public void setTitle_qzone(String title_qzone) {
        this.title_qzone = title_qzone;
    }

    public String getShare_url_qzone() {
        return share_url_qzone;
    }

    public void setShare_url_qzone(String share_url_qzone) {
        this.share_url_qzone = share_url_qzone;
    }

    public String getShare_content_qzone() {
        return share_content_qzone;
    }

    public void setShare_content_qzone(String share_content_qzone) {
        this.share_content_qzone = share_content_qzone;
    }

    public String getImageurl_qzone() {
        return imageurl_qzone;
    }

    public void setImageurl_qzone(String imageurl_qzone) {
        this.imageurl_qzone = imageurl_qzone;
    }

    public String getTitle_wechat() {
        return title_wechat;
    }

    public void setTitle_wechat(String title_wechat) {
        this.title_wechat = title_wechat;
    }

    public String getShare_url_wechat() {
        return share_url_wechat;
    }

    public void setShare_url_wechat(String share_url_wechat) {
        this.share_url_wechat = share_url_wechat;
    }

    public String getShare_content_wechat() {
        return share_content_wechat;
    }

    public void setShare_content_wechat(String share_content_wechat) {
        this.share_content_wechat = share_content_wechat;
    }

    public String getImageurl_wechat() {
        return imageurl_wechat;
    }

    public void setImageurl_wechat(String imageurl_wechat) {
        this.imageurl_wechat = imageurl_wechat;
    }

    public String getTitle_moments() {
        return title_moments;
    }

    public void setTitle_moments(String title_moments) {
        this.title_moments = title_moments;
    }

    public String getShare_url_moments() {
        return share_url_moments;
    }

    public void setShare_url_moments(String share_url_moments) {
        this.share_url_moments = share_url_moments;
    }

    public String getShare_content_moments() {
        return share_content_moments;
    }

    public void setShare_content_moments(String share_content_moments) {
        this.share_content_moments = share_content_moments;
    }

    public String getImageurl_moments() {
        return imageurl_moments;
    }

    public void setImageurl_moments(String imageurl_moments) {
        this.imageurl_moments = imageurl_moments;
    }

    public String getTitle_sina() {
        return title_sina;
    }

    public void setTitle_sina(String title_sina) {
        this.title_sina = title_sina;
    }

    public String getShare_url_sina() {
        return share_url_sina;
    }

    public void setShare_url_sina(String share_url_sina) {
        this.share_url_sina = share_url_sina;
    }

    public String getShare_content_sina() {
        return share_content_sina;
    }

    public void setShare_content_sina(String share_content_sina) {
        this.share_content_sina = share_content_sina;
    }

    public String getTitle_yuanzi() {
        return title_yuanzi;
    }

    public void setTitle_yuanzi(String title_yuanzi) {
        this.title_yuanzi = title_yuanzi;
    }

    public String getShare_url_yuanzi() {
        return share_url_yuanzi;
    }

    public void setShare_url_yuanzi(String share_url_yuanzi) {
        this.share_url_yuanzi = share_url_yuanzi;
    }

    public String getShare_content_yuanzi() {
        return share_content_yuanzi;
    }

    public void setShare_content_yuanzi(String share_content_yuanzi) {
        this.share_content_yuanzi = share_content_yuanzi;
    }

    public String getImageurl_yuanzi() {
        return imageurl_yuanzi;
    }

    public void setImageurl_yuanzi(String imageurl_yuanzi) {
        this.imageurl_yuanzi = imageurl_yuanzi;
    }

    public String getTitle_chat() {
        return title_chat;
    }

    public void setTitle_chat(String title_chat) {
        this.title_chat = title_chat;
    }

    public String getShare_url_chat() {
        return share_url_chat;
    }

    public void setShare_url_chat(String share_url_chat) {
        this.share_url_chat = share_url_chat;
    }

    public String getShare_content_chat() {
        return share_content_chat;
    }

    public void setShare_content_chat(String share_content_chat) {
        this.share_content_chat = share_content_chat;
    }

    public String getImageurl_chat() {
        return imageurl_chat;
    }

    public void setImageurl_chat(String imageurl_chat) {
        this.imageurl_chat = imageurl_chat;
    }

    /**
     * The three custom values travel as one block right after the _chat group in the parcel.
     */
    public String getCustomLogo() {
        return customLogo;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    /**
     * jsParam is the seventh string written, placed just before click_type; each per-target
     * jsParam_ field is instead the fifth item of its own group.
     */
    public String getJsParam() {
        return jsParam;
    }

    public void setJsParam(String jsParam) {
        this.jsParam = jsParam;
    }

    public String getJsParam_qq() {
        return jsParam_qq;
    }

    public void setJsParam_qq(String jsParam_qq) {
        this.jsParam_qq = jsParam_qq;
    }

    public String getJsParam_qzone() {
        return jsParam_qzone;
    }

    public void setJsParam_qzone(String jsParam_qzone) {
        this.jsParam_qzone = jsParam_qzone;
    }

    public String getJsParam_wechat() {
        return jsParam_wechat;
    }

    public void setJsParam_wechat(String jsParam_wechat) {
        this.jsParam_wechat = jsParam_wechat;
    }

    public String getJsParam_moments() {
        return jsParam_moments;
    }

    public void setJsParam_moments(String jsParam_moments) {
        this.jsParam_moments = jsParam_moments;
    }

    public String getJsParam_sina() {
        return jsParam_sina;
    }

    public void setJsParam_sina(String jsParam_sina) {
        this.jsParam_sina = jsParam_sina;
    }

    public String getJsParam_yuanzi() {
        return jsParam_yuanzi;
    }

    public void setJsParam_yuanzi(String jsParam_yuanzi) {
        this.jsParam_yuanzi = jsParam_yuanzi;
    }

    public String getJsParam_chat() {
        return jsParam_chat;
    }

    public void setJsParam_chat(String jsParam_chat) {
        this.jsParam_chat = jsParam_chat;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors; all 52 items written are
     * strings or ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stream layout: seven shared strings, click_type, then seven groups of five strings (title,
     * share_url, share_content, imageurl, jsParam) in the order _qq, _qzone, _wechat, _moments,
     * _sina, _yuanzi, _chat, then customLogo, customTitle, customUrl, the five flags and platform.
     * The Parcel constructor must mirror this exactly, so a new field has to be added at the same
     * position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.share_url);
        dest.writeString(this.share_content);
        dest.writeString(this.imageurl);
        dest.writeString(this.ext);
        dest.writeString(this.type);
        dest.writeString(this.jsParam);
        // writeInt here pairs with readInt at the same position on the read side; reading it as a
        // string instead would shift every later field.
        dest.writeInt(this.click_type);
        // First of the seven five-field groups; each group keeps the order title, share_url,
        // share_content, imageurl, jsParam.
        dest.writeString(this.title_qq);
        dest.writeString(this.share_url_qq);
        dest.writeString(this.share_content_qq);
        dest.writeString(this.imageurl_qq);
        dest.writeString(this.jsParam_qq);
        dest.writeString(this.title_qzone);
        dest.writeString(this.share_url_qzone);
        dest.writeString(this.share_content_qzone);
        dest.writeString(this.imageurl_qzone);
        dest.writeString(this.jsParam_qzone);
        dest.writeString(this.title_wechat);
        dest.writeString(this.share_url_wechat);
        dest.writeString(this.share_content_wechat);
        dest.writeString(this.imageurl_wechat);
        dest.writeString(this.jsParam_wechat);
        dest.writeString(this.title_moments);
        dest.writeString(this.share_url_moments);
        dest.writeString(this.share_content_moments);
        dest.writeString(this.imageurl_moments);
        dest.writeString(this.jsParam_moments);
        dest.writeString(this.title_sina);
        dest.writeString(this.share_url_sina);
        dest.writeString(this.share_content_sina);
        dest.writeString(this.imageurl_sina);
        dest.writeString(this.jsParam_sina);
        dest.writeString(this.title_yuanzi);
        dest.writeString(this.share_url_yuanzi);
        dest.writeString(this.share_content_yuanzi);
        dest.writeString(this.imageurl_yuanzi);
        dest.writeString(this.jsParam_yuanzi);
        // The _chat group is the last of the seven; the custom block follows it directly.
        dest.writeString(this.title_chat);
        dest.writeString(this.share_url_chat);
        dest.writeString(this.share_content_chat);
        dest.writeString(this.imageurl_chat);
        dest.writeString(this.jsParam_chat);
        dest.writeString(this.customLogo);
        dest.writeString(this.customTitle);
        dest.writeString(this.customUrl);
        // The availability flags are written as strings, so whatever value was set comes back
        // unchanged on the read side.
        dest.writeString(this.qq);
        dest.writeString(this.QZone);
        dest.writeString(this.weibo);
        dest.writeString(this.wechat);
        dest.writeString(this.wechat_moments);
        // platform closes the stream as the 52nd item.
        dest.writeInt(this.platform);
    }

    /**
     * Rebuilds the object in the same order writeToParcel wrote it. Strings written as null come
     * back as null, so a value cleared with a setter to null does not revert to the empty-string
     * default; the int fields come back as the exact numbers written.
     */
    protected ShareEntity(Parcel in) {
        this.title = in.readString();
        this.share_url = in.readString();
        this.share_content = in.readString();
        this.imageurl = in.readString();
        this.ext = in.readString();
        this.type = in.readString();
        this.jsParam = in.readString();
        // Read as an int at position eight, matching the writeInt between jsParam and title_qq.
        this.click_type = in.readInt();
        this.title_qq = in.readString();
        this.share_url_qq = in.readString();
        this.share_content_qq = in.readString();
        this.imageurl_qq = in.readString();
        this.jsParam_qq = in.readString();
        this.title_qzone = in.readString();
        this.share_url_qzone = in.readString();
        this.share_content_qzone = in.readString();
        this.imageurl_qzone = in.readString();
        this.jsParam_qzone = in.readString();
        this.title_wechat = in.readString();
        this.share_url_wechat = in.readString();
        this.share_content_wechat = in.readString();
        this.imageurl_wechat = in.readString();
        this.jsParam_wechat = in.readString();
        this.title_moments = in.readString();
        this.share_url_moments = in.readString();
        this.share_content_moments = in.readString();
        this.imageurl_moments = in.readString();
        this.jsParam_moments = in.readString();
        this.title_sina = in.readString();
        this.share_url_sina = in.readString();
        this.share_content_sina = in.readString();
        this.imageurl_sina = in.readString();
        this.jsParam_sina = in.readString();
        this.title_yuanzi = in.readString();
        this.share_url_yuanzi = in.readString();
        this.share_content_yuanzi = in.readString();
        this.imageurl_yuanzi = in.readString();
        this.jsParam_yuanzi = in.readString();
        this.title_chat = in.readString();
        this.share_url_chat = in.readString();
        this.share_content_chat = in.readString();
        this.imageurl_chat = in.readString();
        this.jsParam_chat = in.readString();
        this.customLogo = in.readString();
        this.customTitle = in.readString();
        this.customUrl = in.readString();
        // From here the five flags are read in the order qq, QZone, weibo, wechat, wechat_moments,
        // as written.
        this.qq = in.readString();
        this.QZone = in.readString();
        this.weibo = in.readString();
        this.wechat = in.readString();
        this.wechat_moments = in.readString();
        // Last read; it must stay paired with the final writeInt in writeToParcel.
        this.platform = in.readInt();
    }

    /**
     * CREATOR is the public static field the platform looks up when unparcelling; createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable.Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
