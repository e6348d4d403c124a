package com.dradenor.api;

import android.util.Base64;

import com.dradenor.app.init.AppInfoAccessor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's crypto helper for session payloads: AES with a key derived from the app secret; the
 * text form is Base64 of the random IV followed by the cipher text.
 */
public final class AdxAdExchangeStatus {
    private static final AdxAdExchangeStatus INSTANCE = new AdxAdExchangeStatus();
    private static final int IV_LENGTH = 16;

    private AdxAdExchangeStatus() {
    }

    public static AdxAdExchangeStatus getInstance() {
        return INSTANCE;
    }

    public static AdxAdExchangeStatus getDecryptor() {
        return INSTANCE;
    }

    /** Encrypted Base64 text of data, or null when encryption fails. */
    public String encrypt(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** Plain bytes of Base64 text made by {@link #encrypt}, or null when it is not such text. */
    public byte[] decrypt(byte[] text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(in, 0, iv, 0, IV_LENGTH);
            return cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        String secret = AppInfoAccessor.getAppSecret();
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
