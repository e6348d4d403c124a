/*
 * Component service that implements ShareGainsService by delegating to a PKSharePlugin. The
 * constructor builds the plugin at once from the host's context, the given container and the user.
 * It sets the plugin's message to the lesson name that ClassInfoProvider holds for the course and
 * lesson ids. shareGains forwards the record list to the plugin's share dialog. After onDestroy
 * the plugin reference is null, so later shareGains calls do nothing.
 */
package com.dradenor.yike.mvp.plugin.plugin.pkshare.service;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.pkshare.PKSharePlugin;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import java.util.List;

@ComponentAlias(name = "课堂PK战绩分享")
public class PKShareComponentServiceImpl extends AbsComponentService implements ShareGainsService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once during construction and cleared in onDestroy; while null, sharing requests are
     * ignored.
     */
    private PKSharePlugin plugin;

    public PKShareComponentServiceImpl(ComponentHost componentHost, ViewGroup viewGroup, UserInfo userInfo, long courseId, long lessonId) {
        super(componentHost);
        // The lesson lookup is chained without checks, so ClassInfoProvider must already hold
        // lessonInfo for this courseId and lessonId, or construction throws a
        // NullPointerException.
        initPlugin(viewGroup, userInfo, ClassInfoProvider.get(courseId, lessonId).lessonInfo.lessonName);
    }

    private void initPlugin(ViewGroup viewGroup, UserInfo userInfo, String lessonName) {
        if (PatchProxy.proxy(new Object[]{viewGroup, userInfo, lessonName}, this, changeQuickRedirect, false, 46794, new Class[]{ViewGroup.class, UserInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host's context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.plugin = new PKSharePlugin((Activity) this.host.getContext(), viewGroup, userInfo);
        this.plugin.setMessage(lessonName);
    }

    @Override
    public void shareGains(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 46795, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        PKSharePlugin pKSharePlugin = this.plugin;
        // Protects against share requests that arrive after onDestroy has cleared the plugin.
        if (pKSharePlugin != null) {
            pKSharePlugin.showShareDialog(list);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46796, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Dropping the plugin here turns every later shareGains call into a no-op.
        this.plugin = null;
    }
}
