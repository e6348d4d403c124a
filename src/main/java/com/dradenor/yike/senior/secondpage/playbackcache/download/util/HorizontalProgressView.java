/*
 * Shows a download's progress bar with two text labels, the current progress and the total size,
 * inflated from a layout into this frame. setProgress fills the total-size label by formatting the
 * size argument with SizeFormatter, while the current label takes text already formatted by the
 * caller. The current label turns the theme red while downloading and gray otherwise. Each
 * constructor stores the context and inflates the views through init before any setter can run,
 * and setTextVisible shows or hides both labels together.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.secondpage.playbackcache.util.SizeFormatter;

/**
 * 横向进度条控件
 *
 */
public class HorizontalProgressView extends FrameLayout {
    Context mContext;
    TextView mCurrentSize;
    TextView mTotalSize;
    ProgressBar mPreogressBar;

    /**
     * When a patch that supports a method is set here, PatchProxy runs it and the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HorizontalProgressView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView();
    }

    private void setContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so the root's layout attributes are ignored; addView attaches
        // it with default frame params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.card_downloading_progress_horizontal_item, null);
        mPreogressBar = contentView.findViewById(R.id.horizontal_progress);
        mCurrentSize = contentView.findViewById(R.id.download_progress);
        mTotalSize = contentView.findViewById(R.id.total_size);
        addView(contentView);
    }

    /**
     * 更新进度、当前大小和总大小
     */
    public void setProgress(String showProgress, int progress, long size, boolean isDownLoading) {
        if (PatchProxy.proxy(new Object[]{showProgress, Integer.valueOf(progress), Long.valueOf(size), Byte.valueOf(isDownLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52935, new Class[]{String.class, Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isDownLoading) {
            mCurrentSize.setTextColor(getResources().getColor(R.color.yike_sdk_theme_red));
        } else {
            mCurrentSize.setTextColor(getResources().getColor(R.color.yike_sdk_gray_80));
        }
        mPreogressBar.setProgress(progress);
        mCurrentSize.setText(showProgress);
        // Unlike the current label, the total is built here from the raw size value rather than
        // being passed in as text.
        mTotalSize.setText(SizeFormatter.formatSize(size));
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and is applied to both text labels; the
     * progress bar keeps its own visibility.
     */
    public void setTextVisible(int visibility){
        if(PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false,
                52936, new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        mCurrentSize.setVisibility(visibility);
        mTotalSize.setVisibility(visibility);
    }
}
