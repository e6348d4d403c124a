/*
 * Base for every window command. It holds the shared context and an optional listener that the
 * command notifies when it is done, which lets a queue run the next command.
 */
package com.dradenor.yike.mvp.windoworder.command;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.windoworder.CommandContext;

public abstract class BaseCommand implements Command {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CommandContext context;
    public Listener listener;

    public BaseCommand(CommandContext context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 内部接口
     */
    public interface Listener {
        /**
         * do command finished
         */
        void onFinish();
    }
}
