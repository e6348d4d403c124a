/*
 * Turns a dialog action into a one-item order. After a login check it notifies the listener,
 * validates the item's sku, sale channel and after-jump type, and posts an ImpSubmitorder request
 * built from those values, app info, and the flowPond and lastfrom query values of the item's
 * adurl. The order response picks the follow-up from afterJumpType: 1 opens the pay-result page,
 * while 2, 3 and 4 first send a WxExt request and then launch a mini program, customer service or
 * a web page from the returned wxInfo. The anonymous callbacks reach the private steps through the
 * static access$ bridges. An invalid item, a network error, a null response and a payStatus other
 * than 1 all end in the same message dialog.
 */
package com.dradenor.imp.home.dynamic.event.handler.dialogaction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
import com.dradenor.imp.models.ActionItem;
import com.dradenor.imp.models.ImpSubmitorder;
import com.dradenor.imp.models.WxExt;
import com.dradenor.imp.router.AppInfo;
import com.dradenor.imp.router.ImpNaActions;
import com.dradenor.imp.router.ImpNaRouter;
import com.dradenor.imp.router.LoginStateCallback;
import com.dradenor.imp.util.FlowPondUtil;
import com.dradenor.imp.util.PageDataUtil;
import com.dradenor.imp.util2.TextStyleUtils;

public final class PayDialogActionHandler implements DialogActionHandler {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; while isSupported comes back
     * true, the guarded method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Companion companion = new Companion(null);
    /**
     * Optional; set through setListener, and handle calls its onShow just before an order is
     * submitted rather than after the result.
     */
    private DialogDynamicViewEventListener listener;

    /**
     * Static bridge used by the login callback; despite its name, it runs submitOrder on the given
     * handler.
     */
    public static final void access$dispatchActionItem(PayDialogActionHandler payDialogActionHandler, Activity activity, ActionItem actionItem) {
        if (PatchProxy.proxy(new Object[]{payDialogActionHandler, activity, actionItem}, null, changeQuickRedirect, true, 30312, new Class[]{PayDialogActionHandler.class, Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        payDialogActionHandler.submitOrder(activity, actionItem);
    }

    /**
     * Bridge from the order callback to openPaySuccessUrl; it passes flowPond, lastfrom and the
     * sku id string through unchanged.
     */
    public static final void access$dispatchPaySuccess(PayDialogActionHandler payDialogActionHandler, Activity activity, ImpSubmitorder impSubmitorder, String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{payDialogActionHandler, activity, impSubmitorder, str, str2, str3}, null, changeQuickRedirect, true, 30313, new Class[]{PayDialogActionHandler.class, Activity.class, ImpSubmitorder.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        payDialogActionHandler.openPaySuccessUrl(activity, impSubmitorder, str, str2, str3);
    }

    /**
     * Bridge from the order callback to requestWxExt, carrying the flowPond value.
     */
    public static final void access$dispatchWxExt(PayDialogActionHandler payDialogActionHandler, Activity activity, String str) {
        if (PatchProxy.proxy(new Object[]{payDialogActionHandler, activity, str}, null, changeQuickRedirect, true, 30314, new Class[]{PayDialogActionHandler.class, Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        payDialogActionHandler.requestWxExt(activity, str);
    }

    public DialogDynamicViewEventListener getListener() {
        return this.listener;
    }

    @Override
    public void setListener(DialogDynamicViewEventListener dialogDynamicViewEventListener) {
        this.listener = dialogDynamicViewEventListener;
    }

    /**
     * Submits immediately when ImpNaRouter reports isSupported. Otherwise it starts a login and
     * submits only from that callback, so the order may be sent later or not at all.
     */
    @Override
    public void handle(final Activity activity, final ActionItem actionItem) {
        if (PatchProxy.proxy(new Object[]{activity, actionItem}, this, changeQuickRedirect, false, 30308, new Class[]{Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(actionItem, "actionItem");
        if (ImpNaRouter.instance.isSupported()) {
            DialogDynamicViewEventListener listener = getListener();
            if (listener != null) {
                listener.onShow();
            }
            submitOrder(activity, actionItem);
            return;
        }
        ImpNaRouter.instance.login(activity, new LoginStateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginState(int loginState) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(loginState)}, this, changeQuickRedirect, false, 30315, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only loginState 1 continues; any other state drops the action without notifying
                // the listener or showing a message.
                if (loginState == 1) {
                    DialogDynamicViewEventListener listener2 = PayDialogActionHandler.this.getListener();
                    if (listener2 != null) {
                        listener2.onShow();
                    }
                    PayDialogActionHandler.access$dispatchActionItem(PayDialogActionHandler.this, activity, actionItem);
                }
            }
        });
    }

    /**
     * Requires skuId, saleChannelId and afterJumpType to be present and non-zero. A missing or
     * zero value falls through to the message at the end; for example, skuId 0 fails the first
     * check and no request is sent.
     */
    private final void submitOrder(final Activity activity, final ActionItem actionItem) {
        if (PatchProxy.proxy(new Object[]{activity, actionItem}, this, changeQuickRedirect, false, 30309, new Class[]{Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (actionItem.getSkuId() != null) {
            Long skuId = actionItem.getSkuId();
            if ((skuId == null || skuId.longValue() != 0) && actionItem.getSaleChannelId() != null) {
                Long saleChannelId = actionItem.getSaleChannelId();
                if ((saleChannelId == null || saleChannelId.longValue() != 0) && actionItem.getAfterJumpType() != null) {
                    Integer afterJumpType = actionItem.getAfterJumpType();
                    if (afterJumpType == null || afterJumpType.intValue() != 0) {
                        // The app identity fields below go into the order input unchanged;
                        // versionCode is sent as its decimal string.
                        AppInfo appInfo = ImpNaRouter.instance.getAppInfo();
                        PageDataUtil pageDataUtil = PageDataUtil.INSTANCE;
                        String adurl = actionItem.getAdurl();
                        // A null adurl is read as an empty string, so the query lookups below run
                        // on "" instead of null.
                        if (adurl == null) {
                            adurl = "";
                        }
                        // flowPond is taken raw from adurl and has three uses: it is the source of
                        // the launchers' scheme flag, an order field, and the key of the WxExt
                        // request.
                        final String rawQueryParameter = pageDataUtil.getRawQueryParameter(adurl, "flowPond");
                        // The flag is computed once per submit and handed to whichever launcher
                        // the response selects.
                        int handleSchemeFlag = FlowPondUtil.instance.getHandleSchemeFlag(rawQueryParameter);
                        PageDataUtil pageDataUtil2 = PageDataUtil.INSTANCE;
                        String adurl2 = actionItem.getAdurl();
                        String str = adurl2 != null ? adurl2 : "";
                        StringBuilder sb = new StringBuilder();
                        sb.append("lastfrom");
                        // lastfrom is read the same way; the StringBuilder only produces the
                        // literal key.
                        final String rawQueryParameter2 = pageDataUtil2.getRawQueryParameter(str, sb.toString());
                        // The cart is always one unit of one sku; for example, skuId 123 gives
                        // [{"skuId":123,"count":1}].
                        String str2 = "[{\"skuId\":" + actionItem.getSkuId() + ",\"count\":1}]";
                        String valueOf = actionItem.getSaleChannelId().toString();
                        String appId = appInfo.getAppId();
                        String userAgent = appInfo.getUserAgent();
                        String cuid = appInfo.getCuid();
                        String versionCode = String.valueOf(appInfo.getVersionCode());
                        String versionName = appInfo.getVersionName();
                        // The "android" and 1 arguments are fixed. afterJumpType is passed along
                        // too, and it is the same value that handleOrder branches on later.
                        ImpSubmitorder.Input buildInput = ImpSubmitorder.Input.buildInput(str2, valueOf, rawQueryParameter, rawQueryParameter2, appId, userAgent, cuid, versionCode, versionName, "android", 1, actionItem.getAfterJumpType());
                        // Results come back through the two listeners below, which reuse the
                        // captured flowPond, lastfrom and handleSchemeFlag from this submit.
                        NetRequest.sendRequest((Context) activity, (InputBase) buildInput, new NetRequest.ResponseListener<ImpSubmitorder>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // A null response or a payStatus other than 1 shows the failure
                            // message. payStatus 1 shows a success message first, then picks the
                            // follow-up from afterJumpType, re-read from the action item.
                            public void handleOrder(ImpSubmitorder response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 30316, new Class[]{ImpSubmitorder.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (response == null) {
                                    SheetDialogFactory.showMessage("活动已经结束");
                                } else if (response.payStatus == 1) {
                                    SheetDialogFactory.showMessage("领取成功");
                                    Integer afterJumpType3 = actionItem.getAfterJumpType();
                                    // afterJumpType 1 opens the pay-result page and skips the
                                    // WxExt request and every wxInfo launch.
                                    if (afterJumpType3 != null && afterJumpType3.intValue() == 1) {
                                        PayDialogActionHandler.access$dispatchPaySuccess(PayDialogActionHandler.this, activity, response, rawQueryParameter, rawQueryParameter2, actionItem.getSkuId().toString());
                                        return;
                                    }
                                    boolean z = false;
                                    // Types 2, 3 and 4 share the WxExt request and the
                                    // courseDelayStatus check. z starts true here and is later
                                    // reused as the result of each branch's second-field check.
                                    // Any other type stops after the success message.
                                    if ((afterJumpType3 != null && afterJumpType3.intValue() == 2) || (afterJumpType3 != null && afterJumpType3.intValue() == 3) || (afterJumpType3 != null && afterJumpType3.intValue() == 4)) {
                                        z = true;
                                    }
                                    if (z) {
                                        // Sent before any launch and not waited on; requestWxExt
                                        // itself skips a null or empty flowPond.
                                        PayDialogActionHandler.access$dispatchWxExt(PayDialogActionHandler.this, activity, rawQueryParameter);
                                        ImpSubmitorder.WxInfo wxInfo = response.wxInfo;
                                        // A missing wxInfo or a courseDelayStatus other than 1
                                        // leads to the per-type launch. Only a present wxInfo with
                                        // courseDelayStatus 1 takes the customer-service path at
                                        // the bottom, whatever the type.
                                        if ((wxInfo != null ? wxInfo.courseDelayStatus : null) == null || response.wxInfo.courseDelayStatus.longValue() != 1) {
                                            Integer afterJumpType4 = actionItem.getAfterJumpType();
                                            if (afterJumpType4 == null || afterJumpType4.intValue() != 2) {
                                                if (afterJumpType4 == null || afterJumpType4.intValue() != 3) {
                                                    // Type 4 opens customerAcquisitionLink in a web view
                                                    // with the scheme flag; an absent or empty link
                                                    // clears z and nothing opens.
                                                    if (afterJumpType4 != null && afterJumpType4.intValue() == 4) {
                                                        ImpSubmitorder.WxInfo wxInfo2 = response.wxInfo;
                                                        String customerAcquisitionLink;
                                                        if (wxInfo2 == null || (customerAcquisitionLink = wxInfo2.customerAcquisitionLink) == null || customerAcquisitionLink.length() <= 0) {
                                                            z = false;
                                                        }
                                                        if (z) {
                                                            ImpNaActions.WebViewLauncher webViewLauncher = ImpNaActions.WebViewLauncher.instance;
                                                            String customerAcquisitionLink2 = response.wxInfo.customerAcquisitionLink;
                                                            Intrinsics.checkNotNullExpressionValue(customerAcquisitionLink2, "response.wxInfo.customerAcquisitionLink");
                                                            webViewLauncher.openFeature(activity, customerAcquisitionLink2, handleSchemeFlag);
                                                            return;
                                                        }
                                                        return;
                                                    }
                                                    return;
                                                }
                                                // Type 3 needs both corpId and kfLink to be
                                                // non-empty before it launches customer service with
                                                // the isFast flag; otherwise nothing opens.
                                                ImpSubmitorder.WxInfo wxInfo3 = response.wxInfo;
                                                String corpId;
                                                if (wxInfo3 != null && (corpId = wxInfo3.corpId) != null && corpId.length() > 0) {
                                                    ImpSubmitorder.WxInfo wxInfo4 = response.wxInfo;
                                                    String kfLink;
                                                    if (wxInfo4 == null || (kfLink = wxInfo4.kfLink) == null || kfLink.length() <= 0) {
                                                        z = false;
                                                    }
                                                    if (z) {
                                                        ImpNaActions.CustomerServiceLauncher customerServiceLauncher = ImpNaActions.CustomerServiceLauncher.instance;
                                                        String corpId2 = response.wxInfo.corpId;
                                                        Intrinsics.checkNotNullExpressionValue(corpId2, "response.wxInfo.corpId");
                                                        String kfLink2 = response.wxInfo.kfLink;
                                                        Intrinsics.checkNotNullExpressionValue(kfLink2, "response.wxInfo.kfLink");
                                                        customerServiceLauncher.launch(activity, corpId2, kfLink2, handleSchemeFlag, response.wxInfo.isFast);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                return;
                                            }
                                            // Type 2 needs a non-empty labelAppleId and jumpUrl,
                                            // which are passed to the mini program launcher;
                                            // otherwise nothing opens.
                                            ImpSubmitorder.WxInfo wxInfo5 = response.wxInfo;
                                            String labelAppleId;
                                            if (wxInfo5 != null && (labelAppleId = wxInfo5.labelAppleId) != null && labelAppleId.length() > 0) {
                                                ImpSubmitorder.WxInfo wxInfo6 = response.wxInfo;
                                                String jumpUrl;
                                                if (wxInfo6 == null || (jumpUrl = wxInfo6.jumpUrl) == null || jumpUrl.length() <= 0) {
                                                    z = false;
                                                }
                                                if (z) {
                                                    ImpNaActions.MiniProgramLauncher miniProgramLauncher = ImpNaActions.MiniProgramLauncher.instance;
                                                    String labelAppleId2 = response.wxInfo.labelAppleId;
                                                    Intrinsics.checkNotNullExpressionValue(labelAppleId2, "response.wxInfo.labelAppleId");
                                                    String jumpUrl2 = response.wxInfo.jumpUrl;
                                                    Intrinsics.checkNotNullExpressionValue(jumpUrl2, "response.wxInfo.jumpUrl");
                                                    miniProgramLauncher.launch(activity, labelAppleId2, jumpUrl2, handleSchemeFlag);
                                                    return;
                                                }
                                                return;
                                            }
                                            return;
                                        }
                                        // Reached only when courseDelayStatus is 1, so wxInfo is
                                        // non-null here. Unlike the type 3 path, only null corpId
                                        // or kfLink values are rejected, not empty strings.
                                        ImpNaActions.CustomerServiceLauncher customerServiceLauncher2 = ImpNaActions.CustomerServiceLauncher.instance;
                                        String corpId3 = response.wxInfo.corpId;
                                        if (corpId3 == null || response.wxInfo.kfLink == null) {
                                            return;
                                        }
                                        Intrinsics.checkNotNullExpressionValue(corpId3, "response.wxInfo.corpId");
                                        String kfLink3 = response.wxInfo.kfLink;
                                        Intrinsics.checkNotNullExpressionValue(kfLink3, "response.wxInfo.kfLink");
                                        customerServiceLauncher2.launch(activity, corpId3, kfLink3, handleSchemeFlag, response.wxInfo.isFast);
                                    }
                                } else {
                                    SheetDialogFactory.showMessage("活动已经结束");
                                }
                            }

                            // Forwards to handleOrder without its own null check, so a null body
                            // reaches handleOrder's failure message.
                            @Override
                            public void onResponse(ImpSubmitorder impSubmitorder) {
                                if (PatchProxy.proxy(new Object[]{impSubmitorder}, this, changeQuickRedirect, false, 30317, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                handleOrder(impSubmitorder);
                            }
                        }, new NetRequest.ErrorListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Any network error shows the same failure message as a rejected
                            // order.
                            @Override
                            public void onErrorResponse(NetError netError) {
                                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 30318, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                SheetDialogFactory.showMessage("活动已经结束");
                            }
                        });
                        return;
                    }
                }
            }
        }
        // Reached only when validation fails; a sent request returns earlier.
        SheetDialogFactory.showMessage("活动已经结束");
    }

    /**
     * Does nothing when payResultUrl is null or empty.
     */
    private final void openPaySuccessUrl(Activity activity, ImpSubmitorder impSubmitorder, String str, String str2, String str3) {
        Object[] objArr = {activity, impSubmitorder, str, str2, str3};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 30310, new Class[]{Activity.class, ImpSubmitorder.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = true;
        if (impSubmitorder.payResultUrl != null && impSubmitorder.payResultUrl.length() != 0) {
            z = false;
        }
        if (z) {
            return;
        }
        String str4 = impSubmitorder.payResultUrl;
        Intrinsics.checkNotNullExpressionValue(str4, "paySuccessUrl");
        // The separator keeps an existing query intact: "page" becomes "page?orderIds=…", while
        // "page?a=1" becomes "page?a=1&orderIds=…".
        String str5 = "?";
        if (StringsKt.contains(str4, "?", false)) {
            str5 = "&";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str4);
        sb.append(str5);
        // Values are appended as given. resultUrlType is fixed at 3, and isZero is 1 exactly when
        // payStatus is 1, which holds on the handleOrder path.
        sb.append("orderIds=");
        sb.append(impSubmitorder.orderIds);
        sb.append("&flowPond=");
        sb.append(str);
        sb.append("&lastfrom=");
        sb.append(str2);
        sb.append("&resultUrlType=");
        sb.append(3);
        sb.append("&isZero=");
        sb.append(impSubmitorder.payStatus == 1 ? 1 : 0);
        // The key is spelled skulds and carries the sku id string passed in as the last argument.
        sb.append("&skulds=");
        sb.append(str3);
        sb.append("&uid=");
        sb.append(ImpNaRouter.instance.getUid());
        String sb2 = sb.toString();
        // The finished URL is logged before it is opened through the router.
        TextStyleUtils.logError("支付成功url：" + sb2, null, 2, null);
        ImpNaRouter.instance.openUrl(activity, sb2);
    }

    /**
     * Sends a WxExt request keyed by flowPond and returns; a null or empty flowPond sends nothing.
     */
    private final void requestWxExt(final Activity activity, String str) {
        if (PatchProxy.proxy(new Object[]{activity, str}, this, changeQuickRedirect, false, 30311, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (str == null || str.length() == 0) {
            return;
        }
        NetRequest.sendRequest((Context) activity, (InputBase) WxExt.Input.buildInput(str), new NetRequest.ResponseListener<WxExt>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleWxExt(WxExt response) {
            }

            @Override
            public void onResponse(WxExt wxExt) {
                if (PatchProxy.proxy(new Object[]{wxExt}, this, changeQuickRedirect, false, 30319, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWxExt(wxExt);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
