// Stand-in for the Getui push SDK's GTNotificationMessage (push service not available): a notification message.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    private String taskId;
    private String messageId;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
