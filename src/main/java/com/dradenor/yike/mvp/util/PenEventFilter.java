package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;

/**
 * Recognises pen signals by their sig_no code.
 */
public class PenEventFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static ArrayList<String> penEventKeys;
    private static ArrayList<Integer> penEventCodes;

    static {
        penEventKeys = new ArrayList<>();
        penEventKeys.add("Pen_hover#@#34010");
        penEventKeys.add("Pen_stroke#@#34010");

        penEventCodes = new ArrayList<>();
        // Only these two codes count as pen signals; any new pen code must be added here.
        penEventCodes.add(34010);
        penEventCodes.add(34011);
    }

    public static boolean isPenSignal(MediaMessage mediaMessage){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 50583, new Class[]{MediaMessage.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null message is never treated as a pen signal.
        if(mediaMessage == null) return false;
        return isPenCode(mediaMessage.sig_no);
    }

    public static boolean isPenCode(int code){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 50584, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(penEventCodes ==null || penEventCodes.size() == 0) return false;
        // The int is boxed, and contains compares with Integer.equals, so codes match by value.
        return penEventCodes.contains(code);
    }
}
