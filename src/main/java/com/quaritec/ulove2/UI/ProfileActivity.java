/*
 * Shows the signed-in user's profile, fills its fields from the profile object held by the
 * application, and lets the user edit it, pick a date of birth, set notification muting and change
 * the profile photo. In onCreate, all fields start read-only; disableEditing and enableEditing
 * switch them between read-only and editable. The listener objects attached in bindListeners and
 * the dialog setup methods are built with this activity, and the activity's public fields
 * (editing, selected wheel indices, pendingBitmap) are where state is shared with them. Photos
 * live under the app files directory as profile_pic.jpeg and a profile_pic_buf.jpeg buffer, and
 * onActivityResult routes camera, gallery, crop and reload results by request code. monthNames
 * must be loaded and fillMonthIndexMap run before any date-of-birth dialog is built, because
 * getDayList looks the selected month up in that map.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.ImageHelper;
import com.quaritec.ulove2.Utils.ItemListAdapter;
import com.quaritec.ulove2.Utils.NotificationWheelAdapter;
import com.quaritec.ulove2.Utils.ObservableString;
import com.quaritec.ulove2.Utils.Profile;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;
import com.wx.wheelview.widget.WheelView;

import app.binding.layout.ProfilePageBinding;
import app.ui.ids.data.MassageRepository;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state is kept in package-private or public fields so that the listener classes constructed
 * with this activity can reach it.
 */
public class ProfileActivity extends BaseMassageActivity {
    /**
     * Built in onCreate with the same DialogSlideAnim theme as the other dialogs.
     */
    public Dialog loadingDialog;

    private ObservableString sessionHelper;
    ProfilePageBinding binding;

    /**
     * False after disableEditing and true after enableEditing, so it mirrors whether the form
     * fields are currently enabled.
     */
    public boolean editing = false;

    /**
     * Compared in onActivityResult to tell crop results apart from the camera (1), gallery (2) and
     * reload (99) codes.
     */
    int cropRequestCode = 3;

    /**
     * Set in onCreate to filesDir/Profile/<userName>/profile_pic.jpeg and profile_pic_buf.jpeg;
     * the buffer file is the one loadProfilePicture(true) shows and the crop branch of
     * onActivityResult writes.
     */
    public String profilePicPath,profilePicBufPath;
    /**
     * Replaced on every loadProfilePicture call and used only to read the orientation tag of the
     * file being shown.
     */
    public ExifInterface exifInterface;

    public ProfilePictureView facebookProfilePic;
    public ImageHelper imageHelper = null;
    public String userName;
    public ApiManager apiClient;
    /**
     * Holds the last image picked from the gallery; onActivityResult also shows it in the profile
     * image view.
     */
    public Bitmap pendingBitmap;

    /**
     * Decides which wheel row starts selected when the mute dialog opens: 1 when muted, 0
     * otherwise.
     */
    boolean muted = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy relies on this client to dispose its pending work, so it is created before
        // anything else.
        apiClient = new ApiManager(this);
        activityContext = this;
        // Every later binding.* access depends on the layout having been inflated and bound here.
        binding = DataBindingUtil.setContentView(this, R.layout.profile_page);
        sessionHelper = new ObservableString();

        muted = SharePref.get_mute_notification(this);
        // Keeps the value read at creation in its own field, apart from muted.
        initialMuted = muted;
        profileHelper = new MassageRepository(this);
        profileHelper.open();
        userEmail = SharePref.getUserEmail(this);
        // The same Profile object the application holds, not a copy; when it is null the fields
        // keep their layout defaults and updateProfileViews does nothing.
        profile = ((globalPool)getApplicationContext()).userProfile;
        if (profile != null) {
            binding.firstNameEdittext.setText(profile.getFirstName());
            binding.lastNameEdittext.setText(profile.getLastName());
            binding.dobEdittext.setText((profile.getDisplayUiDob()));
            dateOfBirth = (profile.getDateOfBirth());
            // An empty gender shows the placeholder text; any non-empty value is shown as male
            // only if it equals "male" ignoring case, so "Male" gives male while "FEMALE" or any
            // other word gives female.
            if (profile.getGender().length() > 0) {
                if (profile.getGender().equalsIgnoreCase("male")) {
                    binding.genderSpinner.setText(getString(R.string.male));
                }
                else {
                    binding.genderSpinner.setText(getString(R.string.female));
                }
                Timber.tag("ProfileActivity").d(profile.getGender());
            } else {
                binding.genderSpinner.setText(getString(R.string.gender));
            }
            binding.phoneNumberEdittext.setText(profile.getPhoneNumber());
            binding.spinnerCountryCode.setText(profile.getPhoneCode());
        }

        // The mute row is shown only while the application reports a voice connection; otherwise
        // its visibility stays as the layout defines it.
        if( ((globalPool)getApplicationContext()).isVoiceConnected )
            binding.muteNotification.setVisibility(View.VISIBLE);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        // The toolbar becomes the action bar with its title hidden and the backarrow drawable as
        // the up indicator.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        // Starts every field read-only before the dialogs and listeners exist.
        disableEditing();

        loadingDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        notificationDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));

        // monthNames must be filled before fillMonthIndexMap and setupDobDialog; with fewer than
        // 12 names fillMonthIndexMap and getMonthList would throw ArrayIndexOutOfBoundsException.
        monthNames = getResources().getStringArray(R.array.months);
        // Replaces the "January" default with the first localized month name so that it is a key
        // of monthIndexMap.
        selectedMonthName = monthNames[0];
        // Sets the initial year to fifty below the current calendar year, which lies within the
        // range getYearList offers (ten to a hundred below).
        selectedYear = String.valueOf(new GregorianCalendar().get(Calendar.YEAR) - 50);

        fillMonthIndexMap();

        // setupDobDialog creates its own Dialog, so the one made here is replaced at once;
        // onResume rebuilds it again.
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        setupDobDialog();

        updateProfileViews();

        // Keeps only the part before the first '@', so "abc@host" gives "abc"; a value without '@'
        // is used whole, and the result names the per-user picture directory.
        userName = SharePref.getUserEmail(this);
        if(userName.contains("@")) {
            String temp[] = userName.split("@");
            userName= temp[0];
        }
        imageHelper = new ImageHelper(this);
        profilePicPath = getFilesDir() + "/Profile/" + userName + "/profile_pic" + ".jpeg";
        profilePicBufPath = getFilesDir() + "/Profile/" + userName + "/profile_pic_buf" + ".jpeg";

        facebookProfilePic = (ProfilePictureView) findViewById(R.id.facebook_profile_pic);

        // A stored login that is not an email is read as prefix_id and the part after the first
        // underscore goes to the ProfilePictureView; "fb_12345" gives "12345". With no underscore,
        // split returns one element, index 1 throws, and the catch falls back to the local
        // picture.
        if (!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches())) {
            try{
                String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                facebookProfilePic.setPresetSize(-3);
                binding.facebookProfilePicture.setProfileId(tempUserName);
                binding.facebookProfilePicture.setVisibility(View.VISIBLE);
                binding.profileImage.setVisibility(View.GONE);}
            catch(ArrayIndexOutOfBoundsException e){
                loadProfilePicture(false);
            }
        } else {
            loadProfilePicture(false);
        }
        dobUpdated=false;
        RelativeLayout glow = (RelativeLayout) findViewById(R.id.glow_rl);

        // The chooser dialog and its two rows are built once here; bindListeners attaches their
        // click handlers on every resume.
        imageChooserDialog = new AlertDialog.Builder(this).create();
        imageChooserView = LayoutInflater.from(this).inflate(R.layout.image_chooser_dialog, null);
        takePictureLayout = (RelativeLayout)imageChooserView.findViewById(R.id.take_a_picture_rl);
        pickGalleryLayout = (RelativeLayout)imageChooserView.findViewById(R.id.pick_from_gallery_rl);
        imageChooserDialog.setView(imageChooserView);

        // The email label, field and container are shown only when the stored login is a valid
        // email address, and hidden for other login types.
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) {
            binding.emailEdittext.setVisibility(View.VISIBLE);
            binding.emailLayout.setVisibility(View.VISIBLE);
            binding.emailLabel.setVisibility(View.VISIBLE);
        }else{
            binding.emailEdittext.setVisibility(View.GONE);
            binding.emailLayout.setVisibility(View.GONE);
            binding.emailLabel.setVisibility(View.GONE);
        }

        userApiReceiver = new ProfileUpdateReceiver(this);
        // Sets the mute label from preferences and installs the click handler that opens the mute
        // wheel dialog.
        setupMuteNotification();
        Timber.d("Systemlanguage is " + ((globalPool)getApplicationContext()).getSystemLanguageCode(), new Object[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API client's activity reference is cleared only when a disposable exists, inside the
        // same branch that disposes it.
        if(apiClient.getDisposable()!=null) {
            apiClient.getDisposable().dispose();
            apiClient.activity = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 needs both its own grant and storage permission before capturing; if storage is
        // missing it asks for it. A denial or an empty result array under code 1 does nothing.
        // Under code 2 both branches call captureImage with the buffer file name.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkStoragePermission()) {
                        imageHelper.captureImage(userName,"profile_pic_buf.jpeg");
                    } else {
                        requestStoragePermission();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Storage permission granted");
                    imageHelper.captureImage(userName,"profile_pic_buf.jpeg");
                } else {
                    Log.e("value", "Storage permission denied");
                    imageHelper.captureImage(userName,"profile_pic_buf.jpeg");
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));

        binding.emailEdittext.setText(SharePref.getUserEmail(this));
        setupDobDialog();

        bindListeners();
    }

    // for the edit text text color changing
    public void applyTextColor(View element, int type){
        int textColor = 0;
        switch(type){
            default:
                textColor = ContextCompat.getColor(this, R.color.white);
                break;
            case 1:
                textColor = ContextCompat.getColor(this, R.color.lightblue1);
                break;
        }
        if( element.getClass().getSimpleName().contains("TextView") ){
            ((TextView)element).setTextColor(textColor);
            ((TextView)element).setHintTextColor(textColor);
        }
        else if( element.getClass().getSimpleName().contains("Edit")){
            ((EditText)element).setTextColor(textColor);
            ((EditText)element).setHintTextColor(textColor);
        }
    }

    /**
     * false reads the saved profile_pic.jpeg, true reads the profile_pic_buf.jpeg buffer. Each
     * branch builds an ExifInterface for the file, decodes a sampled bitmap, rotates it by the
     * EXIF orientation (0 when the tag is absent), and shows it in the profile image view. On any
     * read failure, non-email logins show the ProfilePictureView with the id after the underscore,
     * and email logins show the name_icon placeholder.
     */
    public void loadProfilePicture(boolean forUpdate)
    {
        if(!forUpdate)
        {
            try {
                // The ExifInterface constructor throws IOException when the file cannot be read,
                // which leads to the outer catch before any decoding is tried.
                exifInterface = new ExifInterface(profilePicPath);
                try {
                    ImageHelper.SampledBitmapLoader mSampledBitmapLoader = new ImageHelper.SampledBitmapLoader();
                    Bitmap bitmap;
                    bitmap = mSampledBitmapLoader.decodeSampledBitmap(Uri.fromFile(new File(profilePicPath)),getBaseContext());
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    bitmap = imageHelper.rotateBitmap(bitmap,orientation);
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profileImage.setVisibility(View.VISIBLE);

                    binding.profileImage.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches())) {
                        String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(-3);
                        facebookProfilePic.setProfileId(tempUserName);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profileImage.setVisibility(View.GONE);
                    } else {
                        facebookProfilePic.setVisibility(View.GONE);
                        binding.profileImage.setVisibility(View.VISIBLE);
                        binding.profileImage.setImageResource(R.drawable.name_icon);
                    }

                } catch (IOException e) {
                    if(!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) ) {
                        String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(-3);
                        facebookProfilePic.setProfileId(tempUserName);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profileImage.setVisibility(View.GONE);
                    }else{
                        facebookProfilePic.setVisibility(View.GONE);
                        binding.profileImage.setVisibility(View.VISIBLE);
                        binding.profileImage.setImageResource(R.drawable.name_icon);
                    }
                    e.printStackTrace();
                }

            } catch (IOException e) {
                if(!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches()) ) {
                    String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                    facebookProfilePic.setPresetSize(-3);
                    facebookProfilePic.setProfileId(tempUserName);
                    facebookProfilePic.setVisibility(View.VISIBLE);
                    binding.profileImage.setVisibility(View.GONE);
                }else{
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profileImage.setVisibility(View.VISIBLE);
                    binding.profileImage.setImageResource(R.drawable.name_icon);
                }
                e.printStackTrace();
            }
        }
        else {
            try {
                // The update branch differs from the first one: its placeholder paths leave view
                // visibility unchanged, and its inner IOException path takes the id from the
                // stored Facebook id instead of splitting the login.
                exifInterface = new ExifInterface(profilePicBufPath);
                try {
                    ImageHelper.SampledBitmapLoader mSampledBitmapLoader = new ImageHelper.SampledBitmapLoader();
                    Bitmap bitmap;
                    bitmap = mSampledBitmapLoader.decodeSampledBitmap(Uri.fromFile(new File(profilePicBufPath)),this);
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    bitmap = imageHelper.rotateBitmap(bitmap,orientation);
                    facebookProfilePic.setVisibility(View.GONE);
                    binding.profileImage.setVisibility(View.VISIBLE);

                    binding.profileImage.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    if (!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches())) {
                        String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                        facebookProfilePic.setPresetSize(-3);
                        facebookProfilePic.setProfileId(tempUserName);
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profileImage.setVisibility(View.GONE);
                    }else{
                        binding.profileImage.setImageResource(R.drawable.name_icon);
                    }
                } catch (IOException e) {
                    if(!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches())) {
                        facebookProfilePic.setPresetSize(-3);
                        facebookProfilePic.setProfileId(SharePref.getFacebookId(this));
                        facebookProfilePic.setVisibility(View.VISIBLE);
                        binding.profileImage.setVisibility(View.GONE);
                    }else{
                        binding.profileImage.setImageResource(R.drawable.name_icon);
                    }

                }

            } catch (IOException e) {
                if(!(android.util.Patterns.EMAIL_ADDRESS.matcher(SharePref.getUserEmail(this).toString()).matches())) {
                    String tempUserName = SharePref.getUserEmail(this).split("_")[1];
                    facebookProfilePic.setPresetSize(-3);
                    facebookProfilePic.setProfileId(tempUserName);
                    facebookProfilePic.setVisibility(View.VISIBLE);
                    binding.profileImage.setVisibility(View.GONE);
                }else{
                    binding.profileImage.setImageResource(R.drawable.name_icon);
                }
            }
        }
    }

    /**
     * Ensures filesDir/Profile/<userName> exists, then writes the bitmap as a quality-100 JPEG to
     * picPath/fileName. Returns true once the stream is flushed and closed, and false if opening
     * or writing throws IOException.
     */
    private boolean saveBitmap(Bitmap bitmap,String picPath,String fileName) {
        File projectDir = new File(this.getFilesDir(),("/Profile/" + userName));
        if(!projectDir.exists())
        {
            projectDir.mkdirs();
        }
        OutputStream outStream;
        try {
            File file = new File(picPath+"/" + fileName);
            outStream = new FileOutputStream(file.getAbsolutePath());
            BufferedOutputStream out = new BufferedOutputStream(outStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }

    }

    // disable all the editable field
    public void disableEditing(){
        // Email field and label are coloured white in both this method and enableEditing, so they
        // never take the light-blue editing colour.
        binding.muteNotification.setEnabled(false);
        applyTextColor(binding.muteNotification, 0);
        binding.dobEdittext.setEnabled(false);
        applyTextColor(binding.dobEdittext, 0);
        binding.firstNameEdittext.setEnabled(false);
        applyTextColor(binding.firstNameEdittext, 0);
        binding.lastNameEdittext.setEnabled(false);
        applyTextColor(binding.lastNameEdittext, 0);
        binding.phoneNumberEdittext.setEnabled(false);
        applyTextColor(binding.phoneNumberEdittext, 0);
        binding.spinnerCountryCode.setEnabled(false);
        applyTextColor(binding.spinnerCountryCode, 0);
        binding.genderSpinner.setEnabled(false);
        applyTextColor(binding.genderSpinner, 0);
        binding.changePasswordButton.setEnabled(false);
        applyTextColor(binding.changePasswordButton, 0);
        binding.emailEdittext.setEnabled(false);
        binding.profileImage.setEnabled(false);
        binding.changePhotoButton.setEnabled(false);
        applyTextColor(binding.changePhotoButton, 0);
        editing = false;
        applyTextColor(binding.emailEdittext, 0);
        applyTextColor(binding.emailLabel, 0);
    }

    public void enableEditing(){
        binding.muteNotification.setEnabled(true);
        applyTextColor(binding.muteNotification,1);
        binding.dobEdittext.setEnabled(true);
        applyTextColor(binding.dobEdittext, 1);
        binding.firstNameEdittext.setEnabled(true);
        applyTextColor(binding.firstNameEdittext, 1);
        binding.lastNameEdittext.setEnabled(true);
        applyTextColor(binding.lastNameEdittext, 1);
        binding.phoneNumberEdittext.setEnabled(true);
        applyTextColor(binding.phoneNumberEdittext, 1);
        binding.spinnerCountryCode.setEnabled(true);
        applyTextColor(binding.spinnerCountryCode, 1);
        binding.genderSpinner.setEnabled(true);
        applyTextColor(binding.genderSpinner, 1);
        binding.changePasswordButton.setEnabled(true);
        applyTextColor(binding.changePasswordButton, 1);
        binding.emailEdittext.setEnabled(true);
        binding.profileImage.setEnabled(true);
        binding.changePhotoButton.setEnabled(true);
        // The change-photo button is made visible only for the "normal" login type; for other
        // types its visibility is left as updateProfileViews set it.
        if (SharePref.get_login_type(this).equalsIgnoreCase("normal") ) {
            binding.changePhotoButton.setVisibility(View.VISIBLE);
            applyTextColor(binding.changePhotoButton, 1);
        }
        editing = true;
        applyTextColor(binding.emailEdittext, 0);
        applyTextColor(binding.emailLabel, 0);
    }

    /**
     * Returns false with a toast when first name, last name or email is empty, checked in that
     * order. After that, a phone number longer than 11 characters fails, so 11 passes and 12
     * fails. The email check applies even when its field is hidden, because onResume fills it with
     * the stored login for every login type.
     */
    public boolean validateFields(){
        if( binding.firstNameEdittext.getText().length() == 0 ||
                binding.lastNameEdittext.getText().length() == 0 || binding.emailEdittext.getText().length() == 0){
            Toast.makeText(this,getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if( binding.phoneNumberEdittext.getText().length()>11 ){
            Toast.makeText(this, getString(R.string.phonenumber_exceed_limit), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    public ProfilePageBinding getBinding() { return binding; }

   String selectedCountryCode, phoneCode = "", countryCode ="";
    /**
     * Chooses the raw JSON by substring of the system language code, testing "en", "tc", "sc" and
     * "kr" in that order and falling back to the English file. It copies the stream byte by byte,
     * parses "Country_CityList", and turns each "fullCode" such as "X+852" into "X        +852".
     * selectedCountryIndex ends at the last entry whose digits after '+' equal the current spinner
     * text. A parse error stops the loop and returns the entries collected so far.
     */
    public List<String> loadCountryCodes() {
        InputStream is;
        if( ((globalPool)getApplicationContext()).getSystemLanguageCode().contains("en") )
            is = getResources().openRawResource(R.raw.country_code);
        else if(((globalPool)getApplicationContext()).getSystemLanguageCode().contains("tc")) {
            is = getResources().openRawResource(R.raw.country_code_tc);
        }
        else if( ((globalPool)getApplicationContext()).getSystemLanguageCode().contains("sc") ) {
            is = getResources().openRawResource(R.raw.country_code_sc);
        }
        else if( ((globalPool)getApplicationContext()).getSystemLanguageCode().contains("kr") ) {
            is = getResources().openRawResource(R.raw.country_code_kr);
        }
        else{
            is = getResources().openRawResource(R.raw.country_code);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        List<String> codeList = new ArrayList<String>();
        int ctr;
        try {
            ctr = is.read();
            while (ctr != -1) {
                byteArrayOutputStream.write(ctr);
                ctr = is.read();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            JSONObject jsonObject = new JSONObject(byteArrayOutputStream.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("Country_CityList");
            int i=0;
            String tempString = binding.spinnerCountryCode.getText().toString();

            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String temp = jsonObj.getString("fullCode");
                codeList.add(temp.split("\\+")[0] + "        +" + temp.split("\\+")[1]);
                if( temp.split("\\+")[1].equals(tempString))
                {
                    selectedCountryIndex = i;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return codeList;
    }

    /**
     * The label is chosen from the stored preference: muted shows the "no" option and unmuted
     * shows the "yes" option. Every click sets the dialog content again and rebuilds the wheel
     * with the two options [yes, no]. muted then selects index 1, the "no" entry that matches the
     * label.
     */
    public void setupMuteNotification() {
        if (SharePref.get_mute_notification(this)) {
            binding.muteNotification.setText(getString(R.string.mute_notification_opt_no));
        } else {
            binding.muteNotification.setText(getString(R.string.mute_notification_opt_yes));
        }
        binding.muteNotification.setOnClickListener(view -> {
            notificationDialog.getWindow().setGravity(Gravity.BOTTOM);
            notificationDialog.setContentView(R.layout.notification_dialog);
            notificationDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            notificationDialog.show();

            TextView doneButton, cancelButton;
            FrameLayout frameLayout;
            doneButton = (TextView) notificationDialog.findViewById(R.id.Sselect_done);
            cancelButton = (TextView) notificationDialog.findViewById(R.id.Sselect_cancel);
            frameLayout = (FrameLayout) notificationDialog.findViewById(R.id.notification_dialog);

            notificationWheel = (WheelView) notificationDialog.findViewById(R.id.notification_wheel);
            notificationWheel.setSkin(WheelView.Skin.Holo);
            notificationWheel.setWheelAdapter(new NotificationWheelAdapter(this));
            notificationWheel.setWheelSize(3);
            List<String> options = new ArrayList<String>();
            options.add(getString(R.string.mute_notification_opt_yes));
            options.add(getString(R.string.mute_notification_opt_no));
            notificationWheel.setWheelData(options);
            Timber.d("doNotShowInactivityDialog: " + muted, new Object[0]);
            if (muted) {
                notificationWheel.setSelection(1);
            } else {
                notificationWheel.setSelection(0);
            }
            WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
            // The first assignment is overwritten on the next line, so light_grey is the
            // background used.
            wheelViewStyle.backgroundColor = 0;
            wheelViewStyle.backgroundColor = ContextCompat.getColor(this, R.color.light_grey);
            wheelViewStyle.textColor = ContextCompat.getColor(this, R.color.white2);
            notificationWheel.setStyle(wheelViewStyle);
            notificationWheel.setOnWheelItemSelectedListener(new ProfileWheelListener(this));
            doneButton.setOnClickListener(new ProfileApplyClickListener(this));
            cancelButton.setOnClickListener(new ProfileDismissClickListener(this));
        });
    }

    /**
     * Runs from onResume, so listeners are attached again on every resume. It needs the chooser
     * rows built in onCreate, and takePictureLayout would be null otherwise.
     */
    public void bindListeners() {
        binding.dobEdittext.setOnClickListener(new ProfileClickListener(this));
        binding.changePasswordButton.setOnClickListener(new ChangePasswordClickListener2(this));
        ProfileEditToggleAction editButtonTouchListener = new ProfileEditToggleAction(this, R.drawable.img_row_bg_rounded_corners,
                R.drawable.capsule_button_white);
        ProfileSaveAction saveButtonTouchListener = new ProfileSaveAction(this, R.drawable.img_row_bg_rounded_corners,
                R.drawable.capsule_button_white);
        binding.saveButton.setOnTouchListener(saveButtonTouchListener);
        binding.editButton.setOnTouchListener(editButtonTouchListener);
        binding.genderSpinner.setOnClickListener(new GenderDialogClickListener(this));
        binding.spinnerCountryCode.setOnClickListener(new PhoneCodeDialogClickListener(this));
        binding.profileImage.setOnClickListener(new StoragePermissionClickListener(this));
        // The chooser opens only for the "normal" login type and only when WRITE_EXTERNAL_STORAGE
        // is already granted; without the grant it shows a toast and does not ask for it, and for
        // other login types a click does nothing.
        binding.changePhotoButton.setOnClickListener(view -> {
            if (SharePref.get_login_type(this).equalsIgnoreCase("normal")) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    imageChooserDialog.show();
                } else {
                    Toast.makeText(this, "Storage permission is required!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        takePictureLayout.setOnClickListener(new ProfilePicSaveClickListener(this));
        pickGalleryLayout.setOnClickListener(new PickGalleryClickListener(this));
    }

    /**
     * Looks up selectedMonthName in monthIndexMap (1 to 12) and parses selectedYear. A name
     * missing from the map makes get return null, and unboxing it throws NullPointerException.
     * Months 1, 3, 5, 7, 8, 10 and 12 get 31 days and 4, 6, 9 and 11 get 30. February gets 29 when
     * the year is divisible by 4 and 28 otherwise: 1980 gives 29 and 1981 gives 28.
     */
    public ArrayList<String> getDayList() {
        int selectedMonth = 0, selectedYear = 0, selectedDay = 0;
        ArrayList<String> dayList = new ArrayList<String>();
        // determines day range based on month and year selected
        selectedMonth = monthIndexMap.get(selectedMonthName);
        selectedYear = Integer.valueOf(this.selectedYear);
        if (selectedMonth == 1 || selectedMonth == 3 || selectedMonth == 5 || selectedMonth == 7 || selectedMonth == 8 || selectedMonth == 10 || selectedMonth == 12) {
            selectedDay = 31;
        } else if (selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 9 || selectedMonth == 11) {
            selectedDay = 30;
        } else {
            if (selectedYear % 4 == 0) {
                selectedDay = 29;
            } else {
                selectedDay = 28;
            }
        }
        // adds days based on range obtained
        for (int i = 1; i <= selectedDay; i++) {
            dayList.add(String.valueOf(i));
        }
        return dayList;
    }

    /**
     * Copies the first twelve localized month names in order, so wheel index 0 is monthNames[0].
     */
    public ArrayList<String> getMonthList() {
        ArrayList<String> monthList = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            monthList.add(monthNames[i]);
        }
        return monthList;
    }

    /**
     * Maps monthNames[0] to 1 through monthNames[11] to 12; if two names were equal, the later
     * index would overwrite the earlier.
     */
    public void fillMonthIndexMap() {
        for (int i = 1; i <= 12; i++) {
            monthIndexMap.put(monthNames[i - 1], i);
        }
    }

    /**
     * Lists 91 years in descending order, so index 0 is ten below the current year and the last
     * index is a hundred below; selectedYearIndex is a position in this list.
     */
    public ArrayList<String> getYearList()
    {
        ArrayList<String> yearList = new ArrayList<String>();
        // get the current year
        int currentYear = new GregorianCalendar().get(Calendar.YEAR);
        // adds years from (current year - 10) down to (current year - 100)
        for (int i = currentYear - 10; i >= currentYear - 100; i--)
        {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }

    /**
     * Builds a fresh dialog on each call, replacing whatever dobDialog held. Each wheel is
     * restored to its selected*Index, and the day list reflects selectedMonthName and selectedYear
     * as they are at this moment. The three wheels share one style object. Tablets get text size
     * 16 and 9 visible rows, other devices 14 and 5.
     */
    public void setupDobDialog()
    {
        dobDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dobDialog.getWindow().setGravity(Gravity.BOTTOM);
        dobDialog.setContentView(R.layout.dob_dialog);
        dobDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView doneButton, cancelButton;
        FrameLayout frameLayout;
        doneButton = (TextView) dobDialog.findViewById(R.id.Sselect_done);
        cancelButton = (TextView) dobDialog.findViewById(R.id.Sselect_cancel);
        frameLayout = (FrameLayout) dobDialog.findViewById(R.id.dob_dialog);

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();

        dayWheel = (WheelView) dobDialog.findViewById(R.id.dayWheel);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelAdapter(new ItemListAdapter(this));
        dayWheel.setWheelData(getDayList());
        dayWheel.setSelection(selectedDayIndex);
        wheelViewStyle.backgroundColor = ContextCompat.getColor(this,R.color.light_grey);
        wheelViewStyle.textColor = ContextCompat.getColor(this,R.color.white2);
        wheelViewStyle.textSize = getResources().getBoolean(R.bool.isTablet) ? 16:14;
        dayWheel.setStyle(wheelViewStyle);
        dayWheel.setOnWheelItemSelectedListener(new ProfileDayWheelListener(this));

        monthWheel = (WheelView) dobDialog.findViewById(R.id.monthWheel);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelAdapter(new ItemListAdapter(this));
        monthWheel.setWheelData(getMonthList());
        monthWheel.setSelection(selectedMonthIndex);
        monthWheel.setStyle(wheelViewStyle);
        monthWheel.setOnWheelItemSelectedListener(new ProfileMonthWheelListener(this));

        yearWheel = (WheelView) dobDialog.findViewById(R.id.yearWheel);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelAdapter(new ItemListAdapter(this));
        yearWheel.setWheelData(getYearList());
        yearWheel.setSelection(selectedYearIndex);
        yearWheel.setStyle(wheelViewStyle);
        yearWheel.setOnWheelItemSelectedListener(new ProfileYearWheelListener(this));

        if(getResources().getBoolean(R.bool.isTablet))
        {
            dayWheel.setWheelSize(9);
            monthWheel.setWheelSize(9);
            yearWheel.setWheelSize(9);
        }else {
            dayWheel.setWheelSize(5);
            monthWheel.setWheelSize(5);
            yearWheel.setWheelSize(5);
        }

        doneButton.setOnClickListener(new DobPickerConfirmListener(this));

        cancelButton.setOnClickListener(new DialogDismissClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent){
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if(requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imageHelper.cropImage(profilePicBufPath);
            }
        }
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = imageReturnedIntent.getData();
                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column, then decodes that file directly.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePath, null, null, null);
                cursor.moveToFirst();
                String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();

                Bitmap profileImage = BitmapFactory.decodeFile(imagePath);
                binding.profileImage.setImageBitmap(profileImage);
                pendingBitmap = profileImage;
            }
        }
        else if (requestCode == cropRequestCode)
        {
            if (resultCode == RESULT_OK)
            {
                Uri selectedImage = imageReturnedIntent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                // A null cursor skips the whole branch silently, leaving the buffer file
                // unchanged.
                if(cursor != null)
                {
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    cursor.close();
                    Bitmap profileImage = BitmapFactory.decodeFile(imagePath);
                    saveBitmap(profileImage, (getFilesDir() + "/Profile/" + userName + "/"), "profile_pic_buf.jpeg");
                    imageHelper.cropImage(profilePicBufPath);
                }
            }
        }else if(requestCode == 99)
        {
            if (resultCode == RESULT_OK)
            {
                loadProfilePicture(true);
            }
        }
    }

    /**
     * Does nothing without a profile. Otherwise it shows the serial number from preferences in a
     * disabled field, and hides the change-photo button with 4 (View.INVISIBLE), which keeps its
     * space in the layout. It then makes every field read-only again.
     */
    public void updateProfileViews(){
        if( profile != null ){
            binding.changePasswordButton.setText(getString(R.string.change_password));
            binding.serialNumber.setEnabled(false);
            binding.serialNumber.setText(SharePref.get_serial_number(this));
            binding.editButton.setText(getString(R.string.edit_profile));
            binding.changePhotoButton.setVisibility(4);
            disableEditing();
        }
    }

    private RelativeLayout takePictureLayout, pickGalleryLayout;
    private View imageChooserView;
    AlertDialog imageChooserDialog;
    public Dialog dobDialog;
    public Dialog notificationDialog;
    public LinearLayout countryCodeLayout, genderLayout;


    WheelView dayWheel, monthWheel, yearWheel, wheelView;

    String[] monthNames = {};
    HashMap<String, Integer> monthIndexMap = new HashMap<String, Integer>();
    /**
     * Positions in the day, month and year lists that setupDobDialog restores whenever it rebuilds
     * the dialog.
     */
    public int selectedDayIndex = 0;
    public int selectedMonthIndex = 0;
    public int selectedYearIndex = 0;
    private WheelView notificationWheel;
    private int notificationIndex = 0;
    String tempPath;
    /**
     * Left at 0 when loadCountryCodes finds no entry matching the spinner text.
     */
    int selectedCountryIndex = 0;
    boolean initialMuted;
    boolean dobUpdated = false, phoneCodeUpdated = false;

    /**
     * selectedMonthName and selectedYear are overwritten in onCreate before the first dialog is
     * built, so these defaults are not what getDayList first sees.
     */
    String defaultDay = "1", selectedDay, selectedMonthName = "January", selectedYear = "1927";
    /**
     * dateOfBirth is copied from the profile in onCreate and stays empty when there is no profile.
     */
    String displayUiDob = "", dateOfBirth = "";


    public Profile profile;
    MassageRepository profileHelper = null;
    String userEmail = "";


}
