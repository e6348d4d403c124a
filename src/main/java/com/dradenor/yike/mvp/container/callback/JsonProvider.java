package com.dradenor.yike.mvp.container.callback;

import org.json.JSONObject;

/**
 * Supplies the user, course, lecture and extra JSON sections. Any of them may be null.
 */
public interface JsonProvider {
    /** The user section; by default the container's boot parameters. */
    default JSONObject getUserInfo() {
        return getBootParam();
    }

    /** The parameters a container page boots with. */
    default JSONObject getBootParam() {
        return null;
    }

    JSONObject getCourseInfo();

    JSONObject getLectureInfo();

    JSONObject getExtraInfo();
}
