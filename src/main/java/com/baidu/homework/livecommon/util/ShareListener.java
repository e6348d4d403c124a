package com.baidu.homework.livecommon.util;

/**
 * Follows a share: started, completed, failed or cancelled, per platform. The channel callbacks
 * are the same events for callers that think in share-panel channels.
 */
public abstract class ShareListener {

    /** Where a share goes. */
    public enum SharePlatform {
        QQ_FRIEND, QQ_CIRCLE, WEIXIN_FRIEND, WEIXIN_CIRCLE, WEIBO, QRCODE
    }

    /** A share-panel channel; one per platform. */
    public enum ShareChannel {
        QQ_FRIEND, QQ_CIRCLE, WEIXIN_FRIEND, WEIXIN_CIRCLE, WEIBO, QRCODE;

        static ShareChannel of(SharePlatform platform) {
            return platform == null ? null : valueOf(platform.name());
        }
    }

    public void onStart(SharePlatform platform) {
        onShareChannelClick(ShareChannel.of(platform));
    }

    public void onComplete(SharePlatform platform) {
        onShareSuccess(ShareChannel.of(platform));
    }

    public void onError(SharePlatform platform, int code, String message) {
        onShareFail(ShareChannel.of(platform), code, message);
    }

    public void onCancel(SharePlatform platform) {
        onShareCancel(ShareChannel.of(platform));
    }

    public void onShareChannelClick(ShareChannel channel) {
    }

    public void onShareSuccess(ShareChannel channel) {
    }

    public void onShareFail(ShareChannel channel, int code, String message) {
    }

    public void onShareCancel(ShareChannel channel) {
    }
}
