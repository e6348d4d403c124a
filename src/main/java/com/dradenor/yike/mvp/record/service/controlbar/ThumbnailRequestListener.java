/*
 * A Glide request listener that sizes a thumbnail container to the aspect ratio of the first
 * thumbnail that loads. onResourceReady hands off to onDrawableReady, which stores width over
 * height in the shared ThumbnailLoader only once. It then resizes the container's width to match
 * its current height. Both callbacks return false, so Glide still delivers each drawable to its
 * target as usual, and load failures are otherwise ignored.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ThumbnailRequestListener implements RequestListener<Drawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case adjustWidthByRatio leaves the layout alone.
     */
    private final ViewGroup container;
    private final ThumbnailLoader thumbnailManager;

    public ThumbnailRequestListener(ViewGroup viewGroup, ThumbnailLoader thumbnailMapManager) {
        this.container = viewGroup;
        this.thumbnailManager = thumbnailMapManager;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource, obj, target, dataSource, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48923, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return onDrawableReady(resource, obj, target, dataSource, z);
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object obj, Target<Drawable> target, boolean z) {
        return false;
    }

    public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48921, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the first drawable with a nonzero height sets the ratio; once the ratio is nonzero,
        // later loads leave it as it is. A zero height is skipped so the division below never
        // divides by zero.
        if (this.thumbnailManager.getRatio() == 0.0F && drawable != null && drawable.getIntrinsicHeight() != 0) {
            // Example: a 160 by 90 image gives a ratio of about 1.78.
            this.thumbnailManager.setRatio((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
            adjustWidthByRatio();
        }
        return false;
    }

    public final void adjustWidthByRatio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns while no ratio is known, so calling this before any thumbnail loads has no
        // effect.
        if (this.thumbnailManager.getRatio() == 0.0F) {
            return;
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // Example: a height of 90 and a ratio of 1.78 give a width of 160, since the cast
            // drops the fraction. The height must already hold a pixel value for the result to be
            // a real width.
            layoutParams.width = (int) (layoutParams.height * this.thumbnailManager.getRatio());
            this.container.setLayoutParams(layoutParams);
        }
    }
}
