/*
 * Builds the chat input bar inside a given container from a layout chosen by ChatBtnIdProvider,
 * then keeps its look in step with mute state, skin colours and the teacher-online button. Clicks
 * on the hot-word, send and teacher-online views all go to one replaceable listener, which
 * clearClickListener drops. Two flags, onlyTeacherCommentOn and teacherOnline, together pick one
 * of four icons for the teacher-online button. refreshTeacherOnlineIcon tries a skin image first
 * and falls back to bundled drawables. The init block runs applySkin last, after the views it
 * touches have been looked up.
 */
package com.dradenor.yike.mvp.plugin.chat2.func.handler

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.common.net.model.v1.InClassSkin
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.plugin.chat2.func.ChatBtnIdProvider
import com.dradenor.yike.mvp.util.ChangeSkinUtil

class HotWordView(container: ViewGroup, diffConfigure: ChatBtnIdProvider, listener: View.OnClickListener?) {
    private var inputBackground: FrameLayout? = null
    private val contentView: ViewGroup
    private var hintText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var arrowImage: ImageView? = null

    private var teacherOnlineButton: ImageView? = null

    private var clickListener: View.OnClickListener? = null
    private var container: ViewGroup
    /**
     * Read once at construction; updateInputBackground may write a fallback colour back into this
     * object.
     */
    private val hotWord: InClassSkin.HotWord = ChangeSkinUtil.getInClassByJsonObject().hotWord
    /**
     * Changed only by tapping the teacher-online button, and only while teacherOnline is false.
     */
    var onlyTeacherCommentOn: Boolean = false
        private set
    private var teacherOnline: Boolean = false

    /**
     * A false argument shows the centred muted hint with the arrow and the disabled background.
     * True shows the left-padded normal hint, hides the arrow and uses the normal background.
     */
    fun applyMuteState(isteacherSilence: Boolean) {
        if (!isteacherSilence) {
            contentLayout?.gravity = Gravity.CENTER
            arrowImage?.visibility = View.VISIBLE
            hintText?.text = "禁言中"
            hintText?.setPadding(0, 0, 0, 0)
            updateInputBackground(false)
        } else {
            contentLayout?.gravity = Gravity.CENTER_VERTICAL
            arrowImage?.visibility = View.GONE
            hintText?.text = "说点什么"
            hintText?.setPadding(DensityUtil.dpToPx(10.0f), 0, 0, 0)
            updateInputBackground(true)
        }

    }

    fun applySkin() {
        // Applies only when skin type one is active and the hot-word skin has content; otherwise
        // the layout's own background and any icon set earlier stay as they are.
        if (ChangeSkinUtil.isSkinTypeOne() && !hotWord.isEmpty) {
            ChangeSkinUtil.setViewStateBackground(contentView.findViewById(R.id.chat_container),
                hotWord.hotWordSuperBgColor, null, null, null, null, DensityUtil.dpToPxExact(4f))
            refreshTeacherOnlineIcon()
        }
    }

    private fun updateInputBackground(isNormal: Boolean) {
        // Fills a missing disabled colour from the normal input colour, so both states then use
        // the same colour.
        if (TextUtils.isEmpty(hotWord.hotWordInputDisabledBgColor)) {
            hotWord.hotWordInputDisabledBgColor = hotWord.hotWordInputBgColor
        }
        ChangeSkinUtil.setViewStateBackground(inputBackground,
            if (isNormal) hotWord.hotWordInputBgColor else hotWord.hotWordInputDisabledBgColor,
            null, null, null, null, DensityUtil.dpToPxExact(113f))
    }

    fun refreshTeacherOnlineIcon() {
        if (ChangeSkinUtil.isSkinTypeOne()) {
            val skin = ChangeSkinUtil.getInClassByJsonObject().teacherOnlineView
            if (skin == null || skin.isEmpty) {
                showDefaultIcon()
                return
            }

            // 计算图片id
            val imgId = when {
                !onlyTeacherCommentOn -> if (!teacherOnline) {
                    skin.chatTeacherOnlineBtnImgOff
                } else {
                    skin.chatTeacherOnlineTeacherSvBtnImgOff
                }
                else -> if (!teacherOnline) {
                    skin.chatTeacherOnlineBtnImgOn
                } else {
                    skin.chatTeacherOnlineTeacherSvBtnImgOn
                }
            }

            // 读取图片
            val bitmap = ChangeSkinUtil.decodeBitmap(
                ChangeSkinUtil.loadInClassSkinPath() + "/" + imgId + ".png")
            if (bitmap == null) {
                showDefaultIcon()
                return
            }
            // 设置icon
            teacherOnlineButton?.setImageDrawable(BitmapDrawable(container.resources, bitmap))
        } else {
            showDefaultIcon()
        }
    }

    private fun showDefaultIcon() {
        // Same four-way choice as the skin image, mapped to built-in drawables.
        val resId: Int = when {
            !onlyTeacherCommentOn -> if (!teacherOnline) {
                R.drawable.icon_teacher_online_off
            } else {
                R.drawable.icon_teacher_online_teacher_sv_off
            }
            else -> if (!teacherOnline) {
                R.drawable.icon_teacher_online_on
            } else {
                R.drawable.icon_teacher_online_teacher_sv_on
            }
        }
        teacherOnlineButton?.setImageResource(resId)
    }

    /**
     * The click lambdas read this field on every click, so clearing it silences all forwarded
     * clicks without removing the view listeners.
     */
    fun clearClickListener() {
        this.clickListener = null
    }

    init {
        this.container = container
        clickListener = listener
        contentView = LayoutInflater.from(container.context).inflate(diffConfigure.getLayoutId(), null, false) as ViewGroup
        container.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val view = contentView.findViewById<View>(diffConfigure.getHotBtnId())
        // The hot-word view may be absent from the layout, so its lookup is null-checked.
        view?.setOnClickListener { v ->
            clickListener?.onClick(v)
        }
        contentView.findViewById<View>(diffConfigure.getSendBtnId()).setOnClickListener{ v ->
            clickListener?.onClick(v)
        }
        contentLayout = contentView.findViewById(R.id.chat_ll_hint)
        hintText = contentView.findViewById(R.id.tv_hint)
        arrowImage = contentView.findViewById(R.id.iv_arrow_right)
        inputBackground = contentView.findViewById(R.id.input_container)

        teacherOnlineButton = contentView.findViewById(R.id.iv_chat_teacher_online)
        teacherOnlineButton?.setOnClickListener {
            // While the teacher keeps the mode on, the user cannot toggle it: a toast explains
            // this and the click is not forwarded.
            if (teacherOnline) {
                ToastUtil.show("老师已打开\"只看老师评论\"功能，无法自行关闭")
                return@setOnClickListener
            }
            // Toggle first, then refresh the icon, so the listener sees the new
            // onlyTeacherCommentOn value.
            onlyTeacherCommentOn = !onlyTeacherCommentOn
            refreshTeacherOnlineIcon()
            clickListener?.onClick(it)
        }

        applySkin()
    }

    fun setTeacherOnline(online: Boolean) {
        // Skips the icon refresh and its bitmap decode when the state is unchanged.
        if (teacherOnline == online) {
            return
        }
        teacherOnline = online
        refreshTeacherOnlineIcon()
    }
}
