/*
 * Holds the data of ad exchange calls: a slot description assembled through its builder, the
 * exchange's reply with its ads and settings, and two request types that turn plain arguments into
 * named entries through put. Both request types have private constructors, so they are made only
 * through their static buildInput, and each passes ImpInput a path and the model class of its
 * reply. The reply models are plain mutable classes whose fields start at empty or zero values,
 * and every class here is Serializable.
 */
package com.dradenor.imp.models

import java.io.Serializable

/** What an ad slot request names: the slots, the page, and values that replace the app's own for this request. */
class AdRequestSlot2 private constructor(builder: Builder) : Serializable {
    /**
     * Each property reads the builder's field once, at construction, so setters called on the
     * builder after build() do not change this object.
     */
    val posIds: List<String> = builder.posIds
    val pageId: String = builder.pageId
    val isBackground: Boolean = builder.background
    val articleId: String = builder.articleId
    /**
     * The only number here; it defaults to -1 rather than to an empty value.
     */
    val overrideGradeId: Int = builder.overrideGradeId
    val overrideUserId: String = builder.overrideUserId
    val videoid: String = builder.videoid
    val teacherid: String = builder.teacherid
    val videoSubjectid: String = builder.videoSubjectid
    val moduleid: String = builder.moduleid
    val productid: String = builder.productid
    val overrideActivityId: String = builder.overrideActivityId
    val overrideSessionId: String = builder.overrideSessionId
    val overrideBussinessType: String = builder.overrideBussinessType
    val overridePvid: String = builder.overridePvid
    val roomId: String = builder.roomId
    val prePsid: String = builder.prePsid
    val dyTplSdkVer: String = builder.dyTplSdkVer

    /**
     * Every field starts empty, false or -1, and the nullable setters turn null into an empty
     * string, so a built slot holds no null values.
     */
    class Builder {
        internal var posIds: List<String> = emptyList()
        internal var pageId = ""
        internal var background = false
        internal var articleId = ""
        internal var overrideGradeId = -1
        internal var overrideUserId = ""
        internal var videoid = ""
        internal var teacherid = ""
        internal var videoSubjectid = ""
        internal var moduleid = ""
        internal var productid = ""
        internal var overrideActivityId = ""
        internal var overrideSessionId = ""
        internal var overrideBussinessType = ""
        internal var overridePvid = ""
        internal var roomId = ""
        internal var prePsid = ""
        internal var dyTplSdkVer = ""

        /**
         * Null or empty gives an empty list, otherwise a list holding that one id. It replaces
         * whatever setPosIds stored, and setPosIds replaces it in turn, so the last call wins.
         */
        fun setPosId(posId: String?) = apply { posIds = if (posId.isNullOrEmpty()) emptyList() else listOf(posId) }
        fun setPosIds(ids: List<String>) = apply { posIds = ids }
        fun setPageId(id: String) = apply { pageId = id }
        fun setBackground(value: Boolean) = apply { background = value }
        /** -1 keeps the app's own grade. */
        fun setOverrideGradeId(id: Int) = apply { overrideGradeId = id }
        fun setOverrideUserId(id: String?) = apply { overrideUserId = id ?: "" }
        fun setOverrideActivityId(id: String?) = apply { overrideActivityId = id ?: "" }
        fun setOverrideSessionId(id: String?) = apply { overrideSessionId = id ?: "" }
        fun setOverrideBussinessType(type: String?) = apply { overrideBussinessType = type ?: "" }
        fun setOverridePvid(id: String?) = apply { overridePvid = id ?: "" }
        fun setPrePsid(id: String?) = apply { prePsid = id ?: "" }
        fun setDySdkVer(version: String?) = apply { dyTplSdkVer = version ?: "" }
        fun setRoomId(id: String?) = apply { roomId = id ?: "" }
        /**
         * build can be called more than once; each call makes a new slot from the builder's
         * current values.
         */
        fun build() = AdRequestSlot2(this)
    }
}

/** The ads an ad exchange request answers with, and the exchange's settings. */
class AdxAdExchange2 : Serializable {
    /**
     * A new reply starts with an empty ad list and default settings rather than null.
     */
    var list: List<ListItem> = emptyList()
    var sdkbl: AdxSdkbl = AdxSdkbl()

    /** One ad: what to show, where a tap goes, and what it sells (skuid, salechannel, price). */
    class ListItem : Serializable {
        // @JvmField turns each property into a public Java field without a getter or setter, so
        // Java code reads item.psid directly. Non-null fields start at an empty string or 0, and
        // the rest start at null.
        @JvmField var psid: String = ""
        @JvmField var pvid: String = ""
        @JvmField var creativeid: Long = 0
        @JvmField var ishavead: String? = null
        @JvmField var img: String? = null
        @JvmField var adurl: String = ""
        @JvmField var jumplink: String? = null
        @JvmField var freejumplink: String? = null
        @JvmField var payjumplink: String = ""
        @JvmField var corpid: String = ""
        @JvmField var handlescheme: String? = null
        @JvmField var isfast: String? = null
        @JvmField var skuid: String? = null
        @JvmField var salechannel: String? = null
        @JvmField var skuprice: String? = null
        @JvmField var charged: String? = null
        @JvmField var ordered: String? = null
        @JvmField var columnclick: String? = null
        @JvmField var addwxpath: String? = null
        @JvmField var dyTplData: String? = null
        @JvmField var ahjsonmoduleid: String? = null
        @JvmField var closebtnpos: String? = null
        // Lists of URLs; either may be null rather than empty.
        @JvmField var rdposturl: List<String>? = null
        @JvmField var thirdclickurl: List<String>? = null
    }

    /** The ad request, built from the slot and device data by AdxInputBuilder (values in that order). */
    class Input private constructor() : ImpInput("/adx/exchange", AdxAdExchange2::class.java) {
        companion object {
            /**
             * The request keys, in the exact order of the values array in buildInput. The name at
             * index i is sent with the value at index i, so adding, removing or moving a key means
             * making the same change in the parameter list and in that array.
             */
            private val NAMES = arrayOf(
                "brand", "model", "posids", "pageid", "platform", "citycode", "adtype", "adsize", "os", "appid",
                "devicetype", "ua", "channelid", "cityname", "connectiontype", "nettype", "carrier", "screenwidth",
                "screenheight", "pkgname", "isdebug", "lat", "lng", "osversion", "density", "channel", "idfa", "cuid",
                "oaid", "imeiflag", "macflag", "androididflag", "articlepageid", "romname", "productid", "reqtype",
                "filterversion", "keyword", "isbackground", "bootmark", "updatemark", "hmsversion", "agversion",
                "orientation", "miuitoken", "marketversion", "articleid", "gradeid", "subject", "vivoosversion",
                "sdkint", "addr", "poi", "userid", "bookid", "bookpage", "issearch", "searchtype", "unit", "lessontype",
                "videoid", "teacherid", "semester", "volume", "version", "lastchangegradetime", "moduletype",
                "videosubjectid", "moduleid", "productidext", "ispay", "scene", "source", "tag", "tplid", "frequency",
                "realtime", "extra", "pos", "ext1", "ext2", "activityid", "sessionid", "businesstype", "pvid", "roomid",
                "eduyear", "edusystem", "eduarea", "groupids", "lastcuidchangetime", "beforegradeid", "installtime",
                "prepsid", "dytplsdkver",
            )

            @JvmStatic
            fun buildInput(
                brand: String?, model: String?, posIds: String?, pageId: Any?, platform: Int, cityCode: Int,
                adType: Int, adSize: String?, os: Int, appId: String?, deviceType: Int, ua: String?, channelId: Any?,
                cityName: String?, connectionType: Int, netType: Any?, carrier: Int, screenWidth: Int,
                screenHeight: Int, pkgName: String?, isDebug: Int, lat: Double, lng: Double, osVersion: String?,
                density: Float, channel: Any?, idfa: String?, cuid: String?, oaid: String?, imeiFlag: Int,
                macFlag: Int, androidIdFlag: Int, articlePageId: Any?, romName: String?, productId: Any?,
                reqType: Int, filterVersion: Any?, keyword: String?, isBackground: Int, bootMark: String?,
                updateMark: String?, hmsVersion: String?, agVersion: String?, orientation: Int, miuiToken: String?,
                marketVersion: Any?, articleId: Any?, gradeId: Int, subject: String?, vivoOsVersion: String?,
                sdkInt: Int, addr: String?, poi: String?, userId: String?, bookId: String?, bookPage: Int,
                isSearch: String?, searchType: String?, unit: Int, lessonType: String?, videoId: Any?,
                teacherId: Any?, semester: String?, volume: Int, version: Int, lastChangeGradeTime: Long,
                moduleType: String?, videoSubjectId: Any?, moduleId: Any?, productIdExt: Any?, isPay: String?,
                scene: String?, source: String?, tag: String?, tplId: String?, frequency: Int, realtime: Int,
                extra: String?, pos: String?, ext1: String?, ext2: String?, activityId: Any?, sessionId: Any?,
                businessType: Any?, pvid: Any?, roomId: Any?, eduYear: Int, eduSystem: String?, eduArea: String?,
                groupIds: String?, lastCuidChangeTime: Long, beforeGradeId: Int, installTime: Long, prePsid: Any?,
                dyTplSdkVer: Any?,
            ): Input {
                // Built in parameter order so it lines up with NAMES: index 0 pairs brand with
                // "brand", and index 2 pairs posIds with "posids".
                val values = arrayOf(
                    brand, model, posIds, pageId, platform, cityCode, adType, adSize, os, appId, deviceType, ua,
                    channelId, cityName, connectionType, netType, carrier, screenWidth, screenHeight, pkgName,
                    isDebug, lat, lng, osVersion, density, channel, idfa, cuid, oaid, imeiFlag, macFlag, androidIdFlag,
                    articlePageId, romName, productId, reqType, filterVersion, keyword, isBackground, bootMark,
                    updateMark, hmsVersion, agVersion, orientation, miuiToken, marketVersion, articleId, gradeId,
                    subject, vivoOsVersion, sdkInt, addr, poi, userId, bookId, bookPage, isSearch, searchType, unit,
                    lessonType, videoId, teacherId, semester, volume, version, lastChangeGradeTime, moduleType,
                    videoSubjectId, moduleId, productIdExt, isPay, scene, source, tag, tplId, frequency, realtime,
                    extra, pos, ext1, ext2, activityId, sessionId, businessType, pvid, roomId, eduYear, eduSystem,
                    eduArea, groupIds, lastCuidChangeTime, beforeGradeId, installTime, prePsid, dyTplSdkVer,
                )
                // Walks NAMES and puts each key with the value at the same index. If the values
                // array were shorter this would throw an index error, and values past the end of
                // NAMES would never be sent.
                return Input().apply { NAMES.forEachIndexed { i, name -> put(name, values[i]) } }
            }
        }
    }
}

/** The ad exchange's settings: splash timeouts and intervals, and per-slot frequency limits. */
class AdxSdkbl : Serializable {
    /**
     * The reply of the settings call; fields start at an empty string or 0, and the limit list
     * starts at null.
     */
    @JvmField var version: String = ""
    @JvmField var starttimeout: Long = 0
    @JvmField var loadtimeout: Long = 0
    @JvmField var showinterval: Long = 0
    @JvmField var apiinterval: Long = 0
    @JvmField var frequencycontrol: List<FrequencycontrolItem>? = null

    /**
     * One slot's entry: the slot id and a count for it.
     */
    class FrequencycontrolItem : Serializable {
        @JvmField var psid: String = ""
        @JvmField var times: Long = 0
    }

    /**
     * As with the exchange request, the constructor is private and buildInput is the only way to
     * get one.
     */
    class Input private constructor() : ImpInput("/adx/sdkbl", AdxSdkbl::class.java) {
        companion object {
            @JvmStatic
            fun buildInput(
                os: Int, brand: String?, model: String?, osVersion: String?, deviceType: Int, appType: Int,
                netType: Any?, pnsType: Any?, cuid: String?, versionName: String?, channel: Any?, slot: Int,
            ): Input = Input().apply {
                // Here each key is written out next to its value, so the key need not follow the
                // parameter name: versionName goes out as "vcname" and osVersion as "osversion".
                put("os", os); put("brand", brand); put("model", model); put("osversion", osVersion)
                put("devicetype", deviceType); put("apptype", appType); put("nettype", netType); put("pnstype", pnsType)
                put("cuid", cuid); put("vcname", versionName); put("channel", channel); put("slot", slot)
            }
        }
    }
}
