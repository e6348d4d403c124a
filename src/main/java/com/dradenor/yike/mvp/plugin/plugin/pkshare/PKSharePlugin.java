/*
 * Wraps a SharePanel in a plugin presenter. The constructor builds the panel, setMessage stores
 * text that each later showShareDialog call passes to the panel along with the item list, and
 * destruction releases the panel.
 */
package com.dradenor.yike.mvp.plugin.plugin.pkshare;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;

import java.util.List;

public class PKSharePlugin extends PluginPresenterV2 {

    private SharePanel sharePanel;
    public static Logger logger = new Logger("PK_Share", true);
    private String message;

    public PKSharePlugin(Activity activity, ViewGroup container, UserInfo userInfo) {
        super(activity);
        sharePanel = new SharePanel(activity, container, userInfo);
    }

    /**
     * The text is only stored here and takes effect at the next showShareDialog call, so set it
     * first.
     */
    public void setMessage(String message){
        this.message = message;
    }

    public void showShareDialog(List<String> items){
        logger.e("", "展示分享界面", items);
        sharePanel.show(message, items);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        sharePanel.release();
    }
}
