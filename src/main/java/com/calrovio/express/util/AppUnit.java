package com.calrovio.express.util;

/**
 * Units the app shows next to its values.
 */
public enum AppUnit {
    Weight("kg");

    public final String value;

    AppUnit(String value) {
        this.value = value;
    }
}
