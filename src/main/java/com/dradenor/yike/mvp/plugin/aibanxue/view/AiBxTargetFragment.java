/*
 * 目标阶段Fragment: first records the lesson id in the reward-target preference set, which is what
 * makes the step show once per lesson. The view lists each reward of the activity's config as a
 * description with an optional "+count". Tapping next cancels the timer and calls doNext, and the
 * back button hands over to the activity's left-button handling.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreferenceCache;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxRewardTargetKt;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxTargetData;

import java.util.HashSet;
import java.util.Set;

/**
 * 目标阶段Fragment: shows the lesson's reward targets once per lesson, then goes on by itself or
 * when the student taps next.
 */
public final class AiBxTargetFragment extends AiBxBaseFragment {
    private static final String TAG = "AiBxTargetFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AiBxPreActivity activity = getPreActivity();
        if (activity != null) {
            // Adds to a copy and writes the whole set back. A lesson id already recorded leaves
            // the set unchanged, and no activity means nothing is recorded.
            Set<String> shown = new HashSet<>(AiBxPreferenceCache.getRewardTarget());
            shown.add("" + activity.lessonId);
            AiBxPreferenceCache.setRewardTarget(shown);
        }
        AiBxConstants.logger.i(TAG, "目标流程 开始");
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = findView(R.id.ai_bx_target_list);
        AiBxPreActivity activity = getPreActivity();
        // Any missing link in activity, configData or pre gives a null target, and the list then
        // stays empty.
        TeachingPreloading.AIAccompany.ConfigData.PreConf.RewardTarget target = activity == null
                || activity.configData == null || activity.configData.pre == null ? null
                : activity.configData.pre.rewardTarget;
        if (target != null && target.rewards != null) {
            for (TeachingPreloading.AIAccompany.ConfigData.PreConf.RewardTarget.Reward reward : target.rewards) {
                // fromReward fills a blank AiBxTargetData from the reward. The count is shown as
                // "+count" only when isShowAdd is true; otherwise that text is empty.
                AiBxTargetData data = AiBxRewardTargetKt.fromReward(new AiBxTargetData("", 0, 0, "", false), reward);
                View item = inflater.inflate(R.layout.yk_item_ai_bx_target, list, false);
                ((TextView) item.findViewById(R.id.ai_bx_target_desc)).setText(data.getDesc());
                ((TextView) item.findViewById(R.id.ai_bx_target_count)).setText(data.isShowAdd() ? "+" + data.getCount() : "");
                list.addView(item);
            }
        }
        findView(R.id.tv_next).setOnClickListener(v -> next());
        // The back button goes through the activity's left-button handler, and nothing happens if
        // the fragment has no activity.
        findView(R.id.iv_back).setOnClickListener(v -> {
            AiBxPreActivity preActivity = getPreActivity();
            if (preActivity != null) {
                preActivity.onLeftButtonClicked(v);
            }
        });
        // Starts the base fragment's 5000 ms timer; next cancels this same timer before calling
        // doNext.
        startTimer(5000);
    }

    private void next() {
        AiBxConstants.logger.i(TAG, "目标流程 用户点击下一步");
        cancelTimer();
        AiBxPreActivity activity = getPreActivity();
        if (activity != null) {
            activity.doNext();
        }
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.yk_fragment_ai_bx_target;
    }
}
