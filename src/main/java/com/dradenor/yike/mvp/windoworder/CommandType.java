package com.dradenor.yike.mvp.windoworder;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @desc 单一命令
 */
public enum CommandType {
    /**
     * Each constant needs a matching branch in CommandFactory.create, or it yields null.
     */
    CMD_FASTMODE, //极速模式
    CMD_REALNAME, //实名认证
    CMD_GUIDE, // 引导页
    CMD_DEFINITION_GUIDE, // 清晰度引导页
    CMD_MEETING_PERMISSION; // 授权引导页

    public static ChangeQuickRedirect changeQuickRedirect;
}
