package com.rendator.support.thirdparty.luban;

import com.rendator.common.utils.Utils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Compresses an image into the app's cache before upload. Every image is written anew there,
 * so the caller may delete the result without touching the original.
 */
public final class LubanAgent {

    private static final String DIR = "luban";

    private LubanAgent() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void compress(File file, OnCompressListener listener) {
        File dir = new File(Utils.getApp().getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Luban.with(Utils.getApp())
                .load(file)
                .ignoreBy(0)
                .setTargetDir(dir.getAbsolutePath())
                .setCompressListener(listener)
                .launch();
    }
}
