/*
 * Wraps the platform SpeechRecognizer as a lazily created singleton and turns each final
 * recognition into a JSON string for AIUIAgentListener. registerAIUI must run first: it keeps the
 * listener and, if a recognition service exists, creates the recognizer with a bridge that
 * forwards speech, volume and error events. startVoiceNlp and stopVoiceNlp drive a session, and
 * setLocationParam sets the coordinates added to every result. Each result text is matched against
 * a pharmacy word list read from a JSON file to fill rc, service, the semantic slot and the
 * optional data.result.
 */
package com.mitano.lancareweb.iflytek.iat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        // The listener is stored before this check, so on a device without a service startVoiceNlp
        // can still report ERROR_NO_RECOGNIZER.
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
                // rmsdB may be negative, so it is scaled by 3 and clamped at 0: 10 dB gives 30 and
                // -2 dB gives 0.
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
                    // 语义：两个以上词表词为技能结果 data.result；一个时药名为 medicine 槽（规范值为药名），症状为 symptom 槽（整句）；
                    // 都不是时问句（以“吗”或“？”结尾）不属药房技能，其余未能识别（rc 4）
                    String[] slot = slot(text);
                    JSONArray result = result(text);
                    boolean question = text.endsWith("吗") || text.endsWith("？");
                    // Cases: a word-list match gives rc 0 and MEDICAL.lanka. No match but a
                    // question gives rc 0 and openQA. Any other non-empty text gives rc 4 and
                    // openQA. Empty text gives rc 4 and MEDICAL.lanka.
                    json.put("rc", slot == null && !question ? 4 : 0);
                    json.put("text", text);
                    if (result != null) json.put("data", new JSONObject().put("result", result));
                    json.put("service", slot == null && !text.isEmpty() ? "openQA" : "MEDICAL.lanka");
                    // Without a match the semantic still carries one symptom slot, whose value and
                    // normValue are both the whole text.
                    if (slot == null) slot = new String[]{"symptom", text};
                    json.put("semantic", new JSONArray().put(new JSONObject().put("intent", "search").put("slots",
                            new JSONArray().put(new JSONObject().put("name", slot[0]).put("value", text).put("normValue", slot[1])))));
                    json.put("location", new JSONObject().put("lon", lon).put("lat", lat));
                    listener.onResult(json.toString());
                } catch (Exception e) {
                    // Any failure while building the JSON is reported as a client error instead of
                    // a result.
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

    /**
     * 药房技能的词表：系统属性 aiui.skill 所指的 JSON 文件（默认 stubs/server/data/pharmacy_goods.json），
     * goods[].name 为药名，goods[].keys 为症状词；药名优先，都不是时为 null
     */
    private static String[] slot(String text) {
        try {
            JSONArray goods = skill();
            String symptom = null;
            for (int i = 0; i < goods.length() && !text.isEmpty(); i++) {
                String name = goods.getJSONObject(i).getString("name");
                // Containment is checked both ways, so with a name "AB" both the text "A" and
                // "take AB" select it. The first such entry in the file wins, and it beats any
                // symptom hit from earlier entries.
                if (name.contains(text) || text.contains(name)) return new String[]{"medicine", name};
                JSONArray keys = goods.getJSONObject(i).getJSONArray("keys");
                // A symptom hit does not stop the scan, since a later drug name still takes
                // priority. The stored value is the whole text, not the matched key.
                for (int k = 0; k < keys.length(); k++) if (text.contains(keys.getString(k))) symptom = text;
            }
            return symptom == null ? null : new String[]{"symptom", symptom};
        } catch (Exception e) {
            // A missing or malformed word file makes the text count as unmatched.
            return null;
        }
    }

    /**
     * 技能结果：句中的药名（medicineKey）与症状词（sickKey），依说出的顺序，同一处取最长的词、重复的只取一次；
     * 不足两个时为 null
     */
    private static JSONArray result(String text) {
        JSONArray result = new JSONArray();
        try {
            JSONArray goods = skill();
            // Greedy left-to-right scan: at each position the longest name or key starting there
            // is taken and the scan jumps past it, otherwise it moves one character. Example with
            // goods [{name "AB", keys ["C"]}] and text "CxAB": "C" becomes sickKey, "x" is skipped
            // and "AB" becomes medicineKey, giving two entries.
            for (int at = 0; at < text.length(); ) {
                String word = "", key = "";
                for (int i = 0; i < goods.length(); i++) {
                    String name = goods.getJSONObject(i).getString("name");
                    // Strict > keeps the first word of equal length, and a name is checked before
                    // the keys of the same entry.
                    if (text.startsWith(name, at) && name.length() > word.length()) {
                        word = name;
                        key = "medicineKey";
                    }
                    JSONArray keys = goods.getJSONObject(i).getJSONArray("keys");
                    for (int k = 0; k < keys.length(); k++) {
                        if (text.startsWith(keys.getString(k), at) && keys.getString(k).length() > word.length()) {
                            word = keys.getString(k);
                            key = "sickKey";
                        }
                    }
                }
                // Duplicates are found by searching the serialized array for the quoted word, so a
                // repeated word adds no second entry.
                if (!word.isEmpty() && !result.toString().contains("\"" + word + "\"")) result.put(new JSONObject().put(key, word));
                // Taking the max with 1 makes the scan advance even when nothing matched here.
                at += Math.max(1, word.length());
            }
        } catch (Exception e) {
            return null;
        }
        return result.length() < 2 ? null : result;
    }

    /**
     * Reads and parses the file on every call, so each result reads it twice and edits take effect
     * on the next result. A missing file or missing goods key throws.
     */
    private static JSONArray skill() throws Exception {
        File file = new File(System.getProperty("aiui.skill", "stubs/server/data/pharmacy_goods.json"));
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("goods");
    }

    /** 当前位置（随识别结果带回） */
    public void setLocationParam(double lat, double lon) {
        // The arguments come latitude first. Both values go unchanged into every later result
        // until set again.
        this.lon = lon;
        this.lat = lat;
    }

    public void startVoiceNlp() {
        // Null when registerAIUI was not called, found no service, or onDestroy has run.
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

    /**
     * After this, registerAIUI must run again before startVoiceNlp does anything. With the
     * listener cleared it also reports nothing.
     */
    public void onDestroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        listener = null;
    }
}
