/*
 * Hosts the course page as a full-screen activity. It works out where it was opened from, embeds
 * MainGTC2Fragment, and forces a login when the user is signed out. It then fills its title bar
 * with a credit badge, a timetable icon and a download-cache icon, each driven by event-bus
 * messages. onCreate registers for events and onDestroy unregisters. A pending-login flag ties
 * onCreate, onResume and onActivityResult together, so the page closes only once a login attempt
 * has failed. Every exit goes through finish, which first reopens the home page if none is open.
 */
package com.baidu.homework.activity.live.usercenter.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.SelectTabModel;
import com.baidu.homework.activity.live.preference.LiveBaseWorkPreference;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.helper.LiveHelperManager;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.MDialog;
import com.syronix.router.provider.ComponentProvider;
import com.syronix.router.services.bar.IBarMessageService;
import com.syronix.router.services.index.IIndexMobService;
import com.syronix.router.services.index.IIndexModuleService;
import com.dradenor.yike.home.gtc2.toggle.CourseToggle;
import com.dradenor.yike.home.gtc2.widget.fragment.MainGTC2Fragment;

public class CourseActivity extends LiveBaseActivity {
    /**
     * Hook read at the start of every method here: when PatchProxy.proxy reports isSupported, the
     * method returns at once, or returns the proxied result, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Launch source; onCreate overwrites it from the intent, then resets it to this same default
     * if the result is null or empty.
     */
    public String fromSource = "from_native_class";
    private View creditView;
    private String scoreShopUrl;
    private TextView timeTableView;
    private TextView downloadCacheView;
    private String downloadCacheUrl;
    /**
     * True from the login request in onCreate until onActivityResult sees request code 1100, so
     * onResume does not close the page while the login screen is still showing.
     */
    private boolean loginPending;

    /**
     * Builds the launch intent; the "class_from" extra becomes fromSource in onCreate.
     */
    public static Intent createIntent(Context context, String from) {
        Object[] objArr = {context, from};
        PatchProxyResult startResult = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 2797, new Class[]{Context.class, String.class}, Intent.class);
        if (startResult.isSupported) {
            return (Intent) startResult.result;
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("class_from", from);
        return intent;
    }

    /**
     * Same intent as createIntent, with the same "class_from" extra.
     */
    public static Intent createFromIntent(Context context, String fromSource) {
        Object[] objArr = {context, fromSource};
        PatchProxyResult startResult = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 2798, new Class[]{Context.class, String.class}, Intent.class);
        if (startResult.isSupported) {
            return (Intent) startResult.result;
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("class_from", fromSource);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2799, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        setSwapBackEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW intent with data takes its source from the URI parameter instead. For
            // example, a link without class_from yields "from_native_class", while a plain intent
            // without the extra leaves null here.
            this.fromSource = intent.getStringExtra("class_from");
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW") && intent.getData() != null) {
                this.fromSource = getUriParam("class_from", "from_native_class");
                ActionLogger.log("APP_URL_PUSH_CLICK", "from", this.fromSource, "device", Build.MODEL);
            }
            // A source of "lcs_notification" logs the same push-click event as a link launch.
            if ("lcs_notification".equals(fromSource)) {
                ActionLogger.log("APP_URL_PUSH_CLICK", "from", this.fromSource, "device", Build.MODEL);
            }
        }

        // Must run before readSavedFlags, which calls equals on fromSource and would throw on
        // null.
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "from_native_class";
        }

        setTitleVisible(false);
        ((TextView) findView(R.id.live_title)).setText("上课");
        initViews();
        // Runs after initViews, so the guide dialog opens over a page whose title bar is already
        // built.
        readSavedFlags();

        Fragment fragment = new MainGTC2Fragment();
        ActionLogger.log(EventType.CoursePage.SHOW, "page_calss", "1", "pageType", "sk");

        Bundle args = new Bundle();
        // Tells the embedded fragment it is hosted by this page, as come_from_type 2.
        args.putInt("come_from_type", 2);
        log.e("courseFragment: " + fragment.getClass().getSimpleName());
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go through even if state was already saved; in
        // that case the change is simply not kept across recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_index_fragment, fragment).commitAllowingStateLoss();

        // Signed-out users get the login screen with request code 1100. Its result comes back in
        // onActivityResult, which decides whether the page stays.
        if (!LiveContext.getInstance().isLogin()) {
            loginPending = true;
            LiveContext.getInstance().login(this, 1100);
        }
        ActionLogger.log("LIVE_SHOW_MY_COURSE_LIST", "classFrom", fromSource);
        // Registered after the views exist, because the subscribers below write to them.
        EventBusUtil.register(this);

        initLiveHelper();
        ActionLogger.log("YK_N325_35_1", "pos" ,"CourseActivity");
    }

    private void initLiveHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveHelperManager.init();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Closes the page when the user is signed out and no login is pending. An example is a
        // user who signed out elsewhere and then came back here.
        if (!loginPending && !LiveContext.getInstance().isLogin()) {
            finish();
        }
    }

    private void readSavedFlags() {
        // Shows the one-time guide dialog only when the page was opened from
        // "from_index_main_list" and the guide preference is still false. A second visit from the
        // same source sees true and skips it.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE).isSupported && fromSource.equals("from_index_main_list") && !LivePreferenceUtils.getBoolean(LiveBaseWorkPreference.KEY_LIVE_MY_COURSE_GUIDE)) {
            new MDialog.Builder(this).title("提示").content("你可以去“我-我的直播课”管理自己的购课订单和回放缓存哦").positiveText("知道啦").cancelable(false).show();
            LivePreferenceUtils.setBoolean(LiveBaseWorkPreference.KEY_LIVE_MY_COURSE_GUIDE, true);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The credit badge goes into the right title container, and the two icons go into the
        // second container. All three are built only when that second container exists.
        LinearLayout right = (LinearLayout) findView(R.id.live_title_right_content);
        LinearLayout rightR2 = (LinearLayout) findView(R.id.primary_title_right_r2);
        if (rightR2 != null) {
            creditView = View.inflate(this, R.layout.container_studycredit_boyfriend, null);
            right.addView(creditView);
            // Matched against the tag carried by the score event
            creditView.setTag("学分");

            timeTableView = new TextView(this);
            timeTableView.setBackgroundResource(R.drawable.icon_live_common_nav_timetable_r2);
            rightR2.addView(timeTableView);
            // addView without explicit params gives the child default LinearLayout.LayoutParams,
            // so this cast holds. The icon is then sized to 24dp square with an 8dp left gap.
            LinearLayout.LayoutParams timeTableParams = (LinearLayout.LayoutParams)timeTableView.getLayoutParams();
            timeTableParams.width = DensityUtil.dp2px(24.0f);
            timeTableParams.height = DensityUtil.dp2px(24.0f);
            timeTableParams.leftMargin = DensityUtil.dp2px(8.0f);
            timeTableView.setLayoutParams(timeTableParams);
            // Stays hidden until a type-48 event delivers a non-empty URL.
            timeTableView.setVisibility(View.GONE);

            downloadCacheView = new TextView(this);
            downloadCacheView.setBackgroundResource(R.drawable.icon_live_common_nav_cache_download_r2);
            rightR2.addView(downloadCacheView);
            LinearLayout.LayoutParams DownloadCacheParams = (LinearLayout.LayoutParams) downloadCacheView.getLayoutParams();
            DownloadCacheParams.width = DensityUtil.dp2px(24.0f);
            DownloadCacheParams.height = DensityUtil.dp2px(24.0f);
            DownloadCacheParams.leftMargin = DensityUtil.dp2px(8.0f);
            downloadCacheView.setLayoutParams(DownloadCacheParams);
            // Stays hidden until a type-52 event delivers a non-empty URL.
            downloadCacheView.setVisibility(View.GONE);
        }

        // The back control routes through the overridden finish, so home-page relaunch applies
        // here too.
        findView(R.id.live_title_left_content).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2812, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CourseActivity.this.finish();
            }
        });
    }

    /**
     * Handles score events delivered on the main thread. It shows or hides the credit badge, but
     * only for events whose name equals the badge's tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScore(final SelectTabCourseModel.ScoreEvent model) {
        // creditView is null when the second title container was missing, so events are then
        // ignored.
        if (!PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 2804, new Class[]{SelectTabCourseModel.ScoreEvent.class}, Void.TYPE).isSupported && creditView != null && model.name.equals(creditView.getTag())) {
            if (model.show) {
                creditView.setVisibility(View.VISIBLE);
                com.android.O000000o.O000000o.O00000o_2.O0000O0o transformation = new com.android.O000000o.O000000o.O00000o_2.O0000O0o(DensityUtil.dp2px(4.0f));
                RecyclingImageView scoreIcon = (RecyclingImageView) findViewById(R.id.student_credit_icon);
                // Loads the icon with 4dp rounding, using the default medal drawable as both the
                // placeholder and the error image.
                scoreIcon.bind(model.iconUrl, R.drawable.status_marketing_medal_default, R.drawable.status_marketing_medal_default, transformation);
                ((TextView) creditView.findViewById(R.id.student_credit_text)).setText(model.scoreText);
                scoreShopUrl = model.url;
                // Each shown event replaces the click handler, which captures that event's model,
                // so a click opens the URL from the latest event.
                creditView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2813, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LivePageJumpHelper.pageJump(CourseActivity.this, model.url);

                        if (LiveContext.getInstance().getUserInfo() != null) {
                            ActionLogger.log("YK_N138_7_2", "gradeId", LiveContext.getInstance().getUserInfo().gradeId + "", "from", "2");
                        }

                        // True only on the first qualifying click: the clicked flag is still
                        // false, user info is present and the URL is non-empty. After the flag is
                        // set, later clicks only jump and log.
                        boolean showHot = (!LivePreferenceUtils.getBoolean(LiveCommonPreference.SCORESHOP_CLICKED) &&
                                LiveContext.getInstance().getUserInfo() != null && !TextUtils.isEmpty(model.url));
                        if (showHot) {
                            // Remembered as clicked, and the score-shop red dot goes off.
                            LivePreferenceUtils.setBoolean(LiveCommonPreference.SCORESHOP_CLICKED, true);
                            CourseToggle.setEnabled(false);
                            EventBusUtil.post(new SelectTabModel.ScoreShopRedDotEvent(false));
                        }
                    }
                });
                return;
            }
            // An event with show false hides the badge and keeps the old click handler.
            creditView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setScoreShopRedDotVisible(SelectTabModel.ScoreShopRedDotEvent event) {
    }

    /**
     * Type-48 events carry the timetable URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, type = 48)
    public void goToTimeTablePage(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2805, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        Object data = event.getData();
        // Non-string data leaves the icon as it was, while an empty string hides it.
        if (!(data instanceof String)) {
            return;
        }
        // Captured by the click handler, so each event replaces the target URL.
        final String url = (String) data;
        if (!StringUtils.isEmpty(url)) {
            timeTableView.setVisibility(View.VISIBLE);
            timeTableView.setOnClickListener(new View.OnClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2814, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ActionLogger.log("YK_N138_8_2", "from", LiveContext.isPad() ? "3" : "1");
                    LivePageJumpHelper.pageJump(CourseActivity.this, url);
                }
            });
            return;
        }
        timeTableView.setVisibility(View.GONE);
    }

    /**
     * Type-52 events carry the download-cache URL, handled like the timetable one except that the
     * URL is kept in a field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, type = 52)
    public void setLiveIndexDownloadCacheUrl(LoginRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2806, new Class[]{LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        Object data = event.getData();
        if (!(data instanceof String)) {
            return;
        }

        if (!StringUtils.isEmpty((String) data)) {
            // Kept in a field that openDownloadCacheUrl reads at click time, so it always uses the
            // most recent URL.
            downloadCacheUrl = (String) data;
            downloadCacheView.setVisibility(View.VISIBLE);
            downloadCacheView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDownloadCacheUrl(view);
                }
            });
        } else {
            downloadCacheView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the URL stored by the most recent non-empty type-52 event.
     */
    private void openDownloadCacheUrl(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2811, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePageJumpHelper.pageJump(this, downloadCacheUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2808, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the login request ends the pending state, so a later onResume can close
        // the page.
        if (requestCode == 1100) {
            loginPending = false;
        }
        // A login that came back without signing the user in, for example when it was cancelled,
        // closes the page at once.
        if (requestCode == 1100 && !LiveContext.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Go back to the home page if it is not already open
        final IBarMessageService barMessageService = (IBarMessageService) ComponentProvider.getService(IBarMessageService.class);
        // The home-page launch happens only when the bar-message service reports no index
        // activity. Example: opened from a link with nothing beneath it, closing here lands on the
        // home page instead of leaving the app.
        if (!barMessageService.isIndexActivityExist()) {
            Bundle bundle = new Bundle();
            // intent_type 1 is passed to the home-page intent built by the index module service.
            bundle.putInt("intent_type", 1);
            // A failure to build or start the home intent is printed and ignored, so the page
            // still closes.
            try {
                startActivity(ComponentProvider.getService(IIndexModuleService.class).createIntent(IIndexMobService.INDEX_ACTIVITY, bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero animations make the swap to the home page instant.
            overridePendingTransition(0, 0);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregistered here, matching the register call in onCreate.
        EventBusUtil.unregister(this);
    }
}
