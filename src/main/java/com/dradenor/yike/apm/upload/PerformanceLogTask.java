/*
 * Upload task for one batch of performance records, which it turns into a newline-delimited JSON
 * body and sends to a configurable URL. ApmLogSender creates one per batch, calls setItems and
 * setListener, and then reads getUploadUrl and getUploadBody to build the POST request.
 */
package com.dradenor.yike.apm.upload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.util.JsonUtil;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.pool.PerfRecord;

import java.util.List;

public class PerformanceLogTask extends UploadTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String getUploadUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35591, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prefer the configured upload address, otherwise fall back to the default one
        final ConfigManager manager = ConfigManager.getInstance();
        // A non-empty tag from ConfigManager is used as the full upload URL; a null manager or an
        // empty tag falls through to the constant.
        if (manager != null && !TextUtils.isEmpty(manager.getTag())) {
            return manager.getTag();
        }
        return "https://log-collector.example/api/frontend/log/batch?logType=zbk_pf&authKey=YOUR_AUTH_KEY";
    }

    @Override
    public String getUploadBody() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35592, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // One JSON record per line
        StringBuilder sb = new StringBuilder();
        // items must be set before this is called, or the loop throws NullPointerException. An
        // empty list yields an empty body.
        for (PerfRecord item: items) {
            String json = JsonUtil.toJson(item);
            // Records that serialize to null or empty text are skipped. For example, two records
            // give "{...}\n{...}\n", with a trailing newline.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            sb.append(json);
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * setItems stores the caller's list itself, so changes the caller makes to that list before
     * the body is built show up in the upload.
     */
    private List<PerfRecord> items;

    public void setItems(List<PerfRecord> items) {
        this.items = items;
    }

    public List<PerfRecord> getItems() {
        return items;
    }
}
