/*
 * Callback pair notified when a YouTube player enters or leaves full screen.
 */
package com.evmebex.android.video.widget.media.youtube;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();
    void onYouTubePlayerExitFullScreen();
}
