/*
 * Builds three card views for the course list: an offline-course card, an offline-route card and
 * an action card. Each public factory inflates its layout against the given container without
 * attaching it. It then wires click listeners onto child views and clears the root's own listener.
 * The offline-course card goes through inflateItemView, which fills a title, an image and a button
 * from the resource ids it is given. Every method, and every listener inside them, first asks
 * PatchProxy and returns the proxy's result when a patch handles the call.
 */
package com.dradenor.yike.home.gtc2.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.syronix.airclass.services.ServiceManager;

public class CourseViewFactory {
    /**
     * Patch hook read by each PatchProxy.proxy call in this class. While it holds no patch, the
     * proxy reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static View createOfflineCourseView(final Activity context, ViewGroup container) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, container}, null, changeQuickRedirect, true, 36603, new Class[]{Activity.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The button's listener opens offline downloads through LiveContext, using the captured
        // Activity as the Context. The three ids that follow are the title, the action text and
        // the image, in the order inflateItemView takes them.
        View view = inflateItemView(context, container, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36607, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveContext.getInstance().openOfflineDownload((Context) context);
            }
        }, 2131821709, 2131821708, 2131232550);
        // The root stays clickable: inflateItemView set it clickable, and setOnClickListener also
        // marks a view clickable. Clearing the listener means a tap on the card body is consumed
        // without any action, so only the button responds.
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Inflates with attachToRoot false, so the container's layout params apply but adding the view
     * is left to the caller. Then sets the title, image and button on children found by id. If a
     * child id is absent, findViewById returns null and the following call throws.
     */
    private static View inflateItemView(Activity context, ViewGroup container, View.OnClickListener listener, int titleResId, int actionResId, int imageResId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, container, listener, Integer.valueOf(titleResId), Integer.valueOf(actionResId), Integer.valueOf(imageResId)}, null, changeQuickRedirect, true, 36604, new Class[]{Activity.class, ViewGroup.class, View.OnClickListener.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131559217, container, false);
        view.setClickable(true);
        ((TextView) view.findViewById(2131365587)).setText(titleResId);
        ((ImageView) view.findViewById(2131365577)).setImageResource(imageResId);
        Button button = (Button) view.findViewById(2131365575);
        button.setText(actionResId);
        button.setOnClickListener(listener);
        return view;
    }

    /**
     * This card has two targets. One child opens the offline course page through the service
     * fetched from ServiceManager, passing null as the second argument. The other child runs the
     * caller's listener.
     */
    public static View createOfflineRouteView(final Activity context, ViewGroup container, View.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, container, listener}, null, changeQuickRedirect, true, 36605, new Class[]{Activity.class, ViewGroup.class, View.OnClickListener.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131559309, container, false);
        View download = view.findViewById(2131362985);
        download.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36608, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((IOfflineCourseRouteService) ServiceManager.getInstance().getService(IOfflineCourseRouteService.class)).openOfflineCourse(context, null);
            }
        });
        view.findViewById(2131362986).setOnClickListener(listener);
        view.setOnClickListener(null);
        return view;
    }

    /**
     * Only one child is wired, and it forwards to the caller's listener. The root's listener is
     * cleared as in the other cards.
     */
    public static View createActionView(Activity context, ViewGroup container, View.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, container, listener}, null, changeQuickRedirect, true, 36606, new Class[]{Activity.class, ViewGroup.class, View.OnClickListener.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(2131559308, container, false);
        View exem = view.findViewById(2131362989);
        exem.setOnClickListener(listener);
        view.setOnClickListener(null);
        return view;
    }
}
