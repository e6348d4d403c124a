package com.baidu.homework.common.utils;

/**
 * Marks classes whose names and fields must stay as written (they are read and written by name,
 * e.g. as JSON models), so a shrinker keeps them.
 */
public interface INoProguard {
}
