/*
 * Entry point that turns a photo path into ImageCompressor's result; only NullPointerException
 * becomes null, and any other exception still reaches the caller.
 */
package com.dradenor.yk.camera.wrapper

import com.dradenor.yk.camera.wrapper.image.ImageCompressor

object PathLoader {


    // 压缩指定路径的图片，出现空指针时返回 null
    fun load(path: String, activity: InRoomCorrectCameraActivity): String?{
        try {
            return ImageCompressor.instance.compressImage(path, true, activity.currentRotation, 1048576)
        } catch (e: NullPointerException) {
            return null
        }
    }
}
