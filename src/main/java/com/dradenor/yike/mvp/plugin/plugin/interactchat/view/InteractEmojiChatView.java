/*
 * Shows a popup grid of quick-chat emoji phrases next to the room's background area and sends the
 * tapped phrase as a chat message. The constructor picks a configure, or the built-in default,
 * that supplies the layout, adapter and skin. init inflates the layout, wires the grid to the
 * adapter with this view as click listener, and builds the popup and two scale animators. Callers
 * must set the item list with setEmojiChatData and a send listener before showPopWindow or a click
 * runs, since both read them. showPopWindow toggles the popup: it sizes the grid, places the arrow
 * and popup, then plays the grow animation, while the adapter is filled only once the grid has a
 * nonzero size.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatEmojiItem;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热聊表情
 */
public class InteractEmojiChatView extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * Hook field read by every PatchProxy check below; when the proxy reports a supported patch,
     * the method returns the patch result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;

    /**
     * 已经点击，不响应气泡中的表情点击事件
     */
    private boolean isHideState = false;

    /**
     * Popup that hosts this view as its content; created once in init and reused for every show
     * and hide.
     */
    private HotChatPopWindow popWindow;

    /**
     * Items for the grid, stored by setEmojiChatData; showPopWindow reads its size, so it must be
     * non-null before the popup is opened.
     */
    ArrayList<ChatEmojiItem> emojiChatModels;
    private GridView gridView;
    private EmojiChatAdapter emojiChatAdapter;

    /**
     * 箭头背景
     */
    private ImageView arrowView;
    /**
     * Receives the built message in onItemClick, which calls it with no null check, so it must be
     * set through setISendHotChatMessageListener first.
     */
    private SendChatView.OnSendListener hotChatMessageListener;
    /**
     * Shrink animation handed to the popup on each show; its end listener detaches it from the
     * popup and dismisses the popup.
     */
    private AnimatorSet closeAnimator;
    /**
     * Grow animation started at the end of each successful show; both animators change this view's
     * scale around the pivot set in showPopWindow.
     */
    private AnimatorSet showAnimator;

    public InteractEmojiChatView(Context context, EmojiChatConfigure configure) {
        this(context, null, configure);
    }

    public InteractEmojiChatView(Context context, AttributeSet attrs, EmojiChatConfigure configure) {
        this(context, attrs, 0, configure);
    }

    public InteractEmojiChatView(Context context, AttributeSet attrs, int defStyleAttr, EmojiChatConfigure configure) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // defaultDiffConfigure is an instance field, so it is already initialized once super
        // returns; diffConfigure must be set before init reads it.
        diffConfigure = configure == null ? defaultDiffConfigure : configure;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //加载view
        inflate(mContext, diffConfigure.getLayoutRes(), this);
        gridView = findViewById(R.id.rv_interactchat_emoji_hotchat);
        arrowView = findViewById(R.id.civ_emoji_hotchat_arrow);
        // A custom configure may return null from createAdapter, in which case the default
        // configure builds the stock adapter.
        this.emojiChatAdapter = this.diffConfigure.createAdapter(mContext);
        if (this.emojiChatAdapter == null) {
            this.emojiChatAdapter = this.defaultDiffConfigure.createAdapter(mContext);
        }
        // Skin is applied after inflation because bindSkin looks the grid up by id inside this
        // view.
        diffConfigure.bindSkin(this, mContext);
        gridView.setAdapter(this.emojiChatAdapter);
        gridView.setOnItemClickListener(this);
        popWindow = new HotChatPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroundDrawable(new ColorDrawable());
        // 区域外的点击有效
        popWindow.setOutsideTouchable(true);
        // Animation style 0 turns off the window's own animation, so only the scale animators move
        // the content.
        popWindow.setAnimationStyle(0);

        closeAnimator = createCloseAnimation();
        showAnimator = createShowAnimation();
    }

    /**
     * 显示
     */
    public void showPopWindow(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46489, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (popWindow == null) {
            return;
        }
        // A call while the popup is showing hides it instead, so the same trigger toggles the
        // popup.
        if (popWindow.isShowing()) {
            hidePopWindow();
        } else {
            // Reset so item clicks work again after a previous click or hide set the flag.
            isHideState = false;
            setVisibility(VISIBLE);
            popWindow.setAnimator(closeAnimator);
            RoomLayoutApi roomLayoutApi;
            // If the layout service, the background (or centre fallback) layout or the bottom
            // layout is missing, the method returns before showing, leaving this view visible but
            // the popup closed.
            if ((roomLayoutApi = ComponentServices.ServiceLocator.getInstance().get(RoomLayoutApi.class)) == null) {
                return;
            }
            FrameLayout backgroundLayout = roomLayoutApi.getBackgroundLayout();
            if (backgroundLayout == null) {
                backgroundLayout = roomLayoutApi.getCenterLayout();
            }
            if (backgroundLayout == null) {
                return;
            }
            FrameLayout bottomLayout = roomLayoutApi.getBottomLayout();
            if (bottomLayout == null) {
                return;
            }
            // 底部区域宽高比是否接近 4:3
            boolean isHor = Math.abs(((double) bottomLayout.getWidth() / bottomLayout.getHeight()) - (new Double(4) / new Double(3))) < 0.2;
            int layoutWidth = backgroundLayout.getWidth();
            int layouyHeight = backgroundLayout.getHeight();
            // isHor is true when the bottom area's width over height is within 0.2 of 4/3: 400 by
            // 300 gives 1.333 and takes this branch, 400 by 200 gives 2.0 and takes the else
            // branch; a zero height gives infinity or NaN, so false.
            if (isHor) {
                // Height targets 1.186 times the background width and snaps to the background
                // height when within 10dp: width 600 gives 711, and with d at 20 px a background
                // 700 tall snaps it to 700.
                int height = (int) (layoutWidth * 1.186f);
                int d = DensityUtil.dpToPx(10F);
                height = Math.abs(height - layouyHeight) <= d ? layouyHeight : height;
                // Height shrinks with item count to match the adapter's row split: up to 3 items
                // keep a third, up to 6 keep two thirds, more keep the full height; 711 with 5
                // items becomes 474.
                if (emojiChatModels.size() <= 3) {
                    height /= 3;
                } else if (emojiChatModels.size() <= 6) {
                    height = height * 2 / 3;
                }
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                layoutParams.width = layoutWidth;
                layoutParams.height = height;
                gridView.setLayoutParams(layoutParams);
                // Cells are sized from the grid's width and height, so data is pushed only once
                // the grid has a nonzero size; the listener then removes itself so it acts once
                // per show.
                gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46495, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (gridView.getWidth() > 0 && gridView.getHeight() > 0) {
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            emojiChatAdapter.setModels(emojiChatModels);
                        }
                    }
                });
                //设置箭头位置
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                // The arrow sits at the start, inset by half the anchor's width so it points at
                // the anchor's centre; the cast requires the arrow's parent to be a LinearLayout.
                layoutParams1.gravity = Gravity.START;
                layoutParams1.setMarginStart(view.getWidth() / 2);
                arrowView.setLayoutParams(layoutParams1);
                // measure with zero (UNSPECIFIED) specs gives a measured height before the popup
                // is laid out, so the scale pivot can sit on the bottom edge under the arrow.
                measure(0, 0);
                setPivotX(view.getWidth() / 2f);
                setPivotY(getMeasuredHeight());
                invalidate();
                int[] location = new int[2];
                backgroundLayout.getLocationInWindow(location);

                // The y offset subtracts how much taller the grid is than the background:
                // background at y 100 and 700 tall with a 474 grid gives 100 - (474 - 700) = 326.
                popWindow.showAtLocation(backgroundLayout, Gravity.NO_GRAVITY, location[0], location[1] - (height - layouyHeight));
            } else {
                //竖屏设置整体宽度为1.35倍
                int popupWidth = (int) (layoutWidth * 1.35);
                // Width is 1.35 times the background width and height 1.186 times that width:
                // background 400 gives 540 by 640, then 213 or 426 for up to 3 or 6 items.
                int popupHeight = (int) (popupWidth * 1.186f);
                if (emojiChatModels.size() <= 3) {
                    popupHeight /= 3;
                } else if (emojiChatModels.size() <= 6) {
                    popupHeight = popupHeight * 2 / 3;
                }
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                layoutParams.width = popupWidth;
                layoutParams.height = popupHeight;
                gridView.setLayoutParams(layoutParams);
                gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46496, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (gridView.getWidth() > 0 && gridView.getHeight() > 0) {
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            emojiChatAdapter.setModels(emojiChatModels);
                        }
                    }
                });
                //设置箭头位置
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                // The arrow sits at the end, inset by half the anchor width; pivot X is measured
                // from the left of the popupWidth-wide content, so popupWidth minus half the
                // anchor width lies under the arrow.
                layoutParams1.gravity = Gravity.END;
                layoutParams1.setMarginEnd(view.getWidth() / 2);
                arrowView.setLayoutParams(layoutParams1);
                measure(0, 0);
                setPivotX(popupWidth - (view.getWidth() / 2f));
                setPivotY(getMeasuredHeight());
                invalidate();
                int[] location = new int[2];
                backgroundLayout.getLocationInWindow(location);
                // X moves left by 0.345 of the background width, so the 1.35-wide popup overhangs
                // the left edge by 0.345 and the right by 0.005: width 400 at x 50 gives 50 - 138
                // = -88.
                popWindow.showAtLocation(backgroundLayout, Gravity.NO_GRAVITY, (int) (location[0] - layoutWidth * 0.345), location[1] - (popupHeight - layouyHeight));
            }
            // Runs after showAtLocation so the scale starts from the pivot already set for this
            // layout.
            showAnimator.start();
        }
    }

    /**
     * The hide flag is set before dismissing so that a tap arriving during the close animation
     * sends nothing.
     */
    public void hidePopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (popWindow != null) {
            isHideState = true;
            popWindow.dismiss();
        }
    }

    public boolean isShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46491, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Same as popWindow != null && popWindow.isShowing(); false when the popup was never
        // created.
        return !(popWindow == null || !popWindow.isShowing());
    }

    private AnimatorSet createShowAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46492, new Class[0], AnimatorSet.class);
        if (proxy.isSupported) {
            return (AnimatorSet) proxy.result;
        }
        // X goes 0.2, 0.5, 1.05, 1.0 and Y goes 0, 1.05, 0.95, 1.0 over 300 ms, frames evenly
        // spaced, so the view rises from the pivot and overshoots slightly before settling.
        float sx[] = new float[]{0.2f, 0.5f, 1.05f, 1.0f};
        float sy[] = new float[]{0.0f, 1.05f, 0.95f, 1.0f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", sx);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", sy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    private AnimatorSet createCloseAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46493, new Class[0], AnimatorSet.class);
        if (proxy.isSupported) {
            return (AnimatorSet) proxy.result;
        }
        // Both axes shrink from 1 to 0 over 250 ms toward the pivot set in showPopWindow.
        float sx[] = new float[]{1.0f, 0.0f};
        float sy[] = new float[]{1.0f, 0.0f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", sx);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", sy);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46497, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // The popup's animator is cleared before this dismiss, so this dismiss runs with
                // no animator attached.
                popWindow.setAnimator(null);
                popWindow.dismiss();
            }
        });
        return animatorSet;
    }

    public void setEmojiChatData(ArrayList<ChatEmojiItem> models) {
        // Stored by reference; the adapter copies it only after the next show's layout, so edits
        // before that show still take effect.
        emojiChatModels = models;
    }

    /**
     * Keeps every interface default: stock layout, item layout, adapter and skin.
     */
    private final EmojiChatConfigure defaultDiffConfigure = new EmojiChatConfigure() {
    };

    /**
     * Chosen in the constructor and never null afterwards.
     */
    private final EmojiChatConfigure diffConfigure;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 46494, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getModel returns null for out-of-range positions; the popup is hidden before the message
        // is sent, and the hide flag blocks repeat sends from the same popup.
        ChatEmojiItem model = emojiChatAdapter.getModel(position);
        if (model != null && !isHideState) {
            hidePopWindow();
            hotChatMessageListener.onSend(new ChatMessageModel(LiveContext.getInstance().getUid(), ChatMessageModel.TYPE_TEXT, model.text, model.emojiUrls, model.packId, model.iconId, 3));
        }
    }

    public void setISendHotChatMessageListener(SendChatView.OnSendListener callback) {
        this.hotChatMessageListener = callback;
    }


    /**
     * Grid adapter with its own copy of the items; columnCount, set from the item count, divides
     * the grid height among cells in getView.
     */
    public static class EmojiChatAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Owned list; setModels replaces its contents, never the reference.
         */
        protected ArrayList<ChatEmojiItem> models;
        protected Context context;
        protected int itemLayoutRes;
        /**
         * Divisor in getView, so setModels must have run with a non-null list before any cell is
         * built.
         */
        protected int columnCount;

        /**
         * Caches a cell's looked-up views in the cell's tag so recycled cells skip findViewById.
         */
        public static class ViewHolder {
            public RecyclingImageView image;
            public TextView title;
        }

        public EmojiChatAdapter(Context context, int layoutRes) {
            this.models = new ArrayList<>();
            this.context = context;
            itemLayoutRes = layoutRes;
        }

        /**
         * 设置数据
         */
        public void setModels(List<ChatEmojiItem> models) {
            if (PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 46498, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null is ignored and the old items stay: 2 items give 1, 5 give 2, 7 or more give 3,
            // the same thresholds as the height fractions in showPopWindow.
            if (models != null) {
                if (models.size() <= 3) {
                    columnCount = 1;
                } else if (models.size() <= 6) {
                    columnCount = 2;
                } else {
                    columnCount = 3;
                }
                this.models.clear();
                this.models.addAll(models);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46499, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 46502, new Class[]{Integer.TYPE}, Object.class);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return (Object) getModel(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they change when the list is replaced.
            return position;
        }

        public ChatEmojiItem getModel(int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 46500, new Class[]{Integer.TYPE}, ChatEmojiItem.class);
            if (proxy.isSupported) {
                return (ChatEmojiItem) proxy.result;
            }
            // Out-of-range positions yield null, which onItemClick treats as no item.
            if (position >= 0 && position < models.size()) {
                return models.get(position);
            } else {
                return null;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 46501, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            ViewHolder holder;
            // Cells are sized only when inflated: width a third of the grid, height the grid minus
            // 14dp split by columnCount, icon square at 0.233 of the width; a 540-wide grid gives
            // 180-wide cells with 125 px icons. Recycled cells keep that size.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.tv_interactchat_emoji_item_content);
                holder.image = convertView.findViewById(R.id.noc_interactchat_emoji_item_icon);
                convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 3, (parent.getHeight() - DensityUtil.dpToPx(14f)) / columnCount));
                holder.image.setLayoutParams(new LinearLayout.LayoutParams((int) (parent.getWidth() * 0.233), (int) (parent.getWidth() * 0.233)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Unlike getModel this read has no bounds check, and it expects emojiUrls.urls.png to
            // be present.
            ChatEmojiItem item = models.get(position);
            holder.title.setText(item.text);
            holder.image.bind(item.emojiUrls.urls.png, 2131231556, 2131231553);
            return convertView;
        }

    }

    /**
     * Variant hooks with defaults for all four methods, so an empty implementation yields the
     * stock view.
     */
    public interface EmojiChatConfigure {

        default int getLayoutRes() {
            return R.layout.view_interactchat_emoji_hotchat;
        }

        /**
         * The cast is unchecked; at the call in init the type resolves to EmojiChatAdapter, and
         * overriding only getItemLayoutRes still builds the stock adapter with that item layout.
         */
        default <HotAdapter extends EmojiChatAdapter> HotAdapter createAdapter(Context context) {
            return (HotAdapter) new EmojiChatAdapter(context, getItemLayoutRes());
        }

        default int getItemLayoutRes() {
            return R.layout.view_interactchat_emoji_item;
        }

        default void bindSkin(View view, Context context) {
            // The grid's background must be a GradientDrawable for the cast; an empty skin colour
            // leaves the layout's own background colour.
            InClassSkin.EmojiWord emotWordSkin = ChangeSkinUtil.getInClassSkin().emotWord;
            View vInteractEmojiViewParent = view.findViewById(R.id.rv_interactchat_emoji_hotchat);
            if (vInteractEmojiViewParent != null && !TextUtils.isEmpty(emotWordSkin.backgroundColor)) {
                GradientDrawable set = (GradientDrawable) vInteractEmojiViewParent.getBackground();
                set.setColor(ChangeSkinUtil.ColorParser.parseColor(emotWordSkin.backgroundColor));
            }
        }


    }


}
