package com.mitano.lancareweb.iflytek.iat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 语音识别（系统 SpeechRecognizer），识别结果以 JSON 交给 AIUIAgentListener
 */
public class AIUIAgentManager {

    /** 设备上没有识别服务 */
    public static final int ERROR_NO_RECOGNIZER = -1;

    private static AIUIAgentManager instance;
    private SpeechRecognizer recognizer;
    private AIUIAgentListener listener;
    private double lon;
    private double lat;

    public static synchronized AIUIAgentManager getInstance() {
        if (instance == null) {
            instance = new AIUIAgentManager();
        }
        return instance;
    }

    public void registerAIUI(Context context, AIUIAgentListener agentListener) {
        this.listener = agentListener;
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            return;
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
                listener.onBeginSpeech();
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                listener.onVolume((int) Math.max(0, rmsdB * 3));
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                listener.onEndSpeech();
            }

            @Override
            public void onError(int error) {
                listener.onError(error);
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
                try {
                    JSONObject json = new JSONObject();
                    json.put("rc", text.isEmpty() ? 4 : 0);
                    json.put("text", text);
                    // 语义：整句作为症状槽（service MEDICAL.lanka），由服务器按症状或药名查药
                    json.put("service", "MEDICAL.lanka");
                    json.put("semantic", new JSONArray().put(new JSONObject().put("intent", "search").put("slots",
                            new JSONArray().put(new JSONObject().put("name", "symptom").put("value", text).put("normValue", text)))));
                    json.put("location", new JSONObject().put("lon", lon).put("lat", lat));
                    listener.onResult(json.toString());
                } catch (Exception e) {
                    listener.onError(SpeechRecognizer.ERROR_CLIENT);
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    /** 当前位置（随识别结果带回） */
    public void setLocationParam(double lat, double lon) {
        this.lon = lon;
        this.lat = lat;
    }

    public void startVoiceNlp() {
        if (recognizer == null) {
            if (listener != null) {
                listener.onError(ERROR_NO_RECOGNIZER);
            }
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    public void stopVoiceNlp() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void onDestroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        listener = null;
    }
}
