package com.dradenor.imp.models

import java.io.Serializable

/** A native page as its URL or the page service describes it: ids, title, colours and components. */
class PageContent : Serializable {
    var pageId: Long? = null
    var actId: String? = null
    var pageTitle: String? = null
    var nativeStayDialog: Int? = null
    var businessType: Int? = null
    var bgColor: String? = null
    var imgPre1: String? = null
    var imgPre2: String? = null
    var imgEnd1: String? = null
    var imgEnd2: String? = null
    var componentList: List<ComponentItem?>? = null

    override fun toString(): String = "PageContent(pageId=$pageId, actId=$actId, components=${componentList?.size})"
}

/** One component of a native page; componentName says which kind (F web, T text, P picture, PA pay …). */
class ComponentItem : Serializable {
    var uid: String? = null
    var componentName: String? = null
    var url: String? = null
    var height: Float? = null
    var propsData: PropsData? = null
    var componentList: List<ComponentItem>? = null
}

class PropsData : Serializable {
    var desc: Description? = null
    var style: Style? = null
}

/** Where a component sits and how big it is, in design units; fix 1 keeps it floating. */
class Style : Serializable {
    var width: Float? = null
    var height: Float? = null
    var left: Float? = null
    var top: Float? = null
    var fix: Int? = null
}

/** The settings of a component (text, colours, buttons, grades, pay bar, dialog behaviour). */
class Description : Serializable {
    var bgColor: String? = null
    var rowNum: Int? = null
    var position: String? = null
    var imageUrl: String? = null
    var text: String? = null
    var fontSize: Int? = null
    var color: String? = null
    var isBold: Int? = null
    var textAlign: String? = null
    var marginX: Float? = null
    var marginY: Float? = null
    var lineHeight: Float? = null
    var title: String? = null
    var titleColor: String? = null
    var titleFs: Int? = null
    var closePos: String? = null
    var showClose: Boolean? = null
    var closeOnClickModal: Int? = null
    var trigger: Int? = null
    var style: Style? = null
    var showColumn: Int? = null
    var colorSetting: List<String> = emptyList()
    var gradeList: List<GradeItem> = emptyList()
    var btnShape: Int? = null
    var btntype: Int? = null
    var btntext: String? = null
    var btnbgColor: String? = null
    var btnPriceText: String? = null
    var btnImageUrl: String? = null
    var btnImageWidth: Float? = null
    var btnImageHeight: Float? = null
    var isShowGradeBtn: Boolean? = null
    var gradeDefaultText: String? = null
    var slideBottom: Int? = null
    var payChannelType: Int? = null
    var scPathType: Int? = null
    var delayPathType: Int? = null
    var resultAd: Boolean? = null
    var isAnimation: Boolean? = null
    var skuDataV1: List<SkuData>? = null

    class SkuData : Serializable {
        var skuId: Long = 0
        var saleChannel: Long = 0
    }
}
