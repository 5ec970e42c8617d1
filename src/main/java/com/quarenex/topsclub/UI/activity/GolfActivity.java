/*
 * On creation, registers itself, builds a URL from the server base URL plus a fixed path, and
 * starts MainWebViewActivity with that URL and a true flag as extras.
 */
package com.quarenex.topsclub.UI.activity;

import app.ui.support.ServerConfig;
import app.ui.support.CryptoHelper;
import app.ui.support.PopupOptions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.quarenex.topsclub.BaseActivity;

public class GolfActivity extends BaseActivity
{
    private String targetUrl = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.registerActivity(this);
        // appContext must be set before the Intent below, which is built from it.
        appContext = this;

        targetUrl = ServerConfig.getBaseUrl() + ServerConfig.PATH;
        Intent intent = new Intent(appContext, MainWebViewActivity.class);
        intent.putExtra(CryptoHelper.unscramble(""), targetUrl);
        intent.putExtra(PopupOptions.unscramble(""), true);
        startActivity(intent);
    }

}
