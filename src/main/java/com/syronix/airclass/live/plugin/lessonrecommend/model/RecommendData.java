/*
 * Plain serializable holder for a lesson recommendation message: an operation code plus a web
 * payload whose url, fractional size and button list drive the recommendation dialog.
 */
package com.syronix.airclass.live.plugin.lessonrecommend.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课后续课推荐数据
 */
public class RecommendData implements Serializable {
    //   - optype
    //   - webBudelData
    //       - url （完整url 供客户端直接加载）
    //       - display
    //           - width
    //           - height
    //       - btnTitle : [{btnTitle, gradId}]
    //       - pid

    public int optype;
    public RecommendWebInfo webBudelData;


    public static class RecommendWebInfo implements Serializable  {
        public String url;
        public RecommendSize display;
        public List<RecommendButton> btnTitle;
        public int pid;
    }


    public static class RecommendSize implements Serializable {
        /**
         * The dialog multiplies this by the screen width, so it is a fraction: 0.5 gives half the
         * screen width.
         */
        public float width;
        public float height;
    }

    public static class RecommendButton implements Serializable {
        public String btnTitle;
        public String gradId;
    }


}
