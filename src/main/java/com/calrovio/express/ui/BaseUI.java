/*
 * Hooks a screen supplies: its layout and three setup steps.
 */
package com.calrovio.express.ui;

import android.support.annotation.LayoutRes;

public interface BaseUI {
    @LayoutRes
    int getLayout();

    void init();

    void initView();

    void initListener();
}
