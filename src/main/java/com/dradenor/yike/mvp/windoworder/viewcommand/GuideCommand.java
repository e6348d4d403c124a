/*
 * Shows a first-entry guide overlay for the live room as one window-order command and tells the
 * command listener when it is done. execute builds a RoomExplainView whose layout type comes from
 * getGuideType and attaches a release callback. If the guide is already recorded for this user and
 * year season, or the room is a number-people end page, it calls onFinish straight away. Otherwise
 * it marks the host as showing an explanation, fills one or three ExplainItems, shows them and
 * records the season. When the view is later released, the callback clears the host flag and calls
 * onFinish, so the listener hears onFinish on both paths when it is set.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.LogUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.plugin.group.ui.group.RoomExplainView;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;
import com.dradenor.yike.mvp.windoworder.util.YearSeasonPreference;

import java.util.ArrayList;

/**
 * Subclasses override only getGuideType; execute reads it both for the view's layout type and for
 * which items to add, so one override changes both.
 */
public class GuideCommand extends BaseCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "GCommand";

    /**
     * Replaced on every execute; the release callback and the show call both work on the view
     * stored here.
     */
    RoomExplainView explainView;

    public GuideCommand(CommandContext context) {
        super(context);
    }

    // Live types 7 and 8 get the single-page guide
    public int getGuideType() {
        // Worked example: liveType 7 or 8 returns 1 and one ExplainItem is added; any other value,
        // such as 3, returns 0 and three items are added.
        if (context.data.liveType == 8 || context.data.liveType == 7) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d(logTag, "doCommand");
        // The view key joins courseId with a fixed suffix, so course 123 gives "123_live_guide";
        // the view is attached to the activity's content root.
        explainView = new RoomExplainView(context.activity, context.data.courseId + "_live_guide", (ViewGroup) context.activity.findViewById(android.R.id.content)) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLayoutType() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51402, new Class[0], Integer.TYPE);
                // The Robust proxy result is used only when a patch supports this method;
                // otherwise the layout follows the outer command's getGuideType, including any
                // subclass override.
                return proxy.isSupported ? ((Integer) proxy.result).intValue() : GuideCommand.this.getGuideType();
            }
        };
        explainView.setReleaseCallback(new RoomExplainView.ReleaseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRelease() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51403, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Undoes the setExplainShowing(true) made just before show, and does so before the
                // listener is told the command finished.
                GuideCommand.this.context.host.setExplainShowing(false);
                if (GuideCommand.this.listener != null) {
                    GuideCommand.this.listener.onFinish();
                }
            }
        });
        boolean isNumberPeopleRoom = BigReaderStateUtil.INSTANCE.isPeopleEndPage(context.data.courseId, context.data.lessonId);
        LogUtils.d(logTag, "guid isNumberPeopleRoom= " + isNumberPeopleRoom);
        // The guide is shown once per year season and never in number-people rooms
        if (YearSeasonPreference.isThisYearSeason(LiveContext.getInstance().getUserId(), context.data.yearseason) || isNumberPeopleRoom) {
            // On the skip path the host flag was never set, so nothing needs clearing; with no
            // listener the command just returns.
            if (this.listener != null) {
                this.listener.onFinish();
                return;
            }
            return;
        }
        // Set only on the path that actually shows the guide; the release callback is the only
        // place that sets it back to false.
        context.host.setExplainShowing(true);
        ArrayList<RoomExplainView.ExplainItem> arrayList = new ArrayList<>();
        if (getGuideType() == 1) {
            arrayList.add(new RoomExplainView.ExplainItem(context.activity.getString(2131820970), 2131755039, 2131234104));
        } else {
            arrayList.add(new RoomExplainView.ExplainItem(context.activity.getString(2131821556), 2131755254, 2131234104));
            arrayList.add(new RoomExplainView.ExplainItem(context.activity.getString(2131821553), 2131755251, 2131234106));
            arrayList.add(new RoomExplainView.ExplainItem(context.activity.getString(2131821551), 2131755249, 2131234102));
        }
        this.explainView.show(arrayList);
        // Recorded after show, so a later execute for the same user and season takes the skip
        // branch above.
        YearSeasonPreference.setYearSeason(LiveContext.getInstance().getUserId(), context.data.yearseason);
    }
}
