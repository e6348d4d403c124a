// Stand-in for com.bumptech.glide.load.resource.bitmap.CenterCrop under its obfuscated name; it is
// one.
package com.bumptech.glide.load.resource.O000000o;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class O0000o00 extends CenterCrop {
}
