/*
 * Switches the room between a normal layout and a full-screen layout by handing the sizing to
 * RcdLayoutAnimator and then publishing the resulting state to LivingRoomViewModel. The
 * constructor takes a snapshot of the root layout's direct children, leaving out the PPT, left and
 * hint containers. In full screen those views, and any SurfaceView inside them, are hidden; they
 * are shown again in normal mode. init must run before setShown or the lifecycle callbacks,
 * because it creates the animator they use. onStop and onResume together re-apply full screen
 * after a stop when the device is in landscape and the last full-screen room measured taller than
 * wide.
 */
package com.dradenor.yike.mvp.plugin.anim;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.syronix.common.logger.Logger;
import com.syronix.utils.DensityUtil;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

import java.util.ArrayList;
import java.util.List;

@ComponentAlias(name = "录播间主框架动画")
public class RcdComponentAnimServiceImpl extends AbsComponentService implements Expandable {

    private ViewGroup pptContainer;
    RcdLayoutAnimator layoutAnim;
    private boolean isBusy = false;
    /**
     * Filled once in the constructor from rootLayout's direct children, so views added to
     * rootLayout later are never shown or hidden here.
     */
    private List<View> extraViews = new ArrayList<>();
    /**
     * Set by onStop and cleared at the end of every onResume, so only a resume that follows a stop
     * can trigger the full-screen re-layout.
     */
    private boolean wasStopped = false;
    private ViewGroup rootLayout;
    private ViewGroup leftLayout;
    /**
     * setShown reads this to pick its direction; it changes only in the layout callbacks'
     * onAnimEnd and in onResume.
     */
    private LivingRoomViewModel.ScreenState screenState = LivingRoomViewModel.ScreenState.normal;
    public static final Logger logger = new Logger("MVP", true);

    public RcdComponentAnimServiceImpl(ComponentHost host, ViewGroup pptContainer, ViewGroup hintContainer,
                                       ViewGroup leftLayout, ViewGroup rootLayout) {
        super(host);
        this.pptContainer = pptContainer;
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        // The checks use identity, so a root holding pptContainer, leftLayout, hintContainer and
        // two other views leaves exactly those two in extraViews.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View v = this.rootLayout.getChildAt(i);
            if (v != pptContainer && v != leftLayout && v != hintContainer) {
                extraViews.add(v);
            }
        }
    }

    public RcdComponentAnimServiceImpl init() {
        // This must run before setShown or onResume use layoutAnim. The cast is needed because
        // setDuration returns the base executor type. notifyScreenState then publishes the initial
        // normal state.
        layoutAnim = (RcdLayoutAnimator) new RcdLayoutAnimator(pptContainer, leftLayout).setDuration(0);
        notifyScreenState();
        return this;
    }

    private boolean isNormalState() {
        return screenState == LivingRoomViewModel.ScreenState.normal;
    }

    @Override
    public boolean isShown() {
        return screenState == LivingRoomViewModel.ScreenState.full;
    }

    @Override
    public void setShownAnimated(boolean isShown, HybridWebView.WebViewCallback callback, boolean isAnimated) {

    }

    @Override
    public boolean isAnimating() {
        return screenState == LivingRoomViewModel.ScreenState.normal;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        logger.e("rcd", "onResume");
        // Outside full screen there is nothing to restore, but the stop flag is still cleared.
        if (!isShown()) {
            wasStopped = false;
            return;
        }

        if (DensityUtil.isLandscape() && wasStopped) {
            // These are the sizes recorded by the last full-screen layout. They stay 0 if none has
            // run, so width < height is false and nothing happens.
            int width = layoutAnim.getPptRoomWidth();
            int height = layoutAnim.getPptRoomHeight();
            logger.e("rcd", "onResume, width = " + width + " ,height = " + height);
            if (width < height) {
                // 调用全屏逻辑
                logger.e("rcd", "大小发生变化,调用全屏, width = " + width + " ,height = " + height);
                // Forcing the state back to normal makes setShown take its full-screen branch
                // again, so the layout is rebuilt from fresh measurements instead of flipping back
                // to normal.
                screenState = LivingRoomViewModel.ScreenState.normal;
                setShown(true);
            }
        }
        wasStopped = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        wasStopped = true;
    }

    @Override
    public void setShown(boolean isShowing) {
        // The argument is not read. The direction comes from screenState, so each call flips the
        // layout: normal goes to full, and any other state goes to normal.
        if (isNormalState()) {
            // The animator runs onAnimStart and then onAnimEnd before returning, so screenState is
            // already full when updateChildViews runs. If RoomLayoutApi is unavailable, neither
            // callback fires and the state stays normal, while the extra views are still hidden.
            layoutAnim.layoutFullScreen(false, new RcdLayoutAnimator.AnimCallback() {
                @Override
                void onAnimStart() {
                    super.onAnimStart();
                    RoomLayoutApi layoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                    if (layoutApi != null) {
                        layoutApi.setLayoutEnabled(true);
                    }
                }

                @Override
                void onAnimEnd() {
                    super.onAnimEnd();
                    screenState = LivingRoomViewModel.ScreenState.full;
                    notifyScreenState();
                }
            });
            updateChildViews(false);
        } else {
            layoutAnim.layoutNormal(false, new RcdLayoutAnimator.AnimCallback() {
                @Override
                void onAnimStart() {
                    super.onAnimStart();
                    RoomLayoutApi layoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                    if (layoutApi != null) {
                        layoutApi.setLayoutEnabled(false);
                    }
                }

                @Override
                void onAnimEnd() {
                    super.onAnimEnd();
                    screenState = LivingRoomViewModel.ScreenState.normal;
                    notifyScreenState();
                }
            });
            updateChildViews(true);
        }
    }

    private void updateChildViews(boolean isVisible) {
        for (int i = 0; i < extraViews.size(); i++) {
            extraViews.get(i).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // This also sets the visibility of every SurfaceView nested inside, because a parent's
            // visibility does not change the children's own visibility values.
            setViewVisibility(extraViews.get(i), isVisible);
        }
    }

    public void setViewVisibility(View rootView, final boolean isVisible) {
        VisibilityHelper.apply(rootView, new ViewFinder.ViewMatcher() {
            @Override
            public boolean instanceOf(View currentView) {
                // Only SurfaceViews are toggled; returning false keeps the traversal going
                if (currentView instanceof SurfaceView) {
                    currentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
                return false;
            }
        });
    }

    public static class VisibilityHelper {

        /**
         * The subtree walk is left to ViewFinder.traverse; the matcher passed in does all its work
         * as a side effect.
         */
        static void apply(View rootView, ViewFinder.ViewMatcher matcher) {
            ViewFinder.traverse(rootView, matcher);
        }
    }

    private void notifyScreenState() {
        // The host activity must be a FragmentActivity. A failed cast or lookup is printed and
        // swallowed, so the state is simply not published.
        try {
            LivingRoomViewModel.get((FragmentActivity) host.getActivity()).screenStateLiveData.setValue(screenState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
