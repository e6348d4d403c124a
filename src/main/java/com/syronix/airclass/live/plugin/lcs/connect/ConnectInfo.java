/*
 * Holds the room identifiers and per-connection settings used when a connection is opened, and
 * turns the identifiers into JSON. Callers fill the public fields and may merge extra key/value
 * pairs with putExtras. toJson writes those extras first and the fixed id fields after them, so a
 * fixed field wins over an extra with the same key. The room type and the three config objects are
 * not written to JSON; they stay on the object for code that reads them directly.
 */
package com.syronix.airclass.live.plugin.lcs.connect;

import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig;
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectInfo {

    /**
     * When a patch is registered here, each method below returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long courseId;
    public long lessonId;
    public long classId;
    public long groupId;
    public long roomId;
    public long liveRoomId;
    public long assistantUid;
    public int role;
    public int multiMic;
    public boolean hasFastChannel = false;
    public boolean previewEnabled;
    public RoomType roomType = RoomType.DEFAULT;
    public LbpConfig lbpConfig = new LbpConfig();
    public HdConfig hdConfig = new HdConfig();
    public AIConfig aiConfig = new AIConfig();
    public Map<String, Object> extras = new HashMap<>(1);

    public ConnectInfo() {
        // Sampled once at construction, so a later change to the flag does not affect an existing
        // instance.
        previewEnabled = ConfigFlags.LcsSender.isPreviewEnabled();
    }


    public ConnectInfo putExtras(Map<String, Object> extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 18884, new Class[]{Map.class}, ConnectInfo.class);
        if (result.isSupported) {
            return (ConnectInfo) result.result;
        }

        // Null or empty maps are ignored, keys already present are replaced by the new values, and
        // the same instance is returned so calls can be chained.
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
        return this;
    }

    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18885, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }

        // A new JSONObject is built on every call, so later field changes are included.
        JSONObject json = new JSONObject();
        try {
            if (!extras.isEmpty()) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }

            // Written after the extras, so an extra such as "role" set to 9 is replaced by the
            // value of the role field, for example 2.
            json.put("courseid", courseId);
            json.put("lessonid", lessonId);
            json.put("classid", classId);
            json.put("groupId", groupId);
            json.put("roomId", roomId);
            json.put("liveRoomId", liveRoomId);
            json.put("assistantUid", assistantUid);
            json.put("role", role);
            json.put("multiMic", multiMic);

            json.put("hasFastChannel", hasFastChannel);
        } catch (JSONException e) {
            // An exception stops filling at that point, and the partial object is returned.
            e.printStackTrace();
        }

        return json;
    }

    public String toJsonString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18886, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return this.toJson().toString();
    }

}
