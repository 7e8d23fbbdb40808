/*
 * Shows the about screen. onCreate sets up the toolbar with a back arrow and the base-class layout
 * fields. Each time the screen resumes, onResume fills the app's version name into the text, loads
 * the app icon through Picasso, and chooses which of the home and menu buttons to hide based on
 * the application's syncing flag.
 */
package com.quaritec.ulove2.UI;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;


import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.raynet.globalPool;

public class AboutAppActivity extends BaseMassageActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_app);

        // Sets the fields inherited from BaseMassageActivity before anything that reads them runs.
        activityContext = this;

        errorLayout = findViewById(R.id.toolbar_main);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        pauseMainLayout = findViewById(R.id.pause_main_ll);
    }

    @Override
    public void onResume() {
        super.onResume();

        PackageInfo pInfo = null;
        try {
            // The version name comes from the package's own PackageInfo; a lookup failure is only
            // printed.
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        TextView aboutAppText = findViewById(R.id.about_app_text);
        String aboutAppString = aboutAppText.getText().toString();


        // Replaces the "build_id" placeholder in the layout text with the version name. On later
        // resumes the text no longer contains the placeholder, so the replace leaves it unchanged.
        aboutAppString = aboutAppString.replace("build_id", pInfo.versionName);
        aboutAppText.setText(aboutAppString);
        aboutAppText.setTextColor(ContextCompat.getColor(AboutAppActivity.this, R.color.white));

        ImageView aboutAppImage = findViewById(R.id.about_app_logo);

        // fit() scales the bundled icon to the size of the image view, and the load result goes to
        // PicassoLoadCallback.
        RequestCreator objPicasso = Picasso.get().load(R.drawable.app_icon);
        objPicasso.fit();
        objPicasso.into(aboutAppImage, new PicassoLoadCallback(this));

        // Checked on every resume so the buttons follow the current sync state: while not syncing
        // the home button is shown and the menu hidden, and while syncing it is the reverse.
        if (!((globalPool) getApplicationContext()).isSyncing) {
            homeButtonHidden = false;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }
    }

}
