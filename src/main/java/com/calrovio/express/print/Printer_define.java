package com.calrovio.express.print;

/**
 * Settings shared by the JQ (JPL) label printers.
 */
public class Printer_define {

    /**
     * Printer models, with the printable width of their print head in dots (8 dots per mm).
     */
    public enum PRINTER_MODEL {
        JLP351(576);

        public final int maxWidth;

        PRINTER_MODEL(int maxWidth) {
            this.maxWidth = maxWidth;
        }
    }

    /**
     * Horizontal alignment of text between a start and an end x.
     */
    public enum ALIGN {
        LEFT,
        CENTER
    }
}
