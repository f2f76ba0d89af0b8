package com.calrovio.express.print.printjlp;

import com.calrovio.express.print.JQPrinter;

import java.io.ByteArrayOutputStream;

/**
 * The JPL page-mode command set of the JQ label printers. A label is drawn on a page (page.start),
 * with lines and boxes (graphic), text and images, then printed (page.print); feedNextLabelBegin
 * moves the paper to the start of the next label.
 *
 * Every command is 0x1A, an opcode byte, a sub-command byte and its parameters; coordinates and
 * sizes are 16-bit little-endian dots (8 dots per mm), measured from the page's top-left corner.
 * Each method sends its command at once and returns whether the printer took it.
 */
public class JPL {

    public enum COLOR {
        Black(1);

        final int code;

        COLOR(int code) {
            this.code = code;
        }
    }

    public enum ROTATE {
        x0(0);

        final int code;

        ROTATE(int code) {
            this.code = code;
        }
    }

    public final Page page;
    public final Graphic graphic;
    public final Text text;
    public final Image image;

    private final JQPrinter printer;

    public JPL(JQPrinter printer) {
        this.printer = printer;
        this.page = new Page(this);
        this.graphic = new Graphic(this);
        this.text = new Text(this);
        this.image = new Image(this);
    }

    /**
     * Feeds the paper until the gap mark, so the next label starts at the print head.
     */
    public boolean feedNextLabelBegin() {
        return send(new Command(0x0C, 0x00).bytes());
    }

    boolean send(byte[] command) {
        return printer.write(command);
    }

    /**
     * Builds one page command: 0x1A, opcode, sub-command, then the appended parameters (the JQ
     * printers and the LPK130 share this page language).
     */
    public static class Command {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Command(int opcode, int sub) {
            out.write(0x1A);
            out.write(opcode);
            out.write(sub);
        }

        /** A 16-bit little-endian value; negative values are sent as 0. */
        public Command u16(int value) {
            int v = Math.max(0, Math.min(0xFFFF, value));
            out.write(v & 0xFF);
            out.write((v >> 8) & 0xFF);
            return this;
        }

        public Command u8(int value) {
            out.write(value & 0xFF);
            return this;
        }

        public Command raw(byte[] data) {
            out.write(data, 0, data.length);
            return this;
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }
}
