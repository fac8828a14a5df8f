// Stand-in for the loose "Decoder" Base64 jar (sun.misc-style BASE64Encoder); no registry serves it.
// Hands on to java.util.Base64.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    /**
     * Base64 in lines of at most 76 characters, each line (the last one too) ended by "\n";
     * empty input gives "".
     */
    public String encodeBuffer(byte[] data) {
        String text = Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data);
        return text.isEmpty() ? text : text + "\n";
    }
}
