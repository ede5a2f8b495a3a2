/*
 * encrypt2 and decrypt2 are inverses that share one byte layout. Both get their Cipher from
 * cipher, which derives the key again on every call from the fixed SEED. Because the key never
 * changes, a string written in one run decrypts in any later run or install. Failures (bad Base64,
 * wrong length, bad padding) are thrown to the caller as plain Exception.
 */
package com.torlerex;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own encoding of its state files (.CP, .CP2): AES in CBC mode with a fresh random IV,
 * written with the IV in front as one line of Base64, so the files don't hold the plain value.
 */
public class SimpleCrypto {

    private static final String SEED = "com.torlerex.cheque-state";

    public static String encrypt2(String cleartext) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
        // copyOf enlarges the IV into an output array of IV length plus body length. The
        // ciphertext is then copied in starting at byte 16.
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        // NO_WRAP writes no line breaks at all, so the file holds exactly one line.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt2(String encrypted) throws Exception {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        // Bytes 0 to 15 are the IV and the rest is ciphertext. Input that does not follow this
        // layout, or whose padding does not check out, makes doFinal throw.
        byte[] clear = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(clear, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        // The key is the first 16 bytes of the SHA-256 of SEED's UTF-8 bytes, which gives AES-128.
        // It is rebuilt on every call rather than cached.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
