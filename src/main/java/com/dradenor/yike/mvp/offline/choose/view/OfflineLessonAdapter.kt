/*
 * Backs a RecyclerView of course lessons that can be picked for offline download, where each row's
 * icon reflects the lesson's integer state. Lessons come in through setLessons, and later state
 * changes come through updateStateByLessonId. That method issues payload updates, so a rebind
 * refreshes only the icon. Row clicks go through the companion's onItemClick, which uses the state
 * to start a download, ask before cancelling, or reset the lesson. The SelectionListener is told
 * whether any state-0 lessons remain after each bulk update, reset and state update. A looping
 * icon animator is kept in the ImageView's tag so a later bind can cancel it.
 */
package com.dradenor.yike.mvp.offline.choose.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.download.zip.ConfigStatus
import com.baidu.homework.livecommon.util.ActivityUtils
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.offline.repository.Coursecachelist.CourseLesson
import com.dradenor.yike.mvp.offline.view.OfflineAnimations
import com.dradenor.yike.mvp.offline.view.OfflineTipDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener

class OfflineLessonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list by reference, so the state writes below change the caller's
     * CourseLesson objects.
     */
    private var lessons: List<CourseLesson> = ArrayList()
    private var selectionListener: SelectionListener? = null
    /**
     * Keeps at most one cancel dialog; each new dialog replaces it, and resetVisibleHolders
     * dismisses it.
     */
    private var dialog: OfflineTipDialog? = null

    fun setLessons(l: List<CourseLesson>) {
        lessons = l
        // The listener gets the idle flag only if it is set before this call; setting it later
        // sends nothing.
        selectionListener?.onIdleChanged(hasIdleLessons())
        ConfigStatus.e("OfflineLessonAdapter", "选择章节列表整体更新")
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offline_lesson_pager, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as Holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        bindHolderWithPayloads(holder as Holder, position, payloads)
    }

    fun bindHolder(holder: Holder, position: Int) {
        val lesson: CourseLesson
        // An out-of-range position returns without binding, so the holder keeps whatever it showed
        // before.
        try {
            lesson = lessons[position]
        } catch (e: Exception) {
            return
        }
        holder.titleView.text = lesson.lessonName
        holder.descView.text = lesson.subTitle
        // The lambda captures the lesson object and reads its state only at click time, so
        // icon-only rebinds can leave this listener in place.
        holder.cardView.setOnClickListener {
            onItemClick(lesson, this, position, it)
        }
        updateItemState(lesson, holder)
    }

    fun bindHolderWithPayloads(holder: Holder, position: Int, payloads: List<Any>) {
        ConfigStatus.e(
            "OfflineLessonAdapter",
            "position--->" + position + "   payloads-->" + payloads.isEmpty() + "   item:" + lessons[position].state
        )
        // A non-empty payload (updateStateByLessonId sends "") means only the state changed, so
        // the text and click listener stay as they are.
        if (payloads.isEmpty()) {
            bindHolder(holder, position)
        } else {
            updateItemState(lessons[position], holder)
        }
    }

    /**
     * Returns true at the first lesson in state 0, the state in which a click requests a download.
     * An empty list gives false.
     */
    private fun hasIdleLessons(): Boolean {
        for (lesson in lessons) {
            if (lesson.state == 0) {
                return true
            }
        }
        return false
    }

    private fun showCancelDialog(activity: Activity?, position: Int, lesson: CourseLesson) {
        dialog?.dismissDialog()
        dialog = OfflineTipDialog()
        // If the activity is null, the new dialog is still stored but is never shown.
        val act = activity ?: return
        dialog?.show(act)
        dialog?.setContent("是否要取消下载", null, "取消", "确定")
        dialog?.setListener(object : DialogClickListener {
            override fun onConfirmClick() {
                // Only confirming resets the lesson; cancelling leaves it in state 1.
                resetItem(position, lesson)
                ToastUtil.showToast("已取消下载")
            }

            override fun onCancelClick() {
            }
        })
        dialog?.showDialog()
    }

    /**
     * The listener is told before the state is cleared, so it still sees the old state. Then the
     * full rebind runs, and the idle flag is sent, which is true because this lesson is now 0.
     */
    private fun resetItem(position: Int, lesson: CourseLesson) {
        selectionListener?.onCancelRequest(position, lesson)
        lesson.state = 0
        notifyItemChanged(position)
        selectionListener?.onIdleChanged(hasIdleLessons())
    }

    private fun updateItemState(lesson: CourseLesson, holder: Holder) {
        ConfigStatus.e("OfflineLessonAdapter", "状态：" + lesson.state)
        // State 1 shows the pause icon with a looping animation, and 2, 3 and 6 show the fail
        // icon. State 4 shows the complete icon, and any other state, 0 included, hides the icon
        // with no drawable.
        when (lesson.state) {
            1 -> {
                setIconVisibility(holder.downloadIcon, View.VISIBLE)
                holder.downloadIcon.setImageDrawable(
                    ContextCompat.getDrawable(holder.downloadIcon.context, R.drawable.icon_offline_download_pause)
                )
                startIconAnimation(holder.downloadIcon)
            }
            2, 3, 6 -> {
                setIconVisibility(holder.downloadIcon, View.VISIBLE)
                holder.downloadIcon.setImageDrawable(
                    ContextCompat.getDrawable(holder.downloadIcon.context, R.drawable.icon_offline_download_fail)
                )
                fadeOutIcon(holder.downloadIcon)
            }
            4 -> {
                setIconVisibility(holder.downloadIcon, View.VISIBLE)
                fadeOutIcon(holder.downloadIcon)
                holder.downloadIcon.setImageDrawable(
                    ContextCompat.getDrawable(holder.downloadIcon.context, R.drawable.icon_offline_download_complete)
                )
            }
            else -> {
                setIconVisibility(holder.downloadIcon, View.INVISIBLE)
                holder.downloadIcon.setImageDrawable(null)
                fadeOutIcon(holder.downloadIcon)
            }
        }
    }

    private fun setIconVisibility(view: ImageView, visibility: Int) {
        if (view.visibility != visibility) view.visibility = visibility
    }

    private fun startIconAnimation(view: ImageView) {
        clearIconAnimation(view)
        // The loop runs from -distance to +distance pixels; if dp2px returns 32, the range is -32f
        // to 32f.
        val distance = DensityUtil.dp2px(16.0f)
        // The tag is where clearIconAnimation finds this animator, so a recycled holder can stop
        // the loop started for an earlier row.
        view.tag = OfflineAnimations.INSTANCE.animateViewLoop(view, -distance.toFloat(), distance.toFloat())
    }

    private fun fadeOutIcon(view: ImageView) {
        // Any loop from an earlier bind is cancelled first, so it cannot keep moving the icon
        // after the reset.
        clearIconAnimation(view)
        OfflineAnimations.INSTANCE.resetView(view, 0f)
    }

    private fun clearIconAnimation(view: ImageView) {
        view.clearAnimation()
        (view.tag as? ObjectAnimator)?.let {
            it.repeatCount = 0
            it.cancel()
            // Clearing the tag makes a second clear on the same view do nothing.
            view.tag = null
        }
    }

    /**
     * Dismisses the dialog and stops icon animation on the holder found at each position. When a
     * position has no attached holder, it uses one from the recycled pool with view type 0, the
     * only type this adapter makes.
     */
    fun resetVisibleHolders(recyclerView: RecyclerView) {
        dialog?.dismissDialog()
        dialog = null
        if (lessons.size == 0) return
        for (i in 0 until lessons.size) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                ?: recyclerView.recycledViewPool.getRecycledView(0)

            if (viewHolder != null && viewHolder is Holder) {
                fadeOutIcon(viewHolder.downloadIcon)
            }
        }
    }

    override fun getItemCount(): Int = lessons.size

    /**
     * Builds a new list on each call, but its elements are the same objects the adapter holds.
     */
    fun getIdleLessons(): List<CourseLesson> {
        val list = mutableListOf<CourseLesson>()
        lessons.forEach {
            if (it.state == 0) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Matches on the string form of lessonId, and updates every lesson that matches. The listener
     * is called once after the loop, even when nothing matched.
     */
    fun updateStateByLessonId(lessonId: String, state: Int) {
        lessons.forEachIndexed { index, lesson ->
            if (lesson.lessonId.toString() == lessonId) {
                lesson.state = state
                notifyItemChanged(index, "")
            }
        }
        selectionListener?.onIdleChanged(hasIdleLessons())
    }

    companion object {

        /**
         * A companion function, so it takes the adapter explicitly and uses its private members.
         * State 0 asks the listener to download, and 1 asks for confirmation first. States 2, 3
         * and 6 reset right away, 4 only shows a toast, and other states are ignored.
         */
        private fun onItemClick(lesson: CourseLesson, adapter: OfflineLessonAdapter, position: Int, view: View) {
            if (ActivityUtils.isActivityFinishing(view.context)) return
            when (lesson.state) {
                0 -> {
                    adapter.selectionListener?.onDownloadClick(position, lesson)
                }
                1 -> {
                    val activity = view.context as Activity
                    adapter.showCancelDialog(activity, position, lesson)
                }
                2, 3, 6 -> {
                    adapter.resetItem(position, lesson)
                    ToastUtil.showToast("已取消下载")
                }
                4 -> {
                    ToastUtil.showToast("已下载完成")
                }
            }
        }

        /**
         * Each lookup uses !!, so building a holder throws if the inflated layout lacks any of
         * these ids.
         */
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val cardView: CardView = view.findViewById<CardView>(R.id.cardView)!!
            val titleView: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
            val descView: TextView = view.findViewById<TextView>(R.id.tvDesc)!!
            val downloadIcon: ImageView = view.findViewById<ImageView>(R.id.ivDownload)!!
        }

        /**
         * onDownloadClick fires on a state-0 click, and onCancelRequest just before a lesson is
         * reset to 0. onIdleChanged passes whether any state-0 lesson remains.
         */
        interface SelectionListener {
            fun onDownloadClick(position: Int, lesson: CourseLesson)
            fun onIdleChanged(hasIdle: Boolean)
            fun onCancelRequest(position: Int, lesson: CourseLesson)
        }
    }
}
