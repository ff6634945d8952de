/*
 * Callback fired when the user picks one share platform entry.
 */
package com.rendator.support.modules.share.internal;

import com.rendator.support.modules.share.internal.model.info.SharePlatform;

public interface ShareItemClickListener {
    void onItemClick(SharePlatform info);
}
