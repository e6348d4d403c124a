/*
 * Creates and binds rows for first-level video directories in a menu list. createViewHolder picks
 * one of two layouts by VideoDirectoryManager.INSTANCE.isSupported(). bindViewHolder sets the
 * title, chooses the status icon from how many sub-directories are locked, adjusts margins and
 * padding by position, and hands the sub-directories to the holder's nested list. Each
 * sub-directory becomes a MenuItem.SecondDir that carries the status code and whether its parent
 * sits at the second-to-last position.
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.course_ai.R
import com.dradenor.course_ai.service.menu.VideoDirectoryManager
import com.dradenor.course_ai.service.menu.adapter.AIMenuAdapter
import com.dradenor.course_ai.service.menu.adapter.MenuItem
import com.dradenor.course_ai.service.menu.model.SubDirExt
import com.dradenor.course_ai.service.menu.utils.SpaceItemDecoration

object FirstDirItem {
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return AIFirstDirHolder(
            if (VideoDirectoryManager.INSTANCE.isSupported()) {
                LayoutInflater.from(parent.context).inflate(R.layout.ai_media_view_first_dir_item, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.ai_first_dir_item, parent, false)
            }
        )
    }

    fun bindViewHolder(holder: AIFirstDirHolder, list: List<MenuItem>, position: Int) {
        val item = list[position]
        if (item is MenuItem.FirstDir) {
            holder.title.text = item.videoDir.name
            // True only at the second-to-last position, so exactly one list entry follows it; with
            // 6 entries, that is position 4.
            val isLastFiistDir = position == list.size - 2
            val iconType = bindStatusIcon(item.videoDir, holder.ivStatus)
            val dividerLP = holder.divider.layoutParams as ConstraintLayout.LayoutParams
            val contentItemViewLP = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Both branches write every margin, because recycled holders keep the values set for
            // their previous position.
            if (isFirstItem(position)) {
                dividerLP.topMargin = DensityUtil.dpToPx(5f)
                contentItemViewLP.topMargin = DensityUtil.dpToPx(-2f)
            } else {
                dividerLP.topMargin = 0
                contentItemViewLP.topMargin = 0
            }
            // The larger bottom margin and zero padding apply only to this position. Every other
            // row gets 17dp of bottom padding instead.
            if (isLastFiistDir) {
                if (VideoDirectoryManager.INSTANCE.isSupported()){
                    dividerLP.bottomMargin = DensityUtil.dpToPx(38f)
                }else{
                    dividerLP.bottomMargin = DensityUtil.dpToPx(21f)
                }
                holder.container.setPadding(0, 0, 0, 0)
            } else {
                dividerLP.bottomMargin = 0
                holder.container.setPadding(0, 0, 0, DensityUtil.dpToPx(17f))
            }
            holder.bindSubDir(item.videoDir.subDir, isLastFiistDir, iconType)
        }
    }



    class AIFirstDirHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val title: TextView = itemView.findViewById(R.id.title)
        val ivStatus: ImageView = itemView.findViewById(R.id.iv_status)
        val divider: View = itemView.findViewById(R.id.divider)
        val subDirList: RecyclerView = itemView.findViewById(R.id.subDirList)
        /**
         * One adapter per holder, reused on every bind; setItems replaces its contents.
         */
        private var adapter: AIMenuAdapter = AIMenuAdapter()

        fun bindSubDir(subDir: List<LiveAiRoomInfo.VideoDirectoryItem>, isLastFistDir: Boolean, iconType: Int) {
            subDirList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            // Holders are rebound many times, so the spacing decoration is added only once.
            // Without this check, each bind would stack another decoration.
            if (subDirList.itemDecorationCount == 0) {
                if (VideoDirectoryManager.INSTANCE.isSupported()){
                    subDirList.addItemDecoration(SpaceItemDecoration(2f))
                }else{
                    subDirList.addItemDecoration(SpaceItemDecoration(1f))
                }
            }

            val menuItemList = subDir.map {
                MenuItem.SecondDir(it, SubDirExt(onlySecondDir = false, isLast = isLastFistDir, completeStatus = iconType))
            }.toList()
            adapter.setItems(menuItemList)
            subDirList.adapter = adapter
        }
    }


    /**
     * 修改第一节点目录图标
     * @return 0：全部解锁（没有小节锁），1：部分解锁，2：全部未解锁
     */
    private fun bindStatusIcon(item: LiveAiRoomInfo.VideoDirectoryItem, ivStatus: ImageView): Int {
        // Total count of sub-directories. hasLock never exceeds it, since hasLock counts a subset
        // of the same list.
        val allFree = item.subDir.size

        val hasLock = if (item.subDir.isNotEmpty()) {
            item.subDir.count { it.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE }
        } else {
            0
        }
        // An empty sub-directory list also lands here, showing the unlocked icon and returning 0.
        if (hasLock == 0) {
            ivStatus.setImageResource(R.mipmap.icon_ai_video_menu_first_dir_unlock)
            return 0
        }
        // At least one but fewer than all are locked; for example, 2 locked out of 5 returns 1.
        if (hasLock in 1 until allFree) {
            ivStatus.setImageResource(R.mipmap.icon_ai_video_menu_first_dir_part)
            return 1
        }
        if (hasLock == allFree) {
            ivStatus.setImageResource(R.mipmap.icon_ai_video_menu_first_dir_lock)
        }
        // Reached only when every sub-directory is locked, because an empty list already returned
        // 0 above.
        return 2
    }

    private fun isFirstItem(position: Int): Boolean {
        return position == 0
    }
}
