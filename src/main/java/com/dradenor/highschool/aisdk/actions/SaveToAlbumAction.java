/*
 * Handles AI_saveToAlbum by taking a Base64-encoded image from video_current_frame, decoding it to
 * a Bitmap and storing it through ImageSaver, then replying with a result code. The code is 2 for
 * no image data, 3 for data that does not decode, 1 for a successful save and 0 when the save
 * reports failure.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.ImageSaver;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_saveToAlbum")
public class SaveToAlbumAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 29719, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaulting to an empty string makes an absent key take the same result-2 path as an
        // empty value.
        String optString = jSONObject.optString("video_current_frame", "");
        jSONObject.optInt("capture_type", 0);
        JSONObject jSONObject2 = new JSONObject();
        if (TextUtils.isEmpty(optString)) {
            jSONObject2.put("result", 2);
        } else {
            Bitmap decodeToBitmap = decodeToBitmap(optString);
            if (decodeToBitmap == null) {
                jSONObject2.put("result", 3);
            } else {
                boolean saveToGallery = ImageSaver.saveToGallery(activity, decodeToBitmap);
                int i = 1;
                if (!saveToGallery) {
                    i = 0;
                }
                jSONObject2.put("result", i);
            }
        }
        // Each branch above only sets "result", so the reply is sent from this single call.
        webViewCallback.call(jSONObject2);
    }

    /**
     * Returns null rather than throwing. Base64.decode with flag 0 (DEFAULT) throws
     * IllegalArgumentException on malformed input, which the catch turns into null.
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image. The
     * proxy call passes null as the instance and true as the static flag because this method is
     * static.
     */
    private static Bitmap decodeToBitmap(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 29720, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            byte[] decode = Base64.decode(str, 0);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
