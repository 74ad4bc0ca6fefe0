package com.t2.biozen.ui

import android.os.Bundle

import com.t2.R

class LoginActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Shown by MainActivity whenever the view model reports no logged-in state.
        setContentView(R.layout.activity_login)
    }
}
