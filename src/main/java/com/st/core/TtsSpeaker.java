package com.st.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

@SuppressLint("NewApi")
public class TtsSpeaker extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private Context appContext;

    @TargetApi(15)
    public TtsSpeaker(Context context) {
        this.appContext = context;
        tts = new TextToSpeech(context.getApplicationContext(), this);
        tts.setPitch(1.0f);
        tts.setSpeechRate(0.2f);
        tts.setOnUtteranceProgressListener(this);
    }

    public void release() {
        try {
            tts.stop();
            tts.shutdown();
        } catch (Exception e) {
        }
    }

    public void speak(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringResolver.resolve(""),
                StringResolver.resolve(""));
        Bundle params = new Bundle();
        params.putFloat(StringResolver
                .resolve(""), 1.0f);
        params.putInt(StringResolver.resolve(""), 9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, appContext.getPackageName());
        } else {
            //noinspection deprecation
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        }
    }

    @Override
    public void onDone(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId) {

    }

    @Override
    public void onInit(int status) {
        if (TextToSpeech.SUCCESS == status) {
            tts.setLanguage(Locale.ENGLISH);
        }
    }

    @Override
    public void onStart(String utteranceId) {

    }
}
