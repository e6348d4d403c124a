/*
 * Builds and drives a small floating panel for a video mic session. The panel is inflated in the
 * constructor, added to the given container, and switched between permission, loading, video and
 * ended views through a single status field. Callers move it along with checkPermission,
 * showLoading, showContentView and showEnded, while bindBean and updateScore refresh the student's
 * name and score. Permission callbacks re-run the check only while the status is still the
 * permission-check value, and reset detaches the panel and drops its bean and video view.
 */
package com.dradenor.yike.mvp.hx.lianmai.imc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.mic.CornerOutlineProvider;

public class ImcVideoFrame implements com.baidu.homework.router.service.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    /**
     * Invoked when the permission icon is clicked, including the click changeStatus triggers
     * itself when it shows the no-permission view; may be null.
     */
    private CloseListener closeListener;
    private Logger logger = new Logger("IMC连麦", true);

    private LottieAnimationView loadingAnimation;
    private MathVideoMicLcsBean micBean;
    private FrameLayout videoFrame;
    private View contentView;
    private ViewGroup rootView;
    private ImageView permissionIcon;
    private ViewGroup containerView;
    private RollingText scoreText;
    private TextView nameText;
    private LinearLayout infoLayout;
    private ImageView placeholderIcon;
    private FrameLayout contentLayout;

    /**
     * Last applied status code. It starts at 0, which matches no branch of changeStatus, and is
     * read by the permission callbacks and by the no-permission branch.
     */
    private int status = 0;

    public interface CloseListener {
        void onClose();
    }

    /**
     * initView runs here, so the panel is already in viewGroup and the permission check has
     * already run before the constructor returns.
     */
    public ImcVideoFrame(Activity activity, ViewGroup viewGroup, MathVideoMicLcsBean mathVideoMicLcsBean, CloseListener closeListener) {
        this.activity = activity;
        this.closeListener = closeListener;
        this.micBean = mathVideoMicLcsBean;
        initView(viewGroup);
    }

    /**
     * A null bean clears the stored bean and sets the name to the fixed fallback text, but the
     * score keeps showing its last number.
     */
    public void bindBean(MathVideoMicLcsBean mathVideoMicLcsBean) {
        if (PatchProxy.proxy(new Object[]{mathVideoMicLcsBean}, this, changeQuickRedirect, false, 40446, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.micBean = mathVideoMicLcsBean;
        if (mathVideoMicLcsBean != null) {
            this.scoreText.setNumber(mathVideoMicLcsBean.score);
            this.nameText.setText(TextUtils.isEmpty(this.micBean.studentName) ? "帮帮学员" : this.micBean.studentName);
            return;
        }
        this.nameText.setText("帮帮学员");
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeStatus(3);
    }

    public void showContentView(final View view, boolean showVideo) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(showVideo ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40448, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a new view, or if initView never set the frame, the previously attached
        // contentView is kept: status 4 only if showVideo is true and such a view exists,
        // otherwise loading (3). Example: showContentView(null, true) after an earlier view was
        // attached shows that earlier view again.
        if (view == null || this.videoFrame == null) {
            if (!showVideo || this.contentView == null) {
                changeStatus(3);
            } else {
                changeStatus(4);
            }
        } else {
            // The view is detached from any former parent first, because ViewGroup.addView throws
            // IllegalStateException for a child that already has one; removeAllViews drops
            // whatever video the frame showed before.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            this.videoFrame.removeAllViews();
            this.contentView = view;
            this.videoFrame.addView(view);
            // setOutlineProvider and setClipToOutline exist only from API 21, so older devices
            // skip the rounding. Posting to the container's queue defers it past the current pass,
            // and the runnable re-reads contentView so a view replaced or cleared in the meantime
            // is handled.
            if (Build.VERSION.SDK_INT >= 21) {
                this.containerView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40462, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        View view = ImcVideoFrame.this.contentView;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            // Clips the video to the outline from CornerOutlineProvider, built
                            // with 8 dp converted to pixels.
                            view.setOutlineProvider(new CornerOutlineProvider(DensityUtil.dpToPx(8.0f)));
                            view.setClipToOutline(true);
                        }
                    }
                });
            }
            // contentView was just set to the non-null view, so here showVideo alone chooses video
            // (4) or loading (3).
            if (!showVideo || this.contentView == null) {
                changeStatus(3);
            } else {
                changeStatus(4);
            }
        }
    }

    public void showEnded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeStatus(5);
    }

    private void initView(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 40450, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wrap-content params with gravity 53 place the panel in the container, and clipping is
        // turned off on the container so its children may draw past their own bounds.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.rootView = (ViewGroup) View.inflate(container.getContext(), R.layout.item_layout_imc_video, null);
        this.containerView = container;
        this.videoFrame = this.rootView.findViewById(R.id.video_frame);
        this.loadingAnimation = this.rootView.findViewById(R.id.loading_animation);
        this.permissionIcon = this.rootView.findViewById(R.id.v_imc_permission);
        this.infoLayout = this.rootView.findViewById(R.id.ll_imc_info);
        this.placeholderIcon = this.rootView.findViewById(R.id.iv_imc_placeholder);
        this.nameText = this.rootView.findViewById(R.id.tv_imc_name);
        this.scoreText = this.rootView.findViewById(R.id.tv_imc_score);
        this.contentLayout = this.rootView.findViewById(R.id.fl_markContent);
        // Tapping the icon only notifies closeListener; no permission request is made here.
        this.permissionIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40463, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (ImcVideoFrame.this.closeListener != null) {
                    ImcVideoFrame.this.closeListener.onClose();
                }
            }
        });
        layoutParams.gravity = 53;
        container.setClipChildren(false);
        container.addView(this.rootView, layoutParams);
        // Checking right away means a missing audio or camera permission shows the permission icon
        // before any video arrives.
        changeStatus(1);
        MathVideoMicLcsBean mathVideoMicLcsBean = this.micBean;
        if (mathVideoMicLcsBean != null) {
            this.scoreText.setNumber(mathVideoMicLcsBean.score);
            this.nameText.setText(TextUtils.isEmpty(this.micBean.studentName) ? "帮帮学员" : this.micBean.studentName);
            return;
        }
        this.nameText.setText("帮帮学员");
    }

    // Status codes: -1 no permission, 1 permission check, 3 loading, 4 video shown, 5 ended
    private void changeStatus(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 40451, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("IMCHxVideoFrame", "changeStatus, curStatus: " + this.status + ", state: " + code);
        if (code != -1) {
            if (code == 1) {
                // status must become 1 before recursing, because the -1 branch does nothing unless
                // the status is 1. Both audio and camera are required; lacking either one leads to
                // the no-permission view.
                this.status = 1;
                if (!PermissionCheckUtil.hasAudioPermission((Context) this.activity) || !PermissionCheckUtil.hasCameraPermission(this.activity)) {
                    changeStatus(-1);
                    return;
                }
                // With both permissions granted, the panel waits in the same look as loading (3)
                // while the status stays 1.
                this.videoFrame.setVisibility(View.INVISIBLE);
                this.loadingAnimation.setVisibility(View.VISIBLE);
                this.placeholderIcon.setVisibility(View.GONE);
                this.permissionIcon.setVisibility(View.GONE);
                hideInfo();
            } else if (code == 3) {
                this.status = code;
                this.videoFrame.setVisibility(View.INVISIBLE);
                this.loadingAnimation.setVisibility(View.VISIBLE);
                this.placeholderIcon.setVisibility(View.GONE);
                this.permissionIcon.setVisibility(View.GONE);
                hideInfo();
            } else if (code == 4) {
                this.status = code;
                this.videoFrame.setVisibility(View.VISIBLE);
                this.loadingAnimation.setVisibility(View.GONE);
                this.placeholderIcon.setVisibility(View.GONE);
                this.permissionIcon.setVisibility(View.GONE);
                showInfo();
            } else if (code != 5) {
                this.logger.e("IMCHxVideoFrame", "changeStatus false status: " + code);
            } else {
                this.status = code;
                this.videoFrame.setVisibility(View.INVISIBLE);
                this.loadingAnimation.setVisibility(View.GONE);
                this.placeholderIcon.setVisibility(View.VISIBLE);
                this.permissionIcon.setVisibility(View.GONE);
                // With a bean present, name and score keep whatever visibility they had, so a
                // session that reached video keeps its info beside the placeholder.
                if (this.micBean == null) {
                    hideInfo();
                }
            }
        } else if (this.status != 1) {
            // A -1 request outside the permission check is logged and ignored. The -1 branch never
            // stores -1, so after showing the no-permission view the status is still 1.
            this.logger.e("IMCHxVideoFrame", "changeState，显示无权限视图，但是状态不对，status: " + this.status);
        } else {
            // The icon image depends only on the camera: missing audio with the camera granted
            // still shows the open image.
            if (!PermissionCheckUtil.hasCameraPermission(this.activity)) {
                this.permissionIcon.setImageResource(R.drawable.setting);
            } else {
                this.permissionIcon.setImageResource(R.drawable.open);
            }
            this.videoFrame.setVisibility(View.INVISIBLE);
            this.loadingAnimation.setVisibility(View.GONE);
            this.placeholderIcon.setVisibility(View.GONE);
            this.permissionIcon.setVisibility(View.VISIBLE);
            hideInfo();
            // The click runs the icon's listener, so closeListener.onClose fires as soon as the
            // no-permission view is shown.
            this.permissionIcon.performClick();
        }
    }

    public void updateScore(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 40452, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the score text changes; visibility and status stay as they are, so a hidden score
        // stays hidden until status 4.
        this.scoreText.updateNumber(score);
    }

    public FrameLayout getContentLayout(boolean clip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(clip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40453, new Class[]{Boolean.TYPE}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        FrameLayout frameLayout = this.contentLayout;
        if (frameLayout != null) {
            // Child clipping follows the argument on every call, and the same layout is returned
            // every time.
            frameLayout.setClipChildren(clip);
        }
        return this.contentLayout;
    }

    private void showInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.nameText.setVisibility(View.VISIBLE);
        this.scoreText.setVisibility(View.VISIBLE);
    }

    private void hideInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.nameText.setVisibility(View.GONE);
        this.scoreText.setVisibility(View.GONE);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing in this class adds rootView back, but the fields keep their views, so later
        // status changes still update the detached panel.
        ViewGroup viewGroup = this.containerView;
        if (viewGroup != null) {
            viewGroup.removeView(this.rootView);
        }
        this.micBean = null;
        clearContentView();
    }

    @Override
    public void onPermissionSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-checking only while the status is 1 stops a late permission result from pulling a
        // panel that has moved on to loading, video or ended back into the check. Because the
        // no-permission view leaves the status at 1, success and failure both re-check, landing on
        // loading or back on the no-permission view.
        if (this.status == 1) {
            changeStatus(1);
        }
    }

    @Override
    public void onPermissionFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.status == 1) {
            changeStatus(1);
        }
    }

    @Override
    public void onHasAlwaysDeniedPermissionFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.status == 1) {
            changeStatus(1);
        }
    }

    /**
     * Works in any state: it restarts from status 1, which hides the video and the info.
     */
    public void checkPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeStatus(1);
    }

    public void clearContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes only the current contentView and forgets it, so a later showContentView(null,
        // true) shows loading instead of video.
        FrameLayout frameLayout = this.videoFrame;
        if (frameLayout != null) {
            frameLayout.removeView(this.contentView);
        }
        this.contentView = null;
    }
}
