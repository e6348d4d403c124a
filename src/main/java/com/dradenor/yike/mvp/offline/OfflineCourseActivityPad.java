/*
 * Shows the pad version of the offline course screen. onCreate sets the layout, the title and the
 * right button, adds an OfflineCourseFragment through initFragment, and then attaches an edit-mode
 * toggle to the title mode view. The toggle reads courseFragment, so it depends on initFragment
 * having run, which the order in onCreate guarantees. Most methods first consult PatchProxy and
 * return early when it reports the call as supported.
 */
package com.dradenor.yike.mvp.offline;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pad counterpart of OfflineCourseActivity, with the same layout, title and edit toggle. It has no
 * companion and does not turn off swipe-back (isSwipeBackEnabled), so the pad version of Companion.start is the only
 * launch path shown.
 */
public final class OfflineCourseActivityPad extends OfflineBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unset until initFragment runs; the toggle handler throws if it reads this while unset.
     */
    private OfflineCourseFragment courseFragment;
    public Map<Integer, View> viewCache3;

    public OfflineCourseActivityPad() {
        this.viewCache3 = (Map)(new LinkedHashMap());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A supported proxy result skips the whole body, super.onCreate included.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41584, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(2131558489);
        this.setTopLayoutVisible(true);
        this.setTitle("离线课程");
        OfflineDialogCallback.Defaults.setRightBtn$default((OfflineDialogCallback)this, false, 1, (Object)null);
        // Must come before the listener below, whose handler reads courseFragment.
        this.initFragment();
        this.getTitleModeView().setOnClickListener((v) -> handleToggleClick(this, v));
    }

    private static final void handleToggleClick(OfflineCourseActivityPad activity, View view) {
        if (!PatchProxy.proxy(new Object[]{activity, view}, (Object)null, changeQuickRedirect, true, 41589, new Class[]{OfflineCourseActivityPad.class, View.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // Toggling first means the bottom bar below is shown exactly when edit mode is now on.
            activity.setEditMode(!activity.isEditMode());
            OfflineCourseFragment fragment = activity.courseFragment;
            if (fragment == null) {
                // Always throws, so the following assignment is unreachable and fragment is
                // non-null after this block.
                Intrinsics.throwUninitializedPropertyAccessException("fragment");
                fragment = null;
            }

            fragment.setBottomBarVisible(activity.isEditMode());
            View rightView = activity.getTitleRightView();
            boolean enabled;
            // Feeds the right view's current enabled state back into setRightBtn; with no right
            // view, the button is set as disabled.
            if (rightView != null && rightView.isEnabled()) {
                enabled = true;
            } else {
                enabled = false;
            }

            activity.setRightBtn(enabled);
        }
    }

    public final void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new fragment on every call, so repeating initFragment discards the previous one.
        this.courseFragment = OfflineCourseFragment.Companion.newInstance();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        OfflineCourseFragment fragment = this.courseFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            fragment = null;
        }
        // Replacing, rather than adding, keeps a single fragment in the container even after
        // re-creation; the commit is allowed to go through after state is saved.
        transaction.replace(2131361870, (Fragment)fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Only the proxy check is added before the base class handles back.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }
}
