package com.syronix.airclass.live.plugin.signin.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

import org.json.JSONObject;

/**
 * The sign-in page of a lesson: its URL and plugin id, the data handed to it, its width, and
 * whether it opens by itself.
 */
public class SignInParams extends LivePluginData {

    public String pageUrl = "";
    public int id;
    public int width;
    public boolean autoShow;
    public JSONObject data = new JSONObject();

    public SignInParams(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
