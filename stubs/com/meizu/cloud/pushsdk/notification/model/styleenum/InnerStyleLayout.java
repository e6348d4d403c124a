// Stand-in for the Meizu push SDK's notification layout codes (not served).
package com.meizu.cloud.pushsdk.notification.model.styleenum;

public enum InnerStyleLayout {
    CUSTOM(0),
    EXPANDABLE_STANDARD(1),
    EXPANDABLE_TEXT(2),
    EXPANDABLE_PIC(3),
    EXPANDABLE_VIDEO(4);

    private final int code;

    InnerStyleLayout(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
