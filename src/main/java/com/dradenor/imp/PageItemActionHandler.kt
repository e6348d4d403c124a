/*
 * Builds the click action for one page item. When invoked, it assembles TransferData from the item
 * and the activity's key info, opens a new ImpNaActivity with it, and then sends the HTI_018
 * statistic for the item's component.
 */
package com.dradenor.imp

import com.dradenor.imp.models.PageJson
import com.dradenor.imp.models.TransferData
import com.dradenor.imp.module.action.ExtraActionParam
import com.dradenor.imp.util.FlowPondUtil
import com.dradenor.imp.util.PageInfoHelper

/**
 * Nothing runs here; the returned lambda does the work each time it is invoked.
 */
internal fun pageItemHandler(item: PageJson.PageInfoItem, activity: ImpNaActivity)={
    param: ExtraActionParam?->
    val transferData = TransferData().apply {
        pageContent = PageInfoHelper.INSTANCE.decodePageContent(item.pageContent)
        prov = activity.keyInfo?.prov
        flowPond = activity.keyInfo?.flowPond
        lastFrom = activity.keyInfo?.lastFrom
        extData = activity.keyInfo?.extdata
        h5Url = activity.keyInfo?.h5Url
        adId = activity.adId
        // Precedence is param, then keyInfo, then empty. For example, a null param with keyInfo
        // gradeId "g1" gives "g1".
        gradeId = param?.gradeId ?: activity.keyInfo?.gradeId ?: ""
        pageVersion = item.pageVersion.toString()
    }
    activity.startActivity(ImpNaActivity.createIntentInner(activity, transferData))
    FlowPondUtil.instance.sendStatistic(
        "HTI_018",
        activity.keyInfo,
        "componentId",
        activity.actionHandler.getUidByGradeId(item.pageId),
        "componentName",
        activity.impTracker.getComponentName(activity.actionHandler.getUidByGradeId(item.pageId)),
        "clickIncident",
        "jumpNaPage"
    )
    Unit
}
