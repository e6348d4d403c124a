package com.dradenor.yike.mvp.plugin.littlestar.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livehx.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.studentsonstage.StudentsOnStagePanel;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

public class OnStageEmptyView extends StudentsOnStagePanel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnStageEmptyView(Activity activity) {
        super(activity);
    }

    public void setOnStageEventListener(OnStageEventListener listener) {
        setStageEventListener(listener);
    }

    public void setOnStageActionListener(OnStageActionListener listener) {
        setActionListener(listener);
    }

    /** The panel's root view, which the stage plugin places in its container. */
    public View getContentView() {
        return getRootView();
    }

    public void showState(int state) {
        setState(state);
    }

    /** Shows who goes on stage (state 3); isSelf shows the countdown picture instead of the name. */
    public void showStageStudent(int state, String name, boolean isSelf) {
        setState(state, name, isSelf);
    }

    /**
     * Shows the student on stage: the avatar view itself when it is free; otherwise an empty frame
     * over the video layout handed over in placeholderView.
     */
    public void bindAvatarView(BaseVideoAvatarView avatarView) {
        showView(avatarView != null && avatarView.getParent() == null ? avatarView : new FrameLayout(container.getContext()));
    }

    public void showWaiting() {
        cancelShowAnimator();
    }

    public void showNobody() {
        showAnimLayout();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (placeholderView != null) {
            // addView throws if placeholderView still has a parent, so it must be detached before
            // release runs.
            container.addView(placeholderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
