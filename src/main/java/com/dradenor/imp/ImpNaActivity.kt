/*
 * Shows a native landing page built from a PageContent description carried in the launch intent,
 * and runs the order-and-pay flow that starts from it. onCreate reads the TransferData into a
 * shared KeyInfo and renders each ComponentItem as an inline view, a dialog or a pinned widget.
 * Settings from the components are copied into KeyInfo, which later drives the pay buttons, the
 * bottom padding and the order parameters. A pay click submits an order through ImpViewModel, and
 * outside state handlers call back through the companion accessors to open a pay page, launch the
 * pay SDK or poll the order on mainHandler. finish can be held back by an ad dialog or a
 * registered back-press action, while finishSuper closes the page directly.
 */
package com.dradenor.imp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.ui.dialog.BaseDialogHelper
import com.baidu.homework.common.ui.dialog.core.ViewModifier
import com.baidu.homework.common.ui.dimen.DensityUtil
import com.baidu.homework.common.utils.DensityUtils
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.ui.dialog.BaseDialogHelper as DialogBuilder
import com.syronix.design.title.CommonTitleBar
import com.syronix.pay.PayManager
import com.syronix.pay.model.PayResultStatus
import com.syronix.pay.model.PayScene
import com.brivolix.screenshot.ScreenshotMonitor
import com.dradenor.base.ui.flow.collectIn
import com.dradenor.base.ui.lifecycle.flowOnLifecycle
import com.dradenor.imp.util2.TextStyleUtils
import com.dradenor.imp.util2.ViewUtils
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.ImgPartInfo
import com.dradenor.imp.models.Info
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.models.NativeData
import com.dradenor.imp.models.PageContent
import com.dradenor.imp.models.SubmitOrderExtraBean
import com.dradenor.imp.models.Submitorder
import com.dradenor.imp.models.TransferData
import com.dradenor.imp.models.WidgetInfo
import com.dradenor.imp.models.WxExt
import com.dradenor.imp.module.ModuleManager
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.module.ad.AdDialogPresenter
import com.dradenor.imp.module.adx.ComponentFactory
import com.dradenor.imp.router.ActivityLauncher
import com.dradenor.imp.router.CompleteCallback
import com.dradenor.imp.router.ImpNaRouter
import com.dradenor.imp.router.LoginStateCallback
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.LoginGuard
import com.dradenor.imp.util.PageDataUtil
import com.dradenor.imp.util.PageInfoHelper
import com.dradenor.imp.util.PayStatistics
import com.dradenor.imp.util.ViewLayoutHelper
import com.dradenor.imp.viewmodel.ImpUiState
import com.dradenor.imp.viewmodel.ImpViewModel
import com.dradenor.imp.widget.BottomBtnWidget
import com.dradenor.imp.widget.DanMuWidget
import com.dradenor.imp.widget.FloatPicWidget
import com.dradenor.imp.widget.RobotWidget
import com.dradenor.imp.widget.dialog.CancelPayDialogView
import com.dradenor.imp.widget.pay.ImpNaPayInnerView
import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu
import com.dradenor.imp.widget.view.CustomNestedScrollView
import com.dradenor.imp.widget.view.FeedBackView
import java.net.URLEncoder

/**
 * Besides being the page, it receives title-bar clicks through onTitleBarClick and acts as the
 * ActivityLauncher whose start method runs a login and then reloads the page.
 */
class ImpNaActivity : ZybBaseActivity(), CommonTitleBar.OnTitleBarClickListener, ActivityLauncher {

    private val viewModel: ImpViewModel by viewModels()

    /**
     * Each view is looked up on first access with no locking, so these views must only be read on
     * the main thread and only after setContentView in onCreate.
     */
    private val rootContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewGroup>(R.id.root_container) }
    private val scrollView by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomNestedScrollView>(R.id.sv) }
    private val llContainer by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.ll) }
    private val mRobotWidget by lazy(LazyThreadSafetyMode.NONE) { findViewById<RobotWidget>(R.id.rw) }
    private val impTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CommonTitleBar>(R.id.ctb_title_bar) }
    private val payView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImpNaPayViewXiFu>(R.id.nppw) }
    private val bottomBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<BottomBtnWidget>(R.id.bbw) }
    private val mFlFloatPic by lazy(LazyThreadSafetyMode.NONE) { findViewById<FloatPicWidget>(R.id.fpw) }
    private val feedBackView by lazy(LazyThreadSafetyMode.NONE) { findViewById<FeedBackView>(R.id.feed_back_view) }

    /**
     * Created only when a "PA" component arrives while KeyInfo.isPayInner is true. Otherwise it
     * stays null or is hidden.
     */
    private var payInnerView: ImpNaPayInnerView? = null
    /**
     * Filled by the callback passed to createDanMuLayout when a "C" component is rendered.
     */
    internal var danMuWidget: DanMuWidget? = null
    private var loadingDialog: Dialog? = null
    internal var selectedPayChannel: Info.PayChannelListItem? = null
    internal var keyInfo: KeyInfo? = null
    private var submitOrder: Submitorder? = null
    /**
     * Counts the polls posted by pollOrderStatus. It goes back to 0 once the limit is reached and
     * the check dialog is shown.
     */
    internal var retryCount = 0
    /**
     * Set at the end of setupViews. onStop reports the time since then as the page duration.
     */
    private var startTime: Long = 0

    /**
     * False until the first non-fixed picture module has been created, so only the first
     * createPictureModule call gets false.
     */
    private var componentAdded = false
    private var screenshotMonitor: ScreenshotMonitor? = null
    /**
     * Set by the swipe-back listener after it calls finish. The next onBackPressed call then does
     * nothing and clears the flag, so one exit does not finish twice.
     */
    private var exitByButton = false
    /**
     * Filled by the state handlers through setPayUrl. When it is empty, openOrderPage stops and
     * clears the paying state instead of opening a page.
     */
    private var payUrl: String = ""
    private var extraUrl: String = ""
    /**
     * Used as a fallback. If the page content cannot be parsed, this URL is opened before the
     * activity closes.
     */
    private var h5Url: String = ""

    companion object {
        /**
         * With MAX_RETRY_COUNT 6 and RETRY_THRESHOLD 3, pollOrderStatus posts two checks at
         * RETRY_INTERVAL_SHORT and four at RETRY_INTERVAL_LONG before it asks the user.
         */
        private const val MAX_RETRY_COUNT = 6
        private const val RETRY_INTERVAL_SHORT = 1000L
        private const val RETRY_INTERVAL_LONG = 3000L
        private const val RETRY_THRESHOLD = 3

        /**
         * pageContent is read raw, without percent-decoding, and is decoded later by
         * PageInfoHelper in parseTransferData. The other parameters come from
         * Uri.getQueryParameter, which decodes them. innerJump keeps its default, so the decoding
         * path is used.
         */
        fun createIntent(context: Context, url: String): Intent {
            val uri = Uri.parse(url)
            val pageContentData = PageDataUtil.INSTANCE.getRawQueryParameter(url, "pageContent")
            val transferData = TransferData(
                pageContent = pageContentData,
                flowPond = uri.getQueryParameter("flowPond"),
                prov = uri.getQueryParameter("prov"),
                lastFrom = uri.getQueryParameter("lastfrom"),
                h5Url = uri.getQueryParameter("h5Url"),
                extData = uri.getQueryParameter("extdata"),
                pageVersion = uri.getQueryParameter("pageVersion"),
                adId = uri.getQueryParameter("nativeStayDialogPsid")
            )
            return Intent(context, ImpNaActivity::class.java).apply {
                putExtra("key_transfer_data", transferData)
            }
        }

        /**
         * Marks the data as an inner jump, so parseTransferData reads pageContent as plain JSON
         * and does not decode it. The transfer object passed in is changed in place.
         */
        fun createIntentInner(context: Context, transfer: TransferData): Intent {
            val intent = Intent(context, ImpNaActivity::class.java)
            transfer.innerJump = true
            intent.putExtra("key_transfer_data", transfer)
            return intent
        }

        // The state handlers (SubmitOrderResultHandler, InfoResultHandler, ...) reach the page
        // through these.
        fun getImpTracker(activity: ImpNaActivity) = activity.impTracker
        fun getKeyInfo(activity: ImpNaActivity) = activity.keyInfo
        fun getViewModelFor(activity: ImpNaActivity) = activity.viewModel
        fun getAdModule(activity: ImpNaActivity) = activity.adModule
        fun getPayViewFor(activity: ImpNaActivity) = activity.getPayViewFor()
        fun getPayInnerView(activity: ImpNaActivity) = activity.payInnerView
        fun getSelectedPayChannel(activity: ImpNaActivity) = activity.selectedPayChannel
        fun getExtraUrl(activity: ImpNaActivity) = activity.extraUrl
        /**
         * A null URL is stored as "", because openOrderPage and openPayUrl test for emptiness, not
         * for null.
         */
        fun setExtraUrl(activity: ImpNaActivity, url: String?) { activity.extraUrl = url ?: "" }
        fun setPayUrl(activity: ImpNaActivity, url: String?) { activity.payUrl = url ?: "" }
        fun setSubmitOrder(activity: ImpNaActivity, order: Submitorder?) { activity.submitOrder = order }
        fun showLoadingStatic(activity: ImpNaActivity) = activity.displayLoadingDialog()
        fun hideLoadingStatic(activity: ImpNaActivity) = activity.hideLoadingDialog()
        fun trackEvent(activity: ImpNaActivity, event: String, vararg params: String) =
            activity.trackPageEvent(event, *params)
        fun requestWxExt(activity: ImpNaActivity, courseId: Long) = activity.requestWxExt(courseId)
        fun renderComponentsFor(activity: ImpNaActivity, list: List<ComponentItem?>?, needRerender: Boolean) =
            activity.renderComponentList(list, needRerender)
        fun launchPaySdkFor(activity: ImpNaActivity, payInfo: String?, channelId: Int) =
            activity.launchPaySdk(payInfo, channelId)
        /** Channel 44: the order is paid on the pay page (payUrl). */
        fun handleSubmitOrder(activity: ImpNaActivity, order: Submitorder?) = activity.openOrderPage(order)
        /** Channel 9: the order is paid with coins. */
        fun payWithOrder(activity: ImpNaActivity, order: Submitorder?, payChannel: Long) =
            activity.openPayUrl(order, payChannel)
        fun startPaymentWithFlag(activity: ImpNaActivity, item: Info.PayChannelListItem, isBackPay: Boolean) =
            activity.onPayChannelClick(item, isBackPay)
    }

    /**
     * Order matters here. The layout must exist before parseTransferData touches the lazy views,
     * and the state observers are attached before loadPage so no emission is missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imp_na)
        // A false result means the page has already been closed through finishSuper, so observers,
        // the page load and the screenshot monitor are all skipped.
        if (!parseTransferData()) {
            return
        }

        observeUiState()

        keyInfo?.let {
            viewModel.loadPage(it.pageId, it.pageVersion)
        }

        // The monitor is started here, registered in onStart, unregistered in onStop and released
        // in onDestroy. A screenshot opens the feedback view only while allowFinish is true, that
        // is, while the last finish call was not held back by the ad dialog.
        screenshotMonitor = ScreenshotMonitor({
            if (allowFinish) {
                feedBackView.showFeedBaclView()
            }
        }, this).start()
    }

    override fun onStart() {
        super.onStart()
        screenshotMonitor?.register()
    }

    override fun onResume() {
        super.onResume()
        payView?.onResume()
    }

    override fun onStop() {
        // The duration is reported before super.onStop. Example: startTime 10,000 and now 70,000
        // report "60000".
        trackPageEvent(
            "HTI_015", "event_duration", (System.currentTimeMillis() - startTime).toString()
        )
        super.onStop()
        screenshotMonitor?.unregister()
        feedBackView?.hideFeedBackView()
    }

    override fun onDestroy() {
        // Both runnables are removed so that a pending order check or a pending loading-dialog
        // dismiss cannot run after the activity is gone.
        mainHandler.removeCallbacks(retryTask)
        mainHandler.removeCallbacks(dismissLoadingTask)
        actionHandler.clearActions()
        adModule.removeAdItem(this)
        bottomBtn?.destroy()
        payView?.destroy()
        screenshotMonitor?.release()
        super.onDestroy()
    }

    /**
     * Every close that goes through finish is first offered to the ad presenter. If it shows its
     * dialog, the page stays open and the "ACTIVITY_BACK_PRESS" action is dropped. Otherwise that
     * action gets a chance to handle the back step, and only when it returns false does the
     * activity really finish and report HTI_013 with the current backType.
     */
    override fun finish() {
        val intercepted = adModule.showAdDialog(this, this)
        allowFinish = !intercepted
        if (!intercepted) {
            if (!actionHandler.invokeAction("ACTIVITY_BACK_PRESS", true, null)) {
                super.finish()
                trackPageEvent("HTI_013", "back_type", backType)
            }
        } else {
            actionHandler.removeAction("ACTIVITY_BACK_PRESS")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 is the request code used by openOrderPage, so coming back from the order page
        // re-checks the submitted order.
        if (requestCode == 1003) {
            queryOrders()
        }
    }

    /**
     * The back key sets backType to "bt2" unless the swipe-back listener has just closed the page.
     * exitByButton is cleared in both cases.
     */
    override fun onBackPressed() {
        if (!exitByButton) {
            backType = "bt2"
            finish()
            TextStyleUtils.log("onBackPressed")
        }
        exitByButton = false
    }

    private fun parseTransferData(): Boolean {
        // The pay view starts hidden. Only a "PA" component or setupViews later decides whether it
        // shows.
        payView?.let { ViewUtils.hide(it) }
        val transferData = intent.getSerializableExtra("key_transfer_data") as? TransferData

        var pageContent: PageContent? = null

        transferData?.let { data ->
            TextStyleUtils.log(
                "transfer-> flowPond: ${data.flowPond},\n h5Url: ${data.h5Url},\n lastFrom: ${data.lastFrom} \n pageContent: ${data.pageContent} \n adId: ${data.adId}"
            )

            h5Url = data.h5Url ?: ""

            // Any exception while building KeyInfo or parsing the JSON is only logged, and
            // pageContent stays null. If only the parsing fails, keyInfo is still set.
            runCatching {
                keyInfo = KeyInfo().apply {
                    flowPond = data.flowPond ?: ""
                    lastFrom = data.lastFrom ?: ""
                    prov = data.prov ?: ""
                    h5Url = data.h5Url
                    extdata = data.extData ?: ""
                    // An empty gradeId in the transfer data is replaced by the grade that
                    // FlowPondUtil derives from the flowPond value.
                    gradeId = data.gradeId.ifEmpty { FlowPondUtil.instance.getGradeId(data.flowPond) }
                    pageVersion = data.pageVersion
                    handleScheme = FlowPondUtil.instance.getHandleSchemeFlag(data.flowPond)
                }

                // Inner jumps carry plain JSON. Data from a URL is first decoded by
                // PageInfoHelper.decodePageContent.
                pageContent = if (data.innerJump) {
                    GsonUtils.fromJson(data.pageContent, PageContent::class.java)
                } else {
                    val pcJson = PageInfoHelper.INSTANCE.decodePageContent(data.pageContent)
                    TextStyleUtils.log("pageContentJson after parse:$pcJson")
                    GsonUtils.fromJson(pcJson, PageContent::class.java)
                }
            }.onFailure {
                TextStyleUtils.log("ex:$it")
            }

            // adId is replaced only by a non-empty value, so a missing or empty parameter keeps
            // the current adId.
            data.adId?.takeIf { it.isNotEmpty() }?.let {
                adId = it
            }

            TextStyleUtils.log("transfer-> adId: $adId")
        }

        // Without page content, HTI_027 is reported, the h5Url (if any) is opened, and the
        // activity closes without the ad interception in finish. renderPageContent(null) below
        // then only logs.
        if (pageContent == null) {
            trackPageEvent("HTI_027")
            if (h5Url.isNotEmpty()) {
                ImpNaRouter.instance.openUrl(this, h5Url)
            }
            finishSuper()
        }
        renderPageContent(pageContent)
        return pageContent != null
    }

    private fun renderPageContent(pageContent: PageContent?) {
        TextStyleUtils.log("pageContent is :$pageContent")

        pageContent?.let {
            // The tracker gets the image parts and KeyInfo gets the page-level info before the
            // components render, because the component code reads keyInfo.
            impTracker.setImgPartInfo(ImgPartInfo(it.imgPre1, it.imgPre2, it.imgEnd1, it.imgEnd2))
            PageInfoHelper.INSTANCE.fillPageInfo(it, keyInfo)
            // An invalid or missing bgColor makes parseColor throw. runCatching keeps the previous
            // background.
            llContainer.runCatching { setBackgroundColor(Color.parseColor(it.bgColor)) }
            renderComponentList(it.componentList, true)
        }
    }

    /**
     * Each item, null ones included, is registered with impTracker. The first when builds the view
     * or dialog for the item, and the second decides how its exposure is tracked. Empty or null
     * lists do nothing. With needRerender true the method returns after rendering. With false it
     * goes on to setupViews, which wires listeners, loads data and starts the duration timer.
     */
    private fun renderComponentList(componentList: List<ComponentItem?>?, needRerender: Boolean) {
        componentList?.takeIf { it.isNotEmpty() }?.forEachIndexed { _, item ->
            impTracker.addComponentItem(item)
            if (item != null) {
                when (item.componentName) {
                    "F" -> {
                        item.url?.let { url ->
                            trackPageEvent("HTI_014", "wv_type", "wt1")
                            val view = ComponentFactory.INSTANCE.createWebWidget(
                                this,
                                keyInfo,
                                url,
                                2,
                                item.height,
                                item.propsData?.style
                            )
                            // HTI_014 is sent once before and once after the web widget is
                            // created, with "wt1" and "wt2", so the two events mark the start and
                            // end of its creation.
                            trackPageEvent("HTI_014", "wv_type", "wt2")
                            llContainer.addView(view)
                        }
                    }

                    "T" -> {
                        val textWidget =
                            ComponentFactory.INSTANCE.createTextWidget(this, item, keyInfo, 2, impTracker, actionHandler)
                        llContainer.addView(textWidget)
                    }

                    "C" -> {
                        // The layout may be null, and then nothing is added. The widget itself
                        // arrives through the callback and is kept in danMuWidget.
                        val view = ComponentFactory.INSTANCE.createDanMuLayout(this, actionHandler, impTracker, item, keyInfo) {
                            danMuWidget = it
                        }
                        view?.let { llContainer.addView(it) }
                    }

                    "D" -> {
                        ComponentFactory.INSTANCE.showDialog(
                            this, item, keyInfo, actionHandler, impTracker
                        )
                    }

                    "GD" -> {
                        impTracker.setGradeUid(item.uid ?: "")
                        ComponentFactory.INSTANCE.showGradeDialog(
                            this,
                            item,
                            keyInfo,
                            actionHandler,
                            impTracker
                        )
                        // The grade whose id, as a string, equals keyInfo.gradeId labels the small
                        // grade button on the pay view and is recorded on the tracker. With no
                        // match, both stay unchanged.
                        item.propsData?.desc?.let { desc ->
                            desc.gradeList.firstOrNull { it.id.toString() == keyInfo?.gradeId }?.let { grade ->
                                payView.setSmallGradeBtn(grade.value)
                                impTracker.setGradeStr(grade.value)
                            }
                        }
                    }

                    "G" -> {
                        val grade = keyInfo?.gradeId ?: ""
                        TextStyleUtils.log("gradeId = $grade")
                        val view = ComponentFactory.INSTANCE.createGradeWidget(
                            this@ImpNaActivity,
                            item,
                            grade,
                            actionHandler,
                            keyInfo, false, null
                        )
                        llContainer.addView(view)
                    }

                    "R" -> {
                        mRobotWidget?.run {
                            ViewUtils.show(this)
                            updateMargin(item)
                        }
                    }

                    "P" -> {
                        // A fix value of 1 pins the picture to the FloatPicWidget above the scroll
                        // content. Any other value, or a missing style, adds it inline through
                        // createPictureModule.
                        val fix = item.propsData?.style?.fix == 1
                        if (fix) {
                            mFlFloatPic?.run {
                                initDataAndView(
                                    actionHandler, impTracker, item, 1, impTitleBar
                                )
                                setSlideListener { isUp, diff ->
                                    TextStyleUtils.log("\u60ac\u6d6e\u56fe\u7247\u7ec4\u4ef6\uff1aisUp: $isUp, diff: $diff")
                                    // The widget's slide is mirrored on the scroll view: up
                                    // scrolls down by diff and down scrolls up by diff. Example:
                                    // diff 30.7 while up scrolls by 30 px, because toInt
                                    // truncates.
                                    scrollView.smoothScrollBy(0, if (isUp) diff.toInt() else -diff.toInt())
                                }
                            }
                        } else {
                            ComponentFactory.INSTANCE.createPictureModule(
                                this@ImpNaActivity,
                                actionHandler,
                                impTracker,
                                llContainer,
                                keyInfo,
                                item,
                                2,
                                componentAdded
                            )
                            componentAdded = true
                        }
                    }

                    "BB" -> {
                        // Copies the button type and image size into KeyInfo, so setupViews and
                        // the pay widgets see this bottom button's style. Missing values become 0.
                        item.propsData?.desc?.let { desc ->
                            keyInfo?.let { info ->
                                info.btnType = desc.btntype ?: 0
                                info.btnImageWidth = desc.btnImageWidth ?: 0F
                                info.btnImageHeight = desc.btnImageHeight ?: 0F
                            }
                        }
                        // A "BB" component swaps the pay view for the bottom button widget.
                        payView?.let { ViewUtils.hide(it) }
                        ViewUtils.show(bottomBtn)
                        bottomBtn.setPayStyle(item, actionHandler, keyInfo, impTracker)
                    }

                    "SA" -> {
                        val sellDiscountView = ComponentFactory.INSTANCE.createSellDiscountView(
                            this@ImpNaActivity, item, impTracker
                        )
                        llContainer.addView(sellDiscountView)
                    }

                    "PA" -> {
                        // Each PA setting is copied into KeyInfo with a default for null: 0 for
                        // numbers, "" for text, false for flags, and a fixed text for
                        // gradeDefaultText. If keyInfo is null, nothing is copied, yet the pay
                        // view below is still shown.
                        item.propsData?.desc?.let { desc ->
                            keyInfo?.let { info ->
                                info.isShowPay = true
                                // Sku and sale channel come from the first skuDataV1 entry. A null
                                // or empty list gives 0.
                                info.skuId = desc.skuDataV1?.firstOrNull()?.skuId ?: 0L
                                info.saleChannel = desc.skuDataV1?.firstOrNull()?.saleChannel ?: 0L
                                info.btnText = desc.btntext ?: ""
                                info.btnPriceText = desc.btnPriceText ?: ""
                                info.isShowGradeBtn = desc.isShowGradeBtn ?: false
                                info.gradeDefaultText = desc.gradeDefaultText ?: "\u9009\u5e74\u7ea7"
                                info.btnBgColor = desc.btnbgColor ?: ""
                                info.btnType = desc.btntype ?: 0
                                info.btnImageUrl = desc.btnImageUrl ?: ""
                                info.btnImageWidth = desc.btnImageWidth ?: 0F
                                info.btnImageHeight = desc.btnImageHeight ?: 0F
                                info.slideBottom = desc.slideBottom ?: 0
                                info.payChannelType = desc.payChannelType ?: 0
                                info.scPathType = desc.scPathType ?: 0
                                info.delayPathType = desc.delayPathType ?: 0
                                info.resultAd = desc.resultAd ?: false
                                info.isAnimation = desc.isAnimation ?: false
                            }
                        }
                        if (keyInfo?.isPayInner == true) {
                            // The inline pay view fills the width with 16 dp margins on the left
                            // and right. Picking a channel in it moves the selection in the main
                            // pay view, so the two stay in step.
                            payInnerView = ImpNaPayInnerView(this).apply {
                                val margin = DensityUtil.dp2px(this@ImpNaActivity, 16f)
                                ViewLayoutHelper.INSTANCE.applyLayout(
                                    this,
                                    2, -1, -2, null, null,
                                    margin, 0,
                                    margin, 0, false
                                )
                                visibility = View.VISIBLE
                                setPayChannel {
                                    payView?.setSelect(it)
                                }
                            }
                            llContainer.addView(payInnerView)
                        } else {
                            // When the page is not in inline-pay mode, an inline view left from an
                            // earlier render is hidden rather than removed.
                            payInnerView?.visibility = View.GONE
                        }
                        payView?.visibility = View.VISIBLE
                    }

                    else -> {}
                }
            }

            // "GD" and "D" are never tracked. "PA" is tracked only in inline-pay mode. "BB" and
            // "R" report HTI_017 right away because they are always on screen. Every other name,
            // and a null item as "", goes into widgetInfoList, which is handed to the scroll
            // listener in setupViews.
            when (item?.componentName) {
                "GD", "D" -> {}
                "PA" -> {
                    if (keyInfo?.isPayInner == true) {
                        widgetInfoList.add(
                            WidgetInfo(
                                componentName = item?.componentName ?: "", componentId = item?.uid ?: ""
                            )
                        )
                    }
                }

                "BB", "R" -> trackPageEvent(
                    "HTI_017", "componentName", item?.componentName ?: "", "componentId", item?.uid ?: ""
                )

                else -> {
                    widgetInfoList.add(
                        WidgetInfo(
                            componentName = item?.componentName ?: "", componentId = item?.uid ?: ""
                        )
                    )
                }
            }
        }
        // Both renderPageContent and the Success state pass true, so setupViews runs only when the
        // state handlers call renderComponentsFor with false.
        if (needRerender) {
            return
        }
        setupViews()
    }

    private fun setupViews() {
        impTitleBar?.setTitleBarClickListener(this)

        // The scroll view gets the screen height, the collected widget list and keyInfo. Its
        // callback reports HTI_017 for the WidgetInfo it passes back.
        scrollView.setupScrollListener(
            DensityUtils.getScreenSize(this).heightPixels.toFloat(), widgetInfoList, keyInfo
        ) {
            trackPageEvent(
                "HTI_017", "componentName", it.componentName, "componentId", it.componentId
            )
            TextStyleUtils.log("wInfo:$it")
        }

        payView?.let {
            // A channel picked in the pay view starts payment with isBackPay false. setPayStyle
            // runs only when keyInfo is non-null.
            it.setOnPayClick { payInfo ->
                onPayChannelClick(payInfo)
            }
            TextStyleUtils.log("mKeyInfo is : $keyInfo")
            keyInfo?.let { info ->
                it.setPayStyle(info, actionHandler, impTracker)
            }
            it.setSlideListener { isUp, diff ->
                TextStyleUtils.log("\u652f\u4ed8\u7ec4\u4ef6\uff1aisUp: $isUp, diff: $diff")
                scrollView.smoothScrollBy(0, if (isUp) diff.toInt() else -diff.toInt())
            }
        }
        bottomBtn?.setSlideListener { isUp, diff ->
            TextStyleUtils.log("\u5438\u5e95\u7ec4\u4ef6\uff1aisUp: $isUp, diff: $diff")
            scrollView.smoothScrollBy(0, if (isUp) diff.toInt() else -diff.toInt())
        }

        impTitleBar?.titleTextView?.text = keyInfo?.pageTitle

        // As for the list background, an invalid or null page color leaves the root background as
        // it was.
        rootContainer?.runCatching { setBackgroundColor(Color.parseColor(keyInfo?.bgColor)) }

        if (swapBackLayout != null) {
            // Swipe-back goes through finish with backType "bt3". exitByButton is then set so the
            // onBackPressed that may follow is skipped once.
            swapBackLayout.setOnSwapBackPressedListener {
                backType = "bt3"
                finish()
                exitByButton = true
            }
        }

        // loadPageData asks the view model to refresh, so the Success state re-renders components
        // through renderPageContent after the views are wired.
        loadPageData()
        if (!StatusBarHelper.isLightModeSupported(this)) {
            StatusBarHelper.setStatusBarColor(this, Color.parseColor("#88888888"))
        }
        trackPageEvent("HTI_009")
        TextStyleUtils.log("===> HTI_009\u57cb\u70b9\u4e0a\u62a5\u4e86")
        // The duration reported in onStop is measured from here, after the first page event
        // HTI_009.
        startTime = System.currentTimeMillis()
        keyInfo?.run {
            // The stay ad is requested only when nativeStayDialog is 1 and an ad position is
            // known. An empty adId or the "__DIALOGPSID__" value reports HTI_035 instead.
            if (nativeStayDialog == 1 && adId.isNotEmpty()) {
                requestAd(keyInfo)
            }
            if (adId.isEmpty() || adId == "__DIALOGPSID__") {
                trackPageEvent("HTI_035")
            }
            // The bottom padding keeps the last content clear of what is pinned below it. With the
            // pay view shown, inline pay with btnType other than 3 gives 50 dp and everything else
            // gives 100 dp. With the pay view hidden, isBtnBig gives 50 dp and otherwise 120 dp.
            // The robot widget is moved to match.
            if (payView?.visibility == View.VISIBLE) {
                if (isPayInner && btnType != 3) {
                    llContainer.setPadding(0, 0, 0, ViewUtils.dpToPx(this, 50F))
                    mRobotWidget?.updateRobotPos(true, impTitleBar)
                } else {
                    llContainer.setPadding(0, 0, 0, ViewUtils.dpToPx(this, 100F))
                    mRobotWidget?.updateRobotPos(false, impTitleBar)
                }
            } else {
                val bottomPadding = if (isBtnBig) 50F else 120F
                llContainer.setPadding(0, 0, 0, ViewUtils.dpToPx(this, bottomPadding))
                mRobotWidget?.updateRobotPos(false, impTitleBar)
            }
        }
    }

    private fun requestAd(keyInfo: KeyInfo?) {
        val actionId = keyInfo?.actId ?: ""
        val sessionId = keyInfo?.sessionId ?: ""
        val pvid = FlowPondUtil.instance.getPvid(keyInfo)
        val prePsid = FlowPondUtil.instance.getPsid(keyInfo)
        val businessType = keyInfo?.businessType.toString()

        // Missing common app data falls back to grade -1 and an empty user id. The rest of the
        // slot comes from keyInfo and FlowPondUtil, with "" for a null keyInfo.
        val adRequestSlot2 = AdRequestSlot2.Builder().setPosId(adId)
            .setOverrideGradeId(ImpNaRouter.instance.appInfo.impCommonData?.gradeId ?: -1)
            .setOverrideUserId(ImpNaRouter.instance.appInfo.impCommonData?.userId ?: "")
            .setOverrideActivityId(actionId).setOverrideSessionId(sessionId)
            .setOverrideBussinessType(businessType).setOverridePvid(pvid)
            .setPrePsid(prePsid).setDySdkVer("3.0.0")
            .build()
        viewModel.requestAd(adRequestSlot2)
    }

    /**
     * Any pending order-check poll is cancelled first, so checks for an earlier order stop once a
     * new payment begins. isBackPay is reported as "1" or "0".
     */
    private fun onPayChannelClick(info: Info.PayChannelListItem, isBackPay: Boolean = false) {
        trackPageEvent("HTI_010", "skuId", "${keyInfo?.skuId}", "isBackPay", if (isBackPay) "1" else "0")
        mainHandler.removeCallbacks(retryTask)
        PayStatistics.instance.sendPayEvent(PayStatistics.instance.payClickEvent, info.payChannel.toString(), "", "")
        startPayment(info)
    }

    /**
     * Shows the loading dialog and remembers the channel before the order is sent, because later
     * handlers read selectedPayChannel. The pay view is marked as paying even when keyInfo is null
     * and no order is submitted.
     */
    private fun startPayment(payInfo: Info.PayChannelListItem) {
        displayLoadingDialog()
        PayStatistics.instance.sendPayEvent(PayStatistics.instance.payOrderEvent, payInfo.payChannel.toString(), "", "")
        selectedPayChannel = payInfo
        keyInfo?.run {
            // Example: skuId 123 gives [{"skuId":123,"count":1}], a single item with count 1.
            val skuInfo = "[{\"skuId\":$skuId,\"count\":1}]"
            val bean = SubmitOrderExtraBean(payInfo.payChannel)
            viewModel.submitOrder(
                ImpNaRouter.instance,
                skuInfo,
                saleChannel.toString(),
                FlowPondUtil.instance.getEncodedFlowPondJson(keyInfo),
                keyInfo?.lastFrom ?: "",
                bean,
                payInfo.ruleId.toString()
            )
        }
        payView?.setPaying(true)
    }

    private fun trackPageEvent(event: String, vararg params: String) {
        FlowPondUtil.instance.sendStatistic(event, keyInfo, *params)
    }

    // Re-checks the order: every 1s for the first tries, then every 3s, and asks the user after 6 tries.
    private fun pollOrderStatus() {
        // Calls 1 and 2 post the check after 1000 ms. Calls 3 to 6 post it after 3000 ms. On call
        // 7 retryCount is 6, so it is reset and the check dialog opens instead of another post.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++
            if (retryCount < RETRY_THRESHOLD) {
                mainHandler.postDelayed(retryTask, RETRY_INTERVAL_SHORT)
            } else {
                mainHandler.postDelayed(retryTask, RETRY_INTERVAL_LONG)
            }
        } else {
            retryCount = 0
            showPayCheckDialog()
        }
    }

    override fun onTitleBarClick(view: View?, buttonType: Int) {
        // Only button type 81 is handled. It closes through finish with backType "bt1", and other
        // title-bar buttons are ignored.
        if (buttonType == 81) {
            backType = "bt1"
            finish()
            TextStyleUtils.log("onLeftButtonClicked")
        }
    }

    private fun queryOrderStatus(orderIds: String?) {
        // A null id string does nothing. Otherwise the view model checks the order, and its state
        // is handled outside this class.
        orderIds ?: return
        viewModel.checkOrder(orderIds)
    }

    private fun showCancelPayDialog(payType: Int) {
        // The countdown is the difference of the two tracker values. Example: 90 and 30 give 60
        // and the dialog opens, while 30 and 30 give 0 and nothing is shown. The dialog is also
        // skipped once the activity is finishing or destroyed.
        val lastCountDown = impTracker.getPageId() - impTracker.getSubjectId()
        val orderTxt = "${System.currentTimeMillis() / 1000},${impTracker.getPageId()},$lastCountDown"
        TextStyleUtils.log(orderTxt)
        if (isFinishing || isDestroyed || lastCountDown <= 0L) return
        val dialogUtil = DialogBuilder()
        val payDialogView = CancelPayDialogView(this)
        payDialogView.setDialogInfo(
            payType, impTracker.getUrl(), lastCountDown
        ) {
            // The dialog's own end callback dismisses it only while the activity is alive.
            // runCatching absorbs any error from the dismiss.
            if (!isFinishing && !isDestroyed) {
                runCatching { dialogUtil.dismissViewDialog() }
            }
        }
        // With a channel list from the tracker, the dialog offers those channels plus the pay
        // view's small pay info. Paying from it closes the dialog and restarts payment with
        // isBackPay true.
        impTracker.getPayChannelList()?.let {
            val txt = "\u4f59\u989d: " + impTracker.getSubTitle() + "\u5b66\u5e01"
            payDialogView.setPayChannelList(it, keyInfo, txt)
            payDialogView.setBottomPay(payView?.getSmallPayInfo()) { payInfo ->
                runCatching { dialogUtil.dismissViewDialog() }
                onPayChannelClick(payInfo, true)
            }
        }
        val maxHeight = DensityUtils.getScreenSize(this).heightPixels
        val dialog = dialogUtil.bottomSheetDialog(this, 0, maxHeight, maxHeight)
            .titlePadding(0, 0, 0, 0).contentPadding(0, 0, 0, 0).title(" ")
            .cancelable(true).canceledOnTouchOutside(true).showTitle(false)
            .background(ColorDrawable(Color.TRANSPARENT)).contentView(payDialogView)
            .closeListener { runCatching { dialogUtil.dismissViewDialog() } }
            .show()
        // The dialog view's timer is stopped on both dismiss and cancel, so it does not keep
        // running after the sheet is gone.
        dialog.setOnDismissListener { payDialogView.stopTimer() }
        dialog.setOnCancelListener { payDialogView.stopTimer() }
        // payType 1 comes from a user cancel in handlePayResult and reports HTI_036. payType 2
        // comes from the not-installed case and reports HTI_037.
        when (payType) {
            1 -> trackPageEvent("HTI_036")
            2 -> trackPageEvent("HTI_037")
        }
    }

    private fun showPayCheckDialog() {
        // The dialog cannot be cancelled by back or an outside tap. Only the right button does
        // something: it checks the order once more. The left button just closes the dialog.
        DialogBuilder().messageDialog(this)
            .title("\u6b63\u5728\u68c0\u67e5\u652f\u4ed8\u7ed3\u679c")
            .leftButton("\u672a\u652f\u4ed8")
            .rightButton("\u5df2\u5b8c\u6210\u4ed8\u6b3e")
            .message("\u5982\u679c\u5df2\u5b8c\u6210\u4ed8\u6b3e\uff0c\u8bf7\u70b9\u51fb\u201c\u5df2\u5b8c\u6210\u4ed8\u6b3e\u201d")
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .clickListener(object : BaseDialogHelper.ButtonClickCallback {
                override fun OnRightButtonClick() {
                    queryOrders()
                }

                override fun OnLeftButtonClick() {}
            })
            .modifier(object : ViewModifier() {})
            .show()
    }

    private fun queryOrders() {
        // Uses the order last stored through setSubmitOrder. Without an order or ids, nothing is
        // checked.
        val orderIds = submitOrder?.orderIds
        orderIds?.let { queryOrderStatus(it) }
    }

    /**
     * Runs the retry and dismiss runnables on the main thread. Both are removed in onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * submitOrder is read when the task runs, not when it is posted, so each poll checks the
     * latest stored order.
     */
    private val retryTask = Runnable {
        queryOrderStatus(submitOrder?.orderIds)
    }

    /**
     * Holds the components whose exposure is tracked on scroll. It is only appended to, so later
     * renders add more entries.
     */
    private val widgetInfoList = mutableListOf<WidgetInfo>()
    /**
     * Set to "bt1", "bt2" or "bt3" by the title bar, back key and swipe-back. It is sent with
     * HTI_013 when the page really finishes.
     */
    private var backType: String = "bt1"

    internal var adId: String = ""

    private fun observeUiState() {
        // Each status of the page state goes to its own handler (FlowLifecycleCollector).
        viewModel.state.flowOnLifecycle(lifecycleScope, lifecycle) { scope, lastValues ->
            FlowLifecycleCollector(this@ImpNaActivity).invoke(viewModel.state, scope, lastValues)
        }
        // A Success state re-renders only the components, because renderPageContent passes
        // needRerender true, so listeners and page events are not set up again. An Error state
        // shows its message as a toast.
        viewModel.uiState.collectIn(lifecycleScope, lifecycle) { state ->
            when (state) {
                is ImpUiState.Loading -> {
                    TextStyleUtils.log("ImpUiState.Loading")
                }

                is ImpUiState.Success -> {
                    renderPageContent(state.data.magicDivideData.widgetData)
                }

                is ImpUiState.Error -> {
                    DialogBuilder.showToast(state.error.message)
                    TextStyleUtils.log("error ${state.error.message}")
                }

                else -> {}
            }
        }
    }

    private fun loadPageData() {
        viewModel.refreshData()
    }

    /**
     * Registers and invokes the page's click actions by uid. handlePageAction and the components
     * all share this one instance.
     */
    internal val actionHandler = ModuleActionManager()
    internal val impTracker = ModuleManager()
    private val adModule = AdDialogPresenter()
    /**
     * Reused by every "exportNaToWx" action. Its hasLoad flag lets the export request run at most
     * once for the life of the activity.
     */
    private val extraBean = SubmitOrderExtraBean()
    /**
     * False while the last finish call was held back by the ad dialog. The screenshot callback
     * checks it.
     */
    private var allowFinish = true

    private fun openOrderPage(submitOrder: Submitorder?) {
        PayStatistics.instance.sendPayEvent(
            PayStatistics.instance.payInvokedEvent,
            selectedPayChannel?.payChannel.toString(),
            "emptyUrl_${payUrl.isEmpty()}", ""
        )
        // Without a pay page URL, the paying state is cleared and nothing opens. The loading
        // dialog is not touched here.
        if (payUrl.isEmpty()) {
            payView?.setPaying(false)
            return
        }
        val paramSymbol = if (payUrl.contains("?")) "&" else "?"
        // Appends with "&" if payUrl already has a query, otherwise with "?". cutTime is
        // expireTime minus currentTime, for example 1800 - 1200 = 600, or 0 for missing values.
        // Null fields appear as the text "null".
        val orderPageUrl = payUrl + paramSymbol + "price=" + submitOrder?.price +
                "&orderIds=" + submitOrder?.orderIds +
                "&cutTime=" + ((submitOrder?.expireTime ?: 0L) - (submitOrder?.currentTime ?: 0L)) +
                "&flowPond=" + FlowPondUtil.instance.getEncodedFlowPondJson(keyInfo) +
                "&lastfrom=" + keyInfo?.lastFrom +
                "&actId=" + keyInfo?.actId +
                "&pageId=" + keyInfo?.pageId +
                "&encodeUid=" + submitOrder?.encodeUid
        // Started for result with code 1003, so onActivityResult checks the order again when the
        // page returns.
        startActivityForResult(ImpNaRouter.instance.getOpenUrlIntent(this, orderPageUrl), 1003)
    }

    private fun openPayUrl(submitOrder: Submitorder?, payChannel: Long) {
        PayStatistics.instance.sendPayEvent(PayStatistics.instance.payInvokedEvent, payChannel.toString(), "emptyUrl_${extraUrl.isEmpty()}", "")

        // Without an order, only the statistic is sent. Otherwise the view model requests pay data
        // for the order's payInfo on the given channel.
        submitOrder?.let {
            payView?.setPaying(true)
            viewModel.requestPay(it.payInfo, payChannel)
        }
    }

    /**
     * A null payInfo does nothing. The loading dialog is set to close after 5 s in case no SDK
     * result arrives. handlePayResult closes it sooner and removes that task.
     */
    private fun launchPaySdk(payInfo: String?, channelId: Int) {
        payInfo ?: return

        PayStatistics.instance.sendPayEvent(PayStatistics.instance.payInvokedEvent, channelId.toString(), "", "")
        mainHandler.postDelayed(dismissLoadingTask, 5000L)
        PayManager.getInstance().pay(this, payInfo, channelId, PayScene.PAY_DEFAULT.pos) { status, _, result ->
            handlePayResult(channelId, status, result)
        }
    }

    /**
     * Every branch clears the loading dialog, its timed dismiss and the paying state. Success
     * checks the order. Cancel opens the cancel dialog with type 1. A missing pay client opens it
     * with type 2 only for payType 2 and otherwise shows a toast. Any other status shows a toast
     * and sends the result text with the failure event.
     */
    private fun handlePayResult(payType: Int, status: Int, result: String) {
        hideLoadingDialog()
        mainHandler.removeCallbacks(dismissLoadingTask)
        when {
            status == PayResultStatus.PAY_SUCCESS.pos -> {
                payView?.setPaying(false)
                queryOrders()
                PayStatistics.instance.sendPayEvent(PayStatistics.instance.paySuccessEvent, payType.toString(), "", "")
            }

            status == PayResultStatus.PAY_FAIL.pos -> {
                payView?.setPaying(false)
                DialogBuilder.showToast("\u652f\u4ed8\u5931\u8d25")
                TextStyleUtils.log("PayResultStatus.PAY_FAIL.pos")
                PayStatistics.instance.sendPayEvent(PayStatistics.instance.payFailureEvent, payType.toString(), "", "")
            }

            status == PayResultStatus.PAY_CANCEL.pos -> {
                payView?.setPaying(false)
                showCancelPayDialog(1)
                trackPageEvent("HTI_026")
                PayStatistics.instance.sendPayEvent(PayStatistics.instance.payCancelledEvent, payType.toString(), "", "")
            }

            else -> {
                payView?.setPaying(false)
                if (PayResultStatus.PAY_FAIL_CLIENT_NO_INSTALL.pos == status) {
                    if (payType == 2) {
                        showCancelPayDialog(2)
                    } else {
                        DialogBuilder.showToast("\u652f\u4ed8\u5931\u8d25")
                    }
                    trackPageEvent("HTI_025")
                } else {
                    DialogBuilder.showToast("\u652f\u4ed8\u5931\u8d25")
                }
                PayStatistics.instance.sendPayEvent(PayStatistics.instance.payFailureEvent, payType.toString(), result, "")
                TextStyleUtils.log("PayResultStatus else\u5931\u8d25")
            }
        }
    }

    internal fun handlePageAction(pageActionItem: NativeData.PageActionItem) {
        // Each page action registers a click handler under its uid and grade with the shared
        // actionHandler. Most handlers report HTI_018 with the component and click type.
        // "jumpNaPage" is registered with its pageId and an empty body, and unknown types register
        // nothing.
        when (pageActionItem.actionType) {
            "freeNa" -> actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                submitPageActionOrder(pageActionItem, false)
                FlowPondUtil.instance.sendStatistic(
                    "HTI_018", keyInfo,
                    "componentId", pageActionItem.uid,
                    "componentName", impTracker.getComponentName(pageActionItem.uid),
                    "clickIncident", pageActionItem.actionType,
                    "skuId", pageActionItem.skuId.toString(),
                    "loginType", FlowPondUtil.instance.platformType
                )
            }

            "naExit" -> actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                // Closes through finishSuper, so neither the ad dialog nor the back-press action
                // can stop this exit.
                finishSuper()
                FlowPondUtil.instance.sendStatistic(
                    "HTI_018", keyInfo,
                    "componentId", pageActionItem.uid,
                    "componentName", impTracker.getComponentName(pageActionItem.uid),
                    "clickIncident", pageActionItem.actionType
                )
            }

            "exportNaToWx" -> {
                // When addWxType is 3, the export request is sent once, as soon as the action is
                // handled, and only if keyInfo is present. hasLoad stays false without keyInfo, so
                // a later action can still try. The click handler itself only reports the event.
                if (pageActionItem.addWxType == 3L && !extraBean.hasLoad) {
                    keyInfo?.let { info ->
                        extraBean.hasLoad = true
                        extraBean.pageActionItem = pageActionItem
                        extraBean.actionType = "exportNaToWx"
                        viewModel.exportToWx(
                            extraBean,
                            pageActionItem.wxTaskId,
                            pageActionItem.wxChannelId,
                            ImpNaRouter.instance.appInfo.appId.toString(),
                            FlowPondUtil.instance.getPvid(info),
                            info.gradeId,
                            FlowPondUtil.instance.getEncodedFlowPondJson(info),
                            info.actId,
                            pageActionItem.defaultAppletTypeId
                        )
                    }
                }
                actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                    FlowPondUtil.instance.sendStatistic(
                        "HTI_018", keyInfo,
                        "componentId", pageActionItem.uid,
                        "componentName", impTracker.getComponentName(pageActionItem.uid),
                        "clickIncident", pageActionItem.actionType
                    )
                }
            }

            "jumpNaPage" -> actionHandler.registerAction(
                pageActionItem.uid, pageActionItem.gradeId, pageActionItem.pageId
            ) {
            }

            "dialogNa" -> {
                actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                    // The click runs another registered action, the one under dialogUid, and
                    // passes the dialog type as its extra parameter. It is not counted as a back
                    // press.
                    actionHandler.invokeAction(
                        pageActionItem.dialogUid, false,
                        ExtraActionParam(pageActionItem.dialogType.toLong(), "")
                    )
                    FlowPondUtil.instance.sendStatistic(
                        "HTI_018", keyInfo,
                        "componentId", pageActionItem.uid,
                        "componentName", impTracker.getComponentName(pageActionItem.uid),
                        "clickIncident", pageActionItem.actionType,
                        "dialogType", pageActionItem.dialogType.toString()
                    )
                }
            }

            "relatedNaPay" -> {
                actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                    payView.startPayAction()
                    FlowPondUtil.instance.sendStatistic(
                        "HTI_018", keyInfo,
                        "componentId", pageActionItem.uid,
                        "componentName", impTracker.getComponentName(pageActionItem.uid),
                        "clickIncident", pageActionItem.actionType
                    )
                }
            }

            "freeAndWechatNa" -> {
                actionHandler.registerAction(pageActionItem.uid, pageActionItem.gradeId, 0L) {
                    // The order is submitted only after LoginGuard reports a login. HTI_018 is
                    // sent right away, whether or not the login succeeds.
                    LoginGuard.INSTANCE.requireLogin(this) {
                        submitPageActionOrder(pageActionItem, true)
                    }
                    FlowPondUtil.instance.sendStatistic(
                        "HTI_018", keyInfo,
                        "componentId", pageActionItem.uid,
                        "componentName", impTracker.getComponentName(pageActionItem.uid),
                        "clickIncident", pageActionItem.actionType,
                        "skuId", pageActionItem.skuId.toString(),
                        "loginType", FlowPondUtil.instance.platformType
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Does nothing when keyInfo is null. The order uses the action's own sku and sale channel with
     * order type 1. The rule id comes from the last selected pay channel and becomes the text
     * "null" if none was chosen.
     */
    internal fun submitPageActionOrder(pageActionItem: NativeData.PageActionItem, zkTsJw: Boolean) {
        if (keyInfo != null) {
            displayLoadingDialog()
            val skuInfo = "[{\"skuId\":${pageActionItem.skuId},\"count\":1}]"
            val bean = SubmitOrderExtraBean(orderType = 1)
            bean.scPathType = pageActionItem.scPathType.toString()
            bean.delayPathType = pageActionItem.delayPathType.toString()
            bean.toastTime = pageActionItem.toastTime
            bean.pageActionItem = pageActionItem
            bean.zkTsJw = zkTsJw
            viewModel.submitOrder(
                ImpNaRouter.instance,
                skuInfo,
                pageActionItem.saleChannel.toString(),
                FlowPondUtil.instance.getEncodedFlowPondJson(keyInfo),
                keyInfo?.lastFrom ?: "",
                bean,
                selectedPayChannel?.ruleId.toString()
            )
        }
    }

    /**
     * Only "jumpNaPage" items are prefetched, all in one view-model call with their page ids
     * joined by PageInfoHelper. With no such items, no request is made.
     */
    internal fun prefetchNaPages(pageActionItems: List<NativeData.PageActionItem>) {
        val jumpPageItems =
            pageActionItems.filter { it.actionType == "jumpNaPage" }
        if (jumpPageItems.isNotEmpty()) {
            viewModel.prefetchPages(
                keyInfo?.extdata ?: "", FlowPondUtil.instance.getEncodedFlowPondJson(keyInfo), PageInfoHelper.INSTANCE.joinPageIds(jumpPageItems)
            )
        }
    }

    internal fun requestWxExt(courseId: Long) {
        // Sets courseId inside the flowPond JSON. If the replace returns null, the previous JSON
        // is kept. The result is UTF-8 URL-encoded before it is posted, and the success and error
        // listeners ignore the reply.
        val flowPondJson = FlowPondUtil.instance.replaceFlowPondParam(keyInfo?.flowPondJsonString, "courseId", courseId.toString())
        keyInfo?.let {
            it.flowPondJsonString = flowPondJson ?: it.flowPondJsonString
        }
        val input = WxExt.Input.buildInput(URLEncoder.encode(keyInfo?.flowPondJsonString, "utf-8"))
        Net.post(this, input, object : Net.SuccessListener<WxExt>() {
            override fun onResponse(response: WxExt?) {}
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(e: NetError?) {}
        })
    }

    /**
     * Posted with a 5 s delay by launchPaySdk, so the loading dialog does not stay up if the pay
     * SDK never answers.
     */
    private val dismissLoadingTask = Runnable { loadingDialog?.dismiss() }

    private fun displayLoadingDialog() {
        // The dialog is created once and reused, so repeated calls show the same instance.
        if (loadingDialog == null) {
            loadingDialog = ViewUtils.createTransparentDialog(this)
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showPayResult() {
        // Needs a payResultUrl on the stored order. Without one, nothing happens.
        var nativePayResultUrl = submitOrder?.payResultUrl ?: return
        val nativePayParamSymbol = if (nativePayResultUrl.contains("?")) "&" else "?"
        // Appends with "&" or "?" as in openOrderPage. isZero is "1" only when the order's
        // payStatus is 1. The page then closes through finishSuper, so the ad dialog cannot hold
        // it open.
        nativePayResultUrl += nativePayParamSymbol + "orderIds=" + submitOrder?.orderIds +
                "&flowPond=" + FlowPondUtil.instance.getEncodedFlowPondJson(keyInfo) + "&lastfrom=" + keyInfo?.lastFrom +
                "&payChannel=" + selectedPayChannel?.payChannel +
                "&resultAd=" + keyInfo?.resultAd + "&resultUrlType=3" +
                "&scPathType=" + keyInfo?.scPathType + "&delayPathType=" + keyInfo?.delayPathType +
                "&isZero=" + (if (submitOrder?.payStatus == 1L) "1" else "0") + "&skulds=" + keyInfo?.skuId + "&uid=" +
                ImpNaRouter.instance.getUid()
        TextStyleUtils.log("\u652f\u4ed8\u6210\u529furl\uff1a$nativePayResultUrl")
        ImpNaRouter.instance.openUrl(
            this, nativePayResultUrl
        )
        finishSuper()
    }

    override fun start(activity: Activity, iLoginCallback: CompleteCallback) {
        // Only login state 1 reloads the page data and completes the callback. Any other state
        // leaves the callback unanswered.
        ImpNaRouter.instance.login(this, object : LoginStateCallback {
            override fun onLoginState(state: Int) {
                if (state == 1) {
                    loadPageData()
                    iLoginCallback.onComplete()
                }
            }
        })
    }

    /**
     * These give the components and handlers in this package access to private state and flows
     * without exposing the fields themselves. triggerRetry starts the polling sequence of
     * pollOrderStatus.
     */
    fun getKeyInfo() = keyInfo
    fun getSelectedPayChannel() = selectedPayChannel
    internal fun getPayViewFor(): ImpNaPayViewXiFu = payView
    internal fun getRobotWidgetFor(): RobotWidget? = mRobotWidget
    internal fun dialogUtil() = getDialogUtil()
    internal fun showLoadingStatic() = displayLoadingDialog()
    internal fun triggerRetry() = pollOrderStatus()
    internal fun trackEvent(event: String, vararg params: String) = trackPageEvent(event, *params)
    internal fun checkWxExtGetIt(courseId: Long) = requestWxExt(courseId)
    internal fun startPayFlow(item: Info.PayChannelListItem) = startPayment(item)

    /**
     * Calls Activity.finish directly and skips the overridden finish, so there is no ad-dialog
     * check, no back-press action and no HTI_013 event.
     */
    private fun finishSuper() {
        super.finish()
    }
}
