/*
 * Renders one course card and wires its taps to page jumps, click statistics and a selection
 * shared through an activity-scoped view model. setData picks one of two binders by section type:
 * the "on_the_air" binder reads the nl* fields and shows the live strip with an enter-room button,
 * while the other binder reads the cl* fields and shows either the banxue strip or the status
 * strip. Both binders use the title helpers, which pad the course name with non-breaking spaces so
 * it starts after the subject and AI labels, and the teacher helper, which refills the flow
 * layout. The constructor inflates the views before it loads strings and the view model, and each
 * bind replaces the card's click listener so taps act on the card bound last.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.TextViewWithIcomoonFont;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.stat.EventStatistics;
import com.dradenor.yike.home.gtc2.GTC2StatKeys;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseSelection;
import com.dradenor.yike.home.gtc2.model.CourseSummaryUtil;
import com.dradenor.yike.home.gtc2.model.TeacherInfo2;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.util.GtcRequestHelper;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is bound again through setData for each card it shows, so every bind sets the
 * visibility of all four state containers and installs fresh click listeners rather than relying
 * on earlier state.
 */
public class MainGTCCardView extends FrameLayout {
    private static final String TAG = "MainGTCCardView";
    /**
     * HTML entity for a non-breaking space; the title helpers repeat it to push the course name
     * past the labels drawn over its start.
     */
    private static final String SPACE_CODE = "&nbsp;";
    /**
     * Static hook handed to every PatchProxy check in this class; the anonymous listeners declare
     * their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M月d日");
    /**
     * These strings are read once in initResource so that binds do not look them up each time.
     */
    private String mLecturerTitle;
    private String mTutorTitle;
    private String mCourseTime007;
    private String mCourseTimeLBP;
    private String mCourseTimeAI;
    private String mCourseTimeOther;
    private String mBanxueCountTime;
    /**
     * Default enter-room text: the live button always uses it, and the banxue button starts from
     * it when the card has no entry info.
     */
    private String enterRoomTxt;

    /**
     * Stays null when the view's context is not a FragmentActivity; every click handler checks for
     * null before posting a selection.
     */
    private MainGTCViewModel mMainGTCViewModel;
    private View mRootView;
    /**
     * Kept after initView so the status strip can inflate one item layout per long status on each
     * bind.
     */
    private LayoutInflater mInflater;
    private TextView mTvSubjectName;//科目名称
    private TextView mTvSubjectAI;//AI 标识
    private TextViewWithIcomoonFont mTvCourseName;//课程名称
    private TextView mTvCourseTime;//课程时间
    /**
     * Refilled by initTeacherData with one teacher view per role.
     */
    private MainGTCFlowLayout mTeacherLayout;
    private View mDivider;

    private ConstraintLayout mLiveView;//今日课程状态
    private TextView mTvLiveDesc;//直播描述
    private TextView mTvEnterRoom;//进入教室
    private ImageView mIvEnterRoom;//进入教室图标

    private ConstraintLayout mUnderwayView;//进行中状态
    private TextView mTvUnderWayDesc;//短状态描述
    private LinearLayout mLlUnderWay;//长状态列表

    private ConstraintLayout mFinishedView;//已结束
    private ConstraintLayout mBanxueView;  // 伴学卡片
    private TextView mTvBanxueDesc; // 伴学顶部描述
    private ImageView mIvBanxueEnterRoom;//伴学的进入课程
    private LinearLayout mLLEnterRoom;
    private TextView mTvBanxueEnterRoom;   // 伴学进入教室

    private CourseCard mCourseInfo; // 由setData更新

    public MainGTCCardView(Context context) {
        this(context, null);
    }

    public MainGTCCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initView creates the child views that setData uses, initResource fills
     * enterRoomTxt and the titles, and initViewModel needs the context that the view was created
     * with.
     */
    public MainGTCCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initResource();
        initViewModel();
    }

    /**
     * Obtains the view model from the hosting activity, so every card in that activity shares one
     * instance and its selection LiveData.
     */
    private void initViewModel() {
        // When PatchProxy reports the call as supported, the method returns before running its own
        // body; the same guard, each with its own number, opens every method and click handler
        // below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getContext() instanceof FragmentActivity) {
            // NewInstanceFactory builds the view model with its no-argument constructor the first
            // time; later calls for the same activity and class return that stored instance.
            mMainGTCViewModel = new ViewModelProvider((FragmentActivity) getContext(), new ViewModelProvider.NewInstanceFactory()).get(MainGTCViewModel.class);
        }
    }

    /**
     * Loads display strings from resources into fields once, at construction time.
     */
    private void initResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mLecturerTitle = getResources().getString(R.string.gtc2_lecture_title);
        this.mTutorTitle = getResources().getString(R.string.gtc2_tutor_title);
        this.mCourseTime007 = getResources().getString(R.string.gtc2_course_time_007);
        this.mCourseTimeLBP = getResources().getString(R.string.gtc2_course_time_lbp);
        this.mCourseTimeAI = getResources().getString(R.string.gtc2_course_time_ai);
        this.mCourseTimeOther = getResources().getString(R.string.gtc2_course_time_other);
        this.enterRoomTxt = getResources().getString(R.string.gtc2_enter_room_txt);
        this.mBanxueCountTime = getResources().getString(R.string.banxue_count_time);
    }

    /**
     * Inflates the card layout into this view, caches the child views, sets the teacher row's
     * position by screen size, and hides all four state containers until a bind shows one.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36802, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root it was given, so mRootView is this view
        // itself and its click listener is the whole card's listener.
        this.mRootView = this.mInflater.inflate(R.layout.gtc2_main_gtc_card_view, (ViewGroup) this, true);
        this.mTvSubjectName = (TextView) this.mRootView.findViewById(R.id.tv_course_subject_name);
        this.mTvSubjectAI = (TextView) this.mRootView.findViewById(R.id.tv_course_subject_ai);
        this.mTvCourseName = (TextViewWithIcomoonFont) this.mRootView.findViewById(R.id.tv_course_name);
        this.mTvCourseTime = (TextView) this.mRootView.findViewById(R.id.tv_course_time);
        this.mTeacherLayout = (MainGTCFlowLayout) this.mRootView.findViewById(R.id.flowlayout);
        this.mDivider = this.mRootView.findViewById(R.id.divider_line);
        // On large screens the teacher row is pinned to the parent's top (topToTop 0 is
        // ConstraintLayout's parent id) with a 104dp margin; the cast requires that row's parent
        // to be a ConstraintLayout.
        if (DensityUtil.isLargeScreen(getContext())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mTeacherLayout.getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.topMargin = DensityUtil.dp2px(104.0f);
            this.mTeacherLayout.setLayoutParams(layoutParams);
        } else {
            // On other screens the row keeps its constraints from the layout and gets a 36dp
            // minimum height, matching the teacher item height used in initTeacherData.
            this.mTeacherLayout.setMinimumHeight(DensityUtil.dp2px(36.0f));
        }

        this.mLiveView = (ConstraintLayout) this.mRootView.findViewById(R.id.cl_live_desc);
        this.mTvLiveDesc = (TextView) this.mRootView.findViewById(R.id.tv_live_desc);
        this.mTvEnterRoom = (TextView) this.mRootView.findViewById(R.id.tv_enter_room);
        this.mIvEnterRoom = (ImageView) this.mRootView.findViewById(R.id.iv_enter_room_icon);
        // The live strip's arrow is loaded once here, while the banxue arrow is loaded again on
        // every banxue bind.
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.zyb_main_gtc_icon_arrow))
                .into(mIvEnterRoom);
        // All four state containers start hidden; each bind makes exactly one of them visible.
        mLiveView.setVisibility(GONE);
        this.mUnderwayView = (ConstraintLayout) this.mRootView.findViewById(R.id.cl_underway_container);
        this.mTvUnderWayDesc = (TextView) mUnderwayView.findViewById(R.id.tv_underway_desc);
        this.mLlUnderWay = (LinearLayout) mUnderwayView.findViewById(R.id.ll_underway_long_status_list);
        mUnderwayView.setVisibility(GONE);
        this.mFinishedView = (ConstraintLayout) this.mRootView.findViewById(R.id.cl_finished_container);
        mFinishedView.setVisibility(GONE);

        this.mBanxueView = (ConstraintLayout) this.mRootView.findViewById(R.id.cl_banxue_container);
        this.mTvBanxueDesc = (TextView) this.mRootView.findViewById(R.id.tv_banxue_desc);
        this.mLLEnterRoom = this.mRootView.findViewById(R.id.ll_enter_banxue_classroom_container);
        this.mIvBanxueEnterRoom = this.mRootView.findViewById(R.id.iv_enter_banxue_room_icon);
        this.mTvBanxueEnterRoom = (TextView) this.mRootView.findViewById(R.id.tv_enter_banxue_classroom);
        mBanxueView.setVisibility(GONE);
    }

    /**
     * Stores the card, then routes it: section type "on_the_air" uses the today binder and nl*
     * data, any other value, including null, uses the list binder and cl* data. itemData must be
     * non-null, since its sectionType is read without a check.
     */
    public void setData(final int position, final CourseCard itemData) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), itemData}, this, changeQuickRedirect, false, 36803, new Class[]{Integer.TYPE, CourseCard.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mCourseInfo = itemData;
        if ("on_the_air".equals(this.mCourseInfo.sectionType)) {
            showTodayCourseListView(position, itemData);
        } else {
            showCourseListView(position, itemData);
        }
    }

    /**
     * Styles and fills the subject label, then rebuilds the course-name text with enough leading
     * spaces to clear the visible labels.
     */
    private void initSubjectAndCourseName(boolean highlighted, int labelType, String subjectName, String courseName) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(highlighted ? (byte) 1 : (byte) 0), Integer.valueOf(labelType), subjectName, courseName}, this, changeQuickRedirect, false, 36804, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only labelType 1 gets the green background; 0 and every other value get the blue one.
        if (labelType == 1) {
            this.mTvSubjectName.setBackgroundResource(R.drawable.zyb_main_gtc_green_label_bg);
        } else {
            this.mTvSubjectName.setBackgroundResource(R.drawable.zyb_main_gtc_blue_label_bg);
        }
        this.mTvSubjectName.setText(subjectName);
        // isEmpty is true for both null and an empty subject; then the label is hidden and the
        // title helpers add no padding because they receive status false.
        boolean isEmpty = TextUtils.isEmpty(subjectName);
        if (isEmpty) {
            this.mTvSubjectName.setVisibility(GONE);
        } else {
            this.mTvSubjectName.setVisibility(VISIBLE);
            this.mTvSubjectName.setText(subjectName);
        }
        // When highlighted, the AI label is shown with whatever text its layout gives it, and its
        // width is added to the padding as well.
        if (highlighted) {
            this.mTvSubjectAI.setVisibility(VISIBLE);
            setAITitleView(this.mTvSubjectAI, this.mTvSubjectName, !isEmpty, this.mTvCourseName, courseName);
        } else {
            this.mTvSubjectAI.setVisibility(GONE);
            setCourseTitleView(this.mTvSubjectName, !isEmpty, this.mTvCourseName, courseName);
        }
    }

    /**
     * Rebuilds the teacher row as two teacher views, the first for the main-teacher role and the
     * second for the assistant role.
     */
    private void initTeacherData(String mainTeacherTitle, String assistTeacherTitle, List<TeacherInfo2> mainTeacherList, List<TeacherInfo2> assistTeacherList) {
        if (PatchProxy.proxy(new Object[]{mainTeacherTitle, assistTeacherTitle, mainTeacherList, assistTeacherList}, this, changeQuickRedirect, false, 36805, new Class[]{String.class, String.class, List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps a rebound card from stacking teacher views from earlier binds.
        mTeacherLayout.removeAllViews();
        // Both children share this one params object: content width, 36dp high, 16dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(36.0f));
        layoutParams.leftMargin = DensityUtil.dp2px(16.0f);
        MainGTCTeacherView mainGTCTeacherView = new MainGTCTeacherView(getContext());
        mainGTCTeacherView.setLayoutParams(layoutParams);
        // The final argument picks the role (1 here, 2 below); both views receive both lists and
        // differ in that argument and in the title they show.
        mainGTCTeacherView.setTeacherInfoData(mainTeacherTitle, mainTeacherList, assistTeacherList, 1);
        mTeacherLayout.addView(mainGTCTeacherView);
        MainGTCTeacherView mainGTCTeacherView2 = new MainGTCTeacherView(getContext());
        mainGTCTeacherView2.setLayoutParams(layoutParams);
        mainGTCTeacherView2.setTeacherInfoData(assistTeacherTitle, mainTeacherList, assistTeacherList, 2);
        mTeacherLayout.addView(mainGTCTeacherView2);
    }

    /**
     * Sends the card's click statistic through GtcRequestHelper.preload; a null or empty URL sends
     * nothing.
     */
    private void clickUpload(String statUrl) {
        if (PatchProxy.proxy(new Object[]{statUrl}, this, changeQuickRedirect, false, 36807, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(statUrl)) {
            return;
        }
        GtcRequestHelper.preload(statUrl);
    }

    /**
     * Binds a card that is not live: title and subtitle from the summary, teachers, then either
     * the banxue strip or the status strip, plus a click listener on the whole card.
     */
    private void showCourseListView(final int position, final CourseCard itemData) {
        List<CourseCard.CardInfo.CardStatus> clUnderWayLongList;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), itemData}, this, changeQuickRedirect, false, 36806, new Class[]{Integer.TYPE, CourseCard.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes false, where the today binder passes true, and uses the cl* card info; the
        // summary gives label style, subject text, title and subtitle.
        CourseSummaryUtil courseSummaryModel = CourseSummaryUtil.buildSummary(itemData.clCardInfo, false);
        initSubjectAndCourseName(courseSummaryModel.highlighted, courseSummaryModel.labelType, courseSummaryModel.summaryText, courseSummaryModel.summaryTitle);
        mTvCourseTime.setText(courseSummaryModel.summarySubTitle);
        // The teacher row is refilled only when both the card info and its teacher info exist.
        if (itemData.clCardInfo != null && itemData.clCardInfo.clTeacherInfo != null) {
            initTeacherData(itemData.clCardInfo.clTeacherInfo.mainTeacherTitle, itemData.clCardInfo.clTeacherInfo.assistTeacherTitle, itemData.clCardInfo.clTeacherInfo.clMainTeacherList, itemData.clCardInfo.clTeacherInfo.clAssistTeacherList);
        }
        mDivider.setVisibility(View.VISIBLE);

        // 判断是否为伴学课
        boolean isBanxue = itemData.clLessonInfo != null && 1 == itemData.clLessonInfo.isBanXue;
        // 展示
        if (isBanxue) {
            // The banxue path runs only when clLessonInfo exists and its isBanXue is exactly 1.
            // Any exception while filling the strip is logged and dropped, so the visibility
            // switch and click wiring below still run.
            try {
                CourseCard.EntryInfo entryInfo = itemData.clLessonInfo.entryInfo;
                // A local, so later binds of this view still start from the default text.
                String buttonText = enterRoomTxt;
                // With entry info, the strip shows its title and its button text; without it, the
                // lesson name and the default enter-room text.
                if (entryInfo != null) {
                    buttonText = entryInfo.buttonText;
                    mTvBanxueDesc.setText(entryInfo.title);
                } else {
                    mTvBanxueDesc.setText(itemData.clLessonInfo.lessonName);
                }
                mIvBanxueEnterRoom.setVisibility(VISIBLE);
                Glide.with(getContext()).load(Integer.valueOf(R.drawable.zyb_main_gtc_icon_arrow)).into(mIvBanxueEnterRoom);
                mTvBanxueEnterRoom.setText(buttonText);
            } catch (Exception e) {
                GtcLog.logger.e(TAG, "banxue except:" + Log.getStackTraceString(e));
            }
            // Only the banxue container is shown on this path.
            mLiveView.setVisibility(GONE);
            mBanxueView.setVisibility(VISIBLE);
            mFinishedView.setVisibility(GONE);
            mUnderwayView.setVisibility(GONE);

            // This listener is installed only on the banxue path; on other binds the container is
            // hidden, so it cannot be tapped.
            mLLEnterRoom.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 36812, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The lesson info is checked again at tap time because the handler reads
                    // itemData when it runs, not when it was installed.
                    if (itemData.clLessonInfo == null) {
                        ToastUtil.showToast("暂无信息");
                        GtcLog.logger.e(TAG, "clLessonInfo null");
                        return;
                    }

                    String jumpUrl = "";
                    String clickStatUrl = "";
                    String invalidToast = "";
                    if (itemData.clLessonInfo.entryInfo != null) {
                        // The loop keeps the last studio in list order whose start has passed. For
                        // stamps 100, 200 and 300 seconds and a current time of 250000 ms, the
                        // first two pass and the second one's URL, stat URL and toast are used.
                        long nowTime = TimeUtil.getCurrentTime();
                        List<CourseCard.StudioItem> studioList = itemData.clLessonInfo.entryInfo.studioList;
                        // 取已开始的最后一个入口
                        if (studioList != null && studioList.size() > 0) {
                            for (int i = 0; i < studioList.size(); i++) {
                                // startStamp is compared in milliseconds, and the 1000L factor
                                // makes the product long.
                                if (nowTime > studioList.get(i).startStamp * 1000L) {
                                    jumpUrl = studioList.get(i).jumpUrl;
                                    clickStatUrl = studioList.get(i).clickStatUrl;
                                    invalidToast = studioList.get(i).invalidToast;
                                }
                            }
                        }
                    }
                    // A non-empty toast from the chosen studio stops the tap: no jump, no
                    // selection post and no click statistic.
                    if (!TextUtils.isEmpty(invalidToast)) {
                        // 回放没生成或lbp没绑资源等，不让用户进教室
                        ToastUtil.showToast(invalidToast);
                        GtcLog.logger.i("", "回放没生成或lbp没绑资源等，不让用户进教室");
                        return;
                    }
                    // 跳转
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        LivePageJumpHelper.pageJump(LiveContext.getCurrentActivity(), jumpUrl);
                        GtcLog.logger.i("", "伴学跳转 " + jumpUrl);
                    } else {
                        EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_COURSE_STATUS, "1", GTC2StatKeys.KEY_CLICK_TYPE, "3"});
                        LivePageJumpHelper.pageJump(LiveContext.getCurrentActivity(), itemData.clLessonInfo.jumpUrl);
                    }
                    // On both jump paths the card's position and course id are posted; the id
                    // becomes "" when course info is missing.
                    CourseSelection courseSelection = new CourseSelection();
                    courseSelection.pos = position;
                    courseSelection.courseId = itemData.clCourseInfo != null ? itemData.clCourseInfo.courseId + "" : "";
                    // postValue hands the selection to the view model's LiveData, which delivers
                    // it to observers on the main thread.
                    if (mMainGTCViewModel != null) {
                        mMainGTCViewModel.getItem().postValue(courseSelection);
                    }
                    //上报点击
                    clickUpload(clickStatUrl);
                }
            });
        } else {
            // 展示
            CourseCard.CardInfo.CardStatus clUnderWayShort = null;
            // Splits the status list into at most one short status (type 0) and the long statuses
            // (type 1) seen before it.
            clUnderWayLongList = new ArrayList<>();
            if (itemData.clCardInfo != null && itemData.clCardInfo.clStatusList != null) {
                // The first type 0 status ends the scan; type 1 entries are collected until then,
                // and null entries and other types are skipped. For [long A, short B, long C], B
                // is chosen and C is never read.
                for (CourseCard.CardInfo.CardStatus status : itemData.clCardInfo.clStatusList) {
                    if (status == null) {
                        continue;
                    }
                    if (status.type == 0) {
                        // 短状态只展示第一个
                        clUnderWayShort = status;
                        break;
                    } else if (status.type == 1) {
                        clUnderWayLongList.add(status);
                    }
                }
            }
            // A short status takes precedence: only its text is shown and the long list is hidden,
            // even when long entries were collected.
            if (clUnderWayShort != null) {
                mTvUnderWayDesc.setVisibility(VISIBLE);
                mLlUnderWay.setVisibility(GONE);
                mTvUnderWayDesc.setText(clUnderWayShort.text);
            } else if (clUnderWayLongList.size() > 0) {
                mTvUnderWayDesc.setVisibility(GONE);
                // Old items are removed first, because this LinearLayout is reused across binds.
                mLlUnderWay.removeAllViews();
                mLlUnderWay.setVisibility(VISIBLE);
                for (CourseCard.CardInfo.CardStatus status : clUnderWayLongList) {
                    if (status == null) {
                        continue;
                    }
                    // Each long status gets its own item view, inflated without a parent and given
                    // content-size params with 3dp side margins.
                    TextView tvLongStatusItem = (TextView) mInflater.inflate(R.layout.gtc2_main_gtc_card_underway_item_layout, null, false);
                    FrameLayout.LayoutParams layoutParams
                            = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtil.dp2px(3.0f), 0, DensityUtil.dp2px(3.0f), 0);
                    tvLongStatusItem.setLayoutParams(layoutParams);
                    tvLongStatusItem.setText(status.text);
                    mLlUnderWay.addView(tvLongStatusItem);
                }
            } else {
                // With no usable status, the status container is still shown below, with both of
                // its children hidden.
                mTvUnderWayDesc.setVisibility(GONE);
                mLlUnderWay.setVisibility(GONE);
            }
            mLiveView.setVisibility(GONE);
            mBanxueView.setVisibility(GONE);
            mFinishedView.setVisibility(GONE);
            mUnderwayView.setVisibility(VISIBLE);
        }


        // 设置整体点击
        mRootView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 36813, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The card tap needs course info; without it the tap is only logged.
                if (itemData.clCourseInfo == null) {
                    GtcLog.logger.e(TAG, "itemData.clCourseInfo==null");
                    return;
                }
                // courseStatus 1 or 2 adds a status-tagged event; a second event with click type
                // "1" is always sent. For status 3 only that second event goes out.
                if (1 == itemData.clCourseInfo.courseStatus) {
                    EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_COURSE_STATUS, "1", GTC2StatKeys.KEY_CLICK_TYPE, "1"});
                } else if (2 == itemData.clCourseInfo.courseStatus) {
                    EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_COURSE_STATUS, "2", GTC2StatKeys.KEY_CLICK_TYPE, "1"});
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_CLICK_TYPE, "1"});
                // Opens the course page, then posts the selection so listeners on the shared view
                // model learn which card was tapped.
                LivePageJumpHelper.pageJump(LiveContext.getCurrentActivity(), itemData.clCourseInfo.jumpUrl);
                CourseSelection courseSelection = new CourseSelection();
                courseSelection.pos = position;
                courseSelection.courseId = itemData.clCourseInfo.courseId + "";
                if (mMainGTCViewModel != null) {
                    mMainGTCViewModel.getItem().postValue(courseSelection);
                }
            }
        });
    }

    /**
     * Binds a live card from the nl* fields: summary, teachers, first status line, and two taps,
     * the enter-room button for the lesson and the whole card for the course.
     */
    private void showTodayCourseListView(final int position, final CourseCard itemData) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), itemData}, this, changeQuickRedirect, false, 36808, new Class[]{Integer.TYPE, CourseCard.class}, Void.TYPE).isSupported) {
            return;
        }

        // Passes true and the nl* card info, where the list binder passes false and the cl* card
        // info.
        CourseSummaryUtil courseSummaryModel = CourseSummaryUtil.buildSummary(itemData.nlCardInfo, true);
        initSubjectAndCourseName(courseSummaryModel.highlighted, courseSummaryModel.labelType, courseSummaryModel.summaryText, courseSummaryModel.summaryTitle);
        mTvCourseTime.setText(courseSummaryModel.summarySubTitle);

        if (itemData.nlCardInfo != null) {
            if (itemData.nlCardInfo.nlTeacherInfo != null) {
                initTeacherData(itemData.nlCardInfo.nlTeacherInfo.mainTeacherTitle,
                                itemData.nlCardInfo.nlTeacherInfo.assistTeacherTitle,
                                itemData.nlCardInfo.nlTeacherInfo.nlMainTeacherList,
                                itemData.nlCardInfo.nlTeacherInfo.nlAssistTeacherList);
            }
            // Only the first status's text is shown; an empty or null list clears the text so an
            // earlier bind's text does not remain.
            if (itemData.nlCardInfo.nlStatusList != null && itemData.nlCardInfo.nlStatusList.size() > 0) {
                CourseCard.CardInfo.CardStatus cardStatus = itemData.nlCardInfo.nlStatusList.get(0);
                mTvLiveDesc.setText(cardStatus.text);
            } else {
                mTvLiveDesc.setText("");
            }
        }
        if (itemData.nlCourseInfo != null) {
            GtcLog.logger.e(TAG, "todayCourse itemData.nlCourseInfo.courseId  " + itemData.nlCourseInfo.courseId);
        }
        // The live button always shows the default text, unlike the banxue button, which can take
        // entry-info text.
        mTvEnterRoom.setText(enterRoomTxt);
        // The enter-room tap sends status "0" with click type "0" and opens the lesson URL; it
        // posts no selection.
        mTvEnterRoom.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 36814, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without lesson info the tap shows a toast and logs instead of jumping.
                if (itemData.nlLessonInfo == null) {
                    GtcLog.logger.e(TAG, "nlLessonInfo null");
                    ToastUtil.showToast("暂无信息");
                    return;
                }
                EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_COURSE_STATUS, "0", GTC2StatKeys.KEY_CLICK_TYPE, "0"});
                LivePageJumpHelper.pageJump(LiveContext.getCurrentActivity(), itemData.nlLessonInfo.jumpUrl);
            }
        });

        // 设置整体
        mRootView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 36815, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without course info the card tap also only toasts and logs.
                if (itemData.nlCourseInfo == null) {
                    GtcLog.logger.e(TAG, "nlCourseInfo null");
                    ToastUtil.showToast("暂无信息");
                    return;
                }
                // The live card tap sends status "0" with click type "1" and opens the course URL;
                // it posts no selection either.
                EventStatistics.TrackSender.send(GTC2StatKeys.EVENT_CARD_CLICK, new String[]{GTC2StatKeys.KEY_COURSE_STATUS, "0", GTC2StatKeys.KEY_CLICK_TYPE, "1"});
                LivePageJumpHelper.pageJump(LiveContext.getCurrentActivity(), itemData.nlCourseInfo.jumpUrl);
            }
        });

        // Only the live container is shown on this path.
        mDivider.setVisibility(View.VISIBLE);
        mLiveView.setVisibility(VISIBLE);
        mBanxueView.setVisibility(GONE);
        mFinishedView.setVisibility(GONE);
        mUnderwayView.setVisibility(GONE);
    }

    /**
     * Prefixes the course name with non-breaking spaces so its first characters start after the
     * subject label drawn over it. status is true only when that label has text.
     */
    private void setCourseTitleView(TextView tvSubject, boolean status, TextView tvCourse, String courseName) {
        if (PatchProxy.proxy(new Object[]{tvSubject, Byte.valueOf(status ? (byte) 1 : (byte) 0), tvCourse, courseName}, this, changeQuickRedirect, false, 36809, new Class[]{TextView.class, Boolean.TYPE, TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int totalWidth = 0;
        if (status && tvSubject != null) {
            String subjectContent = tvSubject.getText().toString();
            int courseWidth = (int) tvSubject.getPaint().measureText(subjectContent);
            // Padding base is the measured subject text width plus 3dp.
            totalWidth = DensityUtil.dp2px(3.0f) + courseWidth + 0;
        }
        StringBuilder titleBuilder = new StringBuilder();
        if (totalWidth > 0) {
            // Another 6dp is added, so the subject label costs its text width plus 9dp in all.
            totalWidth = DensityUtil.dp2px(6.0f) + totalWidth;
            // The width of one non-breaking space is measured with the course view's paint, since
            // that view draws the spaces.
            float textSpaceWidth = tvCourse.getPaint().measureText(Html.fromHtml(SPACE_CODE).toString());
            // A zero space width would make the count undefined, so no padding is added then.
            if (textSpaceWidth != 0.0f) {
                // The division is done in float and ceil rounds up so the name never starts under
                // the label. If the subject is 40px wide, dp2px(3) is 9 and dp2px(6) is 18,
                // totalWidth is 67; with 10px spaces, ceil(6.7) gives 7 spaces.
                int spaceCount = (int) Math.ceil(totalWidth / textSpaceWidth);
                for (int i = 0; i < spaceCount; i++) {
                    titleBuilder.append(SPACE_CODE);
                }
            }
        }
        titleBuilder.append(courseName);
        // The string is parsed as HTML, which turns the entities into space characters; the course
        // name is parsed along with them.
        tvCourse.setText(Html.fromHtml(titleBuilder.toString()));
    }

    /**
     * Same padding scheme as setCourseTitleView, but the space also covers the AI label beside the
     * subject label.
     */
    private void setAITitleView(TextView tvAssistant, TextView tvSubject, boolean status, TextView tvCourse, String courseName) {
        if (PatchProxy.proxy(new Object[]{tvAssistant, tvSubject, Byte.valueOf(status ? (byte) 1 : (byte) 0), tvCourse, courseName}, this, changeQuickRedirect, false, 36810, new Class[]{TextView.class, TextView.class, Boolean.TYPE, TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int totalWidth = 0;
        if (status && tvSubject != null) {
            String subjectContent = tvSubject.getText().toString();
            String assistantContent = tvAssistant.getText().toString();
            float courseWidth = tvSubject.getPaint().measureText(subjectContent);
            // Both label texts are measured with the subject view's paint.
            float assistantWidth = tvSubject.getPaint().measureText(assistantContent);
            // Base width is subject width plus AI width plus 9dp, truncated to int.
            totalWidth = (int) (courseWidth + assistantWidth + DensityUtil.dp2px(9.0f));
        }
        StringBuilder titleBuilder = new StringBuilder();
        if (totalWidth > 0) {
            // Another 12dp is added, for 21dp of extra space around the two labels in all.
            totalWidth = DensityUtil.dp2px(12.0f) + totalWidth;
            float textSpaceWidth = tvCourse.getPaint().measureText(Html.fromHtml(SPACE_CODE).toString());
            if (textSpaceWidth != 0.0f) {
                // If the subject is 40px, the AI label 20px, dp2px(9) is 27 and dp2px(12) is 36,
                // totalWidth is 123; with 10px spaces, ceil(12.3) gives 13 spaces.
                int spaceCount = (int) Math.ceil(totalWidth / textSpaceWidth);
                for (int i = 0; i < spaceCount; i++) {
                    titleBuilder.append(SPACE_CODE);
                }
            }
        }
        titleBuilder.append(courseName);
        tvCourse.setText(Html.fromHtml(titleBuilder.toString()));
    }

}
