// Stand-in for the outside FIPS crypto library com.t2.fcads (not served): one local login kept as
// salted PBKDF2 hashes in the app's private storage, and deterministic AES for stored text.
package com.t2.fcads

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class FipsWrapper private constructor(private var context: Context) {
    companion object {
        private var instance: FipsWrapper? = null

        @Synchronized
        fun getInstance(context: Context): FipsWrapper =
            (instance ?: FipsWrapper(context).also { instance = it }).apply { this.context = context.applicationContext }
    }

    private var password: String? = null
    private var answers: String? = null
    private val store get() = context.getSharedPreferences("fcads", Context.MODE_PRIVATE)

    fun doctoStart() {
        password = store.getString("p", null)
        answers = store.getString("a", null)
    }

    fun doIsL(): Int = if (password != null) 1 else 0

    fun doInitL(password: String, answers: String) = save(hash(password), hash(answers))

    fun cP(password: String): Int = verify(this.password, password)

    fun doCA(answers: String): Int = verify(this.answers, answers)

    fun doCPUA(newPassword: String, answers: String): Int {
        if (doCA(answers) != 0) return 1
        save(hash(newPassword), this.answers!!)
        return 0
    }

    fun doER(key: String, text: String): String? {
        val k = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
        val iv = MessageDigest.getInstance("SHA-256").digest(k).copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(k, "AES"), IvParameterSpec(iv))
        return enc(cipher.doFinal(text.toByteArray()))
    }

    private fun save(password: String, answers: String) {
        store.edit().putString("p", password).putString("a", answers).commit()
        this.password = password
        this.answers = answers
    }

    private fun enc(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun pbkdf2(text: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(text.toCharArray(), salt, 10000, 256)).encoded

    /** "salt:hash", both Base64. */
    private fun hash(text: String): String {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return enc(salt) + ":" + enc(pbkdf2(text, salt))
    }

    private fun verify(stored: String?, text: String): Int {
        val parts = stored?.split(":") ?: return 2
        val hash = Base64.decode(parts[1], Base64.NO_WRAP)
        return if (MessageDigest.isEqual(hash, pbkdf2(text, Base64.decode(parts[0], Base64.NO_WRAP)))) 0 else 1
    }
}
