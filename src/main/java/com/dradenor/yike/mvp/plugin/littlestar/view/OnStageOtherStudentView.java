/*
 * An avatar view for a student on stage. On request it reveals the inherited status view, rounds
 * its corners and loads the student's avatar into it.
 */
package com.dradenor.yike.mvp.plugin.littlestar.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider;

public class OnStageOtherStudentView extends MixStudentAvatarView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OnStageOtherStudentView(Context context) {
        super(context);
    }


    public OnStageOtherStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 小讲师上台，初始化信息设置
     */
    public void showOnStageAvatar() {
        // When PatchProxy reports that a redirect handled the call, nothing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45137, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without a status view there is nothing to show, so the call does nothing.
        if (mOtherStuOnStatusView == null) return;
        mOtherStuOnStatusView.setVisibility(VISIBLE);

        // Outline clipping needs API 21 or later. Older devices still get the avatar, only without
        // the 8dp rounded corners, which dp2px converts to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mOtherStuOnStatusView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8.0f)));
            mOtherStuOnStatusView.setClipToOutline(true);
        }
        // The avatar URL is formatted from the user item, and the same avatar drawable is passed
        // for both fallback arguments.
        mOtherStuOnStatusView.bind(StringUtils.formatAvatarUrl(userItem.avatar), com.baidu.homework.livehx.R.drawable.livehx_sdk_icon_avatar, com.baidu.homework.livehx.R.drawable.livehx_sdk_icon_avatar);
    }

}
