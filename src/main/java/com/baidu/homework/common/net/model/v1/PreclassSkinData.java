/*
 * Asks by POST, with no parameters of its own, for the pre-class skin packages. The reply lists
 * each package's url and md5, both starting empty, and the list itself starts empty rather than
 * null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.List;

/** Skin packages of the pre-class pages, each a zip named by its md5. */
public class PreclassSkinData {
    public List<SkinsItem> skins = new ArrayList<>();

    public static class SkinsItem {
        public String url = "";
        public String md5 = "";
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = PreclassSkinData.class;
            __url = "/liveui/student/preclass/skinlist";
            __method = METHOD_POST;
        }

        /**
         * Takes nothing, because Input sets only the reply class, path and method.
         */
        public static Input buildInput() {
            return new Input();
        }
    }
}
