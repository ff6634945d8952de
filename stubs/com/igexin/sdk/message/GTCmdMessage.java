// Stand-in for the Getui push SDK's GTCmdMessage (push service not available): the result of a push command.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
