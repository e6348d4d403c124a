// Stand-in for com.zhihu.matisse.engine.impl.GlideEngine under its obfuscated name: loads with
// Glide.
package com.zhihu.matisse.O000000o.O000000o;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

public class O00000Oo_2 implements ImageEngine {
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView);
    }
}
