/*
 * Displays the privacy policy by loading a fixed web page into the WebView. Back finishes this
 * screen and brings AboutPage forward, reusing an instance already in the task through CLEAR_TOP
 * with SINGLE_TOP.
 */
package com.brabevel.borderlightlwp.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.AboutPage;

public class PrivacyPolicy extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webView = findViewById(R.id.policy);
        webView.loadUrl("https://policy.example/privacy");
    }

    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), AboutPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
