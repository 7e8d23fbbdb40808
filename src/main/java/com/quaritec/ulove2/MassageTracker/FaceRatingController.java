/*
 * Drives a five-face rating row. The constructor finds the five face ImageViews and attaches one
 * click listener per face, then leaves all faces visible and enabled with the start button greyed.
 * A tap disables every face, slides the tapped face out and fades the others through
 * prepareAnimation. For faces two to five, the slide's end listener hides the faces, shows the
 * chosen image in the first slot, stores the face number in selectedIndex and sets the start
 * button from the activity's areAllLevelsSet. Listeners reach everything through the public fields
 * here.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;

public class FaceRatingController {

    public ImageView faceImage1, faceImage2, faceImage3, faceImage4, faceImage5;
    public LinearLayout faceContainer;
    public AppCompatActivity activity;
    /**
     * Shared fade-out animations indexed by face number minus one. The constructor loads slots 0
     * to 3, and prepareAnimation mutates whichever entry it is given.
     */
    public Animation[] animations = new Animation[5];
    /**
     * Stays -1 until a face is chosen; the end listeners for faces two to five set it to that
     * face's number.
     */
    public int selectedIndex = -1;

    public FaceRatingController(AppCompatActivity activity, LinearLayout faceContainer){
        this.activity = activity;
        this.faceContainer = faceContainer;

        // Views are looked up inside faceContainer, so it must hold face1 to face5 as ImageViews
        // or the casts and later calls fail.
        faceImage1 = (ImageView)faceContainer.findViewById(R.id.face1);
        faceImage2 = (ImageView)faceContainer.findViewById(R.id.face2);
        faceImage3 = (ImageView)faceContainer.findViewById(R.id.face3);
        faceImage4 = (ImageView)faceContainer.findViewById(R.id.face4);
        faceImage5 = (ImageView)faceContainer.findViewById(R.id.face5);

        setFaceClickListeners();

        for(int i = 0; i < 4; i++)animations[i] = AnimationUtils.loadAnimation(activity, R.anim.fade_out);

        showFaces();
        enableFaces();
        disableStartButton();
    }

    /**
     * Mutates and returns the given Animation rather than a copy, so callers sharing an animations
     * entry replace its earlier duration and hide listener.
     */
    public Animation prepareAnimation(int duration, Animation animation, View view){
        animation.setDuration(duration);
        animation.setAnimationListener(new HideViewOnAnimationEndListener(this, view));
        return animation;
    }

    public void disableStartButton(){
        // Looked up in the whole activity rather than faceContainer, so the button must be in the
        // activity's content view.
        TextView start = (TextView)activity.findViewById(R.id.btn_start_assessment);
        start.setBackgroundResource(R.drawable.capsule_grey);
        start.setEnabled(false);
        start.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.grey));
    }

    public void enableFaces(){
        faceImage1.setEnabled(true);
        faceImage2.setEnabled(true);
        faceImage3.setEnabled(true);
        faceImage4.setEnabled(true);
        faceImage5.setEnabled(true);
    }

    public void enableStartButton(){
        TextView start = (TextView)activity.findViewById(R.id.btn_start_assessment);
        start.setBackgroundResource(R.drawable.capsule_button_white);
        start.setEnabled(true);
        start.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
    }

    public void hideFaces(){
        // INVISIBLE keeps each face's layout space, so the row does not reflow while only the
        // first slot is shown again.
        faceImage1.setVisibility(View.INVISIBLE);
        faceImage2.setVisibility(View.INVISIBLE);
        faceImage3.setVisibility(View.INVISIBLE);
        faceImage4.setVisibility(View.INVISIBLE);
        faceImage5.setVisibility(View.INVISIBLE);
    }

    public void setFaceClickListeners(){
        faceImage1.setOnClickListener(new FaceOneClickListener(this));
        faceImage2.setOnClickListener(new FaceTwoClickListener(this));
        faceImage3.setOnClickListener(new FaceThreeClickListener(this));
        faceImage4.setOnClickListener(new FaceFourClickListener(this));
        faceImage5.setOnClickListener(new FaceFiveClickListener(this));
    }

    public void showFaces(){
        faceImage1.setVisibility(View.VISIBLE);
        faceImage2.setVisibility(View.VISIBLE);
        faceImage3.setVisibility(View.VISIBLE);
        faceImage4.setVisibility(View.VISIBLE);
        faceImage5.setVisibility(View.VISIBLE);
    }

    public void disableFaces() {
        faceImage1.setEnabled(false);
        faceImage2.setEnabled(false);
        faceImage3.setEnabled(false);
        faceImage4.setEnabled(false);
        faceImage5.setEnabled(false);
    }
}
