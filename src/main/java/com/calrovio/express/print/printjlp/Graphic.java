package com.calrovio.express.print.printjlp;

/**
 * Line and box commands.
 */
public class Graphic {
    private final JPL jpl;

    Graphic(JPL jpl) {
        this.jpl = jpl;
    }

    /**
     * A straight line from (x0, y0) to (x1, y1), width dots thick. Command 1A 5C 01.
     */
    public boolean line(int x0, int y0, int x1, int y1, int width, JPL.COLOR color) {
        return jpl.send(new JPL.Command(0x5C, 0x01).u16(x0).u16(y0).u16(x1).u16(y1).u16(width)
                .u8(color.code).bytes());
    }

    /**
     * The outline of the box with corners (left, top) and (right, bottom), width dots thick.
     * Command 1A 26 01.
     */
    public boolean rect(int left, int top, int right, int bottom, int width, JPL.COLOR color) {
        return jpl.send(new JPL.Command(0x26, 0x01).u16(left).u16(top).u16(right).u16(bottom).u16(width)
                .u8(color.code).bytes());
    }
}
