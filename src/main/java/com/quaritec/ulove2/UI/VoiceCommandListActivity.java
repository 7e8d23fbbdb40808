/*
 * Shows the voice command list as a PDF fetched over HTTP. onCreate picks a manual address by
 * system language, passes it through ApiUrlProvider.atSetting, starts PdfLoadTask and shows a
 * loading spinner. The task downloads on a background thread. Back on the main thread it either
 * hands the stream to the PDFView with error and load listeners, or hides the viewer and shows
 * exit and retry buttons. Retry and spinner cancel are handled by listener classes that receive
 * this activity.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.ApiUrlProvider;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.raynet.globalPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VoiceCommandListActivity extends BaseMassageActivity
{

    String manualUrl = "";
    PDFView pdfView;
    TextView exitButton;
    TextView retryButton;
    RelativeLayout buttonLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.operation_manual);
        // Language codes are matched with contains in the order en, tc, sc, kr; kr and any
        // unmatched code fall back to the English page.
        if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("en"))
            manualUrl = "https://www.chair-vendor.example/user_manual/voice_en.php";
        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("tc"))
            manualUrl = "https://www.chair-vendor.example/user_manual/voice_tc.php";
        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("sc"))
            manualUrl = "https://www.chair-vendor.example/user_manual/voice_sc.php";
        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("kr"))
            manualUrl = "https://www.chair-vendor.example/user_manual/voice_en.php";
        else
            manualUrl = "https://www.chair-vendor.example/user_manual/voice_en.php";
        // the setting ulove2.api.url, when set, points the list at another host
        manualUrl = ApiUrlProvider.atSetting(manualUrl);

        activityContext = this;
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);


        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.glow_rl);
        pdfView= (PDFView)findViewById(R.id.osim_website);
        exitButton    = (TextView) findViewById(R.id.exit);
        retryButton   = (TextView) findViewById(R.id.try_again);
        buttonLayout  = (RelativeLayout) findViewById(R.id.button_rl);


        // The spinner shown next is in place before onPostExecute can dismiss it, since the task's
        // result is delivered on the main thread only after onCreate returns.
        new PdfLoadTask().execute(manualUrl);
        showSpinnerDialog(getString(R.string.com_facebook_loading),true);


        // Both buttons sit in buttonLayout, which onPostExecute makes visible only when the
        // download fails.
        exitButton.setOnClickListener(new FinishClickListener(VoiceCommandListActivity.this));
        retryButton.setOnClickListener(new VoiceCommandListRefreshClickListener(VoiceCommandListActivity.this));

        menuButtonHidden = false;

        spinnerDialog.setOnCancelListener(new VoiceCommandListCancelListener(VoiceCommandListActivity.this));

    }



    public class PdfLoadTask extends AsyncTask<String, Void, InputStream>
    {
        // Enclosing activity, used by the PDF listeners
        final VoiceCommandListActivity outer = VoiceCommandListActivity.this;

        @Override
        protected InputStream doInBackground(String... params) {

            InputStream inputStream = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {

            // A non-null stream is loaded into the PDFView with spacing 15 between pages; the
            // listeners receive this task, which reaches the enclosing activity through outer.
            if (result != null) {
                PDFView.Configurator builder = pdfView.fromStream(result);
                builder.onError(new VoiceCommandListErrorListener(this));
                builder.onLoad(new VoiceCommandListPageChangeListener(this));
                builder.spacing(15);
                builder.load();
            }
            else
            {
                // Failure path: hide the viewer, show the exit and retry buttons, and dismiss the
                // spinner here, since no PDF listener will run.
                pdfView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                dismissSpinner();

            }


        }
    }





    @Override
    public void onResume()
    {
        // menuButtonHidden is reset to false on each resume as well as in onCreate.
        super.onResume();
        Timber.d("In onResume " + toString(), new Object[0]);
        menuButtonHidden = false;
    }



}
