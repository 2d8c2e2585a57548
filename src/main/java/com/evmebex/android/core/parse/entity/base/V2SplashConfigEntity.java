package com.evmebex.android.core.parse.entity.base;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One splash advert from /upgrade/splash; shown while start_time < now < end_time (epoch seconds)
 * for show_time seconds.
 */
@Entity
public class V2SplashConfigEntity {

    @Id
    private String id;
    private String pic;
    private String title;
    private String url;
    private int show_time;
    private long start_time;
    private long end_time;

    public V2SplashConfigEntity() {
    }

    public V2SplashConfigEntity(String id, String pic, String title, String url, int show_time,
            long start_time, long end_time) {
        this.id = id;
        this.pic = pic;
        this.title = title;
        this.url = url;
        this.show_time = show_time;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
