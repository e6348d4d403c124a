package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import com.baidu.homework.livecommon.util.DensityUtil;

import java.util.HashMap;

/**
 * How the live answer-result pop-up looks for each kind of result (answerType): animations, their
 * size, sound, credit and energy icons and colours, and the bottom line's colour and background.
 * Kinds: 0 right, 1/2 not joined, 3 active, 4 wrong, 5 half right, 6-8 and 10 other feedback,
 * 9 and 11 special results (their animations are fixed by the view).
 */
public class UIData {
    private static final HashMap<Integer, UIItem> uiMap = new HashMap<>();
    private static final HashMap<Integer, UIItem> uiMapYaya = new HashMap<>();

    static {
        for (int type = 0; type <= 11; type++) {
            boolean big = type == 0 || type == 3;
            uiMap.put(type, new UIItem(type, big, false));
            uiMapYaya.put(type, new UIItem(type, big, true));
        }
    }

    /** The look of this result kind; null for kinds not known. Yaya rooms pay in yaya coins. */
    public static UIItem getUIItem(int answerType, boolean isYaya) {
        return (isYaya ? uiMapYaya : uiMap).get(answerType);
    }

    public static class UIItem {
        public int type;
        public int showAnim;
        public int loopAnim;
        /** 1 plays the cheering sound, 0 the plain one. */
        public int soundType;
        public int animWidth;
        public int animHeight;
        public int creditIcon;
        public int creditColor;
        /** Drawable resource id of the energy icon, as text. */
        public String energyIcon;
        public int energyColor;
        public int bottomColor;
        public boolean hasBottomClerkBg;
        public int bottomClerkBg;

        UIItem(int type, boolean big, boolean yaya) {
            this.type = type;
            this.showAnim = R.raw.answer_result_show;
            this.loopAnim = R.raw.answer_result_loop;
            this.soundType = big ? 1 : 0;
            // sizes are given at double scale
            this.animWidth = DensityUtil.dpToPx((big ? 715 : 583) / 2.0f);
            this.animHeight = DensityUtil.dpToPx((big ? 715 : 590) / 2.0f);
            this.creditIcon = yaya ? R.drawable.answer_yaya_coin_icon : R.drawable.answer_credit_icon;
            this.creditColor = R.color.answer_result_credit;
            this.energyIcon = String.valueOf(R.drawable.answer_energy_icon);
            this.energyColor = R.color.answer_result_energy;
            this.bottomColor = type == 4 ? R.color.answer_result_wrong : R.color.answer_result_text;
            this.hasBottomClerkBg = type == 4;
            this.bottomClerkBg = R.drawable.answer_bottom_clerk_bg;
        }

        @Override
        public String toString() {
            return "UIItem{type=" + type + ", soundType=" + soundType + ", animWidth=" + animWidth
                    + ", animHeight=" + animHeight + ", hasBottomClerkBg=" + hasBottomClerkBg + "}";
        }
    }
}
