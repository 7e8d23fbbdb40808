/*
 * Lets the user move a marker through twelve shoulder-position images with up and down arrows.
 * Going down shows each image with the blink drawable, and going up sets it back to the blank
 * drawable. onCreate finds the image views by resource name, onResume attaches the arrow
 * listeners, and each step shows the new index as a toast.
 */
package com.quaritec.ulove2.UI;

import androidx.appcompat.app.AppCompatActivity;
import timber.log.Timber;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;


public class AdjustShoulderPositionActivity extends AppCompatActivity {

    ImageView position1, position2, position3, position4, position5, position6, position7, position8, position9, position10, position11, position12;
    ImageView arrowDown, arrowUp;
    /**
     * Built from the still-null fields, so its slots hold views only after the loop in onCreate
     * fills them.
     */
    ImageView positionViews[] = {position1, position2, position3, position4, position5, position6, position7, position8, position9, position10, position11, position12};
    /**
     * Index into positionViews; the arrow handlers keep it between 0 and 11.
     */
    int currentPosition = 0;

    LinearLayout toolbarMain;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adjust_shoulder_position);

        // Looks up the ids "position1" to "position12" by name. A missing id resolves to 0, and
        // findViewById then leaves that slot null.
        for(int i = 0; i < 12; i++){
            String name = "position" + (i+1);
            int id = getResources().getIdentifier(name, "id", getPackageName());

            positionViews[i] = findViewById(id);
        }

        arrowDown = findViewById(R.id.arrow_down);
        arrowUp = findViewById(R.id.arrow_up);

        toolbarMain = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();

        Timber.d("In onResume " + this.toString(), new Object[0]);

        // Marks the current image as blinking, then advances unless already at 11. At the end,
        // repeated taps re-mark image 11 and the toast keeps showing 11. Example from 0: image 0
        // blinks, the index becomes 1, and the toast shows "1".
        arrowDown.setOnClickListener(view -> {
            if (currentPosition > 11) return;

            positionViews[currentPosition].setImageResource(R.drawable.shoulder_adjustment_blink);
            if(currentPosition != 11) currentPosition += 1;
            Toast.makeText(AdjustShoulderPositionActivity.this, String.valueOf(currentPosition), Toast.LENGTH_SHORT).show();
        });

        // Same step as the click. Returning true consumes the long press so the click handler does
        // not also fire.
        arrowDown.setOnLongClickListener(view -> {
            if (currentPosition > 11) return true;

            positionViews[currentPosition].setImageResource(R.drawable.shoulder_adjustment_blink);
            if(currentPosition != 11) currentPosition += 1;
            Toast.makeText(AdjustShoulderPositionActivity.this, String.valueOf(currentPosition), Toast.LENGTH_SHORT).show();
            return true;
        });

        // Sets the current image back to blank, then steps back, stopping at 0. Example from 3:
        // image 3 is cleared and the index becomes 2.
        arrowUp.setOnClickListener(view -> {
            if (currentPosition < 0) return;

            positionViews[currentPosition].setImageResource(R.drawable.shoulder_adjustment_blank);
            if(currentPosition != 0) currentPosition -= 1;
            Toast.makeText(AdjustShoulderPositionActivity.this, String.valueOf(currentPosition), Toast.LENGTH_SHORT).show();
        });

        // Same step as the up click; returning true keeps the click from also firing.
        arrowUp.setOnLongClickListener(view -> {
            if (currentPosition < 0) return true;

            positionViews[currentPosition].setImageResource(R.drawable.shoulder_adjustment_blank);
            if(currentPosition != 0) currentPosition -= 1;
            Toast.makeText(AdjustShoulderPositionActivity.this, String.valueOf(currentPosition), Toast.LENGTH_SHORT).show();
            return true;
        });
    }
}
