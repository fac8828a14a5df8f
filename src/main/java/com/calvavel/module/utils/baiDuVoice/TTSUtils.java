package com.calvavel.module.utils.baiDuVoice;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.calvavel.module.MainApplication;

import java.util.Locale;

/**
 * 语音播报推送内容（系统 TextToSpeech）
 */
public class TTSUtils {

    private static final TTSUtils instance = new TTSUtils();

    private TextToSpeech tts;

    public static TTSUtils getInstance() {
        return instance;
    }

    /**
     * 初始化语音引擎，已初始化时不再重复
     */
    public synchronized void initTTs() {
        if (tts != null || MainApplication.getIns() == null) {
            return;
        }
        tts = new TextToSpeech(MainApplication.getIns(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    /**
     * 播报文字，空文字不播
     */
    public synchronized void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        initTTs();
        if (tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        }
    }
}
