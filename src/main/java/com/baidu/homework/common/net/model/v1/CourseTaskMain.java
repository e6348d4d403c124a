package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Course task page data: the banner and pop-up buttons, and the star reward boxes of the tasks.
 */
public class CourseTaskMain implements Serializable {
    public List<BannerBtnListItem> bannerBtnList = new ArrayList<>();
    public List<PopupBtnListItem> popupBtnList = new ArrayList<>();
    public CourseTaskInfo courseTaskInfo = new CourseTaskInfo();

    /** A button: shown when show is 1; status, toast and the log info of a tap. */
    public static class BtnItem implements Serializable {
        public int show;
        public String text = "";
        public String icon = "";
        public int status;
        public String url = "";
        public String toast = "";
        public List<String> nloginfo = new ArrayList<>();
    }

    public static class BannerBtnListItem extends BtnItem {
    }

    public static class PopupBtnListItem extends BtnItem {
    }

    public static class CourseTaskInfo implements Serializable {
        public List<StarRewardPointInfoItem> starRewardPointInfo = new ArrayList<>();

        /** A reward box reached at a number of stars. */
        public static class StarRewardPointInfoItem implements Serializable {
            public String rewardId = "";
            public String rewardLevelTypeId = "0";
            public int rewardStarCount;
            /** 1 when the stars are reached. */
            public int rewardSatisfyStatus;
            /** 1 when the reward was taken. */
            public int rewardGetStatus;
            public List<RewardContentItem> rewardContent = new ArrayList<>();

            /** One reward of a box; rewardType 1 score, 2 medal, 4 coupon, 5 goods. */
            public static class RewardContentItem implements Serializable {
                public int rewardType;
                public ScoreInfo scoreInfo;
                public MedalInfo medalInfo;
                public CouponInfo couponInfo;
                public GoodsInfo goodsInfo;

                public static class ScoreInfo implements Serializable {
                    public String scoreRewardTitle = "";
                    public String scoreImageUrl = "";
                }

                public static class MedalInfo implements Serializable {
                    public String medalName = "";
                    public String medalImageUrl = "";
                }

                public static class CouponInfo implements Serializable {
                    public String couponTitle = "";
                    public String couponIconUrl = "";
                }

                public static class GoodsInfo implements Serializable {
                    public long goodsId;
                    public String goodsTitle = "";
                    public String goodsImageUrl = "";
                    public String goodsLogisticsUrl = "";
                    public String receiveBtnTitle = "";
                    public String receiveBtnImgUrl = "";
                    public String receiveDescTitle = "";
                }
            }
        }
    }
}
