/*
 * Shows the login screen by inflating activity_login; MainActivity sends users here whenever its
 * cached login_state flag is false.
 */
package com.t2.biozen.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

import com.t2.R

@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
