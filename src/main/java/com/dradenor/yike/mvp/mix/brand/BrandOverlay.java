/*
 * Adds optional brand images to a container view, using switch entries from the cached init data.
 * Each public static method asks the single INSTANCE to search the cached switchConfig list for an
 * enabled entry with a given name. Only when a URL comes back does it create an ImageView, size it
 * in dp, load the URL with Glide and add it. The logo gets margins and a placeholder; the
 * watermark is aligned to the end edge.
 */
package com.dradenor.yike.mvp.mix.brand;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public final class BrandOverlay {

    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Eager singleton. The private constructor keeps it the only instance, and the static methods
     * use it to reach the private lookups.
     */
    public static final BrandOverlay INSTANCE = new BrandOverlay();

    private BrandOverlay() {
    }

    private final String findBrandLogoUrl(long stuId, long courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(stuId), new Long(courseId)}, this, changeQuickRedirect, false, 41155, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<TeachingInit.InitSwitchConfig> list = null;
        // The cache is keyed by the two ids in this order. A missing entry or a null switchConfig
        // makes the lookup return null.
        TeachingInit value = InitCache.getInstance().getValue(stuId, courseId);
        if (value != null) {
            list = value.switchConfig;
        }
        if (list == null) {
            return null;
        }
        for (TeachingInit.InitSwitchConfig initSwitchConfig : list) {
            // The first entry named brandLogo with status 1 wins. Null entries give a null name,
            // fail the equals and are skipped, and entries with that name but any other status are
            // ignored.
            if (TextUtils.equals(initSwitchConfig == null ? null : initSwitchConfig.name, "brandLogo") && (initSwitchConfig != null && initSwitchConfig.status == 1)) {
                return initSwitchConfig.configVal;
            }
        }
        return null;
    }

    public static final void addBrandLogo(ViewGroup viewGroup, long stuId, long courseId) {
        if (PatchProxy.proxy(new Object[]{viewGroup, new Long(stuId), new Long(courseId)}, null, changeQuickRedirect, true, 41156, new Class[]{ViewGroup.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String findBrandLogoUrl = INSTANCE.findBrandLogoUrl(stuId, courseId);
        // With no enabled entry, nothing is added to the view group.
        if (findBrandLogoUrl != null) {
            ImageView imageView = new ImageView(viewGroup.getContext());
            // A 76 by 14 dp box, with 4 dp of margin on every side set next.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp(76.0f), DensityUtil.dp(14.0f));
            layoutParams.setMargins(DensityUtil.dp(4.0f), DensityUtil.dp(4.0f), DensityUtil.dp(4.0f), DensityUtil.dp(4.0f));
            // 2131231028: fallback drawable resource id
            Glide.with(viewGroup.getContext()).load(findBrandLogoUrl).placeholder(2131231028).error(2131231028).into(imageView);
            viewGroup.addView(imageView, layoutParams);
        }
    }

    private final String findBrandWatermarkUrl(long stuId, long courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(stuId), new Long(courseId)}, this, changeQuickRedirect, false, 41157, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<TeachingInit.InitSwitchConfig> list = null;
        TeachingInit value = InitCache.getInstance().getValue(stuId, courseId);
        if (value != null) {
            list = value.switchConfig;
        }
        if (list == null) {
            return null;
        }
        for (TeachingInit.InitSwitchConfig initSwitchConfig : list) {
            // Same search as the logo lookup, but for the brandWatermark entry.
            if (TextUtils.equals(initSwitchConfig == null ? null : initSwitchConfig.name, "brandWatermark") && (initSwitchConfig != null && initSwitchConfig.status == 1)) {
                return initSwitchConfig.configVal;
            }
        }
        return null;
    }

    public static final void addBrandWatermark(ViewGroup viewGroup, long stuId, long courseId) {
        if (PatchProxy.proxy(new Object[]{viewGroup, new Long(stuId), new Long(courseId)}, null, changeQuickRedirect, true, 41158, new Class[]{ViewGroup.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String findBrandWatermarkUrl = INSTANCE.findBrandWatermarkUrl(stuId, courseId);
        if (findBrandWatermarkUrl != null) {
            ImageView imageView = new ImageView(viewGroup.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp(60.0f), DensityUtil.dp(17.0f));
            // Gravity END puts it at the end edge, the right in left-to-right layouts, when the
            // parent honours FrameLayout gravity. Unlike the logo, it has no margins and no
            // placeholder or error image.
            layoutParams.gravity = GravityCompat.END;
            Glide.with(viewGroup.getContext()).load(findBrandWatermarkUrl).into(imageView);
            viewGroup.addView(imageView, layoutParams);
        }
    }
}
