/*
 * Callback interface that reports a progress percentage as a float.
 */
package com.calrovio.express.widget;

/**
 * 回调百分比
 *
 */
public interface PercentCallback {
    void onPercent(float fPrecent);
}
