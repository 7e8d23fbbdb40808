/*
 * Unpair screen built as three pages in one layout. The first page shows device details and an
 * unpair button, the second asks for confirmation with OK and Cancel, and the third offers Yes and
 * No. At creation it opens the local repository, shows the first stored device's name and the
 * stored Bluetooth id, and builds one press-feedback listener per button. onResume attaches the
 * listeners, and the action for each press is carried by those listener classes.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.ChairDataRepository;
import app.ui.ids.data.DeviceRecord;
import app.ui.ids.data.MassageRepository;
import app.device.chair.core.viewmodel.ChairViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UnpairActivity extends BaseMassageActivity {

    RelativeLayout page1Layout;
    TextView deviceNameTxtView;
    TextView serialNumberTextView;
    TextView unpairButton;
    LinearLayout page2Layout;
    TextView cancelButton;
    TextView okButton;
    LinearLayout page3Layout;
    TextView noButton;
    TextView yesButton;

    MassageRepository m_repository = null;
    List<DeviceRecord> m_devices = new ArrayList<DeviceRecord>();
    String m_macAddress = "";
    boolean m_blnIsUnpairing = false;

    PressFeedbackTouchListener m_showContentTouchAction;
    PressFeedbackTouchListener m_hideContentTouchAction;
    PressFeedbackTouchListener m_finishTouchAction;
    PressFeedbackTouchListener m_closeTouchAction;
    PressFeedbackTouchListener m_stopTouchAction;

    @Inject
    BleApplication pairingManager;

    @Inject
    CommandBytes commandBytes;

    @Inject
    ChairViewModel chairViewModel;

    @Inject
    ChairDataRepository chairDataRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unpair_page);
        activityContext = this;

        // The repository is opened before devices are read. Only the first record supplies the MAC
        // address and the displayed name.
        m_repository = new MassageRepository(this);
        m_repository.open();
        m_devices = m_repository.getDevices();

        page1Layout = (RelativeLayout) findViewById(R.id.page1);
        deviceNameTxtView = page1Layout.findViewById(R.id.device_name);
        serialNumberTextView = page1Layout.findViewById(R.id.device_serial_number);
        unpairButton = page1Layout.findViewById(R.id.btn_unpair);

        // With no stored device, the MAC address stays empty and the name and serial views keep
        // their layout text.
        if(m_devices.size() > 0) {
            m_macAddress = m_devices.get(0).getMacAddress();

            deviceNameTxtView.setText(m_devices.get(0).getName());
            // The serial number view shows the stored Bluetooth id, not a field of the device
            // record.
            serialNumberTextView.setText(SharePref.get_bluetooth_id(this));
        }

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = false;

        // Every listener uses the same pressed and released drawables. They are created here but
        // attached only in onResume.
        m_showContentTouchAction = new ShowContentTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);

        page2Layout = (LinearLayout) findViewById(R.id.page2);
        cancelButton = page2Layout.findViewById(R.id.btn_cancel);
        okButton = page2Layout.findViewById(R.id.btn_ok);

        m_hideContentTouchAction = new UnpairHideContentTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        m_finishTouchAction = new UnpairFinishTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);

        page3Layout = (LinearLayout) findViewById(R.id.page3);
        noButton = page3Layout.findViewById(R.id.btn_no);
        yesButton = page3Layout.findViewById(R.id.btn_yes);

        m_closeTouchAction = new UnpairCloseTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        m_stopTouchAction = new UnpairStopTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listeners are reattached on every resume using the same instances, so any state
        // inside them survives pause and resume.
        unpairButton.setOnTouchListener(m_showContentTouchAction);
        okButton.setOnTouchListener(m_hideContentTouchAction);
        cancelButton.setOnTouchListener(m_finishTouchAction);
        noButton.setOnTouchListener(m_closeTouchAction);
        yesButton.setOnTouchListener(m_stopTouchAction);
    }
}
