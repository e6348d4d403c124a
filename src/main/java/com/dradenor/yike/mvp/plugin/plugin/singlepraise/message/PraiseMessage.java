/*
 * Models one praise message and builds it from a JSON body: parse reads the content text, an int
 * type and a nickname into a PraiseContent.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.log.PraiseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static class PraiseContent {
        public int type;
        public String text;
        public String sourceId;
        /** The name the teacher praised the student by (empty: the student's own name). */
        public String niceName;

        public PraiseContent(String text, int type){
            this.text = text;
            this.type = type;
        }        
    }

    /**
     * Stays null on a message built by parse when the body is not valid JSON, and on a new message
     * until a caller assigns it.
     */
    public PraiseContent content;

    /**
     * Parses a JSON body with "content" and "type"
     */
    public static PraiseMessage parse(String body){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body}, null, changeQuickRedirect, true, 47066, new Class[]{String.class}, PraiseMessage.class);
        if (proxy.isSupported) {
            return (PraiseMessage) proxy.result;
        }
        // result is returned even when parsing fails, so callers must handle a message whose
        // content is null.
        PraiseMessage result = new PraiseMessage();
        try {
            JSONObject object = new JSONObject(body);
            // optString and optInt give an empty string and 0 for missing keys:
            // {"content":"Great"} yields text Great, type 0 and an empty niceName.
            result.content = new PraiseContent(object.optString("content"), object.optInt("type"));
            result.content.niceName = object.optString("niceName");
        } catch (JSONException e) {
            e.printStackTrace();
            // The logged text is the exception message followed by the exception's own toString.
            PraiseLogger.logError(e.getMessage() + e);
        }
        return result;
    }
}
