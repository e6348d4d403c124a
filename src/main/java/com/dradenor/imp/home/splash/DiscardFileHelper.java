/*
 * Deleting discarded download files does nothing here; discardFileVersion starts at 1.
 */
package com.dradenor.imp.home.splash;

public class DiscardFileHelper {
    public static int discardFileVersion = 1;

    /**
     * 删除下载后废弃的文件，默认不做处理
     */
    public static void deleteDiscardFiles(){
    }
}
