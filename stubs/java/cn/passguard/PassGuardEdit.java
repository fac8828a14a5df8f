// Stand-in for the PassGuard secure-keyboard SDK (cn.passguard); a vendor SDK no registry serves.
// The password field of the login and register screens, typed with the system keyboard
// (there is no secure keyboard of its own, and no native part).
//
// getAESCiphertext(): the typed text (UTF-8) encrypted with AES/ECB/PKCS5Padding under a 128-bit
// key made of the cipher key's UTF-8 bytes, cut to 16 bytes or padded to 16 with zero bytes,
// returned as standard Base64 on one line (no line breaks). "" while no cipher key is set.
// The same text under the same key always gives the same ciphertext.
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Base64;

import androidx.appcompat.widget.AppCompatEditText;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends AppCompatEditText {
    /** Keys keep their places (no shuffled keyboard). */
    public static final int KEY_NONE_CHAOS = 0;

    private volatile String cipherKey;
    private volatile int maxLength;
    private volatile boolean clip = true;

    public PassGuardEdit(Context context) {
        super(context);
        init();
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** A hidden-text field whose length limit can be set from any thread (setMaxLength). */
    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return maxLength > 0 ? new InputFilter.LengthFilter(maxLength).filter(source, start, end, dest, dstart, dend) : null;
            }
        };
        setFilters(filters);
    }

    /** Kept for the caller; the stand-in has no licensed part to unlock. */
    public static void setLicense(String license) {
    }

    /** The key getAESCiphertext encrypts with. May be called from any thread. */
    public void setCipherKey(String key) {
        cipherKey = key;
    }

    /** Longest text the field takes (0: no limit). May be called from any thread. */
    public void setMaxLength(int length) {
        maxLength = length;
    }

    /** false: nothing can be pasted into the field. */
    public void setClip(boolean clip) {
        this.clip = clip;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (!clip && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /** The rules for the password; nothing in the app asks the field to check them. */
    public void setMatchRegex(String regex) {
    }

    /** The secure keyboard's looks and behaviour: the system keyboard has none of these settings. */
    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void EditTextAlwaysShow(boolean show) {
    }

    public void setReorder(int reorder) {
    }

    public void setWatchOutside(boolean watch) {
    }

    /** The system keyboard serves as the keyboard; there is nothing to build. */
    public void initPassGuardKeyBoard() {
    }

    public void clear() {
        setText("");
    }

    public String getAESCiphertext() {
        String key = cipherKey;
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            byte[] encrypted = cipher.doFinal(getText().toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }
}
