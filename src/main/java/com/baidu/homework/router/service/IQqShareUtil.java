/*
 * Shares a file to QQ; image sharing defaults to the same file share.
 */
package com.baidu.homework.router.service;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;
import com.baidu.homework.livecommon.util.ShareListener;

import java.io.File;

/**
 * Shares files to QQ.
 */
public interface IQqShareUtil extends AbsServiceProvider {
    void shareFile(Activity activity, File file, ShareListener listener);

    /**
     * Implementations without a separate image path get images sent as files; overriding this
     * gives images their own handling.
     */
    default void shareImage(Activity activity, File image, ShareListener listener) {
        shareFile(activity, image, listener);
    }
}
