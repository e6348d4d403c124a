/*
 * Shows a full-screen end-of-class dialog that plays a one-shot Lottie effect and can show a count
 * badge. The constructor inflates the layout, routes dismiss, cancel and close-button events to
 * companion helpers, sizes the window and prepares the animation. Callers register listeners with
 * setClickListener, then call showAndPlay and optionally updateCountBadge. When the animation
 * ends, the close button is shown. Dismissing or cancelling runs release, and dismissal also
 * forwards to the caller's dismiss listener.
 */
package com.dradenor.yike.mvp.endclass.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.homework.livecommon.util.DensityUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.widget.SecureLottieAnimationView

/**
 * The dialog uses the YikeDialogBackground style and keeps the hosting Activity so it can check
 * isFinishing and pass it to pad detection.
 */
class EndClassView(context: Activity) : Dialog(context, R.style.YikeDialogBackground) {
    private var activity: Activity? = context
    /**
     * Set through setClickListener. It is cleared by release, so a close click after dismissal or
     * cancellation does nothing.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Only onDismissed invokes it. Cancelling alone does not.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private val dismissDelay = 5

    private var countShown = false

    /**
     * The content view must be set before setupWindow, initAnimation and the close-button lookup,
     * because each of them resolves views or the window of this dialog.
     */
    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.bad_note_end_class_layout, null, false))
        // The lambdas pass this dialog to static companion helpers, which read and clear its
        // private listener fields.
        setOnDismissListener { dialog -> onDismissed(this, dialog) }
        setOnCancelListener { dialog -> onCancelled(this, dialog) }
        setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.close_button).setOnClickListener(
            View.OnClickListener { v ->
                onCloseClicked(this, v)
            }
        )
        setupWindow()
        initAnimation()
    }

    private fun initAnimation() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the body is
        // skipped. The same guard opens every method below.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40004, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        findViewById<SecureLottieAnimationView>(R.id.effect_anim).setImageAssetsFolder("")
        // The animation is loaded from this asset path and, with a repeat count of 0, plays once
        // per playAnimation call.
        findViewById<SecureLottieAnimationView>(R.id.effect_anim).setAnimation("end_class_view/end_class_anim.json")
        findViewById<SecureLottieAnimationView>(R.id.effect_anim).setRepeatCount(0)
        // The close button is made visible only from this end callback. Listeners removed by
        // stopAnimations no longer reach it.
        findViewById<SecureLottieAnimationView>(R.id.effect_anim).addAnimatorListener(object : AnimatorListenerAdapter() {
            public override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 40016, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) {
                    return
                }
                if (DensityUtil.isPad(activity)) {
                    var params = findViewById<ImageView>(R.id.close_button).layoutParams as FrameLayout.LayoutParams
                    // Worked example on a pad at 1280x1024: 1280/640 is 2, so the margin is 2*30 +
                    // (1024 - 2*360)/2 = 60 + 152 = 212 px. Integer division makes the scale a
                    // whole number.
                    val screenWidth = DensityUtil.getScreenWidth()
                    val screenHeigth = DensityUtil.getScreenHeight()
                    // centre the 640:360 design area vertically, then lift by 30 design units
                    params.bottomMargin = screenWidth / 640 * 30 + (screenHeigth - screenWidth / 640 * 360) / 2
                    findViewById<ImageView>(R.id.close_button).layoutParams = params
                }
                findViewById<ImageView>(R.id.close_button).visibility = View.VISIBLE
            }
        })
    }

    public fun getActivity(): Activity? {
        return activity
    }

    /**
     * Does nothing if the activity is finishing. With a null activity, it still shows.
     */
    fun showAndPlay() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40005, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val activity = activity
        if (activity != null && activity.isFinishing()) {
            return
        }
        // The dialog is shown before playback starts, so the effect view is attached when the
        // animation runs.
        show()
        findViewById<SecureLottieAnimationView>(R.id.effect_anim).playAnimation()
    }

    /**
     * The window is marked not focusable before super.show(), so the dialog does not take input
     * focus from the window behind it.
     */
    public override fun show() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40006, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val window = getWindow()
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
    }

    fun setClickListener(clickListener: View.OnClickListener?, onDismissListener: DialogInterface.OnDismissListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(clickListener, onDismissListener), this, changeQuickRedirect, false, 40007, arrayOf<Class<*>>(View.OnClickListener::class.java, DialogInterface.OnDismissListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.clickListener = clickListener
        this.dismissListener = onDismissListener
    }

    /**
     * Shows the badge only when newCount is positive and presentModel is not 1. Otherwise the
     * container, badge text and tail are all set to GONE. The activity-finishing check matches
     * showAndPlay.
     */
    fun updateCountBadge(newCount: Int, presentModel: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(newCount, presentModel), this, changeQuickRedirect, false, 40008, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        val activity = activity
        if (activity != null && activity.isFinishing()) {
            return
        }
        countShown = false
        if (newCount > 0&&1!=presentModel) {
            // On pads, sizes are scaled from a 640-wide design by the integer factor
            // screenWidth/640. For width 1280, the factor is 2: the container becomes 880x600, the
            // tail 354x114, and the badge margins 24 bottom and 54 right.
            if(DensityUtil.isPad(activity)){
                val screenWidth = DensityUtil.getScreenWidth()
                var params = findViewById<ConstraintLayout>(R.id.count_container).layoutParams as FrameLayout.LayoutParams
                params.width = 440 * (screenWidth/640)
                params.height = 300 * (params.width/440)
                findViewById<ConstraintLayout>(R.id.count_container).layoutParams = params
                var iconParams = findViewById<ImageView>(R.id.count_container_tail).layoutParams as ConstraintLayout.LayoutParams
                iconParams.width = 177 * ( screenWidth/640)
                iconParams.height = 57 * (iconParams.width/177)
                findViewById<ImageView>(R.id.count_container_tail).layoutParams = iconParams

                var textParams = findViewById<TextView>(R.id.count_badge).layoutParams as ConstraintLayout.LayoutParams
                textParams.bottomMargin= 12 * (screenWidth/640)
                textParams.rightMargin=  27 * (screenWidth/640)
                findViewById<TextView>(R.id.count_badge).layoutParams = textParams
            } else {
                // On phones, a count of two or more digits moves the badge text to a 28dp right
                // margin.
                if (newCount >= 10) {
                    var params = findViewById<TextView>(R.id.count_badge).layoutParams as ConstraintLayout.LayoutParams
                    params.rightMargin = DensityUtil.dp2px(28f)
                    findViewById<TextView>(R.id.count_badge).layoutParams = params
                }
            }
            findViewById<ConstraintLayout>(R.id.count_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.count_badge).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.count_container_tail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.count_badge).text = newCount.toString()
        } else {
            findViewById<ConstraintLayout>(R.id.count_container).visibility = View.GONE
            findViewById<TextView>(R.id.count_badge).visibility = View.GONE
            findViewById<ImageView>(R.id.count_container_tail).visibility = View.GONE
        }
    }

    /**
     * Stops the effect animation and drops the click listener. The dismiss listener is kept so
     * onDismissed can still call it afterwards.
     */
    fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40009, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        stopAnimations(findViewById<SecureLottieAnimationView>(R.id.effect_anim))
        clickListener = null
    }

    /**
     * Accepts a null view. Listeners are detached before cancelling so that no listener callbacks
     * from this view run afterwards.
     */
    private fun stopAnimations(animation: LottieAnimationView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 40010, arrayOf<Class<*>>(LottieAnimationView::class.java), Void.TYPE).isSupported) {
            return
        }
        animation?.removeAllAnimatorListeners()
        animation?.removeAllUpdateListeners()
        animation?.cancelAnimation()
        animation?.clearAnimation()
    }

    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40011, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onDetachedFromWindow()
    }

    /**
     * Removes the decor view padding and sets the window to MATCH_PARENT in both directions, so
     * the dialog covers the whole screen.
     */
    private fun setupWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 40012, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val window = getWindow()
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height= WindowManager.LayoutParams.MATCH_PARENT
        window?.setAttributes(lp)
    }

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Releases first, then notifies the caller's dismiss listener with the same
         * DialogInterface.
         */
        private fun onDismissed(dialog: EndClassView, dialogInterface: DialogInterface?) {
            if (PatchProxy.proxy(arrayOf<Any?>(dialog, dialogInterface), null, changeQuickRedirect, true, 40013, arrayOf<Class<*>>(EndClassView::class.java, DialogInterface::class.java), Void.TYPE).isSupported) {
                return
            }
            dialog.release()
            dialog.dismissListener?.onDismiss(dialogInterface)
        }

        /**
         * Only releases. The caller is not notified here.
         */
        private fun onCancelled(dialog: EndClassView, dialogInterface: DialogInterface?) {
            if (PatchProxy.proxy(arrayOf<Any?>(dialog, dialogInterface), null, changeQuickRedirect, true, 40014, arrayOf<Class<*>>(EndClassView::class.java, DialogInterface::class.java), Void.TYPE).isSupported) {
                return
            }
            dialog.release()
        }

        /**
         * Forwards the close-button click to the registered listener, if there is one. The dialog
         * does not dismiss itself here.
         */
        private fun onCloseClicked(dialog: EndClassView, view: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(dialog, view), null, changeQuickRedirect, true, 40015, arrayOf<Class<*>>(EndClassView::class.java, View::class.java), Void.TYPE).isSupported) {
                return
            }
            val listener = dialog.clickListener
            if (listener != null) {
                listener.onClick(view)
            }
        }
    }
}
