/*
 * Queues barrage items from any thread and shows them one at a time on the main thread, spaced by
 * the container's interval. addItem appends to a locked list and submits a one-message task to a
 * single-thread executor. That task posts message 1 to a main-looper handler and then sleeps. The
 * handler polls the oldest item, takes a cache view from the BarrageView2 container, binds the
 * item through a reused or newly inflated holder, and adds the view to the container. Subclasses
 * supply the layout and holder; setBarrageView must run before items are shown, and release stops
 * the pipeline.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BarrageAdapter<T> {
    private LinkedList<T> items;
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * With only one worker thread, sending tasks run one after another, so each sleep delays the
     * next message and items appear at most one per interval.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that binding and adding views happen on the UI thread.
     */
    private BarrageHandler<T> handler = new BarrageHandler<>(Looper.getMainLooper(), this);
    private BarrageView2 barrageView;
    /**
     * Milliseconds slept after each message; it stays 0 until setBarrageView copies it from the
     * container.
     */
    private long interval;

    public BarrageAdapter(Context context) {
        this.context = context;
        items = new LinkedList<>();
    }

    public void setBarrageView(BarrageView2 barrageView) {
        // Robust patch hook: when a registered patch handles this call it reports supported and
        // the body is skipped; the same pattern opens most methods here.
        if (PatchProxy.proxy(new Object[]{barrageView}, this, changeQuickRedirect, false, 47238, new Class[]{BarrageView2.class}, Void.TYPE).isSupported) {
            return;
        }
        this.barrageView = barrageView;
        interval = barrageView.getInterval();
    }

    private void showBarrage(T data, View cacheView) {
        if (PatchProxy.proxy(new Object[]{data, cacheView}, this, changeQuickRedirect, false, 47239, new Class[]{Object.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        int layoutId = getLayoutId(data);
        BarrageViewHolder<T> viewHolder = null;
        if (cacheView != null) {
            // A view inflated here carries its holder as a tag, so that holder is reused as is,
            // whatever layout id this data maps to.
            viewHolder = (BarrageViewHolder<T>) cacheView.getTag(R.id.constraint_barrage_item);
        }
        if (viewHolder == null) {
            viewHolder = inflateViewHolder(context, layoutId);
        }
        bindViewHolder(viewHolder, data);
        if (barrageView != null) {
            barrageView.addBarrageItem(viewHolder.getItemView());
        }
    }

    private BarrageViewHolder<T> inflateViewHolder(Context context, int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layoutId)}, this, changeQuickRedirect, false, 47240, new Class[]{Context.class, Integer.TYPE}, BarrageViewHolder.class);
        if (result.isSupported) {
            return (BarrageViewHolder) result.result;
        }
        // Inflated without a parent; the container attaches it later through addBarrageItem.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        BarrageViewHolder<T> viewHolder = createViewHolder(itemView, layoutId);
        // This tag lets showBarrage find the holder again when the container hands the view back
        // as a cache view.
        itemView.setTag(R.id.constraint_barrage_item, viewHolder);
        return viewHolder;
    }

    private void bindViewHolder(BarrageViewHolder<T> holder, T data) {
        if (PatchProxy.proxy(new Object[]{holder, data}, this, changeQuickRedirect, false, 47241, new Class[]{BarrageViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data leaves the holder's previous binding in place.
        if (data == null) {
            return;
        }
        holder.setData(data);
    }

    public void addItem(T item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 47242, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        synchronized (items) {
            items.add(item);
        }
        // Each added item schedules exactly one message, so one item is polled per call; e.g.
        // three quick calls with a 500 ms interval show items at about 0, 500 and 1000 ms.
        executor.submit(new SendTask(1));
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (items != null) {
            synchronized (items) {
                items.clear();
            }
        }
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts a task sleeping in sendBarrages, and its InterruptedException
            // is caught and printed.
            executor.shutdownNow();
        }
        if (handler != null) {
            // Drops pending messages so no queued item is shown after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (barrageView != null) {
            barrageView = null;
        }
    }

    public static class BarrageHandler<T> extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak reference, so queued messages do not keep the adapter reachable.
         */
        private WeakReference<BarrageAdapter> adapter;

        BarrageHandler(Looper looper, BarrageAdapter barrageAdapter) {
            super(looper);
            adapter = new WeakReference<>(barrageAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47248, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    T t;
                    // Locks the same list that addItem writes to, because items are added off the
                    // main thread.
                    synchronized (adapter.get().items) {
                        t = (T) adapter.get().items.poll();
                    }
                    // The list can be empty here, for example after release cleared it.
                    if (t == null) {
                        return;
                    }
                    if (adapter.get().barrageView != null) {
                        View cacheView = (View) adapter.get().barrageView.getCacheView();
                        adapter.get().showBarrage(t, cacheView);
                        return;
                    }
                    // Reached when a message is handled before setBarrageView has supplied a
                    // container.
                    throw new RuntimeException("please set barrageView,barrageView can't be null");
            }
        }
    }

    public abstract int getLayoutId(T t);

    public abstract BarrageViewHolder<T> createViewHolder(View view, int i);

    public class SendTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int count;

        SendTask(int count) {
            this.count = count;
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47250, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            sendBarrages(count);
        }
    }

    private void sendBarrages(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 47245, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sends count messages, sleeping interval ms after each one, including the last.
        for (int i = 0; i < count; i++) {
            handler.sendEmptyMessage(1);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static abstract class BarrageViewHolder<T> {
        private View itemView;
        public T data;
        public static ChangeQuickRedirect changeQuickRedirect;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        View getItemView() {
            return this.itemView;
        }

        /**
         * Stores the item in the public data field before calling the subclass's bindData.
         */
        void setData(T data2) {
            if (PatchProxy.proxy(new Object[]{data2}, this, changeQuickRedirect, false, 47249, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            this.data = data2;
            bindData(data2);
        }

        public abstract void bindData(T t);
    }
}
