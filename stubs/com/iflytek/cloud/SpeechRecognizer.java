// Stand-in for the iFlytek speech SDK's SpeechRecognizer: hands dictation on to android.speech.SpeechRecognizer.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** Init code when the device has no speech recognition service. */
    private static final int ERROR_ENGINE_UNAVAILABLE = 21001;
    /** Error code for "no speech heard", which callers check for. */
    private static final int ERROR_NO_SPEECH = 10118;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private android.speech.SpeechRecognizer platform;
    private RecognizerListener listener;
    private byte[] lastBuffer = new byte[0];

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer(context);
        recognizer.onMain(new Runnable() {
            @Override
            public void run() {
                recognizer.platform = android.speech.SpeechRecognizer.createSpeechRecognizer(recognizer.context);
                recognizer.platform.setRecognitionListener(recognizer.new Bridge());
                if (initListener != null) {
                    boolean available = android.speech.SpeechRecognizer.isRecognitionAvailable(recognizer.context);
                    initListener.onInit(available ? ErrorCode.SUCCESS : ERROR_ENGINE_UNAVAILABLE);
                }
            }
        });
        return recognizer;
    }

    public void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        lastBuffer = new byte[0];
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // Of the stored parameters, only language, engine type and vad_eos reach the platform
        // intent. Others such as accent, vad_bos, asr_ptt, audio_format or asr_audio_path are kept
        // but have no effect, unlike the iFlytek SDK, which acts on them (for example, it saves
        // the audio to asr_audio_path).
        String language = params.get(SpeechConstant.LANGUAGE);
        if (language != null) {
            // "zh_cn" -> "zh-CN"
            String[] parts = language.split("_");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    parts.length > 1 ? parts[0] + "-" + parts[1].toUpperCase() : parts[0]);
        }
        String engine = params.get(SpeechConstant.ENGINE_TYPE);
        if (engine != null) {
            intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, !SpeechConstant.TYPE_CLOUD.equals(engine));
        }
        String eos = params.get(SpeechConstant.VAD_EOS);
        if (eos != null) {
            try {
                intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Long.parseLong(eos));
            } catch (NumberFormatException ignored) {
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.startListening(intent);
                }
            }
        });
        // Always returns SUCCESS, even when no platform recognizer exists and nothing starts. The
        // iFlytek SDK returns a nonzero error code when listening cannot start.
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.stopListening();
                }
            }
        });
    }

    public void cancel() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.cancel();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.destroy();
                    platform = null;
                }
            }
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Builds iFlytek's dictation JSON: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"text"}]}]}. */
    private static String toIatJson(String text, int sn, boolean last) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SpeechError toSpeechError(int platformError) {
        switch (platformError) {
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                return new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦");
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
                return new SpeechError(20000 + platformError, "网络错误，请检查网络连接");
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return new SpeechError(20000 + platformError, "网络连接超时");
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
                return new SpeechError(20000 + platformError, "录音失败");
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return new SpeechError(20000 + platformError, "没有录音权限");
            case android.speech.SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return new SpeechError(20000 + platformError, "识别引擎忙，请稍后再试");
            case android.speech.SpeechRecognizer.ERROR_SERVER:
                return new SpeechError(20000 + platformError, "识别服务出错");
            default:
                return new SpeechError(20000 + platformError, "语音识别出错");
        }
    }

    /** Passes the platform's callbacks on to the current RecognizerListener. */
    private class Bridge implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle bundle) {
            if (listener != null) {
                listener.onBeginOfSpeech();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (listener != null) {
                // rmsdB runs roughly from -2 to 10; iFlytek volumes run from 0 to 30.
                int volume = Math.max(0, Math.min(30, Math.round((rmsdB + 2f) * 2.5f)));
                // The bytes passed are the last buffer the platform delivered, or an empty array,
                // because platform recognizers need not deliver audio at all. iFlytek passes
                // recorded audio with each volume update.
                listener.onVolumeChanged(volume, lastBuffer);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            if (buffer != null) {
                lastBuffer = buffer;
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public void onError(int error) {
            if (listener != null) {
                listener.onError(toSpeechError(error));
            }
        }

        @Override
        public void onResults(Bundle results) {
            if (listener == null) {
                return;
            }
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0);
            // Each session gives one final result with isLast true, built from the top platform
            // match, with empty text when there is none. Partial results are dropped, whereas
            // iFlytek delivers dictation over several onResult calls, the earlier ones with isLast
            // false.
            listener.onResult(new RecognizerResult(toIatJson(text, 1, true)), true);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            if (listener != null) {
                listener.onEvent(eventType, 0, 0, params);
            }
        }
    }
}
