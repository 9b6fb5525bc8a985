/*
 * Turns text into Base64 ciphertext and back with one shared IV. AES_Encode and AES_Decode each
 * build a new Cipher through cipher(), which differs only by mode, so a value encoded with a key
 * decodes only with that same key. Calls share no Cipher and keep no state beyond the constant IV.
 */
package alrevik.english.spanish.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with a fixed IV, as Base64 text without line breaks: equal input gives
 * equal output, so encoded values can be looked up in the database. The key is used as UTF-8 bytes.
 */
public class AES256Cipher {
    /**
     * Sixteen bytes, the AES block size that CBC requires of the IV; changing any byte changes
     * what every input encodes to, so values stored earlier no longer match or decode.
     */
    private static final byte[] IV = {
            0x3a, 0x71, 0x0c, 0x5e, 0x2b, 0x49, 0x17, 0x66, 0x08, 0x7d, 0x34, 0x52, 0x1f, 0x6b, 0x25, 0x40};

    public static String AES_Encode(String plain, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds the UTF-8 byte length up to the next multiple of 16 before Base64,
        // e.g. 5 bytes give 16 and 16 bytes give 32.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String AES_Decode(String cipherB64, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        // Decodes with NO_WRAP like the encoder; with a different key, doFinal usually throws
        // BadPaddingException.
        return new String(cipher.doFinal(Base64.decode(cipherB64, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 byte count picks the AES variant: 32 bytes give AES-256, 16 or 24 give
        // AES-128 or AES-192, and other lengths make init throw InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
