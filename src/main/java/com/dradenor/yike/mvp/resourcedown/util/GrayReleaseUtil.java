/*
 * Decides whether a test build should warn about resources beyond a gradual rollout, and shows
 * that warning. shouldShowWarning runs only in a test environment. It reads a JSON whitelist
 * config from ConfigStore and returns true when some entry passes ResourceTypes.isRange20Or152, is
 * above the threshold and is not whitelisted. showWarningDialog shows a confirm dialog whose
 * confirm button closes the activity.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;

import java.util.List;

public class GrayReleaseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only types strictly greater than 208 count as inside the rollout; 208 itself does not.
     */
    private static int fileTypeThreshold = 208;
    private static final String EMPTY_STRING = "";
    /**
     * Holds the config JSON from the most recent shouldShowWarning call that got past the
     * environment check.
     */
    private static String whiteListJson;

    public static boolean shouldShowWarning(List<DownloadInfo> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 49737, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if(!GrayReleaseUtil.isTestEnvironment()){
            return false;
        }
        whiteListJson = ConfigStore.getConfig(ConfigKey.cocosAccessWrite);
        // 判断是否为空
        if(TextUtils.isEmpty(whiteListJson)){
            return false;
        }
        // Parsed with Gson into WhiteListConfig; a null result or isOpen other than 1 means no
        // warning.
        WhiteListConfig whiteListConfig = JsonUtil.getGson().fromJson(whiteListJson, WhiteListConfig.class);

        if(whiteListConfig == null || whiteListConfig.isOpen != 1){
            return false;
        }

        // Returns at the first qualifying entry. Example: whitelist [210] with types 209 and 210
        // that both pass the range check gives true, because 209 is above 208 and not whitelisted.
        for(int i = 0; i < list.size(); i++){
            if(!ResourceTypes.isRange20Or152(list.get(i).fileType)){
                continue;
            }
            boolean isGray = list.get(i).fileType > fileTypeThreshold; // 是否灰度范围内
            boolean isWhite = false; // 是否白名单
            // A null or empty whitelist leaves isWhite false, so every in-range type above the
            // threshold triggers the warning.
            if(whiteListConfig.whiteList != null && whiteListConfig.whiteList.length > 0){
                isWhite = containsType(whiteListConfig.whiteList, list.get(i).fileType);
            }
            if(isGray && !isWhite){
                return true;
            }
        }
        return false;
    }

    // 判断数组中是否包含某个整数
    public static boolean containsType(int[] array, int fileType) {
        for (int type : array) {
            if (type == fileType) {
                return true;
            }
        }
        return false;
    }

    // 显示提示框的方法
    public static void showWarningDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 49738, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or finishing activity gets no dialog.
        if (activity != null && !activity.isFinishing()) {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.setActivity(activity);
            dialog.setMessage("当前章节含有新题版，请联系端侧配合性能测试及加白名单", "", "");
            dialog.setListener(new ConfirmDialogListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49741, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Confirming dismisses the dialog and then finishes the activity; cancelling
                    // leaves both open.
                    dialog.dismiss();
                    activity.finish(); // 关闭 Activity
                }

                @Override
                public void onCancel() {
                    // 不做任何操作
                }
            });
            dialog.show();
        }
    }

    public static boolean isTestEnvironment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49739, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True when the current host contains one of two staging suffixes checked in
        // isInternalHost, or when the build is marked internal.
        return isInternalHost() || LiveContext.isInternalBuild();
    }

    private static boolean isInternalHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49740, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return LiveContext.getHost().contains(".stagehost.example") || LiveContext.getHost().contains(".stagehost-alt.example");
    }
}
