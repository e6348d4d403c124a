/*
 * Builds one row view for a group: it inflates the item layout, creates six head slots in the
 * right-hand container, and on bindGroup fills the name, the icon and each slot from the group's
 * members. Slots are numbered 1 to 6 and matched to members by their pos field, so a member whose
 * pos falls outside 1..6 is not shown. The selected look is the pressed state plus a one-shot
 * animation on the root view. It follows the group's checked flag and is applied again on every
 * bind.
 */
package com.dradenor.yike.mvp.plugin.group.ui.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.plugin.group.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组各个item中的view的封装
 */
public class GroupItemView {
    private View rootView;
    private RecyclingImageView iconView;
    private TextView nameView;

    private GroupInfo group;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * Slots in position order: index 0 holds position 1, so getItem subtracts one.
     */
    private List<GroupHeadView> items = new ArrayList<>();

    private Activity activity;
    boolean selected = false;
    private ViewGroup parent;

    public GroupItemView(Activity context, ViewGroup parent) {
        this.activity = context;
        this.parent = parent;
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false so the parent's layout params are applied, while the
        // caller decides when to add the view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.zyb_fx_group_item_layout, parent, false);
        nameView = rootView.findViewById(R.id.fl_item_name);
        iconView = rootView.findViewById(R.id.fl_item_icon);
        relativeLayout = rootView.findViewById(R.id.ll_content_main);
        linearLayout = rootView.findViewById(R.id.rl_right);
        // Positions 1 through 6; bindGroup loops up to items.size(), so adding a slot here widens
        // that loop as well.
        items.add(new GroupHeadView(activity, linearLayout, 1));
        items.add(new GroupHeadView(activity, linearLayout, 2));
        items.add(new GroupHeadView(activity, linearLayout, 3));
        items.add(new GroupHeadView(activity, linearLayout, 4));
        items.add(new GroupHeadView(activity, linearLayout, 5));
        items.add(new GroupHeadView(activity, linearLayout, 6));
    }

    /**
     * view 向外暴露
     */
    public View getView() {
        return rootView;
    }

    /**
     * 绑定分组
     * @param groupInfo 分组
     */
    public void bindGroup(GroupInfo groupInfo) {
        // A null group leaves the previous binding and selected state as they were.
        if (groupInfo == null) {
            return ;
        }
        this.group = groupInfo;
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        nameView.setText(groupInfo.groupName + "");
        iconView.bind(groupInfo.groupIcon);
        // Positions are 1-based here to match both findMember and getItem; every slot is rebound,
        // and a slot with no member gets null.
        for (int i = 1; i <= items.size(); i++) {
            GroupUserInfo member = findMember(i);
            GroupHeadView holder = getItem(i);
            holder.setGroupId(groupInfo.groupId);
            holder.bindMember(member);

            // The student's own slot is always drawn checked; every other slot follows the group's
            // checked flag.
            if (member != null && member.isSelf) {
                holder.setState(true, true);
            } else {
                holder.setState(false, groupInfo.isChecked());
            }
        }
        boolean checked = groupInfo.isChecked();
        updateSelected(checked);
    }

    /**
     * Linear search that returns the first member at that position, or null; it relies on group
     * being set, which bindGroup does before its loop.
     */
    private GroupUserInfo findMember(int pos) {
        GroupUserInfo holder = null;
        List<GroupUserInfo> members = group.members;
        for (GroupUserInfo member : members) {
            if (member.pos == pos) {
                holder = member;
                break;
            }
        }
        return holder;
    }

    private GroupHeadView getItem(int pos) {
        // Valid positions are 1..size; anything else yields null.
        if (pos > items.size() || pos <= 0) {
            return null;
        }
        return items.get(pos - 1);
    }

    private void updateSelected(boolean selected) {
        if (selected) {
            linearLayout.setPressed(true);
            relativeLayout.setPressed(true);
            nameView.setTextColor(activity.getResources().getColor(R.color.first_level));
            playAnimation();
            this.selected = true;
        } else {
            linearLayout.setPressed(false);
            relativeLayout.setPressed(false);
            nameView.setTextColor(activity.getResources().getColor(R.color.first_level));
            cancelAnimation();
            this.selected = false;
        }
    }

    private void cancelAnimation() {
        rootView.clearAnimation();
    }

    private void playAnimation() {
        // Clearing first restarts the animation instead of running it over one already in
        // progress; fillAfter false lets the view return to its normal look when it ends.
        cancelAnimation();
        Animation anim = AnimationUtils.loadAnimation(
                activity, R.anim.flip_animation);
        anim.setFillAfter(false);
        anim.setRepeatCount(0);
        rootView.startAnimation(anim);
    }
}
