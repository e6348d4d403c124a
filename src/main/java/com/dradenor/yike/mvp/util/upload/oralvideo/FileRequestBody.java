/*
 * Sends a file as an HTTP request body through the zyb.okhttp3 RequestBody API and reports upload
 * progress. The length comes from the file and the type from the media-type string given to the
 * constructor. writeTo copies the file into the sink a chunk at a time, flushing and telling the
 * listener the running total after each chunk. Each overridden method first asks PatchProxy and
 * returns its result instead when it reports one as supported.
 */
package com.dradenor.yike.mvp.util.upload.oralvideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import zyb.okhttp3.MediaType;
import zyb.okhttp3.RequestBody;

/**
 * 描述: 上传文件body
 */

public class FileRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected File file;
    protected String mediaType;
    /**
     * Must be non-null by the time writeTo runs, since writeTo calls it with no null check.
     */
    protected ProgressListener progressListener;

    public FileRequestBody(File file, String mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        progressListener = listener;
    }

    @Override
    public long contentLength() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50869, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        // Matches the bytes writeTo sends only while the file is unchanged between the two calls.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50870, new Class[0], MediaType.class);
        if (proxy.isSupported) {
            return (MediaType) proxy.result;
        }
        return MediaType.O00000Oo(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchProxy.proxy(new Object[]{sink}, this, changeQuickRedirect, false, 50871, new Class[]{BufferedSink.class}, Void.TYPE).isSupported) {
            return;
        }
        long written = 0;
        Source source = null;
        try {
            source = Okio.source(file);
            long read;
            // Each read moves at most 2048 bytes and returns -1 at end of file. For a 5000-byte
            // file the listener usually sees 2048, 4096 and then 5000.
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                written += read;
                // Flushing each chunk pushes it on before the count is reported, so progress
                // follows bytes handed onward rather than bytes left in the buffer.
                sink.flush();
                progressListener.onProgress(written);
            }
        } finally {
            // Runs even when opening or reading throws, so source may still be null here.
            zyb.okhttp3.O000000o.O00000o0_2.O000000o(source);
        }
    }

    /**
     * 进度监听
     */
    public interface ProgressListener {
        void onProgress(long current);
    }
}
