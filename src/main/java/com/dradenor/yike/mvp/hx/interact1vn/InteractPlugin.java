/*
 * Lays out on-stage user avatars in a stage container and later takes them off again. showStageOn
 * stores the position list, scales each entry's coordinates (given in ten-thousandths of the
 * container) to pixels, moves the matching avatar from the view into the container and records it
 * in avatars. release hands avatars to the view's stageOff, restores the local user's audio if the
 * stored positions include them, and then empties both lists.
 */
package com.dradenor.yike.mvp.hx.interact1vn;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.Iterator;

public class InteractPlugin extends PluginPresenterV2 {
    /**
     * When PatchProxy reports a call as supported through this redirect, each method returns at
     * once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Logger logger = new Logger("1vn", true);
    /**
     * 持有的 avatar 集合,用于下台时的逻辑
     */
    ArrayList<HxLiveUserAvatarView> avatars = new ArrayList<>();


    /**
     * 上台人员相关信息 集合
     */
    private ArrayList<PkStageOnActionBean.PositionBean> positions;
    /**
     * 视图容器
     */
    private ViewGroup stageOnContainer;

    public InteractPlugin(InteractPluginParams pluginParams, InteractView interactView) {
        super(pluginParams.activity);
        this.params = pluginParams;
        this.view = interactView;
    }

    /**
     * isSelfOnStage reads positions, so the audio check has to run before positions is cleared
     * below.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 全部下台
        view.stageOff(avatars);
        // 自己在台上时恢复自己的音频状态
        if (isSelfOnStage()) {
            view.resetSelfAudioState();
        }

        if (positions != null) {
            positions.clear();
        }
        if (avatars != null) {
            avatars.clear();
        }
    }

    /**
     * Scans the stored positions for the logged-in uid from LiveContext; a null list or no match
     * yields false.
     */
    private boolean isSelfOnStage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40375, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean z = false;
        if (positions != null) {
            Iterator<PkStageOnActionBean.PositionBean> it = positions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (it.next().uid == LiveContext.getInstance().getUid()) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    public void showStageOn(ArrayList<PkStageOnActionBean.PositionBean> positionBeans, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{positionBeans, webViewCallback}, this, changeQuickRedirect, false, 40376, new Class[]{ArrayList.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the size check, so even a rejected list is what release later reads.
        this.positions = positionBeans;
        // Only one or two positions are accepted; an empty or three-entry list is logged, and
        // nothing is shown or called back.
        if (positionBeans.size() > 2 || positionBeans.size() < 1) {
            logger.e("studentStageOn", "上台列表不对, size: " + positionBeans.size());
            return;
        }
        stageOnContainer = view.getStageOnContainer();

        if (stageOnContainer == null) {
            logger.e("studentStageOn", "上台未得到父布局, parentView = " + stageOnContainer);
            return;
        }
        stageOnContainer.setVisibility(View.VISIBLE);
        // These sizes are read now; a container that has not been laid out reports 0, which makes
        // every avatar 0 by 0 at the top-left.
        int parentWidth = stageOnContainer.getWidth();
        int parentHeight = stageOnContainer.getHeight();
        for (PkStageOnActionBean.PositionBean positionBean : positionBeans) {
            // Uids the view has no avatar for are skipped.
            HxLiveUserAvatarView avatar = view.getAvatar(positionBean.uid);

            if (avatar != null) {
                // 位置和尺寸按父布局宽高的万分比换算
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                (int) (positionBean.width * (float) parentWidth / 10000f),
                                (int) (positionBean.height * (float) parentHeight / 10000f));
                // For example, a container 1000 px wide with x = 2500 gives leftMargin (int)(2500
                // * 1000 / 10000) = 250; fractions are truncated.
                params.leftMargin = (int) (positionBean.x * (float) parentWidth / 10000f);
                params.topMargin = (int) (positionBean.y * (float) parentHeight / 10000f);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // A view may have only one parent, so addView would throw IllegalStateException if
                // the avatar were still attached elsewhere.
                ViewGroup parent = (ViewGroup) avatar.getParent();
                if (parent != null) {
                    parent.removeView(avatar);
                }
                if (avatar.surfaceView != null) {
                    // 标记该视图处于上台状态
                    avatar.surfaceView.setTag(2131364609, true);
                    avatar.surfaceView.setVisibility(View.VISIBLE);
                }
                Log.e("HDAvatarLocate", "left: " + params.leftMargin + ", right: " +
                        params.topMargin + ", parentView: " +
                        stageOnContainer + ", w:" + stageOnContainer.getWidth() +
                        ", h: " + stageOnContainer.getHeight());

                stageOnContainer.addView(avatar, params);
                if (positionBean.uid == LiveContext.getInstance().getUid()) {
                    // 置于上台状态
                    view.unmuteLocalAudio();
                }
                avatars.add(avatar);
            }
        }
        // Called only after every position is handled, and never on the early returns above.
        if (webViewCallback != null) {
            webViewCallback.call("");
        }
    }

    private InteractPluginParams params;
    private InteractView view;
}
