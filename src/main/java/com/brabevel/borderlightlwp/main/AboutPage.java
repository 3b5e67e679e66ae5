package com.brabevel.borderlightlwp.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevel.borderlightlwp.R;
import com.brabevel.borderlightlwp.extra.ExitActivity;
import com.brabevel.borderlightlwp.extra.PrivacyPolicy;
import com.brabevel.borderlightlwp.util.AdClass;
import com.brabevel.borderlightlwp.util.MyUtilClass;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

/**
 * Start page, opened after the splash. It leads to the home screen, the privacy policy, rating
 * and sharing, and back leads to the exit screen.
 */
public class AboutPage extends AppCompatActivity {

    private LinearLayout layout_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        layout_ad = findViewById(R.id.recyclerView_layout);
        // The start view is prepared and attached only when online, as ExitActivity does with the
        // exit view.
        if (AppStatus.getInstance(this).isOnline()) {
            AdClass.StartAppWall(this);
            try {
                if (AdClass.start != null) {
                    layout_ad.addView(AdClass.start);
                }
            } catch (Exception e) {
            }
        }

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyUtilClass.getInstance().rateMe(AboutPage.this);
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyUtilClass.getInstance().share(AboutPage.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detached so that the next visit can attach the shared view again.
            if (AdClass.start != null) {
                layout_ad.removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
