/*
 * Builds the side panel the first time attach() runs and puts a full-screen mask and the panel
 * into the activity's content view. The convention, eye protection and close items, and taps on
 * the mask, all go to itemListener and are told apart by view id. Each clarity row goes to
 * clarityListener and carries its index in a tag. The current menu supplies the panel background
 * and the text and selected-row colours. dismiss() takes both views out of the content view, and a
 * later attach() puts the same views back.
 */
package com.syronix.airclass.live.plugin.more.panel.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.syronix.airclass.live.plugin.more.menu.LiveLessonMenu;
import com.syronix.youxue.R;

import java.util.List;

/**
 * The "more" panel at the side of the room: class conventions, eye protection, the clarities of the
 * stream, and close.
 */
public class MoreMenuView {

    public FragmentActivity activity;
    private final View.OnClickListener itemListener;
    private final View.OnClickListener clarityListener;
    private LiveLessonMenu menu = new LiveLessonMenu();
    private LinearLayout panel;
    private View mask;
    private LinearLayout clarityList;
    private TextView eyeItem;
    private boolean landscape;
    /**
     * Index of the highlighted clarity row. It is stored even before the rows exist.
     */
    private int selectedClarity;

    public MoreMenuView(View.OnClickListener itemListener, View.OnClickListener clarityListener) {
        this.itemListener = itemListener;
        this.clarityListener = clarityListener;
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
        // Registers this panel with the live room activity as its moreMenuPopup, so the activity
        // can reach it.
        if (activity instanceof com.dradenor.yike.screen.LiveRoomActivity) {
            ((com.dradenor.yike.screen.LiveRoomActivity) activity).moreMenuPopup = this;
        }
        // The views are built only on the first attach. Later attaches reuse them, along with the
        // listeners and item colours set here.
        if (panel == null) {
            mask = new View(activity);
            mask.setId(R.id.live_more_menu_mask);
            // A tap on the mask reaches itemListener with the mask's id, so the listener can treat
            // it apart from the item taps.
            mask.setOnClickListener(itemListener);
            panel = new LinearLayout(activity);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setId(R.id.live_more_menu_panel);
            panel.addView(item(R.id.live_more_menu_convention, "课堂公约"));
            eyeItem = item(R.id.live_more_menu_eye_protect, "护眼模式");
            panel.addView(eyeItem);
            clarityList = new LinearLayout(activity);
            clarityList.setOrientation(LinearLayout.VERTICAL);
            panel.addView(clarityList);
            TextView close = item(R.id.live_more_menu_close, "关闭");
            // This replaces the listener set by item(). The panel closes first, and then
            // itemListener still gets the tap on the close id.
            close.setOnClickListener(v -> { dismiss(); itemListener.onClick(v); });
            panel.addView(close);
        }
        // The views are added only while detached, so attaching again while the panel is showing
        // does not add them twice. The mask goes in first so the panel is drawn above it.
        if (panel.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(mask);
            // The panel wraps its width, fills the height, and sits at the end edge of the content
            // view.
            content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }
        // Applies the stored menu's background, whether this is the first attach or a later one.
        applyMenu(menu);
    }

    private TextView item(int id, String text) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(text);
        // Item text takes its colour from the menu current when the item is built. A later
        // applyMenu() changes only the panel background.
        view.setTextColor(menu.getTextColor());
        view.setOnClickListener(itemListener);
        return view;
    }

    public void applyMenu(LiveLessonMenu menu) {
        this.menu = menu;
        // Before the first attach, only the menu is stored. attach() applies it later.
        if (panel != null) {
            panel.setBackgroundColor(menu.getBackgroundColor());
        }
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (panel != null) {
            panel.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * Rebuilds the clarity rows from the list. Each row is tagged with its position, so
     * clarityListener can read which one was tapped. Before attach() this returns without storing
     * the selection. A null list leaves no rows.
     */
    public void showClarityMenu(List<Courselessoncontent.ClarityCdnListItem> clarities, FragmentActivity activity, int selected) {
        if (clarityList == null) {
            return;
        }
        clarityList.removeAllViews();
        if (clarities != null) {
            for (int i = 0; i < clarities.size(); i++) {
                TextView view = new TextView(activity);
                view.setText(clarities.get(i).title);
                view.setTag(R.id.live_more_menu_clarity_index, i);
                view.setOnClickListener(clarityListener);
                clarityList.addView(view);
            }
        }
        setSelectedClarity(selected);
    }

    public void setSelectedClarity(int clarity) {
        selectedClarity = clarity;
        if (clarityList == null) {
            return;
        }
        // The row at the given index gets the selected colour and all other rows get the text
        // colour. An index outside the rows, such as -1, leaves every row in the text colour.
        for (int i = 0; i < clarityList.getChildCount(); i++) {
            ((TextView) clarityList.getChildAt(i)).setTextColor(i == clarity ? menu.getSelectedColor() : menu.getTextColor());
        }
    }

    public void updateEyeProtectItem(boolean on, FragmentActivity activity) {
        if (eyeItem != null) {
            eyeItem.setText(on ? "护眼模式：开" : "护眼模式：关");
        }
    }

    /** on: the state before the tap; the item shows the state after it. */
    public void setEyeProtectOn(boolean on, FragmentActivity activity) {
        // For example, on = true (eye protection was on before the tap) sets the item text to the
        // "off" label.
        updateEyeProtectItem(!on, activity);
    }

    /**
     * The panel counts as showing only while it is attached to a parent.
     */
    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    public void dismiss() {
        // The mask is removed first because it is reached through panel.getParent(). Once the
        // panel is removed, that parent is gone and the mask could no longer be found.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(mask);
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
