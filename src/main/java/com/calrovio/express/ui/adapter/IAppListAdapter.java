/*
 * Contract for adapters whose items can be replaced, appended and counted.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;

import java.util.List;

public interface IAppListAdapter<T> {

    void setData(@Nullable List<T> data);

    void addData(List<T> data);

    int getItemCount();
}
