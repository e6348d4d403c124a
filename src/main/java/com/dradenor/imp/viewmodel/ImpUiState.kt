package com.dradenor.imp.viewmodel

import com.dradenor.base.ui.mvi.IUiState

/**
 * Every status defaults to Idle, so ImpUiState() means nothing has been requested yet; copy()
 * changes one status and keeps all the others as they were.
 */
data class ImpUiState(val lastPcContent: LastPageResult = LastPageResult.Idle,
                      val configStatus: NativeDataResult = NativeDataResult.Idle,
                      val payListStatus: InfoResult= InfoResult.Idle,
                      val submitOrderStatus: SubmitOrderResult= SubmitOrderResult.Idle,
                      val payCoinStatus: PayResult2 = PayResult2.Idle,
                      val checkOrderStatus: PayState = PayState.Idle,
                      val lpcUrlStatus: LpcurlResult= LpcurlResult.Idle,
                      val pageJsonStatus: PageResult = PageResult.Idle,
                      val netPayResultStatus: PayResult = PayResult.Idle,
                      val adxAdExchangeStatus: AdxAdExchangeStatus = AdxAdExchangeStatus.Idle,
                      val addLpcUrlStatus: ImpNaState = ImpNaState.Idle,
) : IUiState
