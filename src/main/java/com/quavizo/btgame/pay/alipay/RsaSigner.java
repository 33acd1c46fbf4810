/*
 * Signs a UTF-8 string with an RSA private key using SHA1WithRSA and returns the signature as
 * Base64 text. The key is given as Base64 text of PKCS#8 bytes and is decoded with the package's
 * own Base64 class.
 */
package com.quavizo.btgame.pay.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class RsaSigner {

    private static final String ALGORITHM_RSA = "RSA";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * 生成签名
     */
    public static String sign(String data, String privateKey) {
        // An exception from any step, from decoding the key through signing, is printed and turned
        // into a null return, so callers must check for null.
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));

            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(priKey);
            // The data is signed as UTF-8 bytes, so a verifier must hash the same UTF-8 encoding
            // of the text.
            signature.update(data.getBytes(CHARSET_NAME));

            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
