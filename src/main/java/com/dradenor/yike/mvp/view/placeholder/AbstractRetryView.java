/*
 * Builds a full-screen error page with a message, a retry button and a back bar, and sends taps to
 * the listeners kept by BasePlaceholderView. Everything is inflated and wired in the constructor,
 * so subclasses supply only getErrorMessage and getType. Each tap is logged, then handed to
 * CallbackHelper.execute, whose callback calls the listener. release clears the layout's children
 * and drops the activity and manager, after which getView returns null.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.view.state.ViewStateManager;

/**
 * 具备重试功能的视图
 */
public abstract class AbstractRetryView extends BasePlaceholderView {

    public ViewGroup container;
    protected ViewStateManager model;
    protected Button retryButton;
    private TextView messageText;
    private View backView;

    public AbstractRetryView(ViewStateManager model) {
        super(model.getActivity());
        // Assigned before initView because subclasses build their message from model inside
        // getErrorMessage, which initView calls.
        this.model = model;
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        container = (ViewGroup) inflater.inflate(R.layout.layout_pageloaderror_view, null);
        messageText = (TextView) container.findViewById(R.id.errorMsg);
        retryButton = (Button) container.findViewById(R.id.retryBtn);
        backView = container.findViewById(R.id.backbar);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Logger.log("LiveDown 错误重试");
                // The listener is read only when the callback fires, so one set after construction
                // still works; with none set, a retry tap does nothing.
                CallbackHelper.execute(new Callback() {
                    @Override
                    public void callback(Object value) {
                        if (retryListener != null) {
                            retryListener.onClick(v);
                        }
                    }
                });
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Logger.log("LiveDown back");
                CallbackHelper.execute(new Callback() {
                    @Override
                    public void callback(Object value) {
                        if(backListener != null) {
                            backListener.onClick(v);
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        });
        // Returning true consumes every touch on the page, so taps do not reach views underneath
        // it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The text is set only here, so later changes to the manager's message do not update it;
        // the concatenation turns a null result into the text null.
        messageText.setText("" + getErrorMessage());
    }


    @Override
    public View getView() {
        return container;
    }

    @Override
    public void release() {
        Logger.log("LiveDown release");
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        activity = null;
        model = null;
    }

    public abstract String getErrorMessage();
}
