/*
 * Creates and binds RecyclerView rows for MenuItem.SecondDir entries in a directory menu.
 * createViewHolder picks one of two layouts based on VideoDirectoryManager.INSTANCE.isSupported().
 * The same check selects the dp sizes used during binding. bindItem sets the title and its color,
 * container margins, status or light indicators, row height and background, and then either a
 * fixed icon or a cover image that Glide loads. The helpers share the holder and its layout params
 * and run in a fixed order, so later steps can override earlier ones. Clicks forward the row's
 * directory item to VideoDirectoryNotifier.
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.util.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.course_ai.service.menu.VideoDirectoryManager
import com.dradenor.course_ai.service.menu.directory.VideoDirectoryNotifier
import com.dradenor.course_ai.service.menu.adapter.MenuItem
import com.dradenor.course_ai.service.menu.widget.RoundedCornersOverlayTransformation

// 二级目录内容项（灯泡动画、最后一大节完成/未完成的icon、自定义封面）
object SecondContentItem {
    /**
     * Both layouts are wrapped by AISecondContentHolder, so each must contain all six view ids the
     * holder looks up.
     */
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = if (VideoDirectoryManager.INSTANCE.isSupported()) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_second_level_mew, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_second_level, parent, false)
        }
        return AISecondContentHolder(view)
    }

    /**
     * Only SecondDir items are bound; any other item type at this position leaves the recycled
     * holder as it was. Holders are reused, so this method sets each property on every call. The
     * helpers run in this order: title, container margins and indicators, item height and
     * background, then the icon or cover. The cover step may override the height and clear the
     * background set just before it.
     */
    fun bindItem(holder: AISecondContentHolder, list: List<MenuItem>, position: Int) {
        val item = list[position]
        if (item is MenuItem.SecondDir) {
            val secondDir = item
            holder.title.text = secondDir.videoDir.name
            // Lit rows get the highlight title color, but the locked branch, loadCover or a failed
            // cover load can replace it later.
            if (secondDir.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                holder.title.setTextColor(Color.parseColor("#1F7DFF"))
            } else {
                holder.title.setTextColor(Color.parseColor("#333333"))
            }
            // The cover is hidden on every bind and only loadCover shows it again, so rows without
            // a custom cover never show a stale image.
            holder.coverImage.visibility = View.GONE
            // 使用 ConstraintLayout.LayoutParams
            val containerLayoutParams = holder.container.layoutParams as ConstraintLayout.LayoutParams
            // onlySecondDir rows get equal start and end margins and the light animation. Other
            // rows get an indented start margin and the completion or light status icon.
            if (secondDir.subDirExt.onlySecondDir) {
                applyOnlySecondDirMargins(containerLayoutParams, holder, secondDir)
            } else {
                applyMarginsAndStatus(containerLayoutParams, position, list, secondDir, holder)
            }
            val isLock = secondDir.videoDir.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE
            // 设置 item 通用边距（使用 RecyclerView.LayoutParams）
            val itemLayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Margins are reset before loadCover, which sets only the margins it needs. Without
            // this reset, a recycled row that once showed a cover would keep its extra spacing.
            itemLayoutParams.topMargin = 0
            itemLayoutParams.bottomMargin = 0
            // This runs before the icon step because loadCover resets the height to the standard
            // size for cover rows.
            applyBackgroundByType(holder, secondDir.videoDir.backgroundType, itemLayoutParams)
            // Execute takes priority over lock: an executable row uses its dotType icon even when
            // isUnlock equals LOCK_TYPE.
            if (secondDir.videoDir.isExecute) {
                // 可操作：按 dotType 设置图标
                applyDotType(secondDir, holder, position, itemLayoutParams, list)
            } else if (isLock) {
                // 如果是不可操作但是枷锁的，直接枷锁并展示
                holder.title.setTextColor(Color.parseColor("#99ffffff"))
                holder.icon.setImageResource(R.drawable.live_ai_course_dot_lock)
                // Locked rows with dotType 4 still load their cover. They pass isLock true, so the
                // lock-cover icon and the locked overlay replace the plain lock icon set just
                // above.
                if (secondDir.videoDir.dotType == 4) {
                    // 使用了自定义的图标
                    loadCover(holder, secondDir, true, position, itemLayoutParams, list.size)
                }
            } else {
                // 什么都不能做，走默认
                applyDotType(secondDir, holder, position, itemLayoutParams, list)
            }
            bindClickListener(holder, secondDir)
        }
    }

    private fun applyDotType(
        secondDir: MenuItem.SecondDir,
        holder: AISecondContentHolder,
        position: Int,
        itemLayoutParams: RecyclerView.LayoutParams,
        items: List<MenuItem>
    ) {
        val dotType = secondDir.videoDir.dotType
        // Maps dotType to a fixed drawable, except that 4 loads the cover image instead. Any other
        // value leaves the icon unchanged, which on a recycled holder means whatever the previous
        // row set.
        when (dotType) {
            1 -> holder.icon.setImageResource(R.drawable.live_ai_course_dot_cursor)
            2 -> holder.icon.setImageResource(R.drawable.live_ai_course_dot_play)
            3 -> holder.icon.setImageResource(R.drawable.live_ai_course_dot_curious)
            4 -> loadCover(holder, secondDir, position = position, itemLayoutParams = itemLayoutParams, itemsSize = items.size)
            5 -> holder.icon.setImageResource(R.drawable.live_ai_course_dot_ing)
        }
    }

    // 自定义icon
    private fun loadCover(
        holder: AISecondContentHolder,
        secondDir: MenuItem.SecondDir,
        isLock: Boolean = false,
        position: Int,
        itemLayoutParams: RecyclerView.LayoutParams,
        itemsSize: Int
    ) {
        // The cover is shown and the container background cleared, so the rounded image sits in
        // place of the background drawable. The height is reset to 60 or 40 dp, undoing the taller
        // size that applyBackgroundByType may have chosen.
        holder.coverImage.visibility = View.VISIBLE
        holder.container.background = null
        if (VideoDirectoryManager.INSTANCE.isSupported()) {
            itemLayoutParams.height = DensityUtil.dp2px(60f)
        } else {
            itemLayoutParams.height = DensityUtil.dp2px(40f)
        }
        // Corner radius in dp for the rounded transformation: 10 with the supported layout, 6
        // otherwise.
        val total = if (VideoDirectoryManager.INSTANCE.isSupported()) {
            10f
        } else {
            6f
        }
        val roundTransformation: RoundedCornersOverlayTransformation
        // Locked covers use the lock-cover icon and a different overlay color from unlocked
        // covers. Both cases switch the title to a light text color.
        if (isLock) {
            holder.title.setTextColor(Color.parseColor("#99ffffff"))
            holder.icon.setImageResource(R.drawable.live_ai_course_dot_lock_cover)
            roundTransformation = RoundedCornersOverlayTransformation(
                DensityUtil.dp2px(total),
                Color.parseColor("#b3000000")
            )
        } else {
            holder.title.setTextColor(Color.WHITE)
            holder.icon.setImageResource(R.drawable.live_ai_course_dot_cover)
            roundTransformation = RoundedCornersOverlayTransformation(
                DensityUtil.dp2px(total),
                Color.parseColor("#99000000")
            )
        }
        val margin = if (VideoDirectoryManager.INSTANCE.isSupported()) {
            5f
        } else {
            3f
        }
        // Spacing around cover rows: the first row gets only a bottom margin, the last row only a
        // top margin, and middle rows both. For example, with the supported layout and 5 items,
        // position 0 gets 5 dp below, position 4 gets 5 dp above, and position 2 gets both. A
        // one-item list matches position 0 first, so it only gets the bottom margin.
        if (position == 0) {
            itemLayoutParams.bottomMargin = DensityUtil.dp2px(margin)
        } else if (position == itemsSize - 1) {
            itemLayoutParams.topMargin = DensityUtil.dp2px(margin)
        } else {
            itemLayoutParams.bottomMargin = DensityUtil.dp2px(margin)
            itemLayoutParams.topMargin = DensityUtil.dp2px(margin)
        }
        // The request is tied to the container view through Glide.with. Calling into() on a reused
        // ImageView cancels any earlier request for that view, so a recycled row does not receive
        // the previous row's cover.
        Glide.with(holder.container)
            .load(secondDir.videoDir.coverUrl)
            .transform(roundTransformation)
            .listener(CoverLoadListener(holder))
            .into(holder.coverImage)
    }

    /**
     * Sets the row height first, then the background drawable. For example, type 5 with the
     * supported layout gives 64 dp and the shine green progress background. Type 10 gives 60 dp
     * and keeps the current background, because no branch matches it.
     */
    private fun applyBackgroundByType(
        holder: AISecondContentHolder,
        backgroundType: Int,
        itemLayoutParams: RecyclerView.LayoutParams
    ) {
        var backgroundRes = 0
        // These six types get a taller row: 64 dp instead of 60 with the supported layout, and 43
        // instead of 40 otherwise.
        if (backgroundType in arrayOf(17, 18, 19, 4, 5, 6)) {
            if (VideoDirectoryManager.INSTANCE.isSupported()) {
                itemLayoutParams.height = DensityUtil.dp2px(64f)
            } else {
                itemLayoutParams.height = DensityUtil.dp2px(43f)
            }
        } else {
            if (VideoDirectoryManager.INSTANCE.isSupported()) {
                itemLayoutParams.height = DensityUtil.dp2px(60f)
            } else {
                itemLayoutParams.height = DensityUtil.dp2px(40f)
            }
        }
        when (backgroundType) {
            1, 7, 14 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_green_without_progress
            2, 8, 15 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_without_progress
            3, 9, 16 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_without_progress
            4 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_green_with_progress
            5, 6 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_shine_green_with_progress
            11 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_lighting
            12, 13 -> backgroundRes = R.drawable.live_ai_course_dir_item_bg_tiger
            17 -> backgroundRes = R.drawable.live_ai_course_packet_item_bg_without_progress
            18, 19 -> backgroundRes = R.drawable.live_ai_course_packet_item_bg_with_progress
        }
        // 其他类型保留原有背景
        if (backgroundRes != 0) {
            holder.container.setBackgroundResource(backgroundRes)
        }
    }

    private fun applyMarginsAndStatus(
        containerLayoutParams: ConstraintLayout.LayoutParams,
        position: Int,
        items: List<MenuItem>,
        secondDir: MenuItem.SecondDir,
        holder: AISecondContentHolder
    ) {
        // The start margin is larger than the end margin, which indents these rows relative to
        // onlySecondDir rows, whose margins are equal.
        if (VideoDirectoryManager.INSTANCE.isSupported()) {
            containerLayoutParams.marginStart = DensityUtil.dp2px(39f)
            containerLayoutParams.marginEnd = DensityUtil.dp2px(16f)
        } else {
            containerLayoutParams.marginStart = DensityUtil.dp2px(32f)
            containerLayoutParams.marginEnd = DensityUtil.dp2px(10f)
        }
        val isLastItem = position == items.size - 1
        // The completion icon appears only when the item is flagged as last and it is also the
        // final row in the list. completeStatus 0 selects the goooal drawable, and any other value
        // selects the noooot drawable.
        if (secondDir.subDirExt.isLast && isLastItem) {
            // 显示大节完成状态图标
            holder.statusIcon.visibility = View.VISIBLE
            if (secondDir.subDirExt.completeStatus == 0) {
                holder.statusIcon.setImageResource(R.drawable.pipipi_live_courselist_goooal)
            } else {
                holder.statusIcon.setImageResource(R.drawable.pipipi_live_courselist_noooot)
            }
        } else {
            // Otherwise the light animation is hidden, and statusIcon is shown only for lit rows.
            holder.lightAnimation.visibility = View.GONE
            if (secondDir.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                holder.statusIcon.visibility = View.VISIBLE
            } else {
                holder.statusIcon.visibility = View.GONE
            }
        }
    }

    private fun applyOnlySecondDirMargins(
        containerLayoutParams: ConstraintLayout.LayoutParams,
        holder: AISecondContentHolder,
        secondDir: MenuItem.SecondDir
    ) {
        if (VideoDirectoryManager.INSTANCE.isSupported()) {
            containerLayoutParams.marginStart = DensityUtil.dp2px(16f)
            containerLayoutParams.marginEnd = DensityUtil.dp2px(16f)
        } else {
            containerLayoutParams.marginStart = DensityUtil.dp2px(10f)
            containerLayoutParams.marginEnd = DensityUtil.dp2px(10f)
        }
        // The title's end margin leaves room for the light animation when it is visible (34 dp)
        // and shrinks to 12 dp when it is hidden.
        val titleLayoutParams = holder.title.layoutParams as ConstraintLayout.LayoutParams
        holder.statusIcon.visibility = View.GONE
        if (secondDir.videoDir.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
            holder.lightAnimation.visibility = View.VISIBLE
            titleLayoutParams.marginEnd = DensityUtil.dp2px(34f)
        } else {
            holder.lightAnimation.visibility = View.GONE
            titleLayoutParams.marginEnd = DensityUtil.dp2px(12f)
        }
    }

    private fun bindClickListener(holder: AISecondContentHolder, secondDir: MenuItem.SecondDir) {
        // Each bind replaces the previous listener, so a click always refers to the videoDir of
        // the item bound last.
        holder.itemView.setOnClickListener { v -> onItemClick(secondDir, v) }
    }

    private fun onItemClick(secondDir: MenuItem.SecondDir, v: View) {
        // The click passes this row's directory item to the VideoDirectoryNotifier singleton.
        VideoDirectoryNotifier.getInstance().notifyItemChanged(secondDir.videoDir)
    }

    /**
     * This Glide listener is used only for cover loads. Both callbacks return false, so Glide
     * still delivers the image or the error to the target as usual.
     */
    class CoverLoadListener(private val holder: AISecondContentHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // 加载失败
            holder.title.setTextColor(Color.parseColor("#333333"))
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // 图片加载完成
            return false
        }
    }

    /**
     * Views are looked up once, when the holder is created. The fields have non-null Kotlin types,
     * so an id missing from the inflated layout fails here at construction rather than later
     * during binding.
     */
    class AISecondContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.live_ai_course_iconContainer)
        val icon: ImageView = itemView.findViewById(R.id.live_ai_course_directory_iconImg)
        val title: TextView = itemView.findViewById(R.id.live_ai_course_directory_itemNameTv)
        val statusIcon: com.airbnb.lottie.LottieAnimationView = itemView.findViewById(R.id.tiger_complete)
        val lightAnimation: com.airbnb.lottie.LottieAnimationView = itemView.findViewById(R.id.light_animation)
        val coverImage: ImageView = itemView.findViewById(R.id.live_ai_course_directory_itemCoverImg)
    }
}
