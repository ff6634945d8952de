package com.fentenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a stretchable drawable of a downloaded ".9.png". Such a file is not compiled, so its
 * stretch and padding marks are still the black pixels of its 1-pixel border: they are read into
 * a nine-patch chunk and the border is cut off.
 */
public class NinePatchFactory {
    private static final int NO_COLOR = 0x00000001;

    public static Drawable createNinePatchDrawable(Context context, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), srcName);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        List<Integer> xDivs = readMarks(bitmap, true, 0, width);
        List<Integer> yDivs = readMarks(bitmap, false, 0, height);
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        // The bottom row and right column mark the content area; no mark means no padding.
        List<Integer> xPadding = readMarks(bitmap, true, height - 1, width);
        List<Integer> yPadding = readMarks(bitmap, false, width - 1, height);
        Rect padding = new Rect();
        if (!xPadding.isEmpty()) {
            padding.left = xPadding.get(0);
            padding.right = width - 2 - xPadding.get(xPadding.size() - 1);
        }
        if (!yPadding.isEmpty()) {
            padding.top = yPadding.get(0);
            padding.bottom = height - 2 - yPadding.get(yPadding.size() - 1);
        }
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        return new NinePatchDrawable(context.getResources(), content, buildChunk(xDivs, yDivs, padding),
                padding, srcName);
    }

    /**
     * Start and end (exclusive), in the coordinates of the image without its border, of each run
     * of black pixels along the top row (or left column) or the line at the given offset.
     */
    private static List<Integer> readMarks(Bitmap bitmap, boolean horizontal, int line, int length) {
        List<Integer> marks = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            boolean black = pixel == Color.BLACK;
            if (black != inRun) {
                marks.add(i - 1);
                inRun = black;
            }
        }
        if (inRun) {
            marks.add(length - 2);
        }
        return marks;
    }

    /**
     * The serialized chunk the framework reads: flags, counts, padding, divs, one color per region.
     */
    private static byte[] buildChunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + (xDivs.size() + yDivs.size() + colors) * 4)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
