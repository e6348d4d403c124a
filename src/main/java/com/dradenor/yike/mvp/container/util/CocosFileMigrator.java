/*
 * Moves the children of one directory into another and reports whether every move succeeded.
 * moveSubFiles walks the source's direct children and hands each to moveData under the same name
 * in the target. For a child named cchd_bundle it calls itself, so that child's contents go
 * straight into the target. moveData keeps an existing target only if isAlreadyMigrated agrees;
 * otherwise it moves with Files.move on API 26 and above or File.renameTo below, and reports
 * through a MoveCallback. The callbacks record errors in the shared static moveSucceeded flag, so
 * two calls running at once would reset each other's result. deleteExcept clears a directory down
 * to the named subdirectories.
 */
package com.dradenor.yike.mvp.container.util;

import android.os.Build;
import android.util.Log;

import com.baidu.homework.common.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class CocosFileMigrator {

    /**
     * Each call sets this flag back to true first. Errors set it to false, and a nested
     * cchd_bundle result is combined with the value the flag held before the nested call.
     */
    private static boolean moveSucceeded = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean moveSubFiles(File sourceFile, File targetFile, boolean jsonSetting) {
        // When PatchProxy reports the call as supported, its result replaces the whole method
        // body; the boolean argument is passed boxed as a Byte of 1 or 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceFile, targetFile, new Byte(jsonSetting ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 39660, new Class[]{File.class, File.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        moveSucceeded = true;
        // Both directories must already exist, since nothing is created here; a missing one gives
        // false without touching any file.
        if (!sourceFile.exists() || !targetFile.exists()) {
            ContainerLog.logger.e("CocosFileUtils", "moveSubFile 路径不存在，source:" + sourceFile.exists() + ",target:" + targetFile.exists());
            return false;
        }
        // Only direct children are listed; each subfolder is moved whole by moveData, except a
        // child named cchd_bundle, which is descended into.
        File[] files = sourceFile.listFiles();
        // With jsonSetting true, children whose names end in .json stay in the source and do not
        // count as failures; with false every child is moved.
        if (jsonSetting) {
            // A null listing (the source is not a readable directory) or an empty one returns
            // true, because the flag was just reset.
            if (files == null || files.length <= 0) {
                return moveSucceeded;
            }
            for (int i = 0; i < files.length; i++) {
                final String fileName = files[i].getName();
                Log.i("CocosFileUtils", "subFileName-:" + i + "-" + fileName);
                File subTargetFile = new File(targetFile, fileName);
                Log.i("CocosFileUtils", "subTargetFile-exists:" + subTargetFile.exists() + "-AbsolutePath:" + subTargetFile.getAbsolutePath());
                // The contents of cchd_bundle go into targetFile itself, not a cchd_bundle
                // subfolder. The nested result is combined with the flag, so any false set earlier
                // in this loop is kept.
                if (fileName.equals("cchd_bundle")) {
                    moveSucceeded &= moveSubFiles(files[i], targetFile, jsonSetting);
                } else {
                    if (!fileName.endsWith(".json")) {
                        // moveData calls the callback before it returns, so any onError below has
                        // already cleared the flag by the time the loop moves on.
                        moveData(files[i], subTargetFile, new MoveCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i("CocosFileUtils", "onMoveSuccess");
                            }

                            @Override
                            public void onError(String error) {
                                moveSucceeded = false;
                                ContainerLog.logger.e("CocosFileUtils", "onMoveError fileName:" + fileName + ",error:" + error);
                            }
                        });
                    }
                }
            }
        } else {
            // Same walk as the branch above, but without the .json filter.
            if (files == null || files.length <= 0) {
                return moveSucceeded;
            }

            for (int i = 0; i < files.length; i++) {
                final String fileName = files[i].getName();
                Log.i("CocosFileUtils", "subFileName-:" + i + "-" + fileName);
                File subTargetFile = new File(targetFile, fileName);
                Log.i("CocosFileUtils", "subTargetFile-exists:" + subTargetFile.exists() + "-AbsolutePath:" + subTargetFile.getAbsolutePath());
                if (fileName.equals("cchd_bundle")) {
                    moveSucceeded &= moveSubFiles(files[i], targetFile, jsonSetting);
                } else {
                    moveData(files[i], subTargetFile, new MoveCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("CocosFileUtils", "onMoveSuccess");
                        }

                        @Override
                        public void onError(String error) {
                            moveSucceeded = false;
                            ContainerLog.logger.e("CocosFileUtils", "onMoveError fileName:" + fileName + ",error:" + error);
                        }
                    });
                }
            }
        }
        // The result is true only when no move reported an error and every nested cchd_bundle call
        // returned true; for example, three children where the second move fails give false even
        // if the third succeeds.
        return moveSucceeded;
    }

    public static void moveData(File sourceFile, File targetFile, MoveCallback callback) {
        if (PatchProxy.proxy(new Object[]{sourceFile, targetFile, callback}, null, changeQuickRedirect, true, 39661, new Class[]{File.class, File.class, MoveCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("CocosFileUtils", "moveData-移动数据，source:" + sourceFile.getAbsolutePath() + "，target：" + targetFile.getAbsolutePath());
        // t times both the already-migrated check and the move, for the closing log line.
        long t = System.currentTimeMillis();
        //需要检查下目标文件夹是否存在，存在并且校验通过就不需要移动了；
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path sourcePath = sourceFile.toPath();
            Path targetPath = targetFile.toPath();
            // isAlreadyMigrated may delete targetFile as a side effect, so when it returns false
            // the move below goes to a target it has just removed.
            if (targetFile.exists() && isAlreadyMigrated(sourceFile, targetFile)) {
                Log.i("CocosFileUtils", "moveData 目标文件路径存在");
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                try {
                    // ATOMIC_MOVE makes the move fail with an IOException, reported to onError,
                    // when it cannot be done as one atomic step, for example across file systems.
                    Files.move(sourcePath, targetPath, StandardCopyOption.ATOMIC_MOVE);
                    Log.i("CocosFileUtils", "moveData Files.move");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                    e.printStackTrace();
                }
            }
        } else {
            if (targetFile.exists() && isAlreadyMigrated(sourceFile, targetFile)) {
                Log.i("CocosFileUtils", "moveData 目标文件路径存在，target:" + targetFile.getAbsolutePath());
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // renameTo gives no reason for a failure, so onError receives the fixed text
                // "renameTo failed".
                boolean success = sourceFile.renameTo(targetFile);
                Log.i("CocosFileUtils", "moveData renameTo result " + success);
                if (success && callback != null) {
                    callback.onSuccess();
                } else if (!success && callback != null) {
                    callback.onError("renameTo failed");
                }
            }
        }
        Log.i("CocosFileUtils", "migrate data take time " + (System.currentTimeMillis() - t) + " from "
                + sourceFile.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
    }

    /**
     * Only the source name's length is checked; the target's contents are never compared with the
     * source. Null arguments give false without deleting anything.
     */
    private static boolean isAlreadyMigrated(File sourceFile, File targetFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceFile, targetFile}, null, changeQuickRedirect, true, 39663, new Class[]{File.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (sourceFile == null || targetFile == null || sourceFile.getName() == null) {
            return false;
        }
        if (sourceFile.getName().toCharArray().length == 16) {//16位的名字视为已迁移，否则删除目标文件
            return true;
        } else {
            // Removing the stale target clears the way for the move that moveData then attempts.
            FileUtils.deleteFile(targetFile);
            return false;
        }
    }

    /**
     * Keeps only direct subdirectories whose names appear in retains, and deletes every plain file
     * even if its name is listed. For example, with retains [res], a directory res stays, while a
     * directory old and a file named res are both deleted.
     */
    public static boolean deleteExcept(File rootDir, List<String> retains) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootDir, retains}, null, changeQuickRedirect, true, 39664, new Class[]{File.class, List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            // A null or missing rootDir, or a null retains, deletes nothing and still returns
            // true.
            if (null != rootDir && rootDir.exists() && retains != null) {
                File[] files = rootDir.listFiles();
                // If listFiles returns null, reading its length throws and the catch returns
                // false; deletions made before an exception are not undone.
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory() || !retains.contains(files[i].getName())) {
                        FileUtils.deleteFile(files[i]);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * moveData calls at most one of these per call, before it returns and on the caller's thread;
     * a null callback is allowed.
     */
    public interface MoveCallback {
        void onSuccess();

        void onError(String error);
    }
}
