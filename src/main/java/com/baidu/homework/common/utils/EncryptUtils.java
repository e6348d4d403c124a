/*
 * Encrypts and decrypts byte arrays with AES under one key fixed at construction. The passphrase
 * is UTF-8 encoded and hashed with SHA-256, and the first 16 of the 32 digest bytes form a 128-bit
 * key. Each call makes its own Cipher, so no cipher state is kept between calls.
 */
package com.baidu.homework.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption with a key derived from a passphrase (SHA-256, first 16 bytes). */
public final class EncryptUtils {
    private final SecretKeySpec key;

    public EncryptUtils(String passphrase) {
        try {
            // A null passphrase throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data encrypted (AES/ECB/PKCS5Padding); empty when encryption fails. */
    public byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // With PKCS5 padding, even empty input encrypts to 16 bytes, so an empty result means
            // failure.
            return new byte[0];
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A wrong key or a length that is not a multiple of 16 also ends here.
            return new byte[0];
        }
    }
}
