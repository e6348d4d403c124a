/*
 * Handles the reply to the zero-price order that purchaseSku submits, using the item, handler,
 * flowPond, lastFrom and activity captured when the request was sent. A payStatus of 1 shows a
 * success toast and then, depending on the item's addwxpath, opens the pay result page or starts a
 * mini program or customer service session. Any other status shows an ended toast. Both paths
 * report onResult(true, "") to the handler's callback, and a null order does nothing.
 */
package com.dradenor.imp.module.ad;

import O00000Oo.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;

import android.app.Activity;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.models.Submitorder;
import com.dradenor.imp.router.CustomerServiceLauncher;
import com.dradenor.imp.router.MiniProgramLauncher;
import com.dradenor.imp.util.FlowPondUtil;
import com.dradenor.imp.util.PageDataUtil;

import java.net.URLDecoder;

public final class SubmitOrderCallback extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field is set once by the constructor, from the purchaseSku call that sent the request.
     */
    final Activity $activity;
    final AdClickHandler $handler;
    final String $lastFrom;
    final AdxAdExchange2.ListItem $listData;
    /**
     * flowPond exactly as read from adurl, possibly null. It goes unchanged into the result page
     * URL and is URL-decoded only before the pvid is extracted.
     */
    final String $orderFlowPond;

    @Override
    public void onResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30726, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response is cast to Submitorder, so a reply of another type throws here.
        onSubmitOrderResult((Submitorder) obj);
    }

    SubmitOrderCallback(AdxAdExchange2.ListItem listItem, AdClickHandler adClickHandler, String str, String str2, Activity activity) {
        this.$listData = listItem;
        this.$handler = adClickHandler;
        this.$orderFlowPond = str;
        this.$lastFrom = str2;
        this.$activity = activity;
    }

    public void onSubmitOrderResult(Submitorder order) {
        // A null order shows nothing and reports no callback result.
        if (!PatchProxy.proxy(new Object[]{order}, this, changeQuickRedirect, false, 30725, new Class[]{Submitorder.class}, Void.TYPE).isSupported && order != null) {
            AdxAdExchange2.ListItem listData = this.$listData;
            AdClickHandler handler = this.$handler;
            String flowPond = this.$orderFlowPond;
            String lastFrom = this.$lastFrom;
            Activity activity = this.$activity;
            if (order.payStatus == 1) {
                SheetDialogFactory.showToast("赠课成功");
                String it = listData.addwxpath;
                // "0" shows the pay result page, "1" and "2" lead on to WeChat
                handled:
                {
                    // A null addwxpath, or any value other than "0", "1" and "2", skips straight
                    // to the callback after the toast.
                    if (it != null) {
                        switch (it) {
                            case "0":
                                AdClickHandler.callShowPaySuccess(handler, order, flowPond, lastFrom, listData.skuid);
                                break handled;
                            case "1":
                            case "2":
                                break;
                            default:
                                break handled;
                        }
                        // For "1" and "2" the WxExt lookup is fired first and its reply is
                        // ignored. With no freejumplink, the pay result page is shown instead of a
                        // launch.
                        AdClickHandler.callLoadWxExtInfo(handler, activity, flowPond);
                        String str = listData.freejumplink;
                        if (str == null || str.length() == 0) {
                            AdClickHandler.callShowPaySuccess(handler, order, flowPond, lastFrom, listData.skuid);
                            break handled;
                        }
                        // Any exception while decoding flowPond, extracting the pvid or launching
                        // is caught, so the callback below is still reported.
                        try {
                            Result.Companion companion = Result.Companion;
                            String decodeFlowPond = URLDecoder.decode(flowPond, "UTF-8");
                            // Hyphens are stripped from the pvid, so "ab-cd-12" becomes "abcd12".
                            String pvid = StringsKt.replace(FlowPondUtil.instance.getPvid(decodeFlowPond), "-", "", false);
                            if (Intrinsics.areEqual(listData.addwxpath, "1")) {
                                // freejumplink is joined with "&" without checking for "?". "1"
                                // adds pvid and opens a mini program with freejumplink's userName
                                // parameter, or "" if it has none, while "2" adds scene_param and
                                // opens customer service with corpid.
                                String uri = listData.freejumplink + "&pvid=" + pvid;
                                PageDataUtil pageData = PageDataUtil.INSTANCE;
                                String str2 = listData.freejumplink;
                                Intrinsics.checkNotNullExpressionValue(str2, "item.freejumplink");
                                String userName = pageData.getRawQueryParameter(str2, "userName");
                                MiniProgramLauncher.instance.launch(activity, userName == null ? "" : userName, uri, NumberUtils.parseInteger(listData.handlescheme));
                            } else {
                                String url = listData.freejumplink + "&scene_param=" + pvid;
                                CustomerServiceLauncher launcher = CustomerServiceLauncher.instance;
                                String str3 = listData.corpid;
                                Intrinsics.checkNotNullExpressionValue(str3, "item.corpid");
                                launcher.launch(activity, str3, url, NumberUtils.parseInteger(listData.handlescheme), Intrinsics.areEqual(listData.isfast, "1"));
                            }
                            Result.constructor_impl(Unit.INSTANCE);
                        } catch (Throwable th) {
                            Result.Companion companion2 = Result.Companion;
                            Result.constructor_impl(ResultKt.createFailure(th));
                        }
                    }
                }
                AdCallback callback = handler.getCallback();
                if (callback != null) {
                    callback.onResult(true, "");
                    return;
                }
                return;
            }
            // Any payStatus other than 1 ends here.
            SheetDialogFactory.showToast("活动已结束");
            AdCallback callback2 = handler.getCallback();
            if (callback2 != null) {
                callback2.onResult(true, "");
            }
        }
    }
}
