// Stand-in for com.zhihu.matisse.engine.ImageEngine (the Matisse picker is not served): loads a
// picked image into a view.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
