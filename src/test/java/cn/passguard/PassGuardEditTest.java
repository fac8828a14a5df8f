package cn.passguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassGuardEditTest {

    private static String decrypt(String ciphertext, String cipherKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = Arrays.copyOf(cipherKey.getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext)), StandardCharsets.UTF_8);
    }

    @Test
    public void ciphertextDecryptsToTypedTextWithCipherKey() throws Exception {
        PassGuardEdit edit = new PassGuardEdit(RuntimeEnvironment.getApplication());
        edit.setText("abcd1234");
        assertEquals("", edit.getAESCiphertext());

        String longKey = "0123456789abcdef-and-more";
        edit.setCipherKey(longKey);
        String ciphertext = edit.getAESCiphertext();
        assertEquals("abcd1234", decrypt(ciphertext, longKey));
        assertEquals(ciphertext, edit.getAESCiphertext());

        edit.setCipherKey("k1");
        assertEquals("abcd1234", decrypt(edit.getAESCiphertext(), "k1"));
    }

    @Test
    public void maxLengthCutsLongerText() {
        PassGuardEdit edit = new PassGuardEdit(RuntimeEnvironment.getApplication());
        edit.setMaxLength(20);
        edit.setText("123456789012345678901234");
        assertEquals("12345678901234567890", edit.getText().toString());
    }
}
