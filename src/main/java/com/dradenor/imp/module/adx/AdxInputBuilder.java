/*
 * Assembles the ad exchange request input for one ad slot from three sources: the slot itself,
 * app-wide common data from ImpNaRouter, and live device, screen, network and system readings.
 * buildInput passes them positionally to AdxAdExchange2.Input.buildInput and fills the unused
 * positions with empty strings or zeros. joinPosIds flattens the slot's position ids into one
 * comma-separated string for that call.
 */
package com.dradenor.imp.module.adx;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.DeviceUtils;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.NumberUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.IMPFilterPreference;
import com.dradenor.imp.models.AdRequestSlot2;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.models.IMPCommonData;
import com.dradenor.imp.router.ImpNaRouter;
import com.dradenor.imp.util.AppStoreVersion;
import com.dradenor.imp.util.CarrierUtil;
import com.dradenor.imp.util.MiuiTokenReader;
import com.dradenor.imp.util.RomUtils;
import com.dradenor.imp.util.ScreenSizeUtil;
import com.dradenor.imp.util.StringEncryptor;
import com.dradenor.imp.util.SystemPropertyUtil;

import java.util.List;

public final class AdxInputBuilder {
    /**
     * Stateless singleton; buildInput is static but calls joinPosIds through this instance.
     */
    public static final AdxInputBuilder INSTANCE = new AdxInputBuilder();

    public static ChangeQuickRedirect changeQuickRedirect;

    private AdxInputBuilder() {
    }

    /**
     * Returns null when the app has no common data, so callers must handle a missing input;
     * otherwise it reads fresh device values on every call.
     */
    public static final AdxAdExchange2.Input buildInput(AdRequestSlot2 adRequestSlot2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adRequestSlot2}, null, changeQuickRedirect, true, 30734, new Class[]{AdRequestSlot2.class}, AdxAdExchange2.Input.class);
        if (proxy.isSupported) {
            return (AdxAdExchange2.Input) proxy.result;
        }
        Intrinsics.checkNotNullParameter(adRequestSlot2, "adRequestSlot2");
        IMPCommonData commonData = ImpNaRouter.instance.getAppInfo().getImpCommonData();
        if (commonData == null) {
            return null;
        }
        Point realScreenSize = ScreenSizeUtil.getRealScreenSize();
        // Several values are chosen rather than copied. Empty latitude or longitude strings become
        // 0.0 instead of being parsed, and the device id is encrypted before it is passed. The
        // MIUI rom name and device token are sent only on MIUI and are empty otherwise.
        // Orientation is 2 in landscape and 1 otherwise, and background slots send 1 while others
        // send 0. An override grade id of -1 means the common grade id is used, and an empty
        // override user id means the common user id is used. The city code is passed twice, the
        // second time as a string.
        return AdxAdExchange2.Input.buildInput(Build.BRAND, Build.MODEL, INSTANCE.joinPosIds(adRequestSlot2.getPosIds()), adRequestSlot2.getPageId(), commonData.getPlatform(), commonData.getCityCode(), 0, "", 2, commonData.getAppIdForImp(), 1, commonData.getWebViewUserAgent(), AppContextHolder.getChannelId(), String.valueOf(commonData.getCityCode()), 0, NetworkUtils.getNetworkType(), CarrierUtil.getCarrierCode(), realScreenSize.x, realScreenSize.y, AppContextHolder.getAppContext().getPackageName(), 0, TextUtils.isEmpty(commonData.getLocalLatitude()) ? 0.0d : NumberUtils.parseDouble(commonData.getLocalLatitude()), TextUtils.isEmpty(commonData.getLocalLongitude()) ? 0.0d : NumberUtils.parseDouble(commonData.getLocalLongitude()), Build.VERSION.RELEASE, AppContextHolder.getAppContext().getResources().getDisplayMetrics().density, AppContextHolder.getChannel(), "", StringEncryptor.encrypt(DeviceUtils.getDeviceId()), "", 0, 0, 0, adRequestSlot2.getPageId(), RomUtils.isMiui() ? RomUtils.RomType.MIUI.name() : "", AppContextHolder.getProductId(), 2, PreferenceUtils.getPreferenceValue((Enum) IMPFilterPreference.FILTER_ADX_VERSION), "", adRequestSlot2.isBackground() ? 1 : 0, "", "", "", "", ScreenOrientationUtils.isLandscape(AppContextHolder.getAppContext()) ? 2 : 1, RomUtils.isMiui() ? MiuiTokenReader.getMiuiDeviceToken(AppContextHolder.getAppContext()) : "", AppStoreVersion.getMarketVersionCode(), adRequestSlot2.getArticleId(), adRequestSlot2.getOverrideGradeId() == -1 ? commonData.getGradeId() : adRequestSlot2.getOverrideGradeId(), "", SystemPropertyUtil.getVivoOsVersion(), Build.VERSION.SDK_INT, commonData.getLocalAddr(), commonData.getLocalPOI(), TextUtils.isEmpty(adRequestSlot2.getOverrideUserId()) ? commonData.getUserId() : adRequestSlot2.getOverrideUserId(), "", 0, "0", "", 0, "", adRequestSlot2.getVideoid(), adRequestSlot2.getTeacherid(), "", 0, 0, commonData.getLastChangeGradeTime(), "", adRequestSlot2.getVideoSubjectid(), adRequestSlot2.getModuleid(), adRequestSlot2.getProductid(), "0", "", "", "", "", 0, 0, "", "", "", "", adRequestSlot2.getOverrideActivityId(), adRequestSlot2.getOverrideSessionId(), adRequestSlot2.getOverrideBussinessType(), adRequestSlot2.getOverridePvid(), adRequestSlot2.getRoomId(), commonData.getEduYear(), commonData.getEduSystem(), commonData.getEduArea(), commonData.getZybGroupIds(), commonData.getLastCuidChangeTime(), commonData.getBeforeGradeId(), commonData.getAppInstallTime(), adRequestSlot2.getPrePsid(), adRequestSlot2.getDyTplSdkVer());
    }

    /**
     * Joins non-empty position ids with commas and returns an empty string for a null or empty
     * list. Example: [a, "", b] builds ,a,b and the leading comma is dropped to give a,b; if every
     * entry is empty, the result is also empty.
     */
    private final String joinPosIds(List<String> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 30735, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List<String> posIds = list;
        if (posIds == null || posIds.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String posId : list) {
            if (!StringUtils.isEmpty(posId)) {
                // Each kept id is prefixed with a comma, so the first element needs no special
                // case; the extra leading comma is removed at the end.
                sb.append(",");
                sb.append(posId);
            }
        }
        String joined = sb.toString();
        Intrinsics.checkNotNullExpressionValue(joined, "sb.toString()");
        // substring(1) strips that leading comma, and the empty check keeps it from running on an
        // empty builder.
        return !StringUtils.isEmpty(joined) ? joined.substring(1) : "";
    }
}
