package com.calrovio.express.ui;

/**
 * A fragment that may handle the back key itself; true means it did.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
