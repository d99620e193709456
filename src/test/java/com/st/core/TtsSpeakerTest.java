/*
 * Checks that speaking through the helper hands the text to the platform text-to-speech engine
 * with QUEUE_FLUSH, which drops anything queued earlier.
 */
package com.st.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the SDK bootstrap
public class TtsSpeakerTest {

    @Test
    public void speakAsksTextToSpeechToSpeakReplacingTheQueue() {
        new TtsSpeaker(RuntimeEnvironment.getApplication()).speak("hello");

        // The last engine instance created is the one the helper built.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("hello", tts.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
    }
}
