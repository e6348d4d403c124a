/*
 * Builds a submit-order request input from the order parameters, app details and extra bean, then
 * sends it through the view model's input repository with success and error callbacks that both
 * hold the same bean.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.SubmitOrderExtraBean
import com.dradenor.imp.models.Submitorder
import com.dradenor.imp.router.AppInfo

suspend fun ImpViewModel.submitOrderJob(
    ruleId: String,
    skuList: String,
    saleChannel: String,
    flowPondJson: String,
    lastFrom: String,
    appInfo: AppInfo,
    bean: SubmitOrderExtraBean,
){
    //ruleId是字符串"null"时传0
    val strRuleId = if (ruleId == "null")"0" else ruleId

    // The platform is fixed as "android", and the version code and pay channel are sent as
    // strings.
    val input = Submitorder.Input.buildInput(skuList, saleChannel, flowPondJson,
        lastFrom, appInfo.appId, appInfo.userAgent, appInfo.cuid, appInfo.versionCode.toString(), appInfo.versionName, "android", bean.payChannel.toString(), strRuleId, bean.isPresent)
    inputRepository.request(
        input,
        SubmitOrderSuccessCallback(this, bean),
        SubmitOrderErrorCallback(this, bean)
    )
}
