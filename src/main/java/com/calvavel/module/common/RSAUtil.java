/*
 * Encrypts strings with an RSA public key held as a Base64 X.509 string. encryptByPublicKey takes
 * the key from publicKeyString, or from the key stored by Sharedp when that field is empty. It
 * splits the text into chunks, encrypts each with PKCS#1 padding and joins the blocks as uppercase
 * hex. encryptSignByPublicKey always uses publicKeyString, encrypts the whole UTF-8 text in one
 * block and returns single-line Base64. The remaining helpers build keys from decimal modulus and
 * exponent strings, convert between hex text and bytes, and split strings or byte arrays into
 * fixed-size chunks.
 */
package com.calvavel.module.common;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.os.Build;
import android.text.TextUtils;

import com.calvavel.module.MainApplication;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * Describe: 加密相关
 */
public class RSAUtil {
    /**加密算法**/
    public final static String ALGORITHM_NAME="RSA";

    public final static String KEY_MD5 = "MD5withRSA";
    /**
     * Charset that encryptSignByPublicKey uses to turn text into bytes.
     */
    private static final String ENCODE_TYPE = "UTF-8";
    public static String publicHitString = "";
    /**RSA public key 的BASE64串值*/
    public static String publicKeyString = "";

    /**
     * Map keys used by getKeys.
     */
    private static final String PUBLIC_KEY = "public";
    private static final String PRIVATE_KEY = "private";

    /**
     * 生成RSA密钥对，只返回公钥
     */
    private static HashMap<String, Object> getKeys() throws NoSuchAlgorithmException{
        HashMap<String, Object> map = new HashMap<String, Object>();
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM_NAME);
        // A 1024-bit key gives a 128-byte modulus, so each ciphertext block is 128 bytes.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        map.put(PUBLIC_KEY, publicKey);
        return map;
    }

    /**
     * 获得公钥
     * @param modulus
     * @param publicExponent
     *           指数 一般是65537
     * @return
     */
    private static RSAPublicKey getPublicKey(String modulus, String publicExponent){
        try
        {
            // BigInteger(String) parses decimal, so a hex modulus or exponent throws
            // NumberFormatException, which is caught and turns into null.
            BigInteger bigIntModulus = new BigInteger(modulus);
            BigInteger bigIntPublicExponent = new BigInteger(publicExponent);
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bigIntModulus,
                    bigIntPublicExponent);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            return (RSAPublicKey) keyFactory
                    .generatePublic(keySpec);
        }
        catch (Exception e)
        {
            // Any failure yields null, so callers must check the result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获得私钥
     * @param modulus
     * @param privateExponent
     *          指数
     * @return
     */
    private static RSAPrivateKey getPrivateKey(String modulus, String privateExponent){
        try
        {
            // Same decimal parsing and null-on-failure rule as getPublicKey.
            BigInteger bigIntModulus = new BigInteger(modulus);
            BigInteger bigIntPrivateExponent = new BigInteger(privateExponent);
            RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(bigIntModulus,
                    bigIntPrivateExponent);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            return (RSAPrivateKey) keyFactory
                    .generatePrivate(keySpec);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     *
     *
     * 方法描述：公钥加密
     * @param data 加密内容
     * @return
     */
    public static String encryptByPublicKey(String data){
        String encryString = "";
        // Null or whitespace-only input returns null here, whereas encryptSignByPublicKey returns
        // "".
        if(data == null || "".equals(data.trim())){
            return null;
        }
        try {
            // A non-empty publicKeyString wins; the key stored by Sharedp is only the fallback.
            RSAPublicKey publicKey = getRSAPublidKeyBybase64(TextUtils.isEmpty(publicKeyString) ?
                    Sharedp.getRSApubilcKey(MainApplication.getIns()) : publicKeyString);
            // 加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // PKCS#1 v1.5 padding takes 11 bytes per block, so a 1024-bit key gives chunks of 128
            // - 11 = 117 bytes, that is 39 characters of up to 3 UTF-8 bytes each. Each 128-byte
            // ciphertext block becomes 256 hex characters.
            String[] datas = splitString(data,(publicKey.getModulus().bitLength()/8-11)/3);
            for(String s:datas){
                encryString=encryString+bcd2Str(cipher.doFinal(s.getBytes()));
            }
        } catch (Exception e) {
            // Any exception is printed, and the method returns whatever was built so far, which is
            // "" when it fails before the first block.
            e.printStackTrace();
        }
        return encryString;
    }

    public static String encryptSignByPublicKey(String data) {
        String str = "";
        if(data == null || "".equals(data.trim())){
            return str;
        }
        try {
            //加密之前
            byte[] encryptByte = data.getBytes(ENCODE_TYPE);
            //解析publickey字符串
            byte[] decryPubStr = decryptBASE64(publicKeyString);
            X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(decryPubStr);
            KeyFactory kf = KeyFactory.getInstance(ALGORITHM_NAME);
            PublicKey pubKey = kf.generatePublic(x509Spec);

            //加密
            Cipher cis = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cis.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] encryptedByte = cis.doFinal(encryptByte);
            str = encryptBASE64(encryptedByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stripping "\n" removes any line breaks added by encodeBuffer, so the result is one line.
        return str.replaceAll("\n","");
    }

    /**
     * BASE64加密
     * @param key
     * key材料
     * @return 加密后的文字
     * @throws Exception
     */
    private static String encryptBASE64(byte[] key) throws Exception {
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encodeBuffer(key);
    }


    /**
     *
     * 方法描述：BASE64解密
     * @param key
     * 需要解密的密匙
     * @return
     */
    public static byte[] decryptBASE64(String key) throws Exception {
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(key);
    }

    private static RSAPublicKey getRSAPublidKeyBybase64(String key){
        RSAPublicKey publicKey = null;
        X509EncodedKeySpec x509EncodedKeySpec;
        KeyFactory keyFactory;
        try {
            x509EncodedKeySpec = new X509EncodedKeySpec(decryptBASE64(key));
            // From API 28 the default provider is used; earlier versions request the "BC" provider
            // by name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            } else {
                keyFactory = KeyFactory.getInstance(ALGORITHM_NAME, "BC");
            }
            publicKey = (RSAPublicKey) keyFactory
                    .generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null; encryptByPublicKey then fails inside its try and returns "".
            publicKey = null;
        }
        return publicKey;
    }

    private static RSAPrivateKey getRSAPrivateKeyBybase64(String key){
        RSAPrivateKey privateKey = null;
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec;
        KeyFactory keyFactory;
        try {
            pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(decryptBASE64(key));
            keyFactory = KeyFactory.getInstance(ALGORITHM_NAME);
            privateKey = (RSAPrivateKey) keyFactory
                    .generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            privateKey = null;
        }
        return privateKey;
    }

    /**
     * Packs pairs of hex characters into bytes, high nibble first, with asc_len counting
     * characters. For example "1A" becomes one byte, 0x1A.
     */
    private static byte[] ASCII_To_BCD(byte[] ascii,int asc_len) {
        byte[] bcd = new byte[asc_len / 2];
        int j = 0;
        for (int i = 0; i < (asc_len + 1) / 2; i++) {
            bcd[i] = asc_to_bcd(ascii[j++]);
            // Trace for "1A": bcd[0] is first 1, then 10 + (1 << 4) = 26, which is 0x1A.
            bcd[i] = (byte) (((j >= asc_len) ? 0x00 : asc_to_bcd(ascii[j++])) + (bcd[i] << 4));
        }
        return bcd;
    }

    private static byte asc_to_bcd(byte asc) {
        byte bcd;

        // Characters that are not hex fall through to asc - 48, the same formula as digits; for
        // example 'G' (71) gives 23.
        if ((asc >= '0') && (asc <= '9'))
            bcd = (byte) (asc - '0');
        else if ((asc >= 'A') && (asc <= 'F'))
            bcd = (byte) (asc - 'A' + 10);
        else if ((asc >= 'a') && (asc <= 'f'))
            bcd = (byte) (asc - 'a' + 10);
        else
            bcd = (byte) (asc - 48);
        return bcd;
    }

    /**
     * Turns each byte into two uppercase hex characters, high nibble first. For example 0x1A gives
     * "1A".
     */
    private static String bcd2Str(byte[] bytes) {
        char temp[] = new char[bytes.length * 2], val;

        for (int i = 0; i < bytes.length; i++) {
            // Masking keeps a negative byte from sign-extending; for example byte -16 (0xF0) gives
            // a high nibble of 15 and prints as 'F'.
            val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');

            val = (char) (bytes[i] & 0x0f);
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }

    /**
     * Splits by character count, with a shorter last piece. For example "abcdefgh" with len 3
     * gives "abc", "def" and "gh". An empty string gives an empty array, and len 0 throws
     * ArithmeticException.
     */
    public static String[] splitString(String bytes,int len){
        int num = bytes.length()/(len);//数组大小
        int mod = bytes.length() % (len);//剩余字符数

        if (mod != 0) {
            num = num + 1;
        }
        String[] encryDatas = new String[num];
        for (int i = 0; i < num; i++) {//按len长度切分字符串
            String buf;
            if (i == num - 1 && mod != 0) {
                buf = bytes.substring(i * len, i * len + mod);//最后一段为剩余部分
            } else {
                buf = bytes.substring(i * len, i * len + len );
            }
            encryDatas[i] = buf;
        }
        return encryDatas;
    }

    /**
     * Every chunk is a new array of len bytes, so the short last chunk is zero-padded. For example
     * 5 bytes with len 2 give [b0,b1], [b2,b3] and [b4,0].
     */
    private static byte[][] splitArray(byte[] bytes,int len){
        int num = bytes.length/(len);//数组大小
        int mod = bytes.length % (len);//剩余字节数

        if (mod != 0) {
            num = num + 1;
        }
        byte[][] encryDatas = new byte[num][];
        for (int i = 0; i < num; i++) {//按len长度切分字节数组
            byte[] buf = new byte[len];
            if (i == num - 1 && mod != 0) {
                System.arraycopy(bytes, i * len, buf, 0, mod);//最后一段为剩余部分
            } else {
                System.arraycopy(bytes, i * len, buf, 0, len);
            }
            encryDatas[i] = buf;
        }
        return encryDatas;
    }
}
