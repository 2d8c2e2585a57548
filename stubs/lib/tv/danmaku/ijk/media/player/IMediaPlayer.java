// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: the player's callback interfaces and info codes.
// The native player (a renderer) is not here; IjkMediaPlayer in this folder plays by the clock alone.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int getCurrentPosition();

    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }
}
