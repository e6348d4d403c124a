/*
 * Shows a grid of hot-word chat phrases in a popup window anchored to a view, with scale
 * animations on opening and closing, and hands a tapped phrase to a listener for sending. The
 * layout and item adapter come from a HotChatConfigure, with a built-in default used when none is
 * given or when it returns no adapter. showPopWindow toggles the popup: an open one is hidden,
 * otherwise the view is measured, its scale pivot set and the popup shown above the anchor. The
 * listener must be set through setISendHotChatMessageListener before any item is tapped, and
 * setHotChatData fills the grid.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatPopWindow;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

import java.util.List;

@SuppressLint("ViewConstructor")
public class HxInteractHotChatView extends RelativeLayout implements AdapterView.OnItemClickListener {
    private InteractHotChatView.HotChatAdapter hotchatAdapter;
    private HotChatPopWindow popWindow;
    private Context mContext;
    private AnimatorSet showAnimator;
    private AnimatorSet closeAnimator;
    private HotChatMessageListener hotChatMessageListener;
    /**
     * Set true when hiding starts and false when showing; onItemClick sends nothing while it is
     * true.
     */
    private boolean isHideState = false;

    //region 更改热词控件UI 要在此处调整参数

    /**
     * 如果需要改变热词控件的样式背景等，可实现此类，不需要改变直接使用默认defaultDiffConfigure
     */
    private InteractHotChatView.HotChatConfigure diffConfigure;

    /**
     * 默认控件的配置类
     */
    private InteractHotChatView.HotChatConfigure defaultDiffConfigure = new InteractHotChatView.HotChatConfigure() {
        //热词控件的布局
        @Override
        public int getLayoutId() {
            return R.layout.view_hx_interact_hot_chat;
        }

        //热词条目的背景
        public int getItemBackgroundId() {
            // The -1 is handed by createAdapter to HotChatAdapter as the item background id.
            return -1;
        }

        @Override
        public void setupView(View view, Context context) {
        }

        //热词条目的布局
        public int getItemLayoutId() {
            return R.layout.item_hx_interact_hot_chat;
        }

        @Override
        public <HotAdapter extends InteractHotChatView.HotChatAdapter> HotAdapter createAdapter(Context context) {
            return (HotAdapter) new InteractHotChatView.HotChatAdapter(context, getItemLayoutId(), getItemBackgroundId());
        }
    };

    //endregion

    public HxInteractHotChatView(Context context, InteractHotChatView.HotChatConfigure configure) {
        this(context, null, configure);
    }

    public HxInteractHotChatView(Context context, AttributeSet attrs, InteractHotChatView.HotChatConfigure configure) {
        this(context, attrs, 0, configure);
    }

    public HxInteractHotChatView(Context context, AttributeSet attrs, int defStyleAttr, InteractHotChatView.HotChatConfigure configure) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // A null configure falls back to the default, so init can always call getLayoutId and
        // createAdapter on it.
        diffConfigure = (configure == null ? defaultDiffConfigure : configure);
        init();
    }

    private void init() {
        // Must come first: the grid is found in this inflated layout, with this view as its
        // parent.
        inflate(mContext, diffConfigure.getLayoutId(), this);

        GridView gridView = (GridView) findViewById(R.id.gv_hot);

        hotchatAdapter = diffConfigure.createAdapter(mContext);
        // A configure whose createAdapter returns null still gets the default adapter with the
        // default item layout.
        if (hotchatAdapter == null) {
            hotchatAdapter = defaultDiffConfigure.createAdapter(mContext);
        }
        gridView.setAdapter(hotchatAdapter);
        gridView.setOnItemClickListener(this);

        //创建并初始化popWindow
        this.popWindow = new HotChatPopWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable background together with outside touch lets a tap outside close
        // the popup; animation style 0 turns off the window animation so only the scale animators
        // are seen.
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(0);

        closeAnimator = createCloseAnimation();
        showAnimator = createShowAnimation();
    }

    /**
     * 打开热词浮层
     *
     * @param anchor 热词浮层的锚
     */
    public void showPopWindow(View anchor) {
        if (popWindow != null && popWindow.isShowing()) {
            hidePopWindow();
        } else {
            isHideState = false;
            // A measure spec of 0 is UNSPECIFIED, giving the content's natural size, which the
            // pivot and the offsets below need before any layout.
            this.measure(0, 0);
            // Pivot sits on the bottom edge, half an anchor width in from the right; e.g. width
            // 300 and anchor 60 give pivotX 270, so the popup grows out toward the anchor.
            setPivotX(this.getMeasuredWidth() - anchor.getMeasuredWidth() / 2);
            setPivotY(this.getMeasuredHeight());
            invalidate();

            setVisibility(VISIBLE);

            // A fresh close animator each time, because the last one's end listener drops it from
            // the popup.
            closeAnimator = createCloseAnimation();
            popWindow.setAnimator(closeAnimator);
            // x moves right by the anchor width less 5 dp; y lifts by the anchor's height plus the
            // view's own, so the popup sits above the anchor; e.g. anchor 40 high and view 200
            // high give y -240.
            popWindow.showAsDropDown(anchor, -DensityUtil.dp2px(5.0f) + anchor.getMeasuredWidth(), 0 - anchor.getMeasuredHeight() - this.getMeasuredHeight());
            showAnimator.start();
        }
    }

    /**
     * 关闭热词浮层
     */
    public void hidePopWindow() {
        if (popWindow != null) {
            isHideState = true;
            popWindow.dismiss();
        }
    }

    /**
     * 热词浮层是否打开
     *
     * @return true 打开
     */
    public boolean isShowing() {
        return popWindow.isShowing();
    }

    //打开热词弹出框动画
    private AnimatorSet createShowAnimation() {
        // X starts at 0.2 and Y at 0, each overshooting to 1.05 and settling at 1 over 300 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 0.5f, 1.05f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.05f, 0.95f, 1.0f);
        AnimatorSet createAnim = new AnimatorSet();
        createAnim.playTogether(animX, animY);
        createAnim.setDuration(300);
        createAnim.setInterpolator(new AccelerateInterpolator());
        return createAnim;
    }

    //关闭热词弹出框动画
    private AnimatorSet createCloseAnimation() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
        AnimatorSet createAnim = new AnimatorSet();
        createAnim.playTogether(animX, animY);
        createAnim.setDuration(250);
        createAnim.setInterpolator(new AccelerateInterpolator());
        // When the shrink ends the popup drops this animator and is dismissed; showPopWindow
        // builds a new one for the next close.
        createAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                popWindow.setAnimator(null);
                popWindow.dismiss();
            }
        });
        return createAnim;
    }

    /**
     * 设置热词数据
     *
     * @param list 热词数据列表
     */
    public void setHotChatData(List<ChatTextInfo> list) {
        // The ChatTextInfo entries set here supply the name and color that onItemClick sends.
        hotchatAdapter.setItems(list);
    }

    /**
     * 热词点击事件，执行发送
     *
     * @param parent   GirdView
     * @param view     Item
     * @param position Item索引
     * @param id       Item的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatTextInfo chatTextInfo = hotchatAdapter.getItemAt(position);
        // A null item or a popup already hiding sends nothing; otherwise the popup is hidden
        // first, then the phrase's name and color go to the listener, which must already be set.
        if (chatTextInfo != null && !isHideState) {
            hidePopWindow();
            hotChatMessageListener.onSendHotChatMessage(chatTextInfo.getName(), chatTextInfo.getColor());
        }
    }

    public interface HotChatMessageListener {
        /**
         * Receives the tapped phrase's text and its color string.
         */
        public void onSendHotChatMessage(String content, String color);
    }

    public void setISendHotChatMessageListener(HotChatMessageListener hotChatMessageListener) {
        this.hotChatMessageListener = hotChatMessageListener;
    }

}
