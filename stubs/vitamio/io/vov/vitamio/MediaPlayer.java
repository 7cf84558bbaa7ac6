/*
 * Stand-in for the Vitamio video library's MediaPlayer, written for this project with only the
 * members the app calls. It is not the library's code: it wraps the platform's player.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    private final android.media.MediaPlayer mediaPlayer;

    public MediaPlayer(android.media.MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public void setPlaybackSpeed(float speed) {
        // Playback parameters came with API 23. Only the speed is set in the new params, and the
        // platform keeps the player's current values for the fields left unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
