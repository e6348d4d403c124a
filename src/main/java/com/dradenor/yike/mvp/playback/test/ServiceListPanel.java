/*
 * Shows the in-class component services as a list inside the test panel and lets a tester
 * unregister one. showServices builds a RecyclerView with an adapter of ServiceItem rows, adds a
 * refresh header, seeds the rows from the static services list, and adds a button that puts the
 * list into the panel. The refresh header reloads from the ServiceLocator singleton, and
 * replaceItems wraps each entry in a ServiceItem. A row's action button unregisters its service,
 * flips its installed flag and reinserts the row so it is redrawn.
 */
package com.dradenor.yike.mvp.playback.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.youxue.R;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import ws.dyt.adapter.adapter.SuperAdapter;
import ws.dyt.adapter.viewholder.BaseViewHolder;

public class ServiceListPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source for the first fill only. No code in this class adds to it, so the list starts empty
     * until the refresh header is tapped.
     */
    private static List<ComponentServices.ComponentHost.ServiceEntry> services = new ArrayList<>();

    static void showServices(TestPanel testPanel) {
        if (PatchProxy.proxy(new Object[]{testPanel}, null, changeQuickRedirect, true, 43206, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }

        // The RecyclerView and adapter are built once here. The same view is handed to
        // testPanel.addView on every tap of the button below.
        Context context = testPanel.container.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        SuperAdapter<ServiceItem> adapter = new SuperAdapter<ServiceItem>(context, null, R.layout.callback_service_item) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void convert(BaseViewHolder helper, int position) {
                if (PatchProxy.proxy(new Object[]{helper, new Integer(position)}, this, changeQuickRedirect, false, 43210, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                final ServiceItem item = getItem(position);
                helper.setText(R.id.title, item.displayName);
                helper.setText(R.id.desc, item.className);
                // installed defaults to false in every new ServiceItem, so rows start with the 卸载
                // label. After a successful tap they show 安装.
                helper.setText(R.id.action, item.installed ? "安装" : "卸载");
                helper.setOnClickListener(R.id.action, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43211, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // installed becomes true only after unregister has run, so a second tap
                        // just shows a toast. Each service can be unregistered at most once from a
                        // row.
                        if (item.installed) {
                            ToastUtil.show("不支持重新安装");
                            return;
                        }
                        item.unregister();
                        item.installed = !item.installed;
                        // index is read before remove, and ServiceItem does not override equals,
                        // so indexOf finds this exact object. Putting the item back at the same
                        // index makes the adapter rebind the row with its new label.
                        SuperAdapter adapter1 = (SuperAdapter) recyclerView.getAdapter();
                        int index = adapter1.getData().indexOf(item);
                        adapter1.remove(item);
                        adapter1.add(index, item);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The list is prepared eagerly, but it appears only when this button's callback runs.
        testPanel.addCallbackButton("课中服务", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 43212, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                testPanel.addView(recyclerView);
            }
        });
        // The header is added before the first items, so it sits above the rows. The initial rows
        // come from the static list, not from the ServiceLocator.
        addRefreshHeader(adapter, context);
        replaceItems(adapter, services);
    }

    /**
     * Inflates the refresh layout without a parent. Its button reloads the rows from the
     * ServiceLocator, so services registered after showServices ran can still appear.
     */
    private static void addRefreshHeader(SuperAdapter<ServiceItem> adapter, Context context) {
        if (PatchProxy.proxy(new Object[]{adapter, context}, null, changeQuickRedirect, true, 43207, new Class[]{SuperAdapter.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        View header = LayoutInflater.from(context).inflate(R.layout.callback_service_refresh, null, false);
        header.findViewById(R.id.service_refresh).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43213, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Each refresh builds fresh ServiceItems with installed false. Flags set on the
                // old rows are discarded.
                replaceItems(adapter, ComponentServices.ServiceLocator.getInstance().getServices());
            }
        });
        adapter.addHeaderView(header);
    }

    /**
     * The loop reads a copy of list, so the adapter is filled from a snapshot even if the source
     * list changes meanwhile. An empty list clears the adapter and adds no rows.
     */
    private static void replaceItems(SuperAdapter<ServiceItem> adapter, List<ComponentServices.ComponentHost.ServiceEntry> list) {
        if (PatchProxy.proxy(new Object[]{adapter, list}, null, changeQuickRedirect, true, 43208, new Class[]{SuperAdapter.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        List<ComponentServices.ComponentHost.ServiceEntry> copy = new ArrayList<>(list);
        List<ServiceItem> items = new ArrayList<>(copy.size());
        for (ComponentServices.ComponentHost.ServiceEntry service : copy) {
            items.add(new ServiceItem(service));
        }
        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * One list row. It holds the wrapped service, its full class name, a display name, and a flag
     * set once unregister has run through the row's button.
     */
    public static class ServiceItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AbsComponentService service;
        public String displayName, className;
        public boolean installed;

        public ServiceItem(ComponentServices.ComponentHost.ServiceEntry serviceEntry) {
            this.service = serviceEntry.service;
            this.className = serviceEntry.service.getClass().getName();
            ComponentAlias componentAlias = serviceEntry.service.getClass().getAnnotation(ComponentAlias.class);
            // The ComponentAlias name is used when the annotation is present with a non-empty
            // name; otherwise the simple class name is used. For example, an unannotated class
            // com.a.FooService gives FooService.
            this.displayName = (componentAlias != null && !TextUtils.isEmpty(componentAlias.name())) ? componentAlias.name() : serviceEntry.service.getClass().getSimpleName();
            SignalLogger.RecoverLog.logInfo("ServiceActionExt", displayName + " . " + displayName);
            try {
                Constructor constructor = service.getClass().getConstructors()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the service from the ServiceLocator singleton and clears the reference. A second
         * call would pass null, which the row button avoids by checking installed before calling.
         */
        public void unregister() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43214, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            ComponentServices.ServiceLocator.getInstance().unregister(this.service);
            this.service = null;
        }

    }
}
