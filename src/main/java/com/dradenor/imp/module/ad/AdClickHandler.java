/*
 * Handles a click on an ad list item, picking one of two flows by channelCode. For "10696", items
 * whose skuid is "0" go to the superclass openAd, charged "2" items claim a zero-price order over
 * the network and then open the item's jumplink with the new orderId, and charged "1" items open
 * the jumplink directly. For "13710", ordered items either open a pay page or submit an order
 * whose reply SubmitOrderCallback handles, and other items open adurl according to its kind. Flows
 * that need ImpNaRouter support start the launcher first and retry in its CompleteCallback, and
 * most finished flows report through AdCallback.onResult.
 */
package com.dradenor.imp.module.ad;

import O00000Oo.Result;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;

import android.app.Activity;
import android.net.Uri;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.models.Submitorder;
import com.dradenor.imp.models.WxExt;
import com.dradenor.imp.models.Zeropurchase;
import com.dradenor.imp.router.ActivityLauncher;
import com.dradenor.imp.router.AppInfo;
import com.dradenor.imp.router.CompleteCallback;
import com.dradenor.imp.router.ImpNaRouter;
import com.dradenor.imp.router.CustomerServiceLauncher;
import com.dradenor.imp.router.MiniProgramLauncher;
import com.dradenor.imp.util.PageDataUtil;
import com.dradenor.imp.util.stats.AdStatsReporter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public final class AdClickHandler extends AdBannerController {
    /**
     * Hook consulted by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the patched result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; then a click that needs ImpNaRouter support while it is unsupported does
     * nothing, and no callback result is reported.
     */
    private final ActivityLauncher launcher;
    /**
     * Chooses the branch in openAd; null or any value other than the two checked there makes a
     * click do nothing.
     */
    private String channelCode;

    /**
     * The static call* methods let the anonymous callbacks in this class and SubmitOrderCallback
     * reach the private flow methods; each one only forwards its arguments to the instance method
     * unless a patch takes over.
     */
    public static final void callPurchaseSku(AdClickHandler adClickHandler, Activity activity, AdxAdExchange2.ListItem listData) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, activity, listData}, null, changeQuickRedirect, true, 30715, new Class[]{AdClickHandler.class, Activity.class, AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.purchaseSku(activity, listData);
    }

    public static final void callLoadWxExtInfo(AdClickHandler adClickHandler, Activity activity, String flowPond) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, activity, flowPond}, null, changeQuickRedirect, true, 30717, new Class[]{AdClickHandler.class, Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.loadWxExtInfo(activity, flowPond);
    }

    public static final void callOpenAdLink(AdClickHandler adClickHandler, AdxAdExchange2.ListItem listData) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, listData}, null, changeQuickRedirect, true, 30718, new Class[]{AdClickHandler.class, AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.openAdLink(listData);
    }

    public static final void callOpenJumpLink(AdClickHandler adClickHandler, AdxAdExchange2.ListItem listData, String easterEggParams) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, listData, easterEggParams}, null, changeQuickRedirect, true, 30720, new Class[]{AdClickHandler.class, AdxAdExchange2.ListItem.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.openJumpLink(listData, easterEggParams);
    }

    public static final void callShowPaySuccess(AdClickHandler adClickHandler, Submitorder order, String flowPond, String lastFrom, String skuid) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, order, flowPond, lastFrom, skuid}, null, changeQuickRedirect, true, 30716, new Class[]{AdClickHandler.class, Submitorder.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.showPaySuccess(order, flowPond, lastFrom, skuid);
    }

    public static final void callClaimZeroPurchase(AdClickHandler adClickHandler, AdxAdExchange2.ListItem listData) {
        if (PatchProxy.proxy(new Object[]{adClickHandler, listData}, null, changeQuickRedirect, true, 30719, new Class[]{AdClickHandler.class, AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        adClickHandler.claimZeroPurchase(listData);
    }

    /**
     * Only mContext is checked for null; activityLauncher and channelCode may be null, and
     * contentView and callback are handed to the superclass.
     */
    public AdClickHandler(Activity mContext, FrameLayout contentView, AdCallback callback, ActivityLauncher activityLauncher, String channelCode) {
        super(mContext, contentView, callback);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.launcher = activityLauncher;
        this.channelCode = channelCode;
    }

    @Override
    public void openAd(AdxAdExchange2.ListItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30696, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item throws here before any branch runs.
        Intrinsics.checkNotNullParameter(item, "item");
        // Each channel code has its own click flow
        if (Intrinsics.areEqual(this.channelCode, "10696")) {
            // isSkuZero is tested first, though both charged checks also reject zero SKUs; a
            // non-zero item whose charged is neither "1" nor "2" is ignored with no callback
            // result.
            if (isSkuZero(item)) {
                super.openAd(item);
            } else if (isChargedType2(item)) {
                handleChargedType2(item);
            } else if (isChargedType1(item)) {
                handleChargedType1(item);
            }
        } else if (Intrinsics.areEqual(this.channelCode, "13710")) {
            // The report is sent right after the click is handled, even when the purchase is
            // deferred until the launcher completes.
            handleOrderedItem(item);
            AdStatsReporter.INSTANCE.reportItem(item);
        }
    }

    /**
     * An item with ordered "1" is purchased; any other value opens its adurl. Purchasing needs
     * ImpNaRouter support, so without it the launcher is started and the purchase is retried once
     * it completes.
     */
    private final void handleOrderedItem(AdxAdExchange2.ListItem listData) {
        if (PatchProxy.proxy(new Object[]{listData}, this, changeQuickRedirect, false, 30697, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Intrinsics.areEqual(listData.ordered, "1")) {
            if (ImpNaRouter.instance.isSupported()) {
                purchaseSku(getActivity(), listData);
                return;
            }
            ActivityLauncher $this$let = this.launcher;
            if ($this$let != null) {
                $this$let.start(getActivity(), new CompleteCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete() {
                        // Support is checked again after the launcher finishes; if it is still
                        // missing, the click is dropped without a callback result. The keyboard is
                        // hidden before the purchase flow starts.
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30728, new Class[0], Void.TYPE).isSupported && ImpNaRouter.instance.isSupported()) {
                            TextStyleUtils.hideKeyboard(AdClickHandler.this.getActivity());
                            AdClickHandler adClickHandler = AdClickHandler.this;
                            AdClickHandler.callPurchaseSku(adClickHandler, adClickHandler.getActivity(), listData);
                        }
                    }
                });
                return;
            }
            return;
        }
        jumpToAdUrl(getActivity(), listData);
    }

    /**
     * Opens adurl according to its kind and then reports onResult(true, adurl). The substring
     * checks are case-sensitive and run in order, so a URL containing both markers goes to the
     * customer service launcher. A null adurl throws at the null check below.
     */
    private final void jumpToAdUrl(Activity activity, AdxAdExchange2.ListItem item) {
        String jumpUrl;
        if (PatchProxy.proxy(new Object[]{activity, item}, this, changeQuickRedirect, false, 30698, new Class[]{Activity.class, AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        jumpUrl = item.adurl;
        Intrinsics.checkNotNullExpressionValue(jumpUrl, "jumpUrl");
        if (StringsKt.contains(jumpUrl, "work.weixin", false)) {
            CustomerServiceLauncher customerServiceLauncher = CustomerServiceLauncher.instance;
            String str = item.corpid;
            Intrinsics.checkNotNullExpressionValue(str, "item.corpid");
            // handlescheme is parsed to an integer, and isfast counts only when it is exactly "1";
            // corpid must be non-null or the check above throws.
            customerServiceLauncher.launch(activity, str, jumpUrl, NumberUtils.parseInteger(item.handlescheme), Intrinsics.areEqual(item.isfast, "1"));
        } else if (StringsKt.contains(jumpUrl, "app://airclass/wxapplet", false)) {
            String userName = PageDataUtil.INSTANCE.getRawQueryParameter(jumpUrl, "userName");
            // A missing userName query parameter is passed as an empty string.
            MiniProgramLauncher.instance.launch(activity, userName == null ? "" : userName, jumpUrl, NumberUtils.parseInteger(item.handlescheme));
        } else {
            ImpNaRouter.instance.openUrl(activity, jumpUrl);
        }
        AdCallback callback = getCallback();
        if (callback != null) {
            callback.onResult(true, jumpUrl);
        }
    }

    private final void purchaseSku(Activity activity, AdxAdExchange2.ListItem item) {
        String str;
        if (PatchProxy.proxy(new Object[]{activity, item}, this, changeQuickRedirect, false, 30699, new Class[]{Activity.class, AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        CharSequence charSequence = item.skuid;
        // z ends up true, meaning fall back to jumpToAdUrl, when skuid is null, empty, "0" or
        // "__READ__", or when salechannel is null, empty, "0" or "__SCHANNL__". For example, skuid
        // "123" with salechannel "5" leaves z false and goes on to purchase.
        boolean z = true;
        if (!(charSequence == null || charSequence.length() == 0)) {
            if (!Intrinsics.areEqual(item.skuid, "0")) {
                if (!Intrinsics.areEqual(item.skuid, "__READ__")) {
                    CharSequence charSequence2 = item.salechannel;
                    if (!(charSequence2 == null || charSequence2.length() == 0)) {
                        if (!Intrinsics.areEqual(item.salechannel, "0")) {
                            if (!Intrinsics.areEqual(item.salechannel, "__SCHANNL__")) {
                                z = false;
                            }
                        }
                    }
                }
            }
            // Past this check skuprice chooses the path: only the exact text "0" submits an order,
            // so a null skuprice or "0.00" opens the pay page.
            if (!z) {
                // Priced SKUs open the pay page, the others submit an order directly
                if (!Intrinsics.areEqual(item.skuprice, "0")) {
                    try {
                        Result.Companion companion = Result.Companion;
                        String str2 = item.payjumplink;
                        Intrinsics.checkNotNullExpressionValue(str2, "item.payjumplink");
                        // The query is joined with "&" when payjumplink already has a "?", else
                        // with "?": "pay?a=1" becomes "pay?a=1&arrSkuInfo=...", and "pay" becomes
                        // "pay?arrSkuInfo=...".
                        if (StringsKt.contains(str2, "?", false)) {
                            str = "&";
                        } else {
                            str = "?";
                        }
                        String separate = str;
                        // mapOf keeps insertion order, so the parameters appear in the order of
                        // this array. Only arrSkuInfo and successUrl are URL-encoded here; the
                        // other values go in as they are, with lastfrom and flowPond copied from
                        // adurl's raw query.
                        Pair[] pairArr = new Pair[8];
                        // skuid goes into the JSON unquoted: skuid 123 gives
                        // [{"skuId":123,"cnt":1}] before encoding.
                        pairArr[0] = TuplesKt.to("arrSkuInfo", URLEncoder.encode("[{\"skuId\":" + item.skuid + ",\"cnt\":1}]", "utf-8"));
                        pairArr[1] = TuplesKt.to("saleChannelId", item.salechannel);
                        pairArr[2] = TuplesKt.to("businessType", 0);
                        pairArr[3] = TuplesKt.to("orderChannel", ImpNaRouter.instance.getAppInfo().getAppId());
                        pairArr[4] = TuplesKt.to("orderPlat", "mofang");
                        PageDataUtil pageData = PageDataUtil.INSTANCE;
                        String adUrlForLastFrom = item.adurl;
                        Intrinsics.checkNotNullExpressionValue(adUrlForLastFrom, "item.adurl");
                        pairArr[5] = TuplesKt.to("lastfrom", pageData.getRawQueryParameter(adUrlForLastFrom, "lastfrom"));
                        PageDataUtil pageData2 = PageDataUtil.INSTANCE;
                        String adUrlForFlowPond = item.adurl;
                        Intrinsics.checkNotNullExpressionValue(adUrlForFlowPond, "item.adurl");
                        pairArr[6] = TuplesKt.to("flowPond", pageData2.getRawQueryParameter(adUrlForFlowPond, "flowPond"));
                        pairArr[7] = TuplesKt.to("successUrl", URLEncoder.encode("https://pay-result.example/static/cube-extend/cube-custom-result.html?qudaoflag=1&hideGroup=&impneed=1&wapFromKdApp=1&hideCloseBtn=1&ZybHideTitle=1&hideNativeTitleBar=1", "utf-8"));
                        // A limit of -1 never truncates, and EntryFormatter writes each entry as
                        // key=value, so the query reads like
                        // saleChannelId=5&businessType=0&orderPlat=mofang among the other pairs; a
                        // null value is written as the text null.
                        String query = CollectionsKt.joinToString(MapsKt.mapOf(pairArr).entrySet(), "&", "", "", -1, "...", EntryFormatter.INSTANCE);
                        String uri = item.payjumplink + separate + query;
                        // The full pay URL is written to the error log before it is opened.
                        TextStyleUtils.logError$default("支付url：" + uri, null, 2, null);
                        ImpNaRouter.instance.openUrl(activity, uri);
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable th) {
                        Result.Companion companion2 = Result.Companion;
                        Result.constructor_impl(ResultKt.createFailure(th));
                    }
                    AdCallback callback = getCallback();
                    if (callback != null) {
                        callback.onResult(true, "");
                        return;
                    }
                    return;
                }
                // Free SKU: an order is submitted instead. flowPond and lastfrom are read from
                // adurl once and passed both in the request and to SubmitOrderCallback, which
                // handles the reply.
                AppInfo it = ImpNaRouter.instance.getAppInfo();
                PageDataUtil pageData3 = PageDataUtil.INSTANCE;
                String adUrl = item.adurl;
                Intrinsics.checkNotNullExpressionValue(adUrl, "item.adurl");
                String flowPond = pageData3.getRawQueryParameter(adUrl, "flowPond");
                PageDataUtil pageData4 = PageDataUtil.INSTANCE;
                String adUrlForLastFrom2 = item.adurl;
                Intrinsics.checkNotNullExpressionValue(adUrlForLastFrom2, "item.adurl");
                String lastFrom = pageData4.getRawQueryParameter(adUrlForLastFrom2, "lastfrom");
                // Here the SKU JSON uses the key "count", unlike "cnt" in the pay-page query, and
                // skuid is again unquoted.
                Submitorder.Input input = Submitorder.Input.buildInput("[{\"skuId\":" + item.skuid + ",\"count\":1}]", item.salechannel, flowPond, lastFrom, it.getAppId(), it.getUserAgent(), it.getCuid(), String.valueOf(it.getVersionCode()), it.getVersionName(), "android", "0", "0", 1);
                NetRequest.send(activity, input, new SubmitOrderCallback(item, this, flowPond, lastFrom, activity), new NetRequest.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 30727, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            // A null error skips the toast; either way the click is reported as
                            // handled with onResult(true, "").
                            if (error != null) {
                                ErrorCode errorCode = error.getErrorCode();
                                SheetDialogFactory.showToast(errorCode != null ? errorCode.getMessage() : null);
                            }
                            AdCallback callback = AdClickHandler.this.getCallback();
                            if (callback != null) {
                                callback.onResult(true, "");
                            }
                        }
                    }
                });
                return;
            }
        }
        jumpToAdUrl(activity, item);
    }

    /**
     * Does nothing when payResultUrl is null. Otherwise it opens payResultUrl with orderIds,
     * flowPond, lastfrom, resultUrlType=3, isZero, skulds and uid appended, where payStatus 1
     * gives isZero=1 and any other status gives isZero=0. No callback result is reported here;
     * SubmitOrderCallback reports after calling it.
     */
    private final void showPaySuccess(Submitorder order, String flowPond, String lastFrom, String skuid) {
        if (!PatchProxy.proxy(new Object[]{order, flowPond, lastFrom, skuid}, this, changeQuickRedirect, false, 30700, new Class[]{Submitorder.class, String.class, String.class, String.class}, Void.TYPE).isSupported && order.payResultUrl != null) {
            String payResultUrlStr = order.payResultUrl;
            String separator = StringsKt.contains(payResultUrlStr, "?", false) ? "&" : "?";
            StringBuilder sb = new StringBuilder();
            sb.append(payResultUrlStr).append(separator).append("orderIds=").append(order.orderIds);
            sb.append("&flowPond=").append(flowPond).append("&lastfrom=").append(lastFrom).append("&resultUrlType=3");
            String uri = sb.append("&isZero=").append(order.payStatus == 1 ? 1 : 0).append("&skulds=").append(skuid).append("&uid=").append(ImpNaRouter.instance.getUid()).toString();
            TextStyleUtils.logError$default("支付成功url：" + uri, null, 2, null);
            ImpNaRouter.instance.openUrl(getActivity(), uri);
        }
    }

    /**
     * Sends a WxExt request only for a non-empty flowPond. The reply goes to WxExtCallback and
     * errors go to EmptyErrorListener, and neither acts, so nothing is shown either way.
     */
    private final void loadWxExtInfo(Activity activity, String flowPond) {
        if (!PatchProxy.proxy(new Object[]{activity, flowPond}, this, changeQuickRedirect, false, 30701, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            CharSequence charSequence = flowPond;
            boolean z = false;
            if (charSequence == null || charSequence.length() == 0) {
                z = true;
            }
            if (!z) {
                WxExt.Input input = WxExt.Input.buildInput(flowPond);
                NetRequest.send(activity, input, new WxExtCallback(), new EmptyErrorListener());
            }
        }
    }

    /**
     * True only for a non-null item with a skuid other than "0" and charged exactly "2".
     */
    private final boolean isChargedType2(AdxAdExchange2.ListItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30702, new Class[]{AdxAdExchange2.ListItem.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (isSkuZero(item) || !Intrinsics.areEqual(item.charged, "2")) {
            return false;
        }
        return true;
    }

    /**
     * Same test as isChargedType2, with charged "1".
     */
    private final boolean isChargedType1(AdxAdExchange2.ListItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30703, new Class[]{AdxAdExchange2.ListItem.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (isSkuZero(item) || !Intrinsics.areEqual(item.charged, "1")) {
            return false;
        }
        return true;
    }

    /**
     * A null item counts as a zero SKU. A null or empty skuid does not, since only the exact text
     * "0" matches.
     */
    private final boolean isSkuZero(AdxAdExchange2.ListItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30704, new Class[]{AdxAdExchange2.ListItem.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (item == null || Intrinsics.areEqual(item.skuid, "0")) {
            return true;
        }
        return false;
    }

    /**
     * Opens the item's jumplink at once when ImpNaRouter is supported, otherwise after the
     * launcher completes and support is confirmed; with no launcher nothing happens.
     */
    private final void handleChargedType1(AdxAdExchange2.ListItem listData) {
        if (!PatchProxy.proxy(new Object[]{listData}, this, changeQuickRedirect, false, 30705, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            if (ImpNaRouter.instance.isSupported()) {
                openAdLink(listData);
                return;
            }
            ActivityLauncher $this$let = this.launcher;
            if ($this$let != null) {
                $this$let.start(getActivity(), new CompleteCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30721, new Class[0], Void.TYPE).isSupported && ImpNaRouter.instance.isSupported()) {
                            AdClickHandler.callOpenAdLink(AdClickHandler.this, listData);
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes an empty extra-parameter string, so the jumplink gets only lastfrom and flowPond.
     */
    private final void openAdLink(AdxAdExchange2.ListItem listData) {
        if (!PatchProxy.proxy(new Object[]{listData}, this, changeQuickRedirect, false, 30706, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            openJumpLink(listData, "");
        }
    }

    /**
     * Same deferral pattern as handleChargedType1, but the action is the zero-price claim.
     */
    private final void handleChargedType2(AdxAdExchange2.ListItem listData) {
        if (!PatchProxy.proxy(new Object[]{listData}, this, changeQuickRedirect, false, 30707, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            if (ImpNaRouter.instance.isSupported()) {
                claimZeroPurchase(listData);
                return;
            }
            ActivityLauncher $this$let = this.launcher;
            if ($this$let != null) {
                $this$let.start(getActivity(), new CompleteCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onComplete() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30722, new Class[0], Void.TYPE).isSupported && ImpNaRouter.instance.isSupported()) {
                            AdClickHandler.callClaimZeroPurchase(AdClickHandler.this, listData);
                        }
                    }
                });
            }
        }
    }

    /**
     * Claims a zero-price order, then opens the jumplink with the returned orderId. lastFrom comes
     * decoded from adurl. flowPond is decoded, parsed as a JSON object, flattened to key=value
     * pairs and URL-encoded as a whole, so {"a":"1","b":"2"} is sent as a%3D1%26b%3D2.
     */
    private final void claimZeroPurchase(AdxAdExchange2.ListItem listData) {
        if (!PatchProxy.proxy(new Object[]{listData}, this, changeQuickRedirect, false, 30708, new Class[]{AdxAdExchange2.ListItem.class}, Void.TYPE).isSupported) {
            String adUrl = listData.adurl;
            String lastFrom = getLastFromParam(adUrl);
            String flowPond = encodeUtf8(decodeJsonParams(getFlowPondParam(adUrl)));
            CharSequence charSequence = listData.skuid;
            String skuId = "";
            // A null skuid is sent as an empty string.
            if (charSequence != null) {
                skuId = charSequence.toString();
            }
            Zeropurchase.Input input = Zeropurchase.Input.buildInput(skuId, ImpNaRouter.instance.getCuid(), "134", lastFrom, flowPond);
            Activity activity = getActivity();
            NetRequest.send(activity, input, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30730, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onZeropurchaseResult((Zeropurchase) obj);
                }

                public void onZeropurchaseResult(Zeropurchase result) {
                    if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 30729, new Class[]{Zeropurchase.class}, Void.TYPE).isSupported) {
                        // A null result or an orderId of 0 counts as a failed claim, which shows a
                        // toast and reports onResult(false, ""). Otherwise orderId 42 appends
                        // "&orderId=42" to the jumplink. openJumpLink rebuilds that link from
                        // adurl with the plain encoded flowPond, not the flattened one sent in the
                        // claim.
                        if (result == null || result.orderId == 0) {
                            SheetDialogFactory.showToast("领取失败");
                            AdCallback callback = AdClickHandler.this.getCallback();
                            if (callback != null) {
                                callback.onResult(false, "");
                                return;
                            }
                            return;
                        }
                        AdClickHandler.callOpenJumpLink(AdClickHandler.this, listData, "&orderId=" + result.orderId);
                    }
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 30731, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        // A network error is treated like an empty claim result.
                        SheetDialogFactory.showToast("领取失败");
                        AdCallback callback = AdClickHandler.this.getCallback();
                        if (callback != null) {
                            callback.onResult(false, "");
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise the text is URL-decoded, parsed as a JSON
     * object and written as "&key=value" per key, and only the first "&" is removed:
     * {"a":"1","b":2} gives a=1&b=2, and an empty object gives "". Invalid JSON throws a
     * JSONException, which is rethrown unchecked through sneakyThrow.
     */
    private final String decodeJsonParams(String content) {
        try {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 30709, new Class[]{String.class}, String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            CharSequence charSequence = content;
            if (charSequence == null || charSequence.length() == 0) {
                return "";
            }
            String decoded = URLDecoder.decode(content, "UTF-8");
            JSONObject jsonObject = new JSONObject(decoded);
            Iterator<String> keys = jsonObject.keys();
            StringBuffer buffer = new StringBuffer();
            Intrinsics.checkNotNullExpressionValue(keys, "keys");
            while (keys.hasNext()) {
                String key = keys.next();
                buffer.append("&");
                buffer.append(key);
                buffer.append("=");
                buffer.append(jsonObject.getString(key));
            }
            CharSequence charSequence2 = buffer;
            if (charSequence2 == null || charSequence2.length() == 0) {
                return "";
            }
            String stringBuffer = buffer.toString();
            Intrinsics.checkNotNullExpressionValue(stringBuffer, "buffer.toString()");
            String it2 = stringBuffer;
            return StringsKt.replaceFirst(it2, "&", "", false);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * content must be non-null; the callers here pass values from getQueryParam or
     * decodeJsonParams, which return "" instead of null. URLEncoder turns spaces into "+" and
     * reserved characters into %XX, so "a=1&b c" becomes "a%3D1%26b+c". The checked encoding
     * exception is rethrown unchecked.
     */
    private final String encodeUtf8(String content) {
        try {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 30710, new Class[]{String.class}, String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            if (content.length() == 0) {
                return "";
            }
            String encode = URLEncoder.encode(content, "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encode, "encode(content, \"UTF-8\")");
            return encode;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private final String getLastFromParam(String adUrl) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{adUrl}, this, changeQuickRedirect, false, 30711, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getQueryParam(adUrl, "lastfrom");
    }

    private final String getFlowPondParam(String adUrl) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{adUrl}, this, changeQuickRedirect, false, 30712, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getQueryParam(adUrl, "flowPond");
    }

    /**
     * Uses Android's Uri parser, which returns the decoded value. A null or empty URL or a missing
     * key yields "", so callers never get null.
     */
    private final String getQueryParam(String adUrl, String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{adUrl, key}, this, changeQuickRedirect, false, 30713, new Class[]{String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        CharSequence charSequence = adUrl;
        if (charSequence == null || charSequence.length() == 0) {
            return "";
        }
        String queryParameter = Uri.parse(adUrl).getQueryParameter(key);
        return queryParameter == null ? "" : queryParameter;
    }

    /**
     * Does nothing, and reports no callback result, when listData is null or its jumplink is null
     * or empty. easterEggParams is appended as given, so it must be empty or start with "&". With
     * jumplink "page?id=3", lastfrom "home", flowPond "x y" and "&orderId=42", the URL is
     * page?id=3&lastfrom=home&flowPond=x+y&orderId=42; lastfrom is not re-encoded.
     */
    private final void openJumpLink(AdxAdExchange2.ListItem listData, String easterEggParams) {
        if (!PatchProxy.proxy(new Object[]{listData, easterEggParams}, this, changeQuickRedirect, false, 30714, new Class[]{AdxAdExchange2.ListItem.class, String.class}, Void.TYPE).isSupported && listData != null) {
            String adUrl = listData.adurl;
            String lastFrom = getLastFromParam(adUrl);
            String flowPond = encodeUtf8(getFlowPondParam(adUrl));
            CharSequence charSequence = listData.jumplink;
            if (!(charSequence == null || charSequence.length() == 0)) {
                String str = listData.jumplink;
                Intrinsics.checkNotNullExpressionValue(str, "item.jumplink");
                String separator = StringsKt.contains(str, "?", false) ? "&" : "?";
                String adJumpLink = listData.jumplink + separator + "lastfrom=" + lastFrom + "&flowPond=" + flowPond + easterEggParams;
                ImpNaRouter.instance.openUrl(getActivity(), adJumpLink);
                AdCallback callback = getCallback();
                if (callback != null) {
                    callback.onResult(true, adJumpLink);
                }
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast to T, so the throwable is rethrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th); no value is
        // ever returned.
        throw (T) thrown;
    }
}
