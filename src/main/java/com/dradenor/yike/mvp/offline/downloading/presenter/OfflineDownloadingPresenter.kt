/*
 * Presenter for the offline list of videos still in progress. loadList reads every task from
 * GuardVideoInfoDispatcher on the IO dispatcher and keeps those with state 1, 2, 3 or 6. On Main
 * it refills videoList, hands it to the view and shows a formatted size from loadOfflineItems.
 * Deletion goes through confirmDelete's dialog, whose confirm button calls deleteVideos, which
 * removes tasks through OfflineRepository and reloads. Every task callback triggers a full reload,
 * and after releaseResources all view calls do nothing.
 */
package com.dradenor.yike.mvp.offline.downloading.presenter

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.downloading.view.DownloadingView
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.view.OfflineTipDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 缓存中，针对下载状态的 Presenter
 */
class OfflineDownloadingPresenter(act: FragmentActivity, view: DownloadingView?)
    : BaseOfflinePresenter(act), DownloadingPresenter {

    /**
     * Holds at most one tip dialog: confirmDelete dismisses the previous one before creating a new
     * one, and releaseResources clears it.
     */
    private var dialog: OfflineTipDialog? = null

    /**
     * Set to null by releaseResources, so every use goes through a null-safe call and becomes a
     * no-op once released.
     */
    var view: DownloadingView? = view
        private set

    /**
     * The same list instance is cleared and refilled on Main by each load, then passed to
     * showVideos.
     */
    private var videoList: ArrayList<VideoInfo>? = ArrayList()

    /**
     * 判断加载出来的数据是否为空
     */
    fun isVideoListEmpty(): Boolean = videoList.isNullOrEmpty()

    override fun initData(refresh: Boolean) {
        loadList(refresh)
    }

    override fun releaseResources() {
        dialog?.dismissDialog()
        dialog = null
        view = null
    }

    /**
     * 加载列表数据
     */
    override fun loadList(refresh: Boolean) {
        coroutineScope.launch {
            try {
                var listFilter: List<VideoInfo>? = null
                // listFilter is assigned inside the IO block and read after switching back, so it
                // stays null only if the filtering throws.
                withContext(Dispatchers.IO) {
                    listFilter = buildList {
                        // 获取所有任务列表，并过滤出下载中状态的任务
                        GuardVideoInfoDispatcher.getInstance().videoInfoList.forEach {
                            // Only tasks in these four states are shown here; tasks in any other
                            // state are left out.
                            if (it.state == 1
                                    || it.state == 3
                                    || it.state == 2
                                    || it.state == 6) {
                                add(it)
                            }
                        }
                    }
                }
                // The list is changed and the view updated on Main only after filtering is
                // complete.
                withContext(Dispatchers.Main) {
                    videoList?.clear()
                    listFilter?.forEach {
                        it?.let { videoList?.add(it) }
                    }

                    view?.showVideos(videoList)

                    // The size text is refreshed after every list load, so it tracks each task
                    // callback.
                    updateProgress()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the view gets null instead of a list.
                view?.showVideos(null)
            }
        }
    }

    suspend fun updateProgress() {
        try {
            // Any exception from loading or formatting is only printed, so the message keeps its
            // previous text.
            view?.showMessage(FileSizeFormatter.INSTANCE.format(loadOfflineItems()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun confirmDelete(selectedList: ArrayList<VideoInfo>) {
        // An empty selection returns without opening a dialog.
        if (selectedList.size == 0) {
            return
        }

        dialog?.dismissDialog()
        dialog = OfflineTipDialog()
        // Showing the dialog needs the view's context as an Activity, so it stops here if none is
        // available.
        val activity = view?.context2 as Activity? ?: return
        dialog?.show(activity)

        dialog?.setContent("确定删除所选视频吗？" as CharSequence, null,
                "取消", "删除")
        dialog?.setListener(object : DialogClickListener {
            override fun onConfirmClick() {
                deleteVideos(selectedList)
            }

            override fun onCancelClick() {
                return
            }
        })
        dialog?.showDialog()
    }

    fun deleteVideos(selectedList: ArrayList<VideoInfo>) {
        coroutineScope.launch {
            try {
                // The removal runs only when a context exists, but the list is reloaded either
                // way.
                view?.context2?.let {
                    OfflineRepository.RepositoryHolder.instance.removeVideoTasks(it as Activity, selectedList)
                }

                loadList(true)
                view?.hideLoading()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each progress callback reloads the whole list and recomputes the size text.
     */
    override fun onProgress(taskId: String?) {
        loadList(true)
    }

    override fun onDelete(taskId: String?) {
        super.onDelete(taskId)
        loadList(true)
    }

    override fun onError(taskId: String?) {
        super.onError(taskId)
        loadList(true)
    }

    override fun onPrepare(taskId: String?) {
        super.onPrepare(taskId)
        loadList(true)
    }

    override fun onStart(taskId: String?) {
        super.onStart(taskId)
        loadList(true)
    }

    override fun onFinish(taskId: String?) {
        super.onFinish(taskId)
        loadList(true)
    }

    override fun onStop(taskId: String?) {
        super.onStop(taskId)
        loadList(true)
    }
}
