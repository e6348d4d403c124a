/*
 * Renders one today-course card: setData keeps the CourseCard and rebuilds the subject label,
 * title, time line, teacher row and live-entry strip from it. Construction inflates a pad or phone
 * layout into this frame and caches its child views, so each later refresh only rewrites those
 * cached views. The title is prefixed with non-breaking spaces whose total width matches the
 * label's measured width plus margins. Because of that, the label text has to be set before the
 * title is built.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.TextViewWithIcomoonFont;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseSummaryUtil;

import java.text.SimpleDateFormat;

public class MainGTCTodayCourseGuideView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HTML entity for a non-breaking space, appended as markup and turned into the character by
     * Html.fromHtml, so a run of them keeps its full width instead of collapsing.
     */
    private static final String SPACE_CODE = "&nbsp;";
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M月d日");
    private View mRootView;
    private ConstraintLayout mClGuideRoot;
    private TextView mTvSubjectName;
    private TextViewWithIcomoonFont mTvCourseName;
    private TextView mTvCourseTime;
    private MainGTCFlowLayout mTeacherLayout;
    private View mDivider;
    private ConstraintLayout mLiveView;
    private View mIKnowView;
    private TextView mTvLiveDesc;
    private TextView mTvEnterRoom;
    private ImageView mIvEnterRoom;
    private CourseCard mItemData;

    /**
     * Used only on pads: the card width is this share of mPadUIWidth applied to the real screen
     * width, e.g. a 1888px screen gives 448 * 1888 / 944 = 896px before the 32dp deduction.
     */
    private float mPadDefWidth = 448;
    private float mPadUIWidth = 944;

    public MainGTCTodayCourseGuideView(Context context) {
        this(context, null);
    }

    public MainGTCTodayCourseGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTodayCourseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When a Robust patch is installed for this method, PatchProxy runs it and reports
        // isSupported, and the body below is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36866, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            // With attachToRoot true, inflate returns this frame itself, so the findViewById calls
            // below search the inflated children.
            mRootView = LayoutInflater.from(context).inflate(R.layout.maingtc_todaycourse_root_pad, this, true);
        } else {
            mRootView = LayoutInflater.from(context).inflate(R.layout.maingtc_todaycourse_root, this, true);
        }
        mClGuideRoot = mRootView.findViewById(R.id.cl_tip);

        // 动态设置宽度
        if (DensityUtil.isPad(AppContextHolder.getContext())) {
            // The int cast truncates the scaled width before the 32 scaled dp are subtracted.
            int newWidth = (int)(mPadDefWidth * DensityUtil.screenWidth() / mPadUIWidth) - DensityUtil.scaledDpToPx(32);
            // Fresh params replace the inflated ones, so margins or constraints given to cl_tip in
            // XML no longer apply in the pad layout.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(newWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mClGuideRoot.setLayoutParams(lp);
        }

        mTvSubjectName = mRootView.findViewById(R.id.tv_subject_name);
        mTvCourseName = mRootView.findViewById(R.id.gtc_course_tv_name);
        mTvCourseTime = mRootView.findViewById(R.id.gtc_course_tv_time);
        mTeacherLayout = mRootView.findViewById(R.id.course_item_t_v);
        mDivider = mRootView.findViewById(R.id.divider_iv);

        // On pads the teacher row gets a top-to-parent constraint with a 104dp margin; on phones
        // it only keeps at least one 36dp row of height.
        if (DensityUtil.isPad(getContext())) {//平板t_v 动态适配
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTeacherLayout.getLayoutParams();
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topMargin = DensityUtil.dpToPx(104);
            mTeacherLayout.setLayoutParams(lp);
        } else {
            mTeacherLayout.setMinimumHeight(DensityUtil.dpToPx(36));
        }
        mLiveView = mRootView.findViewById(R.id.gtc_course_live_view);
        mTvLiveDesc = mRootView.findViewById(R.id.iv_live_desc);
        mTvEnterRoom = mRootView.findViewById(R.id.iv_enter_room);
        mIvEnterRoom = mRootView.findViewById(R.id.iv_enter_coming_right);
        // Glide loads the drawable asynchronously into the enter-classroom icon, bound to this
        // view's context.
        Glide.with(getContext()).load(R.drawable.ic_main_gtc_enter_classroom).into(mIvEnterRoom);
    }

    /**
     * Can be called repeatedly; each call rebuilds the whole card, and the teacher row is cleared
     * before new views are added.
     */
    public void setData(CourseCard itemdata) {
        if (PatchProxy.proxy(new Object[]{itemdata}, this, changeQuickRedirect, false, 36867, new Class[]{CourseCard.class}, Void.TYPE).isSupported) {
            return;
        }
        mItemData = itemdata;
        showTodayCourseListView(itemdata);
    }

    private void showTodayCourseListView(CourseCard itemdata) {
        if (PatchProxy.proxy(new Object[]{itemdata}, this, changeQuickRedirect, false, 36868, new Class[]{CourseCard.class}, Void.TYPE).isSupported) {
            return;
        }
        // buildSummary gets nlCardInfo as is; its labelType, summaryText, summaryTitle and
        // summarySubTitle drive the label style, label text, title and time line.
        CourseSummaryUtil courseSummaryUtil = CourseSummaryUtil.buildSummary(itemdata.nlCardInfo, false);
        // labelType 1 picks the exp tag background and any other value the normal one; the
        // background is set even when the label ends up hidden.
        if (courseSummaryUtil.labelType == 1) {
            mTvSubjectName.setBackgroundResource(R.drawable.maingtc_tag_exp_bg);
        } else {
            mTvSubjectName.setBackgroundResource(R.drawable.maingtc_tag_nor_bg);
        }
        //标签
        boolean showLabel = false;//标签是否显示了
        if (TextUtils.isEmpty(courseSummaryUtil.summaryText)) {
            mTvSubjectName.setVisibility(GONE);
        } else {
            mTvSubjectName.setVisibility(VISIBLE);
            mTvSubjectName.setText(courseSummaryUtil.summaryText);
            showLabel = true;
        }
        //标题
        setCourseTitleView(mTvSubjectName, showLabel, mTvCourseName, courseSummaryUtil.summaryTitle);

        mTvCourseTime.setText(courseSummaryUtil.summarySubTitle);
        // Clearing first keeps teacher views from piling up across setData calls.
        mTeacherLayout.removeAllViews();
        LinearLayout.LayoutParams params;
        // One params object (wrap width, 36dp high, 16dp left gap) is shared by both teacher
        // views.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, DensityUtil.dpToPx(36));
        params.leftMargin = DensityUtil.dpToPx(16);

        // Without nlCardInfo the teacher row stays empty and the live description keeps its
        // previous text, while the divider and entry strip are still shown.
        if (itemdata.nlCardInfo != null) {
            if (itemdata.nlCardInfo.nlTeacherInfo != null) {
                MainGTCTeacherView teacherView = new MainGTCTeacherView(getContext());
                teacherView.setLayoutParams(params);
                // Both views receive the full main and assistant lists; only the label and the
                // last argument (1 here, 2 below) differ.
                teacherView.setTeacherInfoData("主讲老师", itemdata.nlCardInfo.nlTeacherInfo.nlMainTeacherList, itemdata.nlCardInfo.nlTeacherInfo.nlAssistTeacherList, 1);
                mTeacherLayout.addView(teacherView);

                teacherView = new MainGTCTeacherView(getContext());
                teacherView.setLayoutParams(params);
                teacherView.setTeacherInfoData("辅导老师", itemdata.nlCardInfo.nlTeacherInfo.nlMainTeacherList, itemdata.nlCardInfo.nlTeacherInfo.nlAssistTeacherList, 2);
                mTeacherLayout.addView(teacherView);

            }
            mTvLiveDesc.setText(itemdata.nlCardInfo.title);

        }
        mTvEnterRoom.setText("进教室");
        mDivider.setVisibility(VISIBLE);
        mLiveView.setVisibility(VISIBLE);
    }

    /**
     * Pads title with leading spaces wide enough to clear the label. Example at density 3 with a
     * 60px label: 60 + 9 = 69, plus 18 = 87; with 10px spaces, ceil(8.7) = 9 spaces. takePlace is
     * an int, so each += truncates the float width.
     */
    private void setCourseTitleView(TextView tvLabel, boolean isShow, TextView tvTitle, String title) {
        if (PatchProxy.proxy(new Object[]{tvLabel, new Byte(isShow ? (byte) 1 : (byte) 0), tvTitle, title}, this, changeQuickRedirect, false, 36869, new Class[]{TextView.class, Boolean.TYPE, TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int takePlace = 0;
        if (isShow && tvLabel != null) {
            String label = tvLabel.getText().toString();
            //标签内容的宽度
            takePlace += tvLabel.getPaint().measureText(label) + DensityUtil.dpToPx(3);
        }
        StringBuilder builder = new StringBuilder();
        if (takePlace > 0) {
            //标签其余左右边距
            takePlace += DensityUtil.dpToPx(3 + 3);

            String space = Html.fromHtml(SPACE_CODE).toString();
            float spaceWidth = tvTitle.getPaint().measureText(space);
            // A zero-width space glyph would make the division meaningless, so padding is skipped
            // and the title starts unpadded.
            if (spaceWidth != 0) {
                //需要的空格数
                int room = (int) Math.ceil(takePlace / spaceWidth);
                for (int i = 0; i < room; i++) {
                    builder.append(SPACE_CODE);
                }
            }
        }
        builder.append(title);
        // The whole string, title included, is parsed as HTML, so markup or entities inside title
        // are interpreted rather than shown literally.
        tvTitle.setText(Html.fromHtml(builder.toString()));
    }
}
