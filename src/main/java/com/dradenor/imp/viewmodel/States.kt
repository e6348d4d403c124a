package com.dradenor.imp.viewmodel

import com.baidu.homework.common.net.NetError
import com.dradenor.imp.models.Addlpcurl
import com.dradenor.imp.models.AdxAdExchange2
import com.dradenor.imp.models.Checkorder
import com.dradenor.imp.models.SubmitOrderExtraBean

/** The last-page ad of a native page. */
sealed class AdxAdExchangeStatus {
    object Idle : AdxAdExchangeStatus()
    object Loading : AdxAdExchangeStatus()
    open class Success(val data: AdxAdExchange2) : AdxAdExchangeStatus()
    open class Error(val err: NetError?) : AdxAdExchangeStatus()
    /** No ad to show. */
    open class Empty : AdxAdExchangeStatus()
    object Cancelled : AdxAdExchangeStatus()
    object Timeout : AdxAdExchangeStatus()
}

/** How an ad request ended; each outcome is also the ad status it leads to. */
sealed interface AdState {
    /** The slot could not be turned into a request. */
    object EmptySlot : AdxAdExchangeStatus.Empty(), AdState
    object NoResponse : AdxAdExchangeStatus.Empty(), AdState
    class EmptyList(val data: AdxAdExchange2) : AdxAdExchangeStatus.Empty(), AdState
    /** Ads came back, none of them filled (ishavead "1"). */
    class NoAdFilled(val data: AdxAdExchange2) : AdxAdExchangeStatus.Empty(), AdState
    class HasAd(data: AdxAdExchange2) : AdxAdExchangeStatus.Success(data), AdState
    class Error(err: NetError?) : AdxAdExchangeStatus.Error(err), AdState
}

/** The order check after paying. */
sealed class PayState {
    object Idle : PayState()
    open class Success(val data: Checkorder?) : PayState()
    open class Failure(val err: NetError?) : PayState()
    class CheckorderSuccess(data: Checkorder?) : Success(data)
    class CheckorderError(err: NetError?) : Failure(err)
}

/** The WeChat contact link of a free order. */
abstract class ImpNaState {
    object Idle : ImpNaState()
    object Loading : ImpNaState()
    open class Ready(val data: Addlpcurl?, val submitOrderExtraBean: SubmitOrderExtraBean) : ImpNaState()
    open class Failed(val err: NetError?) : ImpNaState()
    class AddlpcurlSuccess(data: Addlpcurl?, bean: SubmitOrderExtraBean) : Ready(data, bean)
    class AddlpcurlError(err: NetError?) : Failed(err)
}
