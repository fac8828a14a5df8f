package com.calvavel.module.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The push link split that MainActivity.schemeLauched does before opening the link and marking the message read. */
public class BisDealUtilTest {

    @Test
    public void contentIdIsCutOutOfThePushLink() {
        String last = "ecton://com.ecton.app/openWeb?url=https%3A%2F%2Fh.example%2Fa%3Fb%3D1&contentId=123";
        assertEquals("ecton://com.ecton.app/openWeb?url=https%3A%2F%2Fh.example%2Fa%3Fb%3D1", BisDealUtil.obtainUrlClsName(last));
        assertEquals("123", BisDealUtil.obtainValueName(last));

        String middle = "ecton://com.ecton.app/openWeb?url=x&contentId=9&tab=2";
        assertEquals("ecton://com.ecton.app/openWeb?url=x&tab=2", BisDealUtil.obtainUrlClsName(middle));
        assertEquals("9", BisDealUtil.obtainValueName(middle));
    }
}
