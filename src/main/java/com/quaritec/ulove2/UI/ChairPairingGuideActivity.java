/*
 * A five-page swipeable pairing guide with page-indicator dots. onCreate builds the toolbar, reads
 * the guide flag and creates one shared touch listener. Each onResume attaches a fresh
 * GuidePagerAdapter, which inflates a page per position and gives each page's start button that
 * shared listener. The home and menu toolbar flags follow the application's isSyncing state. They
 * are set in both onCreate and onResume so they match the sync state whenever the screen comes
 * back.
 */
package com.quaritec.ulove2.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

public class ChairPairingGuideActivity extends BaseMassageActivity {

    /**
     * Holds whichever page was inflated last; each instantiateItem call overwrites it, so it does
     * not point to the visible page.
     */
    public View pageView;

    TextView page1Button;

    TextView page2Button;
    TextView page3Button;
    TextView page4Button;
    TextView page5Button;

    ViewPager pager;

    TabLayout tabDots;

    ChairPairingGuideActivity.GuidePagerAdapter pagerAdapter;

    /**
     * The initializer is always replaced in onCreate by the intent extra, which falls back to
     * false, not true, when the extra is absent.
     */
    boolean isNormalGuide = true;


    /**
     * One instance is shared by all five page buttons, so press feedback and the completion action
     * behave the same on every page.
     */
    PressFeedbackTouchListener touchListener = null;

    /**
     * Must run only after onCreate has created touchListener, or the button receives a null
     * listener; adapter pages are instantiated from onResume, which keeps that order.
     */
    public void init_listeners(View mView) {

        mView.setOnTouchListener(touchListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chair_pairing_guide);
        activityContext = this;


        // Logged with an empty bundle on every creation of the activity, including recreation
        // after a configuration change.
        Bundle params = new Bundle();
        ((globalPool) getApplicationContext()).getAnalytics().logEvent("tutorial_begin", params);


        errorLayout = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);


        // While syncing, the home button is hidden and the menu shown; otherwise it is the
        // reverse.
        if (!((globalPool) getApplicationContext()).isSyncing) {
            homeButtonHidden = false;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }


        pager = (ViewPager) findViewById(R.id.pager);

        isNormalGuide = getIntent().getBooleanExtra("is_normal_guide", false);

        // The two drawables are passed as the pressed and released backgrounds of the
        // press-feedback listener.
        touchListener = new ChairGuideCompleteAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);

        tabDots = (TabLayout) findViewById(R.id.tabDots);
        // The second argument makes the dots refresh when the pager's adapter changes, so the
        // adapter set later in onResume still fills the dots.
        tabDots.setupWithViewPager(pager, true);

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.glow_rl);


    }

    @Override
    public void onResume() {
        super.onResume();

        // A new adapter is built on each resume and the pager is reset to the first page, so
        // returning to the screen restarts the guide.
        pagerAdapter = new ChairPairingGuideActivity.GuidePagerAdapter(ChairPairingGuideActivity.this);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // With five pages, a limit of 5 on each side keeps every page alive once created. From
        // page 0, pages 1 to 4 are all instantiated, so every start button gets its listener at
        // once.
        pager.setOffscreenPageLimit(5);

        pager.addOnPageChangeListener(new PageChangeListener(this));

        if (!((globalPool) getApplicationContext()).isSyncing) {
            homeButtonHidden = false;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }
    }

    public class GuidePagerAdapter extends PagerAdapter {

        int [] pageTypes = new int[]{

        };
        LayoutInflater inflater;



        private Context context;



        public GuidePagerAdapter(Context context) {
            this.context = context;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Positions 0 to 4 map to the five page layouts; each page's view is both added to the
            // container and returned as its key.
            switch (position) {
                case 0:
                    pageView = inflater.inflate(R.layout.chair_pairing_guide_page1, container, false);
                    page1Button = (TextView) pageView.findViewById(R.id.btn_start_page1);
                    init_listeners(page1Button);
                    container.addView(pageView);
                    return pageView;
                case 1:
                    pageView = inflater.inflate(R.layout.chair_pairing_guide_page2, container, false);
                    page2Button = (TextView) pageView.findViewById(R.id.btn_start_page2);
                    init_listeners(page2Button);
                    container.addView(pageView);
                    return pageView;
                case 2:
                    pageView = inflater.inflate(R.layout.chair_pairing_guide_page3, container, false);
                    page3Button = (TextView) pageView.findViewById(R.id.btn_start_page3);
                    init_listeners(page3Button);
                    container.addView(pageView);
                    return pageView;
                case 3:
                    pageView = inflater.inflate(R.layout.chair_pairing_guide_page4, container, false);
                    page4Button = (TextView) pageView.findViewById(R.id.btn_start_page4);
                    init_listeners(page4Button);
                    container.addView(pageView);
                    return pageView;
                case 4:
                    pageView = inflater.inflate(R.layout.chair_pairing_guide_page5, container, false);
                    page5Button = (TextView) pageView.findViewById(R.id.btn_start_page5);
                    init_listeners(page5Button);
                    container.addView(pageView);
                    return pageView;

            }

            // Any position outside 0 to 4 falls back to the first page's layout.
            pageView = inflater.inflate(R.layout.chair_pairing_guide_page1, container, false);
            page1Button = (TextView) pageView.findViewById(R.id.btn_start_page1);
            init_listeners(page1Button);
            container.addView(pageView);
            return pageView;
        }

        /**
         * The cast assumes each page layout's root view is a LinearLayout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the view from view group specified position
            container.removeView((LinearLayout) object);

            View view = (View)object;
        }

        @Override
        public int getCount() {
            // Must match the five cases handled in instantiateItem.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }
    }

}
