/*
 * Shows a six-page swipeable voice-control guide, with dot indicators and a toolbar that has a
 * back arrow. onCreate builds two shared touch listeners: one for each page's start button and one
 * for its voice-command button. onResume then builds a new PageAdapter that inflates each page and
 * attaches those listeners to its two buttons. Pages 3 and 6 start frame animations as soon as
 * they are inflated. On each resume, the syncing flag on globalPool decides which of the home and
 * menu buttons is hidden.
 */
package com.quaritec.ulove2.UI;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

public class VoiceControlGuideActivity extends BaseMassageActivity {
    /**
     * Holds whichever page was inflated last, not necessarily the one on screen, because
     * instantiateItem overwrites it for every page.
     */
    public View currentPageView;
    /**
     * Each startPageN and voiceCommandsN field holds the buttons of page N from that page's latest
     * inflation.
     */
    TextView startPage1Button;
    TextView startPage2Button;
    TextView startPage3Button;
    TextView startPage4Button;
    TextView startPage5Button;
    TextView startPage6Button;

    TextView voiceCommands1Button;
    TextView voiceCommands2Button;
    TextView voiceCommands3Button;
    TextView voiceCommands4Button;
    TextView voiceCommands5Button;
    TextView voiceCommands6Button;

    PageAdapter pageAdapter = null;
    /**
     * Starts as true, but onCreate replaces it with the is_normal_guide extra, which reads as
     * false when the extra is absent.
     */
    boolean isNormalGuide = true;
    TabLayout tabDots;

    PressFeedbackTouchListener pageTouchListener = null;
    PressFeedbackTouchListener voiceCommandListTouchListener = null;

    /**
     * Set when pages 3 and 6 are inflated; each new inflation replaces the drawable held before.
     */
    private AnimationDrawable micAnimation;
    private AnimationDrawable chairAnimation3;

    ViewPager viewPager;

    public class PageAdapter extends PagerAdapter {

        private Context context;
        LayoutInflater inflater;
        int[] pageIds = {};

        public PageAdapter(Context context){
            this.context = context;
        }


        //Create the page for the given position. The adapter is responsible for adding the view to the container given here, although it only
        //must ensure this is done by the time it returns from finishUpdate(ViewGroup).
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater is fetched again from the adapter's context on every call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Positions 0 to 5 map to page layouts 1 to 6. Each case inflates without attaching,
            // looks up the page's two buttons, wires them, and adds the view to the container
            // itself.
            switch(position){
                case 0:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page1, container, false);

                    startPage1Button = (TextView)currentPageView.findViewById(R.id.btn_start_page1);
                    voiceCommands1Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_1);

                    init_listeners(startPage1Button);
                    voiceCommandListInitListeners(voiceCommands1Button);


                    container.addView(currentPageView);
                    return currentPageView;
                case 1:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page2, container, false);

                    startPage2Button = (TextView)currentPageView.findViewById(R.id.btn_start_page2);
                    voiceCommands2Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_2);

                    init_listeners(startPage2Button);
                    voiceCommandListInitListeners(voiceCommands2Button);


                    container.addView(currentPageView);
                    return currentPageView;
                case 2:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page3, container, false);
                    startPage3Button = (TextView)currentPageView.findViewById(R.id.btn_start_page3);
                    voiceCommands3Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_3);

                    init_listeners(startPage3Button);
                    voiceCommandListInitListeners(voiceCommands3Button);

                    // Position 2, which is page 3, swaps in the mic animation drawable, fits it to
                    // the view and starts it at once, even while the page is offscreen.
                    ImageView img = (ImageView)currentPageView.findViewById(R.id.tut_img3);
                    img.setImageDrawable(getDrawable(R.drawable.mic_animation));
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    img.setAdjustViewBounds(true);
                    micAnimation = (AnimationDrawable) img.getDrawable();
                    micAnimation.start();

                    container.addView(currentPageView);
                    return currentPageView;
                case 3:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page4, container, false);
                    startPage4Button = (TextView)currentPageView.findViewById(R.id.btn_start_page4);
                    voiceCommands4Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_4);

                    init_listeners(startPage4Button);
                    voiceCommandListInitListeners(voiceCommands4Button);

                    container.addView(currentPageView);
                    return currentPageView;
                case 4:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page5, container, false);

                    startPage5Button = (TextView)currentPageView.findViewById(R.id.btn_start_page5);
                    voiceCommands5Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_5);

                    init_listeners(startPage5Button);
                    voiceCommandListInitListeners(voiceCommands5Button);

                    container.addView(currentPageView);
                    return currentPageView;
                case 5:
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page6, container, false);

                    startPage6Button = (TextView)currentPageView.findViewById(R.id.btn_start_page6);
                    voiceCommands6Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_6);

                    init_listeners(startPage6Button);
                    voiceCommandListInitListeners(voiceCommands6Button);

                    // Position 5 reuses img for the chair animation, which also starts as soon as
                    // the page is built.
                    img = (ImageView)currentPageView.findViewById(R.id.tut_img6);
                    img.setImageDrawable(getDrawable(R.drawable.chair_img_down_animation));

                    chairAnimation3 = (AnimationDrawable) img.getDrawable();
                    chairAnimation3.start();
                    container.addView(currentPageView);
                    return currentPageView;
                default:
                    // Fallback for any other position shows page 1 again; with getCount returning
                    // 6, the pager does not ask for such positions.
                    currentPageView = inflater.inflate(R.layout.voice_control_guide_page1, container, false);

                    startPage1Button = (TextView)currentPageView.findViewById(R.id.btn_start_page1);
                    voiceCommands1Button = (TextView)currentPageView.findViewById(R.id.btn_voice_commands_1);

                    init_listeners(startPage1Button);
                    voiceCommandListInitListeners(voiceCommands1Button);


                    container.addView(currentPageView);
                    return currentPageView;
            }

        }

        @Override
        public int getCount() {
            // Six pages, matching cases 0 to 5 above and the dots that the TabLayout shows.
            return 6;
        }



        //Called to remove the page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires each page layout's root view to be a LinearLayout.
            container.removeView((LinearLayout)object);
            View v = (View)object;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }
    }

    /**
     * Gives the view the start-button listener built in onCreate.
     */
    public void init_listeners(View view){
        view.setOnTouchListener(pageTouchListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_control_guide);
        activityContext = this;

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = ((globalPool)this.getApplicationContext()).getAnalytics();
        Bundle bundle = new Bundle();
        // Logs the tutorial-begin analytics event, with no parameters, each time the screen is
        // created.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN,bundle);

        errorLayout = (LinearLayout)findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButtonHidden = false;

        viewPager = (ViewPager)findViewById(R.id.pager);

        isNormalGuide = (boolean)getIntent().getBooleanExtra("is_normal_guide",false);

        // Both listeners are built here, before any adapter exists. onResume creates the adapter,
        // so pages are never inflated before these are set.
        pageTouchListener = new VoiceControlGuideCompleteAction(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);
        voiceCommandListTouchListener = new VoiceCommandListNavigator(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);

        tabDots = (TabLayout)findViewById(R.id.tabDots);
        // Passing true lets the dots follow adapter changes, which matters because the adapter is
        // only set later, in onResume.
        tabDots.setupWithViewPager(viewPager, true);

        RelativeLayout favoriteLayout = (RelativeLayout)findViewById(R.id.glow_rl);
    }

    @Override
    public void onResume(){
        super.onResume();

        // A new adapter on every resume inflates the pages again, restarts both animations and
        // returns the pager to page 1.
        pageAdapter = new PageAdapter(this);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 6 on each side keeps all six pages alive, so none are destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new VoiceControlGuidePageListener(this));

        // When not syncing, the home button shows and the menu is hidden; when syncing it is the
        // reverse, overriding the value set in onCreate.
        if(!((globalPool) getApplicationContext()).isSyncing){
            homeButtonHidden = false;
            menuButtonHidden = true;
        }else{
            homeButtonHidden = true;
            menuButtonHidden = false;
        }
    }


    /**
     * Gives the view the voice-command listener built in onCreate.
     */
    public void voiceCommandListInitListeners(View view){
        view.setOnTouchListener(voiceCommandListTouchListener);
    }
}
