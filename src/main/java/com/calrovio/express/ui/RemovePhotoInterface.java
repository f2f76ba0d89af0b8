/*
 * Callback for removing a photo identified by its URI string.
 */
package com.calrovio.express.ui;

public interface RemovePhotoInterface {
    void removePhoto(String imgUri);
}
