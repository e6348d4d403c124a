// Stand-in for com.bumptech.glide.request.transition.Transition under its obfuscated name; it is a
// Transition.
package com.bumptech.glide.O00000oO.O00000Oo;

import com.bumptech.glide.request.transition.Transition;

public interface O00000o_2<R> extends Transition<R> {
    static <R> O00000o_2<R> of(Transition<R> transition) {
        if (transition == null || transition instanceof O00000o_2) {
            return (O00000o_2<R>) transition;
        }
        return transition::transition;
    }
}
