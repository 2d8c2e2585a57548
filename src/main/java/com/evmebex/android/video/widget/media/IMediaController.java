/*
 * Contract for a playback control overlay: bind it to a MediaPlayerControl and an anchor view,
 * then show it, with or without a timeout, or hide it.
 */
package com.evmebex.android.video.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    void hide();

    boolean isShowing();

    void showOnce(View view);
}
