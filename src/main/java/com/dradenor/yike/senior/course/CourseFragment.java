/*
 * Drives a course list screen. It reads launch arguments and builds a pull-to-refresh list whose
 * headers are a lesson banner card and a title bar. Loading, filtering and navigation go to a
 * CoursePresenter, and public methods such as refreshWithHeader, notifyListRefresh, showEmptyView,
 * updateBanner and showBanner redraw the list from the presenter's state. Login state decides what
 * appears: in the standalone app a logged-out user sees a login overlay instead of data, and login
 * events from the event bus either reload the list or restore the overlay. A separate promotional
 * image slides out while the list scrolls and slides back 800 ms after scrolling stops.
 */
package com.dradenor.yike.senior.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.activity.base.TitleFragment;
import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.list.HomeworkListPullView;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.eventbus.core.event.LoginStatusEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.FragmentUtil;
import com.baidu.homework.router.service.TeachingUIService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.common.logger.Logger;
import com.syronix.component.core.ComponentProvider;
import com.syronix.component.service.notice.IJobNotice;
import com.dradenor.yike.senior.MvpServiceLoader;
import com.dradenor.yike.senior.course.adapter.CourseListAdapter;
import com.dradenor.yike.senior.course.lessonbanner.LessonBannerCardView;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;

/**
 * The fragment is itself the click listener for the title views in both the list header and the
 * root layout; onClick tells them apart only by view id, so each copy behaves the same as its
 * twin.
 */
public class CourseFragment extends TitleFragment implements View.OnClickListener {
    /**
     * Most methods and listeners here open with a PatchProxy check against this field. When a
     * replacement reports the call as supported, the method returns at once, or returns the
     * proxy's result, and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("CourseFragment", true);
    private RecyclingImageView bannerImage;
    private O00000o_2.O000000o_2 bannerTransformer;
    private int comeFromType;
    private LessonBannerCardView bannerCardView;
    private View headerView;
    private ListView listView;
    private HomeworkListPullView listPullView;
    private CoursePresenter coursePresenter;
    private CourseListAdapter adapter;
    /**
     * Bound to the main looper so the delayed slide-in posted by animateBanner runs on the UI
     * thread; animateBanner removes the pending post before each new one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View emptyView;
    private TextView titleView;
    private TextView headerTitleView;
    private View shadowView;
    private View spaceView;
    private View rootView;
    /**
     * Initial fold state for the banner card. -1 means none, and initBanner forwards the value
     * only when it is above -1.
     */
    private int spreadStatus;
    /**
     * Lets onResume skip loadMetal on the very first resume and run it on every later one.
     */
    private boolean firstResume = true;
    private View loginView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Guards onTabResume so the service view is shown once per login; a logout sets it back to
     * false.
     */
    private boolean mvpServiceShown = false;
    private boolean bannerVisible = true;

    @Override
    public void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 52129, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        setTitleBarVisible(false);
        Bundle bundle = getArguments();
        // Without arguments both fields keep their int default of 0, not the getInt defaults, so
        // comeFromType is 0 and a spreadStatus of 0 is passed to the banner card.
        if (bundle != null) {
            comeFromType = bundle.getInt("come_from_type", 1);
            spreadStatus = bundle.getInt("spreadStatus", -1);
        }
        // The presenter must exist before the list and banner are built, because the adapter, the
        // banner card and the list listeners all hold on to it.
        coursePresenter = new CoursePresenter(this);
        rootView = rootLayout;
        // initListView sets listView, which initBanner then uses as the parent when inflating the
        // header, so these two calls must stay in this order.
        initListView();
        initBanner();
        initBannerImage();
        this.loadCourseData();
        AppRequestUpdateInfo.judgeLocalUpgradeDataIsNeedReport();
        // Registration enables the @Subscribe handlers below; onDestroy unregisters.
        EventBusUtil.register(this);
        ARouter.getInstance().inject(this);
        TeachingUIService teachingUIService = ARouter.getInstance().navigation(TeachingUIService.class);
        if (teachingUIService != null) {
            teachingUIService.syncActivityVersion();
        }
        MvpServiceLoader.load();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (FragmentUtil.isInvalid(this)) {
            return;
        }
        // Only a logged-in user triggers presenter work here. Example: the first resume happens
        // while logged out, then the user logs in and the fragment resumes again; firstResume is
        // already false, so loadMetal runs on that second resume.
        if (LiveContext.getInstance().isLogin()) {
            // The first resume skips loadMetal; onCreateContentView has already started a reload
            // at that point.
            if (!firstResume) {
                if (coursePresenter != null) {
                    coursePresenter.loadMetal();
                }
            }
            if (coursePresenter != null) {
                coursePresenter.onResume();
            }
        }
        firstResume = false;
    }

    private void initBannerImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The transformer built here is passed to bannerImage.bind each time showBanner displays
        // an image.
        this.bannerTransformer = new O00000o_2.O0000O0o(DensityUtil.dp2px(4.0f));
        this.bannerImage = rootView.findViewById(2131363603);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 46)
    public void setSpreadStatus(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 52132, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        int status = (Integer) event.getData();
        if (bannerCardView != null) {
            bannerCardView.setSpreadStatus(status);
        }
    }

    /**
     * Gives both title copies, the one in the list header and the one in the root layout, the same
     * drawable and text color; setTabUnselected applies the other pair. Without a context nothing
     * is styled, since getResources throws once the fragment is detached.
     */
    public void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Resources resources = getContext() == null ? null : getResources();

        if (resources == null) return;

        if (headerTitleView != null) {
            headerTitleView.setCompoundDrawablesWithIntrinsicBounds(2131232623, 0, 0, 0);
            headerTitleView.setTextColor(resources.getColor(2131100522));
        }

        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(2131232623, 0, 0, 0);
            titleView.setTextColor(resources.getColor(2131100522));
        }
    }

    /**
     * Mirror of initTitleBar with the other drawable and color resources; both methods must change
     * together for the two title copies to stay consistent.
     */
    public void setTabUnselected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Resources resources = getContext() == null ? null : getResources();

        if (resources == null) return;

        if (headerTitleView != null) {
            headerTitleView.setCompoundDrawablesWithIntrinsicBounds(2131232622, 0, 0, 0);
            headerTitleView.setTextColor(resources.getColor(2131099754));
        }

        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(2131232622, 0, 0, 0);
            titleView.setTextColor(resources.getColor(2131099754));
        }
    }

    /**
     * In the standalone app a logged-out user gets the login overlay and no request is made; once
     * logged in, the overlay is removed and loading continues. In the host app the login check is
     * skipped entirely.
     */
    private void loadCourseData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LiveContext.isStandaloneApp()) {
            if (!LiveContext.getInstance().isLogin()) {
                showLoginView();
                return;
            }
            removeLoginView();
        }
        if (coursePresenter != null) {
            // reload is followed by clearSelection here and in every other reload path of this
            // fragment.
            coursePresenter.reload();
            coursePresenter.clearSelection();
        }
        requestUpgradeInfo();
    }

    private void requestUpgradeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The callback argument is cast to NetError, so the request must report either null on
        // success or a NetError.
        AppRequestUpdateInfo.requestAppUpgradeInfo("16", null, null, null, new Callback() {
            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 52162, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUpgradeInfo((NetError) o);
            }

            public void handleUpgradeInfo(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52161, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The notice is only shown when the upgrade request succeeded
                if (netError == null) {
                    // Any exception from the service lookup or the notice is caught and printed,
                    // so a missing notice service does not break the course screen.
                    try {
                        ComponentProvider.getService(IJobNotice.class).showNotice(getParentFragment(), "new_index", "enterClass");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        spaceView = rootView.findViewById(2131362435);
        listPullView = rootView.findViewById(2131364041);
        listPullView.setFootViewNoMoreHint("同学，已经到底啦");
        listPullView.setFooterMoreViewTextColor("#aaaaaa");
        listPullView.setUseSkin(false);
        // A pull without animation triggers a full reload plus clearSelection; a pull with
        // animation only clears the presenter's refreshing flag.
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean withAnimation) {
                if (PatchProxy.proxy(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52164, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!withAnimation) {
                    coursePresenter.reload();
                    coursePresenter.clearSelection();
                } else {
                    coursePresenter.setRefreshing(false);
                }
            }
        });
        // The empty and error layouts are registered once here, and the pull view switches between
        // them and the list as its page state changes.
        listPullView.getLayoutSwitchViewUtil().setStateView(PageStateManager.ViewState.EMPTY_VIEW, createEmptyView());
        listPullView.getLayoutSwitchViewUtil().setStateView(PageStateManager.ViewState.ERROR_VIEW, createErrorView());
        listPullView.prepareLoad(0);
        listPullView.getListView().setVerticalScrollBarEnabled(false);
        listPullView.setCanContentSwipeHorizontal(true);
        listView = listPullView.getListView();
        listPullView.setCanContentSwipeHorizontal(true);
        // The adapter reads its rows through the presenter, so it has to be created after
        // coursePresenter.
        adapter = new CourseListAdapter(getActivity(), coursePresenter);
        listView.setAdapter(adapter);
        // This listener drives both the shadow visibility and the slide animation of the banner
        // image.
        listPullView.setOnScrollListener(new ScrollListener());
        if (LiveContext.isHostApp() && 1 == comeFromType) {
            spaceView.setVisibility(View.GONE);
        } else {
            spaceView.setVisibility(View.GONE);
        }

        listPullView.findViewById(2131362481).setBackgroundColor(Color.parseColor("#fbfbfb"));
    }

    /**
     * Builds the banner card and the title header that addHeaderViews later attaches to the list.
     * The same view ids exist in the header and in the root layout, and both copies get this
     * fragment as their click listener.
     */
    private void initBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bannerCardView = new LessonBannerCardView(getActivity());
        bannerCardView.setCoursePresenter(coursePresenter);
        // Only a real status of 0 or above overrides the card's own default.
        if (spreadStatus > -1) {
            bannerCardView.setSpreadStatus(spreadStatus);
        }

        // Inflated with listView as layout parent but not attached; addHeaderViews attaches it
        // later.
        headerView = LayoutInflater.from(getActivity()).inflate(2131559220, listView, false);
        headerView.setBackgroundResource(2131233295);
        View headerView0 = headerView.findViewById(2131364300);
        headerTitleView = headerView.findViewById(2131364301);
        View headerView2 = headerView.findViewById(2131362902);
        headerView2.setVisibility(View.GONE);
        headerView0.setOnClickListener(this);
        headerTitleView.setOnClickListener(this);
        shadowView = rootView.findViewById(2131365343);
        View view3 = rootView.findViewById(2131364300);
        titleView = rootView.findViewById(2131364301);
        View view4 = rootView.findViewById(2131362902);
        view4.setVisibility(View.GONE);
        view3.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * The empty view is inflated and added once, then reused; later calls only redraw the adapter
     * and switch the pull view to it.
     */
    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(2131559219, listPullView, false);
            listPullView.addEmptyViewHasHeader(emptyView);
        }
        listPullView.showCustomEmptyHasHeadView();
    }

    public void refreshData(boolean isShowDialog) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShowDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52140, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        listPullView.refresh(isShowDialog, true, false);
    }

    /**
     * Headers are added at most once, then the list is redrawn. The pull view is told whether the
     * course list is empty and whether a load is still running.
     */
    public void refreshWithHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addHeaderViews();
        adapter.notifyDataSetChanged();
        listPullView.refresh(coursePresenter.getCourseList().isEmpty(), false, coursePresenter.isLoading());
    }

    public void notifyListRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter.notifyDataSetChanged();
        listPullView.refresh(coursePresenter.getCourseList().isEmpty(), false, coursePresenter.isLoading());
    }

    /**
     * Puts the card into its folded-up display before loading the presenter's current lesson into
     * it.
     */
    public void updateBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bannerCardView.setFoldUpShow(true);
        bannerCardView.setData(coursePresenter.getNowLesson());
    }

    /**
     * Each call with show=true logs a display event, rebinds the image and replaces its click
     * listener, which opens the sell page. Hiding only sets GONE, which also turns animateBanner
     * into a no-op.
     */
    public void showBanner(boolean show, String pic) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), pic}, this, changeQuickRedirect, false, 52144, new Class[]{boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (show) {
            ActionLogger.logEvent("YK_N138_18_1", "");
            this.bannerImage.setVisibility(View.VISIBLE);
            // The same drawable serves as both the placeholder and the error image.
            this.bannerImage.bind(pic, 2131232615, 2131232615, this.bannerTransformer);
            this.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52165, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    coursePresenter.openSellPage();
                }
            });
        } else {
            this.bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * The header count check means the banner card and the title header are added once, banner
     * first so it sits above the title. Any other header added to this list before the first call
     * would stop both from being added.
     */
    private void addHeaderViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(bannerCardView);
            View headerView2 = headerView.findViewById(2131365343);
            // The shadow inside the list header is switched on when the header is attached.
            headerView2.setVisibility(View.VISIBLE);
            listView.addHeaderView(headerView);
        }
    }

    private View createErrorView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52146, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = LayoutInflater.from(getActivity()).inflate(2131559218, listPullView, false);
        view.setBackgroundColor(Color.WHITE);
        view.findViewById(2131362985).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52166, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                coursePresenter.clearCache();
            }
        });
        view.findViewById(2131362986).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52167, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading state is shown first, so the error page goes away while the reload
                // runs.
                listPullView.getLayoutSwitchViewUtil().switchToView(PageStateManager.ViewState.LOADING_VIEW);
                coursePresenter.reload();
                coursePresenter.clearSelection();
            }
        });
        // setOnClickListener marks a view clickable even with a null listener, so taps on blank
        // areas of this page are consumed and do not reach the views below.
        view.setOnClickListener(null);
        return view;
    }

    /**
     * The button sends event 16 in the standalone app and 14 otherwise, and it is hidden unless
     * comeFromType is 1.
     */
    private View createEmptyView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52147, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = createStateView(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52168, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (LiveContext.isStandaloneApp()) {
                    EventBusUtil.sendEvent(16);
                } else {
                    EventBusUtil.sendEvent(14);
                }
            }
        }, 2131821706, 2131821705, 2131232550);
        if (comeFromType != 1) {
            view.findViewById(2131365575).setVisibility(View.GONE);
        }
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Builds a new overlay on each call and adds it on top of the list's parent, which must be a
     * RelativeLayout or the cast fails. The login uses request code 1200, and its result reaches
     * the presenter through onActivityResult.
     */
    public void showLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = createStateView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52169, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveContext.getInstance().login(CourseFragment.this, 1200);
            }
        }, 2131821709, 2131821708, 2131232550);
        loginView = view;
        view.setOnClickListener(null);
        RelativeLayout parent = ((RelativeLayout) listPullView.getParent());
        parent.removeView(loginView);
        loginView.setVisibility(View.VISIBLE);
        parent.addView(loginView);
        logger.w("showLoginView", "loginView=" + loginView);
    }

    /**
     * Fills the shared state layout with a message, an icon and one button; all three int
     * arguments are resource ids. The root is made clickable so the state page swallows taps.
     */
    private View createStateView(View.OnClickListener onClickListener, int text0, int text1, int icon) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{onClickListener, text0, text1, new Integer(icon)}, this, changeQuickRedirect, false, 52149, new Class[]{View.OnClickListener.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        if (proxy.isSupported) return (View) proxy.result;

        View view = LayoutInflater.from(getActivity()).inflate(2131559217, listPullView, false);
        view.setClickable(true);
        ((TextView) view.findViewById(2131365587)).setText(text0);
        ((ImageView) view.findViewById(2131365577)).setImageResource(icon);

        final Button buttonView = view.findViewById(2131365575);
        buttonView.setText(text1);
        buttonView.setOnClickListener(onClickListener);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 17)
    public void paySuccessFul(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 52150, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        coursePresenter.reload();
        coursePresenter.clearSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginStatusEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 52151, new Class[]{LoginStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.w("loginStatusChanged", "islogin=" + event.isLogin());
        if (event.isLogin()) {
            if (LiveContext.isStandaloneApp()) {
                removeLoginView();
            }
            coursePresenter.reload();
            coursePresenter.clearSelection();
            requestUpgradeInfo();
        } else {
            if (LiveContext.isStandaloneApp()) {
                if (loginView == null || loginView.getVisibility() == View.INVISIBLE) {
                    showLoginView();
                } else {
                    logger.w("loginStatusChanged", " loginView showed");
                }
            }

            // After logout the service view is shown by type and the flag is cleared, so the next
            // onTabResume while logged in shows it again.
            IMvpService mvpService = ARouter.getInstance().navigation(IMvpService.class);
            if (mvpService != null) {
                mvpService.showMvpByType(2);
                mvpServiceShown = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 18)
    public void onTabResume(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 52152, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("onTabResume", "onTabResume");
        if (!isHidden() && bannerCardView != null) {
            this.bannerCardView.refreshData();
        }
        IMvpService mvpService = ARouter.getInstance().navigation(IMvpService.class);
        if (mvpService != null && !mvpServiceShown && LiveContext.getInstance().isLogin()) {
            mvpService.showMvp(getActivity());
            mvpServiceShown = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52153, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden && bannerCardView != null) {
            this.bannerCardView.refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52154, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == 2131364300) {
            coursePresenter.clearCache();
        } else if (id == 2131364301) {
            coursePresenter.applyFilter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 52155, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (coursePresenter != null) {
            coursePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detaches the overlay and marks it INVISIBLE but keeps the reference, so loginStatusChanged
     * can see that no overlay is showing.
     */
    private void removeLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("loging", "CourseFragment.removeLoginView: loginView=" + loginView);
        if (loginView != null) {
            ((RelativeLayout) listPullView.getParent()).removeView(loginView);
            loginView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (coursePresenter != null) {
            coursePresenter.onDestroy();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
    }

    /**
     * Runs 800 ms after scrolling stops. It slides the image back only when the show animator
     * exists, is idle and the image is not already at translationX 0.
     */
    private Runnable showBannerRunnable = new Runnable() {
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52163, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Log.i("CourseFragment", "显示动画banerImg.getTranslationX() **************" + bannerImage.getTranslationX());
            if (showAnimator != null && !showAnimator.isRunning() && bannerImage.getTranslationX() != 0) {
                showAnimator.start();
                Log.i("CourseFragment", "显示动画执行");
            }
        }
    };

    /**
     * Slides the banner image out to the right while scrolling and back in after a delay. Each
     * call first cancels a pending slide-in, so a new scroll within 800 ms of going idle keeps the
     * image out, and repeated idle events restart the delay. Nothing happens unless the image is
     * VISIBLE.
     */
    public void animateBanner(boolean isHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52158, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.bannerImage == null || this.bannerImage.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: an image measured 300 px wide is moved to translationX 300, so it shifts its
        // full width to the right.
        float moveX = this.bannerImage.getMeasuredWidth();
        this.handler.removeCallbacks(showBannerRunnable);
        if (!isHide) {
            if (showAnimator == null) {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0);
                showAnimator = ObjectAnimator.ofPropertyValuesHolder(bannerImage, pvhX);
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
                showAnimator.setDuration(200);
            }
            // Showing is deferred; showBannerRunnable decides later whether to start showAnimator.
            handler.postDelayed(showBannerRunnable, 800);
        } else {
            if (hideAnimator == null) {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", moveX);
                hideAnimator = ObjectAnimator.ofPropertyValuesHolder(bannerImage, pvhX);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
                hideAnimator.setDuration(200);
            }
            Log.i("CourseFragment", "banerImg.getTranslationX() **************" + bannerImage.getTranslationX());
            Log.i("CourseFragment", "banerImg.getTranslationX() **************" + hideAnimator.isRunning());
            // Hiding starts at once, but is skipped when the animation is already running or the
            // image already sits at the target offset.
            if (hideAnimator != null && !hideAnimator.isRunning() && bannerImage.getTranslationX() != moveX) {
                Log.i("CourseFragment", "隐藏动画执行");
                hideAnimator.start();
            }
        }
    }

    /**
     * The idle state brings the banner image back after the delay; touch scrolling and flinging
     * hide it at once.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 52170, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    animateBanner(false);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    animateBanner(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    animateBanner(true);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 52171, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // While row 0, the banner card once headers are added, is the first visible row, the
            // shadow is hidden; once the list scrolls past it, the shadow is shown.
            if (firstVisibleItem < 1) {
                if (shadowView.getVisibility() != View.GONE) {
                    shadowView.setVisibility(View.GONE);
                }
                if (comeFromType != 1 || !LiveContext.isHostApp()) {
                    spaceView.setVisibility(View.GONE);
                }
            } else {
                if (shadowView.getVisibility() != View.VISIBLE) {
                    shadowView.setVisibility(View.VISIBLE);
                }
                if (comeFromType != 1 || !LiveContext.isHostApp()) {
                    spaceView.setVisibility(View.GONE);
                }
            }
            // When the pull view reports scroll state 3 or 6 with row 0 at the top, the banner
            // image is brought back as well.
            if ((listPullView.getScrollState() == 3 || listPullView.getScrollState() == 6) && firstVisibleItem == 0) {
                animateBanner(false);
            }
        }
    }

    /**
     * Example: comeFromType 1 in the standalone app gives 3, comeFromType 1 otherwise gives 1, and
     * any other comeFromType gives 2.
     */
    public int getPageType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52159, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int type = 1;
        if (comeFromType == 1) {
            if (LiveContext.isStandaloneApp()) {
                type = 3;
            }
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (this.bannerCardView != null) {
            this.bannerCardView.reset2SpreadOut();
        }
    }

    @Override
    public int getContentLayoutId() {
        return 2131559222;
    }
}
