/*
 * Runs one speech recognition for an activity. It first checks the microphone permission and, when
 * missing, only starts the permission prompt. Otherwise it creates a recognizer bound to the
 * activity, starts free-form listening and acts only on final results or an error. Errors show a
 * toast and never reach the callback.
 */
package com.welvevo.farmmanager.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvevo.farmmanager.R;

import java.util.ArrayList;

/**
 * Voice input through the platform's speech recognizer. One recognition per call: the best
 * transcription goes to the callback, then the recognizer is released.
 */
public class SpeechUtil {

    /**
     * Request code of the permission prompt; the activity's onRequestPermissionsResult receives it
     * back.
     */
    private static final int REQUEST_RECORD_AUDIO = 1020;

    /**
     * Without the microphone permission it only asks for it; the user taps the voice button again
     * once it is granted.
     */
    public static void startRecognition(final Activity activity, final ResultCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The prompt is asynchronous, so returning here means this call starts no recognition
            // even if the user grants access.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
            return;
        }
        // A new recognizer per call, so no listener or session carries over between calls.
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        // Only onError and onResults do anything; the progress and partial-result callbacks are
        // left empty.
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Destroying on error as well as on results means each call holds its recognizer
                // only until the session ends.
                recognizer.destroy();
                ToastUtils.showToast(activity, activity.getString(R.string.voice_recognition_failed));
            }

            @Override
            public void onResults(Bundle results) {
                recognizer.destroy();
                // The platform orders the list by confidence, so index 0 is the best guess; a
                // missing or empty list ends the call silently.
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    callback.onResult(texts.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits dictation rather than short search phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    /**
     * Receives the single best transcription of a successful recognition, on the recognizer's
     * callback thread.
     */
    public interface ResultCallback {
        void onResult(String text);
    }
}
