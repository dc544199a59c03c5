/*
 * Shows a title above an editable text box with a microphone button beside it. Clicking the button
 * starts speech recognition through SpeechUtil against the hosting Activity, and each recognised
 * result is appended to the box rather than replacing it. The getters and setters pass straight
 * through to the inner views. setShowStyle turns the view into a fixed display.
 */
package com.welvevo.farmmanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.util.SpeechUtil;

/**
 * A titled text box with a microphone button: recognised speech is appended to the text.
 */
public class VoiceInputView extends LinearLayout {

    /**
     * Public so that screens and tests can reach the box directly, as well as through getText and
     * setText.
     */
    public EditText etVoiceInput;
    private TextView titleView;
    private ImageButton voiceButton;

    public VoiceInputView(Context context) {
        super(context);
        initView();
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_input, this, true);
        titleView = (TextView) findViewById(R.id.tv_voice_title);
        etVoiceInput = (EditText) findViewById(R.id.et_voice_input);
        voiceButton = (ImageButton) findViewById(R.id.ib_voice_pic);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition needs an Activity, not just any Context, so the hosting Activity is
                // looked up anew on each click.
                SpeechUtil.startRecognition(findActivity(), new SpeechUtil.ResultCallback() {
                    @Override
                    public void onResult(String text) {
                        // Each result is added after the existing text. Two results, "浇水" and then
                        // "两次", leave the box reading "浇水两次".
                        etVoiceInput.append(text);
                        etVoiceInput.requestFocus();
                        // Moves the cursor to the end of the text, just after the appended result,
                        // so that typing continues from there.
                        etVoiceInput.setSelection(etVoiceInput.length());
                    }
                });
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. It assumes the view was created
     * under an Activity's context. Any context in the chain that is neither an Activity nor a
     * ContextWrapper makes the cast fail.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public String getText() {
        return etVoiceInput.getText().toString();
    }

    public void setText(String text) {
        etVoiceInput.setText(text);
    }

    public String getHint() {
        return etVoiceInput.getHint().toString();
    }

    public void setHint(String hint) {
        etVoiceInput.setHint(hint);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Read-only display of the given text: the box can no longer be edited and the microphone
     * is hidden.
     */
    public void setShowStyle(String text) {
        etVoiceInput.setText(text);
        // The text stays visible but can no longer take focus. Hiding the button also stops any
        // new recognition from starting.
        etVoiceInput.setFocusable(false);
        voiceButton.setVisibility(GONE);
    }
}
