/*
 * Consumes group-division pushes from the long connection and passes new group lists to the
 * presenter. One signal type is declared, and filter returns false for it when bound. handleData
 * parses the groupInfos array of the current message's raw payload and converts it through the
 * shared GroupModel. It calls GroupPresenter.updateGroups only when the model reports the list as
 * new.
 */
package com.dradenor.yike.mvp.plugin.group.lcs;

import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.common.net.json.helper.NetHelper;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.plugin.group.GroupPresenter;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.plugin.group.model.GroupModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupLcsHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The controller's bindConsumer registers every entry here with the dispatcher.
     */
    private static final int[] SIGNAL_TYPES = new int[]{
            37005
    };

    private GroupPresenter presenter;

    public GroupLcsHandler(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int[] getSignalTypes() {
        return SIGNAL_TYPES;
    }

    @Override
    public boolean filter(int type) {
        // Returns false for every type, and that value becomes the listen flag passed to
        // dispatchWithFlag.
        return false;
    }

    @Override
    public void handleData(int lcsCode, JSONObject obj) {
        if (PatchProxy.proxy(new Object[]{lcsCode, obj}, this, changeQuickRedirect, false, 44679, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The payload is read from getCurrentMessage().data, not from the obj argument.
        String modelData = getCurrentMessage().data;
        GroupFragment.logger11.e("group ", "parseMessage lcsCode [ " + lcsCode + " ] msgId [ " + getCurrentMessage().msg_id + " ] modelData [ " + modelData + " ]");
        // 服务端推送分组数据
        if (lcsCode == 37005) {
            try {
                JSONObject groupDivideObj = new JSONObject(modelData);
                // optString yields an empty string when the key is missing instead of throwing.
                String groups = groupDivideObj.optString("groupInfos");
                List<GroupDivide.GroupInfosItem> groupInfosItems = (List<GroupDivide.GroupInfosItem>) NetHelper.getInstance().fromJson(groups, new TypeToken<List<GroupDivide.GroupInfosItem>>() {
                }.getType());
                // 格式转化
                List<GroupInfo> groupInfos = GroupModel.getInstance().convertGroups(groupInfosItems);
                // 判断是不是新数据
                if (!GroupModel.getInstance().isNewData(groupInfos)) {
                    GroupFragment.logger11.e("GroupPraise", "老数据，丢弃");
                    return;
                }
                presenter.updateGroups(groupInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
