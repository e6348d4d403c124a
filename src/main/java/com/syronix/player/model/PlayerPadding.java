package com.syronix.player.model;

import org.json.JSONObject;

/**
 * Margins of a player's picture inside its view, for one picture or for a main and a second
 * (dual) picture.
 */
public class PlayerPadding {
    public final boolean dual;
    public final Insets main;
    public final Insets sub;

    /** Margins in pixels. */
    public static class Insets {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Insets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public PlayerPadding(boolean dual, Insets main, Insets sub) {
        this.dual = dual;
        this.main = main == null ? new Insets(0, 0, 0, 0) : main;
        this.sub = sub == null ? new Insets(0, 0, 0, 0) : sub;
    }

    /**
     * Reads {"dual":true,"main":{"left":..,"top":..,"right":..,"bottom":..},"sub":{..}}; missing
     * parts are zero, text that is not such JSON gives no margins.
     */
    public static PlayerPadding fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json == null ? "{}" : json);
            return new PlayerPadding(o.optBoolean("dual"), insets(o.optJSONObject("main")), insets(o.optJSONObject("sub")));
        } catch (org.json.JSONException e) {
            return new PlayerPadding(false, null, null);
        }
    }

    private static Insets insets(JSONObject o) {
        return o == null ? null : new Insets(o.optInt("left"), o.optInt("top"), o.optInt("right"), o.optInt("bottom"));
    }
}
