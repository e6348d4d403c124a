package com.syronix.airclass.usercenter;

import com.baidu.homework.activity.UserFragment;
import com.baidu.homework.activity.message.MessageCenter;

/**
 * The air-class "mine" page: the native mine page that also asks for fresh unread counts when
 * its tab is reselected.
 */
public class UserCenterFragment extends UserFragment {
    @Override
    public void onTabRefresh() {
        super.onTabRefresh();
        MessageCenter.refreshUnread();
    }
}
