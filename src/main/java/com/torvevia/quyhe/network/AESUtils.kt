/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with the cipher's own padding turned off.
 * Zero bytes are added by hand before encryption, and after decryption they are stripped or the
 * result is cut to a known length. encryptAes pads and then runs the cipher. decryptAes runs the
 * cipher and passes the plaintext to removePadding, which falls back to getUnpaddedLength when no
 * length is given. Both return an empty array if the cipher step throws.
 */
package com.torvevia.quyhe.network

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    fun encryptAes(data: ByteArray, key: ByteArray): ByteArray {
        var data = data
        // 补零到16的整数倍（已对齐时补满16个）
        val padCount = 16 - data.size % 16
        // Each pass copies the whole array to grow it by one byte.
        for (n in 0 until padCount) {
            data = this.concat(data, ByteArray(1))
        }
        try {
            // The key length picks the AES variant; a key that is not 16, 24 or 32 bytes makes
            // init throw and ends in the catch.
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            return cipher.doFinal(data)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ByteArray(0)
        }
    }

    fun decryptAes(data: ByteArray, key: ByteArray, len: Int): ByteArray {
        try {
            val secretKeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
            // With NoPadding, input whose size is not a multiple of 16 makes doFinal throw, so the
            // result is empty.
            return removePadding(cipher.doFinal(data), len)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ByteArray(0)
        }
    }

    // len > 0 时截取前 len 个字节，否则去掉末尾的零字节
    fun removePadding(data: ByteArray, len: Int): ByteArray {
        var unpaddedLength: Int
        var result: ByteArray?
        if (len <= 0) {
            unpaddedLength = this.getUnpaddedLength(data)
            // When every byte is zero (-1) or the array is empty, the input comes back unchanged.
            return if (unpaddedLength <= 0) {
                return data
            } else {
                result = ByteArray(unpaddedLength)
                System.arraycopy(data, 0, result, 0, unpaddedLength)
                result
            }
        } else if (data.size <= len) {
            return data
        } else {
            result = ByteArray(len)
            System.arraycopy(data, 0, result, 0, len)
            return result
        }
    }

    // 最后一个非零字节之后的位置，全为零时返回 -1
    fun getUnpaddedLength(data: ByteArray): Int {
        // Example: [0x41, 0x00, 0x00] gives 1.
        for (i in data.size - 1 downTo 0) {
            if (data[i] != 0x00.toByte()) {
                return i + 1
            }
        }

        return -1
    }

    /**
     * Builds a new array of arrA's bytes followed by arrB's, and neither input is changed.
     */
    fun concat(arrA: ByteArray, arrB: ByteArray): ByteArray {
        val bytes = ByteArray(arrA.size + arrB.size)
        System.arraycopy(arrA, 0, bytes, 0, arrA.size)
        System.arraycopy(arrB, 0, bytes, arrA.size, arrB.size)
        return bytes
    }
}
