/*
 * A FrameLayout that inflates a course-content title layout into itself and shows the section
 * title of a CourseCard. Every constructor reaches initView, which must run before setData,
 * because setData writes to the TextView that initView finds.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.home.gtc2.model.CourseCard;

public class MainGTCTitleTxt extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;
    private TextView mTitle;

    public MainGTCTitleTxt(@NonNull Context context) {
        this(context, null);
    }

    public MainGTCTitleTxt(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTitleTxt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{
                context}, this, changeQuickRedirect, false, 36864, new Class[]{
                Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with attachToRoot true, so mRootView is this frame and the lookup below
        // searches its new children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_gtc2_course_content_title, this, true);
        mTitle = mRootView.findViewById(R.id.gtc_content_title);
    }

    /**
     * 设置数据
     */
    public void setData(CourseCard data) {
        if (PatchProxy.proxy(new Object[]{
                data}, this, changeQuickRedirect, false, 36865, new Class[]{
                CourseCard.class}, Void.TYPE).isSupported || data == null) {
            return;
        }
        // A null card is ignored and the previous title stays; otherwise the text is replaced with
        // sectionTitle.
        mTitle.setText(data.sectionTitle);
    }


}
