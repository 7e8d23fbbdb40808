/*
 * Shows the user manual as a PDF downloaded over HTTP. onCreate picks the manual address from the
 * app's language code, starts a ManualLoadTask and shows a cancellable spinner. The task fetches
 * the document off the main thread. In onPostExecute it hands the stream to the PDF view with
 * ManualLoadErrorListener and ManualPageLoadListener attached. Success shows the PDF; a failed
 * download or render hides it and shows exit and try-again buttons, where ManualRetryClickListener
 * starts a new task. Cancelling the spinner finishes the activity.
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


public class OperationManualActivity extends BaseMassageActivity {

    PDFView pdfView;

    RelativeLayout buttonLayout;

    TextView exitButton;

    TextView tryAgainButton;

    /**
     * Empty until onCreate fills it. The retry listener reads it later, so it must already hold
     * the final address with the settings override applied.
     */
    String manualUrl = "";


    @SuppressWarnings("RedundantCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_manual);

        // The language code is matched by substring in a fixed order: "en", then "tc", "sc" and
        // "kr". Any other code falls back to the "en" manual.
        if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("en")) {
            manualUrl = "https://www.vendor.example/user_manual/ulove_2_en.php";
        } else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("tc")) {
            manualUrl = "https://www.vendor.example/user_manual/ulove_2_tc.php";
        } else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("sc")) {
            manualUrl = "https://www.vendor.example/user_manual/ulove_2_sc.php";
        } else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("kr")) {
            manualUrl = "https://www.vendor.example/user_manual/ulove_2_kr.php";
        } else {
            manualUrl = "https://www.vendor.example/user_manual/ulove_2_en.php";
        }
        // the setting ulove2.api.url, when set, points the manual at another host
        manualUrl = ApiUrlProvider.atSetting(manualUrl);

        activityContext = this;

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        RelativeLayout glowLayout = (RelativeLayout) findViewById(R.id.glow_rl);
        pdfView= (PDFView)findViewById(R.id.osim_website);
        exitButton= (TextView)findViewById(R.id.exit);
        tryAgainButton = (TextView)findViewById(R.id.try_again) ;
        buttonLayout = (RelativeLayout)findViewById(R.id.button_rl);
        // The task starts before showSpinnerDialog, but onPostExecute runs on the main thread only
        // after onCreate returns. So the dismissSpinner calls it triggers always come after the
        // spinner is shown.
        new ManualLoadTask().execute(manualUrl);
        showSpinnerDialog(getString(R.string.com_facebook_loading), true);

        exitButton.setOnClickListener(new OperationManualCloseListener(this));

        tryAgainButton.setOnClickListener(new ManualRetryClickListener(this));

        menuButtonHidden = false;

        spinnerDialog.setOnCancelListener(new ManualCancelListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("In onResume " + this.toString(), new Object[0]);
        menuButtonHidden = false;
    }

   public class ManualLoadTask extends AsyncTask<String  , Void, InputStream> {
        // Enclosing activity, used by the PDF listeners
        final OperationManualActivity outer = OperationManualActivity.this;

        @Override
        protected InputStream doInBackground(String... urls) {
            // Stays null for any status other than 200 and for any IOException, and onPostExecute
            // treats null as a failed download.
            InputStream inputStream = null;
            int responseCode = -1;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                responseCode = conn.getResponseCode();
                if(responseCode == 200) {
                    // The connection is not disconnected on success, because the PDF view reads
                    // this stream after the method returns.
                    inputStream =  new BufferedInputStream(conn.getInputStream());
                } else {
                    conn.disconnect();
                }

            } catch(IOException exception) {
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // A non-null stream only means the HTTP request succeeded. Errors decoding the PDF
            // still surface later through ManualLoadErrorListener.
            if(result != null) {
                {
                    PDFView.Configurator config = pdfView.fromStream(result);
                    config.onError(new ManualLoadErrorListener(this));
                    config.onLoad(new ManualPageLoadListener(this));
                    config.spacing(15);
                    config.load();
                }
            } else {
                pdfView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);

                dismissSpinner();
            }
        }
    }
}
