/*
 * Runs the overlay control bar of a live or playback room screen. It inflates one layout into a
 * view of the host activity, wires the bar's buttons, and shows or hides the bar. A five-second
 * auto-hide timer, carried as message 101 on HideHandler, hides the bar again. showControls and
 * hideControls flip panelShowing and, with it, the per-button visibility, the score counter, the
 * eye-protect flag on MoreMenuManager and guide tips that each appear once per install. The
 * screenshot and share clicks set captureMode, which later decides in handleScreenshot whether an
 * incoming bitmap is saved or sent. release tears the views and helpers down; a later showControls
 * or refreshAll rebuilds them because each init step only creates the pieces that are missing.
 */
package com.dradenor.yike.screen.plugin.bar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseIntroConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.controller.helper.RecommendController;
import com.syronix.airclass.live.plugin.controller.helper.ScoreCounter;
import com.syronix.airclass.live.plugin.controller.helper.screenshot.ScreenshotSender;
import com.syronix.airclass.live.plugin.controller.style.ClassStyle;
import com.syronix.airclass.live.plugin.controller.style.LiveLessonStyle;
import com.syronix.airclass.live.plugin.controller.style.MathLiveStyle;
import com.syronix.airclass.live.plugin.controller.view.GuideTip;
import com.syronix.airclass.live.plugin.controller.view.MediaBarView;
import com.syronix.airclass.live.plugin.lessonrecommend.view.LessonRecommendDialog;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.dradenor.yike.screen.plugin.bar.controller.BarController;
import com.dradenor.yike.screen.plugin.bar.model.BarState;
import com.dradenor.yike.screen.plugin.bar.model.more.MoreMenuManager;
import com.dradenor.yike.screen.praise.LessonRecommendDismissTask;
import com.dradenor.yike.screen.praise.MediaControllerHideTask;
import com.dradenor.yike.screen.praise.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenMediaControllerPlugin extends BasePluginPresenter {
    /**
     * Every method guarded by PatchProxy.proxy first asks the patch proxy, through this field,
     * whether a replacement is installed. When isSupported is true the body is skipped, and
     * methods with a result return the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int MODE_SCREENSHOT = 1;
    public static int MODE_SHARE = 2;
    /**
     * Set by the screenshot click to MODE_SCREENSHOT and by the share click to MODE_SHARE.
     * handleScreenshot sends the bitmap only for MODE_SHARE and saves it in every other case,
     * including the initial 0 before either click.
     */
    private int captureMode;
    private MediaBarView mediaBarView;
    private ScreenshotSender screenshotSender;
    private ScoreCounter scoreCounter;
    private MoreMenuManager barController;
    /**
     * Created in initScreenshotHelpers and nulled by release, so callers outside the init path
     * check it for null. showControls turns its eye-protect flag off and hideControls turns it on.
     */
    private HideHandler hideHandler;
    /**
     * True between a completed showControls and the next completed hideControls. Both methods use
     * it to make repeated calls no-ops, and toggleControls picks its branch from it.
     */
    private boolean panelShowing;
    /**
     * Flipped only by the chat-switch click while roomInfo.currentClarity is 1, to alternate the
     * icon drawn beside clarityText between two drawables.
     */
    private boolean clarityToggled = false;
    /**
     * One shared instance serves every clarity item. Each item carries its list index as a view
     * tag, which is how the listener knows which item was tapped.
     */
    private ClarityClickListener clarityClickListener = new ClarityClickListener();
    private RecommendController recommendController;
    private LessonRecommendDialog recommendDialog;
    private ViewGroup contentView;
    private View rootView;
    private View topBar;
    private View backButton;
    private View closeButton;
    private TextView titleText;
    private View hideButton;
    private View helpButton;
    private ImageView previewIcon;
    private View backIcon;
    private TextView scoreText;
    private ImageView scoreIcon;
    private View chatButton;
    private TextView clarityText;
    private LinearLayout clarityContainer;
    private ImageView recordIcon;
    private ImageView screenshotButton;
    private ImageView shareButton;
    private ImageView classIntroButton;
    private LinearLayout rightPanel;
    private GuideTip chatGuide;
    private GuideTip clarityGuide;
    private GuideTip helpGuide;
    private GuideTip screenshotGuide;
    private GuideTip scoreGuide;
    private GuideTip signGuide;
    private GuideTip classIntroGuide;
    private FragmentActivity activity;
    /**
     * The outward interface for every action the bar triggers: clarity changes, close, chat
     * switch, more-menu updates and the showing check made before a capture.
     */
    private BarController controlCallback;
    /**
     * Room state read throughout, for ids, room context, lesson index, clarity list and live
     * status. setPlayStatus writes its liveStatus.
     */
    private BarState roomInfo;
    /**
     * Assigned only in applyModeIcon and only for the four room contexts it lists. The help, score
     * and clarity guides read their background resources from it.
     */
    private ClassStyle drawableResolver;

    /**
     * Handles taps on the items built by renderClarityList. The index stored in the view tag
     * selects the entry in roomInfo.clarityList.
     */
    public class ClarityClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ClarityClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51746, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int intValue = ((Integer) view.getTag(R.id.live_media_controller_clarity_clicked_listener_tag)).intValue();
            // RoomCacheDefaults.downloadStatus is the index refreshLayout passes as the
            // highlighted choice, so tapping the already selected item does nothing. Any other
            // index is applied, the bar hides, and the chosen clarity value is logged.
            if (RoomCacheDefaults.downloadStatus != intValue) {
                LegacyTrackLog.trackEvent("KZ_N51_19_2");
                ScreenMediaControllerPlugin.this.controlCallback.setClarity(intValue);
                ScreenMediaControllerPlugin.this.hideControls();
                ActionLogger.logEvent("YK_N141_18_2", new String[]{"videoTest", "" + ScreenMediaControllerPlugin.this.roomInfo.clarityList.get(intValue).clarity, "lessonID", "" + ScreenMediaControllerPlugin.this.roomInfo.lessonId});
            }
        }
    }

    /**
     * One instance is bound to all ten bar buttons in bindClickListeners and dispatches on the
     * view id.
     */
    public class BarClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        BarClickListener() {
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51755, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int id = view.getId();
            // the back views have no action here
            if (id != R.id.mediacontroller_back_bar && id != R.id.new_media_controller_back_icon) {
                // The bar hides before the more menu opens. The pending auto-hide message is then
                // cleared; hideControls has already removed it, so this line matters only when the
                // bar was not showing.
                if (id == R.id.mediacontroller_top_bar_hide) {
                    LegacyTrackLog.trackEvent("KZ_N51_13_2");
                    ScreenMediaControllerPlugin.this.hideControls();
                    ScreenMediaControllerPlugin.this.barController.showMoreMenu();
                    ScreenMediaControllerPlugin.this.hideHandler.removeMessages(101);
                } else if (id == R.id.mediacontroller_top_bar_help) {
                    if (ScreenMediaControllerPlugin.this.helpGuide != null && ScreenMediaControllerPlugin.this.helpGuide.isShowing()) {
                        ScreenMediaControllerPlugin.this.helpGuide.dismiss();
                    }
                    LegacyTrackLog.trackEvent("KZ_N51_9_2");
                    // showSharePanel hides the controls itself, then loads the recommendation
                    // content for this course and lesson.
                    ScreenMediaControllerPlugin.this.showSharePanel();
                } else if (id == R.id.mediacontroller_top_bar_share_chat) {
                    ScreenMediaControllerPlugin.this.controlCallback.onShareChatClick();
                } else if (id == R.id.mediacontroller_top_bar_screenshot) {
                    LegacyTrackLog.trackEvent("KZ_N51_20_2");
                    // captureMode is set before the capture is requested, because handleScreenshot
                    // reads it when the bitmap comes back.
                    ScreenMediaControllerPlugin.this.captureMode = ScreenMediaControllerPlugin.MODE_SCREENSHOT;
                    ActionLogger.logEvent("LIVE_NEW_SCREENSHOT_CLICKED", new String[]{"lesson_id", "" + ScreenMediaControllerPlugin.this.roomInfo.lessonId});
                    ScreenMediaControllerPlugin.this.hideControls();
                    // Calls onScreenshotClicked through the static accessor, which shows a hint
                    // toast instead of capturing when controlCallback reports the stream is not
                    // showing.
                    ScreenMediaControllerPlugin.access$7900(ScreenMediaControllerPlugin.this);
                } else if (id == R.id.mediacontroller_top_bar_quality) {
                    ActionLogger.logEvent("LIVE_CHAT_SWITCH_CLICKED", new String[]{"lesson_id", "" + ScreenMediaControllerPlugin.this.roomInfo.lessonId});
                    if (ScreenMediaControllerPlugin.this.chatGuide != null && ScreenMediaControllerPlugin.this.chatGuide.isShowing()) {
                        ScreenMediaControllerPlugin.this.chatGuide.dismiss();
                    }
                    // When currentClarity is not 1, the first icon is always set. When it is 1,
                    // the icon alternates. Example: clarityToggled false gives the second drawable
                    // and turns the flag true; the next click gives the first drawable and turns
                    // it back to false.
                    if (ScreenMediaControllerPlugin.this.roomInfo.currentClarity != 1) {
                        Drawable drawable = ScreenMediaControllerPlugin.this.activity.getResources().getDrawable(2131233552);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ScreenMediaControllerPlugin.this.clarityText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        if (ScreenMediaControllerPlugin.this.clarityToggled) {
                            Drawable drawable = ScreenMediaControllerPlugin.this.activity.getResources().getDrawable(2131233552);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ScreenMediaControllerPlugin.this.clarityText.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            Drawable drawable = ScreenMediaControllerPlugin.this.activity.getResources().getDrawable(2131233551);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ScreenMediaControllerPlugin.this.clarityText.setCompoundDrawables(null, null, drawable, null);
                        }
                        ScreenMediaControllerPlugin plugin = ScreenMediaControllerPlugin.this;
                        plugin.clarityToggled = !plugin.clarityToggled;
                    }
                    // After the callback the auto-hide timer is restarted, so the bar stays up
                    // five more seconds from this tap.
                    ScreenMediaControllerPlugin.this.controlCallback.onChatSwitch(view);
                    if (ScreenMediaControllerPlugin.this.hideHandler != null) {
                        ScreenMediaControllerPlugin.this.hideHandler.removeMessages(101);
                        ScreenMediaControllerPlugin.this.hideHandler.sendEmptyMessageDelayed(101, 5000L);
                    }
                } else if (id == R.id.new_media_controller_close) {
                    LegacyTrackLog.trackEvent("KZ_N51_6_2");
                    ScreenMediaControllerPlugin.this.controlCallback.onClose();
                } else if (id == R.id.mediacontroller_top_bar_share) {
                    EventTracker2.track(EventType.SHARE_CLICK, new String[]{"courseID", "" + ScreenMediaControllerPlugin.this.roomInfo.duration, "lessonID", "" + ScreenMediaControllerPlugin.this.roomInfo.lessonId, "liveRoomstate", "" + ScreenMediaControllerPlugin.this.roomInfo.liveRoomState});
                    ScreenMediaControllerPlugin.this.hideControls();
                    ScreenMediaControllerPlugin.this.captureMode = ScreenMediaControllerPlugin.MODE_SHARE;
                    // The sender is created on demand so it exists before isAvailable and
                    // requestCapture are called below.
                    ScreenMediaControllerPlugin.this.ensureScreenshotSender();
                    // The timer is restarted after hideControls has cleared it. Because
                    // panelShowing is now false, the hideControls triggered when it fires returns
                    // early.
                    if (ScreenMediaControllerPlugin.this.hideHandler != null) {
                        ScreenMediaControllerPlugin.this.hideHandler.removeMessages(101);
                        ScreenMediaControllerPlugin.this.hideHandler.sendEmptyMessageDelayed(101, 5000L);
                    }
                    // A capture is requested only while the sender reports itself available.
                    // Otherwise the click ends after hiding the bar. The share button is passed as
                    // the view the capture is tied to.
                    if (ScreenMediaControllerPlugin.this.screenshotSender.isAvailable()) {
                        if (!ScreenMediaControllerPlugin.this.controlCallback.isShowing()) {
                            ToastUtil.showToast(2131821223);
                        } else {
                            ScreenMediaControllerPlugin.this.screenshotSender.requestCapture(ScreenMediaControllerPlugin.this.roomInfo.lessonId, ScreenMediaControllerPlugin.this.shareButton, ScreenshotSender.DEFAULT_SOURCE);
                        }
                    }
                } else if (id == R.id.mediacontroller_top_bar_class_intro) {
                    // Opens the course-intro dialog through the static accessor, and then logs the
                    // click with the live room id and room mode looked up for this course and
                    // lesson.
                    ScreenMediaControllerPlugin.access$8600(ScreenMediaControllerPlugin.this);
                    EventTracker2.track(EventType.CLASS_INTRO_CLICK, new String[]{"courseID", "" + ScreenMediaControllerPlugin.this.roomInfo.duration, "lessonID", "" + ScreenMediaControllerPlugin.this.roomInfo.lessonId, "liveRoomId", "" + RoomData.getLiveRoomId(ScreenMediaControllerPlugin.this.roomInfo.duration, ScreenMediaControllerPlugin.this.roomInfo.lessonId), "roomMode", "" + RoomData.getCurrentRoomMode(ScreenMediaControllerPlugin.this.roomInfo.duration, ScreenMediaControllerPlugin.this.roomInfo.lessonId)});
                }
            }
        }
    }

    /**
     * Static accessor that lets the inner listener reach the private onScreenshotClicked. It is
     * patchable like the instance methods.
     */
    static /* synthetic */ void access$7900(ScreenMediaControllerPlugin plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 51743, new Class[]{ScreenMediaControllerPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        plugin.onScreenshotClicked();
    }

    /**
     * Static accessor that lets the inner listener reach the private showLessonRecommend.
     */
    static /* synthetic */ void access$8600(ScreenMediaControllerPlugin plugin) {
        if (PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 51744, new Class[]{ScreenMediaControllerPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        plugin.showLessonRecommend();
    }

    /**
     * The activity must be a LiveBaseActivity, because the superclass constructor casts it. Views
     * are built and hidden by init before the hide task is registered. The task holds only a weak
     * reference, so the registry does not keep this plugin alive.
     */
    public ScreenMediaControllerPlugin(FragmentActivity activity, BarState barState, BarController controlCallback) {
        super((LiveBaseActivity) activity);
        this.activity = activity;
        this.controlCallback = controlCallback;
        this.roomInfo = barState;
        init();
        TaskRegistry.getInstance().register(new MediaControllerHideTask(new WeakReference(this)));
    }

    /**
     * Builds any missing views and helpers, then hides the optional buttons. panelShowing stays
     * false, so the first showControls does the full show.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initControllers();
        setControlsVisible(false);
    }

    /**
     * Order matters: the views must exist before the helpers, since ScoreCounter takes a TextView
     * from rootView. The helpers and presenters each return early when already built.
     */
    private void initControllers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initViews();
        initScreenshotHelpers();
        initPresenters();
    }

    /**
     * Returns at once when the layout is already attached, so repeated calls from showControls and
     * refreshAll do not inflate a second copy. After release nulls both fields, the next call
     * inflates and attaches a fresh layout.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.contentView != null && this.rootView != null) {
            return;
        }
        // The bar is added as a child of the activity's view with this fixed id, on top of what is
        // already there. getViewIndex later reports its position among those children.
        this.contentView = (ViewGroup) this.activity.findViewById(16908290);
        this.rootView = View.inflate(this.activity, R.layout.new_media_controller, null);
        this.contentView.addView(this.rootView);
        this.topBar = this.rootView.findViewById(R.id.mediacontroller_top_bar);
        this.topBar.setVisibility(View.VISIBLE);
        this.backButton = this.rootView.findViewById(R.id.mediacontroller_back_bar);
        this.closeButton = this.rootView.findViewById(R.id.new_media_controller_close);
        this.titleText = (TextView) this.rootView.findViewById(R.id.mediacontroller_title_bar);
        this.hideButton = this.rootView.findViewById(R.id.mediacontroller_top_bar_hide);
        this.helpButton = this.rootView.findViewById(R.id.mediacontroller_top_bar_help);
        this.previewIcon = (ImageView) this.rootView.findViewById(R.id.mediacontroller_preview_icon);
        this.backIcon = this.rootView.findViewById(R.id.new_media_controller_back_icon);
        this.scoreText = (TextView) this.rootView.findViewById(R.id.mediacontroller_score_text);
        this.scoreIcon = (ImageView) this.rootView.findViewById(R.id.mediacontroller_score_icon);
        this.chatButton = this.rootView.findViewById(R.id.mediacontroller_top_bar_share_chat);
        this.clarityText = (TextView) this.rootView.findViewById(R.id.mediacontroller_top_bar_quality);
        this.clarityContainer = (LinearLayout) this.rootView.findViewById(R.id.new_media_controller_clarity_container);
        this.recordIcon = (ImageView) this.rootView.findViewById(R.id.mediacontroller_back_record);
        this.screenshotButton = (ImageView) this.rootView.findViewById(R.id.mediacontroller_top_bar_screenshot);
        this.shareButton = (ImageView) this.rootView.findViewById(R.id.mediacontroller_top_bar_share);
        this.classIntroButton = (ImageView) this.rootView.findViewById(R.id.mediacontroller_top_bar_class_intro);
        this.rightPanel = (LinearLayout) this.rootView.findViewById(R.id.new_media_controller_right_panel);
        // Listeners are bound only after every button field is assigned, because
        // bindClickListeners dereferences all of them.
        bindClickListeners();
        refreshScore();
        applyModeIcon();
    }

    /**
     * Picks the style object for the room context and sets the score icon from it. Unlisted
     * contexts leave drawableResolver and the icon unchanged.
     */
    private void applyModeIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (this.roomInfo.roomContext) {
            case LIVE_LESSON:
            case PLAY_BACK:
                this.drawableResolver = new LiveLessonStyle();
                this.scoreIcon.setImageResource(this.drawableResolver.getScoreIconRes());
                return;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                this.drawableResolver = new MathLiveStyle();
                this.scoreIcon.setImageResource(this.drawableResolver.getScoreIconRes());
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds the clarity picker as rows of two 48dp items. Example: five items create rows at i
     * = 0, 2 and 4, holding (0,1), (2,3) and (4); rows after the first get a 15dp top margin.
     * selectClarity must index an existing item, since list.get throws for an empty list or an
     * index out of range.
     */
    public void renderClarityList(List<Courselessoncontent.ClarityCdnListItem> clarityCdnListItems, FragmentActivity fragmentActivity, int selectClarity) {
        if (PatchProxy.proxy(new Object[]{clarityCdnListItems, fragmentActivity, new Integer(selectClarity)}, this, changeQuickRedirect, false, 51704, new Class[]{List.class, FragmentActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.clarityContainer.removeAllViews();
        LinearLayout row = new LinearLayout(fragmentActivity);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < clarityCdnListItems.size(); i++) {
            TextView item = new TextView(fragmentActivity);
            item.setTextSize(12.0f);
            item.setText(clarityCdnListItems.get(i).title);
            item.setTextColor(fragmentActivity.getResources().getColor(R.color.live_class_text_color));
            item.setTag(R.id.live_media_controller_clarity_clicked_listener_tag, Integer.valueOf(i));
            item.setOnClickListener(this.clarityClickListener);
            item.setIncludeFontPadding(false);
            item.setGravity(Gravity.CENTER);
            list.add(item);
            // two items per row
            if (i % 2 == 0) {
                row = new LinearLayout(fragmentActivity);
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (i / 2 >= 1) {
                    rowParam.setMargins(0, DensityUtil.dp2px(15.0f), 0, 0);
                }
                this.clarityContainer.addView(row, rowParam);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = DensityUtil.dp2px(48.0f);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            row.addView(item, params);
        }
        // Only the selected item is recoloured; every other item keeps the colour set in the loop.
        list.get(selectClarity).setTextColor(Color.parseColor("#4CC65F"));
    }

    /**
     * The clarity picker shows only when liveStatus is 1 and currentClarity is not 1; otherwise it
     * is gone. The right panel margin grows by how far getCurrentClarity falls short of the screen
     * width. Example: screen 1920 and value 1600 give a margin of 320 plus 20dp. A zero value or a
     * non-positive difference leaves the margin untouched.
     */
    public void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.roomInfo.liveStatus == 1 && this.roomInfo.currentClarity != 1) {
            renderClarityList(this.roomInfo.clarityList, this.activity, RoomCacheDefaults.downloadStatus);
            this.clarityContainer.setVisibility(View.VISIBLE);
        } else {
            this.clarityContainer.setVisibility(View.GONE);
        }
        if (this.controlCallback.getCurrentClarity() != 0) {
            RelativeLayout.LayoutParams rightPanelParams = (RelativeLayout.LayoutParams) this.rightPanel.getLayoutParams();
            int differ = DensityUtil.getScreenWidth() - this.controlCallback.getCurrentClarity();
            if (differ > 0) {
                rightPanelParams.setMargins(0, 0, differ + DensityUtil.dp2px(20.0f), 0);
            }
        }
    }

    /**
     * Shows the score only when the room's score switch is on and the cached count is
     * non-negative, with the text written as "+N". The title and the hide button are updated in
     * either case.
     */
    private void refreshScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isScoreOpen = ClassSwitchHelper.isSwitchOn(this.roomInfo.duration, this.roomInfo.lessonId, SwitchKey.SCORE_PERMISSION);
        this.titleText.setText(this.roomInfo.lessonTitle);
        if (isScoreOpen && RoomCacheDefaults.cacheVersion >= 0) {
            this.scoreText.setVisibility(View.VISIBLE);
            this.scoreIcon.setVisibility(View.VISIBLE);
            this.scoreText.setText("+" + RoomCacheDefaults.cacheVersion);
            LegacyLogger.logError("nmediamanager score show " + RoomCacheDefaults.cacheVersion);
        } else {
            this.scoreText.setVisibility(View.GONE);
            this.scoreIcon.setVisibility(View.GONE);
            LegacyLogger.logError("nmediamanager score gone ");
        }
        this.hideButton.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter is not read; the chat button is hidden whenever this is called, and the call
     * is skipped while views are not yet built.
     */
    public void hideChatButton(boolean isCompetition) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCompetition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51707, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = this.chatButton;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BarClickListener listener = new BarClickListener();
        this.backButton.setOnClickListener(listener);
        this.closeButton.setOnClickListener(listener);
        this.hideButton.setOnClickListener(listener);
        this.helpButton.setOnClickListener(listener);
        this.backIcon.setOnClickListener(listener);
        this.chatButton.setOnClickListener(listener);
        this.clarityText.setOnClickListener(listener);
        this.screenshotButton.setOnClickListener(listener);
        this.shareButton.setOnClickListener(listener);
        this.classIntroButton.setOnClickListener(listener);
    }

    /**
     * Both helpers are created together, and are skipped only when both already exist. After
     * release both are null, so both are rebuilt.
     */
    private void initScreenshotHelpers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.scoreCounter != null && this.barController != null) {
            return;
        }
        // The score TextView is looked up from rootView, so initViews must have run first.
        this.scoreCounter = new ScoreCounter(this.activity, (TextView) this.rootView.findViewById(R.id.mediacontroller_screenshot_score), this.roomInfo.courseId, this.roomInfo.coverUrl);
        this.barController = new MoreMenuManager(this.activity, this.roomInfo, new BarCallback());
    }

    /**
     * A fresh HideHandler is created on the calling thread's looper. showControls calls
     * initControllers first, so the handler exists again after release before it is used.
     */
    private void initPresenters() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mediaBarView != null && this.hideHandler != null) {
            return;
        }
        this.mediaBarView = new MediaBarView(this.activity);
        this.hideHandler = new HideHandler(this);
    }

    /**
     * Only the back, preview, record, screenshot, share and class-intro views change here; the
     * title, close, hide, help, chat and clarity views keep their state. The share button can show
     * only when lessonIndex is 1, and the class-intro button only when the room's intro switch is
     * on.
     */
    private void setControlsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51711, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.previewIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.recordIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.screenshotButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (this.roomInfo.lessonIndex == 1) {
            this.shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.shareButton.setVisibility(View.GONE);
        }
        if (hasClassIntro()) {
            this.classIntroButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.classIntroButton.setVisibility(View.GONE);
        }
    }

    private boolean hasClassIntro() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51712, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The intro button is enabled only when the switch value is exactly 1.
        return ClassSwitchHelper.getSwitchValue(this.roomInfo.duration, this.roomInfo.lessonId, SwitchKey.COURSEINTROSWITCH) == 1;
    }

    /**
     * Reads the intro switch as a CourseIntroConfig and returns its url. It returns an empty
     * string when the switch has no wrapper or no data.
     */
    private String getCourseIntroUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51713, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        ClassRoomData.ResponseWrapper wrapper = ClassSwitchHelper.getSwitchValue(this.roomInfo.duration, this.roomInfo.lessonId, SwitchKey.COURSEINTROSWITCH, new TypeToken<CourseIntroConfig>() {
        }.getType());
        if (wrapper != null && wrapper.data != null) {
            return ((CourseIntroConfig) wrapper.data).url;
        }
        return "";
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        release();
    }

    /**
     * Safe to call before any dialog exists, since the dialog is created only on the first intro
     * click.
     */
    public void dismissRecommendDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LessonRecommendDialog lessonRecommendDialog = this.recommendDialog;
        if (lessonRecommendDialog != null) {
            lessonRecommendDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, so the URL read at that moment stays in it; later shows only call
     * reloadUrl. Each show registers another dismiss task, which holds the dialog weakly. The bar
     * hides last.
     */
    private void showLessonRecommend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.recommendDialog == null) {
            this.recommendDialog = new LessonRecommendDialog(this.activity, getCourseIntroUrl());
        }
        this.recommendDialog.show();
        this.recommendDialog.reloadUrl();
        TaskRegistry.getInstance().register(new LessonRecommendDismissTask(new WeakReference(this.recommendDialog)));
        hideControls();
    }

    /**
     * Rebuilds whatever release removed, refreshes title and score, and then has the more-menu
     * manager sync with the screen orientation. barController is non-null here because
     * initControllers has just run.
     */
    public void refreshAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initControllers();
        refreshScore();
        this.barController.syncScreenOrientation();
    }

    public void dismissScreenshotGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.screenshotGuide != null && this.screenshotGuide.isShowing()) {
            this.screenshotGuide.dismiss();
        }
    }

    /**
     * Chooses by panelShowing alone, so a tap while the bar is up hides it and a tap while it is
     * hidden shows it.
     */
    public void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.panelShowing) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Calling this while the bar is already up only restarts the five-second timer. Example: two
     * calls two seconds apart keep the bar until five seconds after the second call. A full show
     * also starts the score counter, turns eye protection off and offers the one-time guides.
     */
    public void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initControllers();
        // restart the auto-hide timer
        this.hideHandler.removeMessages(101);
        this.hideHandler.sendEmptyMessageDelayed(101, 5000L);
        if (this.panelShowing) {
            return;
        }
        this.panelShowing = true;
        this.mediaBarView.show(true, this.rootView);
        this.mediaBarView.setVisible(true);
        setControlsVisible(true);
        this.scoreCounter.start();
        MoreMenuManager moreMenuManager = this.barController;
        if (moreMenuManager != null) {
            moreMenuManager.setEyeProtect(false);
        }
        // The score guide is anchored to scoreText, so it is offered only when refreshScore has
        // made that text visible.
        if (this.scoreText != null && this.scoreText.getVisibility() == View.VISIBLE) {
            showScoreGuide();
        }
        showSignGuide();
        showClassIntroGuide();
        showHelpGuide();
        // refreshLayout runs before the clarity check below, because it decides whether
        // clarityContainer is visible. The clarity guide is only offered when that container is
        // shown.
        refreshLayout();
        LinearLayout linearLayout = this.clarityContainer;
        if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
            showClarityGuide();
        }
        BarController barController = this.controlCallback;
        if (barController != null) {
            barController.openMoreMenu();
        }
    }

    /**
     * Hides the bar and also closes the more menu, which hideControls alone leaves open.
     */
    public void pauseControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideControls();
        MoreMenuManager moreMenuManager = this.barController;
        if (moreMenuManager != null) {
            moreMenuManager.dismissMoreMenu();
        }
    }

    /**
     * Returns without changing panelShowing when the bar is not up, or when the top bar, score
     * counter or bar view is missing. That is the state after release. Otherwise it clears the
     * pending timer, stops the counter, turns eye protection on and closes every guide tip that is
     * open.
     */
    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.panelShowing) {
            return;
        }
        if (this.topBar == null || this.scoreCounter == null) {
            return;
        }
        if (this.mediaBarView == null) {
            return;
        }
        if (this.hideHandler != null) {
            this.hideHandler.removeMessages(101);
        }
        this.panelShowing = false;
        this.mediaBarView.hide(true);
        setControlsVisible(false);
        this.scoreCounter.stop();
        MoreMenuManager moreMenuManager = this.barController;
        if (moreMenuManager != null) {
            moreMenuManager.setEyeProtect(true);
        }
        GuideTip guideTip = this.chatGuide;
        if (guideTip != null && guideTip.isShowing()) {
            this.chatGuide.dismiss();
        }
        GuideTip guideTip2 = this.helpGuide;
        if (guideTip2 != null && guideTip2.isShowing()) {
            this.helpGuide.dismiss();
        }
        GuideTip guideTip3 = this.scoreGuide;
        if (guideTip3 != null && guideTip3.isShowing()) {
            this.scoreGuide.dismiss();
        }
        GuideTip guideTip4 = this.screenshotGuide;
        if (guideTip4 != null && guideTip4.isShowing()) {
            this.screenshotGuide.dismiss();
        }
        GuideTip guideTip5 = this.signGuide;
        if (guideTip5 != null && guideTip5.isShowing()) {
            this.signGuide.dismiss();
        }
        GuideTip guideTip6 = this.classIntroGuide;
        if (guideTip6 != null && guideTip6.isShowing()) {
            this.classIntroGuide.dismiss();
        }
        GuideTip guideTip7 = this.clarityGuide;
        if (guideTip7 != null && guideTip7.isShowing()) {
            this.clarityGuide.dismiss();
        }
        BarController barController = this.controlCallback;
        if (barController != null) {
            barController.updateMoreMenu();
        }
    }

    /**
     * Returns the position of the bar's root among its parent's children, or -1 once release has
     * detached and nulled it.
     */
    public int getViewIndex() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51724, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.rootView != null && this.rootView.getParent() != null) {
            return ((ViewGroup) this.rootView.getParent()).indexOfChild(this.rootView);
        }
        return -1;
    }

    /**
     * Reports the more-menu manager's eye-protect flag. Because hideControls turns it on and
     * showControls turns it off, it reads true after the bar was last hidden. It reads false after
     * release.
     */
    public boolean isBarActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51725, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.barController != null && this.barController.isEyeProtectOn();
    }

    /**
     * The sender is ensured on the calling thread, and the send is then posted to the main looper
     * so it runs on the UI thread. The share button is the anchor and 4000 milliseconds is passed
     * with the bitmap.
     */
    public void sendScreenshot(final Bitmap bitmap, final long time) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Long(time)}, this, changeQuickRedirect, false, 51726, new Class[]{Bitmap.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ensureScreenshotSender();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51745, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ScreenMediaControllerPlugin.this.screenshotSender.send(bitmap, ScreenMediaControllerPlugin.this.activity, ScreenMediaControllerPlugin.this.shareButton, 4000L, time, ScreenMediaControllerPlugin.this.roomInfo.lessonId, ScreenshotSender.DEFAULT_SOURCE);
            }
        });
    }

    /**
     * The branch depends on the last capture click. Example: after the share button, captureMode
     * is MODE_SHARE and the bitmap is sent; after the screenshot button it is saved to the device.
     */
    public void handleScreenshot(Bitmap bitmap, long timestamp) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Long(timestamp)}, this, changeQuickRedirect, false, 51727, new Class[]{Bitmap.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.captureMode == MODE_SHARE) {
            sendScreenshot(bitmap, timestamp);
        } else {
            LiveHelper.saveScreenshot(this.activity, bitmap, true);
        }
    }

    /**
     * The controller is created once with RecommendCallback and reloaded on every call. The style
     * is applied right away only when the controller is already ready after load.
     */
    public void showSharePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideControls();
        if (this.recommendController == null) {
            this.recommendController = new RecommendController();
            this.recommendController.init(this.activity, new RecommendCallback());
        }
        this.recommendController.load(this.roomInfo.duration, this.roomInfo.lessonId);
        if (this.recommendController.isReady()) {
            applyRecommendMode();
        }
    }

    /**
     * Maps the room context to a style exactly as applyModeIcon does. Unlisted contexts leave the
     * controller's mode as it was.
     */
    public void applyRecommendMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (this.roomInfo.roomContext) {
            case LIVE_LESSON:
            case PLAY_BACK:
                this.recommendController.setMode(new LiveLessonStyle());
                return;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                this.recommendController.setMode(new MathLiveStyle());
                return;
            default:
                return;
        }
    }

    /**
     * Nulls the field after release so the next showSharePanel builds and initialises a fresh
     * controller.
     */
    public void releaseRecommend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.recommendController != null) {
            this.recommendController.release();
            this.recommendController = null;
        }
    }

    /**
     * The receipt is logged even when versionId is 0. A zero leaves both the cached count and the
     * shown text unchanged. Other values are cached in RoomCacheDefaults, where refreshScore reads
     * them when the views are rebuilt.
     */
    public void showScore(int versionId) {
        if (PatchProxy.proxy(new Object[]{new Integer(versionId)}, this, changeQuickRedirect, false, 51731, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ActionLogger.logEvent("LIVE_LCS_RECEIVE", new String[]{"signNo", "31027", "sign", "SIGN_NO_NOTIFY_RANK_SHOW_TOAST", "lesson", "" + this.roomInfo.lessonId});
        if (versionId == 0) {
            return;
        }
        RoomCacheDefaults.cacheVersion = versionId;
        this.scoreText.setText("+" + versionId);
    }

    /**
     * No capture is requested while controlCallback reports the stream is not showing; a hint
     * toast is shown instead. Otherwise the sender is ensured and asked to capture, anchored to
     * the screenshot button.
     */
    private void onScreenshotClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ActionLogger.logEvent("LIVE_LESSON_SCREEN_SHOT_CLICKED", new String[]{"lesson_id", "" + this.roomInfo.lessonId});
        if (!this.controlCallback.isShowing()) {
            ToastUtil.showToast(R.string.live_media_controller_screenshot_hint);
        } else {
            ensureScreenshotSender();
            this.screenshotSender.requestCapture(this.roomInfo.lessonId, this.screenshotButton, ScreenshotSender.DEFAULT_SOURCE);
        }
    }

    /**
     * The sender is created lazily and kept for the plugin's life. release calls its release but
     * does not null the field, so this does not rebuild it afterwards.
     */
    private void ensureScreenshotSender() {
        if (this.screenshotSender == null) {
            this.screenshotSender = new ScreenshotSender(new ControlsHideCallback());
        }
    }

    /**
     * Each guide shows at most once: the preference flag is written right after the tip is shown.
     * This one also needs the share button to be visible, so it is skipped for lessons whose
     * lessonIndex is not 1.
     */
    private void showSignGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_NEW_SIGN_GUIDE) && this.shareButton.getVisibility() == View.VISIBLE) {
            this.signGuide = new GuideTip();
            View view = LayoutInflater.from(this.activity).inflate(R.layout.new_guide_tips_sign, (ViewGroup) null);
            this.signGuide.show(this.activity, this.shareButton, GuideTip.POSITION_BOTTOM, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_NEW_SIGN_GUIDE, true);
        }
    }

    private void showClassIntroGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped while the intro switch keeps the class-intro button hidden. In that case the
        // flag stays unset, so the tip can still appear on a later show.
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE) && this.classIntroButton.getVisibility() == View.VISIBLE) {
            this.classIntroGuide = new GuideTip();
            View view = LayoutInflater.from(this.activity).inflate(R.layout.new_guide_tips_class_intro, (ViewGroup) null);
            this.classIntroGuide.show(this.activity, this.classIntroButton, GuideTip.POSITION_BOTTOM, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE, true);
        }
    }

    private void showHelpGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the sign and intro guides, this one has no visibility check on its anchor. It
        // reads its background from drawableResolver.
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_HELP_GUIDE)) {
            this.helpGuide = new GuideTip();
            View view = LayoutInflater.from(this.activity).inflate(R.layout.new_guide_tips_help, (ViewGroup) null);
            view.findViewById(R.id.guide_tips_image).setBackgroundResource(this.drawableResolver.getHelpGuideBgRes());
            this.helpGuide.show(this.activity, this.helpButton, GuideTip.POSITION_START, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_HELP_GUIDE, true);
        }
    }

    private void showScoreGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from showControls only when scoreText is visible. The tip is anchored above the
        // score text.
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_SCORE_GUIDE)) {
            this.scoreGuide = new GuideTip();
            View view = LayoutInflater.from(this.activity).inflate(R.layout.new_guide_tips_score, (ViewGroup) null);
            view.findViewById(R.id.guide_tips_image).setBackgroundResource(this.drawableResolver.getScoreGuideBgRes());
            this.scoreGuide.show(this.activity, this.scoreText, GuideTip.POSITION_TOP, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_SCORE_GUIDE, true);
        }
    }

    private void showClarityGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from showControls only when the clarity picker is visible. The first showing is
        // also logged as an event.
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_CHANGE_CLARITY_TIPS)) {
            this.clarityGuide = new GuideTip();
            View view = LayoutInflater.from(this.activity).inflate(R.layout.new_guide_tips_clarity, (ViewGroup) null);
            view.findViewById(R.id.guide_tips_image).setBackgroundResource(this.drawableResolver.getClarityGuideBgRes());
            this.clarityGuide.show(this.activity, this.clarityContainer, GuideTip.POSITION_END, view);
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_CHANGE_CLARITY_TIPS, true);
            ActionLogger.logEvent("YK_N141_11_1");
        }
    }

    /**
     * Every step checks for null, so calling it twice is harmless. The root view is detached and
     * both view fields are nulled, pending timer messages are dropped, and each helper is
     * released. After this, hideControls returns early and showControls or refreshAll rebuild the
     * bar.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup viewGroup = this.contentView;
        if (viewGroup != null) {
            View view = this.rootView;
            if (view != null) {
                viewGroup.removeView(view);
                this.rootView = null;
                this.contentView = null;
            }
        }
        HideHandler handler = this.hideHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.hideHandler = null;
        ScoreCounter counter = this.scoreCounter;
        if (counter != null) {
            counter.release();
            this.scoreCounter = null;
        }
        MoreMenuManager moreMenuManager = this.barController;
        if (moreMenuManager != null) {
            moreMenuManager.release();
            this.barController = null;
        }
        ScreenshotSender sender = this.screenshotSender;
        if (sender != null) {
            sender.release();
        }
        releaseRecommend();
    }

    /**
     * Relays more-menu events: a clarity choice goes straight to setClarity, and dismissing the
     * menu asks controlCallback to show again.
     */
    public class BarCallback implements MoreMenuManager.MoreMenuCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BarCallback() {
        }

        @Override // com.dradenor.yike.screen.plugin.bar.model.more.MoreMenuManager.MoreMenuCallback
        public void onClaritySelected(int index) {
            if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 51753, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.controlCallback.setClarity(index);
        }

        @Override // com.dradenor.yike.screen.plugin.bar.model.more.MoreMenuManager.MoreMenuCallback
        public void onMenuDismiss() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51754, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.controlCallback.show();
        }
    }

    /**
     * onStateChanged calls setEnabled(false) whatever value of showing it receives. The other two
     * methods forward reset and more-menu dismissal to controlCallback.
     */
    public class RecommendCallback implements RecommendController.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RecommendCallback() {
        }

        @Override // com.syronix.airclass.live.plugin.controller.helper.RecommendController.Callback
        public void onStateChanged(boolean showing) {
            if (PatchProxy.proxy(new Object[]{new Byte(showing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51747, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.controlCallback.setEnabled(false);
        }

        @Override // com.syronix.airclass.live.plugin.controller.helper.RecommendController.Callback
        public void onReset() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51748, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.controlCallback.reset();
        }

        @Override // com.syronix.airclass.live.plugin.controller.helper.RecommendController.Callback
        public void onDismissMenu() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51749, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.controlCallback.dismissMoreMenu();
        }
    }

    /**
     * The screenshot sender calls onDone to hide the bar.
     */
    public class ControlsHideCallback implements ScreenshotSender.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ControlsHideCallback() {
        }

        @Override // com.syronix.airclass.live.plugin.controller.helper.screenshot.ScreenshotSender.Callback
        public void onDone() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51750, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin.this.hideControls();
        }
    }

    /**
     * The plugin is held weakly so queued messages do not keep it alive. A message that arrives
     * after the plugin is collected is dropped.
     */
    public static class HideHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ScreenMediaControllerPlugin> pluginRef;

        HideHandler(ScreenMediaControllerPlugin plugin) {
            this.pluginRef = new WeakReference<>(plugin);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 51751, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            ScreenMediaControllerPlugin plugin = this.pluginRef.get();
            if (plugin == null) {
                return;
            }
            // 101: auto-hide timeout
            if (msg.what == 101) {
                plugin.hideControls();
            }
        }
    }

    /**
     * Forwards the index to the more-menu manager. Calls made before init or after release are
     * ignored.
     */
    public void setRecommendState(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 51742, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.barController != null) {
            this.barController.selectClarity(index);
        }
    }

    public boolean isPanelShowing() {
        return this.panelShowing;
    }

    /** Starts the bar: it shows, then hides itself after the usual delay. */
    public void start() {
        showControls();
    }

    /**
     * Same as showControls, which also restarts the auto-hide timer.
     */
    public void showSelf() {
        showControls();
    }

    public void hideSelf() {
        hideControls();
    }

    /**
     * Rebuilds any released parts and refreshes the score through refreshAll.
     */
    public void refreshAttr() {
        refreshAll();
    }

    /** The bar's mode (split or full screen), as the room set it. */
    public int getScreenMode() {
        return roomInfo.barMode;
    }

    /** Whether the bar (the room's bottom controls) is up. */
    public boolean isVideoShowing() {
        return panelShowing;
    }

    /**
     * True when the more-menu manager has eye protection on; see isBarActive.
     */
    public boolean isEyeShow() {
        return isBarActive();
    }

    /** A tap on the room (its stream or chat area, ScreenLiveUiPlugin's onClose): the bar shows or hides. */
    public void onChatClose() {
        toggleControls();
    }

    /**
     * Hides the bar without closing the more menu.
     */
    public void onKeyBoardHide() {
        hideControls();
    }

    /**
     * Hides the bar and loads the recommendation content through showSharePanel.
     */
    public void showRecommendFloat() {
        showSharePanel();
    }

    /**
     * The result depends on captureMode as set by the last screenshot or share click.
     */
    public void showScreenShot(Bitmap bitmap, long time) {
        handleScreenshot(bitmap, time);
    }

    /** The stream's play status (1 live); the clarity picker follows it. */
    public void setPlayStatus(int status) {
        // Only stores the value; the clarity picker follows it on the next refreshLayout, which
        // runs on each full showControls.
        roomInfo.liveStatus = status;
    }

    /** Hiding the test entry also closes the pop-up it opened. */
    public void setTestContainerVisibility(boolean visible) {
        // Passing true does nothing; only hiding closes the menu.
        if (!visible) {
            dismissTestPopupWindow();
        }
    }

    /** Closes the test's pop-up (the more menu it opens from). */
    public void dismissTestPopupWindow() {
        // Does nothing before the manager is built or after release.
        if (barController != null) {
            barController.dismissMoreMenu();
        }
    }
}
