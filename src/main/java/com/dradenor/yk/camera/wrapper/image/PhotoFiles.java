/*
 * Names and creates numbered photo files in the DirectoryManager pictures directory, and copies
 * content-URI data into such a file. createPhotoFile builds the name from "_aic_photo_%d.jpg" and
 * makes sure the file exists. copyUriToFile fills a file from a ContentResolver stream, then hands
 * its path to ImageProcessor.processImageFile. Both go through the single PhotoFileHelper held in
 * instance, and I/O failures in either are printed rather than thrown.
 */
package com.dradenor.yk.camera.wrapper.image;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.util.ImageProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class PhotoFiles {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PhotoFileHelper instance = new PhotoFileHelper((DefaultConstructorMarker) null);
    private static final String fileNameFormat = "_aic_photo_%d.jpg";

    /**
     * Gives the nested helper access to the private fileNameFormat.
     */
    public static final String access$getFileNameFormat$cp() {
        return fileNameFormat;
    }

    public static final class PhotoFileHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PhotoFileHelper() {
        }

        public PhotoFileHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getFileNameFormat() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53492, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return PhotoFiles.access$getFileNameFormat$cp();
        }

        /**
         * Example: index 3 gives "_aic_photo_3.jpg" in the pictures directory. An existing file is
         * returned untouched, keeping its old contents, while a missing one is created empty. If
         * the first createNewFile throws, it is tried once more. If both attempts fail, the File
         * is still returned, pointing at nothing.
         */
        public final File createPhotoFile(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 53493, new Class[]{Integer.TYPE}, File.class);
            if (result.isSupported) {
                return (File) result.result;
            }
            File directory = DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.PICTURES);
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = String.format(getFileNameFormat(), Arrays.copyOf(new Object[]{Integer.valueOf(index)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            File file = new File(directory, format);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException unused) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return file;
        }

        /**
         * context and des must be non-null. A null uri fails inside the try at checkNotNull, and
         * the resulting RuntimeException is only printed.
         */
        public final void copyUriToFile(Context context, Uri uri, File des) {
            if (PatchProxy.proxy(new Object[]{context, uri, des}, this, changeQuickRedirect, false, 53494, new Class[]{Context.class, Uri.class, File.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(des, "des");
            InputStream input = null;
            OutputStream output = null;
            try {
                if (!des.exists()) {
                    des.createNewFile();
                }
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNull(uri);
                input = contentResolver.openInputStream(uri);
                // Opening des this way discards any previous content before the copy starts.
                output = new FileOutputStream(des);
                FileUtils.copyStream(input, output);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed before processing, so the copied bytes are on disk when
                // ImageProcessor reads the path.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs even when the copy failed, on whatever des then holds; its exceptions are
                // printed too.
                ImageProcessor.processImageFile(context, des.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
