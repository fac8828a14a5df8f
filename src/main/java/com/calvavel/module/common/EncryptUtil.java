/*
 * Provides two unrelated encodings. The first turns a six-digit string into letters from one row
 * of the secret table, appends the row number and hex-encodes the result; getNewPwd builds such a
 * string and decode reverses it. The second is AES/CBC/PKCS5Padding, with ciphertext carried as
 * uppercase hex. The AES string helpers share one IV and differ only in the key: the per-process
 * mKeyAES, the constant KEY_AUTO, or a user or caller secret key. Any AES failure comes back as
 * null bytes, which the wrappers turn into "" when encrypting and null when decrypting.
 */
package com.calvavel.module.common;

import com.calvavel.module.MainApplication;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class EncryptUtil {

    /**
     * Used with IV_KEY_AUTO by EncryptAutoring to encrypt and by DecryptCBCString to decrypt, so
     * the two must stay in step; AES accepts only 16-, 24- or 32-byte keys, and any other length
     * makes EncryptAES return null.
     */
    public static final String KEY_AUTO = "REPLACE_AUTO_KEY";
    public static final String IV_KEY_AUTO = "iphone139android";

	//RSA加密使用的常量
	public static final String KEY_RSA = "REPLACE_RSA_KEY_";
	public static final String IV_KEY_RSA = "wjxmm122897924vx";

    private static final String mIvAES = IV_KEY_AUTO;
    /**
     * Key for EncryptAESString and DecryptAESString, set when the class loads from the first 16
     * characters of a random UUID, so those strings only decrypt with the key in force when they
     * were encrypted.
     */
    public static String mKeyAES = PhoneMessage.getRandomUUID().substring(0, 16);
    private static String hexString="0123456789ABCDEF";
    /**
     * After this call, strings encrypted with the previous key no longer decrypt through
     * DecryptAESString.
     */
    public static void reGenerateKeyAES() {
        mKeyAES = PhoneMessage.getRandomUUID().substring(0, 16);
    }

    /**
     * Each byte of the platform-default encoding becomes two uppercase hex digits, high nibble
     * first; "a1" (bytes 0x61, 0x31) gives "6131".
     */
    public static String encode(String str) {
        byte[] bytes=str.getBytes();
        StringBuilder sb=new StringBuilder(bytes.length*2);
        for(int i=0;i<bytes.length;i++){
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
            if(i!=bytes.length-1){
                sb.append("");
            }
        }
        return sb.toString();
    }


    /**
     * Reads two characters per byte; an odd-length input makes the last substring run past the end
     * and throw, while null returns null.
     */
    public static final byte[] convertHEXStr2Bytes(String hexStr){
        if (hexStr == null)
            return null;
        byte[] buff = new byte[hexStr.length() / 2];
        int cnt = 0, from = 0;
        while (from < hexStr.length()) {
            int to = from + 2;
            buff[cnt++] = (byte) Integer.parseInt(hexStr.substring(from, to), 16);
            from = to;
        }
        return buff;
    }

    /**
     * Row n maps digit d to secret[n][d]; each row holds ten distinct letters, which lets decode
     * map a letter back to exactly one digit.
     */
    static char[][] secret={{'a','k','u','e','o','y','i','s','c','m'},
            {'b','l','v','f','p','z','j','t','d','n'},
            {'c','m','w','g','q','a','k','u','e','o'},
            {'d','n','x','h','r','b','l','v','f','p'},
            {'e','o','y','i','s','c','m','w','g','q'},
            {'f','p','z','j','t','d','n','x','h','r'},
            {'h','q','a','k','u','e','o','y','i','s'},
            {'h','r','b','l','v','f','p','z','j','t'},
            {'i','s','c','m','w','g','q','a','k','u'},
            {'j','t','d','n','x','h','r','b','l','v'}};
    public static final String getPwd(String str,int line){//必须是6位的
        int a,b,c,d,e,f;
        a= Integer.parseInt(""+str.charAt(0));
        b= Integer.parseInt(""+str.charAt(1));
        c= Integer.parseInt(""+str.charAt(2));
        d= Integer.parseInt(""+str.charAt(3));
        e= Integer.parseInt(""+str.charAt(4));
        f= Integer.parseInt(""+str.charAt(5));
        String pwd="";
        pwd=""+secret[line][a];
        pwd+=secret[line][b];
        pwd+=secret[line][c];
        pwd+=secret[line][d];
        pwd+=secret[line][e];
        pwd+=secret[line][f];
        pwd+=  line;
        return pwd;
    }

    public static String decode(String str){
        if(str==null||str.length()<=0){
            return null;
        }
        byte[] b=convertHEXStr2Bytes(str);
		if(b==null){
			return str;
		}
		String s=new String(b);
        // getNumericValue gives -1 for non-digits and 10 or more for letters, so the range check
        // keeps only a final 0–9 row marker; anything else returns the input unchanged.
        int line= Character.getNumericValue(s.charAt(s.length()-1));
		if(line < 0 || line >9)
		{
			return  str;
		}
        s=s.substring(0,s.length()-1);
        char[] chars= s.toCharArray();
        char[] row=secret[line];
        String digits="";

        // A letter that is not in the row is skipped, so the result can be shorter than six
        // digits.
        for(int i=0;i<chars.length;i++){
            for(int j=0;j<row.length;j++){
                if(chars[i]==row[j]){
                    digits+= String.valueOf(j);
                    break;
                }
            }
        }
        return digits;
    }

    public static String getNewPwd(String str){
        // The end bound is exclusive, so this draws a row from 0–8, and row 9 is never chosen
        // here.
        int[] lines=getRandomArray(0, 9, 1);
        str=getPwd(str, lines[0]);
        str=encode(str);
        return str;
    }


    /**
     * 从一个指定范围内抽取几个不重复的数
     *
     * @param begin - 下界(包含)，如 1
     * @param end -  上界(不包含)，如 50
     * @param count 多少个不重复的数,一般定为抽取数小于（上界-下界）一般
     * @return 随机抽取出来的几个数，如 13、45、23 ...
     */
    public static int[] getRandomArray (int begin, int end, int count) {
        // A count equal to the range size is allowed and returns a full shuffle of the range.
        if (count > end - begin) {
            throw new RuntimeException("IllegalArgumentsException:" +
                    " \"count\" shoud NOT greater than (end - benin)");
        }
        int[] origin = new int[end - begin];
        for (int i = 0; i < end - begin; i++) {
            origin[i] = begin + i;
        }

        int [] result = new int[count];
        SecureRandom random = new SecureRandom();
        int random_int = 0,
                temp = 0,
                seed = end - begin;

        // Partial Fisher–Yates: each pick is swapped to the end of the live region and seed
        // shrinks, so it cannot be drawn again. For begin 0, end 3, count 2: origin {0,1,2};
        // drawing index 0 gives 0 and origin {2,1,0}; the next draw comes from {2,1}.
        for (int i = 0; i < count; i++) {
            random_int = random.nextInt(seed);
            result[i] = origin[random_int];
            temp = origin[random_int];
            origin[random_int] = origin[seed - 1];
            origin[seed - 1] = temp;
            -- seed;
        }

        return result;
    }

    /**
     * 普通加解密方式
     * @param iv
     * @param key
     * @param message
     */
    public static byte[] EncryptAES(byte[] iv ,byte[] key, byte[] message){
        // Any exception, such as a wrong key or IV length, returns null instead of propagating.
        try{
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,secKeySpec,ivParameterSpec);
            return cipher.doFinal(message);
        }
        catch (Exception e){
            return  null;
        }

    }
    public static byte[] DecryptAES(byte[] iv, byte[] key, byte[] ciphertext){
        // A padding check failure from a wrong key or damaged ciphertext is caught here and yields
        // null.
        try{
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secKeySpec = new SecretKeySpec(key,"AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secKeySpec, ivParameterSpec);
            return cipher.doFinal(ciphertext);
        }catch (Exception e){
            return  null;
        }

    }

    public static String EncryptAESString(String str) {
        byte[] result = null;
        try {
            result = EncryptAES(mIvAES.getBytes("UTF-8"),mKeyAES.getBytes("UTF-8"),str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An encryption failure is reported as an empty string, not null.
        if (result == null)
        {
            return "";

        }
        else
        {
            return parseByte2HexStr(result);
        }
    }

    public static String EncryptAutoring(String orglalMessage)
    {
        // Null input gives "" without touching AES.
        if (orglalMessage == null)
        {
            return "";
        }
        byte[] returnMessage = null;
        try {
            returnMessage = EncryptAES(EncryptUtil.IV_KEY_AUTO.getBytes("UTF-8"),EncryptUtil.KEY_AUTO.getBytes("UTF-8"),orglalMessage.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (returnMessage == null)
        {
            return "";
        }
        else
        {
            return parseByte2HexStr(returnMessage);
        }
    }

    public static String EncryptAutoTokenString(String orglalMessage){
		// The key comes from the current user's secret key; its UTF-8 length must be a valid AES
		// key size or the result is "".
		String key = MainApplication.getUserInfo().getSecret_key();
        byte[] returnMessage = null;
        try {
            returnMessage = EncryptAES(EncryptUtil.IV_KEY_AUTO.getBytes("UTF-8"),key.getBytes("UTF-8"),orglalMessage.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		if (returnMessage == null){
			return "";
		} else {
			return parseByte2HexStr(returnMessage);
		}
    }

	public static String EncryptAutoTokenString(String orglalMessage,String key){
		byte[] returnMessage = null;
		try {
			returnMessage = EncryptAES(EncryptUtil.IV_KEY_AUTO.getBytes("UTF-8"),key.getBytes("UTF-8"),orglalMessage.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (returnMessage == null)
		{
			return "";

		}
		else
		{
			return parseByte2HexStr(returnMessage);
		}

	}

    public static String DecryptAESString(String str) {
        String result = null;
        byte[] result2 = null;
        try {
            // An empty string gives null here, and the method then returns null; a non-hex
            // character throws NumberFormatException, which is not caught here.
            result2 = parseHexStr2Byte(str);
            result2 = DecryptAES(mIvAES.getBytes("UTF-8"), mKeyAES.getBytes("UTF-8"), result2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (result2 == null) {
            return null;
        } else {
            try {
                result = new String(result2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
    public static String DecryptCBCString(String str) {
        String result = null;
        byte[] result2 = null;
        try {
            result2 = parseHexStr2Byte(str);
            // The counterpart of EncryptAutoring: it uses the same constant key and IV.
            result2 = DecryptAES(mIvAES.getBytes("UTF-8"), EncryptUtil.KEY_AUTO.getBytes("UTF-8"), result2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (result2 == null)
        {
            return  null;
        }
        else
        {
            try {
                result = new String(result2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Pads single-digit values: byte 0x05 gives "5", padded to "05"; byte -1 masks to 0xFF and
     * gives "FF".
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // Unlike convertHEXStr2Bytes, an odd length ignores the trailing character instead of
        // throwing.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
