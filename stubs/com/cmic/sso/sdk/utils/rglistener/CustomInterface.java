// Stand-in for the China Mobile SSO SDK's CustomInterface (carrier one-key login not available here): click callback of a custom auth-page view.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
