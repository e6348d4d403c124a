/*
 * A RecyclerView adapter that shows the photo paths held in a shared PhotoCaches instance, loading
 * each file with Glide into a rounded-corner row. Memory and disk caching are turned off for these
 * loads. Tapping a row's secondary image removes that photo. moveItem, driven by the drag helper,
 * and removeItem both change the cache first, then notify RecyclerView and then call the optional
 * PhotoChangeListener. Both the cache and the transformation are created lazily on first use.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.utils.UriUtils;
import com.baidu.homework.livecommon.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.camera.wrapper.cache.PhotoCaches;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends the raw Adapter type, so the holder casts in onBindViewHolder and onCreateViewHolder
 * rely on createHolder always producing a PhotoHolder.
 */
public final class PhotoAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The PhotoCaches instance behind this is the only source of the item count, the paths and any
     * reordering.
     */
    private Lazy cacheLazy;
    /**
     * May be null; each notification checks it first.
     */
    private PhotoChangeListener listener;
    /**
     * Built on first bind, then one instance is reused for every row, so all loads request an
     * equal transformation.
     */
    private Lazy transformLazy;

    public PhotoAdapter(Context context, PhotoChangeListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = listener;
        this.cacheLazy = PhotoCaches.getLazyInstance();
        // Cropped like the item's image view, with rounded corners and no visible border.
        this.transformLazy = LazyKt.lazy(() -> new BorderRoundTransformation(context, ScreenUtil.dp2px(8f), 0, 15, 0f, Color.TRANSPARENT, ImageView.ScaleType.CENTER_CROP));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 53363, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindHolder((PhotoHolder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 53362, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        return result.isSupported ? (RecyclerView.ViewHolder) result.result : (RecyclerView.ViewHolder) createHolder(viewGroup, i);
    }

    private final PhotoCaches getCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53353, new Class[0], PhotoCaches.class);
        if (result.isSupported) {
            return (PhotoCaches) result.result;
        }
        return (PhotoCaches) this.cacheLazy.getValue();
    }

    private final BorderRoundTransformation getTransformation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53354, new Class[0], BorderRoundTransformation.class);
        return result.isSupported ? (BorderRoundTransformation) result.result : (BorderRoundTransformation) this.transformLazy.getValue();
    }

    public PhotoHolder createHolder(ViewGroup parent, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(i)}, this, changeQuickRedirect, false, 53356, new Class[]{ViewGroup.class, Integer.TYPE}, PhotoHolder.class);
        if (result.isSupported) {
            return (PhotoHolder) result.result;
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without attaching to the parent, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        Object obj = PhotoHolder.changeQuickRedirect;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new PhotoHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53357, new Class[0], Integer.TYPE);
        // The row count is read from the cache on every call, so it stays correct only if the
        // cache changes are followed by the matching notify calls below.
        return result.isSupported ? ((Integer) result.result).intValue() : getCache().size();
    }

    public void bindHolder(PhotoHolder holder, int position) {
        if (!PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53358, new Class[]{PhotoHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            String path = getCache().getPhoto(position);
            // With both caches turned off, every bind decodes the file again from disk, so a file
            // rewritten under the same path is never served stale.
            Glide.with(this.context).load(UriUtils.fromFile(new File(path))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(getTransformation()).into(holder.getImageView());
            // The click listener is set again on every bind. It captures the holder rather than
            // the position, so the index is read at click time.
            holder.getSecondaryImage().setOnClickListener(view -> onDeleteClick(holder, this, view));
        }
    }

    private static final void onDeleteClick(PhotoHolder holder, PhotoAdapter adapter, View view) {
        if (!PatchProxy.proxy(new Object[]{holder, adapter, view}, null, changeQuickRedirect, true, 53361, new Class[]{PhotoHolder.class, PhotoAdapter.class, View.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(holder, "$holder");
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            // getAdapterPosition returns -1 (NO_POSITION) while a removal or layout is pending,
            // and such taps are ignored.
            int clickPosition = holder.getAdapterPosition();
            if (clickPosition >= 0) {
                adapter.removeItem(clickPosition);
            }
        }
    }

    public void moveItem(int from, int to) {
        PhotoChangeListener photoChangeListener;
        // RecyclerView and the listener are notified only when movePhoto reports that the cache
        // actually changed.
        if (!PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 53359, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && getCache().movePhoto(from, to)) {
            notifyItemMoved(from, to);
            if ((photoChangeListener = this.listener) != null) {
                photoChangeListener.onChanged();
            }
        }
    }

    public void removeItem(int position) {
        PhotoChangeListener photoChangeListener;
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 53360, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The cache is updated before notifyItemRemoved so that rows rebound by the animation
            // already read the shortened list; the listener then receives the index that was
            // removed.
            getCache().removePhoto(position);
            notifyItemRemoved(position);
            if ((photoChangeListener = this.listener) != null) {
                photoChangeListener.onRemoved(position);
            }
        }
    }
}
