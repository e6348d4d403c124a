/*
 * Asks the ad exchange for ads for one slot and turns the outcome into one AdStatus value in the
 * UI state. requestAd builds the request input from the slot and passes it to the repository with
 * a response listener and an error listener. Each path through those listeners ends in exactly one
 * setState call. That call copies the state with a new status, so observers see the latest
 * outcome.
 */
package com.dradenor.imp.halfdialog

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.utils.PreferenceUtils
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.imp.IMPFilterPreference
import com.dradenor.imp.models.AdRequestSlot2
import com.dradenor.imp.models.AdxAdExchange2
import com.dradenor.imp.module.adx.AdxInputBuilder
import com.dradenor.imp.util.AdStatsReporter
import com.dradenor.imp.viewmodel.InputRepository
import kotlinx.coroutines.launch

class HalfDialogVieModel(private val mRepo: InputRepository = InputRepository()) : BaseViewModel<HalfDialogVieModel.HalfDialogUiState, Any, Any>() {

    val stateLiveData = MutableLiveData<AdRequestParams>()

    override fun createInitialState(): HalfDialogUiState {
        return HalfDialogUiState()
    }

    data class HalfDialogUiState(

        val adxAdExchangeStatus: AdStatus = AdStatus.Idle,

        ) : IUiState

    /**
     * One case per outcome of requestAd; Idle is only the value from createInitialState before any
     * request finishes.
     */
    sealed class AdStatus {
        object Idle : AdStatus()
        object NoInput : AdStatus()
        data class  SUC(val adx: AdxAdExchange2) : AdStatus()
        object NoResponse : AdStatus()
        data class  ResponseERR(val err: NetError?) : AdStatus()
        data class NoAdData(val adExchange2: AdxAdExchange2) : AdStatus()
        data class NoValidData(val adExchange2: AdxAdExchange2) : AdStatus()
    }

    fun requestAd(adRequestSlot2: AdRequestSlot2) {
        viewModelScope.launch {
            // A null input ends the coroutine here, so no network request is made and the status
            // becomes NoInput.
            val input = AdxInputBuilder.buildInput(adRequestSlot2)
            if (input == null) {
                setState {
                    copy(adxAdExchangeStatus = AdStatus.NoInput)
                }
                return@launch
            }

            mRepo.request(input, object : NetRequest.ResponseListener<AdxAdExchange2?>() {
                override fun onResponse(response: AdxAdExchange2?) {
                    // A null response skips this block and falls to the run branch below, giving
                    // NoResponse.
                    response?.let { adExchange2 ->
                        val validList = adExchange2.list
                        //存储filter版本
                        PreferenceUtils.put(IMPFilterPreference.FILTER_ADX_VERSION, adExchange2.sdkbl.version)
                        // The filter version is stored before this check, so it is saved even when
                        // the list is empty.
                        if (validList.isEmpty()) {
                            setState {
                                copy(adxAdExchangeStatus = AdStatus.NoAdData(adExchange2))
                            }
                        } else {
                            // 是否是合法数据
                            var isInvalid = true
                            // The loop does not stop early: one entry with ishavead equal to "1"
                            // is enough to mark the data valid. For example, values "0" and "1"
                            // give SUC, while "0" and "0" give NoValidData.
                            for (adResponseData in validList) {
                                if (TextUtils.equals("1", adResponseData.ishavead)) {
                                    isInvalid = false
                                }
                            }
                            if (isInvalid) {
                                setState {
                                    copy(adxAdExchangeStatus = AdStatus.NoValidData(adExchange2))
                                }
                            } else {
                                setState {
                                    copy(adxAdExchangeStatus = AdStatus.SUC(adExchange2))
                                }
                                // 如果ADX返回多个,默认上报第一个
                                if (validList.isNotEmpty()) {
                                    // Index 0 is reported whichever entry carried ishavead "1", so
                                    // the reported entry may differ from the one that made the
                                    // data valid.
                                    AdStatsReporter.report(adExchange2.list[0])
                                }
                            }
                        }
                    } ?: run {
                        setState {
                            copy(adxAdExchangeStatus = AdStatus.NoResponse)
                        }
                    }
                }
            }, object : NetRequest.ErrorListener() {
                // The error, which may be null, is kept unchanged inside ResponseERR.
                override fun onErrorResponse(e: NetError?) {
                    setState {
                        copy(adxAdExchangeStatus = AdStatus.ResponseERR(e))
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Returns null for a null activity; otherwise the instance scoped to that activity, so
         * repeated calls from the same activity share one instance and its state.
         */
        fun getViewModel(activity: FragmentActivity?): HalfDialogVieModel? {
            return if (activity == null) {
                null
            } else ViewModelProviders.of(activity).get(HalfDialogVieModel::class.java)
        }
    }


}
