package com.fentenor;

/**
 * Answer to an HttpRequest: HTTP status and message, and the body text (read once).
 */
public class HttpResponse {
    private final int code;
    private final String message;
    private final Body body;
    private final Throwable error;

    HttpResponse(int code, String message, String text, Throwable error) {
        this.code = code;
        this.message = message;
        this.body = text == null ? null : new Body(text);
        this.error = error;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the request got no answer.
     */
    public Body getBody() {
        return body;
    }

    /**
     * Why a request failed, for the logs: the transport error, else the HTTP status and message.
     */
    public static String getErrorMessage(HttpResponse response) {
        if (response == null) {
            return "The http response is null.";
        }
        if (response.error != null) {
            return String.valueOf(response.error);
        }
        return response.code + " " + response.message;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
