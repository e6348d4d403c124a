/*
 * Builds an ad-exchange request from a slot, sends it through the view model's repository and
 * turns the outcome into the view model's ad state. When the builder returns no input, the state
 * becomes EmptySlot and no request is made. Otherwise the response listener picks one of
 * NoResponse, EmptyList, NoAdFilled or HasAd, and the error listener stores the NetError in an
 * Error state.
 */
package com.dradenor.imp.viewmodel

import android.text.TextUtils
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.utils.PreferenceUtils
import com.dradenor.imp.IMPFilterPreference
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.models.AdxAdExchange2
import com.dradenor.imp.module.adx.AdxInputBuilder
import com.dradenor.imp.util.stats.AdStatsReporter

internal suspend fun ImpViewModel.requestAdx(adRequestSlot2: AdRequestSlot2) {
    val input = AdxInputBuilder.buildInput(adRequestSlot2)
    if (input == null) {
        setState { copy(adState = AdState.EmptySlot) }
        return
    }

    val repository = requestRepository
    repository.request(input, object : NetRequest.ResponseListener<AdxAdExchange2>() {
        override fun onResponse(t: AdxAdExchange2?) {
            val adxAdExchange = t
            if (adxAdExchange != null) {
                val list = adxAdExchange.list

                // The version is stored before the list is checked, so an empty list still updates
                // it.
                PreferenceUtils.put(IMPFilterPreference.FILTER_ADX_VERSION, adxAdExchange.sdkbl.version)

                if (list.isEmpty()) {
                    setState { copy(adState = AdState.EmptyList(adxAdExchange)) }
                    return
                }
                // The check is true when no entry has ishavead equal to "1". For example, flags
                // "0","0" give NoAdFilled, while "0","1" give HasAd.
                val isNoAd = list.none {
                    TextUtils.equals("1", it.ishavead)
                }

                if (isNoAd) {
                    setState { copy(adState = AdState.NoAdFilled(adxAdExchange)) }
                } else {
                    setState { copy(adState = AdState.HasAd(adxAdExchange)) }
                    if (list.isNotEmpty()) {
                        // Only the first entry is reported, even when a later entry is the one
                        // flagged "1".
                        AdStatsReporter.report(adxAdExchange.list[0])
                    }
                }
            } else {
                setState { copy(adState = AdState.NoResponse) }
            }
        }
    }, object : NetRequest.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            setState { copy(adState = AdState.Error(error)) }
        }
    })
}
