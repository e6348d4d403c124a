/*
 * Wraps a download client's single and grouped download tasks. Each start method asks the client
 * for a new task ID, writes it into the config object, serializes that config to JSON and hands it
 * to the client along with a native callback. Progress and completion events from that callback
 * are re-posted through MainHandler, their JSON is parsed by parseCallbackInfo, and the result
 * goes to the caller's GuardDownloadCallback; per-file events are routed to AddLpcUrlStatus or
 * AdxAdExchangeStatus by file type. The most recently generated ID is kept in taskId, which
 * stopTask2 uses and then clears. Every method first offers its call to the Robust PatchProxy and
 * returns the patch result when one is supported.
 */
package com.syronix.guarddownloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zbk.dashvader.DashVaderCallbackDefine;
import com.zbk.dashvader.DashVaderProcessClient;
import com.syronix.common.logger.Logger;
import com.dradenor.handler.MainHandler;
import com.dradenor.json.JsonUtil;

public class GuardDownloader  {
    /**
     * Consulted by every PatchProxy.proxy call in this class to decide whether a patch replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 下载相关log的前缀
     */
    static  String logTagPrefix = "dash_vader_enter_guard: ";
    private static final Logger logger = new Logger("GuardDownloader",true);
    public GuardDownLoadInfo downloadInfo;
    public GuardDownLoadParamConfig paramConfig;
    public String pendingTaskId;
    public String configJson;
    /**
     * ID of the task most recently started by this instance; empty means no task is pending. Each
     * start call overwrites it, so stopTask2 can only stop the latest task.
     */
    private String taskId = "";

    /**
     * 开启单任务下载，生成任务ID并关联到任务
     * @return 任务ID
     */
    public String startDownloadTask (GuardDownLoadInfo downloadInfo, GuardDownloadCallback callback ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfo,callback}, this, changeQuickRedirect, false, 24304, new Class[]{GuardDownLoadInfo.class,GuardDownloadCallback.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 这里使用client的方法生成taskID
        taskId = DashVaderProcessClient.getInstance().generateTaskID();
        // downloadInfo must not be null, since its taskId is written here before anything else
        // uses it.
        downloadInfo.taskId = taskId;
        DashVaderCallbackDefine dashVaderNativeCallback = new DashVaderCallbackDefine() {

            @Override
            public void progress(final String taskId, final float progress,final int status ,final String callbackJson ) {
                if (PatchProxy.proxy(new Object[]{taskId, progress, status, callbackJson}, this, changeQuickRedirect, false, 24310, new Class[]{String.class, float.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The caller's callback is not invoked on the client's calling thread; the event
                // is re-posted through MainHandler, with taskId, progress, status and the raw JSON
                // captured as finals for the Runnable.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24313,
                                new Class[]{}, Void.TYPE).isSupported){
                            return;
                        }

                        // With a null callback the event is dropped and the JSON is never parsed.
                        if(callback != null){

                            GuardDownloadCallBackInfo callBackInfo = parseCallbackInfo(callbackJson);

                            callback.onProgress(taskId,progress,status,callBackInfo);
                        }

                    }
                });
            }

            @Override
            public void nativedownload(  String fileName, int fileType, String bluUrl,String fileItemSta) {
                if (PatchProxy.proxy(new Object[]{fileName, fileType, bluUrl, fileItemSta}, this, changeQuickRedirect, false, 24311, new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // File type 1 records status in AddLpcUrlStatus, type 2 in AdxAdExchangeStatus,
                // and type 8 flushes both; any other type is ignored.
                if (fileType == 1){
                    logger.v(logTagPrefix,"开启单任务下载++++=== taskId："+bluUrl);
                    AddLpcUrlStatus.record(fileName,bluUrl,fileItemSta);
                }
                if (fileType == 2){
                    AdxAdExchangeStatus.record(fileName,bluUrl,fileItemSta);
                }
                if (fileType == 8){
                    AddLpcUrlStatus.flush();
                    AdxAdExchangeStatus.flush();
                }
            }

            @Override
            public void complete(final String taskId, final int code,final String msg ) {
                if (PatchProxy.proxy(new Object[]{taskId, code, msg}, this, changeQuickRedirect, false, 24312, new Class[]{String.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24314,
                                new Class[]{}, Void.TYPE).isSupported){
                            return;
                        }

                        if(callback != null){
                            // Code 42 is logged as success and any other code as failure with the
                            // message, but in both cases the callback still receives the code and
                            // parsed info.
                            if (code == 42){
                                logger.v(logTagPrefix,"单任务下载成功 taskId："+GuardDownloader.this.taskId);
                            }else {
                                logger.v(logTagPrefix,"单任务下载失败 taskId："+GuardDownloader.this.taskId+"Msg:" + msg);
                            }
                            GuardDownloadCallBackInfo callBackInfo = parseCallbackInfo(msg);
                            // Completion flushes only AddLpcUrlStatus; AdxAdExchangeStatus is
                            // flushed only by a file type 8 event.
                            AddLpcUrlStatus.flush();
                            callback.onComplete(taskId,code,callBackInfo);
                        }

                    }
                });
            }
        };
        String configJson = JsonUtil.toJson(downloadInfo);

        logger.v(logTagPrefix,"开启单任务下载 taskId："+taskId +"configJson:" + configJson);
        // The client returns a start code; only 42 is logged as a successful start.
        int code = DashVaderProcessClient.getInstance().downloadTask(configJson, dashVaderNativeCallback);     //发起任务下载
        if (code == 42) {
            logger.v(logTagPrefix,"单任务下载开启成功 taskId："+taskId );
        } else {
            // For any other code the caller is told at once, on the calling thread rather than
            // through MainHandler, via onComplete with info type 3 and a user-facing retry
            // message.
            if(callback != null){
                GuardDownloadCallBackInfo callbackInfo = new GuardDownloadCallBackInfo();
                callbackInfo.setInfoType(3);
                callbackInfo.setMessage("诶呀，加载失败了，请检查网络及设备后重试～");
                callback.onComplete(taskId,code,callbackInfo);
            }
        }
        // The ID is returned whether or not the start succeeded, so the caller can match it
        // against the IDs passed to its callbacks.
        return taskId;
    }

    /**
     * 开启group任务下载，生成任务ID并关联到任务
     * @return 任务ID
     */
    public String startGroupDownloadTask (GuardDownLoadParamConfig paramConfig,GuardDownloadCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paramConfig,callback}, this, changeQuickRedirect, false, 24305, new Class[]{GuardDownLoadParamConfig.class,GuardDownloadCallback.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // 这里使用client的方法生成taskID
        taskId = DashVaderProcessClient.getInstance().generateTaskID();
        // paramConfig must not be null; the generated ID is stored in it so the group JSON carries
        // it.
        paramConfig.taskId = taskId;
        // Handles events the same way as the single-task callback, except that file type 1 events
        // are recorded without being logged.
        DashVaderCallbackDefine dashVaderNativeCallback = new DashVaderCallbackDefine() {

            @Override
            public void progress( final String taskId,  final float progress, final int status, final String callbackJson ) {
                if (PatchProxy.proxy(new Object[]{taskId, progress, status, callbackJson}, this, changeQuickRedirect, false, 24315, new Class[]{String.class, float.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24318,
                                new Class[]{}, Void.TYPE).isSupported){
                            return;
                        }

                        // With a null callback, progress events are dropped unparsed.
                        if(callback != null){

                            GuardDownloadCallBackInfo callBackInfo = parseCallbackInfo(callbackJson);

                            callback.onProgress(taskId,progress,status,callBackInfo);
                        }

                    }
                });
            }

            @Override
            public void nativedownload(  String fileName, int fileType, String bluUrl,String fileItemSta) {
                if (PatchProxy.proxy(new Object[]{fileName, fileType, bluUrl, fileItemSta}, this, changeQuickRedirect, false, 24316, new Class[]{String.class, int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (fileType == 1){
                    AddLpcUrlStatus.record(fileName,bluUrl,fileItemSta);
                }
                if (fileType == 2){
                    AdxAdExchangeStatus.record(fileName,bluUrl,fileItemSta);
                }
                if (fileType == 8){
                    AddLpcUrlStatus.flush();
                    AdxAdExchangeStatus.flush();
                }
            }

            @Override
            public void complete(final  String taskId, final int code, final String msg ) {
                if (PatchProxy.proxy(new Object[]{taskId, code, msg}, this, changeQuickRedirect, false, 24317, new Class[]{String.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24319,
                                new Class[]{}, Void.TYPE).isSupported){
                            return;
                        }

                        if(callback != null){
                            // As in the single-task case, 42 is logged as success, yet the
                            // callback receives every code along with the parsed message.
                            if (code == 42){
                                logger.v(logTagPrefix,"组任务下载成功 taskId："+GuardDownloader.this.taskId);
                            }else {
                                logger.v(logTagPrefix,"组任务下载失败 taskId："+GuardDownloader.this.taskId+"Msg:" + msg);
                            }
                            GuardDownloadCallBackInfo callBackInfo = parseCallbackInfo(msg);
                            AddLpcUrlStatus.flush();

                            callback.onComplete(taskId,code,callBackInfo);
                        }
                    }
                });
            }
        };
        String configJson = JsonUtil.toJson(paramConfig);
        logger.v(logTagPrefix,"开启组任务下载 taskId："+taskId +"configJson:" + configJson);
        // The group start uses the same success code as the single start; any other code leads to
        // the immediate failure report below.
        int code = DashVaderProcessClient.getInstance().groupDownloadTask(configJson,dashVaderNativeCallback);
        if (code == 42) {
            logger.v(logTagPrefix,"组任务下载开启成功 taskId："+taskId);
        }else {
            // The failure info is built locally rather than parsed, so it always has info type 3
            // and the fixed retry message.
            if(callback != null){

                GuardDownloadCallBackInfo callbackInfo = new GuardDownloadCallBackInfo();
                callbackInfo.setInfoType(3);
                callbackInfo.setMessage("诶呀，加载失败了，请检查网络及设备后重试～");

                callback.onComplete(taskId,code,callbackInfo);
            }
        }
        return taskId;
    }

    /**
     * 根据任务配置，检查指定任务下载状态
     * @return 任务未下载完成时返回true
     */
    public static boolean checkTask2 (final GuardDownLoadInfo downloadInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfo}, null, changeQuickRedirect, true, 24306, new Class[]{GuardDownLoadInfo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Static and independent of taskId: the status is looked up purely from the serialized
        // config.
        String configJson = JsonUtil.toJson(downloadInfo);
        // Returns true for every client result other than 42, so an error code from the check is
        // reported the same way as an unfinished task.
        return DashVaderProcessClient.getInstance().checkTask(configJson) != 42;
    }

    /**
     * 停止任务下载
     */
    public void stopTask2()  {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24307, new Class[]{}, void.class).isSupported) {
            return;
        }
        // The guard makes repeated calls no-ops: after one stop the field is cleared, and a second
        // call finds it empty and does nothing.
        if (taskId != null && !taskId.isEmpty()){
            DashVaderProcessClient.getInstance().stopTask(taskId);
            taskId = "";
        }
    }

    /**
     * 解析callback信息，解析失败时返回默认信息
     */
    private GuardDownloadCallBackInfo parseCallbackInfo(String callbackInfo){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callbackInfo}, this, changeQuickRedirect, false, 24308,
                new Class[]{String.class}, GuardDownloadCallBackInfo.class);
        if (result.isSupported) {
            return (GuardDownloadCallBackInfo) result.result;
        }

        // Callers rely on this method never returning null, since they pass the result straight to
        // onProgress or onComplete.
        GuardDownloadCallBackInfo callBackInfo = null;

        try {
            // A null result or any exception is replaced by default info with type 0 and empty
            // strings; for example, a plain-text failure message that is not JSON ends in the
            // catch below and yields that default.
            callBackInfo = JsonUtil.fromJson(callbackInfo, GuardDownloadCallBackInfo.class);

            if(callBackInfo == null){
                callBackInfo = new GuardDownloadCallBackInfo(0,"","",null,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBackInfo = new GuardDownloadCallBackInfo(0,"","",null,null);
        }

        return callBackInfo;
    }
}
