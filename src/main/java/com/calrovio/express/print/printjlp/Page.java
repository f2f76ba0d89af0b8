package com.calrovio.express.print.printjlp;

/**
 * Page commands: a page is the area a label is drawn on before it is printed.
 */
public class Page {

    public enum PAGE_ROTATE {
        x0(0);

        final int code;

        PAGE_ROTATE(int code) {
            this.code = code;
        }
    }

    private final JPL jpl;

    Page(JPL jpl) {
        this.jpl = jpl;
    }

    /**
     * Starts a new, blank page of width x height dots whose top-left corner is at (left, top) of
     * the print area. Command 1A 5B 01, left, top, width, height, rotate.
     */
    public boolean start(int left, int top, int width, int height, PAGE_ROTATE rotate) {
        return jpl.send(new JPL.Command(0x5B, 0x01).u16(left).u16(top).u16(width).u16(height)
                .u8(rotate.code).bytes());
    }

    /**
     * Ends the page (1A 5D 00) and prints it once (1A 4F 00).
     */
    public boolean print() {
        boolean ended = jpl.send(new JPL.Command(0x5D, 0x00).bytes());
        return ended && jpl.send(new JPL.Command(0x4F, 0x00).bytes());
    }
}
