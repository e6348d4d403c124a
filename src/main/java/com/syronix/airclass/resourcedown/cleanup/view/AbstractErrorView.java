/*
 * Base for the error and prompt states that show a message and one button. The constructor stores
 * the activity and manager, then initView inflates the error layout, asks the subclass for its
 * state and text, and wires the button. A tap closes the activity for a request error and
 * otherwise forwards to the subclass's onRetry. release detaches the children and drops the
 * references.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.R;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;
import com.syronix.airclass.resourcedown.manager.StateView;
import com.syronix.util.Logger;

/**
 * Description: 异常状态基类
 */
public abstract class AbstractErrorView implements StateView {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected DownloadViewManager controller;
    /**
     * Protected so subclasses can relabel it; TrafficRemindView overwrites the label on each
     * countdown tick.
     */
    protected Button retryButton;
    /**
     * Starts as false unless a subclass changes it; RequestErrorView reads it to choose between
     * replay and live-room text.
     */
    protected boolean inReplay = false;
    public ViewGroup rootView;
    private Activity activity;
    private TextView messageView;

    /**
     * controller and activity are assigned before initView because initView calls the subclass's
     * getState and getMessage, which may read controller.
     */
    public AbstractErrorView(Activity activity, DownloadViewManager controller) {
        this.controller = controller;
        this.activity = activity;
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_download_error, null);
        messageView = (TextView) rootView.findViewById(R.id.video_plugin_error_message_view);
        retryButton = (Button) rootView.findViewById(R.id.video_plugin_error_button);
        // A request error gets an acknowledge label (好的) because its button closes the page; every
        // other state gets a retry label (重试).
        if (getState() == DownloadViewState.REQUEST_ERROR) {
            retryButton.setText("好的");
        } else {
            retryButton.setText("重试");
        }
        retryButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20515, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger.log("LiveDown 错误重试");
                // The state is read again at click time, matching the label chosen above, so
                // REQUEST_ERROR never reaches onRetry from this button.
                if (getState() == DownloadViewState.REQUEST_ERROR) {
                    activity.finish();
                } else {
                    onRetry();
                }
            }
        });
        messageView.setText(getMessage());
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {
        // nop
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.log("LiveDown 下载解压失败view，资源释放...");
        // The null checks make repeated calls harmless, and getView returns null afterwards.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        controller = null;
        activity = null;
    }

    /**
     * 获取不同状态的显示文本
     * @return 异常状态的文本内容
     */
    public abstract String getMessage();

    /**
     * 点击重试时的事件
     */
    public abstract void onRetry();
}
