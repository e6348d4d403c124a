/*
 * Builds and fills a group title bar. The constructor inflates the layout named by the config into
 * its container, looks up the badge, name, points and rank views, runs configUIDetail and applies
 * the skin background. bindGroupInfos stores a group-info object and writes its fields into those
 * views. updateGroupStats overwrites points and rank from a signal's JSON and rebinds, but only
 * after bindGroupInfos has stored an object. setListener and removeListener register or drop a
 * signal consumer such as GroupTitleCommandListener.
 */
package com.dradenor.yike.mvp.grouptitle.math.plugin;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import org.json.JSONObject;

/**
 * @packageName: com.dradenor.yike.mvp.grouptitle.math.plugin
 * @fileName: GroupTitlePlugin
 * @describe: UI展示
 */
public class GroupTitlePlugin extends PluginPresenterV2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ConstraintLayout rootLayout;
    private RecyclingImageView groupIconView;
    private TextView groupNameView;
    private TextView groupPointsView;
    private TextView groupRankView;

    private GroupTitleViewConfig config;
    /**
     * This stays null until bindGroupInfos is called, and updateGroupStats does nothing while it
     * is null.
     */
    private TeachingInitroom.StudentInfo.GroupInfos groupInfos;

    public GroupTitlePlugin(Activity activity, GroupTitleViewConfig config) {
        super(activity);
        this.config = config;
        // The views are built in the constructor, so the config must already return a non-null
        // container at this point.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40044, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ViewGroup container = config.configContainer();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Because the view is inflated with no root, the layout root's own layout params are not
        // applied; addView gives it the container's default params.
        View view = inflater.inflate(config.configLayoutId(), null, false);
        container.addView(view);

        // The lookups search the whole container, not just the inflated view. A view is null if
        // the layout lacks its ID, which is why bindGroupInfos checks each one.
        rootLayout = container.findViewById(R.id.cl_group_title_bar_root);
        groupIconView = container.findViewById(R.id.iv_group_title_bar_live_badge);
        groupNameView = container.findViewById(R.id.tv_group_title_bar_live_group_name);
        groupPointsView = container.findViewById(R.id.tv_group_title_bar_live_self_points);
        groupRankView = container.findViewById(R.id.tv_group_title_bar_live_group_rank);

        // configUIDetail runs after the views are found, so it can adjust the layout's views.
        config.configUIDetail();
        applySkin();
    }

    private void applySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40045, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The background is replaced only for skin type one with a non-empty colour, rounded by
        // 10dp.
        if (ChangeSkinUtil.isSkinTypeOne()) {
            InClassSkin.GroupView groupView = ChangeSkinUtil.getInClassSkin().groupView;
            if (!TextUtils.isEmpty(groupView.groupViewBgColor)) {
                ChangeSkinUtil.setViewStateBackground(rootLayout, groupView.groupViewBgColor, null, null, null, null, DensityUtil.dp2px(10.0f));
            }
        }
    }

    public void bindGroupInfos(TeachingInitroom.StudentInfo.GroupInfos infos) {
        if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 40046, new Class[]{TeachingInitroom.StudentInfo.GroupInfos.class}, Void.TYPE).isSupported) {
            return;
        }

        // The reference is kept rather than copied, so updateGroupStats later changes the caller's
        // object.
        this.groupInfos = infos;
        // 图标
        if (groupIconView != null) {
            // The default group image is passed for both placeholder and error.
            groupIconView.bind(StringUtils.normalizeUrl(infos.groupIcon), R.drawable.live_default_group_img, R.drawable.live_default_group_img);
        }
        // 名称
        if (groupNameView != null) {
            groupNameView.setText(infos.groupName);
        }
        // 积分
        if (groupPointsView != null) {
            groupPointsView.setText(infos.groupPoints + "");
        }
        // 排名，未排名时显示第1名
        if (groupRankView != null) {
            // A rank of 5 shows 第5名, while a rank of 0 or below shows 第1名.
            groupRankView.setText("第" + (infos.groupRank > 0 ? infos.groupRank : 1) + "名");
        }
    }

    public void updateGroupStats(JSONObject jsonData) {
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 40047, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (groupInfos != null) {
            // Missing keys default to 0. For example, JSON without groupRank sets the rank to 0,
            // which then displays as 第1名.
            groupInfos.groupPoints = jsonData.optLong("groupPoints", 0);
            groupInfos.groupRank = jsonData.optInt("groupRank", 0);
            // Rebinding rewrites every view, including icon and name, from the updated object.
            bindGroupInfos(groupInfos);
        }
    }

    /** Lets the group title's signal consumer (37010) receive the room's signals. */
    public void setListener(BaseSignalConsumer listener) {
        addSignalConsumer(listener);
    }

    /**
     * Pass the same consumer instance given to setListener so the registration it made is removed.
     */
    public void removeListener(BaseSignalConsumer listener) {
        removeSignalConsumer(listener);
    }
}
