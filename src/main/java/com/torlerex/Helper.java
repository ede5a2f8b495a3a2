/*
 * Builds a device identifier by MD5-hashing the platform ANDROID_ID and returning the digest as
 * hex. Each byte becomes two hex digits, and getDeviceId converts the result to upper case.
 */
package com.torlerex;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Helper {
    /**
     * Produces 32 upper-case hex characters from the 16-byte digest.
     */
    public static String getDeviceId(Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return convertToMD5(id).toUpperCase();
    }

    public static String convertToMD5(String string) {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            mdEnc.update(string.getBytes());
            byte[] md5Bytes = mdEnc.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte md5Byte : md5Bytes) {
                // Adding 0x100 makes every byte three hex digits, and dropping the first keeps the
                // leading zero: byte 0x0a gives 266, then "10a", then "0a".
                hexString.append(Integer.toString((md5Byte & 0xff) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
