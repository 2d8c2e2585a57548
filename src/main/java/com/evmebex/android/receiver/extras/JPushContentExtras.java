package com.evmebex.android.receiver.extras;

/**
 * 内容推送(内部浏览/打开链接)
 *
 */

public class JPushContentExtras {

    private JPushContentExtInfo ext = new JPushContentExtInfo();         //附加信息

    private String id = "";          //推送ID
    private long create_time = 0;    //创建时间
    private int type = -1;           //推送类型
    private String content = "";     //系统界面显示的推送内容
    private String default_title = "";    //客户端显示的标题
    private String default_content = "";  //客户端显示的内容

    public JPushContentExtInfo getExt() {
        return ext;
    }

    public void setExt(JPushContentExtInfo ext) {
        this.ext = ext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefault_title() {
        return default_title;
    }

    public void setDefault_title(String default_title) {
        this.default_title = default_title;
    }

    public String getDefault_content() {
        return default_content;
    }

    public void setDefault_content(String default_content) {
        this.default_content = default_content;
    }
}
