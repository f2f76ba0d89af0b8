// Stand-in for Matisse's entry point: picks images through the platform picker (and camera) and reads the chosen Uris back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Photo file offered to the camera by the last forResult, used when the result carries no Uri. */
    static File pendingCaptureFile;
    static Uri pendingCaptureUri;
    /** maxSelectable of the last forResult: the picker hands back no more. */
    static int pendingMaxSelectable = 1;

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked Uris (at most maxSelectable): the result's clip data, else its data, else the camera photo just taken. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < pendingMaxSelectable; i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty() && pendingCaptureUri != null && pendingCaptureFile.length() > 0) {
            uris.add(pendingCaptureUri);
        }
        pendingCaptureFile = null;
        pendingCaptureUri = null;
        return uris;
    }
}
