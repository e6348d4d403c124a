package com.baidu.homework.common.camera;

/**
 * The camera screen chosen when the new camera is switched on; it takes pictures the same way as
 * {@link YKCameraActivity}.
 */
public class NewYKCameraActivity extends YKCameraActivity {
}
