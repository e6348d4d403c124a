package com.dradenor.yike.mvp.playback.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Button the user can drag inside its parent. A press whose moves all stay within the touch slop
 * still reaches the normal press and click handling.
 */
public class DragFloatActionButton extends AppCompatButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int slop;//判断滑动距离的变量
    private int lastX;
    private int lastY;
    private boolean isDrag;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 通过 ViewConfiguration 获取 ScaledPagingTouchSlop
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging touch slop in pixels, scaled to screen density. A move no longer than this counts
        // as a tap, not a drag.
        slop = configuration.getScaledPagingTouchSlop();
    }

    private int parentHeight;
    private int parentWidth;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If a patch handles this call, its result is returned and none of the code below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 42895, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Screen coordinates stay steady while the view moves under the finger. View-relative
        // coordinates would shift after every setX or setY.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // The mask strips the pointer index bits so that only the action code is compared.
        switch (event.getAction() & event.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;  //这时必须返回isDrag = false否则会导致点击事件失效
                //请求父布局不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;    //记录初始值
                lastY = rawY;
                //获取父布局的宽高
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Parent size is read again on every press. A parent that has not been laid
                    // out yet reports 0, and ACTION_MOVE then refuses to drag.
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //需要判断父布局的宽高，否则小球拖到边界的时候会跑出界
                if (parentHeight > 0 && parentWidth > 0) {
                    int dx = rawX - lastX;    //滑动距离
                    int dy = rawY - lastY;
                    // lastX and lastY advance only on an accepted move, so small moves add up from
                    // the last anchor until they pass slop. Example: dx=3, dy=4 gives 5. Once a move
                    // has passed slop, isDrag stays set until the next press.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);    //判断移动的距离，过滤掉误触
                    if (distance == 0 || distance <= slop) {
                        // A small move keeps the state the gesture already has: after a drag the
                        // release is still a drag, not a click.
                    } else {
                        isDrag = true;
                        float x = getX() + dx;    //计算控件应该移动的距离
                        float y = getY() + dy;
                        //不要越界
                        if (x < 0) {
                            x = 0;
                        } else if (x > parentWidth - getWidth()) {
                            x = parentWidth - getWidth();
                        }
                        //不要越界
                        if (y < 0) {
                            y = 0;
                        } else if (y + getHeight() > parentHeight) {
                            y = parentHeight - getHeight();
                        }
                        setX(x);    //实现移动
                        setY(y);
                        lastX = rawX;
                        lastY = rawY;
                    }
                } else {
                    isDrag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                //当手指松开时，让按钮显示按下前的图片
                if (isDrag()) {
                    setPressed(false);
                }
                //贴边
                welt(rawX);
                break;
        }

        // While dragging, the event is consumed here, so super never sees it and no click fires.
        return !isDrag() ? super.onTouchEvent(event) : true;
    }

    //判断是否正在拖动
    private boolean isDrag() {
        return isDrag;
    }

    //判断是否位于最左边
    private boolean isLeftSide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42896, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exact float comparison. It holds after clamping to 0 or after the slide animation ends
        // at 0.
        return getX() == 0;
    }

    //判断是否位于最右边
    private boolean isRightSide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42897, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exact comparison against the clamped right-edge position.
        return getX() == parentWidth - getWidth();
    }

    /**
     * Slides the button to the left edge with a 500 ms decelerating animation. The argument is not
     * read.
     */
    private void welt(int x) {
        if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, 42898, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //除非同时位于最左边和最右边，否则移动到最左边
        if (!isLeftSide() || !isRightSide()) {
            //创建移动到左边的动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            //设置减速插值器
            animator.setInterpolator(new DecelerateInterpolator());
            //设置动画时间
            animator.setDuration(500);
            // Animating "x" calls setX on each frame, so isLeftSide() is true once the animation
            // finishes.
            animator.start();
        }
    }
}
