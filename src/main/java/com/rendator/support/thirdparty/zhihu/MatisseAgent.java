package com.rendator.support.thirdparty.zhihu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Opens the media picker from a fragment and reads back what was picked.
 */
public final class MatisseAgent {

    public static final int REQUEST_CODE_CHOOSE = 0x1314;

    private MatisseAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void startActivity(Fragment fragment, Set<MimeType> mimeTypes, int maxCount) {
        Matisse.from(fragment)
                .choose(mimeTypes)
                .countable(true)
                .maxSelectable(Math.max(1, maxCount))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The picked items for a result of startActivity; empty for any other or a cancelled result.
     */
    public static List<Uri> getSelectedResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            return Matisse.obtainResult(data);
        }
        return Collections.emptyList();
    }
}
