// Stand-in for the Getui push SDK's GTTransmitMessage (push service not available): a pass-through data message.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private String taskId;
    private String messageId;
    private byte[] payload;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
