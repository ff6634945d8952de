// Stand-in for the Getui push SDK's BindAliasCmdMessage (push service not available): the result of binding an alias.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private String code;

    public String getCode() {
        return code;
    }
}
