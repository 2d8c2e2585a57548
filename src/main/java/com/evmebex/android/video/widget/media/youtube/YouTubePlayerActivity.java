package com.evmebex.android.video.widget.media.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.evmebex.android.core.parse.entity.PlayVideoEntity;

/**
 * Plays a YouTube video (a video whose src is "5"): the video's embed page in a full-screen web view.
 * The YouTube player service itself is not part of this build; the page is its stand-in.
 */
public class YouTubePlayerActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        PlayVideoEntity videoEntity = getIntent().getParcelableExtra("video_entity");
        if (videoEntity == null) {
            finish();
            return;
        }
        setTitle(videoEntity.getTitle());
        webView.loadUrl("https://www.youtube.com/embed/" + videoEntity.getVid());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
