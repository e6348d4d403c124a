/*
 * Base for the test presenters that LiveTestEntryPlugin drives. Every hook has an empty body, so a
 * subclass overrides only the calls it handles and the rest do nothing when forwarded. messageId
 * and messageType are public fields that the plugin sets before some calls, instead of passing
 * them as arguments.
 */
package com.syronix.airclass.live.plugin.livetest;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PresenterArgs;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.plugin.H5PluginConfig;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.syronix.airclass.live.plugin.livetest.playback.PlaybackTestModel;

import org.json.JSONObject;

public class LiveTestPresenter<T extends LivePluginData, E extends PresenterArgs> extends QuestionPresenter<T, E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveTestPresenter(T params, E args) {
        super(params, args);
    }

    /** The signal being handled, copied from the plugin before each call. */
    public long messageId;
    public int messageType;

    /**
     * One show overload per data source: the open-signal JSON, exam info, playback info and a
     * replay exercise item.
     */
    public void show(JSONObject data) {
    }

    public void show(Lessonstatus.ExamInfo examInfo) {
    }

    public void show(PlaybackTestModel.PlaybackInfo info) {
    }

    public void show(Videomap.ExerciseNewListItem item) {
    }

    public void resume() {
    }

    public void onConfig(H5PluginConfig config) {
    }

    public void onClose() {
    }

    public void onSubmit() {
    }

    public void onShow() {
    }
}
