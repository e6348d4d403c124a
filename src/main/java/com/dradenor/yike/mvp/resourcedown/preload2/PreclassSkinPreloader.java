/*
 * Fetches a list of pre-class skin archives from the server and queues each one as a download into
 * the shared DownloadManager, with its own unzip target. requestPreclassSkins drives the flow:
 * requestState gates it, and a non-empty response becomes TaskInfo entries in pendingTasks.
 * startPreload then configures and starts the manager, and the whole list is handed over. On a
 * failed request, or on reset, requestState returns to 0 and stopIfIdle runs. stopIfIdle stops the
 * manager and clears pendingTasks only when the manager reports no tasks. No synchronization
 * guards requestState or pendingTasks.
 */
package com.dradenor.yike.mvp.resourcedown.preload2;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.PreclassSkinData;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.syronix.common.logger.Logger;
import com.syronix.down.DownloadManager;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 课前皮肤资源预加载器
 * <p>
 * 该类负责在课前预加载皮肤相关资源。
 * 采用单例模式设计，内部维护请求状态和下载任务队列。
 * <p>
 * 核心功能：
 * - 请求课前皮肤资源列表
 * - 管理下载任务队列
 * - 启动和停止预加载服务
 */
public class PreclassSkinPreloader {
    
    /**
     * 单例持有者内部类
     * <p>
     * 使用静态内部类实现单例
     */
    public static class SingletonHolder {
        /**
         * The holder class is initialized on first access, so the instance is created lazily, and
         * JVM class initialization runs this assignment once.
         */
        static PreclassSkinPreloader instance = new PreclassSkinPreloader();
    }

    /**
     * 获取PreclassSkinPreloader单例实例
     * 
     * @return 预加载器单例
     */
    public static PreclassSkinPreloader getInstance() {
        return PreclassSkinPreloader.SingletonHolder.instance;
    }

    /**
     * 日志记录器，用于记录皮肤下载相关日志
     */
    public static final Logger LOGGER = new Logger("skin_download", true);

    /**
     * 请求状态管理
     * <ul>
     * <li>0: 未请求状态 - 初始状态，可发起请求</li>
     * <li>1: 请求中状态 - 正在请求课前皮肤资源</li>
     * <li>2: 请求完成状态 - 已收到课前皮肤资源响应</li>
     * </ul>
     */
    private int requestState = 0;
    
    /**
     * 预加载活跃状态标记，停止服务时置为false
     */
    private boolean preloadActive = false;
    
    /**
     * 待处理的下载任务列表
     * <p>
     * 存储所有需要下载的皮肤资源任务，空闲停止服务时会清空该列表
     */
    private LinkedList<TaskInfo> pendingTasks = new LinkedList<>();

    /**
     * 启动预加载服务
     * <p>
     * 配置下载管理器参数并启动；服务器未运行时记录启动日志
     */
    public void startPreload() {
        // The log is only written when the manager is not running. The configuration below is
        // applied on every call either way.
        if (!DownloadManager.getInstance().isRunning()) {
            LOGGER.e("pre_skin_down", "\u9884\u52a0\u8f7d: \u670d\u52a1\u5668\u542f\u52a8...");
        }
        
        // The expiry works out as 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The other numeric
        // settings are each 3.
        DownloadManager.getInstance()
                .config()
                .setMaxRetry(3)
                .setConcurrency(3)
                .setTimeout(3)
                .setPriority(3)
                .setExpireMillis(24 * 60 * 60 * 1000L)
                .setAutoStart(false)
                .setResume(false)
                .setKeepAlive(false)
                .build()
                .start(true);
    }

    /**
     * 请求课前皮肤资源并开始下载
     * <p>
     * 该方法会：
     * <ol>
     * <li>检查当前请求状态，避免重复请求</li>
     * <li>发送网络请求获取课前皮肤资源列表</li>
     * <li>解析响应数据，创建下载任务</li>
     * <li>启动下载管理器并添加任务</li>
     * </ol>
     * 
     * @param context 当前上下文，用于发送网络请求
     */
    public void requestPreclassSkins(final Context context) {
        // 检查请求状态，如果已经请求过则直接返回
        if (this.requestState != 0) {
            // Any state other than 0 returns. State 1 means a request is in flight. State 2 is set
            // after any response, even an empty one, so later calls do nothing until reset or a
            // failure puts the state back to 0.
            return;
        }

        // 构建课前皮肤资源请求参数
        PreclassSkinData.Input input = PreclassSkinData.Input.buildInput();

        LOGGER.i("pre_skin_down", "\u8bf7\u6c42\u8bfe\u524d\u76ae\u80a4\u8d44\u6e90");
        
        // 更新请求状态为请求中
        this.requestState = 1;
        
        // 发送网络请求
        LiveRequestSender.send(context, input,
                new NetRequest.ResponseListener<PreclassSkinData>() {
                    /**
                     * 请求成功回调
                     * <p>
                     * 处理服务器返回的课前皮肤资源数据，创建下载任务并启动下载
                     * 
                     * @param data 服务器返回的皮肤数据
                     */
                    @Override
                    public void onResponse(PreclassSkinData data) {
                        LOGGER.i("pre_skin_down",
                                "\u8bf7\u6c42\u8bfe\u524d\u76ae\u80a4\u8d44\u6e90\u6210\u529f\uff0c\u5f00\u59cb\u51c6\u5907\u4e0b\u8f7d");

                        // 更新请求状态为请求完成
                        requestState = 2;
                        
                        // 检查数据有效性
                        if (data == null || data.skins == null || data.skins.size() == 0) {
                            // The state is already 2 here, so a null or empty list ends the flow
                            // without starting the manager, and no retry happens until reset.
                            return;
                        }

                        // 构建下载路径配置
                        DownPathConfigBuilder downConfig = new DownPathConfigBuilder();
                        // The two builders differ only in the flag passed to appendDownOrUnzip.
                        // Each one ensures its directory exists before any path is built from it.
                        downConfig.appendDownOrUnzip(true);
                        downConfig.appendSkinPre();
                        downConfig.ensureDirectory();

                        // 构建解压路径配置
                        DownPathConfigBuilder unzipConfig = new DownPathConfigBuilder();
                        unzipConfig.appendDownOrUnzip(false);
                        unzipConfig.appendSkinPre();
                        unzipConfig.ensureDirectory();

                        // 遍历皮肤列表，创建下载任务
                        for (PreclassSkinData.SkinsItem skinsItem : data.skins) {
                            // 构建文件路径
                            String fileName = downConfig.getPath() + File.separator + skinsItem.md5 + ".zip";
                            // The md5 names both targets: md5 "abc" gives downPath/abc.zip and
                            // unzipPath/abc. Items that share an md5 therefore map to the same
                            // file and folder.
                            String unzipPath = unzipConfig.getPath() + File.separator + skinsItem.md5;

                            // 创建下载任务
                            TaskInfo info = new TaskInfo(skinsItem.url, "", fileName);
                            // Every task gets its unzip folder and an unzip status of 0 before it
                            // is queued.
                            info.setUnzipPath(unzipPath);
                            info.setUnzipStatus(0);
                            // pendingTasks is only cleared by stopIfIdle. Entries from an earlier
                            // response therefore stay in the list and go to addTasks again
                            // together with the new ones.
                            pendingTasks.add(info);
                        }
                        
                        // 启动预加载服务
                        PreclassSkinPreloader.this.startPreload();
                        
                        // 添加任务到下载管理器
                        DownloadManager.getInstance().addTasks(pendingTasks);
                    }
                }, new NetRequest.ErrorListener() {
                    /**
                     * 请求失败回调
                     * <p>
                     * 重置请求状态，允许下次重新请求，并尝试关闭服务
                     * 
                     * @param error 网络错误信息
                     */
                    @Override
                    public void onErrorResponse(NetError error) {
                        // 重置请求状态
                        requestState = 0;
                        
                        // 尝试关闭服务（如果没有其他下载任务）
                        stopIfIdle();
                    }
                });
    }

    /**
     * 在空闲时停止预加载服务
     * <p>
     * 检查下载管理器中是否还有下载任务，如果没有，则停止下载管理器服务。
     */
    private void stopIfIdle() {
        // 获取当前所有下载任务
        List<TaskInfo> taskInfoList = DownloadManager.getInstance().getTaskList();
        
        // 如果还有下载任务，不停止服务
        if (taskInfoList != null && taskInfoList.size() > 0) {
            // A null task list counts as idle, the same as an empty one. In both cases the code
            // falls through to stop the manager.
            return;
        }

        LOGGER.d("pre_skin_down", "\u9884\u52a0\u8f7d: \u670d\u52a1\u5668\u5173\u95ed...");
        
        // 停止下载服务
        DownloadManager.getInstance().stopAll();
        
        // 清空待处理任务列表
        if (null != this.pendingTasks) {
            // The list is cleared after stopAll, so a later successful request starts from an
            // empty queue.
            this.pendingTasks.clear();
        }
        
        // 更新预加载活跃状态
        this.preloadActive = false;
    }

    /**
     * 重置预加载器状态
     * <p>
     * 重置请求状态并尝试停止闲置的预加载服务。
     */
    public void reset() {
        // 重置请求状态
        requestState = 0;
        
        // 尝试停止闲置的预加载服务
        stopIfIdle();
    }

}
