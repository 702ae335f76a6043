/*
 * Checks MCrypt against the server's encryptor: text with an inner zero byte comes back whole, so
 * only trailing padding may be removed, and empty input throws with the message Empty string.
 */
package com.sydetro.wallet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MCryptTest {

    @Test
    public void decryptKeepsInnerZeroBytesAndRefusesEmptyText() throws Exception {
        MCrypt crypt = new MCrypt();
        assertEquals("a\0bc", new String(crypt.decrypt(ApiServer.encrypt("a\0bc"))));
        try {
            crypt.decrypt("");
            throw new AssertionError("empty text decrypted");
        } catch (Exception e) {
            assertEquals("Empty string", e.getMessage());
        }
    }
}
