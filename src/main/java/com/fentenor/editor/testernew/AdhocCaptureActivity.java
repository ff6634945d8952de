/*
 * Builds its small form in code. The Join button sends the trimmed text to
 * AdhocEditorUtils.intoDebugExperiment with joinListener. The listener's callbacks may arrive off
 * the main thread, so every view update and the final finish are posted with runOnUiThread. On
 * failure the message stays on screen and the user can try again.
 */
package com.fentenor.editor.testernew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenor.editor.AdhocEditorUtils;
import com.fentenor.editor.IAdhocDebug;

/**
 * Takes the code of a debug experiment's QR code (typed in, this build has no camera scanner) and
 * puts this client into that experiment; closes once the server accepted it.
 */
public class AdhocCaptureActivity extends Activity {
    /**
     * Set in onCreate; the listener writes each progress or failure message here.
     */
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeView = new EditText(this);
        codeView.setHint("QR code");
        layout.addView(codeView);
        Button joinButton = new Button(this);
        joinButton.setText("Join");
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdhocEditorUtils.intoDebugExperiment(codeView.getText().toString().trim(), joinListener);
            }
        });
        layout.addView(joinButton);
        statusView = new TextView(this);
        layout.addView(statusView);
        setContentView(layout);
    }

    private void showStatus(final String text) {
        // Callbacks arrive on the HTTP thread, and the TextView may be touched only on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    /**
     * As a field initializer, this listener exists before onCreate runs, so any click has a
     * listener to pass.
     */
    private final IAdhocDebug joinListener = new IAdhocDebug() {
        @Override
        public void onStart() {
            showStatus("Joining...");
        }

        @Override
        public void onSuccess(String body) {
            // The response body is ignored; success only closes the screen, which returns to the
            // screen below it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @Override
        public void onFailed(String message) {
            showStatus(message);
        }
    };
}
