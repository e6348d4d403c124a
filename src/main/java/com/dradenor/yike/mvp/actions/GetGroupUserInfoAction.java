/*
 * Answers the front-end "GetGroupUserInfo" request with a GroupUserInfoCallBack serialized by
 * Gson. In a live MvpHost, members are copied field by field from the controller's
 * UserStatusManager. In a PlaybackHost the list holds only the current user's name and uid from
 * LiveContext. Any other activity, or a null user list, gets no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.GroupUserInfoCallBack;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "GetGroupUserInfo")
public class GetGroupUserInfoAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (activity == null) {
            return;
        }

        if (activity instanceof MvpHost) {
            // Each UserItem becomes one UserBean in the same order, so an empty list still
            // produces a reply that has no members.
            ArrayList<UserStatusManager.UserItem> list = ((MvpHost) activity).getController().getMvpData().mUserStatusManager.getUserList();

            if(list!=null) {

                GroupUserInfoCallBack groupUserInfoCallBack=new GroupUserInfoCallBack();

                for (UserStatusManager.UserItem item : list) {
                    GroupUserInfoCallBack.UserBean bean=new GroupUserInfoCallBack.UserBean();
                    bean.name=item.nickName;
                    bean.uid=item.uid;
                    bean.avatar=item.avatar;
                    bean.score=item.score;
                    bean.onlineStatus=item.onlineStatus;
                    bean.streamStatus=item.streamStatus;
                    bean.videoStatus=item.videoStatus;
                    groupUserInfoCallBack.groupUserList.add(bean);
                }

                String json =JsonUtil.getGson().toJson(groupUserInfoCallBack);
                LogUtil.logError("GetGroupUserInfo","传给fe数据："+json);

                // A null callback skips only the reply; the JSON has already been built and
                // logged.
                if(webViewCallback!=null) {
                    webViewCallback.call(json);
                }
                
            }else{
                LogUtil.logError("GetGroupUserInfo","用户列表为空");
            }

        }else if (activity instanceof PlaybackHost){

            GroupUserInfoCallBack groupUserInfoCallBack=new GroupUserInfoCallBack();

            // Playback reads no group list, so one entry for the logged-in student is sent, with
            // score and status fields left at their default values.
            GroupUserInfoCallBack.UserBean bean=new GroupUserInfoCallBack.UserBean();
            bean.name= LiveContext.getInstance().getUserInfo().studentName;
            bean.uid= LiveContext.getInstance().getUserInfo().uid;
            groupUserInfoCallBack.groupUserList.add(bean);

            webViewCallback.call(JsonUtil.getGson().toJson(groupUserInfoCallBack));
        }
    }

}
