/*
 * Produces a blurred ARGB_8888 copy of a bitmap and leaves the source unchanged. blur copies the
 * pixels into an int array and runs boxBlur along every row into a scratch array. It then runs
 * boxBlur along every column back into the first array and builds the new bitmap from it.
 */
package com.elrovel.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap effects.
 */
public class BitmapUtils {

    /**
     * A blurred copy of the bitmap: two box-blur passes (rows, then columns) of the given radius
     * in pixels.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The radius is rounded and held at 1 or more, so a radius of 0.3 still blurs with r = 1.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, r, 1, w);
        boxBlur(tmp, pixels, h, w, r, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with up to r neighbours on either side along lines of length len, keeping
     * running channel sums; step is the distance between neighbours, lineStep between lines' starts.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0, count = 0;
            // Seeds the window with pixels 0 to r-1. The loop below adds pixel i+r before writing
            // i, so each output averages pixels max(0,i-r) to min(len-1,i+r). With r=2 and len=5,
            // i=0 averages pixels 0..2 (count 3) and i=3 averages pixels 1..4 (count 4). The count
            // is never zero, because the window always holds pixel i.
            for (int k = 0; k < Math.min(len, r); k++) {
                int c = src[base + k * step];
                a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                count++;
            }
            for (int i = 0; i < len; i++) {
                if (i + r < len) {
                    int c = src[base + (i + r) * step];
                    a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    count++;
                }
                if (i - r - 1 >= 0) {
                    int c = src[base + (i - r - 1) * step];
                    a -= c >>> 24; red -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF;
                    count--;
                }
                dst[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
