// Stand-in for com.bumptech.glide.request.target.Target under its obfuscated name; it is a Target.
package com.bumptech.glide.O00000oO.O000000o;

import com.bumptech.glide.request.target.Target;

public interface O0000o<R> extends Target<R> {
}
