/*
 * Builds a horizontal row of member labels inside the given container and keeps users and items as
 * parallel lists matched by index. updateStudents merges a member list by uid, appends and slides
 * in labels for new members, then refresh redraws names and ready dimming. onSlideDone fires once
 * the slides finish and every member is ready, and onUpdateDone after each update. release takes
 * the row away and drops both callbacks.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearHost;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of group members on the appearance page: each member slides in when first listed and
 * shows whether it is ready. Six members fit the container's width.
 */
public class AnimatorListView {
    final ViewGroup container;
    /**
     * Width of each label; when it is zero or less, createItem falls back to a square of 40 dp.
     */
    int itemWidth;
    private final Activity activity;
    private final GroupAppearHost host;
    private final LinearLayout row;
    /**
     * users and items stay the same length and order, so index i of one belongs to index i of the
     * other.
     */
    private final List<GroupStudentList.GroupStudentItem> users = new ArrayList<>();
    private final List<TextView> items = new ArrayList<>();
    private Callback<Object> onUpdateDone;
    private Callback<Object> onSlideDone;

    public AnimatorListView(Activity activity, ViewGroup container, GroupAppearHost host) {
        this.activity = activity;
        this.container = container;
        this.host = host;
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnUpdateDone(Callback<Object> onUpdateDone) {
        this.onUpdateDone = onUpdateDone;
    }

    public void setOnSlideDone(Callback<Object> onSlideDone) {
        this.onSlideDone = onSlideDone;
    }

    public List<GroupStudentList.GroupStudentItem> getUsers() {
        return users;
    }

    /** Adds the members not shown yet (sliding them in) and updates the ready states of all. */
    public void updateStudents(List<GroupStudentList.GroupStudentItem> students, GroupStudentList groupData) {
        if (students == null) {
            return;
        }
        int added = 0;
        for (GroupStudentList.GroupStudentItem student : students) {
            int index = indexOf(student.uid);
            // A known uid replaces its entry in place, keeping its label and position, with no new
            // animation.
            if (index >= 0) {
                users.set(index, student);
                continue;
            }
            users.add(student);
            TextView item = createItem();
            items.add(item);
            row.addView(item);
            container.post(new AnimatorListView$3(this, item));
            // added counts only new members, so with three new ones the slide delays are 0, 80 and
            // 160 ms.
            slideIn(item, added++);
        }
        refresh();
        // No slide ran, so no end action will report completion; the check is made here instead.
        if (added == 0) {
            notifySlideDone();
        }
        if (onUpdateDone != null) {
            onUpdateDone.callback(groupData);
        }
    }

    public void refresh() {
        for (int i = 0; i < users.size() && i < items.size(); i++) {
            GroupStudentList.GroupStudentItem user = users.get(i);
            TextView item = items.get(i);
            item.setText(user.name == null ? "" : user.name);
            // Members not ready show at half opacity.
            item.setAlpha(user.ready ? 1f : 0.5f);
        }
        if (host != null) {
            host.refreshView();
        }
    }

    public void release() {
        row.animate().cancel();
        row.removeAllViews();
        container.removeView(row);
        users.clear();
        items.clear();
        // With callbacks cleared and items empty, a slide that ends late finds onSlideDone null
        // and reports nothing.
        onUpdateDone = null;
        onSlideDone = null;
    }

    private int indexOf(long uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    private TextView createItem() {
        TextView item = new TextView(activity);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setSingleLine(true);
        int height = DensityUtil.dp2px(40);
        item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : height, height));
        return item;
    }

    private void slideIn(View item, int order) {
        // Each label starts one container width to the right, or 300 dp when the container is not
        // yet measured, and moves into place over 300 ms.
        item.setTranslationX(container.getWidth() > 0 ? container.getWidth() : DensityUtil.dp2px(300));
        item.animate().translationX(0).setStartDelay(order * 80L).setDuration(300)
                .withEndAction(() -> {
                    // Only the label last in the row reports; with three new labels the third ends
                    // at 160 + 300 = 460 ms and is the one that calls notifySlideDone.
                    if (items.indexOf(item) == items.size() - 1) {
                        notifySlideDone();
                    }
                }).start();
    }

    private void notifySlideDone() {
        // Completion counts only when GroupStudentList.isAllReady accepts the whole list, so a
        // finished slide with an unready member sends nothing.
        if (onSlideDone != null && GroupStudentList.isAllReady(users, users.size())) {
            onSlideDone.callback(null);
        }
    }
}
