/*
 * Shows the offline courses that an OfflineCoursePresenter supplies, with a banner for the running
 * download and a bottom bar for selecting and deleting courses. inflateView builds the presenter,
 * looks up the views and wires the adapter listeners. onResume then leaves any edit mode, reloads
 * data and clears the selection. The presenter calls back through showItems, updateProgress,
 * showToast and getPresenter; the last two only set the text and color of the speed label.
 * setBottomBarVisible animates the bar and switches the adapter's select mode, and the selectAll
 * flag ties the select-all label to the adapter's selection.
 */
package com.dradenor.yike.mvp.offline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.ui.list.core.PageStateManager
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.yike.mvp.offline.base.OfflineBaseActivity
import com.dradenor.yike.mvp.offline.base.OfflineBaseFragment
import com.dradenor.yike.mvp.offline.course.CourseInfo
import com.dradenor.yike.mvp.offline.downloaded.OfflineDownloadedLessonListActivity
import com.dradenor.yike.mvp.offline.downloading.OfflineDownloadingActivity
import com.dradenor.yike.mvp.offline.presenter.OfflineCoursePresenter
import com.dradenor.yike.mvp.offline.view.OfflineAnimations
import com.dradenor.yike.mvp.offline.view.OfflineCourseAdapter
import com.dradenor.yike.mvp.offline.view.OfflineView
import com.dradenor.yike.mvp.offline.view.SimpleSelectAllAdapter
import com.dradenor.yike.mvp.offline.view.TopTitleDecorate

class OfflineCourseFragment : OfflineBaseFragment(), OfflineView {

    companion object {
        /**
         * Builds a fragment with no arguments; all setup happens in inflateView.
         */
        fun newInstance() = OfflineCourseFragment()
    }

    /**
     * Both are assigned in inflateView. onResume, the listeners and the view callbacks read them
     * and would throw if that had not run first.
     */
    private lateinit var offlineCourseAdapter: OfflineCourseAdapter
    private lateinit var presenter: OfflineCoursePresenter

    private var downloadLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var bottomBar: LinearLayout? = null
    private var downloadText: TextView? = null
    private var speedText: TextView? = null
    private var selectAllView: TextView? = null
    private var editView: TextView? = null
    /**
     * Holds the bottom bar's current animation so the next setBottomBarVisible or onDestroy can
     * stop it.
     */
    private var animator: ObjectAnimator? = null
    private var emptyLayout: FrameLayout? = null

    override fun inflateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        presenter = OfflineCoursePresenter(requireActivity(), this)
        downloadLayout = findView(R.id.download_layout) as LinearLayout?
        downloadText = findView(R.id.online_item_progress_text) as TextView?
        speedText = findView(R.id.online_item_speed_text) as TextView?
        recyclerView = findView(R.id.recycler_view) as RecyclerView?
        bottomBar = findView(R.id.pickLayout) as LinearLayout?
        selectAllView = findView(R.id.select_all_view) as TextView?
        editView = findView(R.id.edit_view) as TextView?
        statusText = findView(R.id.tv_status_text) as TextView?
        emptyLayout = findView(R.id.empty_layout) as FrameLayout?
        setupStateView()

        // The adapter is sized by the full screen width and inflates offline_course_item for each
        // row.
        offlineCourseAdapter = OfflineCourseAdapter(DensityUtil.getScreenWidth(), context, R.layout.offline_course_item)
        recyclerView?.adapter = offlineCourseAdapter
        setupRecyclerLayout(recyclerView)

        // In landscape the download banner gets a different background; portrait keeps the one
        // from the layout.
        if (DensityUtil.isLandscape(context)) {
            downloadLayout?.setBackgroundResource(R.drawable.yk_mvp_offline_downloading_land_bg)
        }
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        (context as? OfflineBaseActivity)?.let { activity ->
            if (activity.isEditMode()) {
                activity.setEditMode(false)
                setBottomBarVisible(false)
            }
        }
        // Reload, then clear both the select-all label and every item's selection, so nothing
        // starts picked.
        presenter.initData(false)
        resetSelectAll(selectAllView)
        offlineCourseAdapter.selectAll(false)
    }

    private fun bindListeners() {
        downloadLayout?.setOnClickListener { openDownloading(it) }
        offlineCourseAdapter.setListener(object : SimpleSelectAllAdapter.Companion.SelectListener<CourseInfo> {
            override fun onSelectionChanged(hasSelection: Boolean) {
                // The flag follows the adapter: any selected item sets it true, none sets it
                // false.
                selectAll = hasSelection
                updateSelectAllText(selectAllView)
            }

            override fun onItemClicked(item: CourseInfo) {
                presenter.setClickedItem(item)
                // The presenter records the item even when the fragment is detached and no
                // activity can be opened.
                val ctx = context ?: return
                OfflineDownloadedLessonListActivity.Companion.start(ctx, item.courseName)
            }

            override fun onCountChanged(count: Int) {
                updateDeleteButton(count, editView)
            }
        })
        // Clicking selectAllView toggles selection of every item, while clicking editView sends
        // the selection to the presenter for deletion.
        selectAllView?.setOnClickListener { onEditClick(it) }
        editView?.setOnClickListener { onSelectAllClick(it) }
    }

    override fun showItems(courseInfoList: ArrayList<CourseInfo>?) {
        // Main or empty state depends only on the list, while the layouts below follow the
        // presenter's queue. A null list still gives the adapter an empty list.
        getStateView()?.showState(if (courseInfoList!= null && courseInfoList.size > 0) PageStateManager.ViewState.MAIN_VIEW else PageStateManager.ViewState.EMPTY_VIEW)
        updateTopTitle()
        // With an empty queue the empty layout is hidden and the bottom bar is hidden at once,
        // without animation.
        emptyLayout?.visibility = if (presenter.isQueueEmpty()) View.GONE else (View.VISIBLE)
        if (presenter.isQueueEmpty()) bottomBar?.visibility = (View.GONE)
        if (courseInfoList != null) offlineCourseAdapter.setItems(courseInfoList) else offlineCourseAdapter.setItems(ArrayList<CourseInfo>())
    }

    private fun updateTopTitle() {
        // The right title button is enabled only while the queue has entries, and only when the
        // host implements TopTitleDecorate.
        if (context is TopTitleDecorate) {
            (context as TopTitleDecorate).setRightBtn(!presenter.isQueueEmpty())
        }
    }

    fun setBottomBarVisible(show: Boolean) {
        bottomBar?.clearAnimation()
        // Listeners come off before cancel because cancel still fires onAnimationEnd. Otherwise an
        // earlier hide animation would set the bar to GONE right after a show.
        animator?.removeAllListeners()
        animator?.cancel()
        bottomBar?.let { layout ->
            val height = DensityUtil.dp2px(60F)
            if (show) {
                animator = OfflineAnimations.INSTANCE.animateLayout(layout, height.toFloat(), 0f)
                animator?.addListener(ShowAnimationListener())
                bottomBar?.visibility = (View.VISIBLE)
            } else {
                animator = OfflineAnimations.INSTANCE.animateLayoutFast(layout, 0f, height.toFloat())
                animator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        bottomBar?.visibility = View.GONE
                    }
                })
            }
        }
        // Select mode follows the flag even when bottomBar is null and nothing is animated.
        offlineCourseAdapter.setSelectMode(show)
    }

    // 100: finished, 101: paused, 102: failed
    override fun updateProgress(progress: Int, taskId: Int) {
        // Any value other than 100 shows the banner with the task id and blocks title selection.
        // Values other than 101 and 102 leave the speed label as it was.
        if (progress == 100) {
            downloadLayout?.visibility = (View.GONE)
            setTitleSelectEnabled(true)
        } else {
            downloadLayout?.visibility = (View.VISIBLE)
            setTitleSelectEnabled(false)
            downloadText?.text = "正在下载（${taskId}）"
            when (progress) {
                101 -> {
                    // Here getPresenter and showToast only recolor the speed label and set its
                    // text to the paused or failed message.
                    getPresenter("#61000000")
                    showToast("已暂停")
                }
                102 -> {
                    getPresenter("#FF6647")
                    showToast("下载失败")
                }
            }
        }
    }

    override fun getPresenter(color: String) {
        speedText?.setTextColor(Color.parseColor(color))
    }

    private fun openDownloading(view: View) {
        val ctx = context ?: return
        OfflineDownloadingActivity.start(ctx)
    }


    override fun showToast(speed: String) {
        speedText?.text = speed
    }

    private fun onEditClick(view: View) {
        // The current flag is applied first and flipped after. With selectAll true, every item is
        // selected and the next click clears them.
        offlineCourseAdapter.selectAll(selectAll)
        selectAll = !selectAll
        updateSelectAllText(selectAllView)
    }

    /**
     * The cast needs the adapter's selection to be an ArrayList instance.
     */
    private fun onSelectAllClick(view: View) {
        @Suppress("UNCHECKED_CAST")
        presenter.confirmDelete(offlineCourseAdapter.getSelectedItems() as ArrayList<CourseInfo>)
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomBar?.clearAnimation()
        // Removing listeners stops a pending hide animation from touching bottomBar after destroy.
        animator?.removeAllListeners()
        animator = null
    }

    override fun getLayoutId(): Int {
        return R.layout.yk_mvp_offline_course_fragment
    }

    class ShowAnimationListener internal constructor() : AnimatorListenerAdapter() {
        /**
         * Does nothing at the end; the show path already made the bar visible before it started.
         */
        override fun onAnimationEnd(animation: Animator) {}
    }
}
