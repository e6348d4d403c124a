/*
 * Hosts the list of downloaded lessons for one course on phone-sized screens. Starter.start
 * launches it, or the pad variant when DensityUtil.isPad is true, passing the course string under
 * PARAM_COURSE, which onCreate reads back as the title. onCreate runs initFragment before it
 * attaches the title-mode click listener, because the click handler reads the fragment field and
 * throws if it is unset. Each title-mode click flips edit mode, shows or hides the fragment's
 * action bar to match, and re-applies the right button from the title right view's enabled state.
 * Most methods first ask PatchProxy whether to skip their own body.
 */
package com.dradenor.yike.mvp.offline.downloaded;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity;
import com.dradenor.yike.mvp.offline.view.OfflineDialogCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OfflineDownloadedLessonListActivity extends OfflineBaseActivity {
    /**
     * Passed to the PatchProxy.proxy checks in this class's methods; when the proxy reports a call
     * as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single companion instance; callers launch the screen through Companion.start.
     */
    public static final Starter Companion = new Starter(null);

    private OfflineDownloadedListFragment fragment;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class Starter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Starter() {
        }

        /**
         * Takes a marker argument only so the outer class can build its one instance; it just
         * delegates to the private constructor.
         */
        public Starter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Both arguments are checked non-null first and throw otherwise; the course string travels
         * to the new activity as the PARAM_COURSE extra.
         */
        public final void start(Context context, String course) {
            if (PatchProxy.proxy(new Object[]{context, course}, this, changeQuickRedirect, false, 41760, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(course, "course");
            Class cls = OfflineDownloadedLessonListActivity.class;
            // The pad activity reads the same extra, so the Intent differs only in its target
            // class.
            if (DensityUtil.isPad(context)) {
                cls = OfflineDownloadedLessonListActivityPad.class;
            }
            Intent intent = new Intent(context, (Class<?>) cls);
            intent.putExtra("PARAM_COURSE", course);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 41754, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livevideo_activity_offline_down_lesson_list);
        setTopLayoutVisible(true);
        // The title is the PARAM_COURSE string set by Starter.start, or null if the Intent lacks
        // that extra.
        setTitle(getIntent().getStringExtra("PARAM_COURSE"));
        // mask 1: the right button takes its default state
        OfflineDialogCallback.DefaultImpls.setRightBtn$default((OfflineDialogCallback) this, false, 1, null);
        // Must come before the listener below, because onTitleModeClick dereferences the fragment
        // field.
        initFragment();
        getTitleModeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineDownloadedLessonListActivity.onTitleModeClick(OfflineDownloadedLessonListActivity.this, view);
            }
        });
    }

    /**
     * Static handler for the title-mode view, given the activity as this$0.
     */
    private static final void onTitleModeClick(OfflineDownloadedLessonListActivity this$0, View view) {
        if (PatchProxy.proxy(new Object[]{this$0, view}, null, changeQuickRedirect, true, 41759, new Class[]{OfflineDownloadedLessonListActivity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Edit mode is toggled first so setActionBarShown receives the new value: entering edit
        // mode passes true, leaving it passes false.
        this$0.setEditMode(!this$0.isEditMode());
        OfflineDownloadedListFragment offlineDownloadedListFragment = this$0.fragment;
        // An unset fragment makes the Kotlin runtime throw here, so the null assignment after it
        // never takes effect.
        if (offlineDownloadedListFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadedListFragment = null;
        }
        offlineDownloadedListFragment.setActionBarShown(this$0.isEditMode());
        View titleRightView = this$0.getTitleRightView();
        boolean z = false;
        // The right button mirrors the title right view: enabled only if that view exists and is
        // enabled, and a missing view gives false.
        if (titleRightView != null && titleRightView.isEnabled()) {
            z = true;
        }
        this$0.setRightBtn(z);
    }

    public final void initFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh fragment replaces whatever sits in fragmentLessonList, so a recreated activity
        // ends with one list fragment rather than a stacked copy.
        this.fragment = OfflineDownloadedListFragment.Companion.newInstance();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.fragmentLessonList;
        OfflineDownloadedListFragment offlineDownloadedListFragment = this.fragment;
        if (offlineDownloadedListFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragment");
            offlineDownloadedListFragment = null;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, where a plain commit would throw; the transaction may then be lost on restore.
        beginTransaction.replace(i, offlineDownloadedListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-to-go-back is turned off, leaving back navigation to onBackPressed.
        return false;
    }
}
