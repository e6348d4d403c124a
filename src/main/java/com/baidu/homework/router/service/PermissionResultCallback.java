package com.baidu.homework.router.service;

/**
 * The outcome of a permission request, as the requesters of room features take it.
 */
public interface PermissionResultCallback extends PermissionCallback {
}
