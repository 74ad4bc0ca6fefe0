/*
 * Exercises LoginActivity: creating a first login, logging in by password or biometric prompt,
 * resetting a forgotten password through the two security questions, and refusing bad input.
 * existingLogin() sets up a login without the screen: it initializes FipsWrapper with the password
 * and the joined answers and stores the questions in preferences. click() returns the class name
 * of the activity started next, or null when nothing was started, so a null result means the
 * screen refused.
 */
package com.t2.biozen

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.t2.R
import com.t2.biozen.ui.LoginActivity
import com.t2.biozen.ui.MainActivity
import com.t2.fcads.FipsWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private fun login(): Activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { idle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int): String? {
        findViewById<Button>(id).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each click reports only what it
        // started itself.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    private fun Activity.create(password: String, confirm: String, answer1: String): String? {
        type(R.id.passwordInput, password); type(R.id.passwordConfirmInput, confirm)
        type(R.id.question1Input, "Pet?"); type(R.id.answer1Input, answer1)
        type(R.id.question2Input, "City?"); type(R.id.answer2Input, "Oslo")
        return click(R.id.createLoginButton)
    }

    private fun existingLogin() {
        // The second argument joins the two answers in question order, Rex then Oslo, matching
        // what the reset test types.
        FipsWrapper.getInstance(RuntimeEnvironment.getApplication()).doInitL("secret", "RexOslo")
        prefs().edit().putString("login_q1", "Pet?").putString("login_q2", "City?").commit()
    }

    private fun logIn(password: String): String? =
        login().run { type(R.id.passwordInput, password); click(R.id.loginButton) }

    private fun dialogText() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun firstRunCreatesALoginAndOpensMain() {
        assertEquals(MainActivity::class.java.name, login().create("secret", "secret", "Rex"))
        assertEquals("Pet?", prefs().getString("login_q1", null))
        assertFalse(prefs().all.keys.any { it.startsWith("login_a") })  // answers only as FipsWrapper's hash
        // A successful creation also marks the session as logged in.
        assertTrue(prefs().getBoolean("login_state", false))
        assertEquals(MainActivity::class.java.name, logIn("secret"))
    }

    @Test
    fun passwordOrFingerprintLogsIn() {
        existingLogin()
        assertEquals(MainActivity::class.java.name, logIn("secret"))
        val biometrics = Shadow.extract<ShadowBiometricManager>(
            RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
        // Without biometric support the fingerprint button stays invisible.
        biometrics.setCanAuthenticate(false)
        assertEquals(Button.INVISIBLE, login().findViewById<Button>(R.id.fingerprintButton).visibility)
        biometrics.setCanAuthenticate(true)
        val activity = login()
        activity.findViewById<Button>(R.id.fingerprintButton).performClick()
        idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        var next: Intent? = null
        // The started activity is checked up to 100 times, with a 10 ms sleep and an idle before
        // each check, about one second in all, before asserting.
        for (i in 1..100) {
            if (next != null) break
            Thread.sleep(10); idle()
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun forgotLoginShowsTheQuestionsAndResetsThePassword() {
        existingLogin()
        val activity = login()
        activity.click(R.id.forgotLoginButton)
        assertEquals("Pet?", activity.findViewById<TextView>(R.id.question1Text).text.toString())
        assertEquals("City?", activity.findViewById<TextView>(R.id.question2Text).text.toString())
        activity.type(R.id.answer1Input, "Rex"); activity.type(R.id.answer2Input, "Oslo")
        activity.type(R.id.newPasswordInput, "better")
        // Correct answers and a new password open main and replace the password.
        assertEquals(MainActivity::class.java.name, activity.click(R.id.resetButton))
        assertEquals(MainActivity::class.java.name, logIn("better"))
        // The old password no longer opens anything.
        assertNull(logIn("secret"))
    }

    @Test
    fun pausingMainDropsTheLoginAndComingBackAsksAgain() {
        val main = startMain()
        main.pause()
        // Pausing MainActivity removes the login_state flag.
        assertFalse(prefs().contains("login_state"))
        // Restarting after the stop sends the user back to LoginActivity.
        main.stop().restart()
        assertEquals(LoginActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusals() {
        val create = login()
        // A three-letter password is refused with an error on the password field, not with a
        // dialog.
        assertNull(create.create("abc", "abc", "Rex"))
        assertNotNull(create.findViewById<EditText>(R.id.passwordInput).error)
        assertNull(create.create("secret", "secrets", "Rex"))
        assertTrue(dialogText().startsWith("The passwords must match"))
        // An empty answer is refused with a dialog.
        assertNull(create.create("secret", "secret", ""))
        assertEquals("You must enter an answer to each security question.", dialogText())

        existingLogin()
        val login = login()
        login.type(R.id.passwordInput, "wrong")
        assertNull(login.click(R.id.loginButton))
        assertEquals("You entered an incorrect password", dialogText())
        // A wrong password also clears the field.
        assertEquals("", login.findViewById<EditText>(R.id.passwordInput).text.toString())

        login.click(R.id.forgotLoginButton)
        login.type(R.id.answer1Input, "Max"); login.type(R.id.answer2Input, "Oslo")
        login.type(R.id.newPasswordInput, "better")
        // Only the first answer is wrong, yet the whole reset is refused.
        assertNull(login.click(R.id.resetButton))
        for (id in listOf(R.id.answer1Input, R.id.answer2Input))  // which answer was wrong is not told
            assertEquals("You entered an incorrect answer, please try again!", login.findViewById<EditText>(id).error?.toString())
        // The refused reset left the old password in place.
        assertEquals(MainActivity::class.java.name, logIn("secret"))
    }
}
