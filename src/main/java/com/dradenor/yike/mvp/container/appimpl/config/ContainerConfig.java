/*
 * Resolves the signal file and index page paths under a base directory and loads the signal
 * numbers listed in container-signal.json. The constructor must set signalPath before
 * parseSignalNoList runs, because parsing reads it. The parsed list is then shared by four public
 * fields. Object entries in the file also fill signalTypeMap and set hasTypedSignals. toString
 * reports each path and whether its file exists on disk.
 */
package com.dradenor.yike.mvp.container.appimpl.config;

import com.baidu.homework.common.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.util.ContainerLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContainerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Becomes true once any object entry is parsed, even if the other entries are plain numbers.
     */
    public boolean hasTypedSignals = false;

    public String signalPath;

    public String indexPath;

    public List<Integer> signalNoList;

    /** The same list as {@link #signalNoList}, under the names other callers read. */
    public List<Integer> signalIds;
    public List<Integer> signNoList;
    public List<Integer> ids;

    /**
     * Maps a signal number to its "type"; it stays null when the file has no signalNo array.
     */
    public Map<Integer, Integer> signalTypeMap;

    public ContainerConfig(String basePath) {
        this.signalPath = new ContainerFactory.PathBuilder(basePath).append("container-signal.json").resolve();
        ContainerLog.d("Container_parser", "----------  " + getClass().getSimpleName());
        this.indexPath = new ContainerFactory.PathBuilder(basePath).append("index.html").resolve();
        signalNoList = parseSignalNoList();
        // All four fields reference one list object, so a change made through any of them is seen
        // through the others.
        signalIds = signNoList = ids = signalNoList;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38849, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Calls File.exists for each path on every call, so it touches the disk.
        return getClass().getSimpleName() + " {" +
                ", signalPath='" + signalPath + "' [exist:" + new File(signalPath).exists() + "]" +
                ", indexPath='" + indexPath + "' [exist:" + new File(indexPath).exists() + "]" +
                ", signalNoList=" + signalNoList +
                '}';
    }

    /**
     * Reads the signal numbers from container-signal.json; entries may be plain numbers
     * or objects carrying "signo" and "type".
     */
    private List<Integer> parseSignalNoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38850, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // On the constructor's call, signalNoList is still null, so parsing goes ahead.
        if (signalNoList != null) {
            return signalNoList;
        }

        if (signalPath == null || !signalPath.endsWith("container-signal.json")) {
            return new ArrayList<Integer>();
        }

        byte[] buffer = FileUtils.readBytes(new File(signalPath));
        // The bytes are decoded with the platform default charset.
        String json = new String(buffer);

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray signalNo = obj.optJSONArray("signalNo");
            if (signalNo != null) {
                signalNoList = new ArrayList<>();
                signalTypeMap = new HashMap<>();
                for (int i = 0; i < signalNo.length(); i++) {
                    Object item = signalNo.opt(i);
                    // Entries that are neither Integer nor JSONObject, such as strings or
                    // decimals, are skipped.
                    if (item instanceof Integer) {
                        signalNoList.add((Integer) item);
                    } else if (item instanceof JSONObject) {
                        this.hasTypedSignals = true;

                        JSONObject json1 = (JSONObject) item;
                        // A missing signo or type reads as 0, and for a repeated signo the list
                        // keeps both while the map keeps the last type. For example, [3,
                        // {"signo":7,"type":2}] gives list [3, 7] and map {7=2}.
                        int orderNo = json1.optInt("signo");
                        signalNoList.add(orderNo);

                        signalTypeMap.put(orderNo, json1.optInt("type"));
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, and it fails before the list is
            // built, so the method falls through to an empty list.
            e.printStackTrace();
        }

        // Hands back a new empty list when no signalNo array was found, so callers never get null.
        return signalNoList == null ? new ArrayList<Integer>() : signalNoList;
    }
}
