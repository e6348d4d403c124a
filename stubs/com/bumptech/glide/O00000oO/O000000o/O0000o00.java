// Stand-in for com.bumptech.glide.request.target.SimpleTarget under its obfuscated name; it is a
// SimpleTarget: O000000o = onResourceReady.
package com.bumptech.glide.O00000oO.O000000o;

import com.bumptech.glide.O00000oO.O00000Oo.O00000o_2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@SuppressWarnings("deprecation")
public abstract class O0000o00<Z> extends SimpleTarget<Z> implements O0000o<Z> {
    public O0000o00() {
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        O000000o(resource, O00000o_2.of(transition));
    }

    public abstract void O000000o(Z resource, O00000o_2<? super Z> transition);
}
