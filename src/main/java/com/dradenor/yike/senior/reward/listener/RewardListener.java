/*
 * Callback interface receiving a RewardNodeDetail when a reward node changes.
 */
package com.dradenor.yike.senior.reward.listener;

import com.baidu.homework.common.net.model.v1.RewardNodeDetail;

public interface RewardListener {
    void onChange(RewardNodeDetail rewardNodeDetail);
}
