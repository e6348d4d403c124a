/*
 * Shows a web page inside a panel whose height is set from the WebDialogParams passed in the
 * intent, over a tappable mask. onCreate reads the params, sizes the container, wires up the close
 * button and mask, and loads the page URL. It then observes the view model: a state of type 1
 * triggers an ad request, and a successful result stores the first ad item in the
 * AdDialogPresenter. Leaving by back or close lets that presenter show an ad dialog before
 * finishing. Every exit path, and the opening, logs a statistics event tagged with the URL's
 * flowPond value.
 */
package com.dradenor.imp.halfdialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.ui.dimen.DensityUtil
import com.baidu.homework.common.utils.ScreenUtil
import com.syronix.widget.CacheHybridWebView
import com.dradenor.base.ui.lifecycle.collectWithStateValue
import com.dradenor.base.ui.lifecycle.flowOnLifecycle
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.module.ad.AdDialogPresenter
import com.dradenor.imp.router.ILoginCallback
import com.dradenor.imp.router.IMPLoginCallback
import com.dradenor.imp.router.ImpNaRouter
import com.dradenor.imp.router.ImpRouterCallback
import com.dradenor.imp.util.helper.ImpStatistics
import com.dradenor.imp.util.helper.UrlUtils
import com.dradenor.parent.liveeventbus.LiveEventBus

class WebHalfDialogActivity : ZybBaseActivity(), View.OnClickListener, WebViewProvider.AttachWebCallback, ImpRouterCallback {
    companion object {
        /**
         * onCreate reads the params back from the "input_data" key with getSerializableExtra, so
         * WebDialogParams must stay Serializable.
         */
        fun createIntent(context: Context, data: WebDialogParams): Intent {
            return Intent(context, WebHalfDialogActivity::class.java).apply {
                putExtra("input_data", data)
            }
        }
    }

    private var webView: LifeCycleCacheHybridWebView? = null
    private var inputData: WebDialogParams? = null
    private val viewModel by viewModels<HalfDialogVieModel>()

    private val observer by lazy {
        // Only type 1 requests an ad. A null value or any other type is ignored.
        Observer<AdRequestParams> { params ->
            if (params?.type == 1) requestAd(params)
        }
    }
    /**
     * These lookups only work after setContentView. The overridden setContentView is the first
     * place that resolves constraintLayout.
     */
    private val constraintLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.constraintLayout) }
    private val maskView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.mask_view) }
    private val container by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.container) }
    private val closeButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.close_iv) }
    private val adModule by lazy { AdDialogPresenter() }

    /**
     * Stays at 400 when the intent carries no params.
     */
    private var dialogHeight = 400
    /**
     * Holds the URL's flowPond query value, which is attached to every ImpStatistics event logged
     * here.
     */
    private var pond: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing this is null: the sizing block is skipped and the web view loads
        // an empty URL.
        inputData = intent.getSerializableExtra("input_data") as WebDialogParams?
        setContentView(R.layout.activity_web_half_dialog)
        setStatusBarLightMode(false)

        inputData?.let { params ->
            // Height is a ratio of the screen height, capped at 90% and at least 400px
            dialogHeight = when {
                // For example, with a 2000px screen: 0.5 gives 1000, 0.1 gives 200 and is raised
                // to 400, and 0.95 is capped at 1800.
                params.height <= 0 -> 400
                params.height >= 0.9 -> (ScreenUtil.getDisplayMetrics(this).heightPixels * 0.9).toInt()
                ScreenUtil.getDisplayMetrics(this).heightPixels * params.height < 400 -> 400
                else -> (ScreenUtil.getDisplayMetrics(this).heightPixels * params.height).toInt()
            }
            
            // Clones the layout's current constraints and changes only the container height, so
            // the other constraints stay as they are.
            ConstraintSet().apply {
                clone(constraintLayout)
                constrainHeight(R.id.container, dialogHeight)
            }.applyTo(constraintLayout)

            closeButton.apply {
                // Only the exact value 1 shows the button. Any other value hides it and detaches
                // the listener.
                if (params.isShowCloseBtn == 1) {
                    setOnClickListener(this@WebHalfDialogActivity)
                    visibility = View.VISIBLE
                } else {
                    setOnClickListener(null)
                    visibility = View.GONE
                }
            }

            maskView.apply {
                // The mask dismisses the dialog only when isMask is 1. Otherwise taps on it do
                // nothing.
                if (params.isMask == 1) setOnClickListener(this@WebHalfDialogActivity)
                else setOnClickListener(null)
            }
            
            pond = UrlUtils.getQueryParameter(params.url, "flowPond")
        }

        webView = findViewById(R.id.web_view)
        // The provider sets up the web view before the first loadUrl.
        WebViewProvider.create(this, webView)
        webView?.loadUrl(inputData?.url ?: "")

        // Only the top corners are rounded: the outline extends below the bottom edge
        container.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(
                        0, 0, view.width,
                        view.height + DensityUtil.dp2px(this@WebHalfDialogActivity, 16f),
                        DensityUtil.dp2px(this@WebHalfDialogActivity, 15f).toFloat())
                }
            }
        }
        
        // The outline provider clips the content only while this is enabled.
        container.clipToOutline = true
        observeViewModel()

        // The opening event is logged once per onCreate.
        ImpStatistics.log("IPP_001", "flowPond", pond ?: "")
    }

    /**
     * Overridden so that the background is applied whenever a layout is set.
     */
    override fun setContentView(resId: Int) {
        super.setContentView(resId)
        constraintLayout.setBackgroundResource(R.drawable.pic2024_halfdialog_bg)
    }

    private fun requestAd(params: AdRequestParams) {
        // posId, businessType and prePsid are passed as strings. The user id falls back to an
        // empty string when the common data is absent.
        val slotBuilder = AdRequestSlot2.Builder()
            .setPosId(params.posId.toString())
            .setOverrideGradeId(params.gradeId)
            .setOverrideUserId(ImpNaRouter.instance.appInfo.impCommonData?.userId ?: "") 
            .setOverrideActivityId(params.activityId)
            .setOverrideSessionId(params.sessionId)
            .setOverrideBussinessType(params.businessType.toString())
            .setOverridePvid(params.pvid)
            .setPrePsid(params.prePsid.toString())

        val slot = slotBuilder.build()
        viewModel.requestAd(slot)
    }

    private fun observeViewModel() {
        // The LiveData observer is bound to this activity's lifecycle and stops when the activity
        // is destroyed.
        viewModel.stateLiveData.observe(this, observer)
        // Collection reacts only to changes in adxAdExchangeStatus. Only SUC does anything; Idle
        // and every failure state are ignored.
        viewModel.uiState.flowOnLifecycle(lifecycleScope, lifecycle) { coroutineScope, lastValues ->
            collectWithStateValue(
                coroutineScope,
                lastValues,
                HalfDialogVieModel.HalfDialogUiState::adxAdExchangeStatus,
            ) { state ->
                when (state) {
                    is HalfDialogVieModel.AdStatus.Idle -> {
                    }

                    is HalfDialogVieModel.AdStatus.SUC -> {
                        // An empty list stores nothing, so a later exit simply finishes.
                        if (state.adx.list.isNotEmpty()) {
                            adModule.setAdItem(this@WebHalfDialogActivity, state.adx.list[0])
                        }
                    }

                    is HalfDialogVieModel.AdStatus.NoResponse,
                    is HalfDialogVieModel.AdStatus.NoValidData,
                    is HalfDialogVieModel.AdStatus.NoInput,
                    is HalfDialogVieModel.AdStatus.ResponseERR,
                    is HalfDialogVieModel.AdStatus.NoAdData -> {
                    }
                }
            }
        }
    }

    /**
     * Back is routed through exitOrFinish instead of the default behaviour, so a stored ad can be
     * shown first.
     */
    override fun onBackPressed() {
        ImpStatistics.log("IPP_005", "flowPond", pond ?: "")
        exitOrFinish()
    }

    private fun exitOrFinish() {
        // The activity finishes only when showAdDialog returns false. Otherwise it stays open
        // while the ad is shown.
        if (!adModule.showAdDialog(this, this)) finish()
    }

    override fun finish() {
        // The result is always RESULT_OK with no data, whichever path closed the dialog.
        setResult(Activity.RESULT_OK, null)
        super.finish()
        // The exit animation is set after super.finish().
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's ad item for this activity after the base teardown.
        adModule.removeAdItem(this)
    }

    override fun start(activity: Activity?, callback: ILoginCallback) {
        // The activity argument is not used. Login always runs from this activity, with the
        // callback wrapped.
        ImpNaRouter.instance.login(this, LoginCallback(callback))
    }

    override fun attachWebView(webView: CacheHybridWebView?): Boolean {
        // Replaces the current web view with the given one and sets it up again, this time passing
        // this activity as the callback. It then reloads the dialog URL and always reports true.
        this.webView = WebViewProvider.attach(webView as LifeCycleCacheHybridWebView?)
        WebViewProvider.create(this, this.webView, this)
        this.webView?.loadUrl(inputData?.url ?: "")
        return true
    }

    private class LoginCallback (
        private val callback: ILoginCallback
    ) : IMPLoginCallback {
        override fun onLoginState(state: Int) {
            // Only login state 1 completes the callback. Any other state is dropped without
            // notice.
            if (state == 1) callback.onComplete()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_iv -> {
                // The close type is posted before exiting. Type 1 goes through exitOrFinish, so an
                // ad may appear first.
                LiveEventBus.get("impHalfDialogCloseType", HalfDialogCloseType::class.java)?.postValue(
                    HalfDialogCloseType(1)
                )
                exitOrFinish()
                ImpStatistics.log("IPP_002", "flowPond", pond ?: "")
            }
            R.id.mask_view -> {
                // Type 2 finishes directly, so a mask tap never shows the stored ad.
                LiveEventBus.get("impHalfDialogCloseType", HalfDialogCloseType::class.java)?.postValue(
                    HalfDialogCloseType(2)
                )
                finish()
                ImpStatistics.log("IPP_003", "flowPond", pond ?: "")
            }
        }
    }

    /**
     * Both overrides return true, so the mask and status bar are drawn over a transparent window.
     */
    override fun isTransparentBackground(): Boolean {
        return true
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }
}
