// Stand-in for com.bumptech.glide.request.target.CustomTarget under its obfuscated name; it is a
// CustomTarget: O000000o = onResourceReady, a_ = onLoadCleared, O00000Oo = onLoadFailed.
package com.bumptech.glide.O00000oO.O000000o;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.O00000oO.O00000Oo.O00000o_2;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class O00000o0_2<Z> extends CustomTarget<Z> implements O0000o<Z> {
    public O00000o0_2() {
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        O000000o(resource, O00000o_2.of(transition));
    }

    public void O000000o(Z resource, O00000o_2<? super Z> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        a_(placeholder);
    }

    public void a_(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        O00000Oo(errorDrawable);
    }

    public void O00000Oo(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }
}
