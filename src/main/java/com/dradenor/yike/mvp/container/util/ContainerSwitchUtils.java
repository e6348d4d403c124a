/*
 * Caches a CSMS switch read from app configuration, forwards a courseware program path to the
 * container manager, and turns one signal JSON string into either a JSON array of converted
 * signals or a one-element signal list. isCsmsEnabled reads the config only until loadCsmsEnabled
 * has run once, then returns the cached value, so a later config change is seen only by calling
 * loadCsmsEnabled again. Every method first offers its arguments to PatchProxy.proxy and returns
 * the redirect's result instead of running its own body when that result is marked isSupported.
 */
package com.dradenor.yike.mvp.container.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.yike.dot.util.DotHelper;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.keys.ConfigKey;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 容器切换工具类
 * 提供容器切换相关的工具方法，包括 CSMS 开关控制和状态管理
 */
public class ContainerSwitchUtils {

    /** CSMS 开启状态缓存 */
    public static boolean csmsEnabled = false;
    /** 是否已经加载过开关状态 */
    private static boolean csmsChecked = false;
    /**
     * Redirect passed to every PatchProxy.proxy call in this class; each method passes its own int
     * constant alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载 CSMS 开关状态
     * 从配置中读取 CSMS 开关设置，并缓存结果
     * 
     * @return CSMS 是否开启
     */
    public static boolean loadCsmsEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39677, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a match value of 1 counts as on; any other value caches false, and the checked flag
        // is set only after a value has been stored.
        csmsEnabled = AppSwitchConfig.get(ConfigKey.liveCSMSwitch).match == 1;
        csmsChecked = true;
        return csmsEnabled;
    }

    /**
     * 获取 CSMS 开关状态
     * 如果尚未加载过开关状态，则先加载
     * 
     * @return CSMS 是否开启
     */
    public static boolean isCsmsEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39678, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The first call, with csmsChecked still false, delegates to loadCsmsEnabled, which sets
        // the flag; later calls return the cached field without reading the config again.
        return csmsChecked ? csmsEnabled : loadCsmsEnabled();
    }

    /**
     * 设置程序路径
     * 
     * @param coursewareId 课件ID
     * @param path 程序路径
     */
    public static void setProgramPath(long coursewareId, String path) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(coursewareId), path}, null, changeQuickRedirect, true, 39679, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the ID and path straight to the NaContainerManager singleton with no checks of
        // its own.
        NaContainerManager.getInstance().setProgramPathStrFromDown(coursewareId, path);
    }

    /**
     * 构建普通信令 JSON 数据
     * 将信令数据转换为 JSON 格式，用于消费处理
     * 
     * @param json 原始 JSON 字符串
     * @return 转换后的 JSON 字符串
     */
    public static String buildNormalSignalJson(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39680, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The input is parsed as one LiveSignal, not as an array, and wrapped in a one-element
        // list so the loop below handles it like a batch.
        LiveSignal model = DotHelper.parseObject(json, LiveSignal.class);
        ArrayList<LiveSignal> list = new ArrayList<LiveSignal>() {

            {
                add(model);
            }
        };
        JSONArray dataArray = new JSONArray();
        for (LiveSignal signal : list) {
            // Fake page signals are left out of the output array but remain in list, so they are
            // still passed to consumeAll.
            if (!SignalRecover2.isFakePageSignal(signal)) {
                try {
                    JSONObject obj = signal.toJson();
                    // Each kept signal's JSON gets an extra smt field from
                    // SignalRecover2.getSmtType; a signal whose conversion throws is logged and
                    // skipped, so the returned text can be [] when the only signal was fake or
                    // failed.
                    obj.put("smt", SignalRecover2.getSmtType(signal));
                    dataArray.put(obj);
                } catch (Exception e) {
                    RecoverLog.logInfo("ContainerSwitchUtils", "普通信令转换失败: " + e);
                }
            }
        }
        RecoverLog.logInfo("ContainerSwitchUtils", "消费普通信令数据: " + dataArray.toString());
        CollectionUtils.consumeAll(list);
        return dataArray.toString();
    }

    /**
     * 解析信令列表
     * 将 JSON 字符串解析为信令对象列表
     * 
     * @param json JSON 字符串
     * @return 信令对象列表
     */
    public static List<LiveSignal> parseSignalListFromJson(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 39681, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Uses the same one-element wrapping as buildNormalSignalJson, but with no filtering,
        // conversion or consumption; the list holds whatever parseObject returned.
        LiveSignal model2 = DotHelper.parseObject(json, LiveSignal.class);
        return new ArrayList<LiveSignal>() {

            {
                add(model2);
            }
        };
    }

}
