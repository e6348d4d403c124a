/*
 * Shows one ad item as a rounded image banner inside a FrameLayout and turns taps on one child
 * view into opening the ad's link. The constructor inflates the banner once, and its image and
 * close_sdk children are looked up lazily on first use, then reused. bind adds the banner to the
 * container, loads the image, reports a show and posts layoutAd. layoutAd sizes close_sdk from the
 * item's columnclick and attaches a listener that leads to openAd, which routes to the URL,
 * reports a click and passes the URL to the optional callback.
 */
package com.dradenor.imp.module.ad;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.image.glide.transform.RoundCornerTransform;
import com.baidu.homework.common.utils.NumberUtils;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.R;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.router.UrlRouter;
import com.dradenor.imp.util.stat.AdStatUtil;
import com.dradenor.imp.util2.ViewUtils;

public class AdBannerController {
    /**
     * Every PatchProxy.proxy call below checks this; when a call reports isSupported, its result
     * replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;
    private final FrameLayout container;
    private final AdCallback callback;
    private final View adView;
    /**
     * Kotlin Lazy wrappers: the first getValue runs the provider's findViewById, and later calls
     * return the same cached view, which may be null if adView has no such child.
     */
    private final Lazy imageHolder;
    private final Lazy closeHolder;

    public AdBannerController(Activity mContext, FrameLayout container, AdCallback callback) {
        this.activity = mContext;
        this.container = container;
        this.callback = callback;
        // Inflated with no parent, so the view is not attached here; bind adds it to the container
        // later.
        this.adView = LayoutInflater.from(mContext).inflate(R.layout.home_ad_cover_padding_image, (ViewGroup) null);
        imageHolder = LazyKt.lazy(new ImageViewProvider());
        closeHolder = LazyKt.lazy(new CloseViewProvider());
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final AdCallback getCallback() {
        return this.callback;
    }

    public final View getAdView() {
        return this.adView;
    }

    private final ImageView getImageView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30668, new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return (ImageView) this.imageHolder.getValue();
    }

    private final View getCloseView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30669, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return (View) this.closeHolder.getValue();
    }

    public void bind(AdxAdExchange2.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30670, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        FrameLayout frameLayout = this.container;
        if (frameLayout == null) {
            return;
        }
        // Clearing first lets bind run again on the same container, because re-adding adView while
        // it is still a child would throw IllegalStateException.
        frameLayout.removeAllViews();
        frameLayout.addView(this.adView);
        ImageView imageView = getImageView();
        // A missing img child means neither the image load nor the show report happens.
        if (imageView != null) {
            Glide.with(this.activity).load(item.img).centerCrop().transform(new RoundCornerTransform(ViewUtils.numberToPx(8))).into(imageView);
            AdStatUtil.Reporter.reportShow(item);
        }
        // Posting makes layoutAd run later on the UI thread, which gives the newly added adView a
        // chance to be laid out and get a height.
        frameLayout.post(() -> layoutAd(item, this));
    }

    private static final void layoutAd(AdxAdExchange2.ListItem item, AdBannerController controller) {
        if (PatchProxy.proxy(new Object[]{item, controller}, null, changeQuickRedirect, true, 30673, new Class[]{AdxAdExchange2.ListItem.class, AdBannerController.class}, Void.TYPE).isSupported) {
            return;
        }
        // columnclick is a percentage of the ad height; zero means the full height
        float f = NumberUtils.parseNumber(item.columnclick) / 100;
        // Only an exact zero is replaced; any other value, including one above 1, scales the
        // height as it is.
        if (f == 0.0f) {
            f = 1.0f;
        }
        View view = controller.adView;
        // A zero height means adView has not been laid out yet, so resizing is skipped, but the
        // click listener below is still attached.
        if (view != null && view.getHeight() > 0) {
            View closeView = controller.getCloseView();
            ViewGroup.LayoutParams layoutParams = null;
            if (closeView != null) {
                layoutParams = closeView.getLayoutParams();
            }
            if (layoutParams != null) {
                // The result is truncated to int; for example, f of 0.5 on a 301 px banner gives
                // 150 px.
                layoutParams.height = (int) (view.getHeight() * f);
            }
        }
        View closeView = controller.getCloseView();
        if (closeView != null) {
            // In this class, only the close_sdk view gets a click listener, and it opens the ad
            // through onAdClicked.
            closeView.setOnClickListener(v -> onAdClicked(controller, item, v));
        }
    }

    /**
     * The clicked view is ignored, and all work is delegated to the controller's openAd.
     */
    private static final void onAdClicked(AdBannerController controller, AdxAdExchange2.ListItem item, View view) {
        if (PatchProxy.proxy(new Object[]{controller, item, view}, null, changeQuickRedirect, true, 30672, new Class[]{AdBannerController.class, AdxAdExchange2.ListItem.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        controller.openAd(item);
    }

    /**
     * Navigation comes before the click report and the callback, and the callback always gets
     * success true with the ad URL, whatever openUrl did.
     */
    public void openAd(AdxAdExchange2.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30671, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        String adurl = item.adurl;
        UrlRouter.instance.openUrl(this.activity, adurl);
        AdStatUtil.Reporter.reportClick(item);
        AdCallback adCallback = this.callback;
        if (adCallback == null) {
            return;
        }
        adCallback.onResult(true, adurl);
    }

    /**
     * Supplies the img child of adView for imageHolder; Lazy calls the untyped invoke, which
     * defers to the typed invoke_2.
     */
    private final class ImageViewProvider extends Lambda implements Function0 {
        public static ChangeQuickRedirect changeQuickRedirect;

        ImageViewProvider() {
            super(0);
        }

        public final ImageView invoke_2() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30674, new Class[0], ImageView.class);
            if (result.isSupported) {
                return (ImageView) result.result;
            }
            View adView = AdBannerController.this.getAdView();
            if (adView == null) {
                return null;
            }
            return (ImageView) adView.findViewById(R.id.img);
        }

        @Override
        public Object invoke() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30675, new Class[0], Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return invoke_2();
        }
    }

    /**
     * Follows the same pattern as ImageViewProvider but resolves the close_sdk child for
     * closeHolder.
     */
    private final class CloseViewProvider extends Lambda implements Function0 {
        public static ChangeQuickRedirect changeQuickRedirect;

        CloseViewProvider() {
            super(0);
        }

        public final View invoke_2() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30676, new Class[0], View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            View adView = AdBannerController.this.getAdView();
            if (adView == null) {
                return null;
            }
            return adView.findViewById(R.id.close_sdk);
        }

        @Override
        public Object invoke() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30677, new Class[0], Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return invoke_2();
        }
    }
}
