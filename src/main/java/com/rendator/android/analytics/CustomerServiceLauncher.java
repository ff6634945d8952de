/*
 * Opens the online customer service chat by routing to the app's web view page with a fixed title
 * and a chat page URL.
 */
package com.rendator.android.analytics;

import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

/**
 * Description: 启动客服界面
 */
public class CustomerServiceLauncher {

    public static void launch(){
        // The id from DataCenter.getUserId() is appended as the partnerId query value, so each
        // chat session carries the current user id.
        ARouterAgent.build("/app/webview_index")
                .withString("title", "在线客服")
                .withString("url", "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=1&partnerId=" + DataCenter.getUserId())
                .navigation();
    }
}
