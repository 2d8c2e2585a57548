package com.evmebex.android.widget.rich;

/**
 * One block of a rich post: a run of text, a link, a picture or a video, told apart by its type
 * string ("txt", "link", "img", "video"). It is saved as JSON in drafts and sent as JSON in posts.
 */
public class RichEditData {

    public enum RichInputType {
        txt, link, img, video, unknown;

        /** The type for a type string; unknown for any other string or null. */
        public static RichInputType fromValue(String value) {
            for (RichInputType type : values()) {
                if (type != unknown && type.name().equals(value)) {
                    return type;
                }
            }
            return unknown;
        }
    }

    private String type;
    /** Text of a txt block. */
    private String content;
    /** Text colour such as "#FF0000"; "0" or empty for the default. */
    private String color;
    private float size;
    /** 1 for bold text. */
    private int bold;
    private String title;
    private String url;
    /** Path of a picture or video on this device before it is uploaded. */
    private String localPath;
    private String imageType;
    private int width;
    private int height;
    private String placeholderUrl;
    /** Length of a video as the server gives it. */
    private String length;
    /** Translation of the text or title, shown under it; not saved. */
    private transient String translateResult;

    public RichEditData() {
    }

    public RichEditData(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPlaceholderUrl() {
        return placeholderUrl;
    }

    public void setPlaceholderUrl(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public void setTranslateResult(String translateResult) {
        this.translateResult = translateResult;
    }
}
