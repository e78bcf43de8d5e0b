package com.lorretec.gt.app.common.utils;

import android.util.Base64;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the payment data the server sends: Base64 text of AES/ECB/PKCS5Padding, the key being
 * the UTF-8 bytes of the setting pay_aes_key, which the server shares.
 */
public class AES {

    /**
     * The plain UTF-8 text, or "" when the data can't be decrypted.
     */
    public static String decrypt(String encrypted) {
        try {
            byte[] key = GlobalVars.getContext().getString(R.string.pay_aes_key).getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            LogUtil.error("AES", e);
            return "";
        }
    }
}
