/*
 * Shows the offline downloads that are still in progress and lets the user act on each one by its
 * download state, or select several and delete them. The presenter loads the list and calls back
 * into showVideos, which fills the adapter and switches between the main and empty page states.
 * Taps and selection changes go from the adapter listener to the dispatcher, the presenter or the
 * select-all and delete buttons. setBottomBarVisible turns select mode on and off and slides the
 * bottom bar in or out, and onDestroy detaches that animation.
 */
package com.dradenor.yike.mvp.offline.downloading

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.bean.LastPcContent
import com.baidu.homework.common.net.model.v1.TeacherInfo
import com.baidu.homework.common.ui.list.core.PageStateManager
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.offline.base.OfflineBaseFragment
import com.dradenor.yike.mvp.offline.choose.download.LessonDownloader
import com.dradenor.yike.mvp.offline.downloading.presenter.OfflineDownloadingPresenter
import com.dradenor.yike.mvp.offline.downloading.view.DownloadingView
import com.dradenor.yike.mvp.offline.downloading.view.OfflineDownloadingAdapter
import com.dradenor.yike.mvp.offline.view.OfflineAnimations
import com.dradenor.yike.mvp.offline.view.SimpleSelectAllAdapter
import com.dradenor.yike.mvp.offline.view.TopTitleDecorate

class OfflineDownloadingFragment : OfflineBaseFragment(), DownloadingView {
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var bottomLayout: LinearLayout? = null
    private var selectAllButton: TextView? = null
    private var deleteButton: TextView? = null
    private var emptyLayout: FrameLayout? = null
    private lateinit var adapter: OfflineDownloadingAdapter
    private lateinit var presenter: OfflineDownloadingPresenter
    private var slideAnimator: ObjectAnimator? = null

    /**
     * The presenter is created first and initData runs last, so every view and the adapter already
     * exist when the presenter calls back into showVideos.
     */
    override fun inflateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        presenter = OfflineDownloadingPresenter(requireActivity(), this)
        titleView = findView(R.id.offline_sub_title) as TextView?
        recyclerView = findView(R.id.offline_rv) as RecyclerView?
        bottomLayout = findView(R.id.offline_bottom_layout) as LinearLayout?
        selectAllButton = findView(R.id.offline_select_all) as TextView?
        deleteButton = findView(R.id.offline_download_delete) as TextView?
        statusText = findView(R.id.offline_pc_status) as TextView?
        emptyLayout = findView(R.id.offline_empty_layout) as FrameLayout?
        setupStateView()

        // The adapter must be set up before setupListeners, which registers its listener on this
        // lateinit field.
        adapter = OfflineDownloadingAdapter(DensityUtil.getScreenWidth(), context, R.layout.offline_downloading_item)
        recyclerView?.adapter = adapter
        setupListeners()
        setupRecyclerLayout(recyclerView)
        presenter.initData(false)
    }

    /**
     * The right title button is enabled only while the presenter reports a non-empty list, and
     * only when the host context implements TopTitleDecorate.
     */
    private fun updateTopTitleDecorate() {
        if (context is TopTitleDecorate) {
            (context as TopTitleDecorate).setRightBtn(!presenter.isVideoListEmpty())
        }
    }

    private fun setupListeners() {
        adapter.setListener(object : SimpleSelectAllAdapter.Companion.SelectListener<VideoInfo> {
            override fun onItemClicked(item: VideoInfo) {
                // States 0, 3 and 6 go to handleVideoItem, state 1 pauses the dispatcher task, 2
                // and 4 only show a toast, and any other state is ignored.
                when (item.state) {
                    0, 3, 6 -> {
                        handleVideoItem(item)
                    }
                    1 -> {
                        GuardVideoInfoDispatcher.getInstance().pause(item.resourceId)
                    }
                    2 -> ToastUtil.showToast("正在排队")
                    4 -> ToastUtil.showToast("已下载完成")
                }
            }

            // Keeps the shared selectAll flag in step with selections made item by item, so the
            // button text stays correct.
            override fun onSelectionChanged(isAllSelected: Boolean) {
                selectAll = isAllSelected
                updateSelectAllText(selectAllButton)
            }

            override fun onCountChanged(count: Int) {
                updateDeleteButton(count, deleteButton)
            }
        })
        // The current flag goes to the adapter before it is flipped. For example, with selectAll
        // false the adapter gets false, and the flag then becomes true.
        selectAllButton?.setOnClickListener {
            adapter.selectAll(selectAll)
            selectAll = !selectAll
            updateSelectAllText(selectAllButton)
        }

        deleteButton?.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            presenter.confirmDelete(adapter.getSelectedItems() as ArrayList<VideoInfo>)
        }
    }

    /**
     * A null list is shown as an empty list, so the adapter never receives null. The bottom bar is
     * hidden only when the presenter's list is empty.
     */
    override fun showVideos(videos: ArrayList<VideoInfo>?) {
        getStateView()?.showState(
            if (videos != null && videos.size > 0) PageStateManager.ViewState.MAIN_VIEW else PageStateManager.ViewState.EMPTY_VIEW
        )
        updateTopTitleDecorate()
        emptyLayout?.visibility =
            if (presenter.isVideoListEmpty()) View.GONE else View.VISIBLE
        if (presenter.isVideoListEmpty()) {
            bottomLayout?.visibility = View.GONE
        }
        if (videos != null) {
            adapter.setItems(videos)
        } else {
            adapter.setItems(ArrayList<VideoInfo>())
        }
    }

    /**
     * Listeners from the previous animator are removed first. Otherwise a hide animation that is
     * still running could set the bar to GONE after a later show.
     */
    fun setBottomBarVisible(show: Boolean) {
        bottomLayout?.clearAnimation()
        slideAnimator?.removeAllListeners()
        bottomLayout?.let { layout ->
            val offset = DensityUtil.dp2px(60f)
            if (show) {
                slideAnimator = OfflineAnimations.INSTANCE.animateLayout(layout, offset.toFloat(), 0f)
                    ?.also { it.addListener(SlideInListener()) }
                // When showing, the bar becomes visible right away. When hiding, it becomes GONE
                // only once the slide-out animation ends.
                bottomLayout?.visibility = View.VISIBLE
            } else {
                slideAnimator = OfflineAnimations.INSTANCE.animateLayoutFast(layout, 0f, offset.toFloat())?.apply {
                    addListener(object : android.animation.AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            bottomLayout?.visibility = View.GONE
                        }
                    })
                }
            }
        }
        // Select mode changes even when bottomLayout is null.
        adapter.setSelectMode(show)
    }

    /**
     * Dropping the animator's listeners keeps a pending onAnimationEnd from touching the bar after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomLayout?.clearAnimation()
        slideAnimator?.removeAllListeners()
        slideAnimator = null
    }

    companion object {
        fun newInstance() = OfflineDownloadingFragment()
    }

    /**
     * An existing, valid task is restarted with its state reset to 0, and the whole list is then
     * redrawn. Otherwise the lesson is sent to a new download through openChooser.
     */
    fun handleVideoItem(item: VideoInfo?) {
        item ?: return
        var lastPcContent = GuardVideoInfoDispatcher.getInstance().getVideoTaskFromTaskInfos(item)
        lastPcContent.state = 0
        // Restart the existing task, or start a fresh download when the task is missing or invalid
        if (isTaskInvalid(lastPcContent)) {
            openChooser(item)
        } else {
            GuardVideoInfoDispatcher.getInstance().restartTask(lastPcContent)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Treats a missing task the same as one that reports itself invalid.
     */
    private fun isTaskInvalid(video: LastPcContent?): Boolean {
        return video == null || video.isInvalid()
    }

    /**
     * Copies each field the downloader needs from the VideoInfo. The resource id is converted to
     * Long.
     */
    fun openChooser(item: VideoInfo) {
        // teacherInfo is round-tripped through JSON to get a separate TeacherInfo instance.
        // fileSize is passed as the byte count the downloader expects.
        LessonDownloader.startDownload(
            context,
            item.resourceId.toLong(),
            item.fileSize,
            item.videoName,
            item.expDate,
            item.courseId,
            item.lessonIndex,
            item.courseName,
            item.courseTag,
            item.jmpUrlForPlayback,
            item.jmpUrlForCourseIndex,
            item.subTitle,
            item.courseDateTitle,
            item.courseType,
            "",
            item.isRhLesson,
            JsonUtil.fromJson(JsonUtil.toJson(item.teacherInfo), TeacherInfo::class.java)
        )
    }

    override fun getLayoutId() = R.layout.fm_offline_downloading

    /**
     * Overrides no callbacks, so attaching it adds no behaviour. The show path sets visibility
     * directly instead.
     */
    class SlideInListener : android.animation.AnimatorListenerAdapter()

}
