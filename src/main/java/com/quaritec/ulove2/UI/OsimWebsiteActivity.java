/*
 * Opens a fixed web address in a WebView with JavaScript and DOM storage enabled, with
 * SslWebViewClient as its client, which is given this activity and the WebView. A cancellable
 * spinner is shown, and cancelling it finishes the activity.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class OsimWebsiteActivity extends BaseMassageActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.osim_website);

      WebView webView = (WebView)findViewById(R.id.osim_website);

      showSpinnerDialog(getString(R.string.com_facebook_loading), true);

      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);

      webView.loadUrl("https://www.vendor.example/");

      webView.setWebViewClient(new SslWebViewClient(this, webView));

      spinnerDialog.setOnCancelListener(dialog -> finish());
   }

   @Override
   public void onResume() {
      super.onResume();
      menuButtonHidden = false;
   }
}
