/*
 * The row holder for PhotoAdapter finds the row's two image views once, when it is built, and
 * hands them out through getters, so binding does no view lookups. The main image receives the
 * Glide load and the secondary image receives the delete click.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

public final class PhotoHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImageView imageView;
    private final ImageView secondaryImage;

    public PhotoHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // findViewById returns null when the inflated layout lacks the id, and that null would
        // surface later in binding.
        this.imageView = (ImageView) itemView.findViewById(R.id.image);
        this.secondaryImage = (ImageView) itemView.findViewById(R.id.image_delete);
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final ImageView getSecondaryImage() {
        return this.secondaryImage;
    }
}
