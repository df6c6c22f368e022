/*
 * Exercises the UserMKHelper and AppMkHelper key-value wrappers under Robolectric. The tests check
 * that every supported value type round-trips and that null or unsupported writes leave a stored
 * value alone. They also check that missing keys read as defaults, and that clearing one store
 * leaves the other untouched.
 */
package com.torlavik.common.utlis

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Store instances outlive a single test in the same sandbox, so each test uses its own keys.
@RunWith(RobolectricTestRunner::class)
class MkHelperTest {

    @Test
    fun putStoresEachSupportedTypeUnderItsOwnKind() {
        UserMKHelper.put("t_str", "v")
        UserMKHelper.put("t_int", 7)
        // 1L shl 40 is 1099511627776, beyond the Int range, so the read matches only if the value
        // is kept as a long.
        UserMKHelper.put("t_long", 1L shl 40)
        UserMKHelper.put("t_float", 1.5F)
        UserMKHelper.put("t_double", 2.25)
        UserMKHelper.put("t_bool", true)
        // assertArrayEquals compares the bytes by content, not by reference.
        UserMKHelper.put("t_bytes", byteArrayOf(1, 2, 3))
        assertEquals("v", UserMKHelper.getString("t_str"))
        assertEquals(7, UserMKHelper.decodeInt("t_int"))
        assertEquals(1L shl 40, UserMKHelper.getLong("t_long"))
        // A zero delta demands exact equality, which holds here because 1.5 and 2.25 are exact in
        // binary floating point.
        assertEquals(1.5F, UserMKHelper.getFloat("t_float"), 0F)
        assertEquals(2.25, UserMKHelper.getDouble("t_double"), 0.0)
        assertTrue(UserMKHelper.getBool("t_bool"))
        assertArrayEquals(byteArrayOf(1, 2, 3), UserMKHelper.getBytes("t_bytes"))
    }

    @Test
    fun nullOrUnsupportedWritesKeepStoredValue() {
        AppMkHelper.put("k_str", "kept")
        // Neither the null write nor the list write removes or replaces "kept".
        AppMkHelper.put("k_str", null)
        AppMkHelper.put("k_str", listOf("x"))
        assertEquals("kept", AppMkHelper.getString("k_str"))

        AppMkHelper.putStringSet("k_set", mutableSetOf("a"))
        AppMkHelper.putStringSet("k_set", null)
        assertEquals(setOf("a"), AppMkHelper.getStringSet("k_set"))

        AppMkHelper.remove("k_str")
        // Once the key is removed, getString reads it back as an empty string.
        assertEquals("", AppMkHelper.getString("k_str"))
    }

    @Test
    fun missingKeysReadAsDefaults() {
        assertEquals("", UserMKHelper.getString("m_str"))
        assertEquals("d", UserMKHelper.getString("m_str", "d"))
        assertEquals(emptySet<String>(), UserMKHelper.getStringSet("m_set"))
        // Even with a null default, decodeInt reads a missing key as 0.
        assertEquals(0, UserMKHelper.decodeInt("m_int", null))
        assertFalse(UserMKHelper.getBool("m_bool"))
        assertTrue(UserMKHelper.getBool("m_bool", true))
        assertNull(UserMKHelper.getBytes("m_bytes"))
    }

    @Test
    fun userAndAppStoresAreSeparate() {
        UserMKHelper.put("s_key", "user")
        AppMkHelper.put("s_key", "app")
        // Clearing the user store empties its s_key, while the app store still holds "app" under
        // the same key.
        UserMKHelper.clearAll()
        assertEquals("", UserMKHelper.getString("s_key"))
        assertEquals("app", AppMkHelper.getString("s_key"))
    }
}
