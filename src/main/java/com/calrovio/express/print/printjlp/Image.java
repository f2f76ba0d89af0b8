package com.calrovio.express.print.printjlp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Image commands: one-bit images, one bit per dot, rows of whole bytes, leftmost dot in the high
 * bit, 1 = black.
 */
public class Image {

    public enum IMAGE_ROTATE {
        x0(0);

        final int code;

        IMAGE_ROTATE(int code) {
            this.code = code;
        }
    }

    private final JPL jpl;

    Image(JPL jpl) {
        this.jpl = jpl;
    }

    /**
     * Turns a bitmap into image data, row by row: a pixel is black when its brightness (0-255,
     * with transparency counted as white) is below threshold. Each row takes (width + 7) / 8
     * bytes; the unused bits at a row's end are 0.
     */
    public byte[] CovertImageHorizontal(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[bytesPerRow * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int alpha = Color.alpha(pixel);
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Blend over white, so transparent pixels stay blank.
                int brightness = (gray * alpha + 255 * (255 - alpha)) / 255;
                if (brightness < threshold) {
                    data[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    /**
     * Draws image data of width x height dots with its top-left corner at (x, y). reverse swaps
     * black and white; enlargeX and enlargeY scale it up (0 or 1 = actual size). Command 1A 21 01,
     * x, y, width, height, flags (bit 0 reverse, bits 1-2 rotation, bits 4-7 enlargeX, bits 8-11
     * enlargeY), then the data.
     */
    public boolean drawOut(int x, int y, int width, int height, byte[] data, boolean reverse,
                           IMAGE_ROTATE rotate, int enlargeX, int enlargeY) {
        int expected = (width + 7) / 8 * height;
        if (data == null || data.length < expected) {
            return false;
        }
        int flags = (reverse ? 1 : 0)
                | (rotate.code & 0x03) << 1
                | (Math.max(1, enlargeX) & 0x0F) << 4
                | (Math.max(1, enlargeY) & 0x0F) << 8;
        byte[] body = data.length == expected ? data : java.util.Arrays.copyOf(data, expected);
        return jpl.send(new JPL.Command(0x21, 0x01).u16(x).u16(y).u16(width).u16(height).u16(flags)
                .raw(body).bytes());
    }
}
