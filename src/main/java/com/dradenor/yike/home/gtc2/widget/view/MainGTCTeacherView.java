/*
 * Fills a horizontal row with one avatar item per teacher, choosing between a main-teacher list
 * and an assist-teacher list by an integer type. setTeacherInfoData clears the row, stores the
 * main list, picks the list for the type and hands it to renderTeacherView, which inflates one
 * item layout per teacher. A single teacher gets a name and a title in its item. Several teachers
 * get avatars only, with the title placed under the last one. Rendering reads the stored main list
 * back to decide whether a lone type-2 teacher shows a name.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.home.gtc2.model.TeacherInfo2;

import java.util.List;

/**
 * Desc 老师头像横向布局
 */
public class MainGTCTeacherView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on every setTeacherInfoData call, even for type 2, so renderTeacherView can check how
     * many main teachers there are.
     */
    private List<TeacherInfo2> mMainTeacherInfoList;
    private List<TeacherInfo2> mAssistTeacherInfoList;

    private static final String TAG = "MainGTCTeacherView";
    // 头像图片的转换器
    private O00000o_2.O000000o_2 mTransformer = new O00000o_2.O00000Oo_2();


    public MainGTCTeacherView(Context context) {
        this(context, null);
    }

    public MainGTCTeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{
                context}, this, changeQuickRedirect, false, 36860, new Class[]{
                Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.TOP);
    }

    /**
     * 设置老师数据：type 为 1 时展示主讲老师列表，为 2 时展示辅导老师列表
     *
     * @param sectionTitle 展示在最后一个头像下的标题
     */
    public void setTeacherInfoData(String sectionTitle,
                                   List<TeacherInfo2> mainTeacherList,
                                   List<TeacherInfo2> assistTeacherList,
                                   int type) {
        if (PatchProxy.proxy(new Object[]{
                sectionTitle, mainTeacherList, assistTeacherList, new Integer(type)}, this, changeQuickRedirect, false, 36861, new Class[]{
                String.class, List.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the switch so the type 2 branch sees the current main list, not one from
        // an earlier call.
        mMainTeacherInfoList = mainTeacherList;
        // Cleared first, so a second call replaces the teachers instead of adding to them.
        removeAllViews();
        // For a type other than 1 or 2, or a null or empty list for the chosen type, the row is
        // left empty and its visibility is not changed.
        switch (type) {
            case 1:
                if (mainTeacherList == null || mainTeacherList.isEmpty()) {
                    return;
                }
                setVisibility(VISIBLE);
                renderTeacherView(sectionTitle, mainTeacherList, type);
                break;
            case 2:
                if (assistTeacherList == null || assistTeacherList.isEmpty()) {
                    return;
                }
                setVisibility(VISIBLE);
                renderTeacherView(sectionTitle, assistTeacherList, type);
                break;
        }
    }

    /**
     * 展示老师界面
     *
     * @param title
     * @param infoList
     * @param curGTCType
     */
    private void renderTeacherView(String title,
                                   List<TeacherInfo2> infoList, int curGTCType) {
        if (PatchProxy.proxy(new Object[]{
                title, infoList, new Integer(curGTCType)}, this, changeQuickRedirect, false, 36862, new Class[]{
                String.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int size = infoList.size();
        // With one teacher, the same default placeholder is used for both types, and the title is
        // set without touching its visibility.
        if (size == 1) {
            // 只有一位老师
            TeacherInfo2 info = infoList.get(0);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.main_gtc2_mainteacher_item, null);
            addView(view);
            ((RecyclingImageView) view.findViewById(R.id.iv_teacher_avatar)).bind(info.teacherAvatar, R.drawable.classroom_head_default_img,
                    R.drawable.classroom_head_default_img, mTransformer, null);
            TextView tv = view.findViewById(R.id.item_teacher_name);
            // 类型 2 时仅在主讲老师只有一位时展示名字
            boolean isShowName = curGTCType != 2
                    || (mMainTeacherInfoList != null && mMainTeacherInfoList.size() == 1);
            if (!TextUtils.isEmpty(info.teacherName) && isShowName) {
                tv.setVisibility(VISIBLE);
                // Full-width parentheses in the name are swapped for ASCII ones.
                tv.setText(info.teacherName.replace("\uFF08", "(")
                        .replace("\uFF09", ")"));
            }
            TextView titleTv = view.findViewById(R.id.item_teacher_sub_name);
            titleTv.setText(title);
            return;
        }
        // Null entries are skipped and add no item, so if the last entry is null no title is
        // shown.
        for (int index = 0; index < size; index++) {
            TeacherInfo2 info = infoList.get(index);
            if (info == null) {
                continue;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.main_gtc2_mainteacher_item, null);
            addView(view);
            RecyclingImageView teacherAvatarIv = (RecyclingImageView) view.findViewById(R.id.iv_teacher_avatar);
            // The placeholder image depends on the type; for any other type the avatar is left
            // unbound.
            switch (curGTCType) {
                case 1:
                    teacherAvatarIv.bind(info.teacherAvatar, R.drawable.classroom_head_default_img,
                            R.drawable.classroom_head_default_img, mTransformer, null);
                    break;
                case 2:
                    teacherAvatarIv.bind(info.teacherAvatar, R.drawable.classroom_head_default_img2,
                            R.drawable.classroom_head_default_img2, mTransformer, null);
                    break;
            }
            TextView titleTextView = view.findViewById(R.id.item_teacher_sub_name);
            // Only the last item shows the title; with three teachers it appears under the third
            // avatar.
            if (index == size - 1) {
                titleTextView.setVisibility(VISIBLE);
                titleTextView.setText(title);
            }
        }
    }
}
