/*
 * Encrypts and decrypts strings with triple DES in CBC mode, PKCS5 padding and a fixed IV, passing
 * ciphertext as Base64 text. encode and decode build the key and cipher the same way, so only
 * decode with the same key string reads back what encode produced.
 */
package cn.lorrovel.basic.secret;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES3 {

    /**
     * 加密向量，长度为8
     */
    private static final String IV = "01234567";

    /**
     * 编码格式
     */
    private static final String ENCODING = "utf-8";

    /**
     * 加密
     *
     * @param plainText 明文
     * @param key       秘钥
     * @return 返回加密后base64编码的字符串
     * @throws Exception
     */
    public static String encode(String plainText, String key) throws Exception {
        // getBytes here uses the platform default charset. DESedeKeySpec needs at least 24 key
        // bytes and uses only the first 24, so keys that share those bytes behave the same.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey sec_key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sec_key, new IvParameterSpec(IV.getBytes()));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
        // Base64.DEFAULT adds line breaks to long output, and decode accepts them.
        return new String(Base64.encode(encryptData, Base64.DEFAULT), ENCODING);
    }

    /**
     * 解密
     *
     * @param encodeText 密文
     * @param key        秘钥
     * @return 返回解密后的明文字符串
     * @throws Exception
     */
    public static String decode(String encodeText, String key) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKey sec_key = SecretKeyFactory.getInstance("desede").generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, sec_key, new IvParameterSpec(IV.getBytes()));
        // A wrong key or altered text usually makes doFinal throw instead of returning garbage.
        byte[] decryptData = cipher.doFinal(Base64.decode(encodeText, Base64.DEFAULT));
        return new String(decryptData, ENCODING);
    }

}
