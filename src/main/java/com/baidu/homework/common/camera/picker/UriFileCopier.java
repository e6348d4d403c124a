package com.baidu.homework.common.camera.picker;

import android.content.Context;
import android.net.Uri;

import com.baidu.homework.common.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriFileCopier {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies the content behind the uri into the file, then fixes the image orientation.
     * Throws IllegalStateException when the copy fails.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) {
        if (PatchProxy.proxy(new Object[]{context, uri, file}, null, changeQuickRedirect, true, 5438, new Class[]{Context.class, Uri.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try {
            // Failures in any copy step are printed. The file is then removed, the
            // orientation pass is skipped and the caller gets an exception.
            if (!file.exists()) {
                file.createNewFile();
            }
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(file);
            FileUtils.copyStream(inputStream, outputStream);
            copied = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!copied) {
            file.delete();
            throw new IllegalStateException("Could not copy " + uri);
        }
        // Runs only after a complete copy. Its Uri result is dropped, so callers keep using the
        // same file path.
        try {
            ImageCompressor.compressImage(context, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
