package com.zaldelia.app.utils.extras;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Turns the volume keys into music-stream volume steps and reports the level to the listener, so
 * the screen can show its own volume bar instead of the system one.
 */
public class VolumeKeyHandler {

    public interface VolumeListener {
        /**
         * show is true after a key press, false for a plain report of the current level.
         */
        void onVolumeChanged(int current, int max, boolean show);
    }

    private final AudioManager audioManager;
    private VolumeListener listener;

    public VolumeKeyHandler(Context context, VolumeListener listener) {
        this.audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public void notifyVolume() {
        report(false);
    }

    /**
     * Consumes volume up and down, stepping the music stream without the system panel. Other keys
     * return false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            return false;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        report(true);
        return true;
    }

    public void release() {
        listener = null;
    }

    private void report(boolean show) {
        if (listener != null) {
            listener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), show);
        }
    }
}
