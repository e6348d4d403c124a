/*
 * Builds a clickable entry view, adds it to the given container and passes its clicks to the
 * LiveTestPlugin through onLeftEntranceClick. The constructor inflates the layout and applies an
 * optional skin background to the button. It then runs remove() before addView, so the entry is
 * attached in the GONE state and stays hidden until show() is called. show, hide and remove
 * implement EntryController, and remove always hides the view before it detaches it. Each method
 * first asks the Robust PatchProxy; when the proxy reports the call as supported, the method skips
 * its body and returns the proxied result.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController;

public class LiveTestEntryView implements EntryController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives entry clicks; when it is null, a click does nothing.
     */
    private LiveTestPlugin listener;
    private ViewGroup container;
    private View entryButton;
    private View rootView;

    public LiveTestEntryView(LiveTestPlugin listener, ViewGroup container) {
        this.listener = listener;
        this.container = container;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is inflated with a null parent, so it is not attached yet; the remove() call
        // below finds no parent and only applies hide().
        rootView = LayoutInflater.from(container.getContext()).inflate(2131559345, null);
        entryButton = rootView.findViewById(2131364351);
        applyBackgroundColor();
        entryButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46620, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onLeftEntranceClick();
                }
            }
        });
        remove();
        container.addView(rootView);
    }

    /**
     * Set the background color based on the skin configuration.
     */
    private void applyBackgroundColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The button is recoloured only when ChangeSkinUtil.isSkinTypeOne() is true and the skin
        // gives a non-empty leftBottomEnterViewBgColor; otherwise the layout's own background is
        // left as it is.
        if (ChangeSkinUtil.isSkinTypeOne()) {
            // 获取皮肤配置
            InClassSkin skin = ChangeSkinUtil.getInClassSkin();
            InClassSkin.MiddleExercise middleConfig = skin.middleExercise;

            if (middleConfig != null && !TextUtils.isEmpty(middleConfig.leftBottomEnterViewBgColor)) {
                // 设置背景色
                Drawable existingBackground = entryButton.getBackground();

                // 更新现有背景颜色
                if (existingBackground instanceof GradientDrawable) {
                    // A GradientDrawable background is recoloured in place and keeps its shape and
                    // corners; any other background type is replaced by a new drawable from
                    // createCornerDrawable.
                    GradientDrawable gradient = (GradientDrawable) existingBackground;
                    int color = ChangeSkinUtil.ColorParser.parseColor(middleConfig.leftBottomEnterViewBgColor);
                    gradient.setColor(color);
                } else {
                    // 创建新的背景
                    Drawable backgroundDrawable = createCornerDrawable(middleConfig.leftBottomEnterViewBgColor);
                    // Null means building the drawable failed; the button then keeps its original
                    // background and only an error is logged.
                    if (backgroundDrawable != null) {
                        entryButton.setBackground(null);
                        entryButton.setBackground(backgroundDrawable);
                    } else {
                        Log.e("createCorner", "创建背景图失败");
                    }
                }
            }
        }
    }

    /**
     * Create a background with a single-sided radius.
     *
     * @param colorString 背景色
     */
    private Drawable createCornerDrawable(String colorString) {
        // Never throws: any exception from parsing colorString, reading the dimension or
        // configuring the drawable is caught and logged, and null is returned.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{colorString}, this, changeQuickRedirect, false, 46616, new Class[]{String.class}, Drawable.class);
        if (proxyResult.isSupported) return (Drawable) proxyResult.result;
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
            gradientDrawable.setColor(ChangeSkinUtil.ColorParser.parseColor(colorString)); // 背景颜色

            // 设置圆角（左侧为直角，右侧为圆角）
            float cornerRadius = DensityUtil.getDimension(2131165728); // 右侧圆角半径
            // Radii are four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so the zero first and last pairs give square left corners and
            // cornerRadius rounds both right corners.
            gradientDrawable.setCornerRadii(new float[]{
                    0f, 0f,             // 上左
                    cornerRadius, cornerRadius, // 上右 (圆角)
                    cornerRadius, cornerRadius, // 下右 (圆角)
                    0f, 0f              // 下左
            });

            return gradientDrawable;
        } catch (Exception e) {
            Log.e("createCorner", "创建背景图失败" + e.getMessage());
        }
        return null;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46617, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes hide(), and resets the root background to fully transparent every time the entry
        // is shown.
        rootView.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void remove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hide();
        // The view is detached only when this container is its actual parent; a view that is
        // unattached or attached elsewhere stays in place, but hide() above has already hidden it.
        if (container != null && rootView != null && rootView.getParent() != null && rootView.getParent() == container) {
            container.removeView(rootView);
        }
    }
}
