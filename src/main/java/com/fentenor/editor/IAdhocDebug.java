package com.fentenor.editor;

/**
 * Receives the outcome of an AdhocEditorUtils request: onStart before it is sent, then the
 * response body or a failure message (starting with "AdhocDebugError\n"), on the HTTP thread.
 */
public interface IAdhocDebug {
    void onStart();

    void onSuccess(String body);

    void onFailed(String message);
}
