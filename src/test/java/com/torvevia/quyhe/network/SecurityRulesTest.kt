package com.torvevia.quyhe.network

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityRulesTest {

    private val key = "yqh-key"

    // Expected values come from openssl: AES-128-ECB, key = MD5("yqh-key"), zero padding, no PKCS.
    @Test
    fun encryptPadsUtf8BytesWithZerosAndAddsFullBlockWhenAligned() {
        // "\u5f71\u8c46" is 6 UTF-8 bytes: one block.
        assertEquals("15ACDE9ED5F4044CB343AB3EF2D0CF38", SecurityUtils.encrypt("\u5f71\u8c46", key))
        // 16 bytes already aligned: a whole block of zeros follows.
        assertEquals(
            "984A1CEC309BDDF28431DF795F63F46140DE18A22C0111BCFC7774A260C8DEB1",
            SecurityUtils.encrypt("0123456789abcdef", key)
        )
    }

    @Test
    fun decryptStripsTrailingZerosUnlessLengthSuffixGiven() {
        val hex = SecurityUtils.encrypt("ab\u0000", key)
        assertEquals("ab", SecurityUtils.decrypt(hex, key))
        assertEquals("ab\u0000", SecurityUtils.decrypt("$hex|3", key))
        // A length beyond the data keeps the whole padded block.
        assertEquals(16, SecurityUtils.decrypt("$hex|99", key).length)
    }

    @Test
    fun decryptOfBadInputGivesInputBackOrEmpty() {
        // Not hex: the input comes back unchanged.
        assertEquals("xyz", SecurityUtils.decrypt("xyz", key))
        // Hex but not a whole block: the cipher fails and the result is empty.
        assertEquals("", SecurityUtils.decrypt("ABCD", key))
    }

    @Test
    fun oddLengthHexIsLeftPaddedWithZero() {
        assertArrayEquals(byteArrayOf(0x0A, 0xBC.toByte()), SecurityUtils.hexToBytes("ABC"))
    }

    @Test
    fun aesWithKeyOfWrongLengthGivesEmptyBytes() {
        val badKey = ByteArray(10)
        assertEquals(0, AESUtils.encryptAes("abc".toByteArray(), badKey).size)
        assertEquals(0, AESUtils.decryptAes(ByteArray(16), badKey, 0).size)
    }
}
