/*
 * Contract for a message handler that can be linked to a next handler of the same message type.
 */
package com.calrovio.express.model.message;

import android.app.Activity;

import java.util.List;

public interface IMessge<T> {
    List<String> getType();

    void operation(T arg, Activity activity);

    void setJpushType(IMessge<T> jpushType);
}
