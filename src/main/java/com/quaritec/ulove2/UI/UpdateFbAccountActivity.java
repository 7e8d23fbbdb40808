/*
 * Lets a user signed in through Facebook review and complete a profile: onCreate fills name,
 * gender and birthday from the FbAccountBundle in the intent, then wires pickers for birth date,
 * gender and phone country code, plus an update button. The day wheel's list depends on the
 * selected month and year via monthIndices, so months must be loaded and mapped before
 * showDobPicker runs. The country code wheel is rebuilt from a language-specific raw JSON resource
 * on every open. Leaving by back key or toolbar home signs the user out and returns to
 * LoginOrRegisterActivity.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.FbAccountBundle;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.PhoneCodeAdapter;
import com.quaritec.ulove2.Utils.ItemListAdapter;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import app.binding.layout.UpdateProfileBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateFbAccountActivity extends BaseMassageActivity
{

    UpdateProfileBinding binding;
    ApiManager api;
    public Dialog dobDialog;



    /**
     * Month name the day list is built for; getDayOptions turns it into 1 to 12 through
     * monthIndices, so it must be one of the months entries.
     */
    String selectedMonth = "January";
    /**
     * Filled by mapMonthIndices from the months resource array, mapping each name to its 1-based
     * position, e.g. months[0] to 1 and months[11] to 12.
     */
    HashMap<String,Integer> monthIndices = new HashMap<String, Integer>();
    String[] months = new String[]{};
    WheelView dayWheel;
    WheelView monthWheel;
    WheelView yearWheel;
    /**
     * Wheel positions handed to setSelection when showDobPicker builds the wheels; position 0 is
     * the first entry, so day 0 means day 1 and year 0 means the newest year in getYearOptions.
     */
    public int daySelection = 0;            //1 to 31
    public int monthSelection = 0;          //January to December
    public int yearSelection = 0;
    FbAccountBundle fbBundle;
    public String pendingValue;
    public LinearLayout dobLayout;
    public LinearLayout phoneLayout;
    private PressFeedbackTouchListener touchListener;
    String phoneValue;


    //Phone Code
    private WheelView ccWheel;
    /**
     * Position in the country code wheel to preselect; getCountryCodeOptions overwrites it with
     * the index of the entry whose code after the plus sign is 65.
     */
    private int selectedCodeIndex=0;
    public Dialog phoneCodeDialog;


    String selectedDay = "1";
    /**
     * onCreate replaces this with the current year minus 50 before the first getDayOptions call,
     * which parses it with Integer.valueOf.
     */
    String selectedYear = "1927";

    String emailValue;
    String tempFirst = "";
    String tempLast = "";
    String selectedCode;

    boolean hasDateSelected = false;
    boolean hasCodeSelected = false;



    /**
     * Checks only the name fields and the phone length. Both names must be non-empty, and that is
     * checked first so at most one toast shows. The phone text may have up to 11 characters, so 11
     * passes and 12 fails; each failure shows its toast and returns false.
     */
    public boolean validateInputs()
    {

        if(binding.firstnameEt.getText().length() == 0 || binding.lastnameEt.getText().length() == 0)
        {
            Toast.makeText(UpdateFbAccountActivity.this,getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (  binding.phoneNumberEt.getText().length() > 11 )
        {
            Toast.makeText(UpdateFbAccountActivity.this,getString(R.string.phonenumber_exceed_limit), Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }


    /**
     * Builds the strings "1" to N for the day wheel from selectedMonth and selectedYear. Months 1,
     * 3, 5, 7, 8, 10 and 12 give 31, months 4, 6, 9 and 11 give 30, and month 2 gives 29 when the
     * year is divisible by 4, else 28. If selectedMonth is not a key of monthIndices, unboxing the
     * null lookup throws, and a non-numeric selectedYear makes Integer.valueOf throw.
     */
    public ArrayList<String>  getDayOptions()
    {

        ArrayList<String> dayList = new ArrayList<>();
        int convertedMonth = Integer.valueOf(monthIndices.get(selectedMonth));
        int convertedYear = Integer.valueOf(selectedYear);

        int days = 28;
        if(convertedMonth == 1 || convertedMonth == 3 || convertedMonth == 5 || convertedMonth == 7 || convertedMonth == 8 || convertedMonth == 10 || convertedMonth == 12)
        {
            days = 31;
        }
        else if (convertedMonth == 4 || convertedMonth == 6 || convertedMonth == 9 || convertedMonth == 11)
        {
            days = 30;
        }
        else if (convertedYear%4 == 0){
            days = 29;
        }


        for(int x = 1 ; x <= days ; x++)
            dayList.add(String.valueOf(x));

        return  dayList;
    }

    /**
     * Copies the first 12 entries of months, which onCreate loads from resources; fewer than 12
     * entries there would throw ArrayIndexOutOfBoundsException.
     */
    public ArrayList<String>  getMonthOptions()
    {

        ArrayList<String> monthList = new ArrayList<>();
        for(int x = 0 ; x < 12 ; x++)
            monthList.add(months[x]);

        return  monthList;
    }




    /**
     * Lists birth years newest first, from ten years before the current year down to one hundred
     * years before it inclusive. With current year Y the list is Y-10, Y-11, ... Y-100, which is
     * 91 entries, so yearSelection 0 picks Y-10.
     */
    public ArrayList<String> getYearOptions()
    {
        ArrayList<String> yearList = new ArrayList<>();

        GregorianCalendar calendar = new GregorianCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        int targetYear = currentYear-10;
        int limit = currentYear-100;

        while(targetYear >= limit)
        {
            yearList.add(String.valueOf(targetYear));
            targetYear--;
        }

        return yearList;
    }


    /**
     * Reads the country code list matching the system language code and returns one display string
     * per entry, preselecting the entry with code 65. Language codes are tested with contains in
     * the order en, tc, sc, kr, so a code containing "en" always takes the first branch; anything
     * else falls back to the English list.
     */
    public List<String> getCountryCodeOptions()
    {

        InputStream inputStream;
        if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("en")) {
            inputStream = getResources().openRawResource(R.raw.country_code);
        }
        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("tc"))
            inputStream = getResources().openRawResource(R.raw.country_code_tc);

        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("sc"))
            inputStream = getResources().openRawResource(R.raw.country_code_sc);

        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("kr"))
            inputStream = getResources().openRawResource(R.raw.country_code_kr);

        else
            inputStream = getResources().openRawResource(R.raw.country_code);



        // The resource is copied byte by byte into memory before parsing; if reading throws,
        // parsing sees only what was read, and the JSON step below catches the resulting error.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        List<String> phoneCodeList = new ArrayList<>();

        int i;
        try
        {
            i = inputStream.read();
            while (i != -1)
            {
                outputStream.write(i);
                i = inputStream.read();
            }

            inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            // Expects a top-level object with a "Country_CityList" array whose items carry a
            // "fullCode" of the form name+code. Any parse error, or an entry with no plus sign,
            // ends the loop through the catch, so the returned list holds only the entries handled
            // before it, possibly none.
            JSONObject jbject = new JSONObject(outputStream.toString());
            JSONArray jsonArray = jbject.getJSONArray("Country_CityList");
            for (int x=0; x<jsonArray.length(); x++){

                JSONObject countryCodeObject=jsonArray.getJSONObject(x);
                String code=countryCodeObject.getString("fullCode");
                // Rebuilds the entry for display as the part before the plus, eight spaces, then
                // the plus and the code, e.g. "Name+12" becomes "Name" followed by eight spaces
                // and "+12".
                phoneCodeList.add(code.split("\\+")[0] + "" + "        " + "+" + code.split("\\+")[1]);

                // Later matches overwrite earlier ones, so the last entry whose code is exactly 65
                // wins; if none matches, selectedCodeIndex keeps its previous value.
                if(code.split("\\+")[1].equals("65"))
                    selectedCodeIndex=x;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneCodeList;
    }




    /**
     * Builds, but does not show, the bottom-anchored birth date dialog with day, month and year
     * wheels restored to daySelection, monthSelection and yearSelection. The day wheel's options
     * come from getDayOptions, so selectedMonth, selectedYear and monthIndices must already be
     * set.
     */
    public void showDobPicker()
    {
        dobDialog = new Dialog(new ContextThemeWrapper(this,R.style.DialogSlideAnim));
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);
        dobDialog.setContentView(R.layout.dob_dialog);
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView doneBtn    = (TextView) dobDialog.findViewById(R.id.Sselect_done);
        TextView cancelBtn    = (TextView) dobDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout dobDialogFl = (FrameLayout) dobDialog.findViewById(R.id.dob_dialog);
        WheelView.WheelViewStyle selectStyle = new WheelView.WheelViewStyle();

        dayWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelAdapter(new ItemListAdapter(this));
        dayWheel.setWheelData(getDayOptions());
        dayWheel.setSelection(daySelection);


        // One style object is shared by all three wheels; text size is 16 on tablets and 14
        // otherwise.
        selectStyle.backgroundColor = ContextCompat.getColor(this,R.color.light_grey);
        selectStyle.textColor = ContextCompat.getColor(this,R.color.white);
        selectStyle.textSize = this.getResources().getBoolean(R.bool.isTablet) ? 16 : 14;
        dayWheel.setStyle(selectStyle);
        dayWheel.setOnWheelItemSelectedListener(new UpdateFbWheelSelectListener(this));

        monthWheel = (WheelView) dobDialog.findViewById(R.id.monthWheel);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelAdapter(new ItemListAdapter(this));
        monthWheel.setWheelData(getMonthOptions());
        monthWheel.setSelection(monthSelection);
        monthWheel.setStyle(selectStyle);
        monthWheel.setOnWheelItemSelectedListener(new UpdateFbMonthWheelListener(this));


        yearWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelAdapter(new ItemListAdapter(this));
        yearWheel.setWheelData(getYearOptions());
        yearWheel.setSelection(yearSelection);
        yearWheel.setStyle(selectStyle);
        yearWheel.setOnWheelItemSelectedListener(new UpdateFbYearWheelListener(this));

        // Tablets show 9 visible rows per wheel, other devices 5.
        if(this.getResources().getBoolean(R.bool.isTablet))
        {
            dayWheel.setWheelSize(9);
            monthWheel.setWheelSize(9);
            yearWheel.setWheelSize(9);
        }
        else
        {
            dayWheel.setWheelSize(5);
            monthWheel.setWheelSize(5);
            yearWheel.setWheelSize(5);
        }


        doneBtn.setOnClickListener(new BirthDateConfirmListener(this));
        cancelBtn.setOnClickListener(new DismissDialogListener(this));
    }

    /**
     * Must run after months is loaded, since it reads months[0] to months[11]; calling it again
     * simply overwrites the same keys.
     */
    public void mapMonthIndices()
    {
        for(int x = 1 ; x<=12 ; x++)
        {
            monthIndices.put(months[x-1],x);
        }
    }



    /**
     * Clears the stored tokens and Facebook id and marks the user logged out. It then opens
     * LoginOrRegisterActivity in a fresh task and finishes this screen, so back cannot return
     * here.
     */
    public void logoutToLogin()
    {
        SharePref.set_id_token(UpdateFbAccountActivity.this,"");
        SharePref.set_access_token(UpdateFbAccountActivity.this,"");
        SharePref.set_refresh_token(UpdateFbAccountActivity.this,"");
        // The current user email is saved as the last email before the next line clears it;
        // swapping the two lines would save the cleared value instead.
        SharePref.setLastEmail(UpdateFbAccountActivity.this,SharePref.getUserEmail(UpdateFbAccountActivity.this));
        SharePref.setUserEmail(UpdateFbAccountActivity.this,"");
        SharePref.setFacebookId(UpdateFbAccountActivity.this,"");

        Intent myIntent = new Intent(UpdateFbAccountActivity.this, LoginOrRegisterActivity.class);
        SharePref.set_is_logged_in(UpdateFbAccountActivity.this, false);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
        finish();


    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = (UpdateProfileBinding) DataBindingUtil.setContentView(this, R.layout.update_fb_account);
        api = new ApiManager(UpdateFbAccountActivity.this);
        // fbBundle is dereferenced below without a null check, so this screen expects the intent
        // to carry the "fbBundle" extra.
        fbBundle = getIntent().getParcelableExtra("fbBundle");



        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;

        // Order matters: months feeds selectedMonth and mapMonthIndices, and these plus
        // selectedYear must be set before showDobPicker calls getDayOptions. The default year,
        // current year minus 50, lies inside the year wheel's range of minus 10 to minus 100.
        months = getResources().getStringArray(R.array.months);
        selectedMonth = months[0];
        GregorianCalendar calendar = new GregorianCalendar();
        int currentYear = calendar.get(Calendar.YEAR);
        selectedYear = String.valueOf(currentYear - 50);
        mapMonthIndices();
        dobDialog = new Dialog(new ContextThemeWrapper(this,R.style.DialogSlideAnim));
        showDobPicker();


        phoneCodeDialog = new Dialog(new ContextThemeWrapper(UpdateFbAccountActivity.this,R.style.DialogSlideAnim));




        binding.firstnameEt.setText(fbBundle.data.get("first_name"));
        binding.lastnameEt.setText(fbBundle.data.get("last_name"));

        // Only the exact values "male" and "female" map to a label; calling equals on the literal
        // keeps a missing gender from throwing and leaves the field blank.
        if("male".equals(fbBundle.data.get("gender")))
            binding.genderTv.setText(getString(R.string.male));

        else if("female".equals(fbBundle.data.get("gender")))
            binding.genderTv.setText(getString(R.string.female));

        else
            binding.genderTv.setText("");

        binding.dobTv.setText(fbBundle.data.get("birthday"));




        //Select Phone Number Code
        binding.countryCodeTv.setOnClickListener(v -> {

            // Runs on each tap of the country code field: the dialog's content view is reset and
            // the wheel rebuilt, rereading the resource for the current system language.
            phoneCodeDialog.getWindow().setGravity(Gravity.BOTTOM);
            phoneCodeDialog.setContentView(R.layout.phonecode_dialog);
            phoneCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            phoneCodeDialog.show();


            TextView doneBtn    = (TextView) phoneCodeDialog.findViewById(R.id.Sselect_done);
            TextView cancelBtn = (TextView) phoneCodeDialog.findViewById(R.id.Sselect_cancel);
            FrameLayout phoneFl = (FrameLayout) phoneCodeDialog.findViewById(R.id.phonecode_dialog);

            ccWheel = (WheelView) phoneCodeDialog.findViewById(R.id.cc_wheel);
            ccWheel.setSkin(WheelView.Skin.Holo);
            ccWheel.setWheelAdapter(new PhoneCodeAdapter(UpdateFbAccountActivity.this));
            ccWheel.setWheelSize(5);
            // setWheelData runs getCountryCodeOptions first, which updates selectedCodeIndex, so
            // the selection on the next line uses the fresh index.
            ccWheel.setWheelData(getCountryCodeOptions());
            ccWheel.setSelection(selectedCodeIndex);

            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
            style.textColor = Color.DKGRAY;
            style.backgroundColor = Color.TRANSPARENT;
            ccWheel.setStyle(style);
            ccWheel.setOnWheelItemSelectedListener(new PhoneCodeSelectListener(this));


            doneBtn.setOnClickListener(new ConfirmPhoneCodeListener(this));
            cancelBtn.setOnClickListener(new DismissPopupListener(this));

            // On tablets the wheel shows 9 rows and the selection is set to position 4, replacing
            // the index chosen above.
            if(getResources().getBoolean(R.bool.isTablet))
            {
                ccWheel.setWheelSize(9);
                ccWheel.setSelection(4);
            }

        });


        binding.dobTv.setOnClickListener(new ShowDialogListener(UpdateFbAccountActivity.this));
        binding.genderTv.setOnClickListener(new GenderDialogClickListener2(UpdateFbAccountActivity.this));


        // The update button reacts through a touch listener with pressed and released drawables
        // rather than through a click listener.
        touchListener = new FbProfileUpdateAction(this,R.drawable.img_row_bg_long_rounded_corners,R.drawable.capsule_button_white);
        binding.btnUpdateProfile.setOnTouchListener(touchListener);


    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key signs the user out and opens login, then still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logoutToLogin();

        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Toolbar home arrow signs out the same way as the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                logoutToLogin();
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume()
    {
        super.onResume();

    }


}
