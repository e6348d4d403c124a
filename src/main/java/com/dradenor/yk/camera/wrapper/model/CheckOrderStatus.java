package com.dradenor.yk.camera.wrapper.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Answer of the page check after a workbook photo is uploaded: status code and the texts to show. */
public class CheckOrderStatus implements Serializable {
    public int status;
    public String btnText = "";
    public String promptText = "";

    public int getStatus() {
        return status;
    }

    public String getBtnText() {
        return btnText;
    }

    /** Asks whether the uploaded photo shows the page of the interaction (the page's own picture). */
    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = CheckOrderStatus.class;
            __url = "/interactme/teachingmaterial/correctcheck";
            __method = METHOD_POST;
        }

        public static Input buildInput(String interactId, String originImgUrl, String userImgPid, int curVerify,
                                       String extra) {
            Input input = new Input();
            input.params.put("interactId", interactId);
            input.params.put("originImgUrl", originImgUrl);
            input.params.put("userImgPid", userImgPid);
            input.params.put("curVerify", curVerify);
            input.params.put("extra", extra);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}
