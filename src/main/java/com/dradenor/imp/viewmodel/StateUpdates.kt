package com.dradenor.imp.viewmodel

/*
 * The requests set the screen state under the names they were written with; these hand each name
 * on to the ImpUiState field its readers watch.
 */

fun ImpUiState.copy(pageResult: PageResult): ImpUiState = copy(pageJsonStatus = pageResult)

fun ImpUiState.copy(infoResult: InfoResult): ImpUiState = copy(payListStatus = infoResult)

fun ImpUiState.copy(payResult: PayResult): ImpUiState = copy(netPayResultStatus = payResult)

fun ImpUiState.copy(lpcurlResult: LpcurlResult): ImpUiState = copy(lpcUrlStatus = lpcurlResult)

fun ImpUiState.copy(submitOrderResult: SubmitOrderResult): ImpUiState = copy(submitOrderStatus = submitOrderResult)

fun ImpUiState.copy(nativeDataResult: NativeDataResult): ImpUiState = copy(configStatus = nativeDataResult)

fun ImpUiState.copy(lastPageResult: LastPageResult): ImpUiState = copy(lastPcContent = lastPageResult)

fun ImpUiState.copy(payState: PayState): ImpUiState = copy(checkOrderStatus = payState)

fun ImpUiState.copy(impNaState: ImpNaState): ImpUiState = copy(addLpcUrlStatus = impNaState)

fun ImpUiState.copy(adState: AdState): ImpUiState = copy(adxAdExchangeStatus = adState as AdxAdExchangeStatus)

fun ImpUiState.copy(payCoinResult: PayResult2): ImpUiState = copy(payCoinStatus = payCoinResult)
