/*
 * Creates a transact action by name: the name is resolved to a class name through the process
 * action finder built for the listed modules, and that class is then loaded and built with its
 * no-argument constructor.
 */
package com.syronix.airclass.live.process;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.transact.BaseTransactAction;
import com.dradenor.process.annotation.ProcessActionContainer;

public class ActionInstantiator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 默认支援的ActionsModule模型列表
     */
    private static final String[] actionModules = {"MVP_UI", "LiveCommon", "COURSE_AI"};

    /**
     * 需创建实例时调用
     */
    public static BaseTransactAction createAction(String actionName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{actionName}, null, changeQuickRedirect, true, 20197, new Class[]{String.class}, BaseTransactAction.class);
        if (result.isSupported) {
            return (BaseTransactAction) result.result;
        }
        String className = "";
        if (TextUtils.isEmpty(className)) {
            // The finder is built from actionModules, so only actions registered in those three
            // modules can be resolved.
            className = ProcessActionContainer.getActionFinder(actionModules).findAction(actionName);
        }

        try {
            // Any failure lands in the catch and yields null, so callers must check for it: a null
            // class name, an unknown class, no usable no-argument constructor, or a class that is
            // not a BaseTransactAction.
            return (BaseTransactAction) Class.forName(className).newInstance();
        } catch (Exception e) {
            // 找不到或无法实例化时返回 null
        }

        return null;
    }
}
