/*
 * Builds the first login for the app from a password typed twice plus two security questions and
 * answers written by the user. On a click, handleCreateLoginClick reads the fields and shows a
 * dialog or field error for each rule that fails. Only when every rule passes does it hand the
 * password and the joined answers to fipsWrapper.doInitL, store both questions in shared
 * preferences, then mark the login state and open MainActivity. The activity field is filled in
 * onAttach, before onCreateView needs it for SecurityHelper and the dialogs.
 */
package com.t2.biozen.ui.authentication

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import javax.inject.Inject
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.t2.biozen.ui.MainActivity
import com.t2.fcads.FipsWrapper
import databinding.CreateLoginBinding
import util.SecurityHelper

@AndroidEntryPoint(Fragment::class)
class CreateLoginFragment : Hilt_CreateLoginFragment() {

    /**
     * Set in onAttach and used for the dialogs, the MainActivity intent and finishing the host.
     */
    private lateinit var activity: FragmentActivity
    private var binding: CreateLoginBinding? = null
    @Inject
    lateinit var fipsWrapper: FipsWrapper
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Only the length counts: four characters pass and three fail, whatever the characters are.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length >= 4
    }

    private fun getBinding(): CreateLoginBinding {
        return binding!!
    }

    /**
     * commit() writes synchronously and returns whether it succeeded, so MainActivity opens and
     * the host finishes only on success; a failed write leaves the user on this screen.
     */
    private fun saveLoginStateAndOpenMain() {
        val editor = sharedPreferences.edit()
        editor.putBoolean("login_state", true)
        if (editor.commit()) {
            startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    private fun handleCreateLoginClick(
        viewBinding: CreateLoginBinding,
        fragment: CreateLoginFragment,
        view: View
    ) {
        val password: String = viewBinding.passwordInput.getText().toString()
        val passwordConfirm: String = viewBinding.passwordConfirmInput.getText().toString()

        // Security questions and answers
        val securityQuestion1 = viewBinding.question1Input.text.toString()
        val securityAnswer1 = viewBinding.answer1Input.text.toString()
        val securityQuestion2 = viewBinding.question2Input.text.toString()
        val securityAnswer2 = viewBinding.answer2Input.text.toString()

        // The mismatch dialog and the clearing run only when the password is long enough: "abcd"
        // against "abce" shows the dialog, while "ab" against "cd" does not and falls to the
        // length error below.
        if (!password.equals(passwordConfirm) && fragment.isPasswordValid(password)) {
            fragment.showPasswordMismatchDialog()
            viewBinding.passwordInput.setText("")
            viewBinding.passwordConfirmInput.setText("")
        }
        // This is checked on its own, so this dialog can appear together with the mismatch dialog
        // or a field error.
        if (securityAnswer1.isEmpty() || securityAnswer2.isEmpty()) {
            fragment.showSecurityAnswerRequiredDialog()
        }
        if (password == passwordConfirm && fragment.isPasswordValid(password) && securityAnswer1.isNotEmpty() && securityAnswer2.isNotEmpty()) {
            // Password and security answers are valid
            val securityAnswer = securityAnswer1 + securityAnswer2

            // The answers are joined in order with no separator, and ForgotLoginFragment joins
            // them the same way before checking them.
            fragment.fipsWrapper.doInitL(password, securityAnswer)

            val editor = fragment.sharedPreferences.edit()

            // Only the questions are stored here, so that ForgotLoginFragment can show them again.
            editor.putString("login_q1", securityQuestion1)
            editor.putString("login_q2", securityQuestion2)
            editor.apply()
            fragment.saveLoginStateAndOpenMain()
        } else {
            // Password does not meet the requirements
            var errorText = ""
            // Only the first true branch runs, so a short password shows the length error even if
            // the two entries also differ. Valid, matching passwords with a missing answer set no
            // field error and show only the dialog.
            when {
                !fragment.isPasswordValid(password) -> {
                    errorText =
                        "<font color='red'>Password must be at least 4 characters</font>"
                    viewBinding.passwordInput.setError(Html.fromHtml(errorText, 0))
                    viewBinding.passwordConfirmInput.setError(Html.fromHtml(errorText, 0))
                }

                password != passwordConfirm -> {
                    errorText = "<font color='red'>Passwords must match!</font>"
                    viewBinding.passwordInput.setError(Html.fromHtml(errorText, 0))
                    viewBinding.passwordConfirmInput.setError(Html.fromHtml(errorText, 0))
                }
            }
        }
    }

    private fun showPasswordMismatchDialog() {
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setMessage("The passwords must match, and must have at least 4 characters!")
            .setPositiveButton(
                "OK"
            ) { dialog, id ->
                onPasswordErrorOk(dialog, id)
            }
        val alert = dialogBuilder.create()
        alert.show()
    }

    private fun onPasswordErrorOk(dialog: DialogInterface, id: Int) {
        // The dialog dismisses itself
    }

    private fun showSecurityAnswerRequiredDialog() {
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setMessage("You must enter an answer to each security question.")
            .setPositiveButton(
                "OK"
            ) { dialog, id ->
                onSecurityAnswerErrorOk(dialog, id)
            }
        val alert = dialogBuilder.create()
        alert.show()
    }

    private fun onSecurityAnswerErrorOk(dialog: DialogInterface, id: Int) {
        // The dialog dismisses itself
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreateLoginBinding.inflate(inflater, container, false)
        // activity is already set here because onAttach runs before onCreateView.
        SecurityHelper.initialize(activity, sharedPreferences)

        // handle on create login btn clicked
        val viewBinding = getBinding()
        viewBinding.createLoginButton.setOnClickListener { view ->
            handleCreateLoginClick(viewBinding, this, view)
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view; getBinding would throw if called after this.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }


}
