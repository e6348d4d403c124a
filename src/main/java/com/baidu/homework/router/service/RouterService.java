package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service reached by a router link: route handles the link on the activity that opened it.
 */
public interface RouterService extends IProvider {
    @Override
    default void init(Context context) {
    }

    default void route(Activity activity, Uri uri) {
    }
}
