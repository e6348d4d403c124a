/*
 * Reacts to the front end changing the current tid. For type 1 it parses the bundle and source
 * entries from data and records the file type for the tid. It then turns both entries into
 * DownloadInfo records and hands them to PreDownManager to download. For type 2 it queries
 * PreDownManager about the tid. Nothing is sent back through the callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookChangeTid
 * Fe 告知我方更改当前tid
 */
@FeAction(name = "exerciseBookChangeTid")
public class ExerciseBookChangeTidAction extends WebAction {

    private static final String TAG = "exerciseBookChangeTid";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38917, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jSONObject != null) {
            // When a payload is present, tid and type are required; getLong and getInt throw
            // JSONException if either is missing, and the exception propagates out of onAction.
            long j = jSONObject.getLong("tid");
            int type = jSONObject.getInt("type");
            if (type == 1) {
                List<DownloadInfo> arrayList = new ArrayList<>();
                // For type 1, data, data.source and data.bundle must all exist, or getJSONObject
                // throws.
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                JSONObject jSONObject3 = jSONObject2.getJSONObject("source");
                JSONObject jSONObject4 = jSONObject2.getJSONObject("bundle");
                List<SourceListItem> arrayList2 = new ArrayList<>();
                Gson gson = new Gson();
                SourceListItem sourceListItem = (SourceListItem) gson.fromJson(jSONObject3.toString(), SourceListItem.class);
                SourceListItem sourceListItem2 = (SourceListItem) gson.fromJson(jSONObject4.toString(), SourceListItem.class);
                // The bundle is added before the source, so the bundle is first in the download
                // list.
                arrayList2.add(sourceListItem2);
                arrayList2.add(sourceListItem);
                // The record is keyed by the source's tid but uses the bundle's sourceType.
                PreDownManager.getInstance().recordFileType(sourceListItem.tid, sourceListItem2.sourceType);
                // Uses the same field mapping as ExerciseBookProgramListAction, except that fileId
                // is also set here.
                for (int i = 0; i < arrayList2.size(); i++) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    SourceListItem sourceListItem3 = arrayList2.get(i);
                    downloadInfo.url = DownloadInfo.getValidUrl(sourceListItem3.url, sourceListItem3.cdnUrlList);
                    // Concatenating with an empty string turns h5AppVersion into text, so a
                    // version of 3 becomes "3".
                    downloadInfo.version = "" + sourceListItem3.h5AppVersion;
                    downloadInfo.fileType = sourceListItem3.sourceType;
                    downloadInfo.appType = sourceListItem3.appType;
                    downloadInfo.md5 = sourceListItem3.digest;
                    downloadInfo.cdnUrlList = sourceListItem3.cdnUrlList;
                    downloadInfo.fileId = "111";
                    downloadInfo.tid = sourceListItem3.tid;
                    downloadInfo.resourceSize = sourceListItem3.resourceSize;
                    arrayList.add(downloadInfo);
                }
                // The list holds both entries at this point, so the download is always requested
                // on this branch.
                if (!arrayList.isEmpty()) {
                    // The type passed on is always 1 on this branch.
                    PreDownManager.getInstance().downloadResources(arrayList, type);
                }
            } else if (type == 2) {
                // Type 2 only queries PreDownManager for the tid; any other type value does
                // nothing.
                PreDownManager.getInstance().isDownloaded(j);
            }
        }
    }
}
