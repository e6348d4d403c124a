/*
 * Shows the offline lessons that are already downloaded, lets the user pick some for deletion, and
 * opens a picked lesson for playback. The fragment builds its views and adapter once in
 * inflateView, and the presenter loads data on every onResume and pushes it back through
 * showLessons. Adapter callbacks keep the shared selectAll flag, the select-all label and the
 * delete button in step. setActionBarShown, called here and by the host, slides the bottom action
 * bar in or out and switches the adapter's select mode to match.
 */
package com.dradenor.yike.mvp.offline.downloaded

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.ui.list.core.PageStateManager
import com.baidu.homework.download.zip.ConfigStatus
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.baidu.homework.pagejump.LivePageJumpHelper
import com.syronix.airclass.services.ServiceManager
import com.syronix.airclass.services.`in`.mvp.IOfflineLessonRouteService
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity
import com.dradenor.yike.mvp.offline.base.OfflineBaseFragment
import com.dradenor.yike.mvp.offline.downloaded.presenter.OfflineDownLessonPresenter
import com.dradenor.yike.mvp.offline.downloaded.view.OfflineDownLessonAdapter
import com.dradenor.yike.mvp.offline.downloaded.view.OfflineDownloadedView
import com.dradenor.yike.mvp.offline.view.OfflineAnimations
import com.dradenor.yike.mvp.offline.view.SimpleSelectAllAdapter
import com.dradenor.yike.mvp.offline.view.TopTitleDecorate
import com.dradenor.yike.mvp.resourcedown.path.offline.OfflinePathBuilder
import java.io.File
import java.util.ArrayList

class OfflineDownloadedListFragment : OfflineBaseFragment(), OfflineDownloadedView {
    /**
     * Both lateinit fields are set in inflateView, so any member that touches them must run after
     * it.
     */
    private lateinit var adapter: OfflineDownLessonAdapter
    private lateinit var presenter: OfflineDownLessonPresenter
    private var courseListEntry: LinearLayout? = null
    private var headerTitle: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var actionBar: LinearLayout? = null
    private var manageButton: TextView? = null
    private var downloadButton: TextView? = null
    private var bottomBar: FrameLayout? = null
    private var slideAnimator: ObjectAnimator? = null
    /**
     * Goes to presenter.initData negated: the first resume passes false and every later resume
     * passes true.
     */
    private var firstResume = true
    override fun getLayoutId() = R.layout.live_offline_downloaded_list_fragment

    override fun inflateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // The presenter is created before anything else here, since the adapter listeners and
        // updateTitleBar call into it.
        presenter = OfflineDownLessonPresenter(requireActivity(), this)
        courseListEntry =
            findView<View>(R.id.offline_downloaded_list_entry) as LinearLayout?
        headerTitle = findView<View>(R.id.tv_offline_downloaded_list_title) as TextView?
        recyclerView = findView<View>(R.id.offline_downloaded_lesson_list) as RecyclerView?
        actionBar = findView<View>(R.id.offline_downloaded_lesson_action) as LinearLayout?
        manageButton = findView<View>(R.id.offline_downloaded_lesson_manage) as TextView?
        downloadButton = findView<View>(R.id.offline_downloaded_lesson_delete) as TextView?
        statusText = findView<View>(R.id.tv_status_text) as TextView?
        bottomBar = findView<View>(R.id.bottom_bar) as FrameLayout?
        setTitleSelectEnabled(false)
        setupStateView()
        val screenWidth = DensityUtil.getScreenWidth()
        adapter = OfflineDownLessonAdapter(screenWidth, getContext(), R.layout.livevideo_item_offline_down_lesson)
        recyclerView?.setAdapter(adapter)
        setupRecyclerLayout(recyclerView)
        // Only tablets get the container background on the course-list entry.
        if (DensityUtil.isPad(context)) {
            courseListEntry?.setBackgroundResource(R.drawable.live_offline_list_container_bg)
        }
        // Must run after the adapter is built, because it calls adapter.setListener.
        bindListeners()
    }

    private fun updateTitleBar() {
        // The host's right button is enabled only when the presenter reports at least one video; a
        // host that is not a TopTitleDecorate is left alone.
        if (context is TopTitleDecorate) {
            (context as TopTitleDecorate).setRightBtn(!presenter.hasNoVideos())
        }
    }


    override fun onResume() {
        super.onResume()
        // When the host is already in edit mode, the top layout and action bar are shown again on
        // every resume.
        if (context is OfflineBaseActivity && (context as OfflineBaseActivity).isEditMode) {
            (context as OfflineBaseActivity).setTopLayoutVisible(true)
            setActionBarShown(show = true)
        }
        // The data is reloaded before the selection is reset, so the adapter never keeps a stale
        // selection across a resume.
        presenter.initData(!firstResume)
        resetSelectAll(manageButton)
        adapter.selectAll(false)
        firstResume = false
    }

    private fun bindListeners() {
        courseListEntry?.setOnClickListener { openCourseList(it) }
        adapter.setListener(object : SimpleSelectAllAdapter.Companion.SelectListener<VideoInfo> {
            override fun onItemClicked(item: VideoInfo) {
                val state = item.state
                // Lessons flagged 1 take the mixed-room path; it first checks that the downloaded
                // resource file exists, shows a toast and stops if it is missing, and otherwise
                // asks the presenter to enter the room.
                if (item.isRhLesson == 1) {
                    //融合
                    val resourceId = item.resourceId.toLong()
                    val courseId = item.courseId
                    val pathBuilder = OfflinePathBuilder(resourceId, courseId)
                    // Passing false to appendDownOrUnzip picks the path that is checked for
                    // existence below.
                    val resourceFilePath = pathBuilder.appendDownOrUnzip(false).getPath()
                    val exists = File(resourceFilePath).exists()
                    if (!exists) {
                        ToastUtil.showToast("缓存数据异常，请删除当前课程重新下载")
                        return
                    }
                    ConfigStatus.logger.e("enterPlayback", "进入融合离线回放" + item)
                    presenter.enterMixRoom(item)
                    return
                }
                // 只有状态为 4、5 的课程进入三分屏回放
                if (state == 4 || state == 5) {
                    ConfigStatus.logger.e("enterPlayback", "进入三分屏回放" + item)
                    LivePageJumpHelper.pageJump(
                        activity,
                        item.jmpUrlForPlayback
                    )
                }
            }

            override fun onSelectionChanged(isSelectMode: Boolean) {
                // Keeps the selectAll flag in line with the adapter's select mode, so the next tap
                // on the manage button acts on the current state.
                selectAll = isSelectMode
                updateSelectAllText(manageButton)
            }

            override fun onCountChanged(count: Int) {
                // The delete button's label or enabled state follows the number of selected items.
                updateDeleteButton(count, downloadButton)
            }
        })
        manageButton?.setOnClickListener { toggleSelectAll(it) }
        downloadButton?.setOnClickListener { downloadSelected(it) }
    }

    /**
     * The route URI carries the presenter's course id; nothing happens if the route service is not
     * registered or the context is not an Activity.
     */
    private fun openCourseList(view: View) {
        val uri = Uri.parse(
            "approuter://www.app-router.example/live/native/offlinelessonlist?courseId=" + presenter.getCourseId()
        )
        val service = ServiceManager.getInstance().getService(IOfflineLessonRouteService::class.java) ?: return
        val hostActivity = context as Activity? ?: return
        service.route(hostActivity, uri)
    }

    /**
     * The current flag is applied first and then flipped. If selectAll is true, every item is
     * selected and the flag becomes false, so the next tap clears them.
     */
    private fun toggleSelectAll(view: View) {
        adapter.selectAll(selectAll)
        selectAll = !selectAll
        updateSelectAllText(manageButton)
    }

    /**
     * Despite its name, this hands the selected items to the presenter's delete confirmation.
     */
    private fun downloadSelected(view: View) {
        @Suppress("UNCHECKED_CAST")
        presenter.showDeleteConfirm(adapter.getSelectedItems() as ArrayList<VideoInfo>)
    }

    override fun showLessons(lessons: ArrayList<VideoInfo>?) {
        // A null or empty list shows the empty state; any other list shows the main view.
        if (lessons != null && lessons.size > 0) {
            getStateView()?.showState(PageStateManager.ViewState.MAIN_VIEW)
        } else {
            getStateView()?.showState(PageStateManager.ViewState.EMPTY_VIEW)
        }
        updateTitleBar()
        // The bottom bar and the action bar are hidden when the presenter has no videos, but only
        // the bottom bar is shown again here.
        bottomBar?.setVisibility(if (presenter.hasNoVideos()) View.GONE else View.VISIBLE)
        if (presenter.hasNoVideos()) {
            actionBar?.setVisibility(View.GONE)
        }
        if (lessons != null) {
            adapter.setItems(lessons)
        } else {
            // A null list is swapped for an empty one so the adapter always gets a list.
            adapter.setItems(ArrayList<VideoInfo>())
        }
    }

    fun setActionBarShown(show: Boolean) {
        // Earlier listeners are dropped first, so a hide animation that is still running cannot
        // set the bar to GONE after it has been shown again.
        actionBar?.clearAnimation()
        slideAnimator?.removeAllListeners()
        actionBar?.let { bar ->
            val h = DensityUtil.dip2px(60f).toFloat()
            if (show) {
                // Showing animates from the full offset to 0 and makes the bar visible at once;
                // hiding animates from 0 to the offset and sets GONE only when it ends.
                slideAnimator = OfflineAnimations.INSTANCE.animateLayout(bar, h, 0f)
                slideAnimator?.addListener(SlideInAnimatorListener())
                actionBar?.setVisibility(View.VISIBLE)
            } else {
                slideAnimator = OfflineAnimations.INSTANCE.animateLayoutFast(bar, 0f, h)
                slideAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        actionBar?.setVisibility(View.GONE)
                    }
                })
            }
        }
        // Select mode follows the bar, so the list checkboxes appear only while the action bar is
        // up.
        adapter.setSelectMode(show)
    }

    /**
     * Its end callback does nothing; it is attached only to show animations.
     */
    class SlideInAnimatorListener internal constructor() : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {}
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listeners stops a pending end callback from changing the action bar after
        // the fragment is destroyed.
        actionBar?.clearAnimation()
        slideAnimator?.removeAllListeners()
        slideAnimator = null
    }

    override fun showLoading() {

    }

    companion object {
        /**
         * Takes no arguments, so the fragment depends on no bundle state.
         */
        fun newInstance(): OfflineDownloadedListFragment {
            return OfflineDownloadedListFragment()
        }

    }


}
