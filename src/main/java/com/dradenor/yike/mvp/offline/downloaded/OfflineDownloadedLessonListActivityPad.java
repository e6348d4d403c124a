/*
 * Pad-screen twin of the phone downloaded-lessons activity, with the same layout, a title taken
 * from the PARAM_COURSE extra, the same fragment setup and the same title-mode handling. It has no
 * launcher of its own: the phone activity's Starter.start picks this class when DensityUtil.isPad
 * is true. initFragment runs inside onCreate before the title-mode listener is attached, since the
 * click handler needs the fragment field set. A title-mode click flips edit mode, syncs the
 * fragment's action bar to it and re-applies the right button from the title right view's enabled
 * state.
 */
package com.dradenor.yike.mvp.offline.downloaded;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OfflineDownloadedLessonListActivityPad extends OfflineBaseActivity {
    /**
     * Read by the PatchProxy.proxy checks in this class; a supported call makes the method return
     * before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PadStarter Companion = new PadStarter(null);

    private OfflineDownloadedListFragment fragment;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Holds no launch method; it exists only as the companion instance, with the marker
     * constructor delegating to the private one.
     */
    public static final class PadStarter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PadStarter() {
        }

        public PadStarter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41761, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livevideo_activity_offline_down_lesson_list);
        setTopLayoutVisible(true);
        // The title is whatever string arrived under PARAM_COURSE, or null if the extra is absent.
        setTitle(getIntent().getStringExtra("PARAM_COURSE"));
        // mask 1: the right button takes its default state
        OfflineDialogCallback.DefaultImpls.setRightBtn$default((OfflineDialogCallback) this, false, 1, null);
        // Must come before the click listener, because onTitleModeClick reads the fragment and
        // throws when it is unset.
        initFragment();
        getTitleModeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineDownloadedLessonListActivityPad.onTitleModeClick(OfflineDownloadedLessonListActivityPad.this, view);
            }
        });
    }

    private static final void onTitleModeClick(OfflineDownloadedLessonListActivityPad this$0, View view) {
        if (PatchProxy.proxy(new Object[]{this$0, view}, null, changeQuickRedirect, true, 41766, new Class[]{OfflineDownloadedLessonListActivityPad.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Toggling first means setActionBarShown gets the new mode: true on entering edit mode,
        // false on leaving it.
        this$0.setEditMode(!this$0.isEditMode());
        OfflineDownloadedListFragment offlineDownloadedListFragment = this$0.fragment;
        // An unset fragment throws here through the Kotlin runtime, so the following null
        // assignment never takes effect.
        if (offlineDownloadedListFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadedListFragment = null;
        }
        offlineDownloadedListFragment.setActionBarShown(this$0.isEditMode());
        View titleRightView = this$0.getTitleRightView();
        boolean z = false;
        // The right button is enabled only when the title right view exists and is enabled.
        if (titleRightView != null && titleRightView.isEnabled()) {
            z = true;
        }
        this$0.setRightBtn(z);
    }

    public final void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // replace leaves one list fragment in fragmentLessonList even when onCreate runs again
        // after recreation.
        this.fragment = OfflineDownloadedListFragment.Companion.newInstance();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.fragmentLessonList;
        OfflineDownloadedListFragment offlineDownloadedListFragment = this.fragment;
        if (offlineDownloadedListFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadedListFragment = null;
        }
        // Allows the commit after state is saved instead of throwing, at the cost of the
        // transaction possibly being lost on restore.
        beginTransaction.replace(i, offlineDownloadedListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is off for this screen as well.
        return false;
    }
}
