package com.dradenor.yike.mvp.plugin.littlestar.view;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livehx.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.studentsonstage.StudentsOnStagePanel;

public class OnStageEmptyView extends StudentsOnStagePanel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnStageEmptyView(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (placeholderView != null) {
            // -1, -1 is MATCH_PARENT in both directions. addView throws if placeholderView still
            // has a parent, so it must be detached before release runs.
            container.addView(placeholderView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    private TextView hintView;

    public void showAnimLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showIdleState(5);
        if (idleView != null) {
            // findViewById is not null-checked, so the idle layout must contain R.id.hint_view.
            hintView = idleView.findViewById(R.id.hint_view);
            hintView.setText("本轮暂无学生上台");
        }
    }

    public void cancelShowAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showIdleState(5);
        if (idleView != null) {
            hintView = idleView.findViewById(R.id.hint_view);
            hintView.setText("等等其他组的同学吧");
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The waiting hint is set before super.reset(), the same text that cancelShowAnimator
        // shows.
        if (idleView != null) {
            hintView = idleView.findViewById(R.id.hint_view);
            hintView.setText("等等其他组的同学吧");
        }
        super.reset();
    }
}
