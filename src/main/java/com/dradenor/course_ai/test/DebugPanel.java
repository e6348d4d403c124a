/*
 * Builds a debug view from an inflated layout and lets callers add styled text buttons to
 * whichever container is current. createView must run first, because it assigns the child views
 * and sets the ready flag; before it, the show methods would dereference null fields and addButton
 * silently does nothing. An action button's tap clears the list container, makes it current and
 * runs its callback, so buttons the callback adds land in the list. detachView empties the root
 * and removes it from its parent.
 */
package com.dradenor.course_ai.test;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.course_ai.R;

import java.util.ArrayList;

public class DebugPanel {
    public ViewGroup rootView;
    private View emptyView;
    private LinearLayout buttonContainer;
    private View footerView;
    private ViewGroup listContainer;
    private boolean ready;
    private ArrayList<String> history = new ArrayList<>();
    /**
     * This is the target for addButton, and only the two show methods swap it.
     */
    private ViewGroup currentContainer;
    private LiveBaseActivity activity;
    //创建
    public DebugPanel(LiveBaseActivity activity){
        this.activity = activity;
    }

    public void createView(){
        // Inflated without a parent, so the layout's root layout_ attributes are not applied and
        // the host that attaches the view decides its size.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_debug_activity,null);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.buttonContainer);
        emptyView = rootView.findViewById(R.id.emptyView);
        footerView = rootView.findViewById(R.id.footerView);
        listContainer = (ViewGroup) rootView.findViewById(R.id.listContainer);
        ready = true;
        showButtonContainer();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void showListContainer()
    {
        // Both show methods clear the list and show the footer and button container, differing
        // only in the chosen target, so switching never leaves stale list buttons behind.
        listContainer.removeAllViews();
        footerView.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        currentContainer = listContainer;
    }
    public void showButtonContainer()
    {
        listContainer.removeAllViews();
        footerView.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        currentContainer = buttonContainer;
    }
    public void showMessage(String msg){
    }
    public void addActionButton(String text, final Callback<Object> callback)
    {
        // Retargets to the button container before adding, so the action button never lands in the
        // list even when an earlier tap left the list current.
        showButtonContainer();
        addButton(text,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list before the callback means repeated taps rebuild its buttons
                // instead of stacking duplicates.
                showListContainer();
                if(callback != null){
                    callback.callback(null);
                }
            }
        });
    }
    public void addButton(String text,View.OnClickListener listener){

        addButtonTo(text,listener,currentContainer);
    }
    private void addButtonTo(String text,View.OnClickListener listener,ViewGroup container){
        // Calls made before createView are dropped without error.
        if(!ready){
            return;
        }
        final TextView button = new TextView(activity);
        button.setText(text);
        button.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        button.setSingleLine();
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        button.setBackgroundResource(R.drawable.test_background);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setPadding(DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10));
        // Each button gets a fixed 150dp width and wrapped height, is centred, and sits 10dp below
        // the previous one through the top margin.
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(DensityUtil.dp2px(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(10);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(button,layoutParams);
    }


    public void detachView(){
        if(rootView != null){
            rootView.removeAllViews();
        }
        // rootView is set to null only when it had a parent; an unparented root stays set, though
        // emptied of its children.
        if(rootView != null && rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }


}
