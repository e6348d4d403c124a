/*
 * A three-level cascading picker built on BasePickerView. The root list's items supply, through
 * getIItemData, the children shown in the second list, and those supply the third. currentLevel (0
 * to 2) decides which single list is visible, which tab is highlighted and which adapter a tap
 * applies to, so all three lists send their clicks through selectItem. Data arrives with setItems
 * after construction, and the stored indices go to config.selectListener from selectItem and from
 * the confirm button. Most methods first offer the call to PatchProxy and return early when it
 * reports the call as handled.
 */
package com.syronix.design.picker.region;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.menu.model.MenuItem;
import com.syronix.design.picker.config.PickerConfig;
import com.syronix.design.picker.adapter.RegionAdapter;
import com.syronix.design.title.CommonTitleBar;

import java.util.List;

/**
 * 按照省市区三级联动的选择view
 */
public class RegionPickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; while it stays null the calls fall
     * through to the code below them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "O0000Oo0";

    /**
     * Set in initView and used for color resources and for building the adapters and layout
     * managers created later.
     */
    private Context context;
    private CommonTitleBar titleBar;

    /**
     * Found by findTabsAndLists in both layout branches; each tab's id is what onClick uses to
     * pick a level.
     */
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private View indicator;

    private CustomRecyclerView firstList;
    private CustomRecyclerView secondList;
    private CustomRecyclerView thirdList;

    /**
     * Created lazily, each the first time its level needs data, so any of them may still be null;
     * scrollToSelected checks for that.
     */
    private RegionAdapter firstAdapter;
    private RegionAdapter secondAdapter;
    private RegionAdapter thirdAdapter;

    /**
     * rootItems comes from setItems; secondItems and thirdItems hold the children of the last
     * chosen first- and second-level item, and updateTabVisibility shows a tab only while its list
     * is non-empty.
     */
    private List<? extends MenuItem> rootItems;
    private List<? extends MenuItem> secondItems;
    private List<? extends MenuItem> thirdItems;
    /**
     * Indices into the lists of each level, passed unchanged to config.selectListener.onSelect;
     * picking a first-level item resets the other two to 0.
     */
    private int firstPos;
    private int secondPos;
    private int thirdPos;

    /**
     * Index of the active level; every switch on it handles only 0, 1 and 2.
     */
    private int currentLevel = 0;

    /**
     * The whole view is built at once from config (context, layoutRes, colors, listeners), but the
     * lists stay empty until setItems supplies root data.
     */
    public RegionPickerView(PickerConfig config) {
        super(config.context);
        this.config = config;
        initView(config.context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22801, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        initViews();
        init();

        // Without a customLayout listener this class wires the title bar itself; with one, the
        // listener configures the inflated layout and only the tabs and lists are looked up here.
        if (config.customListener == null) {
            LayoutInflater.from(context).inflate(config.layoutRes, rootView);
            // The default layout must contain birthday_title_bar; its left button is hidden and a
            // single tick button on the right acts as confirm.
            titleBar = (CommonTitleBar) findView(R.id.birthday_title_bar);
            ImageButton cancelBtn = titleBar.getLeftButton();
            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.GONE);
            }
            TextView title = titleBar.getTitleTextView();
            ImageButton confirmBtn = titleBar.setRightArrayButton(new int[]{R.drawable.du_component_picker_tick_icon}).getFirstButton();

            findTabsAndLists();

            tabFirst.setOnClickListener(this);
            tabSecond.setOnClickListener(this);
            tabThird.setOnClickListener(this);

            // Each list recolors its visible rows and then calls selectItem, which works on
            // currentLevel rather than on which list was tapped; this holds because only the
            // current level's list is visible.
            firstList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(View child, int position) {
                    if (PatchProxy.proxy(new Object[]{child, position}, this, changeQuickRedirect, false, 22820, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs before selectItem because selectItem moves to the next level and hides
                    // this list.
                    updateItemColors(position, firstList);
                    selectItem(position);
                }

                @Override
                public void onItemLongClick(View child, int position) {
                }
            });

            secondList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(View child, int position) {
                    if (PatchProxy.proxy(new Object[]{child, position}, this, changeQuickRedirect, false, 22821, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    updateItemColors(position, secondList);
                    selectItem(position);
                }

                @Override
                public void onItemLongClick(View child, int position) {
                }
            });

            thirdList.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(View child, int position) {
                    if (PatchProxy.proxy(new Object[]{child, position}, this, changeQuickRedirect, false, 22822, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    updateItemColors(position, thirdList);
                    selectItem(position);
                }

                @Override
                public void onItemLongClick(View child, int position) {
                }
            });

            // onClick routes any view whose tag is the string "cancel" to confirmSelection, the
            // cancel listener and dismiss; views without a tag, such as the tabs here, are routed
            // by id instead.
            confirmBtn.setTag("cancel");
            confirmBtn.setOnClickListener(this);
            title.setText(TextUtils.isEmpty(config.titleText) ? "" : config.titleText);
            // A titleColor of 0 is treated as unset and falls back to color_333333.
            if (config.titleColor == 0) {
                title.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                title.setTextColor(config.titleColor);
            }
            titleBar.setBackgroundColor(config.titleBgColor);
            title.setTextSize(config.titleSize);
        } else {
            // The listener receives the view returned by inflating into rootView; the layout still
            // has to provide the tab, indicator and list ids.
            config.customListener.customLayout(LayoutInflater.from(context).inflate(config.layoutRes, rootView));
            findTabsAndLists();
        }

        // Both branches require a LinearLayout with id linear_view, which takes config.bgColor.
        LinearLayout listLayout = (LinearLayout) findView(R.id.linear_view);
        listLayout.setBackgroundColor(config.bgColor);
        setOutSideCancelable(config.outSideCancelable);
        // Starts at level 0: indicator under the first tab, only the first tab shown, and
        // showRootItems does nothing yet because rootItems is still null.
        updateIndicator();
        setTabsForLevel(0);
        showRootItems();
    }

    private void findTabsAndLists() {
        tabFirst = (TextView) findView(R.id.tab_first);
        tabSecond = (TextView) findView(R.id.tab_second);
        tabThird = (TextView) findView(R.id.tab_third);
        indicator = findView(R.id.tab_indicator);

        firstList = (CustomRecyclerView) findView(R.id.first_list);
        secondList = (CustomRecyclerView) findView(R.id.second_list);
        thirdList = (CustomRecyclerView) findView(R.id.third_list);
    }

    /**
     * Recolors only rows that are completely visible: for visible positions 3 to 9 with a click on
     * 5, row 5 gets region_text_selected and rows 3, 4 and 6 to 9 get region_text_unselected. When
     * nothing is fully visible both bounds are RecyclerView.NO_POSITION (-1), no holder is found
     * and the loop ends at once.
     */
    public void updateItemColors(int clickedPosition, CustomRecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{clickedPosition, recyclerView}, this, changeQuickRedirect, false, 22802, new Class[]{int.class, CustomRecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RegionAdapter.ViewHolder holder = (RegionAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.textView != null) {
                if (clickedPosition == i) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.region_text_selected));
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                }
            } else {
                // Stops at the first position without a bound holder, leaving later rows with
                // their existing color.
                break;
            }
        }
    }

    /**
     * Creates the first adapter and its layout manager once and reuses them; a null or empty
     * rootItems leaves whatever the list showed before.
     */
    private void showRootItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootItems != null && !rootItems.isEmpty()) {
            if (firstAdapter == null) {
                firstAdapter = new RegionAdapter<>(context);
                firstList.setLayoutManager(new LinearLayoutManager(context));
                firstList.setAdapter(firstAdapter);
            }
            firstAdapter.setData(rootItems);
        }
    }

    /**
     * Returns the UI to the first level (first list, first tab, indicator) and reloads the root
     * data; the stored indices and lower-level lists are not touched here.
     */
    private void refreshItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentLevel = 0;
        updateListVisibility();
        updateIndicator();
        setTabsForLevel(0);
        showRootItems();
    }

    /**
     * The list is kept by reference and immediately shown, resetting the picker to the first
     * level.
     */
    public void setItems(List<? extends MenuItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 22806, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rootItems = items;
        refreshItems();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22807, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tagged view is handled only by the "cancel" check; an untagged view is matched against
        // the three tab ids, and other ids are ignored.
        String tag = (String) v.getTag();
        if (tag != null) {
            if (tag.equals("cancel")) {
                // The selection is reported before cancelListener runs and before the dialog is
                // dismissed.
                confirmSelection();
                if (config.cancelListener != null) {
                    config.cancelListener.onClick(v);
                }
                dismiss();
            }
        } else {
            // A tab click only changes which level is shown; it keeps the stored positions and the
            // data of each level.
            if (v.getId() == R.id.tab_first) {
                currentLevel = 0;
                scrollToSelected();
            } else if (v.getId() == R.id.tab_second) {
                currentLevel = 1;
                scrollToSelected();
            } else if (v.getId() == R.id.tab_third) {
                currentLevel = 2;
                scrollToSelected();
            }
        }
    }

    /**
     * Reports whatever indices are currently stored, including the zeros left after choosing only
     * a first-level item.
     */
    public void confirmSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config.selectListener != null) {
            config.selectListener.onSelect(firstPos, secondPos, thirdPos, clickView);
        }
    }

    /**
     * Applies the clicked item to the current level and moves on to the next level.
     */
    private void selectItem(int position) {
        // Example: tapping position 3 at level 0 sets firstPos to 3, secondPos and thirdPos to 0,
        // loads that item's children into the second list and moves to level 1, after which the
        // closing calls show the second list, show the first two tabs and highlight the second.
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 22809, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (currentLevel) {
            case 0: {
                MenuItem item = (MenuItem) firstAdapter.getItem(position);
                if (item != null) {
                    firstPos = position;
                    tabFirst.setText("" + item.getItemText());
                    // The next tab gets a fixed text until an item at that level is chosen.
                    tabSecond.setText("\u8bf7\u9009\u62e9");
                    firstAdapter.setSelectedPosition(position);
                    if (secondAdapter == null) {
                        secondAdapter = new RegionAdapter<>(context);
                        secondList.setLayoutManager(new LinearLayoutManager(context));
                        secondList.setAdapter(secondAdapter);
                    }
                    currentLevel = 1;
                    secondPos = 0;
                    thirdPos = 0;
                    // Clearing thirdItems hides the third tab in updateTabVisibility until a
                    // second-level item is chosen again.
                    thirdItems = null;
                    secondItems = item.getIItemData();
                    secondAdapter.setData(item.getIItemData());
                }
                break;
            }
            case 1: {
                Object selected = secondAdapter.getItem(position);
                MenuItem item = null;
                // A second-level entry that is not a MenuItem is not advanced into; the tap
                // instead reports the current indices through notifyPickerCallback and the level
                // stays 1.
                if (selected instanceof MenuItem) {
                    item = (MenuItem) secondAdapter.getItem(position);
                }
                if (item != null) {
                    secondPos = position;
                    tabSecond.setText("" + item.getItemText());
                    tabThird.setText("\u8bf7\u9009\u62e9");
                    secondAdapter.setSelectedPosition(position);
                    if (thirdAdapter == null) {
                        thirdAdapter = new RegionAdapter<>(context);
                        thirdList.setLayoutManager(new LinearLayoutManager(context));
                        thirdList.setAdapter(thirdAdapter);
                    }
                    currentLevel = 2;
                    thirdItems = item.getIItemData();
                    thirdAdapter.setData(item.getIItemData());
                } else {
                    notifyPickerCallback();
                }
                break;
            }
            case 2: {
                MenuItem item = (MenuItem) thirdAdapter.getItem(position);
                // At the last level the picker stays on level 2 and reports all three indices as
                // soon as an item is tapped.
                if (item != null) {
                    thirdPos = position;
                    tabThird.setText(item.getItemText());
                    thirdAdapter.setSelectedPosition(position);
                    updateIndicator();
                    notifyPickerCallback();
                }
                break;
            }
        }
        // Runs for every level so the visible list, tabs and indicator follow the new
        // currentLevel; when the item was null the same level is simply redrawn.
        updateListVisibility();
        setTabsForLevel(currentLevel);
        updateIndicator();
    }

    /**
     * Same report as confirmSelection, used from selectItem when a selection completes.
     */
    private void notifyPickerCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config.selectListener == null) {
            return;
        }
        config.selectListener.onSelect(firstPos, secondPos, thirdPos, clickView);
    }

    /**
     * Shows the list for currentLevel and scrolls it to its adapter's selected position. Tab
     * visibility here is derived from which levels have data, not from the level, so after
     * choosing first- and second-level items, tapping the first tab keeps all three tabs visible
     * while highlighting the first.
     */
    private void scrollToSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateListVisibility();

        switch (currentLevel) {
            case 0:
                if (firstAdapter != null) {
                    firstList.scrollToPosition(firstAdapter.getSelectedPosition());
                }
                break;
            case 1:
                if (secondAdapter != null) {
                    secondList.scrollToPosition(secondAdapter.getSelectedPosition());
                }
                break;
            case 2:
                if (thirdAdapter != null) {
                    thirdList.scrollToPosition(thirdAdapter.getSelectedPosition());
                }
                break;
        }

        updateTabVisibility();
        updateIndicator();
        updateTabColors(currentLevel);
    }

    /**
     * Exactly one of the three lists is visible for levels 0 to 2; any other value leaves
     * visibility unchanged.
     */
    private void updateListVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (currentLevel) {
            case 0:
                firstList.setVisibility(View.VISIBLE);
                secondList.setVisibility(View.GONE);
                thirdList.setVisibility(View.GONE);
                break;
            case 1:
                firstList.setVisibility(View.GONE);
                secondList.setVisibility(View.VISIBLE);
                thirdList.setVisibility(View.GONE);
                break;
            case 2:
                firstList.setVisibility(View.GONE);
                secondList.setVisibility(View.GONE);
                thirdList.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateTabVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A tab is shown only when its level's list is non-null and non-empty.
        tabFirst.setVisibility(rootItems != null && !rootItems.isEmpty() ? View.VISIBLE : View.GONE);
        tabSecond.setVisibility(secondItems != null && !secondItems.isEmpty() ? View.VISIBLE : View.GONE);
        tabThird.setVisibility(thirdItems != null && !thirdItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateIndicator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posting to rootView delays the move until after the pending layout pass, so tab widths
        // are measured; currentLevel is read when the runnable runs, not when it is posted.
        if (rootView == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22823, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ObjectAnimator animator;
                switch (currentLevel) {
                    case 0:
                        animator = createIndicatorAnimator(tabFirst);
                        animator.start();
                        break;
                    case 1:
                        animator = createIndicatorAnimator(tabSecond);
                        animator.start();
                        break;
                    case 2:
                        animator = createIndicatorAnimator(tabThird);
                        animator.start();
                        break;
                }
            }
        });
    }

    /**
     * The target X is the chosen tab's center, found by adding the widths of the tabs before it,
     * shifted right by 8dp and left by half the indicator width. Example: tab widths 100, 120 and
     * 80 px, indicator 20 px and 8dp = 24 px give 60 + 100 + 24 - 10 = 174 for the second tab. The
     * animation starts from the indicator's current X, so repeated calls continue from wherever it
     * is.
     */
    private ObjectAnimator createIndicatorAnimator(TextView tab) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 22815, new Class[]{TextView.class}, ObjectAnimator.class);
        if (proxyResult.isSupported) {
            return (ObjectAnimator) proxyResult.result;
        }
        float start = indicator.getX();

        int widthCount = 0;
        if (tab == tabFirst){
            widthCount = tabFirst.getWidth() / 2;
        } else if (tab == tabSecond) {
            widthCount = tabSecond.getWidth() /2 + tabFirst.getWidth();
        } else {
            widthCount = tabThird.getWidth() / 2 + tabFirst.getWidth() + tabSecond.getWidth();
        }
        // indicator.getWidth() / 2 is integer division, so an odd width loses half a pixel.
        float end = (float) widthCount + DensityUtil.dp2px(8.0F) - indicator.getWidth() / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "X", start, end);
        return animator;
    }

    /**
     * Shows the tabs from the first up to the given level and highlights that level's tab; values
     * outside 0 to 2 change no visibility but still go through updateTabColors.
     */
    private void setTabsForLevel(int level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 22816, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (level) {
            case 0:
                tabFirst.setVisibility(View.VISIBLE);
                tabSecond.setVisibility(View.GONE);
                tabThird.setVisibility(View.GONE);
                break;
            case 1:
                tabFirst.setVisibility(View.VISIBLE);
                tabSecond.setVisibility(View.VISIBLE);
                tabThird.setVisibility(View.GONE);
                break;
            case 2:
                tabFirst.setVisibility(View.VISIBLE);
                tabSecond.setVisibility(View.VISIBLE);
                tabThird.setVisibility(View.VISIBLE);
                break;
        }
        updateTabColors(level);
    }

    /**
     * Highlights only the tab at the given level with region_text_selected; the others get
     * region_text_unselected.
     */
    private void updateTabColors(int level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 22817, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (level) {
            case 0:
                tabFirst.setTextColor(context.getResources().getColor(R.color.region_text_selected));
                tabSecond.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                tabThird.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                break;
            case 1:
                tabFirst.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                tabSecond.setTextColor(context.getResources().getColor(R.color.region_text_selected));
                tabThird.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                break;
            case 2:
                tabFirst.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                tabSecond.setTextColor(context.getResources().getColor(R.color.region_text_unselected));
                tabThird.setTextColor(context.getResources().getColor(R.color.region_text_selected));
                break;
        }
    }

    /**
     * Overrides the base class so cancelable behavior comes straight from config.cancelable.
     */
    @Override
    public boolean isCancelable() {
        return config.cancelable;
    }
}
