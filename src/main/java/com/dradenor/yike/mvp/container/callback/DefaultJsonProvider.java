/*
 * Supplies no user, course, lecture or extra sections of its own. It also offers a static merge
 * that layers caller fields over the room JSON from RoomJsonBuilder.
 */
package com.dradenor.yike.mvp.container.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonProvider implements JsonProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies each key of source onto the room JSON, so source wins on duplicates: room {a:1,b:2}
     * merged with {b:3,c:4} gives {a:1,b:3,c:4}. A null source returns the room JSON alone.
     */
    public static JSONObject mergeJson(JSONObject source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 39182, new Class[]{JSONObject.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject json = RoomJsonBuilder.getInstance().toJson();
        if (source != null) {
            try {
                Iterator<String> keys = source.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, source.opt(key));
                }
            } catch (JSONException e) {
                // A JSONException from put is printed and swallowed, and the keys copied so far
                // are returned.
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public JSONObject getUserInfo() {
        return null;
    }

    @Override
    public JSONObject getCourseInfo() {
        return null;
    }

    @Override
    public JSONObject getLectureInfo() {
        return null;
    }

    @Override
    public JSONObject getExtraInfo() {
        return null;
    }
}
