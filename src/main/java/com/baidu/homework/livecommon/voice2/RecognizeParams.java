/*
 * Holds the input for VoiceRecognizer.startWithParams: type 1 selects streamed data, any other
 * value selects the recorder, and refText is passed to the request config's setFrom.
 */
package com.baidu.homework.livecommon.voice2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecognizeParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int type;
    private String refText = "";
    public final String getRefText() {
        return this.refText;
    }

    public final void setRefText(String str) {
        // When a patch supports this call, the patch runs instead and refText keeps its old value.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 14323, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.refText = str;
    }

    public final void setType(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
