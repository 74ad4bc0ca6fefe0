/*
 * Lets a user set a new password by answering the two stored security questions. onCreateView
 * shows the questions saved when the login was created and wires the reset button.
 * handleResetClick joins the two answers and asks fipsWrapper.doCA to check them. Only when that
 * returns 0 and the new password has at least four characters does it call doCPUA and open
 * MainActivity; otherwise it marks each failed field with an error.
 */
package com.t2.biozen.ui.authentication

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import javax.inject.Inject
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.t2.biozen.ui.MainActivity
import com.t2.fcads.FipsWrapper
import databinding.ForgotLoginBinding
import android.content.Intent

@AndroidEntryPoint(Fragment::class)
class ForgotLoginFragment : Hilt_ForgotLoginFragment() {

    /**
     * Set in onAttach, before any click can use it.
     */
    private lateinit var activity: FragmentActivity

    private var binding: ForgotLoginBinding? = null

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var fipsWrapper: FipsWrapper

    private fun isPasswordValid(password: String): Boolean {
        return password.length >= 4
    }

    private fun getBinding(): ForgotLoginBinding {
        return binding!!
    }

    /**
     * This uses the same synchronous commit as the other screens: MainActivity opens and the host
     * finishes only when the write succeeds.
     */
    private fun saveLoginStateAndOpenMain() {
        val editor = sharedPreferences.edit()
        editor.putBoolean("login_state", true)
        if (editor.commit()) {
            startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    private fun handleResetClick(
        viewBinding: ForgotLoginBinding,
        fragment: ForgotLoginFragment,
        view: View?
    ) {
        // Add input text to security
        val answer1 = viewBinding.answer1Input.text.toString()
        val answer2 = viewBinding.answer2Input.text.toString()

        // Add input text to password
        val newPassword = viewBinding.newPasswordInput.text.toString()

        // Create a security answer by combining security answers, and check if it is correct
        val securityAnswer = answer1 + answer2
        // The answers are joined in the same order, with no separator, as CreateLoginFragment
        // passed them to doInitL; any result other than 0 counts as wrong.
        val answersCorrect = fragment.fipsWrapper.doCA(securityAnswer) == 0

        if (answersCorrect && fragment.isPasswordValid(
                newPassword
            )
        ) {
            // doCPUA receives the new password together with the same combined answer that was
            // just accepted.
            fragment.fipsWrapper.doCPUA(newPassword, securityAnswer)
            fragment.saveLoginStateAndOpenMain()
        } else { // The password does not meet the requirements or is not the correct security answer.

            // The two checks are independent, so a short password and wrong answers both get their
            // markers at once.
            if (!fragment.isPasswordValid(newPassword)) {
                val errorText =
                    "<font color='red'>Password must be at least 4 characters!</font>"
                viewBinding.newPasswordInput.error = Html.fromHtml(errorText, 0)
            }
            // Both answers are checked together, so both fields get the same marker.
            if (!answersCorrect) {
                val errorText =
                    "<font color='red'>You entered an incorrect answer, please try again!</font>"
                viewBinding.answer1Input.error = Html.fromHtml(errorText, 0)
                viewBinding.answer2Input.error = Html.fromHtml(errorText, 0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ForgotLoginBinding.inflate(inflater, container, false)

        // set stored questions
        val viewBinding = getBinding()
        // These keys are written by CreateLoginFragment; if none were saved, the question fields
        // show an empty string.
        viewBinding.question1Text.setText(sharedPreferences.getString("login_q1", ""))
        viewBinding.question2Text.setText(sharedPreferences.getString("login_q2", ""))

        viewBinding.resetButton.setOnClickListener { view ->
            handleResetClick(viewBinding, this, view)
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

}
