// Stand-in for GSYVideoPlayer's RawDataSourceProvider (GSYVideoPlayer not served here): reads a raw/asset resource uri as random-access media bytes.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RawDataSourceProvider implements IMediaDataSource {

    private final AssetFileDescriptor descriptor;
    private final FileChannel channel;

    private RawDataSourceProvider(AssetFileDescriptor descriptor) throws IOException {
        this.descriptor = descriptor;
        this.channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
    }

    public static RawDataSourceProvider create(Context context, Uri uri) {
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            return fd == null ? null : new RawDataSourceProvider(fd);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads from the file on each call; GSYVideoPlayer's provider reads the whole resource into
     * memory once and serves every read from that copy.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= getSize()) {
            return -1;
        }
        int length = (int) Math.min(size, getSize() - position);
        return channel.read(ByteBuffer.wrap(buffer, offset, length), descriptor.getStartOffset() + position);
    }

    @Override
    public long getSize() {
        return descriptor.getLength();
    }

    @Override
    public void close() throws IOException {
        channel.close();
        descriptor.close();
    }
}
