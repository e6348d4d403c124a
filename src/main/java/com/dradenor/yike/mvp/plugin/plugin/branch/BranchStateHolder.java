/*
 * Process-wide singleton holding three int values, op type, source type and koubo type, written
 * together by setState and read one at a time through the getters. BranchConcernPlugin writes them
 * when saving status and zeroes them on destroy, and BranchStatusController reads the op type
 * before closing the branch view. All three start at 0 until the first setState.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BranchStateHolder {
    /**
     * volatile makes the fully constructed object visible to other threads once the double-checked
     * lock in getInstance publishes it.
     */
    private volatile static BranchStateHolder instance;
    private int opType;
    private int sourceType;
    private int kouboType;
    public static ChangeQuickRedirect changeQuickRedirect;

    private BranchStateHolder() {

    }

    public static BranchStateHolder getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46152, new Class[0], BranchStateHolder.class);
        if (result.isSupported) {
            return (BranchStateHolder) result.result;
        }

        if (instance == null) {
            //双重检查，确保单例
            synchronized (BranchStateHolder.class) {
                if (instance == null) {
                    instance = new BranchStateHolder();
                }
            }
        }
        return instance;
    }

    public void setState(int opType, int sourceType,int kouboType) {
        this.opType = opType;
        this.sourceType = sourceType;
        this.kouboType = kouboType;
    }

    public int getOpType() {
        return opType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getKouboType() {
        return kouboType;
    }
}
