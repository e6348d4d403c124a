/*
 * Pairs each commerce answer model with a nested Input whose buildInput fills one request. The
 * class handed to ImpInput decides what the answer is decoded into. Every Input constructor is
 * private, so buildInput is the only way in. Checkorder, LastPage and PageJson pass METHOD_GET,
 * and every other request uses the POST default. Submitorder and ImpSubmitorder post to the same
 * "/imp/order/submit" path but decode the answer into different models.
 */
package com.dradenor.imp.models

import java.io.Serializable

/** The pay channels offered for a product, the coin balance and the pay pages. */
class Info : Serializable {
    /**
     * These defaults stand in whenever an answer leaves a field unset.
     */
    var payChannelList: List<PayChannelListItem> = emptyList()
    var zybCoin: ZybCoin = ZybCoin()
    var parentPayUrl: String = ""
    var coinReChargeUrl: String = ""

    class ZybCoin : Serializable {
        var balanceCoin: String = ""
    }

    class PayChannelListItem : Serializable {
        @JvmField
        var payChannel: Long = 0
        @JvmField
        var payName: String = ""
        @JvmField
        var payIcon: String = ""
        @JvmField
        var marketContent: String = ""
        @JvmField
        var ruleId: Long = 0
    }

    /**
     * This is a POST request. skuId and saleChannel arrive as strings here, whereas
     * NativeData.Input takes them as numbers.
     */
    class Input private constructor() : ImpInput("/imp/pay/info", Info::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(skuId: String, saleChannel: String, flowPond: String): Input = Input().apply {
                put("skuId", skuId); put("saleChannel", saleChannel); put("flowPond", flowPond)
            }
        }
    }
}

/** A placed order: its ids, price, pay status (1 = already paid), what the pay SDK needs, and the result page. */
class Submitorder : Serializable {
    @JvmField
    var orderIds: String = ""
    @JvmField
    var skuIds: String = ""
    @JvmField
    var payStatus: Long = 0
    @JvmField
    var payInfo: String = ""
    @JvmField
    var payResultUrl: String? = null
    @JvmField
    var shortUrl: String = ""
    @JvmField
    var price: String = ""
    @JvmField
    var encodeUid: String = ""
    @JvmField
    var expireTime: Long = 0
    @JvmField
    var currentTime: Long = 0

    class Input private constructor() : ImpInput("/imp/order/submit", Submitorder::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                skuList: String?, saleChannel: String?, flowPond: String?, lastFrom: String?, appId: String?,
                userAgent: String?, cuid: String?, versionCode: String?, versionName: String?, platform: String?,
                payChannel: String?, ruleId: String?, isPresent: Int,
            ): Input = Input().apply {
                // Every parameter may be null. put turns null into "", so a null cuid is still
                // sent as the key "cuid" with an empty value rather than being left out.
                put("skuList", skuList); put("saleChannel", saleChannel); put("flowPond", flowPond)
                // The wire keys differ from the parameter names: lastFrom is sent as "lastfrom",
                // versionCode as "vc", versionName as "vcname" and platform as "os". Renaming a
                // key changes what the server receives.
                put("lastfrom", lastFrom); put("appId", appId); put("userAgent", userAgent); put("cuid", cuid)
                put("vc", versionCode); put("vcname", versionName); put("os", platform)
                // isPresent is the only non-null parameter, and it is stored as a number.
                put("payChannel", payChannel); put("ruleId", ruleId); put("isPresent", isPresent)
            }
        }
    }
}

/** An order placed from a marketing dialog, with the WeChat follow-up it leads to. */
class ImpSubmitorder : Serializable {
    @JvmField
    var orderIds: String = ""
    @JvmField
    var payStatus: Long = 0
    @JvmField
    var payResultUrl: String? = null
    @JvmField
    var wxInfo: WxInfo? = null

    class WxInfo : Serializable {
        @JvmField
        var courseDelayStatus: Long? = null
        @JvmField
        var customerAcquisitionLink: String = ""
        @JvmField
        var corpId: String = ""
        @JvmField
        var kfLink: String = ""
        @JvmField
        var labelAppleId: String = ""
        @JvmField
        var jumpUrl: String = ""
        @JvmField
        var isFast: Boolean = false
    }

    /**
     * The path and most keys match Submitorder.Input, but the answer is read as ImpSubmitorder.
     * The same endpoint therefore yields orderIds, payStatus, payResultUrl and wxInfo in place of
     * the pay SDK fields.
     */
    class Input private constructor() : ImpInput("/imp/order/submit", ImpSubmitorder::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                skuList: String?, saleChannel: String?, flowPond: String?, lastFrom: String?, appId: String?,
                userAgent: String?, cuid: String?, versionCode: String?, versionName: String?, platform: String?,
                isPresent: Int, payChannel: Any?,
            ): Input = Input().apply {
                put("skuList", skuList); put("saleChannel", saleChannel); put("flowPond", flowPond)
                put("lastfrom", lastFrom); put("appId", appId); put("userAgent", userAgent); put("cuid", cuid)
                put("vc", versionCode); put("vcname", versionName); put("os", platform)
                put("isPresent", isPresent); put("payChannel", payChannel)
            }
        }
    }
}

/** A free order placed from an ad. */
class Zeropurchase : Serializable {
    @JvmField
    var orderId: Long = 0

    class Input private constructor() : ImpInput("/imp/order/zero", Zeropurchase::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(skuId: String?, saleChannel: String?, flowPond: String?, lastFrom: String?, appId: String?): Input =
                Input().apply {
                    // This request sends a single skuId, where the submit inputs send skuList.
                    put("skuId", skuId); put("saleChannel", saleChannel); put("flowPond", flowPond)
                    put("lastfrom", lastFrom); put("appId", appId)
                }
        }
    }
}

/** The order check after paying: status 1 = paid, 5 = closed, anything else = not yet. */
class Checkorder : Serializable {
    var status: Long = 0

    /**
     * This is a GET request, with orderIds as its only parameter.
     */
    class Input private constructor() : ImpInput("/imp/order/check", Checkorder::class.java, METHOD_GET) {
        companion object {
            @JvmStatic
            fun buildInput(orderIds: String): Input = Input().apply { put("orderIds", orderIds) }
        }
    }
}

/** Paying an order with coins: result true when it was paid. */
class Docoinpay : Serializable {
    var result: Boolean = false

    class Input private constructor() : ImpInput("/imp/pay/coin", Docoinpay::class.java) {
        companion object {
            /**
             * payInfo is sent as a single string.
             */
            @JvmStatic
            fun buildInput(payInfo: String): Input = Input().apply { put("payInfo", payInfo) }
        }
    }
}

/** Confirmation of a paid or free order, with where the user is sent next (mini program, customer service, page). */
class Payresult : Serializable {
    var courseId: Long = 0
    var courseDelayStatus: Long = 0
    var labelAppleId: String = ""
    var jumpUrl: String = ""
    var corpId: String = ""
    var kfLink: String = ""
    var isFast: Boolean = false
    var customerAcquisitionLink: String = ""

    /**
     * This is a POST request.
     */
    class Input private constructor() : ImpInput("/imp/pay/result", Payresult::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                orderIds: String, payStatus: String, skuIds: String, scPathType: String, delayPathType: String,
                flowPond: String, platform: String, actId: String, extData: String,
            ): Input = Input().apply {
                // All nine values are strings, so numeric values such as payStatus, which is a
                // Long in Submitorder, have to be converted by the caller before this call.
                put("orderIds", orderIds); put("payStatus", payStatus); put("skuIds", skuIds)
                put("scPathType", scPathType); put("delayPathType", delayPathType); put("flowPond", flowPond)
                put("platform", platform); put("actId", actId); put("extData", extData)
            }
        }
    }
}

/** The WeChat link a page action opens (a page URL, or a mini program by user name and path). */
class Lpcurl : Serializable {
    var url: String? = null
    var wxUserName: String = ""
    var wxpath: String = ""

    class Input private constructor() : ImpInput("/imp/wx/lpcurl", Lpcurl::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                taskId: String, channelId: String, uid: String, pvid: String, gradeId: String, skuId: String,
                actId: String, appletTypeId: String,
            ): Input = Input().apply {
                // The eight values are stored in this order. cuid is not among them, whereas
                // Addlpcurl.Input does send cuid.
                put("taskId", taskId); put("channelId", channelId); put("uid", uid); put("pvid", pvid)
                put("gradeId", gradeId); put("skuId", skuId); put("actId", actId); put("appletTypeId", appletTypeId)
            }
        }
    }
}

/** The link that adds the user to a WeChat contact task. */
class Addlpcurl : Serializable {
    var url: String = ""

    class Input private constructor() : ImpInput("/imp/wx/addlpcurl", Addlpcurl::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(taskId: String, channelId: String, cuid: String, uid: String, pvid: String, gradeId: String): Input =
                Input().apply {
                    put("taskId", taskId); put("channelId", channelId); put("cuid", cuid); put("uid", uid)
                    put("pvid", pvid); put("gradeId", gradeId)
                }
        }
    }
}

/** Tells the server about the flow pond of a WeChat hand-over; the answer carries nothing used. */
class WxExt : Serializable {
    /**
     * WxExt declares no fields, so the decoded answer has nothing to read.
     */
    class Input private constructor() : ImpInput("/imp/wx/ext", WxExt::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(flowPond: String?): Input = Input().apply { put("flowPond", flowPond) }
        }
    }
}

/** The components of a page's last part, as JSON text. */
class LastPage : Serializable {
    var lastPageContent: String = ""

    /**
     * This is a GET request, and its path lies under "/cube/api" rather than "/imp".
     */
    class Input private constructor() : ImpInput("/cube/api/native/last/page", LastPage::class.java, METHOD_GET) {
        companion object {
            @JvmStatic
            fun buildInput(pageId: Int, pageVersion: Int): Input = Input().apply {
                put("pageId", pageId); put("pageVersion", pageVersion)
            }
        }
    }
}

/** Native pages fetched ahead, for the page actions that jump to them. */
class PageJson : Serializable {
    var pageList: List<PageInfoItem> = emptyList()

    class PageInfoItem : Serializable {
        var pageId: Long = 0
        var pageContent: String = ""
        var pageVersion: Int = 0
    }

    class Input private constructor() : ImpInput("/imp/page/json", PageJson::class.java, METHOD_GET) {
        companion object {
            @JvmStatic
            fun buildInput(extData: String, flowPond: String, appInfo: com.dradenor.imp.router.AppInfo?, pageIds: String): Input =
                Input().apply {
                    put("extData", extData); put("flowPond", flowPond); put("pageIds", pageIds)
                    // appInfo may be null. In that case appId and vc reach put as null and are
                    // sent as "", so both keys are still present.
                    put("appId", appInfo?.appId); put("vc", appInfo?.versionCode)
                }
        }
    }
}
