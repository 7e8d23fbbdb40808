/*
 * Runs the sign-up form: it binds the register layout's fields, offers a gender dialog, a
 * phone-code wheel and a date-of-birth wheel dialog, and opens an identity-provider sign-in page
 * in a WebView. Choices from the dialogs live in activity fields such as selectedPhoneCode,
 * countryCode and the wheel indexes. Later dialog rebuilds and activity results read these fields
 * back. Leaving the email field sends a well-formed address to the API client and updates the
 * email flags that validateInput checks. Month names must be loaded and mapped before the first
 * date dialog is built, because the day list looks the month up by name.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.ItemListAdapter;
import com.quaritec.ulove2.Utils.PhoneCodeAdapter;
import com.quaritec.ulove2.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import logging.core.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends BaseMassageActivity {

    public TextView passwordDesc;
    /**
     * Phone code confirmed with the Done button, such as "+65"; onActivityResult writes it back
     * into countryCodeTv.
     */
    public String countryCode;
    Context context;
    public ApiManager apiClient;
    public EditText emailEt;
    public EditText firstNameEt;
    public EditText lastNameEt;
    public EditText barcodeEt;
    public ImageView barcodeImage;

    public TextView genderTv;
    public TextView dobTv;
    public TextView countryCodeTv;
    public TextView btnOk;

    public EditText passwordEt;
    public EditText phoneNumberEt;

    public LinearLayout mainLayout4;
    public LinearLayout loadingLayout;

    public LinearLayout passwordLayout;

    public TextView showPassword;
    /**
     * Whether the password is currently shown as plain text; flipped on each press of
     * showPassword.
     */
    public boolean passwordVisible =false;

    /**
     * Read last by validateInput; the focus listener below sets it to false when the address fails
     * the email pattern.
     */
    public boolean emailValid = false;
    public boolean emailExist = false;
    /**
     * Set once a well-formed address has been sent to the API client on focus loss.
     */
    public boolean emailChecked = false;
    /**
     * Starting selection of the code wheel; loadCountryCodes overwrites it each time it finds the
     * matching entry, and it stays 0 if nothing matches.
     */
    private int countryIndex = 0;

    public LinearLayout maleLayout;
    public LinearLayout femaleLayout;
    public Dialog phoneCodeDialog;
    private WheelView phoneCodeWheel;
    /**
     * Code picked on the wheel and waiting for Done; null until the wheel reports an item.
     */
    private String selectedPhoneCode;

    public Dialog dobDialog;
    WheelView dayWheel;
    WheelView monthWheel;
    WheelView yearWheel;
    /**
     * Localized month names loaded in onCreate; initMonthIndex and showNoInternetDialog index 0 to
     * 11, so at least 12 entries are needed.
     */
    String[] months = {} ;
    /**
     * Maps each month name to its month number, 1 for the first entry through 12 for the last.
     */
    HashMap<String, Integer> monthIndexMap = new HashMap<>();
    /**
     * Starting positions for the day, month and year wheels whenever showDobDialog rebuilds the
     * dialog.
     */
    public int dayIndex = 0, monthIndex = 0, yearIndex = 0;
    /**
     * Current date-of-birth choice; onCreate replaces the month with the first localized name and
     * the year with the current year minus 50.
     */
    String selectedDay = "1", selectedMonth = "January", selectedYear = "1927";

    TextView emailAlreadyExist;
    public TextView haveAnAccount;

    public RelativeLayout facebookLogo;
    String gender;
    /**
     * Date-of-birth text put back into dobTv after a scan result; empty until set.
     */
    String dob = "";
    String dobValue = "", lastMonth = "", lastYear = "";
    boolean monthChanged, yearChanged, authCodeReceived;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        apiClient = new ApiManager(this);
        setContentView(R.layout.register_page);
        context = this;

        firstNameEt = findViewById(R.id.firstname_et);
        lastNameEt = findViewById(R.id.lastname_et);
        barcodeImage = (ImageView) findViewById(R.id.barcode);
        barcodeEt = findViewById(R.id.barcode_et);
        passwordEt = findViewById(R.id.password_et);
        emailEt = findViewById(R.id.email_et);
        showPassword = findViewById(R.id.show_password);
        genderTv = findViewById(R.id.gender_tv);
        countryCodeTv = findViewById(R.id.country_code_tv);
        phoneNumberEt = findViewById(R.id.phone_number_et);
        dobTv = findViewById(R.id.dob_tv);
        btnOk = findViewById(R.id.btn_ok);
        mainLayout4 = findViewById(R.id.main_ll);
        loadingLayout = findViewById(R.id.register_loading);
        passwordDesc = findViewById(R.id.password_desc);
        passwordLayout = findViewById(R.id.password_ll);
        emailAlreadyExist = findViewById(R.id.email_already_exist);
        haveAnAccount = findViewById(R.id.have_an_account);
        apiClient.activity = this;
        // The barcode field cannot be typed into; onActivityResult fills it from a scan result.
        barcodeEt.setEnabled(false);

        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;

        consentTextView = findViewById(R.id.terms_text);

        // Order matters: the names must be loaded before selectedMonth and the month map are set,
        // and the map must exist before showDobDialog looks selectedMonth up in it.
        months = getResources().getStringArray(R.array.months);
        selectedMonth = months[0];
        GregorianCalendar calendar = new GregorianCalendar();
        // The current year minus 50 lies inside the year wheel's range of current minus 10 down to
        // current minus 100.
        selectedYear = String.valueOf(calendar.get(Calendar.YEAR) - 50);
        initMonthIndex();
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        // Builds the date dialog once up front; each tap on dobTv rebuilds it again so the wheels
        // reopen at the saved indexes.
        showDobDialog();
        phoneCodeDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));

        userApiReceiver = new RegisterReceiver(this);

        // Toggles on ACTION_DOWN only and returns true for every event, so the view consumes the
        // whole touch and one press flips the state once.
        showPassword.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                passwordVisible =!passwordVisible;
                if (passwordVisible) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordEt.setTransformationMethod(null);
                    showPassword.setText(getString(R.string.hide));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Resets the typeface after switching back to a password input type, which
                    // otherwise changes the field's font.
                    passwordEt.setTypeface(Typeface.DEFAULT);
                    passwordEt.setTransformationMethod(new PasswordTransformationMethod());
                    showPassword.setText(getString(R.string.show));
                }
            }
            return true;
        });

        // Builds a new gender dialog on each tap; each option writes the male or female string
        // into genderTv and closes it.
        genderTv.setOnClickListener(v -> {
            emailEt.clearFocus();
            final Dialog dialog = new Dialog(RegisterActivity.this);
            dialog.setContentView(R.layout.gender_dialog);
            maleLayout = dialog.findViewById(R.id.male);
            femaleLayout = dialog.findViewById(R.id.female);

            TextView maleTV = dialog.findViewById(R.id.male_tv);
            TextView femaleTv = dialog.findViewById(R.id.female_tv);

            // Any text other than the male string highlights the female option, including whatever
            // genderTv shows before a choice.
            if (genderTv.getText().toString().equals(getString(R.string.male))) {
                maleTV.setTextColor(ContextCompat.getColor(this, R.color.lightblue1));
                femaleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                maleTV.setTextColor(ContextCompat.getColor(this, R.color.white));
                femaleTv.setTextColor(ContextCompat.getColor(this, R.color.lightblue1));
            }

            maleLayout.setOnClickListener(v1 -> {
                genderTv.setText(R.string.male);
                dialog.dismiss();
            });
            femaleLayout.setOnClickListener(v12 -> {
                genderTv.setText(R.string.female);
                dialog.dismiss();
            });
            dialog.show();
        });

        // The code dialog object is reused, but its content and wheel are rebuilt on each tap.
        countryCodeTv.setOnClickListener(v -> {
            emailEt.clearFocus();
            phoneCodeDialog.getWindow().setGravity(Gravity.BOTTOM);
            phoneCodeDialog.setContentView(R.layout.phonecode_dialog);
            phoneCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            phoneCodeDialog.show();
            TextView doneTextView = phoneCodeDialog.findViewById(R.id.Sselect_done);
            TextView cancelTextView = phoneCodeDialog.findViewById(R.id.Sselect_cancel);

            FrameLayout frameLayout = phoneCodeDialog.findViewById(R.id.phonecode_dialog);

            phoneCodeWheel = phoneCodeDialog.findViewById(R.id.cc_wheel);
            phoneCodeWheel.setSkin(WheelView.Skin.Holo);
            phoneCodeWheel.setWheelAdapter(new PhoneCodeAdapter(RegisterActivity.this));
            phoneCodeWheel.setWheelSize(5);
            // setWheelData must run before setSelection, because loadCountryCodes recomputes
            // countryIndex while it builds the list.
            phoneCodeWheel.setWheelData(loadCountryCodes());
            phoneCodeWheel.setSelection(countryIndex);
            WheelView.WheelViewStyle phoneWheelStyle = new WheelView.WheelViewStyle();
            phoneWheelStyle.textColor = -12303292;
            phoneWheelStyle.backgroundColor = 0;
            phoneCodeWheel.setStyle(phoneWheelStyle);
            phoneCodeWheel.setOnWheelItemSelectedListener((i, o) -> {
                String strItem = o.toString();
                // Takes the text after the first "+" in the item, e.g. "Name        +65" gives
                // "+65".
                selectedPhoneCode = "+" + strItem.split("\\+")[1];
            });

            doneTextView.setOnClickListener(v12 -> {
                countryCodeTv.setText(selectedPhoneCode);
                countryCode = selectedPhoneCode;
                phoneCodeDialog.dismiss();
            });

            cancelTextView.setOnClickListener(v13 -> phoneCodeDialog.dismiss());
            if (getResources().getBoolean(R.bool.isTablet)) {
                phoneCodeWheel.setWheelSize(5);
                phoneCodeWheel.setWheelData(loadCountryCodes());
            }

        });

        // Rebuilding first gives the wheels the current dayIndex, monthIndex and yearIndex and a
        // day list for the current month and year.
        dobTv.setOnClickListener(v -> {
            emailEt.clearFocus();
            showDobDialog();
            dobDialog.show();
        });

        // Checks while typing are left to EmailValidationWatcher; the focus listener below adds a
        // check when the field loses focus.
        emailEt.addTextChangedListener(new EmailValidationWatcher(this, emailEt));

        // Submission runs through this touch listener, which is given the activity and two
        // background drawables.
        RegisterSubmitTask submitTask = new RegisterSubmitTask(RegisterActivity.this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        btnOk.setOnTouchListener(submitTask);

        haveAnAccount.setOnClickListener(new RegisterLoginClickListener(this));

        facebookLogo = findViewById(R.id.facebook_logo_img);
        // The logo may be absent from the layout; without it no sign-in handler is attached.
        if (facebookLogo != null){
            facebookLogo.setOnClickListener(v -> {
                // Without a connection the tap does nothing.
                if (hasInternetConnection()) {
                    LinearLayout mainLayout = this.findViewById(R.id.main_ll);
                    WebView facebookWebview = this.findViewById(R.id.facebook_webview);
                    // Back on key-up hides the WebView and shows the form again; returning true
                    // marks the key as handled.
                    facebookWebview.setOnKeyListener((v1, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            mainLayout.setVisibility(View.VISIBLE);
                            facebookWebview.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    });
                    WebSettings webSettings = facebookWebview.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    facebookWebview.setVisibility(View.VISIBLE);
                    showSpinnerDialog(getString(R.string.com_facebook_loading), false);

                    // The form is hidden while the page loads; RegisterWebViewClient receives both
                    // the WebView and the form layout.
                    mainLayout.setVisibility(View.GONE);
                    facebookWebview.setWebViewClient(new RegisterWebViewClient(RegisterActivity.this, facebookWebview, mainLayout));
                    // All cookies are cleared before loading, so no earlier browser session is
                    // sent with the sign-in request.
                    CookieManager.getInstance().removeAllCookies(null);
                    facebookWebview.loadUrl("https://auth.example/oauth2/authorize?redirect_uri=osim.ulove2%3A%2F%2F&response_type=code&client_id=YOUR_CLIENT_ID&identity_provider=Facebook");
                }
            });
        }

        // Acts only on focus loss: a well-formed address is sent to the API client and marked
        // checked, otherwise emailValid is cleared.
        emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                if (Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString()).matches()) {
                    AppLog.log("Email address touched!", new Object[0]);
                    apiClient.loadData(emailEt.getText().toString());
                    emailChecked = true;
                } else {
                    emailValid = false;
                }
            }
        });

        // Opens LoginActivity and finishes this one, so back does not return to the form.
        emailAlreadyExist.setOnClickListener(view -> {
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        });
    }

    //Method to validate user input
    public boolean validateInput() {
        // Checks stop at the first failure, each with its own toast: empty email or password
        // first, then phone length, then password rules, then the emailValid flag.
        if (emailEt.getText().length() == 0
                || passwordEt.getText().length() == 0) {
            Toast.makeText(RegisterActivity.this, getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phoneNumberEt.getText().length() > 11) {
            // Reached when the phone number has more than 11 characters, e.g. 12 digits; exactly
            // 11, or an empty number, passes.
            Toast.makeText(RegisterActivity.this, getString(R.string.phonenumber_exceed_limit), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!(passwordEt.getText().toString().matches(".*[a-zA-Z]+.*")
                && passwordEt.getText().toString().matches(".*[0-9]+.*"))
                || passwordEt.getText().length() > 16 || passwordEt.getText().length() < 8) {
            // Reached when the password is outside 8 to 16 characters or lacks an ASCII letter or
            // a digit: "abc12345" passes, while "abcdefgh" (no digit) and "ab1" (too short) fail.
            Toast.makeText(RegisterActivity.this, getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!emailValid) {
            // The flag decides, not the text, so an address the focus listener marked invalid is
            // rejected here.
            Toast.makeText(RegisterActivity.this, getString(R.string.email_format_not_correct), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    //Get the number of days in this month
    public ArrayList<String> showMuteNotification() {
        // Builds the day wheel's items from "1" up to the length of selectedMonth in selectedYear.
        ArrayList<String> days = new ArrayList<>();
        // Unboxing throws NullPointerException if selectedMonth is not a key, so initMonthIndex
        // must have run with the same month names.
        int selectedMonthIndex = monthIndexMap.get(selectedMonth);
        int daysCount;
        int count = Integer.parseInt(selectedYear);
        // Month numbers start at 1 (see initMonthIndex)
        switch (selectedMonthIndex) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysCount = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysCount = 30;
                break;
            // Month 2 lands here; the year test is count % 4, e.g. 1996 gives 29 days and 1997
            // gives 28.
            default:
                //If it is February of Leap year then 29 days otherwise 28 days
                daysCount = (count % 4 == 0) ? 29 : 28;
                break;
        }
        for (int i = 1; i <= daysCount; i++) {
            days.add("" + i);
        }
        return days;
    }

    /**
     * Returns the first 12 month names in order for the month wheel; fewer than 12 names throws.
     */
    public ArrayList<String> showNoInternetDialog() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(months[i]);
        }
        return list;
    }

    //Get the year
    public ArrayList<String> getYearList() {
        // Lists 91 years newest first, from the current year minus 10 down to minus 100, so index
        // 0 is the latest year offered.
        ArrayList<String> years = new ArrayList<>();
        GregorianCalendar gc = new GregorianCalendar();
        int year = gc.get(Calendar.YEAR) - 10;
        int last = year - 90;
        for (int i = year; i >= last; i--) {
            years.add("" + i);
        }
        return years;
    }

    //Get country code
    public List<String> loadCountryCodes() {

        InputStream inputStream = null;

        // Picks the raw file by substring of the app's language setting, tested in the order en,
        // tc, sc, kr, with the English file as fallback.
        if (((globalPool) context.getApplicationContext()).getSystemLanguageCode().contains("en")) {
            inputStream = getResources().openRawResource(R.raw.country_code);
        } else if (((globalPool) context.getApplicationContext()).getSystemLanguageCode().contains("tc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_tc);
        } else if (((globalPool) context.getApplicationContext()).getSystemLanguageCode().contains("sc")) {
            inputStream = getResources().openRawResource(R.raw.country_code_sc);
        } else if (((globalPool) context.getApplicationContext()).getSystemLanguageCode().contains("kr")) {
            inputStream = getResources().openRawResource(R.raw.country_code_kr);
        } else {
            inputStream = getResources().openRawResource(R.raw.country_code);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ctr;
        List<String> codeList = new ArrayList<>();
        // Reads the resource one byte at a time into memory; a read error is logged and parsing
        // goes on with the bytes read so far.
        try {
            ctr = inputStream.read();
            while (ctr != -1) {
                byteArrayOutputStream.write(ctr);
                ctr = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Each "fullCode" is read as a name, a "+" and digits, and listed as name, eight
            // spaces, "+" and digits: "Name+65" becomes "Name        +65".
            JSONObject jsonObject = new JSONObject(byteArrayOutputStream.toString());
            JSONArray jsonMainNode = jsonObject.getJSONArray("Country_CityList");
            String val = "";

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject phoneObject = jsonMainNode.getJSONObject(i);
                String code = phoneObject.getString("fullCode");
                val = code.split("\\+")[0];
                val += "        " + "+" + code.split("\\+")[1];
                codeList.add(val);

                // The +65 entry is the default selection
                if (code.split("\\+")[1].equals("65")) {
                    countryIndex = i;
                }
            }
        } catch (Exception e) {
            // Any parse failure, including an entry without a "+", is logged and ends the loop, so
            // the entries added before it are still returned.
            e.printStackTrace();
        }
        return codeList;
    }

    public void showDobDialog() {
        // Replaces the previous dialog on each call; the wheels start at dayIndex, monthIndex and
        // yearIndex, and the day list uses selectedMonth and selectedYear as they are now.
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);
        dobDialog.setContentView(R.layout.dob_dialog);
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView doneTextView = dobDialog.findViewById(R.id.Sselect_done);
        TextView cancelTextView = dobDialog.findViewById(R.id.Sselect_cancel);

        FrameLayout frameLayout = dobDialog.findViewById(R.id.dob_dialog);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

        dayWheel = dobDialog.findViewById(R.id.dayWheel);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelAdapter(new ItemListAdapter(this));
        dayWheel.setWheelData(showMuteNotification());
        dayWheel.setSelection(dayIndex);
        style.backgroundColor = ContextCompat.getColor(this, R.color.light_grey);
        style.textColor = ContextCompat.getColor(this, R.color.white);
        // 16 on tablets and 14 otherwise, placed in the one style object shared by all three
        // wheels.
        int isTablet = getResources().getBoolean(R.bool.isTablet) ? 16 : 14;
        style.textSize = isTablet;
        dayWheel.setStyle(style);
        // Each wheel gets its own listener object holding this activity, as do Done and Cancel
        // below.
        dayWheel.setOnWheelItemSelectedListener(new RegisterWheelListener(this));

        monthWheel = dobDialog.findViewById(R.id.monthWheel);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelAdapter(new ItemListAdapter(this));
        monthWheel.setWheelData(showNoInternetDialog());
        monthWheel.setSelection(monthIndex);
        monthWheel.setStyle(style);
        monthWheel.setOnWheelItemSelectedListener(new MonthWheelListener(this));

        yearWheel = dobDialog.findViewById(R.id.yearWheel);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelAdapter(new ItemListAdapter(this));
        yearWheel.setWheelData(getYearList());
        yearWheel.setSelection(yearIndex);
        yearWheel.setStyle(style);
        yearWheel.setOnWheelItemSelectedListener(new YearWheelListener(this));

        // Wheel size 9 on tablets and 5 otherwise, set after the data and selections.
        if (getResources().getBoolean(R.bool.isTablet)) {
            dayWheel.setWheelSize(9);
            monthWheel.setWheelSize(9);
            yearWheel.setWheelSize(9);
        } else {
            dayWheel.setWheelSize(5);
            monthWheel.setWheelSize(5);
            yearWheel.setWheelSize(5);
        }
        doneTextView.setOnClickListener(new DobDoneClickListener(this));
        cancelTextView.setOnClickListener(new CancelDobClickListener(this));
    }

    String emptyText = "";
    String emptyText2 = "";
    boolean flag1 = false, flag2 = false, flag3 = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 123 carries the scan; resultCode -1 is Activity.RESULT_OK, and its
        // "SCAN_RESULT" extra fills barcodeEt. Any other result clears the field and shows an
        // invalid-barcode toast. Both paths restore dobTv and countryCodeTv from dob and
        // countryCode.
        if (requestCode == 123) {
            if (resultCode == -1) {
                dobTv.setText(dob);
                countryCodeTv.setText(countryCode);
                String barcode = intent.getStringExtra("SCAN_RESULT");
                barcodeEt.setText(barcode);
            } else {
                barcodeEt.setText("");
                dobTv.setText(dob);
                countryCodeTv.setText(countryCode);
                Toast.makeText(RegisterActivity.this, getString(R.string.invalid_barcode), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Maps months[0] to 1 through months[11] to 12, matching the case numbers in
     * showMuteNotification; a repeated name keeps only the later number.
     */
    public void initMonthIndex() {
        for (int i = 1; i <= 12; i++) {
            monthIndexMap.put(months[i - 1], i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is added to outState, so fields such as dayIndex and countryCode are not written
        // here.
        super.onSaveInstanceState(outState);
    }
}
