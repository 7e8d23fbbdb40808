/*
 * Error screen that shows the text from the "failure message" extra as its title, or keeps the
 * layout's own title when that extra is missing or empty. It sets up the toolbar with a back arrow
 * and hides the menu button.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class FailurePageActivity extends BaseMassageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.failure_page);

        String failureMessage = getIntent().getStringExtra("failure message");

        // A null value covers launches without the extra; an empty string is treated the same as a
        // missing one.
        if (failureMessage != null
                && !failureMessage.isEmpty()) {

            TextView pageTitle = findViewById(R.id.failure_page_title);
            pageTitle.setText(failureMessage);
        }

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu on each resume.
        invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
