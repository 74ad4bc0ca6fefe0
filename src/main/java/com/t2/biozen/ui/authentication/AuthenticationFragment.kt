/*
 * Decides the first authentication screen: when fipsWrapper.doIsL() returns 1 it navigates to the
 * login screen, and for any other value to the create-login screen. It draws nothing itself.
 */
package com.t2.biozen.ui.authentication

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import javax.inject.Inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.t2.R
import com.t2.fcads.FipsWrapper

@AndroidEntryPoint(Fragment::class)
class AuthenticationFragment : Hilt_AuthenticationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val action: Int = if (fipsWrapper.doIsL() == 1) {
            R.id.action_authenticationFragment_to_loginFragment
        } else {
            R.id.action_authenticationFragment_to_createLoginFragment
        }

        findNavController().navigate(action);
        // Null means the fragment has no layout of its own and only forwards to the chosen screen.
        return null
    }

    @Inject
    lateinit var fipsWrapper: FipsWrapper

}
