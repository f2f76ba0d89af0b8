/*
 * Streams a file as an OkHttp request body in chunks of up to 8 KiB. After each chunk is written
 * to the sink, it tells the listener the running byte count and the file's length. The length is
 * read from the file at call time, so the total is the file's size when writeTo starts, and the
 * listener runs on whichever thread writes the body.
 */
package com.calrovio.express.api;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file request body that reports each written chunk to an UploadProgressListener (bytes sent so
 * far, total bytes).
 */
public class ProgressRequestBody extends RequestBody {
    private static final int CHUNK = 8 * 1024;

    private final MediaType contentType;
    private final File file;
    private final UploadProgressListener listener;

    private ProgressRequestBody(MediaType contentType, File file, UploadProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    public static ProgressRequestBody create(MediaType contentType, File file, UploadProgressListener listener) {
        return new ProgressRequestBody(contentType, file, listener);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long read;
            // read returns at most CHUNK bytes, or -1 at end of file. If every read fills its
            // chunk, a 20,000 byte file reports 8192, 16384 and then 20000, each out of 20000.
            while ((read = source.read(buffer, CHUNK)) != -1) {
                sink.write(buffer, read);
                written += read;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        }
    }
}
