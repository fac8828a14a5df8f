// Stand-in for the loose "Decoder" Base64 jar (sun.misc-style BASE64Decoder); no registry serves it.
// Hands on to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    /**
     * Decodes Base64 text that may be broken into lines (MIME style): line breaks and any other
     * character outside the Base64 alphabet are skipped. Malformed input throws IOException.
     */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
