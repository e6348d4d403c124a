package com.baidu.homework.common.utils;

/** Turns plain bytes into encrypted bytes. */
public interface Encryptor {
    byte[] encrypt(byte[] data);
}
