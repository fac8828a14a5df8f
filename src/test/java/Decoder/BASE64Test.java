package Decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class BASE64Test {

    @Test
    public void encodedLinesDecodeBackWithOrWithoutLineBreaks() throws Exception {
        byte[] data = new byte[128];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 37 + 11);
        }
        String text = new BASE64Encoder().encodeBuffer(data);
        // RSAUtil strips the "\n" breaks and expects one 172-character line for 128 bytes.
        assertEquals(3, text.split("\n").length);
        assertEquals(172, text.replaceAll("\n", "").length());
        BASE64Decoder decoder = new BASE64Decoder();
        assertArrayEquals(data, decoder.decodeBuffer(text));
        assertArrayEquals(data, decoder.decodeBuffer(text.replaceAll("\n", "")));
        assertArrayEquals(data, decoder.decodeBuffer(text.replace("\n", "\r\n")));
        try {
            decoder.decodeBuffer("QUJD=");
            fail("malformed Base64 must throw IOException");
        } catch (IOException expected) {
        }
    }
}
