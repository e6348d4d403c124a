package com.baidu.homework.common.photo.core;

/**
 * How the crop page constrains the selection: by aspect ratio or by a fixed frame.
 */
public enum CropShape {
    ASPECT, FRAME
}
