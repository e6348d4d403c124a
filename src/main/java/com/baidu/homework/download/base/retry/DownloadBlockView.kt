/*
 * Shows the screen for a blocked download, choosing an animation or image, a message and a button
 * behaviour from the download error code. initView finds the child views, then runs
 * updateAnimation, updateMessage and updateButton, so every update reads views that are already
 * bound. When AiSkinHelper is enabled and a pre-skin directory exists, skin assets are tried
 * first; otherwise built-in resources are used. Button taps and the mobile-network countdown end
 * in RetryListener events, and RetryTracker counts retries and can swap a retry for an error
 * dialog.
 */
package com.baidu.homework.download.base.retry

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.baidu.homework.common.net.img.ImageLoader
import com.baidu.homework.download.base.error.DownloadErrorCode
import com.baidu.homework.download.base.step.view.BaseDownloadView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import com.baidu.homework.livecommon.util.DensityUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.down.control.strategy.TaskInfo
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import java.util.Locale

/**
 * 下载受阻时的页面：清理缓存动效、移动网络提示或重试
 */
class DownloadBlockView(
    activity: LiveBaseActivity?,
    group: ViewGroup?,
    private val listener: RetryListener?,
    private val taskInfo: TaskInfo?,
    downloadCode: DownloadErrorCode
) : BaseDownloadView(activity, group, downloadCode) {

    /**
     * Used by both the Lottie path and the fail-image path; stays null if the layout lacks the id,
     * so every ?. use is skipped.
     */
    private var animationView: SecureLottieAnimationView? = null
    private var subtitleText: TextView? = null
    private var messageText: TextView? = null
    private var retryButton: Button? = null

    /**
     * Non-null only after updateButton handles BLOCK_100; for all other codes it stays null and
     * stop() in onUse4GClick does nothing.
     */
    private var countDownHelper: ClockCountDownHelper? = null

    override fun getLayoutId() = R.layout.download_view_block_retry

    override fun initView() {
        // Every method here opens with the same PatchProxy check: when isSupported is true, the
        // rest of the body is skipped.
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9934, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.initView()
        // All four lookups go through getSolidView(); if it returns null, every field stays null
        // and the update calls leave the screen untouched.
        animationView = getSolidView()?.findViewById(R.id.root_ani_view)
        retryButton = getSolidView()?.findViewById(R.id.root_retry_button)
        messageText = getSolidView()?.findViewById(R.id.root_message_text)
        subtitleText = getSolidView()?.findViewById(R.id.root_subtitle_text)
        // showFailImage, reached from here, may restyle retryButton; updateButton runs afterwards
        // and only sets visibility, text and listeners.
        updateAnimation()
        updateMessage()
        updateButton()
    }

    private fun updateAnimation() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9936, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }

        // BLOCK_101 and BLOCK_102 play an animation; every other code shows a still image in the
        // same view.
        when (getDownloadCode()) {
            DownloadErrorCode.BLOCK_101 -> {
                // 没有皮肤动效时使用默认动效
                if (!showCleaningAnimation()) {
                    animationView?.setAnimation(2131755218)
                }
                // Playback starts whether the skin JSON or the built-in resource was loaded.
                animationView?.playAnimation()
            }
            DownloadErrorCode.BLOCK_102 -> {
                if (!showCleaningAnimation()) {
                    animationView?.setAnimation(2131755217)
                }
                animationView?.playAnimation()
            }
            else -> {
                // 没有皮肤图片时使用默认图片
                if (!showFailImage()) {
                    animationView?.setImageResource(2131234758)
                }
            }
        }
    }

    /**
     * 展示加载失败时候的皮肤
     */
    private fun showFailImage(): Boolean {
        // 空白页，加载失败的图片
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this, changeQuickRedirect, false, 9937, arrayOf<Class<*>>(), Boolean::class.java
        )
        if (patchProxyResult.isSupported) {
            // With a patch present, its Boolean decides whether the built-in image is used.
            return patchProxyResult.result as Boolean
        }
        // 是否开启预加载
        if (!AiSkinHelper.INSTANCE.isEnabled()) {
            return false
        }
        // Returning false makes the caller set the built-in image; true means the skin path took
        // over, even if no image was actually loaded.
        val preSkinDir = ChangeSkinUtil.getPreSkinDir()
        if (TextUtils.isEmpty(preSkinDir)) {
            return false
        }
        // A missing or finishing activity returns true, so neither the skin image nor the built-in
        // image is set.
        if (getActivity() == null || getActivity().isFinishing) {
            return true
        }
        // A pre-skin without downloadPage returns false, the only fallback case after this point.
        val downloadPage = ChangeSkinUtil.getPreSkin().downloadPage ?: return false
        val failImage = downloadPage.failImg
        if (!TextUtils.isEmpty(failImage)) {
            // Example: preSkinDir "/skins/a" and failImg "fail" decode "/skins/a/fail.png"; a null
            // bitmap skips loading but still colours the button.
            val failImg = ChangeSkinUtil.decodeBitmap("$preSkinDir/$failImage.png")
            if (failImg != null) {
                try {
                    val activity = getActivity()
                    // A null animationView returns false from the method here, which skips the
                    // button colouring below and lets the caller try the built-in image.
                    ImageLoader.with(activity).load(failImg).into(
                        animationView ?: return false
                    )
                } catch (e: Exception) {
                    // A load failure is only logged; the method still goes on and returns true.
                    AiSkinHelper.INSTANCE.getLogger().e("blockedView", "失败图片:" + e.message)
                }
            }
        }
        // The skin colour is applied to the retry button only when given, with a corner radius of
        // 22dp converted to px.
        val color = downloadPage.refreshBtnBgColor
        if (!TextUtils.isEmpty(color)) {
            try {
                ChangeSkinUtil.setViewStateBackground(
                    retryButton, color, "", "", "",
                    "", DensityUtil.dp2px(22f).toFloat()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * 展示清缓存动效相关
     */
    private fun showCleaningAnimation(): Boolean {
        // tag becomes the cache key for setAnimationFromJson, so the cleaning and clean-success
        // animations are cached separately.
        var tag = ""
        var json: String? = ""
        // 空白页，清除动效
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(),
            this, changeQuickRedirect, false, 9938, arrayOf<Class<*>>(), Boolean::class.java
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // 是否开启预加载
        if (!AiSkinHelper.INSTANCE.isEnabled()) {
            return false
        }
        val preSkinDir = ChangeSkinUtil.getPreSkinDir()
        if (TextUtils.isEmpty(preSkinDir)) {
            return false
        }
        val downloadPage = ChangeSkinUtil.getPreSkin().downloadPage ?: return false
        // Only BLOCK_101 and BLOCK_102 reach this method, so any code other than BLOCK_101 picks
        // the clean-success animation.
        if (getDownloadCode() == DownloadErrorCode.BLOCK_101) {
            tag = "cleaningLot"
            json = downloadPage.cleaningLot
        } else {
            tag = "cleanSucLot"
            json = downloadPage.cleanSucLot
        }
        if (!TextUtils.isEmpty(json)) {
            // The file name comes from the skin and is read from the skin directory; an empty read
            // returns false.
            val jsonStr = ChangeSkinUtil.readFileContent(preSkinDir, json)
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    animationView?.setAnimationFromJson(jsonStr, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A JSON the view rejects returns false, so the caller loads the built-in
                    // animation instead.
                    return false
                }
                return true
            }
        }
        return false
    }

    private fun updateMessage() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9939, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        messageText?.let { text ->
            text.text = when (getDownloadCode()) {
                DownloadErrorCode.BLOCK_101 -> "清理缓存中..."
                DownloadErrorCode.BLOCK_102 -> "缓存清理成功"
                DownloadErrorCode.BLOCK_100 -> "你正在使用移动网络加载课件"
                // The first three codes use fixed text; BLOCK_800/801 and all other codes append
                // getDownloadError().code.
                DownloadErrorCode.BLOCK_800, DownloadErrorCode.BLOCK_801 -> "进入教室失败，请关闭页面后重试 (错误码:${getDownloadError().code})"
                else -> "诶呀，加载失败了，请检查网络及设备后重试～（错误码:${getDownloadError().code}）"
            }
        }
    }

    private fun updateButton() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9940, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // BLOCK_101/102 and BLOCK_800/801 hide the button, BLOCK_100 starts a countdown, and all
        // other codes retry on tap.
        when (getDownloadCode()) {
            DownloadErrorCode.BLOCK_101,
            DownloadErrorCode.BLOCK_102 -> {
                retryButton?.visibility = View.GONE
            }
            DownloadErrorCode.BLOCK_100 -> {
                retryButton?.visibility = View.VISIBLE
                // On mobile network the button counts down and proceeds by itself. After 10000 ms
                // countDownFinish sends the same OnUse4GDownload event as a tap. A tap stops the
                // countdown, so it does not send the event a second time.
                countDownHelper = ClockCountDownHelper()
                countDownHelper?.setClockAdapter(object : ClockCountDownHelper.ClockAdapter() {
                    override fun countDownTime(downTime: Long, showTime: String) {
                        if (PatchProxy.proxy(
                                arrayOf(downTime, showTime),
                                this, changeQuickRedirect, false, 9947, arrayOf(
                                    Long::class.java, String::class.java
                                ), Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        super.countDownTime(downTime, showTime)
                        retryButton?.let {
                            // Shows the helper's downTime as it is reported, e.g. 立即加载(7).
                            it.text = String.format(Locale.CHINA, "立即加载(%d)", downTime)
                        }
                    }

                    override fun countDownFinish() {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(),
                                this, changeQuickRedirect, false, 9948, arrayOf<Class<*>>(), Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        super.countDownFinish()
                        notifyUse4GDownload()
                    }
                })
                countDownHelper?.start(10000L)
                retryButton?.setOnClickListener { onUse4GClick(it) }
            }
            DownloadErrorCode.BLOCK_800, DownloadErrorCode.BLOCK_801 -> {
                retryButton?.visibility = View.GONE
            }
            else -> {
                retryButton?.visibility = View.VISIBLE
                retryButton?.setOnClickListener { onRetryClick(it) }
            }
        }
    }

    private fun onUse4GClick(view: View?) {
        if (PatchProxy.proxy(
                arrayOf(this, view),
                null, changeQuickRedirect, true, 9944,
                arrayOf<Class<*>>(DownloadBlockView::class.java, View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        countDownHelper?.stop()
        notifyUse4GDownload()
    }

    private fun notifyUse4GDownload() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9942, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The tap path and the countdown path both end here, so the listener gets the same event
        // either way.
        listener?.onRetryEvent(RetryListener.RetryEvent.OnUse4GDownload)
    }

    private fun onRetryClick(view: View?) {
        if (PatchProxy.proxy(
                arrayOf(this, view),
                null, changeQuickRedirect, true, 9945,
                arrayOf<Class<*>>(DownloadBlockView::class.java, View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // At the limit the counter is reset and a dialog is shown instead of a retry; no
        // OnRetryDownload is sent for that tap, and the next tap starts counting from the reset
        // state.
        if (RetryTracker.instance.isRetryLimitReached()) {
            RetryTracker.instance.reset()
            showErrorDialog()
            return
        }
        // The error is recorded before the event is sent, so the tracker's count already includes
        // this attempt when the listener acts.
        RetryTracker.instance.recordError(getDownloadError())
        listener?.onRetryEvent(RetryListener.RetryEvent.OnRetryDownload)
    }

    private fun showErrorDialog() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 9941, arrayOf<Class<*>>(), Void.TYPE
            ).isSupported
        ) {
            return
        }
        val context = getActivity()
        // A null activity fails this check and no dialog is shown.
        if (context is Context) {
            // Example: code 500 with fileType 2 gives "500_2"; without taskInfo only the code is
            // shown.
            val errorCode = if (taskInfo == null) {
                getDownloadError().code
            } else {
                "${getDownloadError().code}_${taskInfo.fileType}"
            }
            val errorMsg = if (taskInfo == null) {
                "[" + getErrorTitle() + "]" + "（错误码:" + errorCode + ")"
            } else "[" + getErrorTitle() + "]" + "（错误码:" + errorCode + ")" + "\n" + taskInfo.currentUrl.let { url ->
                val zipIndex = url.indexOf(".zip?")
                // Cuts the URL after ".zip" at the first ".zip?", dropping the query:
                // "a/b.zip?t=1" becomes "a/b.zip"; URLs without ".zip?" are kept whole.
                if (zipIndex < 0) url else url.substring(0, zipIndex + 4)
            }
            ErrorHintDialog(getActivity() as Context).setContent(errorMsg).show()
        }
    }

    companion object {

        /**
         * Passed into every PatchProxy.proxy call in this class; it starts as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
