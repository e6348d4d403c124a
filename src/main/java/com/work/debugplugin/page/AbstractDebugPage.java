/*
 * Builds a tabbed debug overlay over an activity's content view: a ViewPager over the pages a
 * subclass supplies, a scrollable strip of tab views kept in step with it, and optional left and
 * right panels that also come from the subclass. createView inflates and wires everything but
 * leaves the root hidden, and togglePage then attaches or detaches it and notifies the plugin's
 * page manager each time. The close and confirm buttons both run the optional callback and then
 * hide the overlay through togglePage. release destroys each page's content and detaches the root,
 * after which the next togglePage rebuilds it.
 */
package com.work.debugplugin.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.work.debugplugin.DebugPlugin;
import com.work.debugplugin.R;
import com.work.debugplugin.base.BaseVPAdapter;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.PageItem;
import com.work.debugplugin.core.service.CoreManager;
import com.work.debugplugin.core.service.dispatcher.EventDispatcher;
import com.work.debugplugin.core.service.event.DebugEvent;
import com.work.debugplugin.util.Tracker;

import java.util.List;

public abstract class AbstractDebugPage extends BasePage implements View.OnClickListener {
    private View closeBtn;
    private TextView feedbackBtn;
    /**
     * Fetched once from CoreManager and cast to EventDispatcher; only the feedback button uses it,
     * behind a null check.
     */
    private EventDispatcher coreManager;
    private ViewGroup activityContent;
    protected ViewGroup contentView;
    private FrameLayout rightPanelContainer;
    private FrameLayout leftContainer;
    /**
     * The one tab view currently marked selected, shared by the tab click listener and the
     * page-change listener so the old tab is cleared before a new one is marked.
     */
    private View selectedTab;
    private TextView rightPanelBtn;
    private TextView leftPanelBtn;
    private TextView confirmBtn;
    private HorizontalScrollView scrollHorizon;
    private LinearLayout layoutTabCustom;
    private ViewPager viewPager;
    private Callback callback;
    private List<PageItem> pages;
    private BaseVPAdapter pagerAdapter;

    public AbstractDebugPage(Activity activity) {
        super(activity);
        coreManager = (EventDispatcher) CoreManager.getInstance().getService(EventDispatcher.class);
        pages = null;
        this.activity = activity;
    }


    @Override
    public void createView() {
        activityContent = activity.findViewById(android.R.id.content);
        // attachToRoot is false, so the root takes layout params from the content view without
        // joining it; it is only added to the content view in togglePage.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_dialog, activityContent, false);
        layoutTabCustom = rootView.findViewById(R.id.layout_tab_custom);

        scrollHorizon = rootView.findViewById(R.id.scroll_layout);
        viewPager = rootView.findViewById(R.id.vp);
        contentView = rootView.findViewById(R.id.dialog_content);
        leftContainer = rootView.findViewById(R.id.container_left);
        rightPanelContainer = rootView.findViewById(R.id.container_right);
        closeBtn = rootView.findViewById(R.id.btn_close_page);
        feedbackBtn = rootView.findViewById(R.id.btn_feedback);
        rightPanelBtn = rootView.findViewById(R.id.btn_right_panel);
        leftPanelBtn = rootView.findViewById(R.id.btn_left_panel);
        confirmBtn = rootView.findViewById(R.id.btn_confirm);

        // getPages is called once here, and this single list feeds the adapter, the tabs and page
        // tracking, so tab i always stands for page i.
        pages = getPages();
        pagerAdapter = new BaseVPAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on swipes as well as on tab taps: it clears the old tab, selects the tab at
                // the same index and scrolls the strip to that tab's offset so it stays in view.
                if (selectedTab != null){
                    selectedTab.setSelected(false);
                }

                View view = layoutTabCustom.getChildAt(position);
                if (view != null){
                    view.setSelected(true);
                    selectedTab = view;
                    scrollHorizon.scrollTo((int) selectedTab.getX(), (int) selectedTab.getY());
                }

                PageItem item = pages.get(position);
                // Each page selection is reported to Tracker by the page's own id.
                Tracker.getInstance().track(item.getPageId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are built after the adapter from the same list, so the tab count matches the pager.
        addTabs();

        // Stays hidden until togglePage shows it.
        rootView.setVisibility(View.GONE);

        View leftView = createLeftPanel();
        if (leftView != null){
            leftContainer.removeAllViews();
            leftContainer.addView(leftView);
        }

        View rightView = createRightPanel();
        Tracker.getInstance().track(1);

        if (rightView != null){
            rightPanelContainer.removeAllViews();
            rightPanelContainer.addView(rightView);
        }

        // Worked example at density 2: a 2000x1000 px landscape screen gives height 1000-40=960
        // and width 1000+160=1160; a 1080x1920 portrait screen gives height 1280 and width 1080.
        boolean isLandscape = activity.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;

        // landscape: almost full height, half width plus 80dp; portrait: two thirds of the height, full width
        int contentHeight;
        int contentWidth;
        if (isLandscape){
            contentHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(20.0F);
            contentWidth = DensityUtil.getScreenWidth() / 2 + DensityUtil.dp2px(80.0F);

        }else {
            contentHeight = (DensityUtil.getScreenHeight() * 2 / 3);
            contentWidth = DensityUtil.getScreenWidth();
        }

        ViewGroup.LayoutParams contentParames = contentView.getLayoutParams();
        contentParames.height = contentHeight;
        contentParames.width = contentWidth;
        contentView.requestLayout();

        // The left panel is sized exactly like the dialog content.
        ViewGroup.LayoutParams leftParames = leftContainer.getLayoutParams();
        leftParames.height = contentHeight;
        leftParames.width = contentWidth;
        leftContainer.requestLayout();

        ViewGroup.LayoutParams rightParames = rightPanelContainer.getLayoutParams();
        // The right panel is 60 raw pixels shorter than the content, not 60 dp.
        rightParames.height = contentHeight - 60;

        rightParames.width = contentWidth;
        rightPanelContainer.requestLayout();


        closeBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        rightPanelBtn.setOnClickListener(this);
        leftPanelBtn.setOnClickListener(this);
    }

    private void addTabs() {
        // Each tab is tagged with its index so its click listener can move the pager there
        // directly, without animation.
        for (int i = 0; i < pages.size(); i++){
            View item;
            LinearLayout.LayoutParams params;

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            item = View.inflate(activity, R.layout.tab_item, null);
            TextView title = item.findViewById(R.id.tab_title);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTab != null){
                        selectedTab.setSelected(false);
                    }
                    v.setSelected(true);
                    selectedTab = v;
                    int index = (int) v.getTag();
                    viewPager.setCurrentItem(index, false);
                }
            });
            item.setTag(i);
            title.setText(pages.get(i).getTitle());

            layoutTabCustom.addView(item, params);
        }
        // Relies on getPages having returned at least one page; with an empty list there is no
        // child 0 to select.
        selectedTab = layoutTabCustom.getChildAt(0);
        selectedTab.setSelected(true);

    }


    public abstract View createRightPanel();

    public abstract View createLeftPanel();

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Close and confirm behave the same, while the two panel buttons each flip their own container
     * between visible and gone.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close_page){
            if (callback != null){
                callback.callback(null);
            }
            togglePage();
        }else if (v.getId() == R.id.btn_feedback){
            if (coreManager != null){
                coreManager.dispatch(new DebugEvent(new Object(), 12));
            }
        }else if (v.getId() == R.id.btn_left_panel){
            if (leftContainer.getVisibility() == View.VISIBLE){
                leftContainer.setVisibility(View.GONE);
            }else {
                leftContainer.setVisibility(View.VISIBLE);
            }
        }else if (v.getId() == R.id.btn_confirm){
            if (callback != null){
                callback.callback(null);
            }

            togglePage();
        }else if (v.getId() == R.id.btn_right_panel){
            if (rightPanelContainer.getVisibility() == View.VISIBLE){
                rightPanelContainer.setVisibility(View.GONE);
            }else {
                rightPanelContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public abstract List<PageItem> getPages();

    /**
     * Returns true when the overlay ends up shown and false when hidden. Both side panels are
     * collapsed on every call, so the overlay always opens with them closed. It reads the panel
     * containers before checking rootView, so createView must have run at least once.
     */
    public boolean togglePage() {
        leftContainer.setVisibility(View.GONE);
        rightPanelContainer.setVisibility(View.GONE);

        if (rootView != null && rootView.getVisibility() == View.VISIBLE){
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            rootView.setVisibility(View.GONE);
            // The page manager is notified in both branches; in the show branch this happens
            // before any rebuild.
            DebugPlugin.getInstance().getPageManager().onPageToggled();
            return false;
        }else {
            DebugPlugin.getInstance().getPageManager().onPageToggled();

            // rootView is null after release, so the overlay is rebuilt here from a fresh getPages
            // call.
            if (rootView == null) {
                createView();
            }
            // addView rejects a view that already has a parent, so any old attachment is removed
            // first; adding last puts the overlay above the other content.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            activityContent.addView(rootView);
            rootView.setVisibility(View.VISIBLE);
            return true;
        }

    }

    /**
     * Destroys every page's content before dropping the list, then detaches and empties the root;
     * either step is skipped when its field is already null.
     */
    @Override
    public void release(){
        if (pages != null){
            if (pages.size() > 0){
                for (PageItem page : pages){
                    Log.e("debug_base_page", "release view");
                    page.getContent().destroy();
                }
            }
            pages.clear();
            pages = null;

        }

        if (rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
            rootView.removeAllViews();
            rootView = null;
        }

    }
}
