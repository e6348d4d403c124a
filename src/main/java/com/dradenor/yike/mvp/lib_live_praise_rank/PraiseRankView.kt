/*
 * Shows the result panel of a praise-rank interaction: a success screen with the user's avatar,
 * nickname and a two-column rank list, or a failure screen with a stamp animation and a single
 * rank list. setPraiseRank stores the rank result and may prepare a TTS player; showAnim then fits
 * the background, picks the success or failure branch from that result, and sets the badge and
 * sends a tracking event. Later steps (list slide-ins, bounce, particles, speech) are posted on
 * mBaseHandler with fixed delays measured from the Lottie start. On low-end devices animations are
 * skipped and final states are shown at once. The enabled flag gates sound and speech, and
 * close/releaseLottieView tear the view down.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.O000000o.O000000o.O00000o_2
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.utils.StringUtils
import com.baidu.homework.livecommon.event.EventTracker2
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.SoundPlayer
import com.syronix.device.DeviceUtil
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.lib_live_praise_rank.model.CommonPraiseRank
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankCode
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankData
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankListData
import com.dradenor.yike.mvp.lib_live_praise_rank.model.TtlUrlListBean
import com.dradenor.yike.mvp.lib_live_praise_rank.view.ParticleView
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.AnswerResultCommonView
import com.dradenor.yike.mvp.util.AudioPlayer2

/**
 * viewWidth and viewHeight are the container size; they are used to fit the 16:9 background and as
 * the off-screen start offset for the rank-list slide-ins.
 */
class PraiseRankView(val praiseRankData: PraiseRankData, private val viewWidth: Int, private val viewHeight: Int) :
    AnswerResultCommonView<PraiseRankData>(praiseRankData) {
    private val logTag: String = javaClass.simpleName

    /**
     * Checked by showTip and playTtsDelayed; disable clears it and enable sets it again.
     */
    private var enabled: Boolean = true
    /**
     * Always 1.0, so every multiplication by it in adjustImageLayout leaves the result unchanged.
     */
    private val scale: Float = 1.0f

    private var bgImage: ImageView? = null
    private var lottieView: SecureLottieAnimationView? = null
    private var titleText: TextView? = null
    private var tagImage: ImageView? = null
    private var rankBadge: ImageView? = null
    private var closeButton: ImageView? = null

    private var avatarImage: RecyclingImageView? = null
    private var nicknameText: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var leftListGroup: ViewGroup? = null
    private var rightListGroup: ViewGroup? = null

    private var failLottieView: SecureLottieAnimationView? = null
    private var failListGroup: ViewGroup? = null
    private var resultImage: ImageView? = null
    private var footerLayout: ConstraintLayout? = null
    private var particleView: ParticleView? = null
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Created only by setPraiseRank; whether it is non-null decides if playLottie schedules speech
     * at all.
     */
    private var ttsPlayer: AudioPlayer2? = null

    /**
     * One listener instance shared by every avatar bind in this view.
     */
    private val imageLoadListener: O00000o_2.O000000o_2 = O00000o_2.O00000Oo_2()
    /**
     * Kept in a field so releaseLottieView can cancel it and strip its listeners.
     */
    private var bounceAnimatorSet: AnimatorSet? = null
    private var fadeAnimatorSet: AnimatorSet? = null
    /**
     * Set by setPraiseRank and cleared by close; while it is null showResult draws nothing and the
     * event reports is_no as "1".
     */
    private var praiseRank: CommonPraiseRank? = null

    /** The data the view shows (the same as [praiseRankData]). */
    fun getData(): PraiseRankData = praiseRankData

    /**
     * Inflates the panel layout by its resource id with no parent view.
     */
    override fun getLayoutRes(): View {
        return LayoutInflater.from(activity).inflate(2131559515, null)
    }

    override fun initView(view: View) {
        bgImage = view.findViewById(R.id.yk_answer_bg)
        lottieView = view.findViewById(R.id.lav_background)
        nicknameText = view.findViewById(R.id.tv_nick_name)
        titleText = view.findViewById(R.id.tv_title)
        tagImage = view.findViewById(R.id.iv_tag)
        rankBadge = view.findViewById(R.id.iv_rank)
        closeButton = view.findViewById(R.id.close_icon)
        avatarImage = view.findViewById(R.id.riv_avatar)
        bottomLayout = view.findViewById(R.id.lala_bottom)
        leftListGroup = view.findViewById(R.id.fl_rank_list_left)
        rightListGroup = view.findViewById(R.id.fl_rank_list_right)
        failListGroup = view.findViewById(R.id.fl_rank_list_fail)
        failLottieView = view.findViewById(R.id.lav_stamp)
        footerLayout = view.findViewById(R.id.cl_failure_footer_content)
        resultImage = view.findViewById(R.id.iv_result)
        particleView = view.findViewById(R.id.particle_view)
        // Tapping the close icon runs the full close() teardown.
        closeButton?.setOnClickListener { this.close() }
    }

    override fun changeSkin() {
    }

    /**
     * The order matters: the background must be sized before the result branch draws over it. Any
     * exception is logged and swallowed, so a failing step skips the steps after it instead of
     * crashing the host.
     */
    override fun showAnim() {
        try {
            adjustImageLayout()
            showResult()
            updateBadgeAndReport()
        } catch (e: Exception) {
            log.e(logTag, "showAnim exception : $e")
        }
    }

    private fun showResult() {
        // Both Lottie views start hidden so only the chosen branch's view becomes visible.
        lottieView?.visibility = View.GONE
        failLottieView?.visibility = View.GONE

        val rankData = praiseRank ?: return
        // Only isPraise == 1 counts as success; every other value, including 0, takes the failure
        // branch.
        if (rankData.isPraise == 1) {
            // 点赞成功
            var lottieJsonPath = "mix_interaction_praise_finish_rank_folder/mix_interaction_praise_finish_rank.json"
            var imageFolderPath = "mix_interaction_praise_finish_rank_folder/images/"
            // Biz types 5 and 6 swap in a different asset folder; every other type uses the
            // default success animation.
            if (praiseRankData.bizType == PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_5
                || praiseRankData.bizType == PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_6) {
                lottieJsonPath = "mix_interaction_praise_ontime_rank_folder/mix_interaction_praise_ontime_rank.json"
                imageFolderPath = "mix_interaction_praise_ontime_rank_folder/images/"
            }
            // This call also binds the user's avatar and nickname as a side effect.
            val (left, right) = splitRankList(rankData)
            lottieView?.apply {
                visibility = View.VISIBLE
                setImageAssetsFolder(imageFolderPath)
                setAnimation(lottieJsonPath)
                playLottie(this, true)
            }

            // The rank lists slide in 2.7 s after the Lottie starts; if mBaseHandler is null they
            // are never shown.
            mBaseHandler?.postDelayed({ startListAnimation(left, right) }, 2700)
            showTip(true)
        } else {
            // 点赞失败
            val container = failListGroup?.getChildAt(0) as ViewGroup
            val listData = praiseRankData.rankList
            // The last up to three rows are hidden first, then bindRankItem re-shows one row per
            // entry. With 2 entries and 5 rows, rows 4, 3, 2 become GONE and rows 0, 1 are bound.
            // With 6 entries they are set INVISIBLE, which keeps their space, then all 5 rows are
            // bound and the sixth entry has no row.
            val visibility = if (listData.size < 4) View.GONE else View.INVISIBLE
            var count = 0
            for (j in container.childCount - 1 downTo 0) {
                container.getChildAt(j)?.visibility = visibility
                if (++count >= 3) {
                    break
                }
            }
            listData.forEachIndexed { idx, item ->
                val child = container.getChildAt(idx)
                child?.let { bindRankItem(it, item) }
            }
            // Math.random() * 2 lies in [0, 2), so toInt gives 0 or 1 and adding 1 yields 1 or 2.
            // The when below therefore covers every outcome.
            val randomStyle = (Math.random() * 2).toInt() + 1
            when (randomStyle) {
                1 -> resultImage?.setImageResource(2131234001)
                2 -> resultImage?.setImageResource(2131234002)
            }
            failLottieView?.apply {
                this.visibility = View.VISIBLE
                setImageAssetsFolder("mix_interaction_praise_fail_rank_folder/images/")
                setAnimation("mix_interaction_praise_fail_rank_folder/mix_interaction_praise_fail_rank.json")
                playLottie(this, false)
            }
            // On low-end devices the footer gets no fade and scale animation.
            if (!DeviceUtil.isLowEndDevice(AppContextHolder.getContext())) {
                footerLayout?.let { playFadeScaleAnimation(it) }
            }
            showTip(false)
        }
    }

    /**
     * Splits the list by index parity, even indices to the left and odd to the right. For example,
     * 5 entries give left = 0, 2, 4 and right = 1, 3. The nickname is replaced only when it is
     * non-empty; otherwise the layout text stays.
     */
    private fun splitRankList(rankData: CommonPraiseRank): Pair<List<PraiseRankListData>, List<PraiseRankListData>> {
        avatarImage?.bind(StringUtils.toImageUrl(rankData.avatar), 0, 0, imageLoadListener)
        if (!StringUtils.isEmpty(rankData.nickname)) {
            nicknameText?.text = rankData.nickname
        }
        val left = ArrayList<PraiseRankListData>()
        val right = ArrayList<PraiseRankListData>()
        praiseRankData.rankList.forEachIndexed { idx, item ->
            if (idx % 2 == 0) {
                left.add(item)
            } else {
                right.add(item)
            }
        }
        return left to right
    }

    private fun adjustImageLayout() {
        bgImage?.let {
            it.visibility = View.VISIBLE
            val params = it.layoutParams
            // background image aspect ratio 16:9
            val ratioX = 16f
            val ratioY = 9f
            // Compares the container's aspect ratio with 16:9. A wider container fills the height,
            // so 2400×1080 gives 2.22 ≥ 1.78, height 1080 and width 1080·16/9 = 1920. A narrower
            // one fills the width, so 1080×2400 gives width 1080 and height 607.
            if (viewWidth * scale / (viewHeight * scale) >= ratioX * scale / ratioY * scale) {
                params.height = viewHeight
                params.width = (viewHeight * scale * ratioX / ratioY).toInt()
                it.layoutParams = params
            } else {
                params.width = viewWidth
                params.height = (viewWidth * scale * ratioY / ratioX).toInt()
                it.layoutParams = params
            }
            imageWidth = params.width
            imageHeight = params.height
            log.d(logTag, "width =  ${params.width},  height = ${params.height}")
        }
        // Tablets and phones use different vertical biases; the rank badge is moved only on
        // tablets.
        if (DensityUtil.isPad(activity)) {
            rankBadge?.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.088f
                this.layoutParams = params
            }
            tagImage?.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.922f
                this.layoutParams = params
            }
            footerLayout?.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.850f
                this.layoutParams = params
            }
        } else {
            tagImage?.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.925f
                this.layoutParams = params
            }
            footerLayout?.apply {
                val params = this.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.9f
                this.layoutParams = params
            }
        }
    }

    /**
     * Maps the result to a raw sound id. Success plays one shared sound for biz types 1–4 and its
     * own sound for 5 and 6. An unknown type yields 0, which is still passed to play. Failure
     * always plays the same sound. Nothing plays while the view is disabled.
     */
    private fun showTip(success: Boolean) {
        if (!enabled) return
        // raw sound resource ids
        val soundId = if (success) {
            when (praiseRankData.bizType) {
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_5 -> 2131755118
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_6 -> 2131755117
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_1,
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_2,
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_3,
                PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_4 -> 2131755115
                else -> 0
            }
        } else {
            2131755116
        }
        SoundPlayer.getInstance().play(soundId)
    }

    /**
     * Sets the badge image for each biz type and picks the resultStatus string sent as
     * "praiseList-1". An unknown type leaves the badge unchanged and reports an empty string. For
     * types 5 and 6 the title is shown, but the counted text and the tag appear only when
     * inRankCnt > 0.
     */
    private fun updateBadgeAndReport() {
        val rankData = praiseRank
        val resultStatus = when (praiseRankData.bizType) {
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_1 -> {
                rankBadge?.setImageResource(2131233969)
                "2"
            }
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_2 -> {
                rankBadge?.setImageResource(2131233972)
                "3"
            }
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_3 -> {
                rankBadge?.setImageResource(2131233971)
                "5"
            }
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_4 -> {
                rankBadge?.setImageResource(2131233970)
                "4"
            }
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_5 -> {
                rankBadge?.setImageResource(2131233974)
                titleText?.visibility = View.VISIBLE
                rankData?.also {
                    val inRankCnt = it.inRankCnt
                    if (inRankCnt > 0) {
                        titleText?.text = "准时之星x$inRankCnt"
                        tagImage?.visibility = View.VISIBLE
                    }
                }
                "1"
            }
            PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_6 -> {
                rankBadge?.setImageResource(2131233973)
                titleText?.visibility = View.VISIBLE
                rankData?.also {
                    val inRankCnt = it.inRankCnt
                    if (inRankCnt > 0) {
                        titleText?.text = "完课达人x$inRankCnt"
                        tagImage?.visibility = View.VISIBLE
                    }
                }
                "6"
            }
            else -> ""
        }
        EventTracker2.track(
            LiveStatEvents.newPraiseBoard,
            "courseID",
            praiseRankData.courseId.toString(),
            "lessonID",
            praiseRankData.lessonId.toString(),
            "is_no",
            if (rankData?.isPraise == 1) "0" else "1",
            "praiseList-1",
            resultStatus
        )
    }

    /**
     * Runs the steps in sequence: fade (0 ms), scale up (200 ms), scale down (300 ms), scale back
     * (200 ms), hold (700 ms) and settle (700 ms), 2100 ms in total, ending at scale 0.9.
     */
    private fun playBounceAnimation(view: View) {
        view.alpha = 0f
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            // A zero-length fade makes the view opaque at once. Its start callback reveals the
            // avatar and nickname at the same moment the bounce begins.
            duration = 0L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    showAvatarAndNickname()
                }
            })
        }

        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.2f).apply { duration = 200L }
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.2f).apply { duration = 200L }
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 0.8f).apply { duration = 300L }
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 0.8f).apply { duration = 300L }
        val scaleBackX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f).apply { duration = 200L }
        val scaleBackY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f).apply { duration = 200L }
        // Animating from 1.0 to 1.0 acts as a 700 ms pause between steps.
        val scaleHoldX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.0f).apply { duration = 700L }
        val scaleHoldY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.0f).apply { duration = 700L }
        val scaleSettleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f).apply { duration = 700L }
        val scaleSettleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f).apply { duration = 700L }

        bounceAnimatorSet = AnimatorSet().apply {
            playSequentially(
                fadeIn,
                createSequence(scaleUpX, scaleUpY),
                createSequence(scaleDownX, scaleDownY),
                createSequence(scaleBackX, scaleBackY),
                createSequence(scaleHoldX, scaleHoldY),
                createSequence(scaleSettleX, scaleSettleY)
            )
            start()
        }
    }

    /**
     * Fades in over 700 ms, then pops from 0.1 to 1.4, down to 0.9 and back to 1.0, 1400 ms in
     * total.
     */
    private fun playFadeScaleAnimation(view: View) {
        view.alpha = 0f
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply { duration = 700L }
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.4f).apply { duration = 300L }
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.4f).apply { duration = 300L }
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 0.9f).apply { duration = 200L }
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 0.9f).apply { duration = 200L }
        val scaleBackX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f).apply { duration = 200L }
        val scaleBackY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f).apply { duration = 200L }
        fadeAnimatorSet = AnimatorSet().apply {
            playSequentially(
                fadeIn,
                createSequence(scaleUpX, scaleUpY),
                createSequence(scaleDownX, scaleDownY),
                createSequence(scaleBackX, scaleBackY)
            )
            start()
        }
    }

    private fun showAvatarAndNickname() {
        avatarImage?.visibility = View.VISIBLE
        nicknameText?.visibility = View.VISIBLE
    }

    /**
     * The left column starts one view width off the left edge and the right column one width off
     * the right edge. Low-end devices show both columns without motion.
     */
    private fun startListAnimation(left: List<PraiseRankListData>, right: List<PraiseRankListData>) {
        leftListGroup?.let { animateRankItems(left, it, -viewWidth, DeviceUtil.isLowEndDevice(AppContextHolder.getContext())) }
        rightListGroup?.let { animateRankItems(right, it, viewWidth, DeviceUtil.isLowEndDevice(AppContextHolder.getContext())) }
    }

    /**
     * The container is made visible only when the list has at least one entry. Entries beyond the
     * container's row count are skipped. All rows slide together over 2000 ms.
     */
    private fun animateRankItems(list: List<PraiseRankListData>, container: ViewGroup, translationX: Int, showDirectly: Boolean) {
        val animators = ArrayList<Animator>()
        list.forEachIndexed { idx, item ->
            container.visibility = View.VISIBLE
            val child = container.getChildAt(idx)
            child?.let {
                bindRankItem(it, item)
                if (!showDirectly) {
                    animators.add(createSlideInAnimator(it, translationX, 2000L))
                }
            }
        }
        if (!showDirectly) {
            AnimatorSet().apply {
                playTogether(animators)
                start()
            }
        }
    }

    /**
     * Each row must be a ViewGroup with the avatar at child 1 and the name at child 2. An empty
     * avatar or nickname leaves that child's previous content in place.
     */
    private fun bindRankItem(child: View, item: PraiseRankListData) {
        child.visibility = View.VISIBLE
        if (!StringUtils.isEmpty(item.avatar)) {
            (child as ViewGroup).getChildAt(1).let { avatar ->
                (avatar as RecyclingImageView).bind(StringUtils.toImageUrl(item.avatar), 0, 0, imageLoadListener)
            }
        }
        if (!StringUtils.isEmpty(item.nickname)) {
            (child as ViewGroup).getChildAt(2).let { name ->
                (name as TextView).text = item.nickname
            }
        }
    }

    /**
     * On low-end devices the animation jumps to its last frame and the final views are shown
     * immediately, with no speech, bounce, particles or list animation. Otherwise, delays count
     * from playAnimation: speech at 6.5 s for success or 4 s for failure. Success also gets the
     * bounce at 1.1 s and particles at 1.8 s; failure shows the result image now and the list at
     * 0.7 s.
     */
    private fun playLottie(container: SecureLottieAnimationView, success: Boolean) {
        if (DeviceUtil.isLowEndDevice(AppContextHolder.getContext())) {
            container.progress = 1.0f
            if (success) {
                showAvatarAndNickname()
            } else {
                resultImage?.visibility = View.VISIBLE
                failListGroup?.visibility = View.VISIBLE
            }
            return
        }
        container.playAnimation()
        if (ttsPlayer != null) {
            mBaseHandler?.postDelayed({ playTtsDelayed() }, if (success) 6500L else 4000L)
        }
        if (success) {
            mBaseHandler?.postDelayed({ playBounceDelayed() }, 1100L)
            mBaseHandler?.postDelayed({ startParticles() }, 1800L)
        } else {
            resultImage?.visibility = View.VISIBLE
            mBaseHandler?.postDelayed({ showFailGroup() }, 700L)
        }
    }

    private fun playTtsDelayed() {
        // enabled is read when the delayed task fires, so calling disable after scheduling still
        // suppresses speech.
        if (!enabled) return
        ttsPlayer?.play()
    }

    private fun playBounceDelayed() {
        bottomLayout?.let { playBounceAnimation(it) }
    }

    private fun startParticles() {
        particleView?.run {
            visibility = View.VISIBLE
            startAnim(activity)
        }
    }

    private fun showFailGroup() {
        failListGroup?.run {
            visibility = View.VISIBLE
            playSlideInAnimation(this)
        }
    }

    /**
     * Moves the view up 20 dp from its current translationY while fading it in. The set's 700 ms
     * duration applies to both animators. A repeated call moves it another 20 dp.
     */
    private fun playSlideInAnimation(view: View) {
        view.visibility = View.VISIBLE
        val startY = view.translationY
        val moveY = ObjectAnimator.ofFloat(view, "translationY", startY, startY - DensityUtil.dpToPx(20f)).apply {
            interpolator = AccelerateInterpolator()
        }
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(moveY, fadeIn)
            duration = 700L
            start()
        }
    }

    /**
     * Plays the X and Y animators together, so each pair counts as a single step inside
     * playSequentially.
     */
    private fun createSequence(first: ObjectAnimator, second: ObjectAnimator): AnimatorSet {
        return AnimatorSet().apply { playTogether(first, second) }
    }

    /**
     * Slides from the given horizontal offset back to 0 while fading from transparent to opaque.
     */
    private fun createSlideInAnimator(view: View, translationX: Int, durationMs: Long): AnimatorSet {
        val moveX = ObjectAnimator.ofFloat(view, "translationX", translationX.toFloat(), 0f)
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        return AnimatorSet().apply {
            playTogether(moveX, fadeIn)
            duration = durationMs
        }
    }

    /**
     * Must be called before showAnim, since showResult reads the stored rank. A player is built
     * only when tts == 1, the URL list is non-empty and the device is not low-end. Otherwise any
     * existing player is kept as it is.
     */
    fun setPraiseRank(rank: CommonPraiseRank) {
        praiseRank = rank
        if (rank.tts == 1 && rank.ttsUrlList.isNotEmpty()) {
            if (DeviceUtil.isLowEndDevice(AppContextHolder.getContext())) return
            initTtsPlayer(rank.ttsUrlList)
        }
    }

    private fun initTtsPlayer(ttsUrlList: Array<TtlUrlListBean>) {
        // The previous player is released before it is replaced, so repeated calls do not leave an
        // old player holding audio.
        ttsPlayer?.release()
        val urls = ttsUrlList.map { it.url }.toTypedArray()
        ttsPlayer = AudioPlayer2(activity, urls, object : AudioPlayer2.PlaybackListener {
            // Finishing playback reports t_ttsplay "1"; onError reports "0".
            override fun onFinished() {
                EventTracker2.track(
                    LiveStatEvents.ttsPlayResultStats,
                    "courseID",
                    praiseRankData.courseId.toString(),
                    "lessonID",
                    praiseRankData.lessonId.toString(),
                    "t_ttsplay",
                    "1"
                )
            }

            override fun onError() {
                EventTracker2.track(
                    LiveStatEvents.ttsPlayResultStats,
                    "courseID",
                    praiseRankData.courseId.toString(),
                    "lessonID",
                    praiseRankData.lessonId.toString(),
                    "t_ttsplay",
                    "0"
                )
            }
        })
    }

    override fun releaseLottieView() {
        super.releaseLottieView()
        // The field is nulled after its listeners are detached, so a second call skips this view.
        lottieView?.apply {
            pauseAnimation()
            removeLottieListener()
            removeAllAnimatorListeners()
            lottieView = null
        }
        failLottieView?.apply {
            pauseAnimation()
            removeLottieListener()
            removeAllAnimatorListeners()
            failLottieView = null
        }
        // The animator sets are cancelled and their own listeners and their children's listeners
        // are removed, including the fade-in listener that reveals the avatar. The fields
        // themselves keep their references.
        bounceAnimatorSet?.run {
            cancel()
            removeAllListeners()
            childAnimations.forEach { animator ->
                if (animator is ObjectAnimator) {
                    animator.removeAllListeners()
                }
            }
        }
        fadeAnimatorSet?.run {
            cancel()
            removeAllListeners()
            childAnimations.forEach { animator ->
                if (animator is ObjectAnimator) {
                    animator.removeAllListeners()
                }
            }
        }
    }

    /**
     * Calls the base release() first, then drops the rank and activity references and stops sound
     * and speech. Any exception is logged and the remaining steps are skipped.
     */
    fun close() {
        try {
            release()
            praiseRank?.also { praiseRank = null }
            activity?.also { activity = null }
            SoundPlayer.getInstance().stop()
            ttsPlayer?.release()
        } catch (e: Exception) {
            log.e(logTag, "close exception $e")
        }
    }

    /**
     * Stops the current sound, releases the speech player and blocks later sound and delayed
     * speech until enable is called.
     */
    fun disable() {
        SoundPlayer.getInstance().stop()
        ttsPlayer?.release()
        enabled = false
    }

    /**
     * Only lifts the gate; it does not rebuild a player that disable released.
     */
    fun enable() {
        enabled = true
    }
}
