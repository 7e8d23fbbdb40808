/*
 * Shows a result page whose title comes from the "response message" extra, with a back-arrow
 * toolbar and an OK button.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class ResponsePageActivity extends BaseMassageActivity {
    public TextView btnOk;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.response_page);
        String field1 = getIntent().getStringExtra("response message");
        // A missing or empty extra leaves the layout's own title text.
        if (field1 !=null && !field1.isEmpty()) {
            TextView textView1 = ((TextView) findViewById(R.id.response_page_title));
            textView1.setText(field1);
        }

        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        btnOk = findViewById(R.id.btn_ok);
        menuButtonHidden = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the options menu to be rebuilt each time the page returns to the front.
        invalidateOptionsMenu();
        // A new touch handler replaces the previous one on every resume; it gets this activity and
        // two background drawables.
        ResponseFinishAction finishAction = new ResponseFinishAction(ResponsePageActivity.this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        btnOk.setOnTouchListener(finishAction);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
