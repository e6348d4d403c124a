package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.O000000o.O000000o.O00000o_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An ImageView that shows a picture from a URL (loaded and cached by Glide), with a placeholder
 * while loading and an error image when loading fails. Each of the three states can have its
 * own scale type ({@link #setScaleTypes}).
 */
public class RecyclingImageView extends AppCompatImageView {
    /** Hears how a {@link #bind} ends. */
    public interface BindCallback {
        default void onSuccess(Drawable drawable, RecyclingImageView view) {
        }

        default void onError(RecyclingImageView view) {
        }
    }

    /** Another name of {@link BindCallback}. */
    public interface LoadListener extends BindCallback {
    }

    /** Another name of {@link BindCallback} (the live ad view's). */
    public interface LoadCallback extends BindCallback {
    }

    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private ScaleType loadedScaleType;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Scale types used while loading, after a failure and for the loaded picture (null keeps the current). */
    public void setScaleTypes(ScaleType placeholder, ScaleType error, ScaleType loaded) {
        this.placeholderScaleType = placeholder;
        this.errorScaleType = error;
        this.loadedScaleType = loaded;
    }

    public void bind(String url) {
        bind(url, 0, 0, null, null);
    }

    public void bind(String url, int placeholderRes, int errorRes) {
        bind(url, placeholderRes, errorRes, null, null);
    }

    public void bind(String url, int placeholderRes, int errorRes, O00000o_2.O000000o_2 transformer) {
        bind(url, placeholderRes, errorRes, transformer, null);
    }

    /**
     * Shows the picture at the URL. The transformer (e.g. a circle or round-corner crop) is applied
     * to the picture; the callback hears the outcome.
     */
    public void bind(String url, int placeholderRes, int errorRes, O00000o_2.O000000o_2 transformer,
                     BindCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            applyScaleType(errorScaleType);
            if (errorRes != 0) {
                setImageResource(errorRes);
            }
            if (callback != null) {
                callback.onError(this);
            }
            return;
        }
        applyScaleType(placeholderScaleType);
        RequestBuilder<Drawable> request = Glide.with(this).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (transformer != null) {
            request = request.transform(transformer);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                applyScaleType(errorScaleType);
                if (errorRes != 0) {
                    setImageResource(errorRes);
                }
                if (callback != null) {
                    callback.onError(RecyclingImageView.this);
                }
                return errorRes != 0;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                applyScaleType(loadedScaleType);
                if (callback != null) {
                    callback.onSuccess(resource, RecyclingImageView.this);
                }
                return false;
            }
        }).into(this);
    }

    private void applyScaleType(ScaleType type) {
        if (type != null) {
            setScaleType(type);
        }
    }
}
