/*
 * Deprecated fragment base that builds a vertical root with the shared title bar on top and the
 * subclass content below. onCreateView runs onBeforeCreateView, then builds the bar with
 * initTitleBar, then inflates getContentLayoutId, then calls onCreateContentView. It keeps the
 * root so that later view creations return the same tree. The title setters use views cached by
 * initTitleBar and so must run after the first onCreateView.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.base.BaseFragment;

@Deprecated
public abstract class TitleFragment extends BaseFragment {
    public LinearLayout rootLayout;
    /**
     * Set only after the first full build; together with rootLayout it decides whether
     * onCreateView reuses the old tree.
     */
    public boolean viewCreated = false;
    /** Whether the home tab bar plays its icon animation when this page's tab is selected. */
    public boolean tabAnimEnabled = true;

    private RelativeLayout titleBar;
    private TextView titleText;
    TextView subtitleText;
    private RelativeLayout bottomBar;

    private Button actionButton;
    private ImageButton backButton;
    private ImageButton rightImageButton;

    TextView rightText;

    private ProgressBar progressBar;
    private int layoutId = -1;

    private final int typeButton = 1;
    private final int typeImageButton = 2;
    private final int typeCustomView = 3;
    private final int typeText = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    /**
     * Called before onCreateContentView method.
     */
    public void onBeforeCreateView(){
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onBeforeCreateView();

        // On reuse the cached root is returned without calling onCreateContentView again, so
        // content state set up earlier survives.
        if (rootLayout != null && !isDetached() && viewCreated) {
            // A view can have only one parent; detaching it from the previous container lets the
            // new container add it.
            if(rootLayout.getParent() != null){
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
            return rootLayout;
        }

        rootLayout = new LinearLayout(getActivity());

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.base_window_bg));

        // 1. title bar
        initTitleBar();

        // 2. content
        if (this.getContentLayoutId() > 0){
            ViewGroup.LayoutParams  layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Inflated with a null parent, so MATCH_PARENT params are supplied when adding it to
            // the root.
            View contentView = LayoutInflater.from(getActivity()).inflate(this.getContentLayoutId(), null);
            rootLayout.addView(contentView, layoutParams);
        }
        onCreateContentView(inflater, container, savedInstanceState);
        viewCreated = true;
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract int getContentLayoutId();
    public abstract void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private void initTitleBar() {
        // Passing rootLayout as the parent attaches the bar as its first child, above the content
        // added next.
        LayoutInflater.from(getActivity()).inflate(R.layout.title_bar, this.rootLayout);
        this.titleBar = (RelativeLayout) this.rootLayout.findViewById(R.id.title);
        this.titleText = (TextView) this.titleBar.findViewById(R.id.title_content);//标题内容
        this.backButton = (ImageButton) this.titleBar.findViewById(R.id.title_left);//左侧按钮图标
        // The back button starts hidden; subclasses show it through setBackButtonVisible.
        this.backButton.setVisibility(View.GONE);// default false
        this.actionButton = (Button) this.titleBar.findViewById(R.id.title_right);// button item
        this.rightImageButton = (ImageButton) this.titleBar.findViewById(R.id.title_top_right_image_item);//右侧按钮图标
        this.subtitleText = (TextView) this.titleBar.findViewById(R.id.title_top_second_title_item);
        this.progressBar = (ProgressBar) this.titleBar.findViewById(R.id.progress_bar);
        this.rightText = (TextView) this.titleBar.findViewById(R.id.title_right_text);
        this.bottomBar = (RelativeLayout) this.titleBar.findViewById(R.id.title_bottom_bar);
    }

    public void setTitleBarVisible(boolean isVisible) {
        this.titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(int res) {
        setTitleText(getString(res));
    }

    public void setTitleText(String text) {
        // Setting a title also shows the bar again if setTitleBarVisible(false) hid it.
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleText.setText(text);
    }

    public void setBackButtonVisible(boolean isVisible) {
        // backButton is null until initTitleBar runs, so calls before the view exists are ignored.
        if(null == backButton) {
            return;
        }
        this.backButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
