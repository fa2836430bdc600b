/*
 * Holds a constant 200.0f delay and a MediaPlayer created with each instance.
 */
package app.media;

import android.media.MediaPlayer;

public final class AppSettings {
    private final float resumeDelay = 200.0f;
    private final MediaPlayer player = new MediaPlayer();
}
