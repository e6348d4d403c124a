/*
 * Turns a list of course resources sent from the web page into download jobs for the shared
 * PreDownManager. Only payloads whose "type" is 2 are handled. The JSON "data" array is parsed
 * with Gson into CourseSourceHolder items, and each item contributes its bundle and its source as
 * SourceListItem entries. Each item's file type is also recorded against its tid along the way.
 * Every entry becomes a DownloadInfo, and the whole batch is handed to downloadResources together
 * with the type.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.model.CourseSourceHolder;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = ExerciseBookSourceListAction.TAG)
public class ExerciseBookSourceListAction extends WebAction {
    /**
     * Action name the web page calls; it is also the name used in the FeAction registration.
     */
    static final String TAG = "exerciseBookSourceList";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // PatchProxy lets an installed Robust patch replace this method, and when it reports the
        // call as handled the body is skipped. A null params object also ends the call.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 38932, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || params == null) {
            return;
        }
        JSONObject jSONObject = params.getJSONObject("data");
        // getJSONObject and getInt throw JSONException when "data" or "type" is absent, and
        // onAction passes that on to its caller.
        int i = jSONObject.getInt("type");
        if (i != 2) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArray = jSONObject.getJSONArray("data");
        Gson gson = new Gson();
        List<CourseSourceHolder> list = (List) gson.fromJson(jSONArray.toString(), new TypeToken<List<CourseSourceHolder>>() {
        }.getType());
        ArrayList arrayList2 = new ArrayList();
        for (CourseSourceHolder courseSourceHolder : list) {
            // contains compares with equals. For holders A and B that share one bundle, the queue
            // becomes bundle, A.source, B.source. Sources are never de-duplicated.
            if (!arrayList2.contains(courseSourceHolder.bundle)) {
                arrayList2.add(courseSourceHolder.bundle);
            }
            arrayList2.add(courseSourceHolder.source);
            PreDownManager.getInstance().recordFileType(courseSourceHolder.tid, courseSourceHolder.bundle.sourceType);
        }
        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
            DownloadInfo downloadInfo = new DownloadInfo();
            SourceListItem sourceListItem = (SourceListItem) arrayList2.get(i2);
            downloadInfo.url = DownloadInfo.getValidUrl(sourceListItem.url, sourceListItem.cdnUrlList);
            downloadInfo.version = sourceListItem.h5AppVersion + "";
            downloadInfo.fileType = sourceListItem.sourceType;
            downloadInfo.appType = sourceListItem.appType;
            downloadInfo.md5 = sourceListItem.digest;
            downloadInfo.cdnUrlList = sourceListItem.cdnUrlList;
            downloadInfo.fileId = "111";
            downloadInfo.tid = sourceListItem.tid;
            downloadInfo.resourceSize = sourceListItem.resourceSize;
            arrayList.add(downloadInfo);
        }
        // An empty "data" array produces no DownloadInfo, so neither the log line nor
        // downloadResources runs.
        if (arrayList.isEmpty()) {
            return;
        }
        Log.d("cuotiben", "错题本任务资源开始下载");
        PreDownManager.getInstance().downloadResources(arrayList, i);
    }
}
