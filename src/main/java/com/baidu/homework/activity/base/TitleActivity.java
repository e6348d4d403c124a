/*
 * Wraps each subclass layout in a shared base screen with an optional title bar on top.
 * setContentView inflates activity_base, then inflates the default or custom title bar into the
 * content frame unless fullScreen is set. It then adds the caller's layout under the bar with a
 * matching top margin. The title widgets found there are cached in fields, so setRightText,
 * setRightButtonView and setRightViewVisible only work after setContentView. rightViewType records
 * which right-side widget was last configured, so setRightViewVisible toggles just that one.
 */
package com.baidu.homework.activity.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.base.YKBaseActivity;

/**
 * 带标题栏的基础Activity类
 *
 */
public class TitleActivity extends YKBaseActivity {
    private View contentView;// 保存contentView

    private TextView titleText;//标题

    private SwapBackLayout swapBackLayout;// 侧滑返回布局

    private Button textButton;// 右侧按钮

    protected FrameLayout contentContainer;// 内容布局

    /**
     * -1 means no custom layout; any other value replaces R.layout.title_bar when the title bar is
     * inflated.
     */
    private int customLayoutId = -1;// 自定义标题布局

    private boolean fullScreen = false;// 是否全屏

    private final int typeButton = 1;

    private final int typeImageButton = 2;

    private final int typeCustomView = 3;

    private final int typeText = 4;

    /**
     * Stays -1 until a right-side setter runs; setRightViewVisible does nothing while it is -1.
     */
    private int rightViewType = -1;

    private ImageButton rightButton;

    protected TextView rightText;

    private View customRightView;

    private ImageButton leftButton;

    @Override
    public void setContentView(int layoutResID) {
        // 设置标题界面
        super.setContentView(R.layout.activity_base);
        // Title bar and content are both added to this frame, so the content needs its own top
        // margin to sit below the bar.
        contentContainer = (FrameLayout) findViewById(R.id.content);
        swapBackLayout = (SwapBackLayout) findViewById(R.id.swap_back_layout);
        if (!fullScreen) {
            int layoutId = R.layout.title_bar;
            if (-1 != customLayoutId) {
                layoutId = customLayoutId;
            }
            // Passing contentContainer as the parent attaches the bar immediately, so the
            // findViewById calls below can resolve its children.
            LayoutInflater.from(this).inflate(layoutId, contentContainer);

            // 设置右侧按钮
            textButton = (Button) findViewById(R.id.title_right);
            // 设置右侧按钮
            rightButton = (ImageButton) findViewById(R.id.title_top_right_image_item);
            leftButton = (ImageButton) findViewById(2131366011);

            rightText = (TextView) findViewById(R.id.title_right_text);

            titleText = (TextView) findViewById(R.id.title_content);
        }
        // 设置跟布局内容
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        // getDimension returns pixels as a float and the cast truncates: a 48dp height at density
        // 2.5 gives 120.0, so the margin is 120px; fullScreen gives 0 so content starts at the
        // top.
        int margin = fullScreen ? 0 : (int) getResources().getDimension(R.dimen.title_bar_height);
        params.setMargins(0, margin, 0, 0);
        contentContainer.addView(contentView, params);
    }

    @Override
    public SwapBackLayout b_() {
        // Returns the swipe-back layout found in activity_base; it is null before setContentView
        // runs.
        return swapBackLayout;
    }

    @Override
    public void a_(boolean isEnable) {
        // Depends on setContentView having run, since swapBackLayout is assigned only there.
        swapBackLayout.setEnabled(isEnable);
    }

    public void setTitleText(int res) {
        setTitleText(getString(res));
    }

    public void setTitleText(String text) {
        // 指定标题
        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }


    public void onRightButtonClicked(View v) {
    }

    /**
     * 是否有标题栏
     * 
     * @param isVisibility
     * @param isChange 内容布局是否改变
     */
    public void setTitleBarVisibility(boolean isVisibility, boolean isChange) {
        // Null when no view with this id exists, in which case both branches are skipped.
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        if (title != null) {
            // 设置标题高度
            int height = isVisibility ? (int) getResources().getDimension(R.dimen.title_bar_height) : 0;
            title.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            // Resetting the content margin to the new height (0 when hidden) moves the content up
            // into the freed space; without it a gap the height of the bar would remain.
            if (isChange) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
                params.setMargins(0, height, 0, 0);
                contentView.setLayoutParams(params);
            }
        }

        if (title != null) {
            title.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleBarVisible(boolean isVisible) {
        setTitleBarVisibility(isVisible, true);
    }

    public void setRightText(String text) {
        setRightText(text, -1);
    }

    /**
     * A textColor of -1 keeps the current color; since -1 as an ARGB int is opaque white, white
     * cannot be applied through this overload.
     */
    public void setRightText(String text, int textColor) {
        if (null != textButton) {
            // Hides the text button so only the text view shows on the right side.
            textButton.setVisibility(View.GONE);
        }
        rightText.setText(text);
        if (-1 != textColor) {
            rightText.setTextColor(textColor);
        }
        rightText.setVisibility(View.VISIBLE);
        rightViewType = typeText;
    }

    public void setRightButtonView(View customView) {
        rightViewType = typeCustomView;
        customRightView = customView;
        
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
        // Reusing the image button's layout params puts the custom view in the same slot of the
        // title RelativeLayout; the image button itself is left as is.
        layout.addView(customView, rightButton.getLayoutParams());
        
    }

    public void setRightViewVisible(boolean isVisible) {
        // A null textButton means no title bar was inflated (for example in full screen), so
        // nothing is toggled.
        if (null != textButton && rightViewType != -1) {
            if (rightViewType == typeButton) {
                textButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (rightViewType == typeImageButton) {
                rightButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (rightViewType == typeCustomView) {
                customRightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (rightViewType == typeText) {
                rightText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (null != customRightView) {
                customRightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onLeftButtonClicked(View v) {
        finish();
    }

    public void showProgress() {
        setProgressVisible(true);
    }

    public void hideProgress() {
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean isVisible) {
        findViewById(R.id.progress_bar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
