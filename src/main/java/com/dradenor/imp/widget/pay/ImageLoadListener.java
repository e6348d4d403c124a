/*
 * Glide request listener whose callbacks report false, so Glide carries on with its normal
 * handling and the target still gets the drawable or the error. The untyped onResourceReady first
 * lets PatchProxy handle the call. If no patch applies, it casts the resource to Drawable and
 * hands it to the typed overload. onLoadFailed skips the patch check and returns false directly.
 */
package com.dradenor.imp.widget.pay;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// Glide listener that never consumes the load result.
public final class ImageLoadListener implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ImageLoadListener() {
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The boolean travels in the argument array as a Byte of 1 or 0, while its declared type
        // in the class array stays Boolean.TYPE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31386, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A resource that is not a Drawable makes this cast throw ClassCastException.
        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
