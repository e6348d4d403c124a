package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.livecommon.util.ShareListener;

import java.util.List;

/**
 * The share panel: title, text, link, image (URL or path), share type, where it was opened from,
 * extra data; channels limits the platforms offered (null: all).
 */
public interface ShareUtilService extends IProvider {
    void share(Activity activity, String title, String content, String url, String imageUrl, String imagePath, int type,
               String from, String extra, boolean showPanel, ShareListener listener, List<Integer> channels);

    /** The share panel with the "more" platforms. */
    default void showMoreDialog(Activity activity, String title, String content, String url, String imageUrl, String imagePath,
                                int type, String from, String extra, boolean showPanel, ShareListener listener, List<Integer> channels) {
        share(activity, title, content, url, imageUrl, imagePath, type, from, extra, showPanel, listener, channels);
    }
}
