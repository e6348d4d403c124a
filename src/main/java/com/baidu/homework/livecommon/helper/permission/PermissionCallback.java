package com.baidu.homework.livecommon.helper.permission;

/**
 * Marks the page that asks for the room's permissions before class.
 */
public interface PermissionCallback {
}
