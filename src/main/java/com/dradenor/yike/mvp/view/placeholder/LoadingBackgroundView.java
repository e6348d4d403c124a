/*
 * Variant of the loading page that hides the back bar, gives the page a background color from
 * resources and consumes every touch so the content behind cannot be tapped.
 */
package com.dradenor.yike.mvp.view.placeholder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * <p>Description: 加载占位符界面</p>
 */
public class LoadingBackgroundView extends LoadingView {

	public LoadingBackgroundView(Activity activity) {
		super(activity);
	}

	@Override
	public void initView() {
		// Must run first, because the base initView creates container and closeView, which the
		// lines below change; this runs from the LoadingView constructor.
		super.initView();

		closeView.setVisibility(View.GONE);
		container.setBackgroundColor(activity.getResources().getColor(R.color.base_ui_transparent_background_color));
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public ViewType getType() {
		return ViewType.LOADING_BACKGROUND_VIEW;
	}
}
