/*
 * Pre-downloads exercise resources that the front end lists in advance. The data array is parsed
 * with Gson into SourceListItem objects, and each one is mapped field by field into a
 * DownloadInfo. A non-empty list goes to PreDownManager.startPreDownload, together with whether
 * the host is a PreLiveCacheHybridActivity. No reply is sent through the callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookProgramList
 * 提前下载
 */
@FeAction(name = "exerciseBookProgramList")
public class ExerciseBookProgramListAction extends WebAction {

    private static final String TAG = "exerciseBookProgramList";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38930, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload or activity skips the whole pre-download.
        if (!(jSONObject == null || activity == null)) {
            List<DownloadInfo> arrayList = new ArrayList<>();
            // data must be a JSON array; a missing key or a value of another type throws
            // JSONException out of onAction.
            JSONArray jsonArray = jSONObject.getJSONArray("data");
            // The array is serialised again and parsed with a TypeToken to get a typed list; an
            // empty array gives an empty list, and nothing is downloaded.
            List<SourceListItem> sourceList = (List<SourceListItem>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SourceListItem>>() {
            }.getType());
            // Gson can return null here, so both null and empty are checked before mapping.
            if (!(sourceList == null || sourceList.isEmpty())) {
                for (int i = 0; i < sourceList.size(); i++) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    SourceListItem sourceListItem = sourceList.get(i);
                    downloadInfo.url = DownloadInfo.getValidUrl(sourceListItem.url, sourceListItem.cdnUrlList);
                    // Concatenating with an empty string turns h5AppVersion into text.
                    downloadInfo.version = "" + sourceListItem.h5AppVersion;
                    downloadInfo.fileType = sourceListItem.sourceType;
                    downloadInfo.appType = sourceListItem.appType;
                    downloadInfo.md5 = sourceListItem.digest;
                    downloadInfo.cdnUrlList = sourceListItem.cdnUrlList;
                    // Unlike ExerciseBookChangeTidAction, this mapping leaves fileId unset.
                    downloadInfo.tid = sourceListItem.tid;
                    downloadInfo.resourceSize = sourceListItem.resourceSize;
                    arrayList.add(downloadInfo);
                }
            }
            // startPreDownload is only called when at least one entry was mapped.
            if (!arrayList.isEmpty()) {
                // Tells the manager whether the request came from the pre-live cache activity.
                boolean isPreLive = activity instanceof PreLiveCacheHybridActivity;
                PreDownManager.getInstance().startPreDownload(activity, arrayList, isPreLive);
            }
        }
    }
}
