/*
 * Shows one tab's paged course list inside a pull-to-refresh RecyclerView, with a today-course
 * section and an imp-data fallback when the list is empty. Every load goes through loadCourseList,
 * which builds a CourseQuery and asks the fragment-scoped MainGTCListViewModel for courses and, on
 * a first page, for the today course count. Three LiveData observers then fill the adapter, update
 * the paging footer and send tracking events. Before each load, applyFilter, reload and
 * reloadFromCache set the shared fields isFirstPage, offset, needReload and keepLoadingView. The
 * activity-scoped MainGTCViewModel carries tip, loading, refreshing, index and outline signals to
 * other screens, and a MainGTC2Fragment parent receives score info and converts type ids.
 */
package com.dradenor.yike.home.gtc2.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.store.CacheStore;
import com.dradenor.stat.EventStatistics.TrackSender;
import com.dradenor.yike.home.gtc2.GTC2DataCenter;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.capsule.CourseQuery;
import com.dradenor.yike.home.gtc2.capsule.DataCallback;
import com.dradenor.yike.home.gtc2.capsule.MainGTC2Repository;
import com.dradenor.yike.home.gtc2.model.AdListData;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseInfoResponse;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.model.CourseSelection;
import com.dradenor.yike.home.gtc2.model.TabEntry;
import com.dradenor.yike.home.gtc2.util.CourseViewFactory;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.util.GtcRequestHelper;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCListViewModel;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCViewModel;
import com.dradenor.yike.home.gtc2.widget.MainGTCRecyclerItemDecoration;
import com.dradenor.yike.home.gtc2.widget.adapter.MainGTCAdapter;
import com.dradenor.yike.home.gtc2.widget.refresh.MainGTCPtrFrameLayout;
import com.dradenor.yike.home.gtc2.widget.refresh.MainGTCRecyclerPullView;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTodayCourseGuideView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainGTC2ListFragment extends BaseFragment  {
    /**
     * True from view creation until the first result handler records its completion event; the
     * handlers use it to tag that event "0" on the first load and "1" on later ones.
     */
    private boolean isInitialLoad;
    /**
     * Set by onCreateView after its own first load, and optionally by callers, so the next
     * applyFilter call is ignored once; applyFilter clears it when it consumes it.
     */
    private volatile boolean skipNextRefresh = false;
    /**
     * Becomes true only at the end of the full setup in onCreateView; until then applyFilter stops
     * before loading and bindCourseItem skips its count reload.
     */
    private volatile boolean viewCreated = false;
    /**
     * Timestamp sent with the start event; set by applyFilter, and by reload only when statKey is
     * empty, so reload can resend an older value.
     */
    private long requestTime;
    private CustomRecyclerView recyclerView;
    private MainGTCRecyclerPullView pullView;
    private FrameLayout rootLayout;
    private MainGTCPtrFrameLayout refreshLayout;
    private PageStateManager stateView;
    private MainGTCAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Persists the flag that decides whether the today-course guide overlay is added.
     */
    private CacheStore guidePrefs = new CacheStore();

    /**
     * Set by applyFilter so the next first-page load keeps its filtered query instead of replacing
     * it; loadCourseList clears it on every pass that reaches the query step.
     */
    private volatile boolean needReload;
    /**
     * Last imp list accepted on a first page, or null when the result was missing or empty.
     */
    private AdListData impData;
    /**
     * Decides whether loadCourseList shows the Lottie loading view; the list observer hides that
     * view again when any course result arrives.
     */
    private volatile boolean keepLoadingView = true;
    /**
     * True when the next load starts at offset "" and replaces the adapter list; false when it
     * appends the page after offset.
     */
    private volatile boolean isFirstPage;
    /**
     * Paging cursor sent with each query: empty for the first page, then the offsetFlag of the
     * last successful page.
     */
    private volatile String offset = "";
    private TabEntry pageType;
    private LottieAnimationView loadingView;
    /**
     * Type ids of this tab, set in onCreate when arguments exist; used to pick this tab's today
     * courses out of GTC2DataCenter.
     */
    private Integer[] courseTypes;
    /**
     * Converted by the parent fragment and posted to the shared indexes LiveData; stays null until
     * loadTodayCourseTypes runs under a MainGTC2Fragment parent.
     */
    private Integer[] todayCourseTypes;

    /**
     * Scoped to this fragment, so each tab instance has its own course, count and imp LiveData.
     */
    private MainGTCListViewModel listViewModel;
    /**
     * Scoped to the host activity, so its LiveData is shared with the other fragments of that
     * activity.
     */
    private MainGTCViewModel viewModel;

    /**
     * Query reused across pages; loadCourseList overwrites its nCourseTypes and offset before each
     * request.
     */
    private CourseQuery courseListRequest;

    /**
     * Stores the tab under "page_type"; onCreate reads it back from that key, so instances must
     * carry this argument.
     */
    public static MainGTC2ListFragment newInstance(TabEntry tab) {
        MainGTC2ListFragment fragment = new MainGTC2ListFragment();
        Bundle args = new Bundle();
        args.putSerializable("page_type", tab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets a caller suppress exactly one later applyFilter call.
     */
    public void setSkipNextRefresh(boolean skipNextRefresh) {
        this.skipNextRefresh = skipNextRefresh;
    }

    /**
     * Restarts the list from the first page with the given status and subject. The start event is
     * tracked even when the call returns early because the view is not built yet or a skip is
     * pending.
     */
    public void applyFilter(String status, String subject) {
        List<Integer> nCourseTypes = pageType.item.nCourseTypes;
        //这里开始依据条件刷新
        requestTime = System.currentTimeMillis();
        TrackSender.INSTANCE.track(GTC2StatKeys.lessonStartEventKey, new String[]{
                GTC2StatKeys.startSourceKey, "1", GTC2StatKeys.startTimeKey
                , String.valueOf(requestTime), GTC2StatKeys.hitTrdKey, GTC2StatKeys.statKey});
        if (!viewCreated) {
            return;
        }
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        // A new query plus needReload = true makes loadCourseList keep this filtered query instead
        // of the fresh one it would build for a first page.
        offset = "";
        courseListRequest = new CourseQuery();
        courseListRequest.status = status;
        courseListRequest.subject = subject;
        courseListRequest.nCourseTypes = nCourseTypes;
        courseListRequest.offset = offset;
        keepLoadingView = true;
        needReload = true;
        isFirstPage = true;
        //恢复到课程列表顶部...
        layoutManager.scrollToPosition(0);
        recyclerView.smoothScrollToPosition(0);
        loadCourseList();
    }

    /**
     * When logged in and the selection carries a courseId, fetches that course's info and replaces
     * the adapter item at selection.pos. Whatever the selection, it then reloads the today course
     * count when logged in, the view exists and the network is up.
     */
    public void bindCourseItem(CourseSelection selection) {
        if (selection != null && !TextUtils.isEmpty(selection.courseId)) {
            if (LiveContext.getInstance().isLogin()) {
                //单独处理...
                MainGTC2Repository.getInstance().requestMyCourseInfo(CourseInfoResponse.CourseInfoRequest.create(selection.courseId), new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onCourseInfo((CourseInfoResponse) data);
                    }

                    private void onCourseInfo(CourseInfoResponse courseInfo) {
                        //根据courseId获取不同的信息了...
                        adapter.updateItem(selection.pos, courseInfo);
                        // Score info goes to the parent only when it is a MainGTC2Fragment and
                        // both the outline and its score info are present.
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof MainGTC2Fragment && courseInfo.ciOutlineInfo != null && courseInfo.ciOutlineInfo.ciScoreInfo != null) {
                            ((MainGTC2Fragment)parentFragment).showScoreInfo(courseInfo.ciOutlineInfo.ciScoreInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                //避免多次...
                selection.courseId = "";
            }
        }
        // Runs even for a null selection, so each call can trigger a count reload, which reinserts
        // today courses through the count observer.
        if (LiveContext.getInstance().isLogin()&&viewCreated&& NetworkUtils.isNetworkAvailable()) {
            listViewModel.loadCourseCount();
        }
    }

    // 由父 Fragment 换算今日直播的课程类型
    private void loadTodayCourseTypes() {
        Fragment parentFragment = getParentFragment();
        // Under a parent of another type, todayCourseTypes keeps its previous value, which may
        // still be null.
        if (parentFragment instanceof MainGTC2Fragment ) {
            MainGTC2Fragment parent = (MainGTC2Fragment) parentFragment;
            todayCourseTypes = parent.convertIds(courseTypes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pageType = (TabEntry) args.getSerializable("page_type");
            // A tab without item or nCourseTypes is logged and gets an empty type array, so later
            // type lookups run with no ids.
            if (pageType.item != null && pageType.item.nCourseTypes != null) {
                courseTypes = pageType.item.nCourseTypes.toArray(new Integer[]{});
            } else {
                GtcLog.logger.e("MainGTC2ListFragment", "数据有问题："+pageType.item);
                courseTypes = new Integer[]{};
            }
        }
        // NewInstanceFactory builds each view model with its no-arg constructor; the first is tied
        // to this fragment, the second to the host activity.
        listViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainGTCListViewModel.class);
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(MainGTCViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept across view recreation; the full setup runs only
        // when there is no root yet, the fragment is detached, or setup has not finished.
        if (rootLayout == null || isDetached() || !viewCreated) {
            if (rootLayout == null) {
                // Inflated without a parent; the fragment host attaches the returned view to its
                // container.
                rootLayout = (FrameLayout)inflater.inflate(R.layout.home_course_list_1_fragment, null);
            }
            TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                    GTC2StatKeys.hitTypeKey4, "1", GTC2StatKeys.hitTrdKey2
                    , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey
                    , String.valueOf(System.currentTimeMillis())});
            isInitialLoad = true;
            initViews();
            isFirstPage = true;
            checkNetwork();
            //观察数据
            observeViewModels();
            // Set before the first load so that the next applyFilter call is ignored once instead
            // of repeating this load.
            skipNextRefresh = true;
            loadCourseList();
            // Set last, so applyFilter and bindCourseItem stay inert while setup is still running.
            viewCreated = true;
        } else {
            // On reuse the cached root is detached from its old parent first, because Android
            // throws when a view that already has a parent is added again.
            if (rootLayout.getParent() != null) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
        }
        return rootLayout;
    }

    /**
     * Wires pull-to-refresh, the paging pull view, the RecyclerView and the state manager. It must
     * run before loadCourseList, which uses loadingView, pullView, refreshLayout and stateView.
     */
    public void initViews(){
        refreshLayout = (MainGTCPtrFrameLayout)rootLayout.findViewById(R.id.recyclerview_ptr);
        loadingView = rootLayout.findViewById(R.id.loading);
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The handler always allows a pull; the scroll listener below decides by enabling
                // or disabling the whole refresh layout.
                return true;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refreshes with keepLoadingView false, so the Lottie view stays hidden
                // during it.
                reload(false);
            }
        });
        pullView = (MainGTCRecyclerPullView)rootLayout.findViewById(R.id.home_course_list_recycler_pull_view);
        pullView.setFootViewNoMoreHint(getResources().getString(R.string.course_list_no_more_data_hint));
        pullView.setFooterMoreViewTextColor("#A4ABB0");
        pullView.prepareLoad(20);

        pullView.getLayoutSwitchViewUtil().init(getActivity());
        pullView.getLayoutSwitchViewUtil().switchTo(PageStateManager.ViewState.MAIN_VIEW);

        recyclerView = pullView.getRecyclerView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new MainGTCAdapter(getContext());
        // Tablets get two staggered columns; phones get one column with gap handling turned off.
        if (DensityUtil.isTablet(getContext())) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Pull-to-refresh is enabled only while the list cannot scroll further up, that
                // is, when it is at the top; mid-list drags scroll instead.
                if (!MainGTC2ListFragment.this.recyclerView.canScrollVertically(-1)) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

                // The shared tip flag becomes false when scrolling stops and true while dragging
                // or settling; postValue allows posting from any thread.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        viewModel.getTipVisible().postValue(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        viewModel.getTipVisible().postValue(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        viewModel.getTipVisible().postValue(true);
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MainGTCRecyclerItemDecoration(4.0F));
        recyclerView.setAdapter(adapter);
        pullView.setOnUpdateListener(this::onPullUpdateInternal);

        initStateView();
    }

    /**
     * Maps the pull view's flag: true requests the page after offset, false restarts from the
     * first page without the loading view.
     */
    private void onPullUpdateInternal(boolean reload) {
        if (reload) {
            reloadFromCache();
        } else {
            reload(false);
        }
    }

    /**
     * The state manager swaps the refresh layout for state pages. Its own click handler does
     * nothing; the no-network page gets a view whose click tracks a hit and reloads with the
     * loading view shown.
     */
    private void initStateView() {
        stateView = new PageStateManager(getActivity(), refreshLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        stateView.setStateView(PageStateManager.ViewState.NO_NETWORK_VIEW, CourseViewFactory.createOfflineRouteView(getActivity(), refreshLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackSender.INSTANCE.track(GTC2StatKeys.viewHitEventKey, new String[]{GTC2StatKeys.hitTypeKey6, "0"});
                reload(true);
            }
        }));
    }

    /**
     * Adds a full-screen overlay for the given course on top of the list; tapping anywhere on it
     * or on the know button removes it.
     */
    private void showTodayGuide(CourseCard courseCard) {
        // The flag is read with true as the default, so the overlay is only added when the store
        // holds false for it.
        if (guidePrefs.getBoolean("on_the_air_guide", "go_to_class", true)) {
            //已经展示过了...
            return;
        }
        MainGTCTodayCourseGuideView guideView = new MainGTCTodayCourseGuideView(getContext());
        guideView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        guideView.setData(courseCard);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuideView(guideView);
            }
        });
        guideView.findViewById(R.id.know_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeGuideView(guideView);
            }
        });

        guidePrefs.putBoolean("on_the_air_guide", true, "go_to_class", true);
        rootLayout.addView(guideView);
    }

    /**
     * Tracks the dismissal, then detaches the overlay from the root.
     */
    private void removeGuideView(MainGTCTodayCourseGuideView guideView) {
        TrackSender.INSTANCE.track(GTC2StatKeys.guideHitEventKey, new String[]{GTC2StatKeys.hitTypeKey7, "1"});
        rootLayout.removeView(guideView);
    }

    /**
     * Central loader used by every entry point. It reads isFirstPage, needReload, offset and
     * keepLoadingView as the caller set them, and results arrive later through the observers in
     * observeViewModels.
     */
    private void loadCourseList() {
        pullView.setFooterMoreViewTextColor("#A4ABB0");
        if (keepLoadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Only a first page switches to the no-network page; a later page goes on to the request.
        if (!NetworkUtils.isNetworkAvailable() && isFirstPage) {
            stateView.showState(PageStateManager.ViewState.NO_NETWORK_VIEW);
            loadingView.setVisibility(View.GONE);
            return;
        }
        stateView.showState(PageStateManager.ViewState.MAIN_VIEW);
        // Logged-out users get the main view but no request, so the list keeps what it held.
        if (!LiveContext.getInstance().isLogin()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        // Makes sure a query exists before its fields are set, for loads that did not come through
        // applyFilter.
        if (courseListRequest == null) {
            courseListRequest = new CourseQuery();
        }
        refreshLayout.setVisibility(View.VISIBLE);
        //重新赋值吧... 如果是筛选过的，需要保留...
        if (!needReload && isFirstPage) {
            courseListRequest = new CourseQuery();
        }
        // Cleared here so a filtered query is protected for one first-page load only; next pages
        // reuse whichever query is current.
        needReload = false;

        if (pageType != null && pageType.item != null) {
            // The tab's type ids always overwrite the query's, including in a query built by
            // applyFilter.
            courseListRequest.nCourseTypes = pageType.item.nCourseTypes;
        } else {
            GtcLog.logger.e("MainGTC2ListFragment", "tabItem 空" + pageType);
        }
        courseListRequest.offset = offset;
        if (listViewModel != null) {
            if (isFirstPage) {
                //今日直播卡片...
                listViewModel.loadCourseCount();
            }
            listViewModel.loadCourses(courseListRequest);
        }
    }

    /**
     * Observers are bound to this fragment's lifecycle, so LiveData delivers to them only while it
     * is started. They are registered once per full setup in onCreateView.
     */
    private void observeViewModels() {
        listViewModel.getFilteredCourses().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object courses) {
                handleCourseList((CourseListResponse) courses);
            }

            private void handleCourseList(CourseListResponse courseListData) {
                TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                        GTC2StatKeys.hitSourceKey, "0", GTC2StatKeys.hitTypeKey4, "2", GTC2StatKeys.hitTrdKey2
                        , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                // Every course result first ends the pull animation and hides the loading view,
                // whatever the outcome.
                refreshLayout.requestFocus();
                loadingView.setVisibility(View.GONE);
                refreshLayout.refreshComplete();
                if (courseListData == null) {
                    //数据出错了...
                    GtcLog.logger.e("MainGTC2ListFragment", "courseListData null");
                    return;
                }

                //服务器错误信息的展示...
                if (courseListData.isCornetError) {
                    //错误的处理...需要注意分页的情况...
                    if (isFirstPage) {
                        // On a first page, internal code -106 clears the list and hides the
                        // refresh layout behind the no-network page. Other codes show an in-list
                        // error view, close paging and make the footer hint transparent.
                        if (courseListData.internalErrorCode==-106) {
                            stateView.showState(PageStateManager.ViewState.NO_NETWORK_VIEW);
                            adapter.setCourseList(new ArrayList<>());
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            long time = System.currentTimeMillis();
                            // The error event is tagged "0" only for the first completion since
                            // view creation.
                            if (isInitialLoad) {
                                isInitialLoad = false;
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "5", GTC2StatKeys.hitTimeKey2
                                        , "0", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey
                                        , GTC2StatKeys.internalErrorCodeKey, String.valueOf(courseListData.internalErrorCode)});
                            } else {
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "5", GTC2StatKeys.hitTimeKey2
                                        , "1", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey
                                        , GTC2StatKeys.internalErrorCodeKey, String.valueOf(courseListData.internalErrorCode)});
                            }
                            adapter.showErrorView();
                            pullView.refresh(false,false, false);
                            stateView.showState(PageStateManager.ViewState.MAIN_VIEW);
                            pullView.setFooterMoreViewTextColor("#00000000");
                        }
                        return;
                    }
                    // A failed later page keeps the loaded items, closes paging with no more
                    // pages, and restores the default footer color.
                    pullView.refresh(false,false, false);
                    //使用默认颜色上拉刷新报错
                    pullView.setFooterMoreViewTextColor("#A4ABB0");
                    return;
                }

                // An empty first page clears the adapter and, when GTC2DataCenter has no today
                // courses for this tab's types, requests imp data, which the imp observer handles.
                // An empty later page only ends paging.
                if (courseListData.getCourseList().size() == 0) {
                    //空数据信息的展示...
                    if (isFirstPage) {
                        adapter.setCourseList(courseListData.getCourseList());
                        List<CourseCard> todayList = GTC2DataCenter.getInstance().getCoursesByType(courseTypes);
                        if (todayList == null || todayList.size() == 0) {
                            //拉取数据显示... 空信息
                            if (pageType != null && pageType.item != null) {
                                listViewModel.requestImpData(pageType.item.olImpAreaIdList);
                            }
                        }
                    }

                    pullView.refresh(false, false, false);
                    showScoreInfoFromResponse(courseListData);
                    return;
                }

                stateView.showState(PageStateManager.ViewState.MAIN_VIEW);
                try {
                    // Paging stays open only when hasMore equals 1; offsetFlag becomes the cursor
                    // for the next reloadFromCache.
                    boolean hasMore = courseListData.hasMore == 1;
                    if (isFirstPage) {
                        TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                GTC2StatKeys.hitSourceKey, "0", GTC2StatKeys.hitTypeKey4, "3", GTC2StatKeys.hitTrdKey2
                                , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                        adapter.setCourseList(courseListData.getCourseList());
                        long time = System.currentTimeMillis();
                        if (isInitialLoad) {
                            isInitialLoad = false;
                            TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                    GTC2StatKeys.hitTypeKey5, "0", GTC2StatKeys.hitTimeKey2
                                    , "0", GTC2StatKeys.hitTrdKey4
                                    , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                        } else {
                            TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                    GTC2StatKeys.hitTypeKey5, "0", GTC2StatKeys.hitTimeKey2
                                    , "1", GTC2StatKeys.hitTrdKey4
                                    , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                        }

                        TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                GTC2StatKeys.hitSourceKey, "0", GTC2StatKeys.hitTypeKey4, "4", GTC2StatKeys.hitTrdKey2
                                , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});

                    } else {
                        // Later pages are appended after the current items instead of replacing
                        // them.
                        adapter.appendCourseList(courseListData.getCourseList());
                    }
                    offset = courseListData.offsetFlag;
                    pullView.refresh(false,false, hasMore);
                    showScoreInfoFromResponse(courseListData);
                } catch (Exception e) {
                    // Exceptions in this block are logged, not rethrown; if one is thrown before
                    // offset is assigned, the cursor stays at its old value.
                    GtcLog.logger.e("MainGTC2ListFragment", "报错 exception>>>" + Log.getStackTraceString(e));
                }
            }
        });
        // Today course results are stored in GTC2DataCenter, filtered to this tab's types and
        // inserted into the adapter. The guide overlay is considered only when the filtered list
        // is non-empty.
        listViewModel.getCourseCount().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object courses) {
                handleTodayCourse((CourseListResponse) courses);
            }

            private void handleTodayCourse(CourseListResponse courseListData) {
                TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                        GTC2StatKeys.hitSourceKey, "4", GTC2StatKeys.hitTypeKey4, "2", GTC2StatKeys.hitTrdKey2
                        , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                if (courseListData == null) {
                    GtcLog.logger.e("MainGTC2ListFragment", "todayCourseList == null");
                    return;
                }
                if (courseListData.getCourseList() != null && courseListData.getCourseList().size() > 0) {
                    //为非空，需要置为可用状态...
                    GtcLog.logger.e("MainGTC2ListFragment", "getCourseList()>0 " + courseListData.getCourseList().size());
                    long time = System.currentTimeMillis();
                    if (isInitialLoad) {
                        isInitialLoad = false;
                        TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                GTC2StatKeys.hitTypeKey5, "4", GTC2StatKeys.hitTimeKey2
                                , "0", GTC2StatKeys.hitTrdKey4
                                , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                    } else {
                        TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                GTC2StatKeys.hitTypeKey5, "4", GTC2StatKeys.hitTimeKey2
                                , "1", GTC2StatKeys.hitTrdKey4
                                , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                    }
                    GTC2DataCenter.getInstance().setTodayCourses(courseListData);
                    TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                            GTC2StatKeys.hitSourceKey, "4", GTC2StatKeys.hitTypeKey4, "3", GTC2StatKeys.hitTrdKey2
                            , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                    // Filtering uses courseTypes, so a response that has courses but none of this
                    // tab's types inserts an empty list and posts refreshing instead of showing
                    // the guide.
                    List<CourseCard> todayList = GTC2DataCenter.getInstance().getCoursesByType(courseTypes);
                    GtcLog.logger.e("MainGTC2ListFragment", "insert今日直播：" + todayList.size());
                    adapter.insertCourseList(todayList);
                    if (courseListData.countChanged) {
                        adapter.refreshData();
                    }
                    TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                            GTC2StatKeys.hitSourceKey, "4", GTC2StatKeys.hitTypeKey4, "4", GTC2StatKeys.hitTrdKey2
                            , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});

                    if (todayList.size() > 0) {
                        // The guide uses the first course of the full response, not of the
                        // filtered list.
                        showTodayGuide(courseListData.getCourseList().get(0));
                    } else {
                        viewModel.getRefreshing().postValue(true);
                    }

                    // Types are converted and posted after every non-empty result, so observers of
                    // indexes get the current ids.
                    loadTodayCourseTypes();
                    viewModel.getIndexes().postValue(todayCourseTypes);
                }else {
                    //无数据排版...
                    GtcLog.logger.e("MainGTC2ListFragment", "todayCourseList 空");
                    // An empty result removes this tab's today courses from the shared store and
                    // inserts the empty list into the adapter.
                    viewModel.getRefreshing().postValue(true);
                    GTC2DataCenter.getInstance().removeCoursesByType(courseTypes);
                    adapter.insertCourseList(courseListData.getCourseList());
                    if (courseListData.countChanged) {
                        adapter.refreshData();
                    }
                }
            }
        });
        // Imp results are applied only while isFirstPage is true; a result that arrives during a
        // later page is ignored.
        listViewModel.getImpData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object adData) {
                handleImpData((AdListData) adData);
            }

            private void handleImpData(AdListData adData) {
                TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                        GTC2StatKeys.hitSourceKey, "1", GTC2StatKeys.hitTypeKey4, "2", GTC2StatKeys.hitTrdKey2
                        , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                //刷新列表以及置空原有列表的状态...
                Arc.writeLogWithEvent("hall",2, "MainGTC2ListFragment", "imp数据改变 "+isFirstPage,"","","");
                if (isFirstPage) {
                    impData = adData;
                    if (impData != null && impData.list != null && impData.list.size() > 0) {
                        List<AdListData.AdItem> list = impData.list;
                        List<AdListData.AdItem> tempList = new ArrayList<>();
                        //区分不展示广告的情况...
                        int emptyAdCount = 0;
                        // Items whose ishavead is "0" are only counted; the others are kept and
                        // their thirdadurl preloaded. Example: flags "0","1","0" give emptyAdCount
                        // 2 of 3, so one item reaches setImpressData.
                        for (int i = 0; i < list.size(); i++) {
                            AdListData.AdItem adItem = list.get(i);
                            if ("0".equals(adItem.ishavead)) {
                                emptyAdCount++;
                            } else {
                                tempList.add(adItem);
                                GtcRequestHelper.preloadAll(adItem.thirdadurl);
                            }
                        }
                        // The adapter falls back to its empty view only when every item is flagged
                        // "0".
                        if (emptyAdCount == list.size()) {
                            TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                    GTC2StatKeys.hitSourceKey, "2", GTC2StatKeys.hitTypeKey4, "3", GTC2StatKeys.hitTrdKey2
                                    , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                            adapter.showEmptyView();
                            long time = System.currentTimeMillis();
                            if (isInitialLoad) {
                                isInitialLoad = false;
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "2", GTC2StatKeys.hitTimeKey2
                                        , "0", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                            } else {
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "2", GTC2StatKeys.hitTimeKey2
                                        , "1", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                            }
                            TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                    GTC2StatKeys.hitSourceKey, "2", GTC2StatKeys.hitTypeKey4, "4", GTC2StatKeys.hitTrdKey2
                                    , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                        } else {
                            TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                    GTC2StatKeys.hitSourceKey, "1", GTC2StatKeys.hitTypeKey4, "3", GTC2StatKeys.hitTrdKey2
                                    , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                            adapter.setImpressData(tempList);
                            long time = System.currentTimeMillis();
                            if (isInitialLoad) {
                                isInitialLoad = false;
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "1", GTC2StatKeys.hitTimeKey2
                                        , "0", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                            } else {
                                TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                        GTC2StatKeys.hitTypeKey5, "1", GTC2StatKeys.hitTimeKey2
                                        , "1", GTC2StatKeys.hitTrdKey4
                                        , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                            }
                            TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                    GTC2StatKeys.hitSourceKey, "1", GTC2StatKeys.hitTypeKey4, "4", GTC2StatKeys.hitTrdKey2
                                    , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                        }
                    } else {

                        TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                GTC2StatKeys.hitSourceKey, "2", GTC2StatKeys.hitSourceKey, "1", GTC2StatKeys.hitTypeKey4, "3", GTC2StatKeys.hitTrdKey2
                                , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                        // A null or empty imp list clears impData and shows the adapter's empty
                        // view.
                        impData = null;
                        adapter.showEmptyView();
                        long time = System.currentTimeMillis();
                        if (isInitialLoad) {
                            isInitialLoad = false;
                            TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                    GTC2StatKeys.hitTypeKey5, "2", GTC2StatKeys.hitTimeKey2
                                    , "0", GTC2StatKeys.hitTrdKey4
                                    , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                        } else {
                            TrackSender.INSTANCE.track(GTC2StatKeys.hitSourceKey2, new String[]{
                                    GTC2StatKeys.hitTypeKey5, "2", GTC2StatKeys.hitTimeKey2
                                    , "1", GTC2StatKeys.hitTrdKey4
                                    , String.valueOf(time), GTC2StatKeys.errorCodeKey, GTC2StatKeys.statKey});
                        }
                        TrackSender.INSTANCE.track(GTC2StatKeys.lessonInitEventKey, new String[]{
                                GTC2StatKeys.hitSourceKey, "2", GTC2StatKeys.hitTypeKey4, "4", GTC2StatKeys.hitTrdKey2
                                , GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
                    }

                    //刷新完毕...
                    pullView.refresh(false,false, false);
                    // After any imp result on a first page, paging is closed with no more pages
                    // and the footer hint is made transparent.
                    pullView.setFooterMoreViewTextColor("#00000000");
                }
            }
        });
    }

    /**
     * Posts score info only when both the outline and its score info exist. Tablets send the whole
     * outline to the activity view model; phones send only the score info through
     * MainGTCListViewModel.postScoreInfo.
     */
    private void showScoreInfoFromResponse(CourseListResponse courseListResponse) {
        if (courseListResponse != null && courseListResponse.clOutlineInfo != null) {
            if (courseListResponse.clOutlineInfo.clScoreInfo == null) {
                return;
            }
            if (DensityUtil.isTablet(AppContextHolder.getContext())) {
                viewModel.getModelInfo().postValue(courseListResponse.clOutlineInfo);
            } else {
                MainGTCListViewModel.postScoreInfo(courseListResponse.clOutlineInfo.clScoreInfo);
            }
        }
    }

    /**
     * Only switches to the no-network page; loadCourseList is what switches back to the main view.
     */
    public void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            stateView.showState(PageStateManager.ViewState.NO_NETWORK_VIEW);
        }
    }

    /**
     * Restarts from the first page, and showLoading decides whether the Lottie view appears.
     * needReload is left unchanged, so unless an applyFilter is pending, loadCourseList builds a
     * fresh query without status or subject.
     */
    public void reload(boolean showLoading) {
        // statKey is a shared static; when it is empty it is seeded with the current time, and
        // that time also becomes requestTime for the start event.
        if (TextUtils.isEmpty(GTC2StatKeys.statKey)) {
            GTC2StatKeys.statKey = String.valueOf(requestTime = System.currentTimeMillis());
        }
        TrackSender.INSTANCE.track(GTC2StatKeys.lessonStartEventKey, new String[]{
                GTC2StatKeys.startSourceKey, "1", GTC2StatKeys.startTimeKey
                , String.valueOf(requestTime), GTC2StatKeys.hitTrdKey, GTC2StatKeys.statKey});
        isFirstPage = true;
        offset = "";
        if (showLoading) {
            keepLoadingView = true;
        } else {
            keepLoadingView = false;
        }
        // Tells the activity-scoped model that a home load has started.
        viewModel.getHomeLoading().postValue(true);
        loadCourseList();
    }

    /**
     * Requests the page after the stored offset with the current query and no loading view; the
     * list observer appends the result.
     */
    private void reloadFromCache() {
        isFirstPage = false;
        keepLoadingView = false;
        loadCourseList();
    }
}
