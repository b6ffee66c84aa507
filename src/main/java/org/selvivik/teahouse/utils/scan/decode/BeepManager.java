/*
 * Plays a short beep on the notification stream at full volume. The ToneGenerator is created on
 * the first playBeep and released by close().
 */
package org.selvivik.teahouse.utils.scan.decode;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps once a code has been read.
 */
public final class BeepManager {
    private ToneGenerator tone;

    public BeepManager(Activity activity) {
    }

    public void playBeep() {
        if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public void close() {
        // After close, a later playBeep creates a fresh generator instead of using the released
        // one.
        if (tone != null) tone.release();
        tone = null;
    }
}
