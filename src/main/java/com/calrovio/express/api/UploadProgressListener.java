package com.calrovio.express.api;

/**
 * Told how far an upload has got (see ProgressRequestBody).
 */
public interface UploadProgressListener {
    void onProgress(long currentBytesCount, long totalBytesCount);
}
