// Stand-in for com.zhihu.matisse.engine.ImageEngine (the Matisse picker is not served): the picker's
// image loader. The stand-in picker hands over to the system picker, which draws its own images, so
// nothing is loaded through it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
