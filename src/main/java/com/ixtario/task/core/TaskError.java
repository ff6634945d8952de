package com.ixtario.task.core;

/**
 * Outcome of a request to the task server: code 0 is success, 1101-1105 network errors, 1202 a
 * reply that is no valid JSON, 1203 any other failure, otherwise the HTTP status.
 */
public class TaskError {
    public final int code;
    public final String msg;

    public TaskError(int code) {
        this(code, "");
    }

    public TaskError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "TaskError{code=" + code + ", msg='" + msg + "'}";
    }
}
