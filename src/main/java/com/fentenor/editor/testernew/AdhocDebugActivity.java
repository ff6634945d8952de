/*
 * Builds the debug screen in code: a status line and three buttons. Joining opens
 * AdhocCaptureActivity. Leaving calls AdhocEditorUtils.exitDebugExperiment, whose callbacks write
 * their progress into the status line. The editor button flips AdhocEditorUtils' editing flag and
 * relabels itself from that flag. The status line starts with the client id, and later messages
 * replace it.
 */
package com.fentenor.editor.testernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenor.ClientIdManager;
import com.fentenor.editor.AdhocEditorUtils;
import com.fentenor.editor.IAdhocDebug;
import com.fentenor.elrito.AdhocTracker;

/**
 * The SDK's debug screen, opened from its float window: shows this client's id and the editor
 * switch, joins a debug experiment by QR code (AdhocCaptureActivity) and leaves all of them.
 */
public class AdhocDebugActivity extends Activity {
    private TextView statusView;
    /**
     * Its label is always set from AdhocEditorUtils.isEditing(), never from a local flag, so it
     * shows the actual state.
     */
    private Button editorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        layout.addView(statusView);

        Button scanButton = new Button(this);
        scanButton.setText("Join debug experiment");
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture screen closes itself once the join succeeds, which brings the user
                // back here.
                startActivity(new Intent(AdhocDebugActivity.this, AdhocCaptureActivity.class));
            }
        });
        layout.addView(scanButton);

        Button exitButton = new Button(this);
        exitButton.setText("Leave debug experiments");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdhocEditorUtils.exitDebugExperiment(exitListener);
            }
        });
        layout.addView(exitButton);

        editorButton = new Button(this);
        editorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again after it is set, so the label follows what setEditing
                // actually kept.
                AdhocEditorUtils.setEditing(!AdhocEditorUtils.isEditing());
                showEditorState();
            }
        });
        layout.addView(editorButton);
        setContentView(layout);

        // Called on the UI thread; runOnUiThread then runs the update at once instead of posting
        // it.
        showStatus("Client id: " + ClientIdManager.getInstance(AdhocTracker.sAdhocContext).getClientId());
        showEditorState();
    }

    private void showEditorState() {
        editorButton.setText(AdhocEditorUtils.isEditing() ? "Visual editor: on" : "Visual editor: off");
    }

    private void showStatus(final String text) {
        // Posts the update because exitListener's callbacks may come from the HTTP thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    /**
     * Each of its messages overwrites the client id shown in the status line.
     */
    private final IAdhocDebug exitListener = new IAdhocDebug() {
        @Override
        public void onStart() {
            showStatus("Leaving debug experiments...");
        }

        @Override
        public void onSuccess(String body) {
            // The body is not read; any success counts as having left every debug experiment.
            showStatus("Left all debug experiments.");
        }

        @Override
        public void onFailed(String message) {
            // The failure text arrives ready to show, starting with "AdhocDebugError\n".
            showStatus(message);
        }
    };
}
