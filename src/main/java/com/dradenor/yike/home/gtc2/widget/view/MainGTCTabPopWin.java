/*
 * Shows a full-screen popup that lays out a list of KeyValue tabs as a grid, highlights the entry
 * whose key equals selectedKey, and reports taps through two listener interfaces. The constructor
 * stores the sizing and selection inputs, then builds the content view. Building it inflates the
 * layout, sizes and positions the RecyclerView for phone or tablet, and attaches TabPopWinAdapter
 * and TabPopWinItemDecoration. The adapter, holders and decoration are inner classes that read
 * tabList, selectedKey, context and tabSelectListener from the enclosing popup. Taps on an item go
 * to TabSelectListener, taps on the backdrop or mask go to CloseListener, and neither path
 * dismisses the popup itself.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.home.gtc2.model.KeyValue;

import java.util.List;

/**
 * 全屏的 tab 选择弹窗，以网格展示 tab 列表
 */
public class MainGTCTabPopWin extends PopupWindow {
    /**
     * Hook read by each PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns early, with the proxied result where it has one, and skips
     * its body. The nested classes declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<KeyValue> tabList;
    private LinearLayout rootLayout;
    private int leftMargin;
    private int topMargin;
    private View maskView;
    private RecyclerView recyclerView;
    /**
     * Grid height in pixels, used when wrapHeight is false; computed once in the constructor.
     */
    private int listHeight;
    /**
     * When true, the grid wraps its content instead of taking listHeight.
     */
    private boolean wrapHeight;
    /**
     * Key of the item drawn as selected. TabPopWinHolder.bind calls equals on it, so it must not
     * be null once items are bound.
     */
    private String selectedKey;

    private TabPopWinAdapter adapter;
    private TabSelectListener tabSelectListener;

    /**
     * 点击关闭的监听
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * tab选中回调
     */
    public interface TabSelectListener {
        void onTabSelected(KeyValue pair);
    }

    /**
     * All fields must be assigned before createContentView runs, because it reads wrapHeight,
     * listHeight and both margins while building layout params.
     */
    public MainGTCTabPopWin(Context context, boolean wrapHeight, String selectedKey, List<KeyValue> tabList, int leftMargin, int topMargin) {
        this.context = context;
        this.selectedKey = selectedKey;
        this.tabList = tabList;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.wrapHeight = wrapHeight;
        // Five 48dp rows plus a constant extra: 24dp on tablets, 8dp on phones. On a phone that is
        // 5 × 48 + 8 = 248dp and on a tablet 5 × 48 + 24 = 264dp, with each dp term converted
        // separately by DensityUtil.dp.
        listHeight = DensityUtil.dp(48.0f) * 5 + DensityUtil.dp(DensityUtil.isPad(context) ? 24.0f : 8.0f);

        setContentView(createContentView(context));
        setOutsideTouchable(true);
        // Outside touches are enabled and a background drawable is supplied. The window itself
        // matches its parent in both directions, and leftMargin and topMargin place the grid
        // inside it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View createContentView(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{
                context}, this, changeQuickRedirect, false, 36848, new Class[]{
                Context.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // Inflated without a parent. The three views looked up here are kept in fields for
        // setCloseListener and later use.
        View view = LayoutInflater.from(context).inflate(R.layout.main_gtc2_tabpopup_menu, null);
        rootLayout = view.findViewById(R.id.tab_popup_menu_id);
        maskView = view.findViewById(R.id.tab_popup_menu_mask_id);
        recyclerView = view.findViewById(R.id.tab_popup_menu_list_id);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.inclass_tab_dropmenu_open_animation);
        // The open animation is attached to the grid only, so the backdrop appears without it.
        recyclerView.setAnimation(animation);
        // Phones get a full-width 4-column grid with a backdrop color, a visible mask, a drawable
        // background and 8dp padding. Tablets get a 454dp-wide 5-column grid with 16dp padding,
        // and the mask and backdrop stay as the layout sets them. Both use listHeight unless
        // wrapHeight is true.
        if (!DensityUtil.isPad(context)) {
            // 手机
            rootLayout.setBackgroundColor(Color.parseColor("#B3000000"));
            LinearLayout.LayoutParams meParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : listHeight);
            meParams.leftMargin = leftMargin;
            meParams.topMargin = topMargin;
            maskView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutParams(meParams);
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
            recyclerView.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_popwin_container_w));
            recyclerView.setPadding(DensityUtil.dp(8.0f), DensityUtil.dp(8.0f), DensityUtil.dp(8.0f), DensityUtil.dp(8.0f));
        } else {
            // 平板：5列，总宽454
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DensityUtil.dp(454.0f), wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : listHeight);
            linearParams.leftMargin = leftMargin;
            linearParams.topMargin = topMargin;
            recyclerView.setLayoutParams(linearParams);
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 5));
            recyclerView.setPadding(DensityUtil.dp(16.0f), DensityUtil.dp(16.0f), DensityUtil.dp(16.0f), DensityUtil.dp(16.0f));
        }
        // Adds 8dp on every side of each cell, so neighbouring cells end up 16dp apart.
        recyclerView.addItemDecoration(new TabPopWinItemDecoration(DensityUtil.dp(8.0f)));
        adapter = new TabPopWinAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setCloseListener(final CloseListener listener) {
        // Does nothing if rootLayout was never set. The backdrop and the mask forward clicks to
        // the same listener, which must dismiss the popup itself if that is wanted.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 36849, new Class[]{CloseListener.class}, Void.TYPE).isSupported || rootLayout == null) {
            return;
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{
                        view}, this, changeQuickRedirect, false, 36850, new Class[]{
                        View.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onClose();
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{
                        view}, this, changeQuickRedirect, false, 36851, new Class[]{
                        View.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onClose();
            }
        });
    }

    /**
     * TabPopWinHolder reads this at click time, so it can be set or replaced after construction. A
     * null listener makes item taps do nothing.
     */
    public void setTabSelectListener(TabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Feeds tabList to the grid. onCreateViewHolder and onBindViewHolder delegate to createHolder
     * and bindHolder, which are public and typed for TabPopWinHolder.
     */
    public class TabPopWinAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        TabPopWinAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 36855, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The cast holds because createHolder is the only holder factory here.
            bindHolder((TabPopWinHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 36856, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            return proxy.isSupported ? (RecyclerView.ViewHolder) proxy.result : createHolder(parent, viewType);
        }

        public TabPopWinHolder createHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 36852, new Class[]{ViewGroup.class, Integer.TYPE}, TabPopWinHolder.class);
            // The item layout is inflated without a parent. Its root must be a TextView, because
            // TabPopWinHolder casts itemView to one.
            return proxy.isSupported ? (TabPopWinHolder) proxy.result : new TabPopWinHolder(LayoutInflater.from(context).inflate(R.layout.tab_popwin_view_item, null));
        }

        public void bindHolder(TabPopWinHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 36853, new Class[]{TabPopWinHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // RecyclerView keeps position below getItemCount, so get stays in range while tabList
            // is unchanged.
            holder.bind(tabList.get(position));
        }

        public int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36854, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            List<KeyValue> list = tabList;
            // A null tabList gives an empty grid instead of failing.
            return list != null ? list.size() : 0;
        }
    }

    /**
     * Holder
     */
    public class TabPopWinHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;

        /**
         * The item last bound. onClick reports this one, so a recycled holder reports its current
         * tab.
         */
        private KeyValue tabItem;

        public TabPopWinHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            // The holder itself handles clicks on the whole item view.
            itemView.setOnClickListener(this);
        }

        public void bind(KeyValue tabItem) {
            if (PatchProxy.proxy(new Object[]{tabItem}, this, changeQuickRedirect, false, 36857, new Class[]{KeyValue.class}, Void.TYPE).isSupported) {
                return;
            }
            this.tabItem = tabItem;
            textView.setText(tabItem.value);
            // With selectedKey "math", an item whose key is "math" gets the selected background
            // and text color; every other item gets the normal background and text color.
            if (selectedKey.equals(tabItem.key)) {
                textView.setBackgroundResource(R.drawable.bg_tab_popwin_txt_selected);
                textView.setTextColor(Color.parseColor("#2ED1A0"));
            } else {
                textView.setBackgroundResource(R.drawable.bg_tab_popwin_txt_normal);
                textView.setTextColor(Color.parseColor("#141414"));
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36858, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The listener is optional; without one, taps are ignored.
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(tabItem);
            }
        }
    }

    /**
     * ItemDecoration，只处理grid
     */
    public class TabPopWinItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Spacing in pixels applied on all four sides of each item.
         */
        int spacing;

        public TabPopWinItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 36859, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            // Offsets are only added under a GridLayoutManager, which createContentView installs
            // in both branches. Under any other manager, outRect is left as passed in.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.left = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
