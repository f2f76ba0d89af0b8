/*
 * View side of the presenter contract: a context and a fatal-error exit.
 */
package com.calrovio.express.ui;

import android.content.Context;

public interface BaseView {
    void initErrorQuit(String message);
    Context getContext();
}
