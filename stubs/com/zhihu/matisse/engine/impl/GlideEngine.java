// Stand-in for com.zhihu.matisse.engine.impl.GlideEngine (the Matisse picker is not served): the
// Glide image loader the callers hand to the picker (see ImageEngine: nothing is loaded through it).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
