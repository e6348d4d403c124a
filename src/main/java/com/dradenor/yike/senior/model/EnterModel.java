/*
 * Models an entry button from a course task response, with its text, icon, target url, fallback
 * toast and tracking data, and binds it to views. The two converters keep only banner or popup
 * items whose show is 1. The listener from getClickListener does its work inside
 * CallbackHelper.invoke: it tracks an event built from nloginfo, then opens url if status is 1 and
 * url is non-empty, or else shows the toast. setText and setIcon fill a view or hide it when the
 * value is empty. Each of these view steps calls ActionCallback onStart before its work and onEnd
 * after it, when a callback is given.
 */
package com.dradenor.yike.senior.model;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.CourseTaskMain;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EnterModel {
    /**
     * A text or toast starting with this character is rendered as HTML through Html.fromHtml;
     * anything else is shown as plain text.
     */
    public static final String RICHTEXTSTARTCHAR = "<";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon = "";
    /**
     * If this is null or has fewer than two entries, a click tracks no event.
     */
    public List<String> nloginfo;
    /**
     * The converters keep only models whose show is 1.
     */
    public int show = 1;
    /**
     * Only status 1 with a non-empty url makes a click open the url; any other status falls back
     * to the toast.
     */
    public int status = 0;
    public String text = "";
    public String toast = "";
    public String url = "";

    /**
     * Both methods are skipped when the callback passed in is null.
     */
    public interface ActionCallback {
        void onEnd();

        void onStart();
    }

    public EnterModel() {
    }

    /**
     * This form leaves icon as "", so setIcon hides the image view.
     */
    public EnterModel(int show, String text, int status, String url, String toast, List<String> nloginfo) {
        this.show = show;
        this.text = text;
        this.status = status;
        this.url = url;
        this.toast = toast;
        this.nloginfo = nloginfo;
    }

    public EnterModel(int show, String text, String icon, int status, String url, String toast, List<String> nloginfo) {
        this.show = show;
        this.text = text;
        this.icon = icon;
        this.status = status;
        this.url = url;
        this.toast = toast;
        this.nloginfo = nloginfo;
    }

    /**
     * nloginfo is copied into a new ArrayList, so this model does not share the response's list
     * object.
     */
    public EnterModel(CourseTaskMain.BannerBtnListItem bannerBtnListItem) {
        this.show = bannerBtnListItem.show;
        this.text = bannerBtnListItem.text;
        this.icon = bannerBtnListItem.icon;
        this.status = bannerBtnListItem.status;
        this.url = bannerBtnListItem.url;
        this.toast = bannerBtnListItem.toast;
        ArrayList arrayList = new ArrayList();
        this.nloginfo = arrayList;
        arrayList.addAll(bannerBtnListItem.nloginfo);
    }

    public EnterModel(CourseTaskMain.PopupBtnListItem popupBtnListItem) {
        this.show = popupBtnListItem.show;
        this.text = popupBtnListItem.text;
        this.icon = popupBtnListItem.icon;
        this.status = popupBtnListItem.status;
        this.url = popupBtnListItem.url;
        this.toast = popupBtnListItem.toast;
        ArrayList arrayList = new ArrayList();
        this.nloginfo = arrayList;
        arrayList.addAll(popupBtnListItem.nloginfo);
    }

    /**
     * Returns a new list in source order, empty but not null when nothing passes. Example: items
     * with show 1, 0, 1 yield two models.
     */
    public static List<EnterModel> convertBannerModel(CourseTaskMain courseTaskMain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseTaskMain}, null, changeQuickRedirect, true, 52542, new Class[]{CourseTaskMain.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<CourseTaskMain.BannerBtnListItem> iterator = courseTaskMain.bannerBtnList.iterator();
        while (iterator.hasNext()) {
            CourseTaskMain.BannerBtnListItem next = iterator.next();
            if (next.show == 1) {
                arrayList.add(new EnterModel(next));
            }
        }
        return arrayList;
    }

    /**
     * Works like convertBannerModel, but on the popup button list.
     */
    public static List<EnterModel> convertPopModel(CourseTaskMain courseTaskMain) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{courseTaskMain}, null, changeQuickRedirect, true, 52543, new Class[]{CourseTaskMain.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<CourseTaskMain.PopupBtnListItem> iterator = courseTaskMain.popupBtnList.iterator();
        while (iterator.hasNext()) {
            CourseTaskMain.PopupBtnListItem next = iterator.next();
            if (next.show == 1) {
                arrayList.add(new EnterModel(next));
            }
        }
        return arrayList;
    }

    /**
     * Returns null for a null model. Otherwise the listener captures activity, model and callback,
     * so it reads the model's fields at click time and not at creation time.
     */
    public static View.OnClickListener getClickListener(final Activity activity, final EnterModel enterModel, final ActionCallback actionCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, enterModel, actionCallback}, null, changeQuickRedirect, true, 52544, new Class[]{Activity.class, EnterModel.class, ActionCallback.class}, View.OnClickListener.class);
        if (result.isSupported) {
            return (View.OnClickListener) result.result;
        } else if (enterModel == null) {
            return null;
        } else {
            return new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The patch check runs again on each click, so a patch can replace click
                    // handling on its own.
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52547, new Class[]{View.class}, Void.TYPE).isSupported) {
                        CallbackHelper.invoke(new Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.baidu.homework.base.Callback
                            public void callback(Object obj) {
                                if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 52548, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    if (actionCallback != null) {
                                        actionCallback.onStart();
                                    }
                                    // nloginfo holds the event's two ids followed by key/value pairs
                                    if (enterModel.nloginfo != null && enterModel.nloginfo.size() >= 2) {
                                        LiveEvent liveEvent = new LiveEvent(enterModel.nloginfo.get(0), (String) enterModel.nloginfo.get(1));
                                        ArrayList arrayList = new ArrayList();
                                        for (int i = 2; i < enterModel.nloginfo.size(); i += 2) {
                                            // This bound keeps the params array even-sized by
                                            // skipping a last key that has no value.
                                            if (i + 1 < enterModel.nloginfo.size()) {
                                                arrayList.add(enterModel.nloginfo.get(i));
                                                arrayList.add(enterModel.nloginfo.get(i + 1));
                                            }
                                        }
                                        // With no complete pairs, the event is tracked without
                                        // params.
                                        if (arrayList.size() > 0) {
                                            int index = 0;
                                            String[] paramArray = new String[arrayList.size()];
                                            Iterator iterator = arrayList.iterator();
                                            while (iterator.hasNext()) {
                                                paramArray[index] = (String) iterator.next();
                                                index++;
                                            }
                                            EventTracker.track(liveEvent, paramArray);
                                        } else {
                                            EventTracker.track(liveEvent);
                                        }
                                    }
                                    // Opening the page takes precedence over the toast. If the url
                                    // is not used and the toast is empty, the click shows nothing,
                                    // but onEnd still runs.
                                    if (enterModel.status != 1 || StringUtils.isEmpty(enterModel.url)) {
                                        if (!StringUtils.isEmpty(enterModel.toast)) {
                                            ToastUtil.showToast((CharSequence) (enterModel.toast.startsWith(EnterModel.RICHTEXTSTARTCHAR) ? Html.fromHtml(enterModel.toast) : enterModel.toast));
                                        }
                                    } else {
                                        LivePageJumpHelper.pageJump(activity, enterModel.url);
                                    }
                                    // onEnd runs after the jump or toast on each path.
                                    ActionCallback actionCallback2 = actionCallback;
                                    if (actionCallback2 != null) {
                                        actionCallback2.onEnd();
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * A null model does nothing, and neither callback is called.
     */
    public static void setText(EnterModel enterModel, TextView textView, ActionCallback actionCallback) {
        if (!PatchProxy.proxy(new Object[]{enterModel, textView, actionCallback}, null, changeQuickRedirect, true, 52545, new Class[]{EnterModel.class, TextView.class, ActionCallback.class}, Void.TYPE).isSupported && enterModel != null) {
            if (actionCallback != null) {
                actionCallback.onStart();
            }
            // An empty text hides the view instead of showing a blank label.
            if (TextUtils.isEmpty(enterModel.text)) {
                textView.setVisibility(View.GONE);
            } else {
                if (enterModel.text.startsWith(RICHTEXTSTARTCHAR)) {
                    textView.setText(Html.fromHtml(enterModel.text));
                } else {
                    textView.setText(enterModel.text);
                }
                // Visibility is set on every non-empty call because an earlier call with empty
                // text may have set this view to GONE.
                textView.setVisibility(View.VISIBLE);
            }
            if (actionCallback != null) {
                actionCallback.onEnd();
            }
        }
    }

    /**
     * Hides the image when icon is empty. Otherwise it binds the formatted icon url, passing the
     * default and error resource ids and bindListener through unchanged, inside the same
     * onStart/onEnd bracket as setText.
     */
    public static void setIcon(EnterModel enterModel, RecyclingImageView recyclingImageView, int defaultResId, int errorResId, com.android.O000000o.O000000o.O00000o_2.O000000o_2 bindListener, ActionCallback actionCallback) {
        if (!PatchProxy.proxy(new Object[]{enterModel, recyclingImageView, Integer.valueOf(defaultResId), Integer.valueOf(errorResId), bindListener, actionCallback}, null, changeQuickRedirect, true, 52546, new Class[]{EnterModel.class, RecyclingImageView.class, Integer.TYPE, Integer.TYPE, com.android.O000000o.O000000o.O00000o_2.O000000o_2.class, ActionCallback.class}, Void.TYPE).isSupported && enterModel != null) {
            if (actionCallback != null) {
                actionCallback.onStart();
            }
            if (TextUtils.isEmpty(enterModel.icon)) {
                recyclingImageView.setVisibility(View.GONE);
            } else {
                // The view is made visible before binding, which undoes an earlier GONE from an
                // empty icon.
                recyclingImageView.setVisibility(View.VISIBLE);
                recyclingImageView.bind(StringUtils.formatUrl(enterModel.icon), defaultResId, errorResId, bindListener);
            }
            if (actionCallback != null) {
                actionCallback.onEnd();
            }
        }
    }
}
