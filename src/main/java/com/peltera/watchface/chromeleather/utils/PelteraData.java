/*
 * Stores int and long values in a private SharedPreferences file as AES-encrypted text. The
 * constructor turns the passphrase into a 128-bit AES key. The put methods write the number as
 * decimal text, encrypt it with a fresh random IV and commit it synchronously; the get methods
 * decrypt and parse it. Entries that are absent or fail to decrypt read back as the default.
 */
package com.peltera.watchface.chromeleather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PelteraData {
    private final String TAG = "PelteraData";
    private final SharedPreferences data;
    private final SecretKeySpec secretKey;

    public PelteraData(Context context, String name, String key) {
        data = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            // The SHA-256 digest is 32 bytes, and keeping the first 16 gives an AES-128 key, so
            // the same passphrase always yields the same key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getInt(String name, int defaultValue) {
        String value = decrypt(data.getString(name, null));
        // A value that decrypts but is not a decimal number makes parseInt throw
        // NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String name) {
        String value = decrypt(data.getString(name, null));
        // Absent or unreadable longs read as 0, which Utils.timeToCheck treats as never checked.
        return value == null ? 0L : Long.parseLong(value);
    }

    public void putInt(String name, int value) {
        data.edit().putString(name, encrypt(String.valueOf(value))).commit();
    }

    public void putLong(String name, long value) {
        data.edit().putString(name, encrypt(String.valueOf(value))).commit();
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The stored form is the 16-byte IV followed by the ciphertext, Base64 without line
            // breaks, and decrypt reads the IV back from the first 16 bytes. For "42", padding
            // gives one 16-byte block, so the 32 bytes become 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, input shorter than the IV and padding errors all end here as null, so
            // callers fall back to their default.
            Log.d(TAG, "unreadable value, key differs: " + e);
            return null;
        }
    }
}
