// Stand-in for robinx BlurView's JavaBoxBlurProcessor (not served): blurs a bitmap with a box blur (a horizontal then a vertical running-mean pass, twice).
package net.robinx.lib.blurview.processor;

import android.graphics.Bitmap;

public enum JavaBoxBlurProcessor {

    INSTANCE;

    /** Returns a blurred copy of {@code original}; {@code radius} is the half-width of the box in pixels. */
    public Bitmap process(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 2; pass++) {
                blurLines(pixels, buffer, width, height, radius, true);
                blurLines(buffer, pixels, width, height, radius, false);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Running mean over each row (horizontal) or each column, edges clamped. */
    private static void blurLines(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int step = horizontal ? 1 : width;
            long a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
