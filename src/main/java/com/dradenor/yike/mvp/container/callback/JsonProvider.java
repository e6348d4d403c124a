package com.dradenor.yike.mvp.container.callback;

import org.json.JSONObject;

/**
 * Supplies the user, course, lecture and extra JSON sections. Any of them may be null.
 */
public interface JsonProvider {
    JSONObject getUserInfo();

    JSONObject getCourseInfo();

    JSONObject getLectureInfo();

    JSONObject getExtraInfo();
}
