/*
 * Creates and binds the closing text row of the list. Binding acts only on MenuItem.NoMore, and it
 * changes the view's height and text size only when VideoDirectoryManager.INSTANCE.isSupported().
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.util.DensityUtil
import com.dradenor.course_ai.R
import com.dradenor.course_ai.service.menu.VideoDirectoryManager
import com.dradenor.course_ai.service.menu.adapter.MenuItem

object NoMoreItem {
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
       return AINoMoreHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ai_menu_item_no_more, parent, false)
        )
    }

    fun bindViewHolder(
        holder: AINoMoreHolder,
        data: MenuItem,
    ) {
        // Any other MenuItem leaves the holder untouched.
        if (data is MenuItem.NoMore) {
            // The 52dp height and the 12sp text apply only when
            // VideoDirectoryManager.INSTANCE.isSupported(). Otherwise the layout's own values stand.
            if (data.dirType == 1) {
                (holder.textView.layoutParams as RecyclerView.LayoutParams).apply {
                    if (VideoDirectoryManager.INSTANCE.isSupported()){
                        height = DensityUtil.dpToPx(52f)
                    }
                }
            }
            if (VideoDirectoryManager.INSTANCE.isSupported()){
                holder.textView.textSize = 12f
            }
        }
    }

    class AINoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_title)
    }
}
