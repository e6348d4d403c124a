package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.base.Callback;

/**
 * The app's router for room code: intents for in-app links, and picking and cropping images.
 */
public interface ApprouterService extends IProvider {
    /** The intent that opens an in-app link (scheme URL or web page); null when none can. */
    Intent buildIntent(Context context, String url);

    /** The intent that opens a link in the Cocos container. */
    Intent buildCocosIntent(Activity activity, String url);

    /** Lets the user pick an image; the result comes back to the fragment under the request code. */
    void pickImage(Activity activity, Fragment fragment, int requestCode);

    /** Lets the user crop the image at the path; the result comes back under the request code. */
    void cropImage(Activity activity, Fragment fragment, String path, int requestCode);

    /** Reads a picked or cropped image from the result intent; the callback gets its path (null on failure). */
    void handleImageResult(Activity activity, Intent data, Callback<String> callback);
}
