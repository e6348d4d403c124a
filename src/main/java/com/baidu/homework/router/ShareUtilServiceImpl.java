/*
 * Adapts a share request with many loose arguments onto ShareManager. share packs the arguments
 * into a ShareManager.Builder with the SHARE_NG style and passes the boolean straight to
 * ShareManager.share. It also installs a callback that relays each ShareManager event to the
 * optional ShareListener. The callback runs the base ShareManager.Callback behaviour first, then
 * forwards the event with the platform converted by toSharePlatform. Each method first offers its
 * call to PatchProxy and returns the patched result when isSupported is set.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.utils.ShareManager;
import com.baidu.homework.livecommon.util.ShareListener;
import com.baidu.homework.router.service.ShareUtilService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Deprecated
public class ShareUtilServiceImpl implements ShareUtilService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.baidu.homework.router.service.ShareUtilService
    public void share(Activity activity, String str, String str2, String str3, String str4, String str5, int i, String str6, String str7, boolean z, final ShareListener shareListener, List<Integer> list) {
        // For the patch call the boolean is boxed as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{activity, str, str2, str3, str4, str5, new Integer(i), str6, str7, new Byte(z ? (byte) 1 : (byte) 0), shareListener, list}, this, changeQuickRedirect, false, 15204, new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE, ShareListener.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Argument mapping: str is the title, str2 the content, str3 the url, str4 the image url,
        // str5 the image path, i the type, str6 the from value and str7 the extra. list selects
        // the offered channels, and z is the second argument of share.
        new ShareManager().share(new ShareManager.Builder().setActivity(activity).setTitle(str).setContent(str2).setUrl(str3).setImageUrl(str4).setImagePath(str5).setType(i).setFrom(str6).setExtra(str7).setChannels(list).setStyle(ShareManager.Style.SHARE_NG).setCallback(new ShareManager.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.utils.ShareManager.Callback
            public void onComplete(ShareManager.Platform platform) {
                if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 15214, new Class[]{ShareManager.Platform.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base handler runs before the listener is told, so ShareManager's own
                // handling of each event comes first.
                super.onComplete(platform);
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    shareListener2.onComplete(ShareUtilServiceImpl.toSharePlatform(platform));
                }
            }

            @Override // com.baidu.homework.common.utils.ShareManager.Callback
            public void onStart(ShareManager.Platform platform) {
                if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 15215, new Class[]{ShareManager.Platform.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStart(platform);
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    shareListener2.onStart(ShareUtilServiceImpl.toSharePlatform(platform));
                }
            }

            @Override // com.baidu.homework.common.utils.ShareManager.Callback
            public void onCancel(ShareManager.Platform platform) {
                if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 15216, new Class[]{ShareManager.Platform.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onCancel(platform);
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    shareListener2.onCancel(ShareUtilServiceImpl.toSharePlatform(platform));
                }
            }

            @Override // com.baidu.homework.common.utils.ShareManager.Callback
            public void onError(ShareManager.Platform platform, int i2, String str8) {
                if (PatchProxy.proxy(new Object[]{platform, new Integer(i2), str8}, this, changeQuickRedirect, false, 15217, new Class[]{ShareManager.Platform.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(platform, i2, str8);
                ShareListener shareListener2 = shareListener;
                if (shareListener2 != null) {
                    // The error code and message pass through unchanged; only the platform is
                    // converted.
                    shareListener2.onError(ShareUtilServiceImpl.toSharePlatform(platform), i2, str8);
                }
            }
        }), z);
    }

    /**
     * Maps each listed ShareManager platform to the ShareListener value of the same name. Any
     * other platform falls back to QQ_FRIEND, so a listener can't tell it from a real QQ friend
     * share. A null platform makes the switch throw NullPointerException.
     */
    public static ShareListener.SharePlatform toSharePlatform(ShareManager.Platform platform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platform}, null, changeQuickRedirect, true, 15205, new Class[]{ShareManager.Platform.class}, ShareListener.SharePlatform.class);
        if (proxy.isSupported) {
            return (ShareListener.SharePlatform) proxy.result;
        }
        switch (platform) {
            case QQ_FRIEND:
                return ShareListener.SharePlatform.QQ_FRIEND;
            case QQ_CIRCLE:
                return ShareListener.SharePlatform.QQ_CIRCLE;
            case WEIXIN_FRIEND:
                return ShareListener.SharePlatform.WEIXIN_FRIEND;
            case WEIXIN_CIRCLE:
                return ShareListener.SharePlatform.WEIXIN_CIRCLE;
            case WEIBO:
                return ShareListener.SharePlatform.WEIBO;
            case QRCODE:
                return ShareListener.SharePlatform.QRCODE;
            default:
                return ShareListener.SharePlatform.QQ_FRIEND;
        }
    }
}
