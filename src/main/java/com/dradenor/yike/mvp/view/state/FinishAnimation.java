/*
 * A set of three finish-animation presets, each fixing nine values through the constructor. These
 * are three "finish" ids for the in, loop and out phases, three "unfinish" ids for the same
 * phases, and three asset folder paths. The fields are public and not final.
 */
package com.dradenor.yike.mvp.view.state;

import com.meituan.robust.ChangeQuickRedirect;

public enum FinishAnimation {
    /**
     * The unfinish loop slot holds -1 here, where the other two presets give a drawable resource.
     */
    MVP(2131755207, 2131755208, 2131755209,
            2131755210,
            -1, 2131755211, "mvp_other_student_finish/", "mvp_other_student_finish/", "mvp_other_student_finish/"),
    HALF(2131755026, 2131755027, 2131755028,
            2131755029, R.drawable.classroom_ending_half_frame_10,
            R.raw.classroom_enging_half_out_gift, "half_finish_in/", "half_finish_loop/", "half_finsh_out/"),
    /**
     * The third finish value and the first unfinish value are the same number in this preset.
     */
    MIX(2131755126, 2131755127, 2131755128,
            2131755128, R.drawable.classroom_ending_half_frame_10,
            R.raw.classroom_enging_half_out_gift, "mvp_other_student_finish/", "mvp_other_student_finish/", "mvp_other_student_finish/");

    public static ChangeQuickRedirect changeQuickRedirect;
    public int finishIn;
    public int finishLoop;
    public int finishOut;

    public int unfinishIn;
    public int unfinishLoop;
    public int unfinishOut;

    public String finishInAssetFolder;
    public String finishLoopAssetFolder;
    public String finishOutAssetFolder;

    /**
     * Arguments are assigned in declaration order, so an entry's values must follow the in, loop,
     * out order for finish, then for unfinish, then for the folders.
     */
    FinishAnimation(int finishIn, int finishLoop, int finishOut, int unfinishIn, int unfinishLoop, int unfinishOut, String finishInAssetFolder, String finishLoopAssetFolder, String finishOutAssetFolder) {
        this.finishIn = finishIn;
        this.finishLoop = finishLoop;
        this.finishOut = finishOut;
        this.unfinishIn = unfinishIn;
        this.unfinishLoop = unfinishLoop;
        this.unfinishOut = unfinishOut;
        this.finishInAssetFolder = finishInAssetFolder;
        this.finishLoopAssetFolder = finishLoopAssetFolder;
        this.finishOutAssetFolder = finishOutAssetFolder;
    }
}
