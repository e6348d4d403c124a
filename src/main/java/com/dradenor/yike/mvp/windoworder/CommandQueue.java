/*
 * Runs queued CommandTypes one at a time. execute builds the command for the head type, makes this
 * queue its listener and runs it. That command's onFinish call then starts the next one. enqueue
 * only appends, so execute must be called to start the chain.
 */
package com.dradenor.yike.mvp.windoworder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 命令队列,一次执行一个命令
 */
public class CommandQueue extends BaseCommand implements BaseCommand.Listener {

    public static ChangeQuickRedirect changeQuickRedirect;

    List<CommandType> commands = new ArrayList<>();
    public CommandQueue(CommandContext context) {
        super(context);
    }

    @Override
    public void execute() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(commands.size() > 0) {
            BaseCommand cmd = CommandFactory.create(commands.get(0), context);
            // The type is removed before the command runs, so a command that finishes
            // synchronously re-enters execute and gets the next type, not this one again.
            commands.remove(0);
            if(cmd != null) {
                // The listener is set before execute because a command may call onFinish from
                // inside execute; each such call recurses one level deeper.
                cmd.setListener(this);
                cmd.execute();
            }
        }
    }

    public void enqueue(CommandType cmdType) {
        if(PatchProxy.proxy(new Object[]{cmdType}, this, changeQuickRedirect, false, 51381, new Class[]{CommandType.class}, Void.TYPE).isSupported) {
            return;
        }
        commands.add(cmdType);
    }

    @Override
    public void onFinish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        execute();
    }
}
