/*
 * Turns strings into uppercase hex AES ciphertext and back. The AES key is the MD5 digest of a
 * passphrase, and the cipher work is done by AESUtils. decrypt accepts an optional '|length'
 * suffix that is passed on as the number of bytes to keep, and without it trailing zero bytes are
 * stripped. On an exception, each method returns text it was given instead of throwing.
 */
package com.torvevia.quyhe.network

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SecurityUtils{

    fun encrypt(content: String, desKey: String): String {
        try {
            //构造密钥
            val instance = MessageDigest.getInstance("MD5")
            // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase length.
            val digest = instance.digest(desKey.toByteArray(charset("UTF-8")))
            // 加密
            val content1 = content.toByteArray(charset("UTF-8"))
            val encryResult = AESUtils.encryptAes(content1, digest)
            return bytesToHex(encryResult)
        } catch (e: Exception) {
            e.printStackTrace()
            return content
        }
    }

    fun decrypt(content: String, desKey: String): String {
        var strs = content
        try {
            //构造密钥
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(desKey.toByteArray(charset("UTF-8")))
            // 解密
            var len = 0
            //拆分字符串，格式为 "密文|原始长度"
            if (strs.contains("|")) {
                // Example: "A1B2|5" gives the hex "A1B2" and len 5. A string with more than one
                // '|' stays whole, so its hex parse throws.
                val parts = strs.split("\\|".toRegex(), 0).toTypedArray()
                if (parts.size == 2) {
                    strs = parts[0]
                    len = parts[1].toInt()
                }
            }
            val encryResult = hexToBytes(strs)
            // String(bytes) decodes with the default charset.
            return String(AESUtils.decryptAes(encryResult, digest, len))
        } catch (e: Exception) {
            e.printStackTrace()
            // This is the hex part if the split ran before the failure, otherwise the whole input.
            return strs
        }
    }

    fun hexToBytes(str: String): ByteArray {
        var str = str
        var buffer: ByteBuffer? = null
        // An odd-length string gets a leading '0', so "ABC" is read as 0x0A, 0xBC.
        if (str.length % 2 != 0) {
            str = "0$str"
        }
        val len = str.length
        buffer = ByteBuffer.allocate(len / 2)
        var i = 0
        while (i < len) {
            // The index moves by two per pass: substring(i, ++i) takes the first digit and
            // substring(i++, i) takes the second.
            buffer!!.put(Integer.parseInt(str.substring(i, ++i) + str.substring(i++, i), 16).toByte())
        }

        return buffer!!.array()
    }

    fun bytesToHex(bytes: ByteArray): String {
        val md5str = StringBuffer()
        var digital = 0
        for (i in bytes.indices) {
            digital = bytes[i].toInt()
            // Adding 256 maps -128..-1 to 128..255, so 0xFF becomes 255 and prints as "FF".
            if (digital < 0) {
                digital += 256
            }
            md5str.append(byteToHex((digital % 256).toByte()))
        }
        return md5str.toString()
    }

    fun byteToHex(ib: Byte): String {
        val hexs = "0123456789ABCDEF".toCharArray()
        val obs = CharArray(2)
        obs[1] = hexs[ib.toInt() and 15]
        // Example: 0xAB gives hexs[10] 'A' and then hexs[11] 'B'.
        obs[0] = hexs[ib.toInt() shr 4 and 15]
        return String(obs)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(string: String): String {
        val instance = MessageDigest.getInstance("MD5")
        val result = instance.digest(string.toByteArray(charset("UTF-8")))
        return bytesToHex(result).lowercase()
    }
}
