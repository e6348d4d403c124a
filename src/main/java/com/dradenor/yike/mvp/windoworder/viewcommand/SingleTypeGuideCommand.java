/*
 * Runs the same guide flow as GuideCommand but forces guide type 1, so every live type gets the
 * single-item layout and item list.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.windoworder.CommandContext;

public class SingleTypeGuideCommand extends GuideCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SingleTypeGuideCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public int getGuideType() {
        return 1;
    }
}
