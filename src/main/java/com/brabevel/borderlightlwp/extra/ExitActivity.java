/*
 * Shows the app's closing screen. When AppStatus reports the device online, it places the shared
 * AdClass.exit view into the ad slot. Its buttons open the preview screens, return to AboutPage,
 * or close this screen. The back key only shows a toast, so the buttons are the way out. On
 * destroy the slot is emptied so the same static view has no parent when it is added again.
 */
package com.brabevel.borderlightlwp.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.main.AboutPage;
import com.brabevel.borderlightlwp.util.AdClass;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class ExitActivity extends Activity
{
    private LinearLayout layout_ad;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        layout_ad = findViewById(R.id.recyclerView_layout);
        if (AppStatus.getInstance(this).isOnline()) {
            try {
                if (AdClass.exit!=null){
                    // A View can have only one parent, so addView throws if AdClass.exit is still
                    // attached elsewhere; the empty catch then leaves the slot blank.
                    layout_ad.addView(AdClass.exit);
                }
            } catch (Exception e)
            {
            }
        }

        findViewById(R.id.previewscreen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PreviewScreens.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AboutPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // Finishing here keeps the exit screen off the back stack once the user has gone
                // home.
                finish();
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (AdClass.exit!=null){
                layout_ad.removeAllViews();
            }
        } catch (Exception e)
        {
        }
    }

    public void onBackPressed()
    {
        Toast.makeText(this,"Please, Click On Exit Button",Toast.LENGTH_SHORT).show();
    }
}
