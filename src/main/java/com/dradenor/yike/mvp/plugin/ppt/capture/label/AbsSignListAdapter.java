/*
 * Base RecyclerView adapter for lists of Lessonvideosign.SignlistItem entries. It holds the shared
 * item list, host activity, skin, highlight color and two callbacks that subclasses use when
 * binding rows. Callers set the skin and callbacks, then call refresh, which redraws every row and
 * notifies the data callback.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象基类: 打标列表通用逻辑
 */
public abstract class AbsSignListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Callback dataCallback;
    public Activity activity;
    public Callback<Lessonvideosign.SignlistItem> itemCallback;
    public InClassSkin.KeyLabelSkin keyLabelSkin;
    /**
     * Starts as an empty list rather than null, so subclasses can take its size before any data
     * arrives.
     */
    public List<Lessonvideosign.SignlistItem> signItems = new ArrayList<>();
    public String highlightColor = "#FFE052";

    /**
     * Package-private, so only subclasses inside this package can construct it.
     */
    AbsSignListAdapter() {}

    public void setKeyLabelSkin(InClassSkin.KeyLabelSkin skin) {
        this.keyLabelSkin = skin;
    }

    /** Applies the skin, then redraws every row (see {@link #refresh()}). */
    public void refresh(InClassSkin.KeyLabelSkin skin) {
        setKeyLabelSkin(skin);
        refresh();
    }

    public void setDataCallback(Callback callback) {
        this.dataCallback = callback;
    }

    public void setItemCallback(Callback<Lessonvideosign.SignlistItem> callback) {
        this.itemCallback = callback;
    }

    /**
     * Redraws all rows without item-level diffing, then calls dataCallback with null, so the
     * listener learns only that a refresh happened, not what changed. A null dataCallback is
     * skipped.
     */
    public void refresh() {
        // When the PatchProxy redirect reports the call as supported, it has handled the call and
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
        Callback callback = this.dataCallback;
        if (callback != null) {
            callback.callback(null);
        }
    }
}
