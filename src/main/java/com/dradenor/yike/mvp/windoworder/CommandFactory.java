/*
 * Maps a CommandType to a new command bound to the given context. Each call builds a fresh
 * instance. CommandQueue calls it only when a type reaches the head of the queue, so the room data
 * read here is whatever the context holds at that moment.
 */
package com.dradenor.yike.mvp.windoworder;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.DefinitionGuideCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.FtCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.GCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.GuideCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.MpPopupCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.RnCommand;
import com.dradenor.yike.mvp.windoworder.viewcommand.SingleTypeGuideCommand;

public class CommandFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static BaseCommand create(CommandType type, CommandContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, context}, null, changeQuickRedirect, true, 51383, new Class[]{CommandType.class, CommandContext.class}, BaseCommand.class);
        // A redirected result replaces the whole mapping, including the null case at the end.
        if (result.isSupported) {
            return (BaseCommand) result.result;
        }
        if (type == CommandType.CMD_FASTMODE) {
            return new FtCommand(context);
        }
        if (type == CommandType.CMD_REALNAME) {
            return new RnCommand(context);
        }
        if (type == CommandType.CMD_GUIDE) {
            // The guide choice is ordered: a mixed room wins even if its live type would also pass
            // isHxType. Only for other rooms does the live type choose between GuideCommand and
            // the fallback GCommand.
            if (RoomData.isMixRoom(context.data.courseId, context.data.lessonId)) {
                return new SingleTypeGuideCommand(context);
            }
            if (RoomData.isHxType(context.data.liveType)) {
                return new GuideCommand(context);
            }
            return new GCommand(context);
        }
        if (type == CommandType.CMD_DEFINITION_GUIDE) {
            return new DefinitionGuideCommand(context);
        }
        if (type == CommandType.CMD_MEETING_PERMISSION) {
            return new MpPopupCommand(context);
        }
        // Any other type yields null, which CommandQueue skips without running anything.
        return null;
    }
}
