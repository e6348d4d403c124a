/*
 * Shows the room explain guide once per user for each yearseason value. It builds a
 * RoomExplainView over the activity's content view and marks the host as showing the explanation.
 * The command finishes when the view is released. If YearSeasonPreference already holds this
 * season for the user, it finishes at once and shows nothing.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.group.ui.group.RoomExplainView;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;
import com.dradenor.yike.mvp.windoworder.util.YearSeasonPreference;

import java.util.ArrayList;

/**
 * @desc 直播间引导页
 */
public class GCommand extends BaseCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "GCommand";
    RoomExplainView explainView;

    public GCommand(CommandContext context) {
        super(context);
    }

    @Override
    public void execute() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("GCommand", "doCommand");
        // The view is built before the season check, so it exists even when nothing is shown. Its
        // key joins the course id with a _live_guide suffix, so course 42 gives 42_live_guide.
        explainView = new RoomExplainView(context.activity, context.data.courseId + "_live_guide",
                (ViewGroup) context.activity.findViewById(android.R.id.content)) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLayoutType() {
                // Live types 8 and 7 select layout 1; every other type, including 2, uses layout
                // 0.
                return (GCommand.this.context.data.liveType == 8 || GCommand.this.context.data.liveType == 7) ? 1 : 0;
            }
        };
        explainView.setReleaseCallback(new RoomExplainView.ReleaseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRelease() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51400, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The host flag is cleared before finishing, so isExplainShowing is already false
                // when the next command runs.
                context.host.setExplainShowing(false);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        // The user id is passed as the year argument, so this user's stored entry is compared with
        // yearseason. With 3 stored, a current 3 skips the guide, while a current 4 shows it and
        // overwrites the entry.
        if (!YearSeasonPreference.isThisYearSeason(LiveUserInfo.getInstance().getUid(), context.data.yearseason)) {
            this.context.host.setExplainShowing(true);
            ArrayList<RoomExplainView.ExplainItem> explainItems = new ArrayList<>();
            // Types 8, 7 and 2 get a single item; any other type gets three.
            if (isSpecialLiveType(context.data.liveType)) {
                explainItems.add(new RoomExplainView.ExplainItem(this.context.activity.getString(2131820970), 2131755039, 2131234104));
            } else {
                explainItems.add(new RoomExplainView.ExplainItem(this.context.activity.getString(2131821555), 2131755253, 2131234103));
                explainItems.add(new RoomExplainView.ExplainItem(this.context.activity.getString(2131821552), 2131755250, 2131234105));
                explainItems.add(new RoomExplainView.ExplainItem(this.context.activity.getString(2131821550), 2131755248, 2131234101));
            }
            this.explainView.show(explainItems);
            // The season is recorded right after show, not on release, so the guide counts as seen
            // even if it is never dismissed.
            YearSeasonPreference.setYearSeason(LiveUserInfo.getInstance().getUid(), this.context.data.yearseason);
        } else if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    private boolean isSpecialLiveType(int liveType) {
        return liveType == 8 || liveType == 7 || liveType == 2;
    }
}
