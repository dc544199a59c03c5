/*
 * Checks that recognised speech from the microphone button is appended to the text already in a
 * VoiceInputView. Robolectric's shadow speech recognizer stands in for a real recognition service.
 */
package com.welvevo.farmmanager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputViewTest {

    /** The microphone starts a recognition; the recognised text is appended to what was typed. */
    @Test
    public void recognisedSpeechIsAppended() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants recording up front, so the test runs the path where recording is already allowed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceInputView view = new VoiceInputView(activity);
        activity.setContentView(view);
        view.setText("浇水");

        activity.findViewById(com.welvevo.farmmanager.R.id.ib_voice_pic).performClick();
        // Runs what the click posted, so that a recognizer exists for getLatestSpeechRecognizer to
        // return.
        ShadowLooper.idleMainLooper();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("两小时", "两消失")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);

        // Of the two candidates, only the first is expected to be appended.
        assertEquals("浇水两小时", view.getText());
    }
}
