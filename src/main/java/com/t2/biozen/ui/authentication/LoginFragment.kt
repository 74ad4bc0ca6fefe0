/*
 * Unlocks the app with either the stored password or a device biometric. onCreateView hides the
 * fingerprint button and shows and wires it only when BiometricManager reports weak biometrics as
 * available; it also wires the login and forgot-login buttons. A password is checked by
 * fipsWrapper.cP. A return of 0, or a successful biometric prompt, leads to
 * saveLoginStateAndOpenMain, while a wrong password shows a dialog and clears the field.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.t2.R
import com.t2.biozen.ui.MainActivity
import com.t2.fcads.FipsWrapper
import databinding.LoginBinding
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Filled in onAttach; onCreateView uses it to build the BiometricPrompt, and the dialogs use
     * it later.
     */
    private lateinit var activity: FragmentActivity
    private var binding: LoginBinding? = null
    @Inject
    lateinit var fipsWrapper: FipsWrapper
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private fun getBinding(): LoginBinding {
        return binding!!
    }

    /**
     * commit() is synchronous, and only a successful write starts MainActivity and finishes the
     * host activity, so this screen is not left behind it.
     */
    private fun saveLoginStateAndOpenMain() {
        val editor = sharedPreferences.edit()
        editor.putBoolean("login_state", true)
        if (editor.commit()) {
            startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    private fun onFingerprintClicked(
        biometricPrompt: BiometricPrompt,
        promptInfo: BiometricPrompt.PromptInfo,
        view: View
    ) {
        // Opens the system prompt; the outcome arrives in the callback built in onCreateView.
        biometricPrompt.authenticate(promptInfo)
    }

    private fun onLoginClicked(fragment: LoginFragment, viewBinding: LoginBinding, view: View) {
        val pwd = viewBinding.passwordInput.getText().toString()
        // Any value other than 0 is treated as a wrong password.
        val fipsStatus = fragment.fipsWrapper.cP(pwd)
        if (fipsStatus == 0) { // password is good
            fragment.saveLoginStateAndOpenMain()
        } else {
            fragment.showWrongPasswordDialog()
            viewBinding.passwordInput.setText("")
        }
    }

    private fun onForgotLoginClicked(fragment: LoginFragment, view: View) {
        // Moves to the screen that resets the password through the security answers.
        fragment.findNavController().navigate(R.id.action_loginFragment_to_forgotLoginFragment)
    }

    private fun showWrongPasswordDialog() {
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setMessage("You entered an incorrect password")
            .setPositiveButton(
                "OK"
            ) { dialog, id ->
                onWrongPasswordOk(dialog, id)
            }
        val alert = dialogBuilder.create()
        alert.show()
    }

    private fun onWrongPasswordOk(dialog: DialogInterface, id: Int) {
        // The dialog dismisses itself
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginBinding.inflate(inflater, container, false)
        // preparing biometric authentication
        // hide fingerprint button until biometric authentication is known to be available
        val viewBinding = getBinding()
        // INVISIBLE keeps the button's space in the layout while it has no handler.
        viewBinding.fingerprintButton.visibility = View.INVISIBLE
        val biometricManager = BiometricManager.from(requireContext())
        // Only BIOMETRIC_SUCCESS is handled; any other status, such as no hardware or nothing
        // enrolled, leaves the button hidden and without a listener.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // biometric authentication is available
                viewBinding.fingerprintButton.visibility = View.VISIBLE
                // the biometric callbacks run on the main thread
                val executor: Executor = ContextCompat.getMainExecutor(requireContext())
                // runs when the user authenticates successfully
                val callback: BiometricPrompt.AuthenticationCallback =
                    object : BiometricPrompt.AuthenticationCallback() {
                        // Only success is overridden. Errors, cancels and failed attempts fall to
                        // the base class, which does nothing, so the user stays on this screen.
                        // The biometric path does not call fipsWrapper.
                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                            // user is fully authenticated, login in
                            saveLoginStateAndOpenMain()
                        }
                    }
                // prepare dependency needed to respond to fingerPrint event
                val biometricPrompt = BiometricPrompt(activity, executor, callback)
                // texts of the biometric prompt
                val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.unlock_via_fingerprint))
                    .setDescription(getString(R.string.security_fingerprint_text))
                    .setNegativeButtonText("Cancel")
                    .build()
                // The prompt and its info are built once per view and reused on each tap.
                viewBinding.fingerprintButton.setOnClickListener { view ->
                    onFingerprintClicked(biometricPrompt, promptInfo, view)
                }
            }
        }

        // setup other click handlers
        viewBinding.loginButton.setOnClickListener { view ->
            onLoginClicked(this, viewBinding, view)
        }
        // No check is needed first, because the forgot screen verifies the answers itself.
        viewBinding.forgotLoginButton.setOnClickListener { view ->
            onForgotLoginClicked(this, view)
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view; getBinding would throw after this.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }


}
