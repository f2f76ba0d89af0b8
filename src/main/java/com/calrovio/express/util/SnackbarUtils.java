package com.calrovio.express.util;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Small wrapper for building a Snackbar: SnackbarUtils.Short(view, text).shortContent().show().
 */
public final class SnackbarUtils {
    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * A Snackbar shown for a short time.
     */
    public static SnackbarUtils Short(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    /**
     * Keeps the message to one line.
     */
    public SnackbarUtils shortContent() {
        TextView text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setMaxLines(1);
        }
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
