package com.calrovio.express.util;

import com.calrovio.express.BuildConfig;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Order;

/**
 * Shared constants: Intent extra keys, and the developer switch for debug shortcuts.
 */
public final class Constants {
    /** Extra key of an Order passed between screens. */
    public static final String ORDERS = Order.class.getName();
    /** Extra key of an Address passed between screens. */
    public static final String ADDRESS = Address.class.getName();

    /** Developers with personal debug shortcuts. */
    public enum Developer {
        GongZhiHui
    }

    private Constants() {
    }

    /**
     * True only in a debug build whose system property "calrovio.developer" names this developer.
     */
    public static boolean isDebugBy(Developer developer) {
        return BuildConfig.DEBUG && developer.name().equals(System.getProperty("calrovio.developer"));
    }
}
