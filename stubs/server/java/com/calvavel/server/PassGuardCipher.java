/*
 * Stand-in for the app's server side of the PassGuard keyboard: undoes getAESCiphertext() of the
 * keyboard stand-in (stubs/java/cn/passguard/PassGuardEdit) with the passKey this server hands out in
 * initApp: AES/ECB/PKCS5Padding, key = the passKey's UTF-8 bytes cut or zero-padded to 16, Base64 text.
 */
package com.calvavel.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PassGuardCipher {

    private PassGuardCipher() {
    }

    /** The password the keyboard ciphered with passKey, or null when it does not decrypt. */
    public static String decrypt(String cipherText, String passKey) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(passKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
