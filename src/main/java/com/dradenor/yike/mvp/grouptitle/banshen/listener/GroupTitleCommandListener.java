/*
 * Forwards signal type 37010 to GroupTitlePlugin.updateGroupStats, passing the signal's JSON
 * unchanged. getSignalTypes declares that single type.
 */
package com.dradenor.yike.mvp.grouptitle.banshen.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.grouptitle.math.plugin.GroupTitlePlugin;

import org.json.JSONObject;

public class GroupTitleCommandListener extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupTitlePlugin plugin;

    public GroupTitleCommandListener(GroupTitlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleData(int signalType, JSONObject jsonData) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jsonData}, this, changeQuickRedirect, false, 40041, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Other signal types are ignored, and a null plugin makes the signal a no-op.
        if (signalType == 37010 && plugin != null) {
            plugin.updateGroupStats(jsonData);
        }
    }

    @Override
    public int[] getSignalTypes() {
        // This is the only type handleData acts on.
        return new int[]{
                37010,
        };
    }
}
