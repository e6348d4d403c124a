/*
 * Describes the answer of the "/imp/native/data" request and builds that request through
 * Input.buildInput. The answer is decoded into NativeData because that class is handed to ImpInput
 * as the answer model. Every field starts from an empty string, zero, an empty list or a fresh
 * object rather than null.
 */
package com.dradenor.imp.models

import java.io.Serializable

/** The live data of a native page: texts, bullet comments, rolling notices, prices and page actions. */
class NativeData : Serializable {
    var pageData: PageData = PageData()
    var pageAction: List<PageActionItem> = emptyList()

    class PageData : Serializable {
        // @JvmField makes each of these a plain public field for Java callers, with no getter or
        // setter, and the capitalised names are kept as the field names.
        @JvmField
        var ZybNaText: List<ZybNaTextItem> = emptyList()
        @JvmField
        var ZybNaBulletChat: List<String> = emptyList()
        @JvmField
        var ZybNaRolling: List<RollingItem> = emptyList()
        @JvmField
        var ZybNaPay: PayItem = PayItem()

        class ZybNaTextItem : Serializable {
            @JvmField
            var uid: String = ""
            @JvmField
            var text: String = ""
        }

        class RollingItem : Serializable {
            var userName: String? = null
            var phone: String? = null
            var text: String = ""
            var textAppend: String = ""
        }

        class PayItem : Serializable {
            var skuPrice: String = ""
            var skuBbPrice: String = ""
        }
    }

    /** What a tap on a page component does (actionType) and with which product. */
    class PageActionItem : Serializable {
        @JvmField
        var uid: String = ""
        @JvmField
        var actionType: String = ""
        @JvmField
        var gradeId: Long = 0
        @JvmField
        var pageId: Long = 0
        @JvmField
        var skuId: Long = 0
        @JvmField
        var saleChannel: Long = 0
        @JvmField
        var courseId: Long = 0
        @JvmField
        var defaultUrl: String = ""
        @JvmField
        var addWxType: Long = 0
        @JvmField
        var wxTaskId: String = ""
        @JvmField
        var wxChannelId: String = ""
        @JvmField
        var defaultAppletTypeId: String = ""
        @JvmField
        var dialogUid: String = ""
        @JvmField
        var dialogType: Int = 0
        @JvmField
        var scPathType: Int = 0
        @JvmField
        var delayPathType: Int = 0
        @JvmField
        var toastTime: Long = 0
    }

    /**
     * The private constructor means buildInput is the only way to get an Input. The method is
     * POST, the default of ImpInput.
     */
    class Input private constructor() : ImpInput("/imp/native/data", NativeData::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                pageId: Int, skuId: Long, saleChannel: Int, extData: String, flowPond: String,
                pageType: Int, gradeId: Int, provId: String, pageVersion: Int,
            ): Input = Input().apply {
                // Each put goes into the same Input. Unlike many inputs in the order models,
                // pageId, saleChannel, pageType, gradeId and pageVersion are Ints here and skuId
                // is a Long, so the numbers are stored as numbers rather than strings.
                put("pageId", pageId); put("skuId", skuId); put("saleChannel", saleChannel)
                put("extData", extData); put("flowPond", flowPond); put("pageType", pageType)
                put("gradeId", gradeId); put("provId", provId); put("pageVersion", pageVersion)
            }
        }
    }
}
