package com.syronix.player.layout;

import android.graphics.Rect;

import org.json.JSONObject;

/**
 * Where a recorded stream's lecture and teacher pictures sit inside the frame, as the JSON layout
 * string gives them: {"lecture_rect":"l,t,r,b","teacher_rect":"l,t,r,b","type":1}.
 */
public class PlayerLayout {
    public final Rect lectureRect;
    public final Rect teacherRect;
    public final int type;

    public PlayerLayout(Rect lectureRect, Rect teacherRect, int type) {
        this.lectureRect = lectureRect;
        this.teacherRect = teacherRect;
        this.type = type;
    }

    /** The layout of the JSON string, or null when it is not one. */
    public static PlayerLayout parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new PlayerLayout(parseRect(object.optString("lecture_rect")),
                    parseRect(object.optString("teacher_rect")), object.optInt("type"));
        } catch (Exception e) {
            return null;
        }
    }

    private static Rect parseRect(String value) {
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length != 4) {
            return new Rect();
        }
        return new Rect(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
    }
}
