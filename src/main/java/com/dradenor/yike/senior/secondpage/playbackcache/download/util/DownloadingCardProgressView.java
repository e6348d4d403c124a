/*
 * Shows one downloading task's progress as a bar with a text label, inflated from a layout into
 * this frame. The label is drawn in the theme red while downloading and in gray otherwise. Each
 * constructor stores the context before calling init, which inflates the layout, so the child
 * views exist before setProgress is first called.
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

/**
 * @description 正在下载任务条目的进度控件
 */
public class DownloadingCardProgressView extends FrameLayout {

    Context mContext;

    TextView mCurrentSize;
    ProgressBar mPreogressBar;

    /**
     * When a patch that supports a method is set here, PatchProxy runs it and the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadingCardProgressView(Context context){
        super(context);
        this.mContext = context;
        init();
    }

    public DownloadingCardProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DownloadingCardProgressView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52930, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        setContentView();
    }

    private void setContentView() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52931, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // The layout is inflated with no parent, so its root's layout attributes are not applied;
        // addView then attaches it with this frame's default params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.card_downloading_progress_item, null);
        mPreogressBar = contentView.findViewById(R.id.horizontal_progress);
        mCurrentSize = contentView.findViewById(R.id.download_progress);
        addView(contentView);
    }

    /**
     * 更新进度和当前大小
     */
    public void setProgress(String showProgress, int progress, long size, boolean isDownLoading) {
        if(PatchProxy.proxy(new Object[]{showProgress, Integer.valueOf(progress), Long.valueOf(size), Byte.valueOf(isDownLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52932, new Class[]{String.class, Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        if(isDownLoading){
            mCurrentSize.setTextColor(getResources().getColor(R.color.yike_sdk_theme_red));
        }else{
            mCurrentSize.setTextColor(getResources().getColor(R.color.yike_sdk_gray_80));
        }
        // progress is passed to the bar unchanged, so it must fall within the bar's max from the
        // layout; showProgress is shown as given, already formatted by the caller.
        mPreogressBar.setProgress(progress);
        mCurrentSize.setText(showProgress);
    }
}
