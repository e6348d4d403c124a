/*
 * A FrameLayout whose only work is to inflate a fixed course-head layout into itself when
 * constructed; it takes no data afterwards.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainGTCTitleImg extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mRootView;

    public MainGTCTitleImg(@NonNull Context context) {
        this(context, null);
    }

    public MainGTCTitleImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainGTCTitleImg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{
                context}, this, changeQuickRedirect, false, 36863, new Class[]{
                Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Attaching to this view makes the inflated content its child, and inflate then returns
        // this view itself, so mRootView refers to this frame.
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_gtc2_course_head, this, true);
    }
}
