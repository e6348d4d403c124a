/*
 * A floating pick-up button that inflates one of four layouts according to the static PickUpState
 * when it is built, then binds that layout's children in onFinishInflate. After its first layout
 * pass it records the frame's size and, except in the picked state, snaps itself near the
 * bottom-left of its parent. dispatchTouchEvent takes over every touch while touching is enabled,
 * tracks raw coordinates and reports short taps to the PickUpListener. The position captured at
 * the first touch and the last dragged position are kept in fields for the reset and getter
 * methods. show, hide and release control visibility and detaching.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.geometry.Point2;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.state.PickUpState;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * 拾题浮窗view
 */
public class PickUpView extends FrameLayout {
    /**
     * When the patch proxy reports a call as supported, every method below returns at once, using
     * the proxy's result in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout mRootView;
    private LinearLayout mFloatFrame;
    private TextView mFloatingTv;
    private ImageView mFloatingIv;//直播课中拾题icon
    private TextView mFloatingStatusTv;//直播课中拾题状态提示icon
    private RelativeLayout mFloatingButton;
    private FrameLayout mFloatingBg;
    private ImageView mFloatingAnimatorBg;
    private ImageView mFloatingIcon;
    /**
     * Left and bottom offsets read from dimension resources, used by alignToBottom and
     * translationInitLocation to place the button.
     */
    private float correctX;
    private float correctY;
    /**
     * Raw screen coordinates of the last down or move event, so each move is applied as a delta
     * from the previous one.
     */
    private float lastRawX, lastRawY;
    /**
     * Both sizes stay 0 until the first global layout callback measures mFloatFrame, so clamping
     * and bottom alignment done before then ignore the button's size.
     */
    private int buttonHeight;//浮窗高度
    private int buttonWidth;//浮窗宽度
    /**
     * Stay at -1 until dragView first runs, so callers of getLastPoint can tell that no drag has
     * happened.
     */
    private float lastX = -1, lastY = -1;
    private PickUpListener onclickListener;
    /**
     * Captured at the first handled touch and used by resetLocation; they stay 0 until then.
     */
    private float initX;//浮窗初始X坐标
    private float initY;//浮窗初始Y坐标
    /**
     * When false, touches go through normal dispatch to the children instead of being consumed
     * here; show sets it back to true.
     */
    private boolean isCanTouch = true;
    private boolean isCanDrag = false;
    long clickTime = 0;//记录点击时间
    private PickUpState info;

    /**
     * Callback for the host: onDrag fires on every drag step and onClick on a release that counts
     * as a tap.
     */
    public interface PickUpListener {
        void onDrag();

        void onClick(MotionEvent event);
    }

    public PickUpView(Context context) {
        super(context);
        initView();
    }

    public PickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The layout chosen here must match the branch taken in onFinishInflate, because that method
     * looks up ids that exist only in the matching layout and leaves fields null when they are
     * missing.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 更具当前state显示顶置拾题view样式
        if (PickUpState.isIdle()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interact_pickup_view, this);
        } else if (PickUpState.isHidden()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interact_pickup_nobook_view, this);
        } else if (PickUpState.isClosed()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interact_pickup_close_view, this);
        } else if (PickUpState.isPicked()) {
            //直播课中新版样式
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interact_pickup_live_course_view, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_interact_pickup_view, this);
        }
        // Read after inflation on every path, since both placement methods need these offsets.
        correctX = getContext().getResources().getDimension(R.dimen.pick_up_x);
        correctY = getContext().getResources().getDimension(R.dimen.pick_up_y);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // 初始化相关view
        if (PickUpState.isIdle()) {
            initInteractView();
        } else if (PickUpState.isHidden()) {
            initNobookView();
        } else if (PickUpState.isClosed()) {
            initNobookView();
        } else if (PickUpState.isPicked()) {
            //直播课中
            initInteractViewV2();
        } else {
            initInteractView();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46282, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Removed first so the measurement and alignment run only once, not on every later
                // layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mFloatFrame != null) {
                    buttonWidth = mFloatFrame.getWidth();
                    buttonHeight = mFloatFrame.getHeight();
                }
                //直播课拾题不需要设置位置
                if (!PickUpState.isPicked()) {
                    // 浮窗View添加完毕后，自动对齐底部并延时设置位置，快速移动
                    PickUpView.this.postDelayed(() -> {
                        alignToBottom();
                    }, 50);
                }
            }

            private void alignToBottom() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46283, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 对齐底部
                ViewGroup parent = getParentView();
                // Without a parent the screen height is used. Example: parent height 2000,
                // correctY 100, buttonHeight 150 gives y = 2000 - (100 + 150) = 1750, so the
                // button's bottom edge sits 100 above the parent's bottom.
                int parentHeight = parent == null ? DensityUtil.getScreenHeight() : parent.getHeight();
                animate()
                        .x(correctX)
                        .y(parentHeight - (correctY + buttonHeight))
                        .setDuration(10)
                        .start();
            }
        });
    }

    /**
     * 初始化init和block状态顶置view
     */
    private void initInteractView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRootView = (FrameLayout) this.findViewById(R.id.root_view_pickup);
        mFloatFrame = (LinearLayout) this.findViewById(R.id.float_frame);
        mFloatingTv = (TextView) this.findViewById(R.id.floating_tv);
        mFloatingButton = (RelativeLayout) this.findViewById(R.id.floating_button);
        mFloatingBg = (FrameLayout) this.findViewById(R.id.floating_bg);
        mFloatingAnimatorBg = (ImageView) this.findViewById(R.id.floating_animator_bg);
        mFloatingIcon = (ImageView) this.findViewById(R.id.floating_icon);
    }

    /**
     * 直播课中拾题icon
     */
    private void initInteractViewV2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The picked layout has no root, button, background or icon views, so those fields stay
        // null in this state, and methods that touch them must guard against that.
        mFloatFrame = (LinearLayout) this.findViewById(R.id.float_frame_live_course);
        mFloatingTv = (TextView) this.findViewById(R.id.float_tv);
        mFloatingStatusTv = (TextView) this.findViewById(R.id.float_status);
        mFloatingIv = (ImageView) this.findViewById(R.id.float_bg_live_course);
        //直播课中拾题状态icon&&字体 变色
        changeSkin(mFloatingIv, mFloatingTv);
    }

    private void changeSkin(ImageView mFloatingIv, TextView mFloatingTv) {
        if (PatchProxy.proxy(new Object[]{mFloatingIv, mFloatingTv}, this, changeQuickRedirect, false, 46264, new Class[]{ImageView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The skin image is used only when skin type is 1, a skin path is set and the in-class
        // skin has a cocosInteract section; every other case falls back to the bundled background
        // and a fixed text color.
        int skinType = ChangeSkinUtil.getSkinType();
        String skinPath = ChangeSkinUtil.loadInClassSkinPath();
        if (skinType == 1 && !TextUtils.isEmpty(skinPath) && ChangeSkinUtil.getInClassSkin().cocosInteract != null) {
            //替换皮肤
            String questionButtonBgImage = ChangeSkinUtil.getInClassSkin().cocosInteract.questionButtonBgImage;
            if (!TextUtils.isEmpty(questionButtonBgImage)) {
                // The image file is found as skinPath + "/" + questionButtonBgImage + ".png".
                Bitmap bitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + questionButtonBgImage + ".png");
                //背景替换
                mFloatingIv.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                //字体颜色替换
                mFloatingTv.setTextColor(getResources().getColor(R.color.j));

            } else {
                mFloatingIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.live_room_interact_bg, null));
                mFloatingTv.setTextColor(Color.parseColor("#FF8E360D"));
            }
        } else {
            //保持原有
            mFloatingIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.live_room_interact_bg, null));
            mFloatingTv.setTextColor(Color.parseColor("#FF8E360D"));
        }
    }

    /**
     * 初始化hide和close状态顶置view
     */
    private void initNobookView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRootView = (FrameLayout) this.findViewById(R.id.root_view_pickup);
        mFloatFrame = (LinearLayout) this.findViewById(R.id.float_frame);
        mFloatingTv = (TextView) this.findViewById(R.id.floating_tv);
        mFloatingButton = (RelativeLayout) this.findViewById(R.id.floating_button);
        mFloatingBg = (FrameLayout) this.findViewById(R.id.floating_bg);
        mFloatingAnimatorBg = (ImageView) this.findViewById(R.id.floating_animator_bg);
        mFloatingIcon = (ImageView) this.findViewById(R.id.floating_icon);
    }

    private ViewGroup getParentView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46266, new Class[0], ViewGroup.class);
        if (proxyResult.isSupported) {
            return (ViewGroup) proxyResult.result;
        }
        // Also used by release; the cast assumes any parent is a ViewGroup.
        return (ViewGroup) getParent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 46267, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With touch disabled, the event follows normal dispatch and this view does not handle it.
        if (!isCanTouch) {
            return super.dispatchTouchEvent(event);
        }
        // Records the resting position on the first handled touch. If the view really sits at x =
        // 0, the check passes again and the position is captured anew on each later touch.
        if (initX == 0) {
            initX = this.getX();
            initY = this.getY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                // The down time and raw point start both tap timing and drag deltas.
                clickTime = System.currentTimeMillis();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are handed to dragView only while isCanDrag is true.
                if (isCanDrag) {
                    dragView(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.setPressed(false);
                // A tap is decided by time alone, not by distance moved. Example: down at t and up
                // at t + 120 ms counts as a click; up at t + 200 ms does not.
                if (isClickTime() && onclickListener != null) {
                    onclickListener.onClick(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.setPressed(false);
                break;
            default:
                break;
        }
        // Every event is consumed while touch is enabled, so child views never receive these
        // touches.
        return true;
    }

    /**
     * Returns (-1, -1) until a drag has happened.
     */
    public Point2 getLastPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46268, new Class[0], Point2.class);
        return proxyResult.isSupported
                ? (Point2) proxyResult.result : new Point2(lastX, lastY);
    }

    /**
     * Returns (0, 0) until the first handled touch has captured the resting position.
     */
    public Point2 getInitPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46269, new Class[0], Point2.class);
        return proxyResult.isSupported
                ? (Point2) proxyResult.result : new Point2(initX, initY);
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public LinearLayout getFloatFrame() {
        return mFloatFrame;
    }

    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    /**
     * Returns the animator background image, which is null in the picked layout.
     */
    public ImageView getFloatingBg() {
        return mFloatingAnimatorBg;
    }

    /**
     * Takes a View visibility constant; it has no effect in the picked layout, where the
     * background frame is not bound.
     */
    public void setFloatingBgVisble(int visble) {
        if (PatchProxy.proxy(new Object[]{new Integer(visble)}, this, changeQuickRedirect, false, 46270, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mFloatingBg != null) {
            mFloatingBg.setVisibility(visble);
        }
    }

    public void setOnclickListener(PickUpListener listener) {
        this.onclickListener = listener;
    }

    /**
     * Empty or null content is ignored, so the previous text stays on screen.
     */
    public void setContentTv(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 46271, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mFloatingTv != null && !StringUtils.isEmpty(content)) {
            mFloatingTv.setText(content);
        }
    }

    /**
     * 直播课中-设置拾题状态显示
     */
    public void setContentOpearteStatusTv(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 46272, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mFloatingStatusTv != null && !StringUtils.isEmpty(content)) {
            mFloatingStatusTv.setText(content);
        }
    }

    /**
     * The window is inclusive: an up exactly 150 ms after down still counts as a click.
     */
    private boolean isClickTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46273, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        long clickGap = 150;
        return System.currentTimeMillis() - clickTime <= clickGap ? true : false;
    }

    private boolean isEffectiveButton(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 46274, new Class[]{MotionEvent.class}, Boolean.TYPE);
        return proxyResult.isSupported
                ? ((Boolean) proxyResult.result).booleanValue() : (event.getRawY() - this.getY() > DensityUtil.dp2px(buttonHeight)
                && event.getRawX() - this.getX() > DensityUtil.dp2px(buttonWidth));
    }

    private void dragView(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 46275, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // 图片坐标原点为控件左上
        float vX = event.getRawX() - lastRawX;
        float vY = event.getRawY() - lastRawY;
        // 边缘滑动处理
        float limitX = this.getX() + vX;
        float limitY = this.getY() + vY;
        // Bounds use the screen size, not the parent's. Example: screen width 1080, buttonWidth
        // 200, x 950 plus delta 50 gives 1000, clamped to 880 so the whole button stays on screen.
        if (limitX < 0) {
            limitX = 0;
        }
        if (limitX > DensityUtil.getScreenWidth() - buttonWidth) {
            limitX = DensityUtil.getScreenWidth() - buttonWidth;
        }
        if (limitY < 0) {
            limitY = 0;
        }
        if (limitY > DensityUtil.getScreenHeight() - buttonHeight) {
            limitY = DensityUtil.getScreenHeight() - buttonHeight;
        }
        // Called before the move is applied, on every drag step.
        if (onclickListener != null) {
            onclickListener.onDrag();
        }
        // Zero duration places the view at once so it follows the finger without lag.
        animate().x(limitX).y(limitY).setDuration(0).start();
        // Updating the raw point makes the next delta incremental; without it each move would add
        // the whole distance from the down point again.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        lastX = getX();
        lastY = getY();
        ImLogger.debug("point lastX [ " + lastX + " ]  lastY [ " + lastY + " ]");
    }

    public void resetLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns to the position captured at the first touch, which is (0, 0) if no touch has
        // been handled yet.
        animate().x(initX).y(initY).setDuration(0).start();
    }

    public void translationInitLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same placement as alignToBottom, but always measured against the screen height rather
        // than the parent's.
        animate().x(correctX).y(DensityUtil.getScreenHeight() - (correctY + buttonHeight)).setDuration(10).start();
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(GONE);
    }

    public void show(PickUpState info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 46279, new Class[]{PickUpState.class}, Void.TYPE).isSupported) {
            return;
        }
        // info must not be null in the idle and fallback branches, because its type is read there.
        this.info = info;
        isCanTouch = true;
        setVisibility(VISIBLE);
        // The icon is set only for the live lesson and math live types; for other types the
        // layout's icon stays as it is.
        if (PickUpState.isIdle()) {
            //更新直播课拾题icon
            if (this.info.type == PluginType.LIVE_LESSON) {
                mFloatingIcon.setImageResource(R.drawable.live_room_interact_liveclass);
            } else if (this.info.type == PluginType.MATH_LIVE) {
                mFloatingIcon.setImageResource(R.drawable.icon_live_floating_interact_math);
            }
        } else if (PickUpState.isHidden() || PickUpState.isClosed() || PickUpState.isPicked()) {
            //nothing
        } else {
            //应对未覆盖的case，保持idle的状态
            if (this.info.type == PluginType.LIVE_LESSON) {
                mFloatingIcon.setImageResource(R.drawable.live_room_interact_liveclass);
            } else if (this.info.type == PluginType.MATH_LIVE) {
                mFloatingIcon.setImageResource(R.drawable.icon_live_floating_interact_math);
            }
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is hidden before it is detached; afterwards it is no longer in any parent and
        // must be added again before it can be shown.
        this.setVisibility(GONE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
