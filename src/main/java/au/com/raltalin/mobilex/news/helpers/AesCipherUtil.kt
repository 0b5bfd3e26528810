package au.com.raltalin.mobilex.news.helpers

import com.soywiz.krypto.AES
import com.soywiz.krypto.CipherPadding
import com.soywiz.krypto.encoding.Hex

/**
 * AesCipherUtil is the utility class for decrypting AES using the krypto library
 *
 * @property [key] key to be used to decrypt
 */
class AesCipherUtil(private val key: String) {

    /**
     * The key string's UTF-8 bytes are used directly, so AES-256 needs a 32-character ASCII key.
     * The IV hex must decode to 16 bytes.
     */
    fun aes256cbcDecrypt(hexCipherText: String, ivHex: String): String {
        return AES.decryptAesCbc(
            Hex.decode(hexCipherText),
            key.encodeToByteArray(),
            Hex.decode(ivHex),
            CipherPadding.PKCS7Padding
        ).decodeToString()
    }

}
