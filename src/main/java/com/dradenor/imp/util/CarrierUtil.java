/*
 * Maps the device's mobile operator name, as reported by OperatorUtils, to a fixed integer code,
 * falling back to 0.
 */
package com.dradenor.imp.util;

import com.baidu.homework.common.utils.OperatorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商相关工具类。
 */
public class CarrierUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys must match the operator name text exactly; the codes are returned as stored.
     */
    private static final Map<String, Integer> carrierCodes = new HashMap<String, Integer>(){
        {
            put("未知", 0);
            put("中国移动", 7012);
            put("中国联通", 70121);
            put("中国电信", 70123);
        }
    };
    public static int getCarrierCode(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30771, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        try {
            // A name absent from the map makes get return null and the unboxing throw; the catch
            // turns that, and any failure reading the name, into 0.
            return carrierCodes.get(OperatorUtils.getOperatorName()).intValue();
        } catch (Exception unused) {
            return 0;
        }
    }
}
