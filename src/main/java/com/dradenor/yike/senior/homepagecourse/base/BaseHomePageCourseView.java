/*
 * Base fragment for home-page course views. Subclasses supply the layout through getLayoutId2 and
 * build their views in setupViews, and they reuse helpers for page jumps, action logging, status
 * labels, backgrounds and a loading animation. inflateView creates a main-thread Handler before
 * calling setupViews. updateCountdown uses that Handler to schedule one delayed call to the
 * onCountdownTick or onCountdownEnd hook, and subclasses override these hooks along with
 * onDefaultState. onDestroyView clears every pending Handler callback, so no hook runs after the
 * view is gone.
 */
package com.dradenor.yike.senior.homepagecourse.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.guide.GuideHelper;

public abstract class BaseHomePageCourseView<T> extends LiveBaseFragment {
    /**
     * Every method except onDestroyView and the empty hooks first passes its arguments to
     * PatchProxy.proxy with this field; when isSupported is true, the method returns the
     * redirect's result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Seconds before the start at which the countdown switches from the tick to the end callback
    private static int countdownThreshold = 1800;
    private static final int defaultBackgroundResId = 2131233437;
    /**
     * Created in inflateView and null until then; while it is null, postDelayedAction schedules
     * nothing.
     */
    private Handler mainHandler;
    /**
     * Overwritten from PARAM_BACKGROUND_RES_ID in parseArguments; applyDefaultBackground paints
     * this value.
     */
    protected int backgroundResId = defaultBackgroundResId;
    /**
     * Read from PARAM_POSITION, 0 when the key is absent; it is only set here, for subclasses to
     * read.
     */
    protected int position;

    public abstract int getLayoutId2();

    public abstract void setupViews();

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 52433, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created before setupViews, so any countdown a subclass starts during setup can be
        // scheduled.
        this.mainHandler = new Handler(Looper.getMainLooper());
        setupViews();
    }

    @Override
    public int getLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52434, new Class[0], Integer.TYPE);
        // The framework asks getLayoutId, and subclasses answer through getLayoutId2.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getLayoutId2();
    }

    public void getPresenter(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 52435, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePageJumpHelper.pageJump(getActivity(), str);
    }

    public void showMessage(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 52436, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Type 2 shows the guide and ignores str; every other type treats str as a page-jump
        // target.
        if (i == 2) {
            GuideHelper.showGuide(getActivity());
        } else {
            getPresenter(str);
        }
    }

    public void logEvent(String str, String... strArr) {
        if (PatchProxy.proxy(new Object[]{str, strArr}, this, changeQuickRedirect, false, 52437, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        ActionLogger.log(str, strArr);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 52438, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.parseArguments(bundle);
        // A null bundle leaves both fields unchanged, and a missing key falls back to its default.
        if (bundle != null) {
            this.backgroundResId = bundle.getInt("PARAM_BACKGROUND_RES_ID", defaultBackgroundResId);
            this.position = bundle.getInt("PARAM_POSITION", 0);
        }
    }

    public boolean bindStatusLabel(TextView textView, int i, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, new Integer(i), str}, this, changeQuickRedirect, false, 52439, new Class[]{TextView.class, Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true only when str is non-empty and i is 1 or 2, the two types with their own
        // background; every other case hides the label.
        if (!TextUtils.isEmpty(str)) {
            if (i == 1) {
                textView.setText(str);
                textView.setBackgroundResource(2131233304);
                textView.setVisibility(View.VISIBLE);
                return true;
            } else if (i == 2) {
                textView.setText(str);
                textView.setBackgroundResource(2131233303);
                textView.setVisibility(View.VISIBLE);
                return true;
            } else {
                textView.setVisibility(View.GONE);
                return false;
            }
        }
        textView.setVisibility(View.GONE);
        return false;
    }

    public void applyDefaultBackground(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52440, new Class[]{View.class}, Void.TYPE).isSupported || view == null) {
            return;
        }
        view.setBackgroundResource(this.backgroundResId);
    }

    public void showLoadingAnimation(ImageView ivEnter) {
        if (PatchProxy.proxy(new Object[]{ivEnter}, this, changeQuickRedirect, false, 52441, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        ivEnter.setBackgroundResource(2131233300);
        // Stopping a running animation before start makes it play from its first frame on each
        // call; the null checks guard the cast result.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivEnter.getBackground();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        ivEnter.setVisibility(View.VISIBLE);
    }

    /**
     * j is a start time in seconds, compared with the server clock converted from milliseconds; i
     * picks the state: 2 ends at once, 3 counts down, and anything else takes the default state.
     */
    public void updateCountdown(long j, int i) {
        int i2;
        if (PatchProxy.proxy(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, 52442, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (i == 2) {
            onCountdownEnd();
        } else if (i == 3) {
            // Seconds left until the given start time
            long serverTime = j - (TimeUtil.getServerTime() / 1000);
            if (serverTime <= 0) {
                onCountdownEnd();
                return;
            }
            // Example: with 2000 s left, which is above 1800, a tick is scheduled in 200 s, when
            // 1800 s remain; with 600 s left, the end callback is scheduled in 600 s. In both
            // branches the delay stays positive.
            boolean z = serverTime > ((long) countdownThreshold);
            if (z) {
                i2 = countdownThreshold;
            } else {
                i2 = 0;
            }
            postDelayedAction((serverTime - i2) * 1000, z);
            // The tick also fires at once, so the subclass renders the current state before the
            // scheduled call arrives.
            onCountdownTick();
        } else {
            onDefaultState();
        }
    }

    private void postDelayedAction(final long j, final boolean z) {
        // The j < 0 guard drops negative delays; delays that come from updateCountdown are always
        // positive.
        if (PatchProxy.proxy(new Object[]{new Long(j), new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52443, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || j < 0) {
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52445, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // z carries the branch updateCountdown chose: true means the threshold was
                    // still ahead, so the tick hook runs; false means the delay ran to the start
                    // time, so the end hook runs.
                    if (z) {
                        BaseHomePageCourseView.this.onCountdownTick();
                    } else {
                        BaseHomePageCourseView.this.onCountdownEnd();
                    }
                }
            }, j);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mainHandler != null) {
            // The null token removes every pending callback and message, so no countdown hook
            // fires on a destroyed view.
            this.mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * These default hooks do nothing; subclasses override the ones they need.
     */
    public void onDefaultState() {
    }

    public void onCountdownEnd() {
    }

    public void onCountdownTick() {
    }
}
