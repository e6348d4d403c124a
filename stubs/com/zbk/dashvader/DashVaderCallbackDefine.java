// Stand-in for the resource-download process library (company library with a native core, not
// served): the callback it reports a task's progress, each file and the outcome through.
package com.zbk.dashvader;

public abstract class DashVaderCallbackDefine {
    /** status: 1 running; callbackJson describes the file in work. */
    public abstract void progress(String taskId, float progress, int status, String callbackJson);

    /** One file of the task: fileType 1 fetched from the CDN, 2 from the backup, 8 the last one. */
    public abstract void nativedownload(String fileName, int fileType, String url, String fileItemStatus);

    /** code {@link DashVaderProcessClient#CODE_OK} when every file is in place. */
    public abstract void complete(String taskId, int code, String msg);
}
