/*
 * Adds a floating button layer over the activity content and uses the main button as the switch
 * for a DefaultDebugPage overlay. The first tap builds the overlay, and each tap toggles it,
 * hiding the main button while the overlay is shown. The overlay's callback, fired by its close
 * and confirm buttons, makes the main button visible again. getView and release both lean on the
 * overlay, which exists only after the first tap.
 */
package com.work.debugplugin.page;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback;
import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.page.impl.DefaultDebugPage;
import com.work.debugplugin.util.DragFloatActionButton;

public class DebugFloatPage extends BasePage {
    private ViewGroup floatContainer;
    /**
     * Null until the main button is first tapped.
     */
    private AbstractDebugPage debugPage;
    private ViewGroup activityContent;
    private DragFloatActionButton mainButton;
    public DragFloatActionButton secondaryButton;

    public DebugFloatPage(Activity activity) {
        super(activity);
    }

    @Override
    public void createView() {
        activityContent = activity.findViewById(android.R.id.content);
        floatContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.float_view, activityContent, false);
        mainButton = floatContainer.findViewById(R.id.float_action_button);
        secondaryButton = floatContainer.findViewById(R.id.float_action_button_2);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the overlay only once; since createView leaves it hidden, the togglePage
                // call right after shows it on the first tap.
                showDebugPage();
                boolean visible = debugPage.togglePage();
                if (visible){
                    mainButton.setVisibility(View.GONE);
                }else {
                    mainButton.setVisibility(View.VISIBLE);
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no action
            }
        });

        // Unlike the overlay, the button layer is attached at once and stays attached until
        // release.
        activityContent.addView(floatContainer);
        floatContainer.setVisibility(View.VISIBLE);
    }

    private void showDebugPage() {
        if (debugPage == null){
            debugPage = new DefaultDebugPage(activity);
            debugPage.setCallback(new Callback() {
                @Override
                public void callback(Object value) {
                    mainButton.setVisibility(View.VISIBLE);
                }
            });
            debugPage.createView();
        }
    }

    @Override
    public View getView(){
        // debugPage is only created by the first main-button tap, so this must not be called
        // before that.
        return debugPage.getView();
    }

    @Override
    public void release() {
        if (floatContainer != null){
            ViewGroup parent = (ViewGroup) floatContainer.getParent();
            if (parent != null){
                parent.removeView(floatContainer);
            }
            floatContainer.removeAllViews();
            floatContainer = null;
        }

        // The overlay is released only if a tap ever created it.
        if (debugPage != null){
            Log.e("debug_page", "release debugPage");
            debugPage.release();
        }
    }
}
