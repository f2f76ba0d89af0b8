package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.calrovio.express.print.printjlp.JPL;

import java.io.UnsupportedEncodingException;

/**
 * LPK130 label printer (page mode). A label is built on a page: NFCP_createPage starts it, the
 * NFCP_Page_ methods draw text, lines and bitmaps on it, and NFCP_printPage prints it.
 *
 * Page commands are 0x1A, an opcode, a sub-command, then parameters; positions and sizes are
 * 16-bit little-endian dots (8 dots per mm) from the page's top-left corner. Like the other
 * printers, every method returns 0 on success or a negative error code.
 */
public class LPK130 extends Printer {
    private static final int ER_COMMRANGE = -3;
    /** Dot heights of font sizes 1 to 4. */
    private static final int[] FONT_HEIGHTS = {16, 24, 32, 48};

    public LPK130(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Starts a blank page of width x height dots. Command 1A 5B 01, 0, 0, width, height.
     */
    public int NFCP_createPage(int width, int height) {
        if (width <= 0 || height <= 0 || width > 0xFFFF || height > 0xFFFF) {
            return ER_COMMRANGE;
        }
        return sendCommand(command(0x5B, 0x01).u16(0).u16(0).u16(width).u16(height).bytes());
    }

    /**
     * Draws text with its top-left corner at (x, y). fontSize 1 to 4 picks a 16, 24, 32 or 48 dot
     * font (out of range: ER_COMMRANGE); rotate 0 to 3 turns it by 90° steps; bold is 0 or 1.
     * Command 1A 54 01, x, y, font height, flags (bit 0 bold, 1 underline, 2 reverse, bits 4-5
     * rotation), GB2312 text, 0x00.
     */
    public int NFCP_Page_setText(int x, int y, String text, int fontSize, int rotate, int bold,
                                 boolean underline, boolean reverse) throws UnsupportedEncodingException {
        if (fontSize < 1 || fontSize > FONT_HEIGHTS.length || rotate < 0 || rotate > 3) {
            return ER_COMMRANGE;
        }
        int flags = (bold == 1 ? 1 : 0)
                | (underline ? 1 << 1 : 0)
                | (reverse ? 1 << 2 : 0)
                | rotate << 4;
        byte[] content = (text == null ? "" : text).getBytes("GB2312");
        return sendCommand(command(0x54, 0x01).u16(x).u16(y).u16(FONT_HEIGHTS[fontSize - 1]).u16(flags)
                .raw(content).u8(0x00).bytes());
    }

    /**
     * Draws a line width dots thick from (x0, y0) to (x1, y1). Command 1A 5C 01, x0, y0, x1, y1,
     * width.
     */
    public int NFCP_Page_drawLine(int width, int x0, int y0, int x1, int y1) {
        if (width <= 0) {
            return ER_COMMRANGE;
        }
        return sendCommand(command(0x5C, 0x01).u16(x0).u16(y0).u16(x1).u16(y1).u16(width).bytes());
    }

    /**
     * Draws a bitmap with its top-left corner at (x, y). A pixel prints black when its
     * brightness, with transparency counted as white, is below half. Command 1A 21 01, x, y,
     * width, height, then (width + 7) / 8 bytes per row, leftmost dot in the high bit.
     */
    public int NFCP_Page_printBitmap(int x, int y, Bitmap bitmap) {
        if (bitmap == null) {
            return ER_COMMRANGE;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[bytesPerRow * height];
        int[] row = new int[width];
        for (int j = 0; j < height; j++) {
            bitmap.getPixels(row, 0, width, 0, j, width, 1);
            for (int i = 0; i < width; i++) {
                int pixel = row[i];
                int alpha = Color.alpha(pixel);
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                int brightness = (gray * alpha + 255 * (255 - alpha)) / 255;
                if (brightness < 128) {
                    data[j * bytesPerRow + i / 8] |= (byte) (0x80 >> (i % 8));
                }
            }
        }
        return sendCommand(command(0x21, 0x01).u16(x).u16(y).u16(width).u16(height).raw(data).bytes());
    }

    /**
     * Ends the page (1A 5D 00) and prints it: 1A 4F 01, rotate (0 to 3, 90° steps), copies (1 to
     * 255). The paper then stops at the start of the next label.
     */
    public int NFCP_printPage(int rotate, int copies) {
        if (rotate < 0 || rotate > 3 || copies < 1 || copies > 255) {
            return ER_COMMRANGE;
        }
        int result = sendCommand(command(0x5D, 0x00).bytes());
        if (result != 0) {
            return result;
        }
        return sendCommand(command(0x4F, 0x01).u8(rotate).u8(copies).bytes());
    }

    private static JPL.Command command(int opcode, int sub) {
        return new JPL.Command(opcode, sub);
    }
}
