/*
 * Serializable recommendation payload: an op type plus web content holding a URL, a pid, a display
 * size and pairs of button title and grade id.
 */
package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.model;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {

    public int optype;
    public WebContent webBudelData;

    public static class WebContent implements Serializable {
        public String url;
        public int pid;
        public Display2 display;
        public List<ButtonInfo> btnTitle;
    }

    public static class Display2 implements Serializable {
        /**
         * Screen fractions; the dialog multiplies them by the screen size, so 0.5 means half the
         * screen.
         */
        public float width;
        public float height;
    }

    public static class ButtonInfo implements Serializable {

        public String btnTitle;
        public String gradId;
    }
}
