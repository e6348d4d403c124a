/*
 * Drives the home course page: a tab strip over a pager of course-list fragments, subject and
 * status filter popups, a sell image, and on pads a top bar with score, timetable and
 * offline-course buttons. onCreateView builds the view once and then calls initViews,
 * bindListeners, initViewModel, initTabs and observeViewModel in that order, because each step
 * uses fields set by the ones before it. The activity-scoped MainGTCViewModel is the hub: requests
 * go out through it, and its LiveData observers rebuild tabs, reload the current list, place the
 * tip bubble and animate the sell image. The filter ids subjectId and statusId use "-1" for no
 * filter and reach the current list fragment through applyFilter. Login state is checked on resume
 * and on hidden changes, and login events from the event bus clear cached data and reload. Most
 * methods start with a patch-proxy check that returns early when a patch reports the call as
 * handled.
 */
package com.dradenor.yike.home.gtc2.widget.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.common.ui.list.core.PageStateManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusHelper;
import com.baidu.homework.eventbus.core.event.LoginEvent;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.order.OrderCheckHost;
import com.baidu.homework.livecommon.order.OrderCheckStatus;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LiveUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.syronix.common.cache.store.PreferenceStore;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.service.upgrade.UpgradeComponent;
import com.syronix.design.badge.BadgeTextView;
import com.dradenor.stat.track.TrackSender;
import com.dradenor.yike.home.gtc2.GTC2DataCenter;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.callback.OutlineCallback;
import com.dradenor.yike.home.gtc2.model.CapsuleData2;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.model.CourseSelection;
import com.dradenor.yike.home.gtc2.model.KeyValue;
import com.dradenor.yike.home.gtc2.model.TabEntry;
import com.dradenor.yike.home.gtc2.presenter.MainGTCPresenter;
import com.dradenor.yike.home.gtc2.presenter.MainGTCView;
import com.dradenor.yike.home.gtc2.util.CourseViewFactory;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.util.TraceRouteHelper;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCListViewModel;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCViewModel;
import com.dradenor.yike.home.gtc2.widget.adapter.MainGTCFragmentAdapter;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCPagerSlidingTabStrip;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCTabPopWin;
import com.dradenor.yike.home.gtc2.widget.view.MainGTCViewPager;
import com.dradenor.yike.home.gtc2.widget.view.TodayCourseTipPopup;
import com.dradenor.yike.home.gtc2.widget.view.ViewBitmapUtils;

import java.util.List;

public class MainGTC2Fragment extends BaseFragment implements View.OnClickListener, OutlineCallback {
    /**
     * Static redirect hook read by every PatchProxy.proxy call in this class. When
     * proxy(...).isSupported is true, the method returns at once (or returns proxy.result) and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "MainGTC2Fragment";
    /**
     * Set true only at the end of a full onCreateView pass. onCreateView combines it with rootView
     * to hand back the cached view, and onResume and onHiddenChanged refresh the list only once it
     * is true.
     */
    private boolean viewCreated = false;
    /**
     * Last value given to onHiddenChanged. The indexes observer still builds the tip bubble while
     * this is true but does not show it.
     */
    private boolean hidden;
    private ConstraintLayout rootView = null;
    private final int defaultTabType = 1;
    private PageStateManager stateController;
    private ConstraintLayout contentLayout;

    private View tabContainer;
    private TextView subjectLabel;
    private MainGTCPagerSlidingTabStrip tabStrip;
    private MainGTCViewPager viewPager;
    private RecyclingImageView sellImage;
    private MainGTCFragmentAdapter pagerAdapter;

    private View scoreLayout;
    private TextView scoreText;
    private BadgeTextView scoreBadge;
    private ImageView timetableButton;
    private ImageView offlineCourseButton;
    private TextView subjectText;
    private TextView statusText;

    /**
     * Obtained in initViewModel from the activity's ViewModelProvider, so other fragments of the
     * same activity that ask for MainGTCViewModel get this same instance and its LiveData.
     */
    private MainGTCViewModel viewModel;
    /**
     * Presenter built in initViewModel with this fragment as its callback. It holds the tab list,
     * the selected and initial index, the subject and status lists and the course types.
     * updateStatusView, the pager listeners and the observers all read it, so it must exist before
     * initTabs runs.
     */
    private MainGTCView tabDataManager;

    /**
     * Set by the tab click listener and cleared on the next onPageSelected. When set,
     * onPageSelected skips its own channel "1" hit because the click already sent channel "0"; a
     * swipe leaves it false, so the swipe is logged as "1".
     */
    private boolean tabChangedByUser;

    /**
     * Fetched again from the adapter before each use, because the adapter returns only fragments
     * it has already created. It can be null for a tab that has never been built.
     */
    private MainGTC2ListFragment currentListFragment;

    /**
     * Stays 0 when the fragment has no arguments. When arguments exist, initTabs reads
     * "come_from_type", which defaults to 1 if the key is missing.
     */
    private int comeFromType = 0;
    /**
     * "-1" means no subject filter (and, for statusId, no status filter). The reset methods and
     * resetSelection set it back to "-1"; the popup's select listener replaces it with the chosen
     * key.
     */
    private String subjectId = "-1";
    private String statusId = "-1";

    /**
     * Starts as an empty instance so refreshCurrentList has something to bind before the view
     * model's item LiveData first emits. After that it holds whatever the observer receives,
     * including null.
     */
    private CourseSelection latestScoreInfo = new CourseSelection();
    /**
     * A new popup is built each time the indexes LiveData emits a type array with courses. Before
     * that, the previous popup is dismissed if it is still showing, and onStop dismisses it too.
     */
    private TodayCourseTipPopup bubblePopWin;

    /**
     * Loaded once by ensureArrowDrawable. The same Drawable instance is then shared by the subject
     * and status labels whenever either is reset.
     */
    private Drawable arrowDrawable;

    /**
     * Remembers, under the "tab_guide"/"go_to_class" keys, that the tab guide overlay was shown,
     * so showTabGuide adds it at most once.
     */
    private PreferenceStore guideCache = new PreferenceStore();
    /**
     * Non-null only while a filter popup exists. Select, close and dismiss all set it back to
     * null, so the next label click builds a fresh popup with the new type, current id and data.
     */
    private MainGTCTabPopWin tabPopWin;

    private O00000o_2.O000000o_2 sellImageOptions;

    /**
     * Both animators are created on first use in animateSellImage and reused after that. They
     * animate alpha and translationX on sellImage.
     */
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideBackAnimator;

    /**
     * Main-looper handler used only to delay slideBackRunnable by 800 ms. animateSellImage removes
     * the pending runnable before scheduling anything new.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable slideBackRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36737, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Starts the slide-back only if the animator exists, is not already running, and the
            // image is away from 0. For example, translationX of 0 means the image is already
            // home, so nothing runs.
            if (slideBackAnimator != null && !slideBackAnimator.isRunning() &&
                    sellImage.getTranslationX() != 0) {
                slideBackAnimator.start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36671, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Logs a page-init hit whose time value is the current wall-clock time in milliseconds,
        // converted to a string.
        TrackSender.INSTANCE.send(GTC2StatKeys.lessonInitEventKey, new String[]{GTC2StatKeys.hitTypeKey4, "0",
                GTC2StatKeys.hitTrdKey2, GTC2StatKeys.statKey, GTC2StatKeys.hitTimeKey, String.valueOf(System.currentTimeMillis())});
        // Registration lets loginStatusChanged receive LoginEvent on the main thread. It lasts
        // until onDestroy unregisters, so events also arrive while the view is hidden.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36672, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Reuse path for a view that was created before and whose fragment is not detached. The
        // cached root is removed from its old parent first, since a View can have only one parent.
        // All init steps are skipped, so the listeners and observers from the first pass remain in
        // use.
        if (rootView != null && !isDetached() && viewCreated) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        // A root that exists while viewCreated is false (or while the fragment is detached) is not
        // inflated again, but the init steps below still run on it. The pad layout is chosen
        // whenever DensityUtil.isPad reports a pad.
        if (rootView == null) {
            if (DensityUtil.isPad(getContext())) {
                rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_new_gtc_pad, container, false);
            } else {
                rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_new_gtc, container, false);
            }
        }
        // Order matters. initViews finds views and creates stateController; bindListeners needs
        // those views; initViewModel creates viewModel and tabDataManager; initTabs uses both to
        // build the pager; observeViewModel comes last so its callbacks can touch every field.
        initViews();
        bindListeners();
        initViewModel();
        initTabs();
        observeViewModel();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        // When logged out, the no-login state is shown and no refresh happens. When logged in, the
        // page state is chosen from the tab count, and the list is refreshed once the view exists.
        if (!LiveContext.getInstance().isLogin()) {
            showNoLoginView();
            return;
        } else {
            updateStatusView();
        }
        if (viewCreated && LiveContext.getInstance().isLogin()) {
            refreshCurrentList();
        }
    }

    private void updateStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty tab list means the page has nothing to show. With no network it shows the
        // no-network view. Otherwise it shows the error view, and if the data center has no
        // outline yet, it requests one with reqOnlyData set to true. A non-empty list shows the
        // main view.
        if (tabDataManager.getTabs().size() == 0) {
            if (!NetworkUtils.isNetworkAvailable()) {
                // setHideMainViewOnShow(true) is set before each state view is shown, so that view
                // replaces the main content rather than being drawn over it.
                stateController.getPageStateHost().setHideMainViewOnShow(true);
                stateController.showState(PageStateManager.ViewState.NO_NETWORK_VIEW);
            } else {
                stateController.getPageStateHost().setHideMainViewOnShow(true);
                stateController.showState(PageStateManager.ViewState.ERROR_VIEW);
                if (GTC2DataCenter.getInstance().getOutline() == null) {
                    requestOutline(true);
                }
            }
        } else {
            stateController.showState(PageStateManager.ViewState.MAIN_VIEW);
        }
    }

    private void refreshCurrentList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null guards are here because this can be reached before initViewModel or initTabs has
        // set these fields.
        if (viewModel != null) {
            viewModel.loadHomeData();
        }
        if (pagerAdapter != null) {
            // Only a fragment already created for the selected tab receives the latest course
            // selection. When that tab has never been built, nothing is bound.
            currentListFragment = pagerAdapter.getFragmentIfCreated(tabDataManager.getSelectedIndex());
            if (currentListFragment != null) {
                currentListFragment.bindCourseItem(latestScoreInfo);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36676, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Stored before the login check so the indexes observer sees the current value even when
        // this method returns early.
        this.hidden = hidden;

        if (!LiveContext.getInstance().isLogin()) {
            showNoLoginView();
            return;
        } else {
            updateStatusView();
        }
        // Runs on every hidden change while logged in, showing or hiding, so a status left in the
        // view model is forwarded as soon as the page is shown or hidden again.
        consumePendingData();
        if (!hidden && viewCreated && LiveContext.getInstance().isLogin()) {
            refreshCurrentList();
        }
    }

    /**
     * One-shot handoff. If the view model's info LiveData holds a status, it goes to the parent
     * fragment and is cleared to null, so the same status is forwarded only once. Returns whether
     * a status was forwarded. setValue needs the main thread, which lifecycle callbacks run on.
     */
    private boolean consumePendingData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36677, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        MutableLiveData<? extends OrderCheckStatus> infoData = viewModel.getInfoData();
        if (infoData.getValue() != null) {
            forwardToParent(infoData.getValue());
            infoData.setValue(null);
            return true;
        }
        return false;
    }

    private void showNoLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stateController.getPageStateHost().setHideMainViewOnShow(true);
        stateController.showState(PageStateManager.ViewState.NO_LOGIN_VIEW);
        // Hands empty score and jump objects to the view model, so no score or jump data from the
        // previous session stays there while logged out.
        viewModel.applyOlInfo(new GTC2Outline.OlScoreInfo(), new GTC2Outline.OlJumpInfo());
    }


    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Both popups are dismissed when the fragment stops, so neither stays on screen over
        // another page.
        if (tabPopWin != null) {
            tabPopWin.dismiss();
        }
        if (bubblePopWin != null) {
            bubblePopWin.dismiss();
        }
    }

    /**
     * Adds a full-screen overlay holding a bitmap of the tab strip and a guide bubble. It is
     * triggered when the refreshing LiveData turns true, and tapping the overlay or the bubble
     * removes it.
     */
    private void showTabGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 已经显示过则忽略
        if (guideCache.isShown("tab_guide", "go_to_class", true)) {
            return;
        }
        // 只有1个tab，则忽略
        if (tabStrip.getTabCount() == 1) {
            return;
        }
        // A zero width or height means the strip has not been laid out yet. The method returns
        // before setting the guide flag, so a later refreshing emission can try again.
        int w = tabStrip.getContentWidth();
        int h = tabStrip.getHeight();
        if (w == 0 || h == 0) {
            GtcLog.logger.e(tag, "onGuideViewShow: width or h is 0");
            return;
        }
        // The captured image sits hMargin below the top, and its height is the strip height minus
        // twice that margin. For example, at density 3 with h = 120 px, hMargin = 6 px, so the
        // image is 108 px tall with a 6 px top margin.
        int hMargin = DensityUtil.dp2px(2.0f);
        final View guideLayout = LayoutInflater.from(getActivity()).inflate(R.layout.main_gtc_guide, null);
        ImageView tabCapture = (ImageView) guideLayout.findViewById(R.id.tab_bg);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tabCapture.getLayoutParams();
        params.topMargin = hMargin;
        params.width = w;
        params.height = h - hMargin * 2;

        Bitmap bmp;
        // If capture throws, the error is logged and the method returns before the flag is set, so
        // the guide is not marked as shown.
        try {
            bmp = ViewBitmapUtils.captureView(tabStrip, w, h, hMargin);
        } catch (Exception e) {
            GtcLog.logger.e(tag, "onGuideViewShow except: " + Log.getStackTraceString(e));
            return;
        }
        tabCapture.setImageBitmap(bmp);
        tabCapture.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.main_gtc_guide_bg_round));
        // Clipping to the background outline needs API 21 or later. On older versions the bitmap
        // is drawn without being clipped to the background shape.
        if (Build.VERSION.SDK_INT >= 21) {
            tabCapture.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            tabCapture.setClipToOutline(true);
        }
        guideLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay and the bubble each have a listener that logs the hit and removes the
        // overlay. The bubble needs its own because, once clickable, it takes the touch itself.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36710, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TrackSender.INSTANCE.send(GTC2StatKeys.guideHitEventKey, new String[]{GTC2StatKeys.requestTypeKey, "0"});
                rootView.removeView(guideLayout);
            }
        });

        View bubble = guideLayout.findViewById(R.id.bubble);
        bubble.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36730, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TrackSender.INSTANCE.send(GTC2StatKeys.guideHitEventKey, new String[]{GTC2StatKeys.requestTypeKey, "0"});
                rootView.removeView(guideLayout);
            }
        });

        // The flag is written before the overlay is added. The guide therefore counts as shown
        // even if the user leaves without tapping it.
        guideCache.setFlag("tab_guide", true, "go_to_class", true);
        rootView.addView(guideLayout);
    }

    /**
     * Builds and wires a popup only when none is open; if one exists it is reused, and only the
     * label styling and showAsDropDown run. Every listener captures the type given to the call
     * that built the popup.
     */
    private void showTabPopup(String type, String currentId, List<KeyValue> data) {
        if (PatchProxy.proxy(new Object[]{type, currentId, data}, this, changeQuickRedirect, false, 36681, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tabPopWin == null) {
            int popLeft = 0;
            int popTop = 0;
            // Only pads pass the tab container's screen position into the popup. On phones both
            // offsets stay 0 and tabContainer is never read.
            if (DensityUtil.isPad(getContext())) {
                int[] locations = new int[2];
                tabContainer.getLocationOnScreen(locations);
                popLeft = locations[0];
                popTop = locations[1];
            }
            tabPopWin = new MainGTCTabPopWin(getActivity(), TextUtils.equals(type, "status"), currentId, data, popLeft, popTop);

            tabPopWin.setTabSelectListener(new MainGTCTabPopWin.TabSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTabSelected(KeyValue tab) {
                    if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 36738, new Class[]{KeyValue.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A status key of "-1" resets the label to its default look; any other key
                    // shows the chosen value as the label text. The subject branch below resets
                    // when the key ends with "-1".
                    if ("status".equals(type)) {
                        statusId = tab.key;
                        if (statusId.equals("-1")) {
                            resetStatusTab();
                        } else {
                            statusText.setText(tab.value);
                        }
                        TrackSender.INSTANCE.send(GTC2StatKeys.categoryHitEventKey, new String[]{GTC2StatKeys.hitTypeKey2, "1", GTC2StatKeys.subTypeKey, tab.value});
                    } else if ("subject".equals(type)) {
                        subjectId = tab.key;
                        if (subjectId.endsWith("-1")) {
                            resetSubjectTab();
                        } else {
                            subjectText.setText(tab.value);
                        }
                        TrackSender.INSTANCE.send(GTC2StatKeys.categoryHitEventKey, new String[]{GTC2StatKeys.hitTypeKey2, "0", GTC2StatKeys.subTypeKey, tab.value});
                    }
                    // Both current filter ids go to the selected tab's fragment, if it has been
                    // created. Its skip-next-refresh flag is cleared first. A tab whose fragment
                    // does not exist yet gets no filter here.
                    currentListFragment = pagerAdapter.getFragmentIfCreated(tabDataManager.getSelectedIndex());
                    if (currentListFragment != null) {
                        currentListFragment.setSkipNextRefresh(false);
                        currentListFragment.applyFilter(statusId, subjectId);
                    }
                    // dismiss() also fires the dismiss listener below, which restores the label
                    // icon before the field is cleared here.
                    tabPopWin.dismiss();
                    tabPopWin = null;
                }
            });
            tabPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36739, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // On dismiss, a filter still at "-1" gets a full reset (arrow, default colour,
                    // default text) and returns. Otherwise the chosen text and highlight colour
                    // stay, and only the icon changes to icon_more_hide.
                    tabPopWin = null;
                    Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.icon_more_hide);
                    if ("status".equals(type)) {
                        if (statusId.equals("-1")) {
                            resetStatusTab();
                            return;
                        } else {
                            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                            statusText.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
                        }
                    } else if ("subject".equals(type)) {
                        if (subjectId.equals("-1")) {
                            resetSubjectTab();
                            return;
                        } else {
                            subjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                            subjectText.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
                        }
                    }
                    tabPopWin = null;
                }
            });

            tabPopWin.setCloseListener(new MainGTCTabPopWin.CloseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36740, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    tabPopWin.dismiss();
                    tabPopWin = null;
                }
            });
        }
        // While the popup is open, the matching label shows the selected icon and the highlight
        // colour. The status and subject branches style their own label.
        Drawable img = ContextCompat.getDrawable(getActivity(), R.drawable.icon_more_hide_selected);
        if ("status".equals(type)) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            statusText.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
            statusText.setTextColor(getResources().getColor(R.color.coming_soon_rank_text_color));
        } else if ("subject".equals(type)) {
            subjectText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            subjectText.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
            subjectText.setTextColor(getResources().getColor(R.color.coming_soon_rank_text_color));
        }
        // On phones the popup is shifted up by 92 dp from the tab strip's bottom edge. On pads it
        // drops straight below the strip.
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            tabPopWin.showAsDropDown(tabStrip);
        } else {
            tabPopWin.showAsDropDown(tabStrip, 0, -DensityUtil.dp2px(92.0f));
        }
    }

    /**
     * Looks up the views and resets both filter labels, which needs the views and the arrow
     * drawable. It ends by creating the state controller, which must exist before updateStatusView
     * or showNoLoginView runs.
     */
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.bg_layout);
        // pad顶部相关按钮
        if (DensityUtil.isPad(getContext())) {
            // Only pads call initTopViews, so the fields it sets (tab container, score views,
            // timetable and offline buttons) stay null on phones.
            initTopViews();
        }
        tabStrip = (MainGTCPagerSlidingTabStrip) rootView.findViewById(R.id.v_tabs);
        subjectLabel = (TextView) rootView.findViewById(R.id.tv_subject);
        subjectText = (TextView) rootView.findViewById(R.id.tv_subject);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        viewPager = (MainGTCViewPager) rootView.findViewById(R.id.v_pager);
        sellImage = (RecyclingImageView) rootView.findViewById(R.id.sell_image);
        // Image options for the sell image, built from a 4 dp pixel value and passed to each
        // sellImage.bind call.
        sellImageOptions = new O00000o_2.O0000O0o(DensityUtil.dp2px(4.0f));
        resetSubjectTab();
        resetStatusTab();
        initStateViews();
    }

    private void initStateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state manager wraps contentLayout and gets a click listener that does nothing. Retry
        // actions come from the per-state views registered below.
        stateController = new PageStateManager(getActivity(), contentLayout, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

            }
        });
        // Three state views are registered: no-login shows the offline-course view, while
        // no-network and error each get a view whose click requests the full outline again with
        // reqOnlyData false.
        stateController.setStateView(PageStateManager.ViewState.NO_LOGIN_VIEW,
                CourseViewFactory.createOfflineCourseView(getActivity(), contentLayout));
        stateController.setStateView(PageStateManager.ViewState.NO_NETWORK_VIEW,
                CourseViewFactory.createOfflineRouteView(getActivity(), contentLayout, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36741, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        requestOutline(false);
                    }
                }));
        stateController.setStateView(PageStateManager.ViewState.ERROR_VIEW,
                CourseViewFactory.createActionView(getActivity(), contentLayout, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36742, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        requestOutline(false);
                    }
                }));
    }

    private void initTopViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tabContainer = rootView.findViewById(R.id.tab_layout);
        scoreLayout = rootView.findViewById(R.id.score_layout);
        scoreText = (TextView) rootView.findViewById(R.id.score_text);
        scoreBadge = (BadgeTextView) rootView.findViewById(R.id.score_badge);
        // The score layout is tagged with a fixed text label, which code that reads the view's tag
        // can pick up.
        scoreLayout.setTag("学分");
        timetableButton = (ImageView) rootView.findViewById(R.id.timetable_select);
        offlineCourseButton = (ImageView) rootView.findViewById(R.id.offline_course);
        offlineCourseButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36743, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TrackSender.INSTANCE.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.hitTypeKey3, "2"});
                // Opens the offline-course route through the service manager with this activity
                // and no extra data, after logging a hit with type "2".
                ServiceManager.getInstance().getService(IOfflineCourseRouteService.class).openRoute(getActivity(), null);
            }
        });
    }

    private void initViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scoping to requireActivity shares one view model across the activity. NewInstanceFactory
        // builds it through a no-argument constructor the first time and returns that instance
        // after.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(MainGTCViewModel.class);
        tabDataManager = new MainGTCPresenter(this);
    }

    private void ensureArrowDrawable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loaded only on the first call; later resets reuse the cached drawable.
        if (this.arrowDrawable == null) {
            this.arrowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_more_show);
        }
    }

    private void resetSubjectTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the subject filter id and puts the label back to its default arrow, colour and
        // text. It runs on tab change, on home loading, in refreshTabs and when a popup ends with
        // no subject.
        subjectId = "-1";
        ensureArrowDrawable();
        subjectLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        subjectLabel.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
        subjectLabel.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        subjectLabel.setText("学科");
    }

    private void resetStatusTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same reset for the status filter: the id goes back to "-1" and the status label gets its
        // default arrow, colour and text.
        statusId = "-1";
        ensureArrowDrawable();
        statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        statusText.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f));
        statusText.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        statusText.setText("状态");
    }

    public void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both filter labels send clicks to onClick, which picks the popup by view id.
        subjectLabel.setOnClickListener(this);
        tabStrip.setOnPageChangeListener(new MainGTCViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 36711, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Logs a swipe-driven change as channel "1" unless a tab click already logged this
                // change, then clears the click flag for the next change.
                if (!tabChangedByUser) {
                    TrackSender.INSTANCE.send(GTC2StatKeys.tabHitEventKey, new String[]{GTC2StatKeys.hitChannelKey, "1", GTC2StatKeys.hitTypeKey, tabDataManager.getCourseTypesText()});
                }
                tabChangedByUser = false;
                // Order on a page change: record the index, clear the filter ids, set the selected
                // tab, load that tab's subjects, and reset both labels. Then, only if the new
                // tab's fragment exists, apply the cleared filters, let the adapter filter the
                // other fragments, and post refreshing true, which can show the tab guide.
                tabDataManager.setSelectedIndex(position);
                resetSelection();
                tabDataManager.setSelectedTab((TabEntry) tabDataManager.getTabs().get(position));
                tabDataManager.loadSubjects();
                resetSubjectTab();
                resetStatusTab();
                currentListFragment = pagerAdapter.getFragmentIfCreated(position);
                if (currentListFragment == null) {
                    return;
                }
                currentListFragment.applyFilter(statusId, subjectId);
                pagerAdapter.filterOtherFragments(position);
                viewModel.getRefreshing().postValue(true);
            }
        });

        tabStrip.setOnTabClickListener(new MainGTCPagerSlidingTabStrip.OnTabClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 36712, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Marks the next page selection as user-clicked and logs channel "0" with the
                // current course-types text.
                tabChangedByUser = true;
                TrackSender.INSTANCE.send(GTC2StatKeys.tabHitEventKey, new String[]{GTC2StatKeys.hitChannelKey, "0", GTC2StatKeys.hitTypeKey, tabDataManager.getCourseTypesText()});
            }
        });

        statusText.setOnClickListener(this);
        subjectText.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChanged(LoginEvent loginEvent) {
        if (PatchProxy.proxy(new Object[]{loginEvent}, this, changeQuickRedirect, false, 36690, new Class[]{LoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on every login change. It clears the cached outline and data and rebuilds the tabs.
        // Only a login then requests the full outline, posts dataReady (which reloads the current
        // list) and, while attached, refreshes the request configuration.
        GTC2DataCenter.getInstance().clear();
        refreshTabs();
        if (loginEvent.isLogin()) {
            GtcLog.logger.e(tag, "loginStatusChanged: login");
            TrackSender.INSTANCE.send(GTC2StatKeys.lessonListEventKey, new String[]{GTC2StatKeys.hitSourceKey2, "3"});
            requestOutline(false);
            viewModel.getDataReady().postValue(true);
            if (!isDetached()) {
                requestData();
            }
        }
    }

    private void forwardToParent(OrderCheckStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 36691, new Class[]{OrderCheckStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // The status reaches the parent only when that parent implements OrderCheckHost. Otherwise
        // it is dropped, and consumePendingData has already cleared it.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OrderCheckHost) {
            OrderCheckHost parent = (OrderCheckHost) parentFragment;
            parent.onCheckOrder(status);
        }
    }


    /**
     * Clears only the two filter ids, without touching the labels, and has no patch-proxy check.
     * onPageSelected resets the labels separately afterwards.
     */
    private void resetSelection() {
        subjectId = "-1";
        statusId = "-1";
    }

    public Integer[] convertIds(Integer[] typeId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeId}, this, changeQuickRedirect, false, 36692, new Class[]{Integer[].class}, Integer[].class);
        // Returns the patched result when there is one; otherwise delegates to the presenter's
        // tab-type mapping.
        return proxy.isSupported ? (Integer[]) proxy.result : tabDataManager.resolveTabTypes(typeId);
    }

    public void initTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads the presenter's data before the adapter reads getTabs, builds the pager from those
        // tabs, selects the presenter's initial index, and binds the strip after the adapter is
        // set so it can read the tabs. It finishes by logging the initial tab and refreshing the
        // request configuration.
        tabDataManager.loadData();
        tabDataManager.onPageShow();

        Bundle arguments = getArguments();
        if (arguments != null) {
            comeFromType = arguments.getInt("come_from_type", 1);
        }
        // Asks the view model to check for an app upgrade, passing a fixed "16" as the argument.
        viewModel.checkAppUpgrade("16");
        pagerAdapter = new MainGTCFragmentAdapter(getChildFragmentManager(), tabDataManager.getTabs());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(tabDataManager.getInitialIndex(), true);
        tabStrip.setViewPager(viewPager);
        TrackSender.INSTANCE.send(GTC2StatKeys.tabHitEventKey, new String[]{GTC2StatKeys.hitChannelKey, "0", GTC2StatKeys.hitTypeKey, tabDataManager.getCourseTypesText()});
        requestData();
    }

    private void requestData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Initialises the request configuration with this fragment's context before refresh() is
        // called on it.
        RequestUtil.init(getContext(), null);
        RequestUtil.refresh();
    }

    public void refreshTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the pager after an outline or login change. It clears the filters, reloads the
        // presenter data, and removes the existing child fragments before swapping in the new tab
        // list, so pages from the old list are not reused. Then it reselects the initial index and
        // rebinds the strip so the strip redraws its tabs.
        resetSubjectTab();
        resetStatusTab();
        tabDataManager.loadData();
        pagerAdapter.removeFragments(viewPager);
        pagerAdapter.setTabs(tabDataManager.getTabs());
        viewPager.setCurrentItem(tabDataManager.getInitialIndex(), true);
        tabStrip.setViewPager(viewPager);
        TrackSender.INSTANCE.send(GTC2StatKeys.tabHitEventKey, new String[]{GTC2StatKeys.hitChannelKey, "0", GTC2StatKeys.hitTypeKey, tabDataManager.getCourseTypesText()});
    }


    private void requestOutline(boolean reqOnlyData) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(reqOnlyData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36696, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // reqOnlyData is true only from updateStatusView and false from the retry views and login.
        // The response comes back through the getOutline observer below.
        GTC2Outline.Input param = GTC2Outline.Input.buildInput();
        param.reqOnlyData = reqOnlyData;
        viewModel.loadOutline(param);
    }

    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every observer uses this fragment as its lifecycle owner, so callbacks run only while
        // the fragment is started and stop on destroy. The reuse path in onCreateView skips this
        // method, so observers are not registered twice.
        viewModel.getHomeLoading().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Boolean pageLoading) {
                if (PatchProxy.proxy(new Object[]{pageLoading}, this, changeQuickRedirect, false, 36713, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true loading value clears both filters and labels. False or null leaves them
                // as they are.
                if (pageLoading != null && pageLoading) {
                    resetSubjectTab();
                    resetStatusTab();
                }
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36714, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((Boolean) obj);
            }
        });
        viewModel.getModelInfo().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(CourseListResponse.OutlineInfo outlineInfo) {
                if (PatchProxy.proxy(new Object[]{outlineInfo}, this, changeQuickRedirect, false, 36715, new Class[]{CourseListResponse.OutlineInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the score info of a non-null outline reaches onScoreInfo; a null value is
                // ignored.
                if (outlineInfo != null) {
                    onScoreInfo(outlineInfo.clScoreInfo);
                }
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36716, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((CourseListResponse.OutlineInfo) obj);
            }
        });
        viewModel.getRefreshing().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Boolean loading) {
                if (PatchProxy.proxy(new Object[]{loading}, this, changeQuickRedirect, false, 36717, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true refreshing value tries to show the tab guide, which still returns early
                // if it was already shown or the strip is not laid out.
                if (loading != null && loading) {
                    showTabGuide();
                }
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36718, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((Boolean) obj);
            }
        });
        viewModel.getIndexes().observe(this, new Observer<Integer[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Integer[] typeId) {
                if (PatchProxy.proxy(new Object[]{typeId}, this, changeQuickRedirect, false, 36719, new Class[]{Integer[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // typeId names course types that have courses. Any open bubble is closed first. If
                // the current tab's own types already have courses, no bubble is shown. Otherwise,
                // when typeId's courses are non-empty, a bubble is placed at the screen x of the
                // matching tab with the course count. For example, 0 courses on the current tab
                // and 3 for typeId gives a bubble saying 3 over that tab.
                if (typeId != null) {
                    List<CourseCard> curData = GTC2DataCenter.getInstance().getCoursesByType(typeId);
                    if (bubblePopWin != null && bubblePopWin.isShowing()) {
                        bubblePopWin.dismiss();
                    }
                    List<CourseCard> nowData = GTC2DataCenter.getInstance().getCoursesByType(tabDataManager.getCourseTypes());
                    if (nowData != null && nowData.size() > 0) {
                        GtcLog.logger.d(tag, "当前页面有直播中，不展示气泡");
                        return;
                    }
                    if (curData != null && curData.size() > 0) {
                        int currentPosition = viewPager.getCurrentItem();
                        int otherPosition = tabDataManager.findTabIndex(typeId);
                        int x = tabStrip.getXInScreen(otherPosition);
                        GtcLog.logger.d(tag, "当前位置：" + currentPosition + " other位置：" + otherPosition + " getXInScreen=" + x);
                        bubblePopWin = new TodayCourseTipPopup(getContext(),
                                x, curData.size(), tabStrip.getContentWidth());
                        // The bubble is built even while hidden but only shown when visible.
                        // Because bubblePopWin still holds it, the next emission or onStop can
                        // dismiss it.
                        if (!hidden) {
                            bubblePopWin.showAsDropDown(tabStrip);
                        }
                    }

                }

            }

            @Override
            public void onChanged(Integer[] obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36720, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle(obj);
            }
        });
        viewModel.getItem().observe(this, new Observer<CourseSelection>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(CourseSelection item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 36721, new Class[]{CourseSelection.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Kept for refreshCurrentList, which passes it to the current list fragment on the
                // next refresh.
                latestScoreInfo = item;
            }

            @Override
            public void onChanged(CourseSelection obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36722, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle(obj);
            }
        });
        viewModel.getOutline().observe(this, new Observer<GTC2Outline>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(GTC2Outline outline) {
                if (PatchProxy.proxy(new Object[]{outline}, this, changeQuickRedirect, false, 36723, new Class[]{GTC2Outline.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (outline != null) {
                    try {
                        // A list that is present but empty only shows a toast and keeps the
                        // current page state and tabs. A null olTabList is not caught here and
                        // goes on to the normal path.
                        if (outline.olTabList != null && outline.olTabList.size() == 0) {
                            // 空的情况 只提示
                            GtcLog.logger.e(tag, "服务端数据为空 >");
                            ToastUtil.show("服务端数据为空，请稍后重试~");
                            return;
                        }
                        // Shows the main view and stores the outline before refreshTabs, so the
                        // presenter can read it when rebuilding. Pads also apply score and jump
                        // info here.
                        stateController.showState(PageStateManager.ViewState.MAIN_VIEW);
                        GTC2DataCenter.getInstance().setOutline(outline);
                        if (DensityUtil.isPad(AppContextHolder.getContext())) {
                            // pad 在这里设置
                            onScoreInfo(outline.olScoreInfo);
                            onJumpInfo(outline.olJumpInfo);
                        }
                        refreshTabs();
                    } catch (Exception e) {
                        GtcLog.logger.e(tag, "OutlineLiveData e:" + Log.getStackTraceString(e));
                    }
                } else {
                    // A null outline shows a retry toast and the error view, hiding the main
                    // content behind it.
                    ToastUtil.show("请稍后重试~");
                    GtcLog.logger.e(tag, "OutlineLiveData null");
                    stateController.getPageStateHost().setHideMainViewOnShow(true);
                    stateController.showState(PageStateManager.ViewState.ERROR_VIEW);
                }
            }

            @Override
            public void onChanged(GTC2Outline obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36724, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle(obj);
            }
        });
        viewModel.getUpgradeFailed().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Boolean failed) {
                if (PatchProxy.proxy(new Object[]{failed}, this, changeQuickRedirect, false, 36725, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true failure value starts the upgrade component against the parent fragment.
                // Any exception from it is logged and not rethrown.
                if (failed != null && failed) {
                    try {
                        ComponentProvider.getComponent(UpgradeComponent.class).start(
                                MainGTC2Fragment.this.getParentFragment(), "new_index", "enterClass");
                    } catch (Exception e) {
                        GtcLog.logger.e(tag, "upgrade except:" + Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36726, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((Boolean) obj);
            }
        });
        viewModel.getHomeData().observe(this, new Observer<CapsuleData2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(CapsuleData2 capsule) {
                if (PatchProxy.proxy(new Object[]{capsule}, this, changeQuickRedirect, false, 36727, new Class[]{CapsuleData2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The image is shown when the sell info has either image URL. Pads bind imgUrlIpad
                // and phones bind imgUrl. Each emission sets a new click listener that logs a hit
                // and opens that capsule's jumpUrl.
                if (capsule != null && capsule.sellInfo != null && (!TextUtils.isEmpty(capsule.sellInfo.imgUrl) || !TextUtils.isEmpty(capsule.sellInfo.imgUrlIpad))) {
                    sellImage.setVisibility(View.VISIBLE);
                    if (DensityUtil.isPad(AppContextHolder.getContext())) {
                        sellImage.bind(capsule.sellInfo.imgUrlIpad, 0, 0, sellImageOptions);
                    } else {
                        sellImage.bind(capsule.sellInfo.imgUrl, 0, 0, sellImageOptions);
                    }
                    sellImage.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36729, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            TrackSender.INSTANCE.send(GTC2StatKeys.capsuleHitEventKey);
                            LivePageJumpHelper.pageJump(getActivity(), capsule.sellInfo.jumpUrl);
                        }
                    });

                } else {
                    // Hidden when the capsule, its sell info, or both image URLs are missing.
                    sellImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChanged(CapsuleData2 obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36728, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle(obj);
            }
        });
        viewModel.getDataReady().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Boolean ready) {
                if (PatchProxy.proxy(new Object[]{ready}, this, changeQuickRedirect, false, 36731, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true ready value makes the created fragment of the selected tab reload with
                // true. Nothing happens when that fragment has not been built.
                if (ready != null && ready) {
                    currentListFragment = pagerAdapter.getFragmentIfCreated(tabDataManager.getSelectedIndex());
                    if (currentListFragment == null) {
                        return;
                    }
                    currentListFragment.reload(true);
                }
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36732, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((Boolean) obj);
            }
        });
        viewModel.getTipVisible().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(Boolean obj) {
                // Null values are ignored. True slides the sell image out; false schedules it to
                // slide back.
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36733, new Class[]{Boolean.class}, Void.TYPE).isSupported || obj == null) {
                    return;
                }
                animateSellImage(obj.booleanValue());
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 36734, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handle((Boolean) obj);
            }
        });
    }

    @Override
    public void onJumpInfo(GTC2Outline.OlJumpInfo jumpInfo) {
        if (PatchProxy.proxy(new Object[]{jumpInfo}, this, changeQuickRedirect, false, 36698, new Class[]{GTC2Outline.OlJumpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timetable button shows only when jump info has a timetable entry that is not hidden,
        // and its click opens that entry's URL. The offline-course button is hidden only when a
        // local-video entry exists and is hidden. For example, null jumpInfo hides the timetable
        // and shows the offline-course button.
        if (jumpInfo != null && jumpInfo.olTimetable != null && !jumpInfo.olTimetable.isHide()) {
            timetableButton.setVisibility(View.VISIBLE);
            timetableButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36735, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TrackSender.INSTANCE.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.hitTypeKey3, "1"});
                    LivePageJumpHelper.pageJump(getActivity(), jumpInfo.olTimetable.url);
                }
            });
        } else {
            timetableButton.setVisibility(View.GONE);
        }
        if (jumpInfo != null && jumpInfo.olLocalVideo != null && jumpInfo.olLocalVideo.isHide()) {
            offlineCourseButton.setVisibility(View.GONE);
        } else {
            offlineCourseButton.setVisibility(View.VISIBLE);
        }
    }

    public void showScoreInfo(GTC2Outline.OlScoreInfo scoreInfo) {
        if (PatchProxy.proxy(new Object[]{scoreInfo}, this, changeQuickRedirect, false, 36699, new Class[]{GTC2Outline.OlScoreInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pads show the score in this fragment's top bar. Phones post it to the list view model.
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            onScoreInfo(scoreInfo);
        } else {
            MainGTCListViewModel.postScoreInfo(scoreInfo);
        }
    }

    @Override
    public void onScoreInfo(GTC2Outline.OlScoreInfo scoreInfo) {
        if (PatchProxy.proxy(new Object[]{scoreInfo}, this, changeQuickRedirect, false, 36700, new Class[]{GTC2Outline.OlScoreInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The score layout shows only when show is non-zero. The badge is hidden when the data
        // center's red-dot flag is already true, the user is logged out, or the URL is not valid.
        if (scoreInfo != null && scoreInfo.show != 0) {
            scoreLayout.setVisibility(View.VISIBLE);
            scoreText.setText(scoreInfo.text);
            scoreBadge.setVisibility((GTC2DataCenter.getInstance().isScoreRedDot() || !LiveContext.getInstance().isLogin() || !TraceRouteHelper.isValidUrl(scoreInfo.url)) ? View.GONE : View.VISIBLE);
            scoreLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36736, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TrackSender.INSTANCE.send(GTC2StatKeys.comInfoEventKey, new String[]{GTC2StatKeys.hitTypeKey3, "0"});
                    // Clicking hides the badge and sets the red-dot flag, so later binds keep the
                    // badge hidden. It navigates only when LiveUtils.isLiveOn() is true.
                    scoreBadge.setVisibility(View.GONE);
                    GTC2DataCenter.getInstance().setScoreRedDot(true);
                    if (LiveUtils.isLiveOn()) {
                        LivePageJumpHelper.pageJump(getActivity(), scoreInfo.url);
                    }
                }
            });
        } else {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 36701, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The subject or status list is reloaded from the presenter before the popup gets it, and
        // the current filter id is passed so the popup knows the selection.
        int id = view.getId();
        if (id == R.id.tv_subject) {
            tabDataManager.loadSubjects();
            showTabPopup("subject", subjectId, tabDataManager.getSubjects());

        } else if (id == R.id.tv_status) {
            tabDataManager.loadStatuses();
            showTabPopup("status", statusId, tabDataManager.getStatuses());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Ends the event-bus registration made in onCreate, so login events stop reaching this
        // fragment.
        EventBusHelper.unregister(this);
    }

    private void animateSellImage(boolean isTip) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36703, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Half the measured width, using integer division before the float conversion. For
        // example, a width of 201 px gives an offset of 100.
        final float translationX = sellImage.getMeasuredWidth() / 2;
        // Any pending slide-back is cancelled first. A true call within 800 ms of a false one
        // therefore keeps the image out, and repeated false calls push the return back each time.
        handler.removeCallbacks(slideBackRunnable);

        if (isTip) {
            // The alpha holder is built on every true call, but it is used only when the slide-out
            // animator is first created.
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.7f);
            if (slideOutAnimator == null) {
                // Only an end value is given, so the animator moves from the image's current
                // translationX to the offset captured when the animator was created.
                PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", translationX);
                slideOutAnimator = ObjectAnimator.ofPropertyValuesHolder(sellImage, pvhAlpha, pvhTranslationX);
                slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
                slideOutAnimator.setDuration(300L);
            }
            // Starts the slide-out only when it is not already running and the image is not
            // already at this call's offset.
            if (slideOutAnimator != null
                    && !slideOutAnimator.isRunning()
                    && sellImage.getTranslationX() != translationX) {
                slideOutAnimator.start();
            }
        } else {
            if (slideBackAnimator == null) {
                PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", 0f);
                // The slide-back moves translationX to 0 and fades alpha from 0.7 back to 1.0 over
                // 300 ms.
                PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.7f, 1.0f);
                slideBackAnimator = ObjectAnimator.ofPropertyValuesHolder(sellImage, pvhAlpha, pvhTranslationX);
                slideBackAnimator.addListener(

                        new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                        });
                slideBackAnimator.setDuration(300L);
            }
            // Slide-back waits 800 ms, and slideBackRunnable still checks whether the image is
            // away from 0 before starting.
            handler.postDelayed(slideBackRunnable, 800L);
        }
    }
}
