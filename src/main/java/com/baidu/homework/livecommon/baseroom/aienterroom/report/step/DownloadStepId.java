/*
 * Ids 1 to 4 of the download page's steps. They are distinct from the resource steps 11 and 12 and
 * from the enter step 20.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.report.step;

/** Steps of the AI room's download page. */
public final class DownloadStepId {
    public static final int STEP_ID_PERMISSION = 1;
    public static final int STEP_ID_SPACE_CHECK = 2;
    public static final int STEP_ID_4G_HINT = 3;
    public static final int STEP_ID_DOWNLOADING = 4;

    private DownloadStepId() {
    }
}
