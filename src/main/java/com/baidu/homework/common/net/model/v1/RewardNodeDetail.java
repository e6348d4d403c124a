/*
 * Holds, for one reward box, the receive button title and image and a description for each goods
 * item, and builds the GET request that asks for them by course id and reward id. Both response
 * classes implement Serializable, so the reply can be passed where Java serialization is required.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the goods of a reward box are received: the button and description of each goods item.
 */
public class RewardNodeDetail implements Serializable {
    /**
     * Starts as an empty list, not null, so a reader can iterate it directly.
     */
    public List<GoodsReceiveInfoItem> goodsReceiveInfo = new ArrayList<>();

    public static class GoodsReceiveInfoItem implements Serializable {
        public long goodsId;
        public String receiveBtnTitle = "";
        public String receiveBtnImgUrl = "";
        public String receiveDescTitle = "";
    }

    public static class Input extends InputBase {
        public String courseId;
        public String rewardId;

        private Input() {
            __aClass = RewardNodeDetail.class;
            __url = "/coursetask/reward/nodedetail";
            __method = METHOD_GET;
        }

        public static Input buildInput(String courseId, String rewardId) {
            Input input = new Input();
            input.courseId = courseId;
            input.rewardId = rewardId;
            return input;
        }

        /**
         * Sends only the two ids; a null id goes in as a null value.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("rewardId", rewardId);
            return params;
        }
    }
}
