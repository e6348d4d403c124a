/*
 * Floating image shown over a module page. initDataAndView makes it visible, loads its picture
 * with Glide, lays it out in a posted runnable and wires a debounced click to the component's
 * action. updateFloatPicPos recomputes its RelativeLayout margins from the style offsets, title
 * bar height and screen size, pinning it near an edge when it would overflow. onTouchEvent reports
 * each vertical move to the slide listener and, once a drag passes the touch slop, consumes the
 * rest of the gesture so no click fires; the touch fields carry state between events.
 */
package com.dradenor.imp.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.Description;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.module.ImgUrlUtilsKt;
import com.dradenor.imp.module.ModuleManager;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.util.DebouncedClickListener;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.util2.ViewUtils;

/**
 * 活动图片控件
 * @param context 上下文
 * @param attrs 属性
 * @param defStyleAttr 默认样式
 */
public final class FloatPicWidget extends AppCompatImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Called on each ACTION_MOVE with whether the finger moved up and the distance in px since the
     * previous event; null means no listener.
     */
    private Function2<? super Boolean, ? super Float, Unit> mSlideFuc;
    /**
     * Distance from the down point a finger must travel before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Set by the first move past mTouchSlop and cleared on the next ACTION_DOWN.
     */
    private boolean isMove;
    /**
     * rawY at ACTION_DOWN, used only for the slop test.
     */
    private float mDownY;
    /**
     * rawY at the previous event, used for the per-move deltas.
     */
    private float mLastY;

    public FloatPicWidget(Context context) {
        this(context, null);
    }

    public FloatPicWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled to the device density by ViewConfiguration.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setSlideListener(Function2<? super Boolean, ? super Float, Unit> slideFuc) {
        if (PatchProxy.proxy(new Object[]{slideFuc}, this, changeQuickRedirect, false, 31195, new Class[]{Function2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mSlideFuc = slideFuc;
    }

    public final void initDataAndView(ModuleActionManager actionManager, ModuleManager moduleManager, ComponentItem item, final int screenHeight, final View titleBar) {
        if (PatchProxy.proxy(new Object[]{actionManager, moduleManager, item, new Integer(screenHeight), titleBar}, this, changeQuickRedirect, false, 31196, new Class[]{ModuleActionManager.class, ModuleManager.class, ComponentItem.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.show(this);
        // Posting defers the layout call until the queued runnable runs, so titleBar.getHeight()
        // is read then rather than during this call.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{FloatPicWidget.this, item, new Integer(screenHeight), titleBar}, null, changeQuickRedirect, true, 31199, new Class[]{FloatPicWidget.class, ComponentItem.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The style's offset is added to the title bar height to give the top offset
                // handed to applyLayout.
                int safeTop = ViewLayoutHelper.INSTANCE.getMarginOffset(FloatPicWidget.this.getContext(), item.getPropsData() == null ? null : item.getPropsData().getStyle(), 2);
                // the mask 876 lets the arguments it marks fall back to their defaults
                ViewLayoutHelper.applyLayout$default(ViewLayoutHelper.INSTANCE, (View) FloatPicWidget.this, screenHeight, 0, 0, (item.getPropsData() == null ? null : item.getPropsData().getStyle()), null, 0, safeTop + titleBar.getHeight(), 0, 0, true, 876, null);
            }
        });
        PropsData propsData = item.getPropsData();
        Description desc = propsData != null ? propsData.getDesc() : null;
        // A missing props, desc or url passes null to Glide's load.
        String imageUrl = desc != null ? desc.getImageUrl() : null;
        Glide.with(this).load(imageUrl != null ? ImgUrlUtilsKt.applyImgParts(imageUrl, moduleManager) : null).into(this);
        // Taps reach invokeAction only through DebouncedClickListener, and the item's uid picks
        // the action.
        setOnClickListener(new DebouncedClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{actionManager, item, v}, null, changeQuickRedirect, true, 31200, new Class[]{ModuleActionManager.class, ComponentItem.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // the mask 6 lets the last two arguments fall back to their defaults
                ModuleActionManager.invokeAction$default(actionManager, item.getUid(), false, null, 6, null);
            }
        }));
    }

    // 更新悬浮窗位置
    public final void updateFloatPicPos(ComponentItem item, View impTitleBar) {
        if (PatchProxy.proxy(new Object[]{item, impTitleBar}, this, changeQuickRedirect, false, 31197, new Class[]{ComponentItem.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same lookup as safeTop; here it gives the top margin and the vertical overflow test.
        int realHeight = ViewLayoutHelper.INSTANCE.getMarginOffset(getContext(), item.getPropsData() == null ? null : item.getPropsData().getStyle(), 2);
        // The lookup with argument 1 gives the left margin and the horizontal overflow test.
        int realWidth = ViewLayoutHelper.INSTANCE.getMarginOffset(getContext(), item.getPropsData() == null ? null : item.getPropsData().getStyle(), 1);
        // Screen size in pixels, read before posting; the measured view size is read inside the
        // runnable.
        int widthPx = ScreenOrientationUtils.getDisplayMetrics(this.getContext()).widthPixels;
        int heightPx = ScreenOrientationUtils.getDisplayMetrics(this.getContext()).heightPixels;
        post(new Runnable() {
            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[]{FloatPicWidget.this, new Integer(realHeight), new Integer(heightPx), new Integer(realWidth), new Integer(widthPx), impTitleBar}, null, changeQuickRedirect, true, 31201, new Class[]{FloatPicWidget.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Overflow compares measured size plus offset with the screen, e.g. height 200
                // plus offset 1800 is 2000, and 2000 ≥ 1920 marks the bottom as limited.
                boolean isBottomLimited = FloatPicWidget.this.getMeasuredHeight() + realHeight >= heightPx;
                boolean isRightLimited = FloatPicWidget.this.getMeasuredWidth() + realWidth >= widthPx;
                // 110dp bottom margin shared by both bottom-aligned placements.
                int offset110 = ViewUtils.dpToPx(FloatPicWidget.this, 110.0F);
                // Neither edge overflows: the style offsets are used directly, below the title
                // bar.
                if (!isBottomLimited && !isRightLimited) {
                    ViewGroup.LayoutParams layoutParams = FloatPicWidget.this.getLayoutParams();
                    // If the params are not RelativeLayout params, the branch changes nothing.
                    RelativeLayout.LayoutParams relLayoutParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
                    if (relLayoutParams != null) {
                        relLayoutParams.setMargins(realWidth, realHeight + impTitleBar.getHeight(), 0, 0);
                    }
                } else if (isBottomLimited && isRightLimited) {
                    // 位于底部右侧
                    ViewGroup.LayoutParams layoutParams = FloatPicWidget.this.getLayoutParams();
                    RelativeLayout.LayoutParams relLayoutParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
                    if (relLayoutParams != null) {
                        // Puts the widget in the bottom end corner with a 10dp right margin.
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        relLayoutParams.setMargins(0, 0, ViewUtils.dpToPx(relLayoutParams, 10.0F), offset110);
                    }
                } else if (isRightLimited) {
                    // 位于顶部右侧
                    ViewGroup.LayoutParams layoutParams = FloatPicWidget.this.getLayoutParams();
                    RelativeLayout.LayoutParams relLayoutParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
                    if (relLayoutParams != null) {
                        // Only the right edge overflows: the top margin matches the first branch,
                        // and the view moves to the end edge with a 10dp margin.
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        relLayoutParams.setMargins(0, realHeight + impTitleBar.getHeight(), ViewUtils.dpToPx(relLayoutParams, 10.0F), 0);
                    }
                } else {
                    // 位于底部左侧
                    ViewGroup.LayoutParams layoutParams = FloatPicWidget.this.getLayoutParams();
                    RelativeLayout.LayoutParams relLayoutParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
                    if (relLayoutParams != null) {
                        // Only the bottom overflows: the left margin stays and the view sits 110dp
                        // above the parent's bottom.
                        relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        relLayoutParams.setMargins(realWidth, 0, 0, offset110);
                    }
                }
            }
        });
    }

    // 处理手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the proxy handles the event, the patch's Boolean is returned as the result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 31198, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (event != null) {
            // Only ACTION_DOWN and ACTION_MOVE are tracked; other actions fall through to the
            // return below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Resetting here makes each gesture start as a possible tap.
                    isMove = false;
                    mLastY = event.getRawY();
                    mDownY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Measured from the down point, so small steps add up: with a 24px slop, three
                    // 10px moves set isMove on the third (30 ≥ 24).
                    if (Math.abs(event.getRawY() - mDownY) >= mTouchSlop) {
                        isMove = true;
                    }
                    // rawY shrinks upward, so going from mLastY 500 to rawY 480 gives isSlideUp
                    // true and diffY 20.
                    boolean isSlideUp = event.getRawY() - mLastY < 0;
                    float diffY = Math.abs(event.getRawY() - mLastY);
                    Function2<? super Boolean, ? super Float, Unit> slideFuc = mSlideFuc;
                    // The listener gets every move, including moves still inside the slop.
                    if (slideFuc != null) {
                        slideFuc.invoke(isSlideUp, diffY);
                    }
                    mLastY = event.getRawY();
                    break;
                }
            }
        }
        // Once isMove is set, the rest of the gesture, ACTION_UP included, skips super, so no
        // click fires after a drag; a tap that stays within the slop reaches super and clicks
        // normally.
        return isMove ? true : super.onTouchEvent(event);
    }
}
