/*
 * Builds the JSON strings sent back to the web page after a video pick. The success body lists a
 * cover image entry and an mp4 entry, and the error body carries a message. Each builder first
 * reports a state value under the same stat code, "0" for success and "1" for error. The success
 * path also stores its JSON through CpuThreadConfig.put, keyed by MediaChooseVideoAction's
 * uniqueId plus the user id. Failures from the JSON calls are rethrown unchecked through
 * sneakyThrow.
 */
package com.baidu.homework.action;

import com.baidu.homework.bean.ReportCodes;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.stat.report.StatReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChooseVideoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String successResponse(String imageUrl, String mp4Url) {
        try {
            // If the patch proxy reports that it handled the call, its result is returned and the
            // whole body below is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, mp4Url}, null, changeQuickRedirect, true, 49, new Class[]{String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StatReporter.INSTANCE.send(ReportCodes.companion.getF1c002(), new String[]{"state", "0"});
            // Both entries share id 1 and the fixed 544 by 960 size, and differ only in type, url
            // and mimetype.
            JSONObject image = new JSONObject().put("type", "image").put("id", 1).put("url", imageUrl).put("width", 544).put("height", 960).put("mimetype", "image/jpg");
            JSONObject video = new JSONObject().put("type", "video").put("id", 1).put("url", mp4Url).put("width", 544).put("height", 960).put("mimetype", "video/mp4");
            JSONArray array = new JSONArray().put(image).put(video);
            // Example: the result reads {"code":200,"msg":"success","data":[image, video]}, in
            // that key order.
            String data = new JSONObject().put("code", 200).put("msg", "success").put("data", array).toString();
            LogUtils.INSTANCE.i("MediaChooseVideoAction", "callback json :" + data);
            CharSequence charSequence = MediaChooseVideoAction.Companion.getUniqueId();
            boolean bool = true;
            // bool stays true when the id is null or empty, so the cache write below runs only for
            // an id with at least one character.
            if (charSequence != null && charSequence.length() != 0)
                bool = false;
            if (!bool)
                CpuThreadConfig.put(MediaChooseVideoAction.Companion.getUniqueId() + LiveContext.getInstance().getUid(), data);
            return data;
        } catch (Throwable thrown) {
            // Checked JSON failures leave here unwrapped, so callers see the original exception
            // type.
            throw sneakyThrow(thrown);
        }
    }

    public static final String errorResponse(String errorMsg) {
        try {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{errorMsg}, null, changeQuickRedirect, true, 50, new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            StatReporter.INSTANCE.send(ReportCodes.companion.getF1c002(), new String[]{"state", "1"});
            // String.valueOf turns a null message into the text "null". data is an empty string
            // here, not an array as on success.
            JSONObject jSONObject = new JSONObject().put("code", 400).put("msg", String.valueOf(errorMsg)).put("data", "");
            return jSONObject.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // as it is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
