package com.dradenor.imp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenor.base.data.source.DataSource
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.models.Info
import com.dradenor.imp.models.Payresult
import com.dradenor.imp.models.SubmitOrderExtraBean
import com.dradenor.imp.router.AppInfo
import com.dradenor.imp.router.ImpNaRouter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.dradenor.imp.viewmodel.checkOrder as requestOrderCheck
import com.dradenor.imp.viewmodel.loadPage as requestPages
import com.dradenor.imp.viewmodel.submitOrder as requestWxLink

/**
 * State of a native course page (ImpUiState): the page's data, its pay channels, the order being
 * placed and paid, its check, and the last-page ad. Every request reports through the state.
 */
class ImpViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(ImpUiState())

    /** Sends the requests; one source under each name the requests use. */
    @get:JvmName("repositorySource")
    val repository: DataSource = DataSource()
    val requestRepository: DataSource get() = repository
    val inputRepository: DataSource get() = repository
    fun getRepository(): DataSource = repository

    val state: StateFlow<ImpUiState> get() = mutableState

    /** How the page's load goes (ImpUiState.Loading, then ImpUiState.Error when it fails), as it happens. */
    private val pageLoad = MutableSharedFlow<IUiState>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val uiState: Flow<IUiState> get() = pageLoad

    internal fun setPageLoad(state: IUiState) {
        pageLoad.tryEmit(state)
    }

    private var pageId: Long = 0
    private var pageVersion: String = ""
    private var skuId: Long = 0
    private var saleChannel: Long = 0
    private var extData: String = ""
    private var flowPond: String = ""
    private var gradeId: String = ""
    private var provId: String = ""

    /** Set once loadPage has given the page's product: until then there is no data to load. */
    private var productKnown = false

    fun setState(reducer: ImpUiState.() -> ImpUiState) {
        synchronized(this) {
            mutableState.value = mutableState.value.reducer()
        }
    }

    /** Loads the last part of the page. */
    fun loadPage(pageId: Long, pageVersion: String?) {
        this.pageId = pageId
        this.pageVersion = pageVersion ?: ""
        setPageLoad(ImpUiState.Loading)
        viewModelScope.launch { loadLastPage(pageVersion, pageId) }
    }

    /** Loads the page's live data (texts, prices, actions) for the product and user. */
    fun loadPage(
        pageId: Long, skuId: Long, saleChannel: Long, extData: String, flowPond: String, gradeId: String,
        provId: String, pageVersion: String,
    ) {
        this.pageId = pageId
        this.skuId = skuId
        this.saleChannel = saleChannel
        this.extData = extData
        this.flowPond = flowPond
        this.gradeId = gradeId
        this.provId = provId
        this.pageVersion = pageVersion
        productKnown = true
        refreshData()
    }

    /**
     * Loads the page data again, and the pay channels for its product. Before loadPage has given
     * the product (the page's first render asks first) there is nothing to load: loadPage loads it.
     */
    fun refreshData() {
        if (!productKnown) {
            return
        }
        viewModelScope.launch {
            loadNativeData(pageVersion, pageId, skuId, saleChannel, extData, flowPond, gradeId, provId)
            repository.request(
                Info.Input.buildInput(skuId.toString(), saleChannel.toString(), flowPond),
                InfoSuccessCallback(this@ImpViewModel),
                InfoErrorCallback(this@ImpViewModel),
            )
        }
    }

    fun requestAd(adRequestSlot2: AdRequestSlot2) {
        viewModelScope.launch { requestAdx(adRequestSlot2) }
    }

    /** Places an order for the products; ruleId "null" means no discount rule. */
    fun submitOrder(
        router: Any?, skuList: String, saleChannel: String, flowPondJson: String, lastFrom: String,
        bean: SubmitOrderExtraBean, ruleId: String,
    ) {
        val appInfo = runCatching { ImpNaRouter.instance.appInfo }.getOrNull() ?: AppInfo()
        viewModelScope.launch { submitOrderJob(ruleId, skuList, saleChannel, flowPondJson, lastFrom, appInfo, bean) }
    }

    /** Asks whether the orders are paid; the answer is the check-order status. */
    fun checkOrder(orderIds: String) {
        viewModelScope.launch { requestOrderCheck(orderIds) }
    }

    /** Pays an order with coins. */
    fun requestPay(payInfo: String, payChannel: Long) {
        viewModelScope.launch { PayOrderCoroutine(payInfo, this@ImpViewModel, payChannel).invoke(this) }
    }

    /** Confirms a free or paid order and learns where the user goes next. */
    fun confirmOrder(
        orderIds: String, payStatus: String, skuIds: String, scPathType: String, delayPathType: String,
        flowPondJson: String, platform: Any?, actId: String, extData: String, bean: SubmitOrderExtraBean,
    ) {
        viewModelScope.launch {
            repository.request(
                Payresult.Input.buildInput(
                    orderIds, payStatus, skuIds, scPathType, delayPathType, flowPondJson, platform.toString(), actId, extData,
                ),
                PayResultCallback(this@ImpViewModel, bean),
                PayErrorCallback(this@ImpViewModel),
            )
        }
    }

    /** Asks for the WeChat link of an "export to WeChat" page action. */
    fun exportToWx(
        bean: SubmitOrderExtraBean, taskId: String, channelId: String, appId: String, pageSource: String,
        gradeId: String, sourceFlow: String, actId: String, appletTypeId: String,
    ) {
        viewModelScope.launch {
            requestWxLink(
                taskId, channelId, uid(), pageSource, gradeId,
                bean.pageActionItem.skuId.toString(), actId, appletTypeId, this@ImpViewModel, bean,
            )
        }
    }

    private fun uid(): String = runCatching { ImpNaRouter.instance.uid.toString() }.getOrDefault("0")

    /** Fetches the native pages the page actions jump to. */
    fun prefetchPages(extData: String, flowPond: String, pageIds: String) {
        viewModelScope.launch { requestPages(extData, flowPond, pageIds, this@ImpViewModel) }
    }
}
