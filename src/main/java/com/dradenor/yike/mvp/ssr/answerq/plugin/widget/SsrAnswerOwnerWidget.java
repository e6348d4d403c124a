/*
 * A FrameLayout that inflates a layout holding an owner section, into which a user avatar view is
 * moved and which is sized from screen measurements. bindOwnerView swaps any avatar already in the
 * section for the new one. updateOwnerComponentSize sets the section's width and height, then
 * makes the whole widget tall enough for the section plus the heart parent view.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class SsrAnswerOwnerWidget extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up in init. If the inflated layout lacks the id it stays null, and bindOwnerView then
     * does nothing.
     */
    private ViewGroup sectionOwner;

    public SsrAnswerOwnerWidget(Context context) {
        super(context);
        // Inflation must precede init, because init looks up views inside the inflated content.
        addView(inflate(getContext(), 2131559284, null));
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sectionOwner = (ViewGroup) findViewById(R.id.rl_answer_q_owner_section);
    }

    public void updateOwnerComponentSize(int size, int t, int bottomLeaved) {
        if (PatchProxy.proxy(new Object[]{new Integer(size), new Integer(t), new Integer(bottomLeaved)}, this, changeQuickRedirect, false, 49970, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup target = this.sectionOwner;
        System.err.println("MMMMM t " + size + " , " + t + " , " + bottomLeaved);
        // gap is the distance from the teacher avatar's bottom (t) down to this widget's top
        // (bottomLeaved). The height is at least the section's current height or size. When gap is
        // at most 5 dp, the height is capped at current height minus gap minus 5 dp. For example,
        // with height 400, size 1060, gap -100 and 5 dp = 10 px, the result is min(490, 1060) =
        // 490.
        int gap = bottomLeaved - t;
        int dp = DensityUtil.dp2px(5.0f);
        int screenLimitHeight = Math.max(target.getHeight(), size);
        if (gap <= dp) {
            screenLimitHeight = Math.min((target.getHeight() - gap) - dp, screenLimitHeight);
        }
        if (target != null) {
            // The section gets the computed size. The widget's own height then adds the heart
            // parent's measured height, so both sections fit.
            target.getLayoutParams().height = screenLimitHeight;
            target.getLayoutParams().width = size;
            target.setLayoutParams(target.getLayoutParams());
            target = this;
            target.getLayoutParams().height = screenLimitHeight + target.findViewById(R.id.rl_hx_ssr_answer_heart_parent).getMeasuredHeight();
            target.requestLayout();
        }
    }

    public SsrAnswerOwnerWidget bindOwnerView(HxLiveUserAvatarView userAvatarView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userAvatarView}, this, changeQuickRedirect, false, 49971, new Class[]{HxLiveUserAvatarView.class}, SsrAnswerOwnerWidget.class);
        if (proxy.isSupported) {
            return (SsrAnswerOwnerWidget) proxy.result;
        }
        // Needs both a view and a section, otherwise the call returns without changes.
        if (userAvatarView != null && this.sectionOwner != null) {
            // Any avatar already in the section is removed first, so at most one avatar is shown.
            ViewFinder.removeMatchingViews(this.sectionOwner, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
                public boolean instanceOf(View view) {
                    return view instanceof HxLiveUserAvatarView;
                }
            });
            // Detached from its previous parent, because a view can have only one parent.
            ViewPaddingUtils.removeFromParent(userAvatarView);
            // Tags the avatar's surface as attached for answering, for code that reads this tag.
            userAvatarView.surfaceView.setTag(R.id.live_hx_ssr_surface_attach_answering, true);
            this.sectionOwner.addView(userAvatarView);
        }
        return this;
    }

    public void returnOwnerAvatarView() {
    }
}
