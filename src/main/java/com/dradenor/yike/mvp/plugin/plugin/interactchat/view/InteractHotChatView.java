/*
 * Shows preset hot-chat phrases in a grid inside its own HotChatPopWindow and sends a tapped
 * phrase as a chat message. A HotChatConfigure supplies the layout, adapter, extra setup and
 * placement, with a built-in default when none is given; init inflates it, wires the grid and
 * builds the window with this view as content. showPopWindow toggles: it closes an open window, or
 * measures, places the window above the anchor and plays a scale-up. Closing hands a scale-down
 * set to the window so dismiss animates first. isHideState blocks taps from a hide request until
 * the next open.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;

import java.util.ArrayList;
import java.util.List;

public class InteractHotChatView extends RelativeLayout implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HotChatPopWindow popWindow;
    private HotChatAdapter hotchatAdapter;
    private SendChatView.OnSendListener hotChatMessageListener;
    private Context mContext;
    private AnimatorSet showAnimator;
    private AnimatorSet closeAnimator;
    private HotChatConfigure diffConfigure;
    /**
     * Set by each hide request and cleared by each open, so taps during the 250 ms shrink send
     * nothing.
     */
    private boolean isHideState = false;
    /**
     * Used when no configure is passed and as the adapter source when the given one returns null;
     * its -1 item background makes the adapter build backgrounds from each item's colours.
     */
    private HotChatConfigure defaultDiffConfigure = new HotChatConfigure() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getLayoutId() {
            return R.layout.phone_livecommon_hotquestion_layout;
        }

        public int getItemBackgroundId() {
            return -1;
        }

        public int getItemLayoutId() {
            return R.layout.helper_act_hot_chat_item;
        }

        @Override
        public <HotAdapter extends HotChatAdapter> HotAdapter createAdapter(Context context) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46512, new Class[]{Context.class}, HotChatAdapter.class);
            if (proxyResult.isSupported) {
                return (HotAdapter) proxyResult.result;
            }
            return (HotAdapter) new HotChatAdapter(context, getItemLayoutId(), getItemBackgroundId());
        }

        @Override
        public void setupView(View contentView, Context context) {

        }
    };


    public InteractHotChatView(Context context, HotChatConfigure configure) {
        this(context, null, configure);
    }

    public InteractHotChatView(Context context, AttributeSet attrs, HotChatConfigure configure) {
        this(context, attrs, 0, configure);
    }

    /**
     * The other constructors end here; the configure is queried inside init during construction,
     * so it must be ready to answer then.
     */
    public InteractHotChatView(Context context, AttributeSet attrs, int defStyleAttr, HotChatConfigure configure) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.diffConfigure = configure == null ? defaultDiffConfigure : configure;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46503, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates into this view; the layout needs a GridView with id hot_chat_view, otherwise
        // gridView is null below.
        inflate(mContext, diffConfigure.getLayoutId(), this);
        GridView gridView = findViewById(R.id.hot_chat_view);

        HotChatAdapter adapter = diffConfigure.createAdapter(mContext);
        hotchatAdapter = adapter != null ? adapter : defaultDiffConfigure.createAdapter(mContext);
        // Runs after the adapter exists and before the grid receives it, with this view as
        // contentView.
        diffConfigure.setupView(this, mContext);

        gridView.setAdapter(hotchatAdapter);
        gridView.setOnItemClickListener(this);

        popWindow = new HotChatPopWindow(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // An empty background plus outside-touchable lets a touch outside close the window, and
        // animation style 0 turns off the window's own animation so only the scale animators play.
        popWindow.setBackgroundDrawable(new ColorDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(0);
        closeAnimator = createCloseAnimation();
        showAnimator = createShowAnimation();
    }

    /**
     * v is the anchor and must already be measured, since its measured width and height feed the
     * pivot and offsets.
     */
    public void showPopWindow(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46504, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (popWindow != null && popWindow.isShowing()) {
            hidePopWindow();
        } else {
            isHideState = false;

            //先测量宽高获取具体值
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            //设置动画效果的缩放中心点
            setPivotX(getMeasuredWidth() - v.getMeasuredWidth() / 2);
            // With the X pivot above, scaling centres on the bottom edge half an anchor-width in
            // from the right, e.g. a 300x200 view over an 80-wide anchor scales around (260, 200).
            setPivotY(getMeasuredHeight());

            //刷新界面
            invalidate();
            setVisibility(VISIBLE);
            // A fresh close set goes to the window each time, since the last one's end listener
            // cleared it from the window.
            closeAnimator = createCloseAnimation();
            popWindow.setAnimator(closeAnimator);
            if (diffConfigure.isAlignRight()) {
                // Right-aligned placement: e.g. view width 300, anchor width 80 and a density
                // where dp2px(20f) is 40 and dp2px(24.5f) is 49 give 300 - 40 - 40 - 24 = 196, so
                // the window starts 196 px left of the anchor.
                int diffMarginRight = getMeasuredWidth() - DensityUtil.dp2px(20f) - v.getMeasuredWidth() / 2 - DensityUtil.dp2px(24.5f) / 2;
                // showAsDropDown places the window below the anchor, so subtracting the anchor
                // height, the view height and dp2px(10f) lifts the window's bottom that far above
                // the anchor's top, e.g. -(60 + 200 + 20) = -280.
                popWindow.showAsDropDown(v, -diffMarginRight, -v.getMeasuredHeight() - getMeasuredHeight() - DensityUtil.dp2px(10f));
            } else {
                // Default placement lines the window's right edge up with the anchor's: x offset
                // is anchor width minus view width, e.g. 80 - 300 = -220.
                popWindow.showAsDropDown(v, -getMeasuredWidth() + v.getMeasuredWidth(), -v.getMeasuredHeight() - getMeasuredHeight() - DensityUtil.dp2px(10f));
            }
            // Started after showing so the scale-up plays on a visible window.
            showAnimator.start();
        }
    }

    /**
     * Routes through HotChatPopWindow.dismiss, which starts the close set when one is set; the
     * window then closes only when that set ends.
     */
    public void hidePopWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46505, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (popWindow != null) {
            isHideState = true;
            popWindow.dismiss();
        }
    }

    public boolean isShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46506, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return popWindow.isShowing();
    }


    /**
     * 构建视图显示动画
     */
    private AnimatorSet createShowAnimation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46507, new Class[]{}, AnimatorSet.class);
        if (proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }
        // X scales through 0.2, 0.5, 1.05 to 1 while Y goes 0, 1.05, 0.95 to 1, both over 300 ms
        // around the pivot set in showPopWindow.
        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 0.5f, 1.05f, 1f);
        ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.05f, 0.95f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator01, objectAnimator02);
        set.setDuration(300L);
        set.setInterpolator(new AccelerateInterpolator());
        return set;
    }

    /**
     * 创建关闭动画
     */
    private AnimatorSet createCloseAnimation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46508, new Class[]{}, AnimatorSet.class);
        if (proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }
        // Shrinks both axes from 1 to 0 in 250 ms, toward the same pivot.
        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
        ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimator01, objectAnimator02);
        set.setDuration(250L);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46511, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Clearing the animator first makes the next dismiss close the window for real
                // instead of starting this set again.
                popWindow.setAnimator(null);
                popWindow.dismiss();
            }
        });
        return set;
    }

    public void setHotChatData(ArrayList<ChatTextInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 46509, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // setItems ignores null, keeping the current phrases.
        hotchatAdapter.setItems(data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 46510, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ChatTextInfo chatTextInfo = hotchatAdapter.getItemAt(position);
        // getItemAt gives null for an out-of-range position, and once a hide has begun taps are
        // dropped, so a second tap during the shrink sends nothing.
        if (chatTextInfo != null && !isHideState) {
            hidePopWindow();
            // The listener must have been set through setISendHotChatMessageListener; the message
            // carries the current uid, the text type, the item's name and colour, and 2.
            hotChatMessageListener.onSend(new ChatMessageModel(LiveContext.getInstance().getUid(), ChatMessageModel.TYPE_TEXT, chatTextInfo.getName(), chatTextInfo.getColor(), 2));
        }
    }


    public void setISendHotChatMessageListener(SendChatView.OnSendListener iSendMessageListener) {
        this.hotChatMessageListener = iSendMessageListener;
    }

    /**
     * Per-screen hooks: the layout, which must hold the hot_chat_view grid, the adapter, a hook
     * run after inflation, and the placement choice used by showPopWindow.
     */
    public interface HotChatConfigure {

        int getLayoutId();

        <HotAdapter extends HotChatAdapter> HotAdapter createAdapter(Context context);

        void setupView(View contentView, Context context);

        /**
         * False picks the placement that lines the window's right edge up with the anchor's.
         */
        default boolean isAlignRight() {
            return false;
        }

    }

    /**
     * Hot-word adapter for screens that bind their own item views: keeps the background resource
     * as bgRes (-1 for none) and offers a plain holder for the item's text view.
     */
    public static class HotchatAdapter extends HotChatAdapter {
        /**
         * Holds the same value the superclass stores as backgroundId.
         */
        protected int bgRes;

        public HotchatAdapter(Context context, int layoutRes, int bgRes) {
            super(context, layoutRes, bgRes);
            this.bgRes = bgRes;
        }

        public static class HotChatViewHolder {
            public TextView textView;
        }
    }

    /**
     * Keeps its own list of phrases and binds each to a text view, using a fixed background
     * resource or, when the id is -1, a pressed/normal state list built from the item's colours.
     */
    public static class HotChatAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected ArrayList<ChatTextInfo> items = new ArrayList();
        protected int layoutId;
        protected Context context;
        protected int backgroundId;

        public HotChatAdapter(Context context, int layout, int backgroundId) {
            this.context = context;
            this.layoutId = layout;
            this.backgroundId = backgroundId;
        }

        /**
         * Clears and refills the adapter's own list, so later edits to the caller's list show only
         * after another setItems; null changes nothing.
         */
        public void setItems(List<ChatTextInfo> items) {
            if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 46513, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46514, new Class[]{}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return items.size();
        }

        public ChatTextInfo getItemAt(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 46515, new Class[]{Integer.TYPE}, ChatTextInfo.class);
            if (proxyResult.isSupported) {
                return (ChatTextInfo) proxyResult.result;
            }
            // Bad positions yield null rather than throwing.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 46518, new Class[]{Integer.TYPE}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 46516, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so root layout attributes of the item XML are not
                // applied; the layout needs a TextView with id hot_chat_tv.
                convertView = LayoutInflater.from(context).inflate(layoutId, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.hot_chat_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Unlike getItemAt, this indexes directly, relying on the grid asking only for
            // positions below getCount.
            ChatTextInfo itemAt = items.get(position);
            holder.textView.setText(itemAt.getName());
            // A fixed background resource wins over the item's colours.
            if (backgroundId != -1) {
                holder.textView.setBackgroundResource(backgroundId);
            } else {
                //使用动态背景色
                if (!TextUtils.isEmpty(itemAt.getColor()) && !TextUtils.isEmpty(itemAt.getMessage())) {
                    // Both colour strings must be parseable by Color.parseColor, or it throws.
                    // When either one is empty the background is cleared, so a recycled cell does
                    // not keep the background of its previous item. Pressed look: the item colour under a
                    // translucent black layer that darkens it.
                    final LayerDrawable pressedBackground = createButtonBackground(itemAt.getColor(), "#1A000000");
                    // Normal look: getMessage() colour at the base with the item colour on top;
                    // the inset below leaves a 2 dp strip of the base showing under the top layer.
                    // A message of "0" falls back to the item colour.
                    final LayerDrawable normalBackground = createButtonBackground(itemAt.getMessage(), itemAt.getColor());
                    //括号内分别代表左，上. 右，下的缩进的间距
                    normalBackground.setLayerInset(1, 0, 0, 0, DensityUtil.dp2px(2f));
                    // The pressed entry is added first because a StateListDrawable uses the first
                    // matching entry, and the empty state set matches any state.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
                    // 默认状态
                    stateListDrawable.addState(new int[]{}, normalBackground);

                    holder.textView.setBackground(stateListDrawable);
                } else {
                    holder.textView.setBackground(null);
                }
            }

            return convertView;
        }

        /**
         * Builds two layers with 14 dp corners: color at the bottom and defaultColor on top. An
         * empty or "0" color falls back to defaultColor, giving two identical layers. Both strings
         * go through Color.parseColor, which throws IllegalArgumentException on text it can't
         * parse.
         */
        public LayerDrawable createButtonBackground(String color, String defaultColor) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{color, defaultColor}, this, changeQuickRedirect, false, 46517, new Class[]{String.class, String.class}, LayerDrawable.class);
            if (proxyResult.isSupported) {
                return (LayerDrawable) proxyResult.result;
            }
            if (TextUtils.isEmpty(color) || "0".equals(color)) {
                color = defaultColor;
            }
            GradientDrawable backgroundGradientColor = new GradientDrawable();
            backgroundGradientColor.setColor(Color.parseColor(color));
            backgroundGradientColor.setCornerRadius(DensityUtil.dp2px(14f));

            GradientDrawable shadowGradientColor = new GradientDrawable();
            shadowGradientColor.setColor(Color.parseColor(defaultColor));
            shadowGradientColor.setCornerRadius(DensityUtil.dp2px(14f));
            Drawable[] arr = new Drawable[2];
            arr[0] = backgroundGradientColor;
            arr[1] = shadowGradientColor;
            LayerDrawable buttonBackground = new LayerDrawable(arr);
            return buttonBackground;
        }

        public class ViewHolder {
            public TextView textView;

            public ViewHolder() {
            }
        }
    }
}
