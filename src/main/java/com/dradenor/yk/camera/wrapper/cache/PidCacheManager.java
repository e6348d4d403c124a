/*
 * Keeps a persistent map from interactId to the JSON text of a PidCacheData, stored as one object
 * under CameraCachePreference.KEY_CORRECT_PHOTO_CACHE through LivePreferenceUtils. Each operation
 * loads the whole map: savePid adds or replaces one entry and writes the map back, cleanPids
 * removes ids and writes it back, and getPids parses entries for a list of ids, writing back only
 * when it empties a store of more than 100 entries. Null arguments throw before the try blocks,
 * while exceptions inside them are logged and a partial or default result is returned. One shared
 * instance comes from Companion.getInstance through a synchronized Lazy built by
 * PidCacheManagerFactory.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.camera.wrapper.image.HallLog;
import com.dradenor.yk.log.YkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import org.json.JSONObject;

public final class PidCacheManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final PidCacheManager.Companion Companion = new Companion((DefaultConstructorMarker)null);
    private static final Lazy<PidCacheManager> lazyInstance$delegate;

    static {
        lazyInstance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) PidCacheManagerFactory.INSTANCE);
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance$delegate;
    }

    /**
     * Saving an interactId that is already present overwrites its earlier pid, so each id holds
     * only the latest one.
     */
    public final void savePid(String interactId, String userImgPid) {
        if (PatchProxy.proxy(new Object[]{interactId, userImgPid}, this, changeQuickRedirect, false, 53375, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(interactId, "interactId");
        Intrinsics.checkParameterIsNotNull(userImgPid, "userImgPid");

        try { //序列化到Map里面sp缓存数据
            // A null result is replaced by an empty map, so the first save starts a new store
            // instead of failing.
            Map storedMap = (Map)LivePreferenceUtils.getObject((LivePreferenceUtils.DefaultValueInterface)CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, new HashMap().getClass());
            if (storedMap == null) {
                storedMap = new HashMap();
            }

            Map map = (Map)storedMap;
            // The value is JSON text such as {"interactId":"a1","userImgPid":"p9"}, so the stored
            // map holds strings, which getPids parses back.
            String jsonString = (new PidCacheData(interactId, userImgPid)).toJson().toString();
            Intrinsics.checkExpressionValueIsNotNull(jsonString, "PidCacheData(interactId,…gPid).toJson().toString()");
            map.put(interactId, jsonString);
            // Writing the whole map back is what persists the put; skipping it would leave the
            // change only in the loaded map.
            LivePreferenceUtils.setObject((LivePreferenceUtils.DefaultValueInterface)CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, storedMap);
            YkLogger.instance.d("--YkCorrectCameraTag---", "savePidByInteractId interactId:" + interactId + ", userImgPid:" + userImgPid);
        } catch (Exception exception) {
            YkLogger.instance.e("--YkCorrectCameraTag---", "savePidByInteractId " + exception);
        }
    }

    /**
     * Returns one entry per distinct requested id, and an id absent from the store maps to an
     * empty JSONObject. If an exception stops the loop, the ids handled before it are still
     * returned.
     */
    public final Map<String, JSONObject> getPids(List<String> interactIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interactIds}, this, changeQuickRedirect, false, 53376, new Class[]{List.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Intrinsics.checkParameterIsNotNull(interactIds, "interactIds");
        HashMap pidMap = new HashMap();
        try {
            Map storedMap = (Map) LivePreferenceUtils.getObject((LivePreferenceUtils.DefaultValueInterface) CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, new HashMap().getClass());
            if (storedMap == null) {
                storedMap = new HashMap();
            }

            Map cachedMap = storedMap;
            Iterator iterator = interactIds.iterator();

            while (iterator.hasNext()) {
                String interactId = (String) iterator.next();
                String jsonObject2 = (String) cachedMap.get(interactId);
                // For example, ids [a1, b2] with only a1 stored give a1 mapped to its parsed data
                // and b2 mapped to {}.
                if (jsonObject2 == null) {
                    jsonObject2 = new JSONObject().toString();
                }

                Intrinsics.checkExpressionValueIsNotNull(jsonObject2, "cachedMap[interactId]?:JSONObject().toString()");
                // Stored text that is not valid JSON throws JSONException here, which ends both
                // the loop and the cleanup below.
                JSONObject jsonObject = new JSONObject(jsonObject2);
                YkLogger.instance.d("--YkCorrectCameraTag---", "getPidByInteractId interactId:" + interactId + ", jsonObject2:" + jsonObject2);
                pidMap.put(interactId, jsonObject);
            }

            // Cleanup comes after the lookups, so this call still returns its data. With 101
            // stored entries, the entire store is emptied and saved, not just the oldest entries,
            // and later lookups get empty objects.
            if (cachedMap.size() > 100) {
                HallLog.instance.logInfo("--YkCorrectCameraTag---", "getPidByInteractId 缓存超过100条（当前" + cachedMap.size() + "），执行清理操作");
                cachedMap.clear();
                LivePreferenceUtils.setObject((LivePreferenceUtils.DefaultValueInterface) CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, cachedMap);
            }

            // The match count is pidMap.size(), which includes ids given an empty object, so it
            // equals the number of distinct requested ids.
            YkLogger.instance.d("--YkCorrectCameraTag---", "getPidByInteractId 请求数量:" + interactIds.size() + ", 匹配数量:" + pidMap.size());
        } catch (Exception exception) {
            YkLogger.instance.e("--YkCorrectCameraTag---", "getPidByInteractId " + exception);
        }

        return pidMap;
    }

    /**
     * @param interactIds 不可为空
     */
    public final boolean cleanPids(ArrayList<String> interactIds) {
        // Becomes true once any id has been removed and written back, whether or not it was
        // stored; an empty list or a failure on the first id leaves it false.
        boolean removed = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{interactIds}, this, changeQuickRedirect, false, 53377, new Class[]{ArrayList.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            Intrinsics.checkParameterIsNotNull(interactIds, "interactIds");

            try {
                HallLog.instance.logDebug("CameraWrapperCacheManager", "cleanPidByInteractId interactIds：" + interactIds.size());
                Iterator iterator = interactIds.iterator();

                while (iterator.hasNext()) {
                    String interactId = (String) iterator.next();
                    // The map is loaded and saved again for each id, so with three ids the store
                    // is read and written three times and each removal persists on its own.
                    Object storedMap = LivePreferenceUtils.getObject((LivePreferenceUtils.DefaultValueInterface) CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, HashMap.class);
                    // A null stored map throws here; the catch logs it and the method returns
                    // removed as it stood.
                    Intrinsics.checkExpressionValueIsNotNull(storedMap, "map");
                    Map map = (Map) storedMap;
                    Intrinsics.checkExpressionValueIsNotNull(interactId, "interactId");
                    // Removing an id that isn't stored changes nothing, but removed is still set
                    // to true below.
                    TypeIntrinsics.asMutableMap(map).remove(interactId);
                    YkLogger.instance.d("--YkCorrectCameraTag---", "cleanPidByInteractId remove interactId:" + interactId);
                    LivePreferenceUtils.setObject((LivePreferenceUtils.DefaultValueInterface) CameraCachePreference.KEY_CORRECT_PHOTO_CACHE, storedMap);
                    removed = true;
                }
            } catch (Exception exception) {
                YkLogger.instance.e("--YkCorrectCameraTag---", "cleanPidByInteractId " + exception);
            }
            return removed;
        }
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final PidCacheManager getInstance() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53378, new Class[0], PidCacheManager.class);
            if (proxyResult.isSupported) {
                return (PidCacheManager) proxyResult.result;
            }
            // The first call runs PidCacheManagerFactory under the Lazy's lock, and later calls
            // return that same manager.
            return (PidCacheManager) PidCacheManager.getLazyInstance().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
