/*
 * Places an answer-owner widget into a container, moves a user avatar view into that widget, and
 * later hands the avatar back to the group-students service. attachToGroup must run before
 * bindUserAvatarView for the avatar to be moved, because binding only forwards the view while a
 * widget exists. The avatar is stored either way, and returnOwnerAvatarView2 gives that stored
 * view back. While the widget is attached to a window the chat view is collapsed. After its first
 * layout at a nonzero screen y, the widget is sized once from the teacher avatar's position and
 * the screen width.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.ssr.control.SsrAvatarVisibilityHelper;
import com.dradenor.yike.mvp.ssr.control.SsrSurfaceManager;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainViewService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 1、绑定AnswerQ的Owner的容器
 * 2、向Owner提供用户的Avatar信息
 * 3、创建和展示SsrAnswerOwnerWidget
 * 4、Avatar视图的转交和归还
 */
public class SsrAnswerOwnerController {
    /**
     * Hook read by the Robust PatchProxy checks at the top of each method; when a check reports
     * supported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container from the latest attachToGroup call; removeOwnerWidget searches this one only.
     */
    private ViewGroup ownerContainer;
    /**
     * Null before attachToGroup and after removeOwnerWidget; bindUserAvatarView relies on that
     * null to decide whether to move the avatar now.
     */
    SsrAnswerOwnerWidget ownerWidget;
    /**
     * Kept even when no widget exists, so returnOwnerAvatarView2 can still hand it back.
     */
    private HxLiveUserAvatarView userAvatarView;

    /**
     * Reset on every removal of the owner widget.
     */
    private SsrSurfaceManager ownerComponentHelper = new SsrSurfaceManager();

    /**
     * Hides the avatar's info on binding and restores it on return.
     */
    private SsrAvatarVisibilityHelper avatarVisibilityHelper = new SsrAvatarVisibilityHelper();

    /**
     * 不同的Layout不同的布局参数。
     */
    public void attachToGroup(ViewGroup layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 49959, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = null;
        // The container is stored before removal so that removeOwnerWidget clears owner widgets
        // from this new container.
        this.ownerContainer = layout;
        removeOwnerWidget();
        // Fallback for containers that are neither RelativeLayout nor FrameLayout: the container's
        // own layout params are reused for the widget.
        layoutParams = layout.getLayoutParams();
        // In a RelativeLayout the widget wraps its content, sits centred at the bottom and is
        // lifted by a bottom margin read from a dimension resource.
        if (layout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayoutParams.bottomMargin = ScreenUtil.getDimenPixels(2131165904);
            layoutParams = relativeLayoutParams;
        } else if (layout instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            flp.bottomMargin = ScreenUtil.getDimenPixels(2131165904);
            layoutParams = flp;
        }
        // A fresh widget is created on every attach, so any earlier avatar binding does not carry
        // over.
        ownerWidget = new SsrAnswerOwnerWidget(layout.getContext());
        ownerWidget.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

            @Override
            public void onViewAttachedToWindow(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 49964, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The chat view is collapsed while the widget is on screen, and
                // onViewDetachedFromWindow expands it again.
                ChatView chatView = ServiceLocator.getInstance().getService4Plugin(ChatView.class);
                if (chatView != null) {
                    chatView.setExpanded(false);
                }
                // The listener is kept in a field so that detachLayoutListener can unregister
                // exactly this instance.
                ownerWidget.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49968, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // A screen y of 0 is treated as not yet placed. The listener then stays
                        // registered and retries on the next layout pass.
                        if (location[1] == 0) {
                            return;
                        }
                        // Unregistered before sizing, so the sizing runs at most once per attach,
                        // even when the service lookup below fails.
                        detachLayoutListener();
                        LianMainViewService mainViewService = ServiceLocator.getInstance().getService4Plugin(LianMainViewService.class);
                        if (mainViewService == null) {
                            return;
                        }
                        int top = 0;
                        ViewGroup teacherAvatar = mainViewService.getTeacherAvatar();
                        if (teacherAvatar != null) {
                            int[] location2 = new int[2];
                            teacherAvatar.getLocationOnScreen(location2);
                            top = location2[1];
                            // The width is 106/111 of the available width, with integer division.
                            // For example, 1110 px gives 1110*106/111 = 1060.
                            int screenWd = ScreenUtil.getAvailableSize().getWidth() * 106 / 111;
                            // The height is the larger of the teacher avatar's current height and
                            // its configured height.
                            int screenHd = Math.max(teacherAvatar.getHeight(), mainViewService.getAvatarConfig().getHeight());
                            // Passes the width, the teacher avatar's bottom edge and this widget's
                            // top edge. With top 200 and height 300, the second argument is 500.
                            ownerWidget.updateOwnerComponentSize(screenWd, top + screenHd, location[1]);
                        }
                    }
                });
            }

            // Called from both the first successful layout and from detach; any exception from a
            // stale observer is only printed.
            final void detachLayoutListener() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49965, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    if (layoutListener != null) {
                        ownerWidget.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 49966, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The widget stops listening after its first detach. Reattaching the same
                    // widget then neither collapses the chat nor resizes.
                    ownerWidget.removeOnAttachStateChangeListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ChatView chatView = ServiceLocator.getInstance().getService4Plugin(ChatView.class);
                if (chatView != null) {
                    chatView.setExpanded(true);
                }
                detachLayoutListener();
            }
        });
        layout.addView(ownerWidget, layoutParams);
    }

    /**
     * 移除掉所有的OwnerWidget
     */
    public void removeOwnerWidget() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes every child the matcher accepts, that is, every SsrAnswerOwnerWidget in the
        // current container.
        ViewFinder.removeMatchingViews(ownerContainer, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
            public boolean instanceOf(View view) {
                return view instanceof SsrAnswerOwnerWidget;
            }
        });
        // The helper and the widget reference are cleared together, so a later bind only stores
        // the avatar.
        ownerComponentHelper.reset();
        ownerWidget = null;
    }

    /**
     * 绑定学生的AvatarView，并隐藏简介信息。
     */
    public SsrAnswerOwnerController bindUserAvatarView(HxLiveUserAvatarView userAvatarView) {
        // This proxy form carries a return value, so a patched call returns the patch's
        // controller.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userAvatarView}, this, changeQuickRedirect, false, 49961, new Class[]{HxLiveUserAvatarView.class}, SsrAnswerOwnerController.class);
        if (proxy.isSupported) {
            return (SsrAnswerOwnerController) proxy.result;
        }
        this.userAvatarView = userAvatarView;
        // The avatar's info is hidden and the view is moved into the widget only when a widget is
        // attached. The method returns this for chaining.
        if (ownerWidget != null) {
            SsrLogger.logInfo("SsrAnswerOwnerController", "答疑绑Avatar视图， 隐藏简介信息");
            avatarVisibilityHelper.bindVisibility(SsrAnswerOwnerController.this.userAvatarView, false);
            ownerWidget.bindOwnerView(userAvatarView);
        }
        return this;
    }

    /**
     * 向宿主所属的容器，归还Avatar的视图，并显示简介信息。
     */
    public void returnOwnerAvatarView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing was ever bound, so there is nothing to hand back.
        if (userAvatarView == null) {
            SsrLogger.logError("SsrAnswerOwnerController", "returnOwnerAvatarView() -> userAvatarView is null, return.");
            return;
        }
        // The group-students service re-binds the avatar into its own container. Without the
        // service, only the visibility is restored.
        HxGroupStudentsService groupStudentsService = ServiceLocator.getInstance().getService4Plugin(HxGroupStudentsService.class);
        if (groupStudentsService != null) {
            groupStudentsService.bindAvatarView(userAvatarView);
        }
        if (userAvatarView != null) {
            SsrLogger.logInfo("SsrAnswerOwnerController", "答疑结束，归还Avatar视图， 显示简介信息");
            // The field is not cleared, so a second call hands the same view back again.
            avatarVisibilityHelper.resetVisibility(userAvatarView, true);
        }
    }
}
