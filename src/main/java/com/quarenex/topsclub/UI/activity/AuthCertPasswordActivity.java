/*
 * Shows the auth_cert_password_activity layout on creation and adds no other behavior beyond what
 * BaseActivity provides to it.
 */
package com.quarenex.topsclub.UI.activity;

import android.os.Bundle;

import com.quarenex.topsclub.BaseActivity;
import com.quarenex.topsclub.R;

public class AuthCertPasswordActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.auth_cert_password_activity);
    }
}
