package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

/** Shares an image to WeChat (route /app/live/wxshareutil). */
public interface IWXShareUtil extends IProvider {

    /** Where in WeChat the image goes: a chat or the moments. */
    enum Scene {
        SESSION,
        TIMELINE
    }

    void shareImage(Activity activity, Scene scene, File image);
}
