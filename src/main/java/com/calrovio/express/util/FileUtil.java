package com.calrovio.express.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Files that the app's screens hand to each other.
 */
public class FileUtil {

    /**
     * The photo file that the OCR camera writes and the recogniser then reads: one fixed file in
     * the app's private files directory, overwritten by each new photo.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /** Closes a stream that may be null; a failed close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
