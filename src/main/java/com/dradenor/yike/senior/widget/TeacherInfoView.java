/*
 * Builds a horizontal row of teacher avatars from a TeacherInfo, with main teachers first and
 * assistant teachers after them, and hides itself when both lists are null or empty. setData
 * clears the row and calls the two render methods. Each render method inflates one item layout per
 * non-null teacher and, when its group is shown without names, appends a separate title TextView.
 * Colours and background resources come from XML attributes in initView or from the setters, and
 * they are read only when a render runs. The mFirstAvatarFinished flag, set from the avatar load
 * callbacks, makes later setData calls skip rebuilding unless mustRender is true.
 */
package com.dradenor.yike.senior.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 老师信息view
 */

public class TeacherInfoView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Becomes true when the avatar at the last index of the group rendered last loads
     * successfully. It is never reset here, so after that only setData with mustRender true
     * rebuilds the row.
     */
    private boolean mFirstAvatarFinished;
    private int teacherNameTextColor;
    private int teacherTagTextColor;
    /**
     * Resource id for each inflated item's name-and-tag background; 0 leaves the inflated layout's
     * own background in place.
     */
    private int bgWithTeacherNameAndTag;//同时有老师名字和老师标签
    /**
     * Background for the standalone title TextView. It is passed to setBackgroundResource even
     * when 0, which on Android removes the background.
     */
    private int bgOnlyTeacherTag;//只有老师标签
    /**
     * Read only while items are built: when false, new items get no click listener.
     */
    private boolean teacherEnabled = true; // 老师是否可点击

    /**
     * Checked for null at click time, so it may be set before or after setData.
     */
    private TeacherClickListener listener;

    private O00000o_2.O000000o_2 mTransformer;

    /**
     * 可点击的老师view监听
     */
    public interface TeacherClickListener {
        /**
         * Called with the clicked item view and the teacher it was built from, only for items from
         * the main list; onAssistTeacherClick is the counterpart for the assistant list.
         */
        void onMainTeacherClick(View v, TeacherInfo.TeacherListItem item);

        void onAssistTeacherClick(View v, TeacherInfo.TeacherListItem item);
    }

    public TeacherInfoView(Context context) {
        super(context);
        mContext = context;
        mTransformer = new O00000o_2.O00000Oo_2();
        // With no attributes, both text colours stay at the int default of 0 and both backgrounds
        // at 0 until the setters are called.
        initView(null);
    }

    public TeacherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTransformer = new O00000o_2.O00000Oo_2();
        initView(attrs);
    }

    public TeacherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mTransformer = new O00000o_2.O00000Oo_2();
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 52947, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Children line up in one vertically centred row in the order the render methods add them.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            // Each attribute has a fallback: colour resources CD and CX for the two text colours,
            // 0 for both backgrounds, and true for clickability.
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.teacherInfoView);
            teacherNameTextColor = a.getColor(R.styleable.teacherInfoView_teacherNameTextColor, getResources().getColor(R.color.CD));
            teacherTagTextColor = a.getColor(R.styleable.teacherInfoView_teacherTagTextColor, getResources().getColor(R.color.CX));
            bgWithTeacherNameAndTag = a.getResourceId(R.styleable.teacherInfoView_teacherBgWithTeacherNameAndTag, 0);
            bgOnlyTeacherTag = a.getResourceId(R.styleable.teacherInfoView_teacherBgOnlyTeacherTag, 0);
            teacherEnabled = a.getBoolean(R.styleable.teacherInfoView_teacherEnabled, true);
            // Values must be read before recycling, because the TypedArray goes back to the
            // framework here.
            a.recycle();
        }
    }

    public void setListener(TeacherClickListener listener) {
        this.listener = listener;
    }


    /**
     * The colour and background setters only store the value. It takes effect on the next render,
     * which setData performs only while mFirstAvatarFinished is false or when mustRender is true.
     */
    public void setTeacherNameTextColor(int teacherNameTextColor) {
        this.teacherNameTextColor = teacherNameTextColor;
    }

    public void setTeacherTagTextColor(int teacherTagTextColor) {
        this.teacherTagTextColor = teacherTagTextColor;
    }


    public void setBgWithTeacherNameAndTag(int bgWithTeacherNameAndTag) {
        this.bgWithTeacherNameAndTag = bgWithTeacherNameAndTag;
    }

    public void setBgOnlyTeacherTag(int bgOnlyTeacherTag) {
        this.bgOnlyTeacherTag = bgOnlyTeacherTag;
    }

    public void setData(TeacherInfo teacherInfo) {
        if (PatchProxy.proxy(new Object[]{teacherInfo}, this, changeQuickRedirect, false, 52948, new Class[]{TeacherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes mustRender false, so once the first avatars have loaded, this call only updates
        // visibility.
        setData(teacherInfo, false);
    }

    public void setData(TeacherInfo teacherInfo, boolean mustRender) {
        if (PatchProxy.proxy(new Object[]{teacherInfo, new Byte(mustRender ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 52949, new Class[]{TeacherInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A list that holds only null entries still counts as non-empty here, so the view becomes
        // visible even though no items are rendered for it.
        if (teacherInfo == null || 
                ((teacherInfo.assistTeacherList == null || teacherInfo.assistTeacherList.isEmpty())
                        && (teacherInfo.mainTeacherList == null || teacherInfo.mainTeacherList.isEmpty()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Visibility is updated on every call, but items are rebuilt only before the avatars have
        // finished loading or when mustRender is true.
        if (!mFirstAvatarFinished || mustRender) {
            // Clears the previous items so that a re-render does not append a second row.
            removeAllViews();
            boolean firstRoleImgEnding = false;
            if (teacherInfo.mainTeacherList != null && !teacherInfo.mainTeacherList.isEmpty()) {
                // The main group's callback may set mFirstAvatarFinished only when the assistant
                // list is null or empty; otherwise the assistant group's last avatar sets it.
                firstRoleImgEnding = teacherInfo.assistTeacherList == null || teacherInfo.assistTeacherList.size() == 0;
                renderMainTeacherInfo(teacherInfo.mainTeacherTitle,
                        teacherInfo.mainTeacherList, firstRoleImgEnding);
            }
            if (teacherInfo.assistTeacherList != null && !teacherInfo.assistTeacherList.isEmpty()) {
                // Assistants show names only when the main list has exactly one entry. Example:
                // one main teacher and two assistants give named items in both groups; two main
                // teachers and one assistant give avatar-only items, each group followed by a
                // title view; a null main list gives assistants without names.
                boolean nameOfAssistTeacher = teacherInfo.mainTeacherList != null && teacherInfo.mainTeacherList.size() == 1;
                renderAssistTeacherView(teacherInfo.assistTeacherTitle,
                        teacherInfo.assistTeacherList, nameOfAssistTeacher);
            }
        }
    }

    /**
     * 渲染主老师信息，如果只有一个老师，就显示名字，出现“老师名字”+“老师职位”，
     * 如果有多个老师，只显示老师职位
     */
    private void renderMainTeacherInfo(String teacherTitle, List<TeacherInfo.TeacherListItem> teacherList, final boolean firstImgLoaded) {
        if (PatchProxy.proxy(new Object[]{teacherTitle, teacherList, new Byte(firstImgLoaded ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 52950, new Class[]{String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean showName;
        // The size counts null entries, so showName and the last index checked by the load
        // callback refer to list positions, not to rendered items.
        int teacherSize = teacherList.size();
        //如果只有一个老师，显示名字，否则不显示
        showName = teacherSize == 1;
        for (int i = 0; i < teacherSize; i++) {

            final TeacherInfo.TeacherListItem innerTeacher = teacherList.get(i);
            if (innerTeacher == null) {
                continue;
            }
            // Inflated without a parent, so the item root's layout attributes are not applied.
            // addView then gives it this LinearLayout's default params, which must exist before
            // getLayoutParams is cast and changed below.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.widget_lesson_teacher_info, null);
            addView(rootView);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
            View teacher_bg_ll = rootView.findViewById(R.id.teacher_bg_ll);
            if (bgWithTeacherNameAndTag != 0) {
                teacher_bg_ll.setBackgroundResource(bgWithTeacherNameAndTag);
            }
            if (showName) {

                teacher_bg_ll.setVisibility(VISIBLE);
                TextView teacherName = (TextView) rootView.findViewById(R.id.teacher_name);
                teacherName.setText(innerTeacher.teacherName);
                teacherName.setTextColor(teacherNameTextColor);
                // Name and title are hidden separately when empty, so an item may show only one of
                // them.
                teacherName.setVisibility(TextUtils.isEmpty(innerTeacher.teacherName) ? GONE : VISIBLE);
                TextView teacherTag = (TextView) rootView.findViewById(R.id.teacher_tag);
                teacherTag.setText(teacherTitle);
                teacherTag.setTextColor(teacherTagTextColor);
                teacherTag.setVisibility(TextUtils.isEmpty(teacherTitle) ? GONE : VISIBLE);
                // Named items get a 20dp right gap. Avatar-only items get 6dp so they sit close
                // together before the title view.
                layoutParams.rightMargin = DensityUtil.dp2px(20);

            } else {
                teacher_bg_ll.setVisibility(GONE);
                layoutParams.rightMargin = DensityUtil.dp2px(6);
            }
            // Set again so that the changed margin reaches the layout.
            rootView.setLayoutParams(layoutParams);
            final int finalI = i;
            final int size = teacherSize;
            RecyclingImageView teacherHead = (RecyclingImageView) rootView.findViewById(R.id.head_iv);
            // The same default header drawable is passed for both drawable arguments; the
            // assistant group uses a different default drawable.
            teacherHead.bind(innerTeacher.teacherAvatar, R.drawable.senior_default_teacher_header,
                    R.drawable.senior_default_teacher_header, mTransformer, new RecyclingImageView.BindCallback() {
                @Override
                public void onSuccess(Drawable drawable, RecyclingImageView recyclingImageView) {
                    if (PatchProxy.proxy(new Object[]{drawable, recyclingImageView}, this, changeQuickRedirect, false, 52952, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a successful load at the main list's last index sets the flag, and only
                    // when no assistant list follows. Example: with three main teachers and no
                    // assistants, success at index 2 sets it.
                    if (finalI == size - 1 && firstImgLoaded) {
                        mFirstAvatarFinished = true;
                    }
                }

                // A failed load leaves the flag unset, so the next setData without mustRender
                // still rebuilds the row.
                @Override
                public void onError(RecyclingImageView recyclingImageView) {

                }
            });
            if (teacherEnabled) {
                // innerTeacher is captured per iteration, so each item reports its own teacher.
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52953, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onMainTeacherClick(v, innerTeacher);
                        }
                    }
                });
            }
        }
        //不显示老师名字时，单独加一个TextView显示老师职位
        if (!showName) {
            // Without names, the title appears once after all the main avatars instead of inside
            // each item.
            TextView teacherTitleTextView = new TextView(mContext);
            teacherTitleTextView.setTextColor(teacherTagTextColor);
            teacherTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            teacherTitleTextView.setText(teacherTitle);
            teacherTitleTextView.setBackgroundResource(bgOnlyTeacherTag);
            teacherTitleTextView.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(4),
                    DensityUtil.dp2px(8), DensityUtil.dp2px(4));
            addView(teacherTitleTextView);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) teacherTitleTextView.getLayoutParams();
            // An 18.5dp right margin separates this title from any assistant items added after it.
            layoutParams.rightMargin = DensityUtil.dp2px(18.5f);
            teacherTitleTextView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Mirrors renderMainTeacherInfo for the assistant list, with its own default avatar drawable
     * and the assistant click callback. Whether names are shown is decided in setData from the
     * main list's size, not from this list's size.
     */
    private void renderAssistTeacherView(String teacherTitle, List<TeacherInfo.TeacherListItem> teacherList, boolean showTeacherName) {
        if (PatchProxy.proxy(new Object[]{teacherTitle, teacherList, new Byte(showTeacherName ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 52951, new Class[]{String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int teacherSize = teacherList.size();
        for (int i = 0; i < teacherSize; i++) {
            final TeacherInfo.TeacherListItem innerTeacher = teacherList.get(i);
            if (innerTeacher == null) {
                continue;
            }
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.widget_lesson_teacher_info, null);
            addView(rootView);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
            View teacher_bg_ll = rootView.findViewById(R.id.teacher_bg_ll);
            if (bgWithTeacherNameAndTag != 0) {
                teacher_bg_ll.setBackgroundResource(bgWithTeacherNameAndTag);
            }
            if (showTeacherName) {

                teacher_bg_ll.setVisibility(VISIBLE);
                TextView teacherName = (TextView) rootView.findViewById(R.id.teacher_name);
                teacherName.setText(innerTeacher.teacherName);
                teacherName.setTextColor(teacherNameTextColor);
                teacherName.setVisibility(TextUtils.isEmpty(innerTeacher.teacherName) ? GONE : VISIBLE);
                TextView teacherTag = (TextView) rootView.findViewById(R.id.teacher_tag);
                teacherTag.setText(teacherTitle);
                teacherTag.setTextColor(teacherTagTextColor);
                teacherTag.setVisibility(TextUtils.isEmpty(teacherTitle) ? GONE : VISIBLE);
                layoutParams.rightMargin = DensityUtil.dp2px(20);

            } else {
                teacher_bg_ll.setVisibility(GONE);
                layoutParams.rightMargin = DensityUtil.dp2px(6);
            }
            rootView.setLayoutParams(layoutParams);
            final int finalI = i;
            final int size = teacherSize;
            RecyclingImageView teacherHead = (RecyclingImageView) rootView.findViewById(R.id.head_iv);
            teacherHead.bind(innerTeacher.teacherAvatar, R.drawable.senior_default_correct_teacher_header,
                    R.drawable.senior_default_correct_teacher_header, mTransformer, new RecyclingImageView.BindCallback() {
                @Override
                public void onSuccess(Drawable drawable, RecyclingImageView recyclingImageView) {
                    if (PatchProxy.proxy(new Object[]{drawable, recyclingImageView}, this, changeQuickRedirect, false, 52954, new Class[]{Drawable.class, RecyclingImageView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // There is no firstImgLoaded check, because setData always renders this group
                    // after the main group, so success at its last index sets the flag.
                    if (finalI == size - 1) {
                        mFirstAvatarFinished = true;
                    }
                }

                @Override
                public void onError(RecyclingImageView recyclingImageView) {

                }
            });
            if (teacherEnabled) {
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52955, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAssistTeacherClick(v, innerTeacher);
                        }
                    }
                });
            }
        }
        //不显示老师名字，就只显示老师坐席
        if (!showTeacherName) {
            // Unlike the main group's title, this one keeps the default layout params with no
            // right margin, because it is the last view added to the row.
            TextView teacherTitleTextView = new TextView(mContext);
            teacherTitleTextView.setTextColor(teacherTagTextColor);
            teacherTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            teacherTitleTextView.setText(teacherTitle);
            teacherTitleTextView.setBackgroundResource(bgOnlyTeacherTag);
            teacherTitleTextView.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(4),
                    DensityUtil.dp2px(8), DensityUtil.dp2px(4));
            addView(teacherTitleTextView);
        }
    }

}
