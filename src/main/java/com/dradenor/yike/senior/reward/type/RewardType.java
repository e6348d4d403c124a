/*
 * Reward kinds, each tied to a raw resource id that is fixed per constant at construction and read
 * back through getRawId.
 */
package com.dradenor.yike.senior.reward.type;

import com.meituan.robust.ChangeQuickRedirect;

public enum RewardType {
    MEDAL(R.raw.senior_reward_type_medal),
    BOX(R.raw.senior_reward_type_box),
    STAR(R.raw.senior_reward_type_star);

    public static ChangeQuickRedirect changeQuickRedirect;
    private int rawId;

    public int getRawId() {
        return rawId;
    }

    RewardType(int rawId) {
        this.rawId = rawId;
    }
}
