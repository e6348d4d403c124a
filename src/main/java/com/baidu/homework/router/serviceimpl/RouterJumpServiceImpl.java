package com.baidu.homework.router.serviceimpl;

import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.component.service.router.RouterJumpService;

/** Opens an app link from the activity on top, as the page-jump helper does for pages. */
public class RouterJumpServiceImpl implements RouterJumpService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void jump(String url) {
        LivePageJumpHelper.pageJump(LiveContext.getTopActivity(), url);
    }
}
