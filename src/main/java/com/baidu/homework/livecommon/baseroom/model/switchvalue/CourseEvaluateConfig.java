/*
 * Data holder for a course evaluation setting: two integer codes defaulting to 0 and a URL
 * defaulting to empty, with a toString that prints all three.
 */
package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CourseEvaluateConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int style = 0;
    public int triggerEvent = 0;
    public String evaluateUrl = "";

    @Override
    public String toString() {
        // When the Robust patch proxy reports the call as handled, its result is returned instead
        // of the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12487, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CourseEvaluateConfig{" + "style=" + this.style + ", triggerEvent=" + this.triggerEvent + ", evaluateUrl='" + this.evaluateUrl + '\'' + '}';
    }
}
