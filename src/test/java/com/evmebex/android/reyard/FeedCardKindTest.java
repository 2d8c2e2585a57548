package com.evmebex.android.reyard;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.reyard.bean.YardItemBean;

import org.junit.Test;

/**
 * Feed cards: the card kind of a feed item as the server sends it, where a video wins over a
 * share and a share over pictures, and protocol types 2-4 are notices.
 */
public class FeedCardKindTest {

    @Test
    public void videoWinsOverShareAndPicturesNoticesByProtocolType() {
        String pictures = "{\"feedinfo\":{\"feed_id\":\"7\",\"images\":[\"http://127.0.0.1/a.png\"]}}";
        String share = "{\"feedinfo\":{\"feed_id\":\"8\",\"images\":[\"http://127.0.0.1/a.png\"]},"
                + "\"shareinfo\":{\"title\":\"Guide\",\"click_type\":3,\"ext\":\"http://127.0.0.1/g.html\"}}";
        String video = "{\"feedinfo\":{\"feed_id\":\"9\",\"images\":[\"http://127.0.0.1/a.png\"],"
                + "\"forum_videos\":{\"video_url\":\"http://127.0.0.1/v.mp4\",\"bg_img\":\"http://127.0.0.1/v.png\"}},"
                + "\"shareinfo\":{\"title\":\"Guide\"}}";
        assertEquals("2", kind(pictures));
        assertEquals("4", kind(share));
        assertEquals("3", kind(video));

        YardItemBean notice = JSON.parseObject("{\"type\":\"3\"," + video.substring(1), YardItemBean.class);
        assertEquals("5", notice.setYardItemType(notice));
    }

    private static String kind(String json) {
        YardItemBean item = JSON.parseObject(json, YardItemBean.class);
        return item.setYardType(item);
    }
}
