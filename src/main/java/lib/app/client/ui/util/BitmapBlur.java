/*
 * Blurs a bitmap on the CPU with two one-dimensional box passes over an int array of ARGB pixels:
 * fastBlur reads the pixels, runs blurLines along rows then along columns, and writes the result
 * into a new ARGB_8888 bitmap.
 */
package lib.app.client.ui.util;

import android.graphics.Bitmap;

import lib.app.common.logging.BaseLogger;

/** A software blur, for devices without RenderScript. */
public class BitmapBlur {
    public static final BaseLogger LOGGER = new BaseLogger("BitmapBlur");

    /** A box blur of the given radius, across then down; the source is left as it is. */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass: height lines of width pixels, step 1 (rows); second: width lines of height
        // pixels, lineStep 1 and step width (columns); in a width-4 image, row 2 column 1 is index
        // 9 in both passes.
        pixels = blurLines(blurLines(pixels, height, width, width, 1, radius), width, height, 1, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each channel of each pixel with the pixels up to radius away along its line; a line's
     * end pixels stand in for those past its ends.
     */
    public static int[] blurLines(int[] in, int lines, int length, int lineStep, int step, int radius) {
        // A fresh output array means every read in a pass sees that pass's unblurred input.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // Sums restart for each pixel, so each one costs 2*radius+1 reads rather than a
                // running window.
                int[] sums = new int[4];
                for (int k = i - radius; k <= i + radius; k++) {
                    // Clamping k repeats the end pixels: with radius 1 and channel values 10, 20,
                    // 60, the first pixel sums 10+10+20 and the last 20+60+60.
                    int pixel = in[line * lineStep + Math.max(0, Math.min(length - 1, k)) * step];
                    // c runs from the low byte up, so blue, green, red and alpha are summed apart,
                    // alpha included.
                    for (int c = 0; c < 4; c++) sums[c] += (pixel >>> (8 * c)) & 0xFF;
                }
                int pixel = 0;
                // Integer division truncates (40/3 gives 13, 140/3 gives 46); each average fits
                // its byte, so no channel spills into the next.
                for (int c = 0; c < 4; c++) pixel |= sums[c] / (2 * radius + 1) << (8 * c);
                out[line * lineStep + i * step] = pixel;
            }
        }
        return out;
    }
}
