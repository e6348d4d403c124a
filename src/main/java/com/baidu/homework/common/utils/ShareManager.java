/*
 * Builder collects the share content and callback; share filters the requested channel indexes
 * into platforms through offered, then either shares straight away or lets the user pick from a
 * dialog. shareTo reports onStart before anything else, then rejects every platform except the two
 * WeChat ones with onError, and for WeChat maps the WxShareUtil result onto the callback.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: offers the platforms (all, or the given channel indexes of {@link Platform}),
 * shares to the one picked and reports start, completion, cancel or error to the callback.
 * WeChat friend and moments are shared through WeChat; the other platforms report an error here.
 */
public class ShareManager {
    public enum Platform {
        /**
         * Labels are the names shown in the picker dialog; channel indexes given to the builder
         * are the ordinals of these constants, so reordering them changes what each index means.
         */
        QQ_FRIEND("QQ"), QQ_CIRCLE("QQ空间"), WEIXIN_FRIEND("微信"), WEIXIN_CIRCLE("朋友圈"), WEIBO("微博"), QRCODE("二维码");

        final String label;

        Platform(String label) {
            this.label = label;
        }
    }

    public enum Style {
        SHARE_NG, SHARE_LEGACY
    }

    /**
     * Every method is a no-op, so callers override only the events they need; onCancel receives
     * null when the picker dialog is cancelled before a platform is chosen.
     */
    public abstract static class Callback {
        public void onStart(Platform platform) {
        }

        public void onComplete(Platform platform) {
        }

        public void onCancel(Platform platform) {
        }

        public void onError(Platform platform, int code, String message) {
        }
    }

    public static class Builder {
        Activity activity;
        String title;
        String content;
        String url;
        String imageUrl;
        String imagePath;
        int type;
        String from;
        String extra;
        /**
         * Indexes into Platform.values(); null or empty offers every platform.
         */
        List<Integer> channels;
        Style style = Style.SHARE_NG;
        Callback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setChannels(List<Integer> channels) {
            this.channels = channels;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** With showPanel the user picks the platform; without it the first offered platform is used. */
    public void share(Builder builder, boolean showPanel) {
        // Nothing is shared and no callback fires when there is no builder, no activity, or the
        // activity is finishing.
        if (builder == null || builder.activity == null || builder.activity.isFinishing()) {
            return;
        }
        List<Platform> platforms = offered(builder.channels);
        if (platforms.isEmpty()) {
            return;
        }
        // A single offered platform skips the dialog even when showPanel is true.
        if (!showPanel || platforms.size() == 1) {
            shareTo(builder, platforms.get(0));
            return;
        }
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).label;
        }
        new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setItems(labels, (dialog, which) -> shareTo(builder, platforms.get(which)))
                .setOnCancelListener(dialog -> {
                    if (builder.callback != null) {
                        builder.callback.onCancel(null);
                    }
                })
                .show();
    }

    /**
     * Keeps the channel order, dropping null, out-of-range and repeated indexes: channels [2, 9,
     * 2, 3] give WEIXIN_FRIEND then WEIXIN_CIRCLE.
     */
    static List<Platform> offered(List<Integer> channels) {
        List<Platform> out = new ArrayList<>();
        Platform[] all = Platform.values();
        if (channels == null || channels.isEmpty()) {
            for (Platform platform : all) {
                out.add(platform);
            }
            return out;
        }
        for (Integer index : channels) {
            if (index != null && index >= 0 && index < all.length && !out.contains(all[index])) {
                out.add(all[index]);
            }
        }
        return out;
    }

    private void shareTo(Builder builder, Platform platform) {
        Callback callback = builder.callback;
        if (callback != null) {
            callback.onStart(platform);
        }
        // Platforms other than WeChat friend and moments get onStart, followed at once by onError
        // with code -1.
        if (platform != Platform.WEIXIN_FRIEND && platform != Platform.WEIXIN_CIRCLE) {
            if (callback != null) {
                callback.onError(platform, -1, platform.label + " sharing is not available");
            }
            return;
        }
        WxShareUtil wx = new WxShareUtil((errCode, errStr) -> {
            if (callback == null) {
                return;
            }
            // Code 0 from WxShareUtil is success; cancel codes are told apart by
            // WxShareUtil.isCancel, and any other code is passed on with its text.
            if (errCode == 0) {
                callback.onComplete(platform);
            } else if (WxShareUtil.isCancel(errCode)) {
                callback.onCancel(platform);
            } else {
                callback.onError(platform, errCode, errStr);
            }
        });
        // A false return is reported as onError with code -1; the last argument is true only for
        // WEIXIN_CIRCLE.
        if (!wx.shareWebPage(builder.activity, builder.url, builder.title, builder.content, platform == Platform.WEIXIN_CIRCLE)
                && callback != null) {
            callback.onError(platform, -1, "WeChat is not available");
        }
    }
}
