/*
 * Shows the offline course screen. onCreate sets the layout, the title and the right title button,
 * places one OfflineCourseFragment in a container, and then makes the title mode view toggle edit
 * mode. The toggle handler reads the fragment that initFragment stored, so initFragment has to run
 * first, and onCreate keeps that order. Launching goes through Companion.start, which waits for
 * PermissionHelper and then opens this activity or OfflineCourseActivityPad depending on
 * DeviceUtil.isPad. Most methods first pass their arguments to PatchProxy and skip their own body
 * when it reports the call as supported.
 */
package com.dradenor.yike.mvp.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.baseroom.enterroom.permission.PermissionHelper;
import com.baidu.homework.livecommon.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineCourseActivity extends OfflineBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The singleton is built through the marker constructor, which ignores its argument and
     * delegates to the private one.
     */
    public static final OfflineCourseActivity.Companion Companion = new OfflineCourseActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Only initFragment sets this, and the toggle handler reads it, throwing if it is still unset.
     */
    private OfflineCourseFragment courseFragment;
    public Map<Integer, View> viewCache2;

    public OfflineCourseActivity() {
        this.viewCache2 = (Map)(new LinkedHashMap());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports the call as supported, the rest of the body, super.onCreate
        // included, is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41576, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(2131558489);
        this.setTopLayoutVisible(true);
        this.setTitle("离线课程");
        // The mask 1 makes the first parameter take its declared default, so the false passed here
        // is not the value used.
        OfflineDialogCallback.Defaults.setRightBtn$default((OfflineDialogCallback)this, false, 1, (Object)null);
        // The fragment is created before the click listener is attached, so a click always finds
        // courseFragment set.
        this.initFragment();
        this.getTitleModeView().setOnClickListener((v) -> handleToggleClick(this, v));
    }

    private static final void handleToggleClick(OfflineCourseActivity activity, View view) {
        if (!PatchProxy.proxy(new Object[]{activity, view}, (Object)null, changeQuickRedirect, true, 41581, new Class[]{OfflineCourseActivity.class, View.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // The mode is flipped before the bottom bar is updated, so the bar follows the new
            // value: entering edit mode shows it and leaving hides it.
            activity.setEditMode(!activity.isEditMode());
            OfflineCourseFragment fragment = activity.courseFragment;
            if (fragment == null) {
                // This call always throws, so the null assignment after it never runs and fragment
                // is non-null below.
                Intrinsics.throwUninitializedPropertyAccessException("fragment");
                fragment = null;
            }

            fragment.setBottomBarVisible(activity.isEditMode());
            View rightView = activity.getTitleRightView();
            boolean enabled;
            // Re-applies the right button using the title right view's current enabled state, and
            // a missing view counts as disabled: a null view gives setRightBtn(false).
            if (rightView != null && rightView.isEnabled()) {
                enabled = true;
            } else {
                enabled = false;
            }

            activity.setRightBtn(enabled);
        }
    }

    public final void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each call makes a new instance, so calling initFragment again replaces the shown
        // fragment and the old one's state is lost.
        this.courseFragment = OfflineCourseFragment.Companion.newInstance();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        OfflineCourseFragment fragment = this.courseFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            fragment = null;
        }
        // replace removes any fragment already in the container, including one restored after
        // re-creation, so courseFragment matches the one on screen. commitAllowingStateLoss
        // commits even after state has been saved, but this change may then be missing from the
        // saved state.
        transaction.replace(2131361870, (Fragment)fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Apart from the proxy check, back handling is left entirely to the base class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    /** Swipe-back is off on this screen. */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** Static entry for Kotlin callers, where the name Companion resolves to the nested class. */
    public static void start(Activity context) {
        Companion.start(context);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final void start(final Activity context) {
            if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 41582, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                Intrinsics.checkNotNullParameter(context, "context");
                // The callback overrides only onPermissionGranted, so the screen is started from
                // that callback alone; context is final because the anonymous class captures it.
                PermissionHelper.check(context, (PermissionHelper.PermissionCallback)(new PermissionHelper.PermissionCallbackAdapter() {
                    // Opens the pad layout on pads, the phone layout otherwise.
                    @Override
                    public void onPermissionGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41583, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The same check decides the class on every launch, so callers never
                        // choose between the phone and pad screens themselves.
                        if (DeviceUtil.isPad((Context) context)) {
                            context.startActivity(new Intent((Context) context, OfflineCourseActivityPad.class));
                        } else {
                            context.startActivity(new Intent((Context) context, OfflineCourseActivity.class));
                        }
                    }
                }));
            }
        }

        /**
         * This public constructor exists only to build the Companion field above.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
