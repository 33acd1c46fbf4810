package com.quavizo.btgame.codec;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The request cipher: the joined parameter string of every API call travels as
 * Base64(DES/ECB/PKCS5Padding(UTF-8 bytes)) in the form field "data". The server side decrypts it
 * with {@link #decryptString(String)} and the same key.
 */
public class DesCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /** 8-byte DES key shared by the app and the server. */
    private static final byte[] KEY = "qvz#bt19".getBytes(UTF_8);

    private DesCipher() {
    }

    public static String encryptString(String plain) {
        if (plain == null) {
            plain = "";
        }
        try {
            return Base64Codec.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    public static String decryptString(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64Codec.decode(encrypted)), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("DES decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
