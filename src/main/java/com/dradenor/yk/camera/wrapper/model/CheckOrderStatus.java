package com.dradenor.yk.camera.wrapper.model;

import java.io.Serializable;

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

    public String getPromptText() {
        return promptText;
    }
}
