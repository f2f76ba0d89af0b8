package com.calrovio.express.print.printjlp;

import com.calrovio.express.print.Printer_define;

import java.io.UnsupportedEncodingException;

/**
 * Text commands. Text is sent in GBK and drawn with the printer's font, fontHeight dots high; a
 * Chinese character is fontHeight dots wide and an ASCII one half that, times the enlargement.
 */
public class Text {

    public enum TEXT_ENLARGE {
        x1(1),
        x2(2);

        final int factor;

        TEXT_ENLARGE(int factor) {
            this.factor = factor;
        }
    }

    private final JPL jpl;

    Text(JPL jpl) {
        this.jpl = jpl;
    }

    /**
     * Draws one line of text with its top at y. LEFT starts it at startX; CENTER centres it
     * between startX and endX (starting at startX when it is wider than that). Command 1A 54 01,
     * x, y, fontHeight, style flags, GBK text, 0x00. Style flags: bit 0 bold, 1 underline,
     * 2 reverse (white on black), 3 strike-through, bits 4-7 width enlargement - 1, bits 8-11
     * height enlargement - 1, bits 12-13 rotation. A null text is drawn as "".
     */
    public boolean drawOut(Printer_define.ALIGN align, int startX, int endX, int y, String text,
                           int fontHeight, boolean bold, boolean underline, boolean reverse,
                           boolean deleteLine, TEXT_ENLARGE widthEnlarge, TEXT_ENLARGE heightEnlarge,
                           JPL.ROTATE rotate) {
        String content = text == null ? "" : text;
        int x = startX;
        if (align == Printer_define.ALIGN.CENTER) {
            int width = measure(content, fontHeight) * widthEnlarge.factor;
            x = startX + Math.max(0, (endX - startX - width) / 2);
        }
        int flags = (bold ? 1 : 0)
                | (underline ? 1 << 1 : 0)
                | (reverse ? 1 << 2 : 0)
                | (deleteLine ? 1 << 3 : 0)
                | ((widthEnlarge.factor - 1) & 0x0F) << 4
                | ((heightEnlarge.factor - 1) & 0x0F) << 8
                | (rotate.code & 0x03) << 12;
        byte[] encoded;
        try {
            encoded = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            encoded = content.getBytes();
        }
        return jpl.send(new JPL.Command(0x54, 0x01).u16(x).u16(y).u16(fontHeight).u16(flags)
                .raw(encoded).u8(0x00).bytes());
    }

    /**
     * Width in dots of the text at enlargement 1.
     */
    private static int measure(String text, int fontHeight) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? fontHeight / 2 : fontHeight;
        }
        return width;
    }
}
