package com.evmebex.android.core.parse.entity.base;

import java.util.List;

/**
 * A message of an official account shown by PublicActivity: one article (CTT 8) or several
 * (CTT 9), each an Ext parsed from the stored message's ext JSON.
 */
public class PublicMsgEntity {

    private int CTT;
    private String time;
    private String uuid;
    private List<Ext> extList;

    public int getCTT() {
        return CTT;
    }

    public void setCTT(int CTT) {
        this.CTT = CTT;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<Ext> getExtList() {
        return extList;
    }

    public void setExtList(List<Ext> extList) {
        this.extList = extList;
    }

    /**
     * One article: picture, title, subtitle, digest and the link it opens.
     */
    public static class Ext {
        private String img;
        private String title;
        private String subtitle;
        private String digest;
        private String href;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
