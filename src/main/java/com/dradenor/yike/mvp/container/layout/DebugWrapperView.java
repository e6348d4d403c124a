/*
 * Wraps a content view for debugging: the content fills the frame and a small text label is added
 * after it, so the label draws on top; tapping the label opens a dialog showing its current text.
 * Visibility calls go to the wrapped view, so hiding the wrapper hides only the content while the
 * label stays.
 */
package com.dradenor.yike.mvp.container.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.livecommon.LiveContext;

public class DebugWrapperView extends FrameLayout {

    // 调试悬浮窗显示
    private TextView textView;
    private View content;


    /**
     * The content becomes a child here, so it must not already have a parent.
     */
    public DebugWrapperView(Context context, View content) {
        super(context);

        this.content = content;

        textView = new TextView(context);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(11);
        textView.setTextColor(context.getResources().getColor(R.color.config_color_FF854A));

        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.showDialog(LiveContext.getCurrentActivity(), "", "确定", null, textView.getText());
            }
        });

    }

    public void setShowText(String text) {
        textView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        return content.getVisibility();
    }
}
