/*
 * An ItemTouchHelper callback that lets a long press start dragging a PhotoAdapter row in any
 * direction, with swiping turned off. Each onMove passes the source and target positions to the
 * adapter, which reorders the cache and the list. Picking up a row triggers a short vibration, and
 * releasing it calls the optional dragCallback with an empty string. The adapter is taken from the
 * RecyclerView on the first move and kept.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import android.content.Context;
import android.os.Vibrator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PicItemTouchHelper extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled on the first onMove; the cast requires that the RecyclerView's adapter is a
     * PhotoAdapter.
     */
    private PhotoAdapter adapter;
    /**
     * Invoked from clearView only when it is not null.
     */
    private Callback dragCallback;

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 53368, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        // Drag flags 15 combine UP, DOWN, LEFT and RIGHT (1|2|4|8); swipe flags 0 mean onSwiped is
        // never reached.
        return result.isSupported ? ((Integer) result.result).intValue() : makeMovementFlags(15, 0);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 53369, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.adapter == null) {
            this.adapter = (PhotoAdapter) recyclerView.getAdapter();
        }
        // Returns true even when moveItem leaves the cache unchanged, so the helper keeps treating
        // the drag as moved.
        this.adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (!PatchProxy.proxy(new Object[]{viewHolder, new Integer(actionState)}, this, changeQuickRedirect, false, 53370, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onSelectedChanged(viewHolder, actionState);
            // A non-zero state means a row was just picked up, because swiping is off; 0 is the
            // idle state after release.
            if (actionState != 0) {
                Context baseContext = AppContextHolder.getApplication().getBaseContext();
                AppContextHolder.getApplication().getBaseContext();
                Vibrator vibrator = (Vibrator) baseContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    // Any running vibration is cancelled so that each pickup gives one fresh 40 ms
                    // pulse.
                    vibrator.cancel();
                    vibrator.vibrate(40);
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public boolean isLongPressDragEnabled() {
        // A long press on any row starts a drag, without a separate drag handle.
        return true;
    }

    /**
     * Left empty because the movement flags allow no swipe.
     */
    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 53371, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            // Runs once the drag and its settle animation finish; super resets the view's drag
            // state before the callback is told.
            super.clearView(recyclerView, viewHolder);
            Callback callback = this.dragCallback;
            if (callback != null) {
                callback.callback("");
            }
        }
    }
}
