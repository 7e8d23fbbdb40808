/*
 * Runs a four-page swipeable guide for the massage tracker. onCreate sets up the layout, the
 * toolbar, a tutorial_begin analytics event, the shared touch listener and the dot tabs. onResume
 * builds a new pager adapter and page change listener each time the screen comes back. The adapter
 * inflates each page when the pager asks for it: page one gets the five massage action selectors,
 * page three fills its day and night markers, and every page's start button gets the same touch
 * listener. Home and menu button visibility follows the application's syncing flag, both at
 * creation and at resume.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

import app.binding.layout.PagerTabsBinding;

public class MassageTrackerGuideActivity extends BaseMassageActivity {
    ViewPager viewPager;

    /**
     * Replaced with a new instance on every onResume, so the page views are inflated again each
     * time the activity returns to the foreground.
     */
    GuidePagerAdapter pagerAdapter;

    /**
     * Holds the binding created by DataBindingUtil.setContentView in onCreate, but views are still
     * looked up with findViewById afterwards.
     */
    private PagerTabsBinding binding;

    /**
     * Points at whichever page the adapter inflated most recently, which is not necessarily the
     * visible one. With the offscreen limit of 5, all four pages get instantiated, so it ends on
     * the last page created.
     */
    public View currentPageView;

    TextView page1StartButton;
    TextView page2StartButton;
    TextView page3StartButton;
    TextView page4StartButton;

    /**
     * Starts true, but onCreate overwrites it from the is_normal_guide extra, which defaults to
     * false. An intent without that extra therefore leaves it false.
     */
    boolean isNormalGuide = true;

    /**
     * Created in onCreate with two drawables and shared by all four start buttons. It must exist
     * before onResume sets the adapter, otherwise the buttons would get a null touch listener.
     */
    PressFeedbackTouchListener touchListener = null;

    /**
     * Kept so onResume can remove the previous listener before adding a new one; without that
     * step, each resume would add one more listener to the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = null;

    // Tab indicators
    TabLayout dotsTabLayout;

    /**
     * Seven slots, one per day column of the page three table. init_days_and_nights fills them and
     * overwrites them whenever that page is inflated again.
     */
    private ImageView[] dayImages = new ImageView[7];
    private ImageView[] nightImages = new ImageView[7];

    // Massage action hide blue masks
    final void hideBlueMasks(View view) {

        final ImageView relieve = (ImageView) view.findViewById( R.id.relieve );
        final ImageView blue_mask_relieve = (ImageView) view.findViewById( R.id.blue_mask_relieve );
        final TextView relieve_tv = (TextView) view.findViewById( R.id.relieve_tv );

        final ImageView pamper  = (ImageView) view.findViewById( R.id.pamper );
        final ImageView blue_mask_pamper  = (ImageView) view.findViewById( R.id.blue_mask_pamper );
        final TextView pamper_tv  = (TextView) view.findViewById( R.id.pamper_tv );

        final ImageView relax  = (ImageView) view.findViewById( R.id.relax );
        final ImageView blue_mask_relax  = (ImageView) view.findViewById( R.id.blue_mask_relax );
        final TextView relax_tv  = (TextView) view.findViewById( R.id.relax_tv );

        final ImageView maintain  = (ImageView) view.findViewById( R.id.maintain );
        final ImageView blue_mask_maintain  = (ImageView) view.findViewById( R.id.blue_mask_maintain );
        final TextView maintain_tv  = (TextView) view.findViewById( R.id.maintain_tv );

        final ImageView energize  = (ImageView) view.findViewById( R.id.energize );
        final ImageView blue_mask_energize = (ImageView) view.findViewById( R.id.blue_mask_energize);
        final TextView energize_tv  = (TextView) view.findViewById( R.id.energize_tv );

        // Only the five mask views change state here. Each mask id must exist in the passed page,
        // or findViewById returns null and setVisibility throws a NullPointerException.
        blue_mask_relieve.setVisibility(View.GONE);
        blue_mask_pamper.setVisibility(View.GONE);
        blue_mask_relax.setVisibility(View.GONE);
        blue_mask_maintain.setVisibility(View.GONE);
        blue_mask_energize.setVisibility(View.GONE);

    }

    /**
     * Attaches one selection listener to each of the five action icons on page one. Each listener
     * gets the activity, the page root, its own icon, mask and label, and the shared plan_name and
     * plan_desc views, so any tapped icon writes into the same plan text.
     */
    private void setupPageActions(View view) {
        final ImageView relieve = (ImageView) view.findViewById( R.id.relieve );
        final ImageView blue_mask_relieve = (ImageView) view.findViewById( R.id.blue_mask_relieve );
        final TextView relieve_tv = (TextView) view.findViewById( R.id.relieve_tv );

        final ImageView pamper  = (ImageView) view.findViewById( R.id.pamper );
        final ImageView blue_mask_pamper  = (ImageView) view.findViewById( R.id.blue_mask_pamper );
        final TextView pamper_tv  = (TextView) view.findViewById( R.id.pamper_tv );

        final ImageView relax  = (ImageView) view.findViewById( R.id.relax );
        final ImageView blue_mask_relax  = (ImageView) view.findViewById( R.id.blue_mask_relax );
        final TextView relax_tv  = (TextView) view.findViewById( R.id.relax_tv );

        final ImageView maintain  = (ImageView) view.findViewById( R.id.maintain );
        final ImageView blue_mask_maintain  = (ImageView) view.findViewById( R.id.blue_mask_maintain );
        final TextView maintain_tv  = (TextView) view.findViewById( R.id.maintain_tv );

        final ImageView energize  = (ImageView) view.findViewById( R.id.energize );
        final ImageView blue_mask_energize = (ImageView) view.findViewById( R.id.blue_mask_energize);
        final TextView energize_tv  = (TextView) view.findViewById( R.id.energize_tv );


        final TextView plan_name = (TextView) view.findViewById( R.id.plan_name );
        final TextView plan_desc = (TextView) view.findViewById( R.id.plan_desc );

        relax.setOnClickListener( new SelectRelaxListener(this, view, relax, blue_mask_relax, relax_tv, plan_name, plan_desc ) );
        pamper.setOnClickListener( new SelectPamperListener(this, view, pamper, blue_mask_pamper, pamper_tv, plan_name, plan_desc ) );
        relieve.setOnClickListener( new SelectRelieveListener(this, view, relieve, blue_mask_relieve, relieve_tv, plan_name, plan_desc ) );
        maintain.setOnClickListener( new SelectMaintainListener(this, view, maintain, blue_mask_maintain, maintain_tv, plan_name, plan_desc ) );
        energize.setOnClickListener( new SelectEnergizeListener(this, view, energize, blue_mask_energize, energize_tv, plan_name, plan_desc ) );
    }

    /**
     * Looks up the seven day and seven night image slots inside the page's table view. It paints
     * light_blue_dot on days 1, 3 and 5 (indexes 0, 2, 4) and on all seven nights, while days 2,
     * 4, 6 and 7 keep their layout image. If the page has no table view, nothing is touched and
     * the arrays keep their earlier values.
     */
    public void init_days_and_nights(View view) {
        View thisTable = view.findViewById( R.id.table );

        if ( thisTable != null ) {
            dayImages[0] = (ImageView) thisTable.findViewById(R.id.day1_img);
            dayImages[0].setImageResource(R.drawable.light_blue_dot);
            dayImages[1] = (ImageView) thisTable.findViewById(R.id.day2_img);
            dayImages[2] = (ImageView) thisTable.findViewById(R.id.day3_img);
            dayImages[2].setImageResource(R.drawable.light_blue_dot);
            dayImages[3] = (ImageView) thisTable.findViewById(R.id.day4_img);
            dayImages[4] = (ImageView) thisTable.findViewById(R.id.day5_img);
            dayImages[4].setImageResource(R.drawable.light_blue_dot);
            dayImages[5] = (ImageView) thisTable.findViewById(R.id.day6_img);
            dayImages[6] = (ImageView) thisTable.findViewById(R.id.day7_img);

            nightImages[0] = (ImageView) thisTable.findViewById(R.id.night1_img);
            nightImages[1] = (ImageView) thisTable.findViewById(R.id.night2_img);
            nightImages[2] = (ImageView) thisTable.findViewById(R.id.night3_img);
            nightImages[3] = (ImageView) thisTable.findViewById(R.id.night4_img);
            nightImages[4] = (ImageView) thisTable.findViewById(R.id.night5_img);
            nightImages[5] = (ImageView) thisTable.findViewById(R.id.night6_img);
            nightImages[6] = (ImageView) thisTable.findViewById(R.id.night7_img);

            nightImages[0].setImageResource(R.drawable.light_blue_dot);
            nightImages[1].setImageResource(R.drawable.light_blue_dot);
            nightImages[2].setImageResource(R.drawable.light_blue_dot);
            nightImages[3].setImageResource(R.drawable.light_blue_dot);
            nightImages[4].setImageResource(R.drawable.light_blue_dot);
            nightImages[5].setImageResource(R.drawable.light_blue_dot);
            nightImages[6].setImageResource(R.drawable.light_blue_dot);
        }
    }

    /**
     * Installs the shared touchListener on the given view. A null view throws here, so each page
     * layout must contain its start button id.
     */
    public void init_listeners(View view) {
        view.setOnTouchListener(touchListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activityContext, errorLayout and toolbar are inherited fields that are assigned here.
        activityContext = this;

        binding = DataBindingUtil.setContentView(this, R.layout.massage_tracker_guide);

        // The application object must be a globalPool or this cast throws ClassCastException. The
        // analytics event is logged on every onCreate, including when the activity is recreated.
        globalPool gd = (globalPool)this.getApplicationContext();
        FirebaseAnalytics mFirebaseAnalytics = gd.getAnalytics();
        mFirebaseAnalytics.logEvent("tutorial_begin", new Bundle());

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // enable support actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        // When not syncing, the home button shows and the menu button is hidden; while syncing it
        // is the reverse. The same check repeats in onResume, so the flags match the syncing state
        // whenever the screen returns.
        if ( !((globalPool)getApplicationContext()).isSyncing ) {
            homeButtonHidden = false;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }

        viewPager = (ViewPager) findViewById(R.id.pager);

        Intent i = getIntent();
        isNormalGuide = i.getBooleanExtra( "is_normal_guide", false );

        // Touch listener shared by the page start buttons
        touchListener = new GuideFinishAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);

        // Tab indicators
        dotsTabLayout = (TabLayout) findViewById(R.id.tabDots);
        // With autoRefresh true, the TabLayout listens for adapter changes, so the dots appear
        // once onResume sets the adapter even though no adapter exists yet here.
        dotsTabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerAdapter = new MassageTrackerGuideActivity.GuidePagerAdapter( this );

        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        // Always returns to the first page on resume and drops the previous position.
        viewPager.setCurrentItem(0);
        // A limit of 5 exceeds the three neighbours any page can have among four, so no page is
        // destroyed by swiping once it has been created.
        viewPager.setOffscreenPageLimit(5);
        if ( pageChangeListener != null ) {
            viewPager.removeOnPageChangeListener( pageChangeListener );
        }
        pageChangeListener = new GuidePageChangeListener(this);
        viewPager.addOnPageChangeListener( pageChangeListener );

        if ( !((globalPool)getApplicationContext()).isSyncing )
        {
            homeButtonHidden = false;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }
    }

    /**
     * Declared as an inner class so it can write the activity's page fields and call its setup
     * methods directly.
     */
    public class GuidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private Context context;

        int[] pageIds = {};

        LayoutInflater inflater;

        public GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at four pages, matching cases 0 to 3 in instantiateItem.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The inflater is fetched on every call from the context passed to the constructor.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch ( position ) {
                case 0:
                    // Inflated with attachToRoot false and then added explicitly, because a
                    // PagerAdapter must add the page to the container itself.
                    currentPageView = inflater.inflate(R.layout.massage_tracker_guide_page1, collection, false);

                    // Only page one carries the massage action selectors.
                    setupPageActions(currentPageView);

                    page1StartButton = (TextView) currentPageView.findViewById(R.id.btn_start_page1);
                    init_listeners(page1StartButton);

                    collection.addView(currentPageView);
                    return currentPageView;

                case 1:
                    currentPageView = inflater.inflate(R.layout.massage_tracker_guide_page2, collection, false);
                    page2StartButton = (TextView) currentPageView.findViewById(R.id.btn_start_page2);
                    init_listeners(page2StartButton);

                    collection.addView(currentPageView);
                    return currentPageView;

                case 2:
                    currentPageView = inflater.inflate(R.layout.massage_tracker_guide_page3, collection, false);
                    page3StartButton = (TextView) currentPageView.findViewById(R.id.btn_start_page3);
                    // Page three is the only page with the day and night table.
                    init_days_and_nights(currentPageView);
                    init_listeners(page3StartButton);

                    collection.addView(currentPageView);
                    return currentPageView;

                case 3:
                    currentPageView = inflater.inflate(R.layout.massage_tracker_guide_page4, collection, false);
                    page4StartButton = (TextView) currentPageView.findViewById(R.id.btn_start_page4);
                    init_listeners(page4StartButton);

                    collection.addView(currentPageView);
                    return currentPageView;

                default:
                    currentPageView = inflater.inflate(R.layout.chair_pairing_guide_page1, collection, false);
                    page1StartButton = (TextView) currentPageView.findViewById(R.id.btn_start_page1);
                    init_listeners(page1StartButton);

                    collection.addView(currentPageView);
                    return currentPageView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only LinearLayout or ConstraintLayout roots are removed. A page whose root is any
            // other view type stays in the container.
            if ( object instanceof LinearLayout ) {
                LinearLayout view = (LinearLayout) object;
                container.removeView( view );
            } else if ( object instanceof ConstraintLayout) {
                ConstraintLayout view = (ConstraintLayout) object;
                container.removeView( view );
            }
        }
    }
}
