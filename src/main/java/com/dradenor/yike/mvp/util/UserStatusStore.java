/*
 * Stores per-lesson user answer state as a JSON list and merges it back into the in-memory user
 * list. saveUserStatus writes through StorageUtil, and loadUserStatus reads the same key through
 * KeyValueStore and parses it with a Gson TypeToken. The pair therefore depends on StorageUtil
 * storing the list as JSON under that key. restoreAnswerStatus loads the saved list for the
 * current course and lesson and copies answer fields onto matching users. A static flag tells
 * callers whether a restore is still due.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework.common.net.core.json.NetHelper;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.util.StorageUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 用户的某些状态需要本地化存储,例如答题的选项
 * <p>
 * 数据存储的key:
 * String 类型
 * user_status_课程id_lessonId --> List<UserStatusManager.UserItem>
 * <p>
 * need change thread?
 */
public class UserStatusStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static Logger logger = new Logger("LiveStore", true);

    public static void saveUserStatus(long classId, long lessonId, ArrayList<UserStatusManager.UserItem> list) {
        if (PatchProxy.proxy(new Object[]{new Long(classId), new Long(lessonId), list}, null, changeQuickRedirect, true, 50575, new Class[]{Long.TYPE, Long.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // For classId 12 and lessonId 34 the key is "user_status_12_34"; loadUserStatus builds it
        // the same way.
        String key = "user_status_" + classId + "_" + lessonId;

        logger.e("data", " 存储本地用户状态数据: " + list);

        // 标记刚刚保存过数据
        restorePending = true;
        StorageUtil.save(key, list);
    }


    public static ArrayList<UserStatusManager.UserItem> loadUserStatus(long classId, long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(classId), new Long(lessonId)}, null, changeQuickRedirect, true, 50576, new Class[]{Long.TYPE, Long.TYPE}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        String key = "user_status_" + classId + "_" + lessonId;

        String data = KeyValueStore.getString(key);

        if (StringUtils.isEmpty(data)) {
            logger.e("data", " 本地用户状态数据: 为空");
            // Returns null, not an empty list, when nothing was stored; restoreAnswerStatus checks
            // for that null.
            return null;
        }

        ArrayList<UserStatusManager.UserItem> list =
                (ArrayList) NetHelper.getInstance().fromJson(data, new TypeToken<List<UserStatusManager.UserItem>>() {
        }.getType());

        logger.e("data", " 本地用户状态数据: " + list);
        return list;
    }

    public static void restoreAnswerStatus(MvpData mData) {
        if (PatchProxy.proxy(new Object[]{mData}, null, changeQuickRedirect, true, 50577, new Class[]{MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mData == null) {
            return;
        }

        if (mData.mUserStatusManager == null) {
            return;
        }

        // courseId serves as the classId part of the key.
        ArrayList<UserStatusManager.UserItem> localList = loadUserStatus(mData.courseId, mData.lessonId);
        ArrayList<UserStatusManager.UserItem> restoreList = mData.mUserStatusManager.getUserList();
        if (localList != null) {
            for (UserStatusManager.UserItem item : restoreList) {
                for (UserStatusManager.UserItem localItem : localList) {
                    // Users are matched by uid, and each local item with that uid is copied in
                    // turn. With duplicate uids the last one wins, and users missing from the
                    // saved list keep their current state.
                    if (item.uid == localItem.uid) {
                        logger.e("data", " 恢复做答状态: " + localItem);
                        item.answerStatus = localItem.answerStatus;
                        item.interactId = localItem.interactId;
                    }
                }
            }
        }
    }

    /**
     * Starts true, so the first consumeRestoreFlag call after launch returns true even with no
     * save; each save sets it again.
     */
    private static boolean restorePending = true;
    // 如果刚刚保存过如则恢复一次
    public static boolean consumeRestoreFlag() {
        boolean flag = restorePending;
        // Reading clears the flag, so only the first caller after a save gets true.
        restorePending = false;
        return flag;
    }
}
