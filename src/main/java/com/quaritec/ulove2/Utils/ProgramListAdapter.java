/*
 * Backs a list of massage programs kept sorted by program number. Each row shows a name, a banner
 * thumbnail and a status icon, and a tap toggles an inline panel with descriptions and action
 * buttons. Which buttons appear depends on the purchased flag, the selected id ("1" or "0"),
 * whether the program sits in DownloadProgramActivity's static download queue, and whether its
 * price parses to zero. Download buttons hand the program to that static download manager through
 * selectProgram. Start buttons go through startProgramSession, which writes session data into the
 * globalPool application object and asks the attached activity to pick a preset.
 */
package com.quaritec.ulove2.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.DownloadProgramActivity;
import com.quaritec.ulove2.raynet.globalPool;
import com.squareup.picasso.Picasso;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;
import rx.view.ViewClicksKtKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ProgramListAdapter extends BaseAdapter {
    /**
     * Position of the last tapped row, set in the row click listener.
     */
    public int selectedPosition;
    public Context context;
    public ProgramNameRegistry programRegistry;
    public int requestCode;
    /**
     * Program number of the last tapped row. The start buttons and the trial dialog read it when
     * they are pressed rather than capturing it at expand time.
     */
    public int programNumber;
    /**
     * This field, descriptionText, nameText and mockPicView point at views inside the most
     * recently expanded panel and are replaced on every expand. startProgramSession reads
     * descriptionText.
     */
    public TextView shortDescText;
    private List<ProgramInfo> programs;
    private LayoutInflater inflater;
    public View currentView = null;
    private CommandBytes deviceState;
    private BleApplication deviceHelper;
    private ChairViewModel sessionHelper;
    /**
     * Starts true, and only the Free button handler checks it.
     */
    private boolean downloadsEnabled = true;
    /**
     * May be null between detachActivity and attachActivity. Trial and download taps then do
     * nothing, and startProgramSession skips pendingUpload and preset selection.
     */
    private AppCompatActivity activity;
    public TextView descriptionText;
    public TextView nameText;
    public ImageView mockPicView;

    public void clearPrograms() {
        programs.clear();
        notifyDataSetChanged();
    }

    public void detachActivity() {
        activity = null;
    }

    public void enableDownloads() {
        downloadsEnabled = true;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ProgramInfo program = programs.get(position);
        final String programName = program.getProgramName();
        final ViewHolder holder;
        // A null view means no recycled row, so one is inflated and its child views are cached in
        // a ViewHolder stored as the tag. Recycled rows reuse that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.program_list_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.program_name);
            holder.programImg = (ImageView) view.findViewById(R.id.program_img);
            holder.downloadImg = (ImageView) view.findViewById(R.id.download_img);
            holder.deleteImg = (ImageView) view.findViewById(R.id.delete_img);
            // The delete icon starts hidden. The binding code only ever sets it to GONE and never
            // makes it visible.
            holder.deleteImg.setVisibility(View.INVISIBLE);
            holder.descriptionLayout = (LinearLayout) view.findViewById(R.id.program_description);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A row bound to a different program drops the panel expanded for the previous one.
        if (holder.boundProgram != program) {
            holder.descriptionLayout.removeAllViews();
            program.selected = false;
            holder.boundProgram = program;
        }

        // With a null name, the row's text, image and icon stay as the recycled view had them.
        if (programName != null) {
            holder.nameText.setText(programName);

            // The thumbnail is the banner2 URL scaled to 135 by 135 pixels.
            Picasso
                    .get()
                    .load(program.getProgramDatBanner2())
                    .resize(135, 135)
                    .into(holder.programImg);

            // The status icon is the arrow when the selected id is "1" and the program is
            // purchased, queued for download or free; otherwise it is the download icon. A price
            // of "0.00" parses to 0.0 and counts as free. The price is parsed only when the first
            // two tests fail, and Float.valueOf throws NumberFormatException for text that is not
            // a number.
            if (program.getSelectedId().equals("1")) {
                if (program.isPurchased()) {
                    holder.downloadImg.setImageResource(R.drawable.arrow);
                } else if (isInDownloadQueue(program)) {
                    holder.downloadImg.setImageResource(R.drawable.arrow);
                } else if (program.getSelectedId().equals("1") && Float.valueOf(program.getPrice()) - 0.00f == 0.00f) {
                    holder.downloadImg.setImageResource(R.drawable.arrow);
                } else {
                    holder.downloadImg.setImageResource(R.drawable.download_program);
                    holder.downloadImg.setAdjustViewBounds(true);
                }
            } else {
                holder.deleteImg.setVisibility(View.GONE);
                holder.downloadImg.setImageResource(R.drawable.download_program);
                holder.downloadImg.setAdjustViewBounds(true);
            }
        }

        // The listener is replaced on every bind, so it always captures the program and holder
        // this row currently shows.
        view.setOnClickListener(v -> {
            selectedPosition = position;
            // A null program number leaves programNumber at its previous value.
            if (program.getProgramNumber() != null) {
                programNumber = Integer.parseInt(program.getProgramNumber());
            }
            // program.selected tracks whether this program's panel is open. A tap opens the panel
            // when it is closed and closes it otherwise.
            if (!program.selected) {
                holder.downloadImg.setImageResource(R.drawable.down_arrow);
                // The panel is inflated fresh on every expand, so its buttons carry no listeners
                // from an earlier expansion.
                View child = inflater.inflate(R.layout.program_description, null);
                holder.descriptionLayout.removeAllViews();
                holder.descriptionLayout.addView(child);
                nameText = holder.descriptionLayout.findViewById(R.id.program_description_name);
                shortDescText = holder.descriptionLayout.findViewById(R.id.program_description_short);
                descriptionText = holder.descriptionLayout.findViewById(R.id.program_description_tv);
                mockPicView = holder.descriptionLayout.findViewById(R.id.program_description_mock_pic);
                final TextView leftButton = holder.descriptionLayout.findViewById(R.id.left_button);
                final TextView rightButton = holder.descriptionLayout.findViewById(R.id.right_button);
                final TextView startButton = holder.descriptionLayout.findViewById(R.id.start_button);
                final LinearLayout buttonLl1 = (LinearLayout) holder.descriptionLayout.findViewById(R.id.button_ll_1);
                final LinearLayout buttonLl2 = (LinearLayout) holder.descriptionLayout.findViewById(R.id.button_ll_2);
                nameText.setText(program.getProgramName());
                shortDescText.setText(program.getShortDescription());
                descriptionText.setText(program.getLongDescription());

                // Width 0 with height 300 lets Picasso keep the image's aspect ratio.
                Picasso
                        .get()
                        .load(program.getProgramDatFile())
                        .resize(0, 300)
                        .into(mockPicView, new ImageLoadCallback(ProgramListAdapter.this));

                // Button layout: purchased with id "0" shows Cancel and Free; purchased with id
                // "1" shows only Start, which starts the session directly; unpurchased with id "0"
                // shows Trial and either Free or Buy by price. Unpurchased with id "1" shows Start
                // when queued (after a trial confirmation) or when free, and otherwise shows Trial
                // and Buy.
                if (program.isPurchased()) {
                    if (program.getSelectedId().equals("0")) {
                        leftButton.setText(context.getString(R.string.cancel));
                        rightButton.setText(context.getString(R.string.free));
                        buttonLl2.setVisibility(View.GONE);
                        buttonLl1.setVisibility(View.VISIBLE);
                        holder.deleteImg.setVisibility(View.GONE);
                        setupActionButtons(holder, leftButton, rightButton, program);
                    } else {
                        buttonLl1.setVisibility(View.GONE);
                        buttonLl2.setVisibility(View.VISIBLE);
                        // Clears isConnecting before starting, whereas the trial confirmation sets
                        // it to true.
                        startButton.setOnClickListener(v1 -> {
                            ((globalPool) context.getApplicationContext()).isConnecting = false;
                            startProgramSession(programNumber, programName, program.getProgramDatFile());
                        });
                        setupActionButtons(holder, leftButton, rightButton, program);
                    }
                } else {
                    if (program.getSelectedId().equals("0")) {
                        leftButton.setText(context.getString(R.string.trial));
                        holder.deleteImg.setVisibility(View.GONE);
                        if (Float.valueOf(program.getPrice()) - 0.00f == 0.00f) {
                            rightButton.setText(context.getString(R.string.free));
                        } else {
                            rightButton.setText(context.getString(R.string.buy));
                        }
                        buttonLl2.setVisibility(View.GONE);
                        buttonLl1.setVisibility(View.VISIBLE);
                        setupActionButtons(holder, leftButton, rightButton, program);
                    } else {
                        leftButton.setText(context.getString(R.string.trial));
                        if (isInDownloadQueue(program)) {
                            buttonLl1.setVisibility(View.GONE);
                            buttonLl2.setVisibility(View.VISIBLE);
                            startButton.setOnClickListener(v1 -> showTrialConfirmDialog(programName, program.getProgramDatFile()));
                        } else if (Float.valueOf(program.getPrice()) - 0.00f == 0.00f) {
                            buttonLl1.setVisibility(View.GONE);
                            buttonLl2.setVisibility(View.VISIBLE);
                            startButton.setOnClickListener(v2 -> startProgramSession(programNumber, programName, program.getProgramDatFile()));
                        } else {
                            rightButton.setText(context.getString(R.string.buy));
                            buttonLl2.setVisibility(View.GONE);
                            buttonLl1.setVisibility(View.VISIBLE);
                            setupActionButtons(holder, leftButton, rightButton, program);
                        }
                    }
                }

                // The program is marked open only after the panel is built, so the next tap takes
                // the collapse branch.
                program.selected = true;
            } else {
                // Collapsing restores the status icon by the same rules as the binding above and
                // empties the panel.
                if (program.getSelectedId().equals("1")) {
                    if (program.isPurchased()) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                        holder.downloadImg.setAdjustViewBounds(true);
                    } else if (isInDownloadQueue(program)) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                        holder.downloadImg.setAdjustViewBounds(true);
                    } else if (program.getSelectedId().equals("1") && Float.valueOf(program.getPrice()) - 0.00f == 0.00f) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                    } else {
                        holder.downloadImg.setImageResource(R.drawable.download_program);
                        holder.downloadImg.setAdjustViewBounds(true);
                    }
                } else {
                    holder.deleteImg.setVisibility(View.GONE);
                    holder.downloadImg.setImageResource(R.drawable.download_program);
                    holder.downloadImg.setAdjustViewBounds(true);
                }
                holder.descriptionLayout.removeAllViews();

                program.selected = false;
            }
        });

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void attachActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Scans the static download manager's stored items in order, matching this program's number
     * against each item's program id. Returns false when the manager or its list is null.
     */
    public boolean isInDownloadQueue(ProgramInfo program) {
        if (DownloadProgramActivity.downloadManager != null && DownloadProgramActivity.downloadManager.storedItems != null) {

            for (int i = 0; i < DownloadProgramActivity.downloadManager.storedItems.size(); i++) {
                if (program.getProgramNumber().equals(DownloadProgramActivity.downloadManager.storedItems.get(i).getProgramId()))
                    return true;
            }
        }
        return false;
    }

    /**
     * The list starts empty and is filled through addProgram, and the inflater comes from the
     * given context.
     */
    public ProgramListAdapter(Context ctx, String s, BleApplication deviceHelper, CommandBytes deviceState, ChairViewModel sessionHelper) {
        super();
        this.context = ctx;
        this.programRegistry = new ProgramNameRegistry();
        this.requestCode = 111;
        this.deviceHelper = deviceHelper;
        this.deviceState = deviceState;
        this.sessionHelper = sessionHelper;
        this.programs = new ArrayList<>();
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void disableDownloads() {
        downloadsEnabled = false;
    }

    /**
     * Re-sorts the whole list after each add but does not call notifyDataSetChanged, so the list
     * view changes only when something else notifies it.
     */
    public void addProgram(ProgramInfo program) {
        programs.add(program);
        Collections.sort(programs, new ProgramComparator());
    }

    /**
     * Matches the program name case-insensitively and returns the first hit in sorted order, or
     * null.
     */
    public ProgramInfo findProgramByName(String programName) {
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getProgramName().equalsIgnoreCase(programName)) {
                return programs.get(i);
            }
        }
        return null;
    }

    /**
     * bits holds one character per program number, and a '1' at index number minus 1 sets that
     * program's selected id to "1". For program number "3", n is 2, so bits "0010" marks it.
     * Numbers above 18 are skipped, and ids already "1" are never reset to "0". bits must be long
     * enough to cover every number present up to 18, or charAt throws.
     */
    public void applyStatusBits(String bits) {
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getProgramNumber() != null) {
                int n = Integer.parseInt(programs.get(i).getProgramNumber()) - 1;
                if (n < 18 && bits.charAt(n) == '1') {
                    programs.get(i).setSelectedId("1");
                }
            }
        }
    }

    /**
     * Wires the panel's buttons by checking, with contains, whether their current text holds a
     * localized string, so the texts set in getView choose the behaviour. A right button reading
     * Buy matches neither branch here and gets no listener.
     */
    public void setupActionButtons(final ViewHolder holder, TextView leftButton, TextView rightButton, final ProgramInfo program) {
        if (leftButton.getText().toString().contains(context.getString(R.string.trial))) {
            // Trial is greyed and disabled when no trial is offered or it was already used. The
            // listener is still attached, but a disabled view receives no clicks.
            if (!program.isTrialAvailable() || program.isTrialAvailable() && program.isTrialAvailed()) {
                leftButton.setTextColor(ContextCompat.getColor(context, R.color.grey));
                leftButton.setEnabled(false);
            }
            leftButton.setOnClickListener(v -> {
                // Needs an attached activity with a connection, or the tap does nothing. It then
                // starts a trial download and logs a trial_program analytics event with the name.
                if (activity != null && ((BaseMassageActivity) activity).hasInternetConnection()) {
                    selectProgram(true, program.getProgramName());

                    Bundle bundle = new Bundle();
                    bundle.putString("name", program.getProgramName());
                    ((globalPool) FacebookSdk.getApplicationContext()).getAnalytics()
                            .logEvent("trial_program", bundle);
                }
            });
        } else if (leftButton.getText().toString().contains(context.getString(R.string.cancel))) {
            // Cancel collapses the panel and restores the status icon by the same rules used in
            // getView.
            leftButton.setOnClickListener(v -> {
                holder.descriptionLayout.removeAllViews();
                if (program.getSelectedId().equals("1")) {
                    if (program.isPurchased()) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                    } else if (isInDownloadQueue(program)) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                    } else if (program.getSelectedId().equals("1") && Float.valueOf(program.getPrice()) - 0.00f == 0.00f) {
                        holder.downloadImg.setImageResource(R.drawable.arrow);
                    } else {
                        holder.downloadImg.setImageResource(R.drawable.download_program);
                        holder.downloadImg.setAdjustViewBounds(true);
                    }
                } else {
                    holder.deleteImg.setVisibility(View.GONE);
                    holder.downloadImg.setImageResource(R.drawable.download_program);
                    holder.downloadImg.setAdjustViewBounds(true);
                }

                program.selected = false;
            });
        }
        if (rightButton.getText().toString().contains(context.getString(R.string.download))) {
            // Download taps are throttled to one per 1500 ms. The Free branch below uses 1000 ms
            // plus the downloadsEnabled gate.
            ViewClicksKtKt.clicks(rightButton)
                    .throttleFirst(1500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        if (activity != null && ((BaseMassageActivity) activity).hasInternetConnection()) {
                            selectProgram(false, program.getProgramName());

                            Bundle bundle = new Bundle();
                            bundle.putString("name", program.getProgramName());
                            ((globalPool) FacebookSdk.getApplicationContext()).getAnalytics()
                                    .logEvent("download_program", bundle);
                        }
                    });
        } else if (rightButton.getText().toString().contains(context.getString(R.string.free))) {
            ViewClicksKtKt.clicks(rightButton)
                    .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(click -> {
                        // downloadsEnabled acts as a lock. It is cleared here and restored 350 ms
                        // later, so rapid taps cannot queue a second download.
                        if (activity != null && ((BaseMassageActivity) activity).hasInternetConnection() && downloadsEnabled) {
                            disableDownloads();

                            selectProgram(false, program.getProgramName());

                            // Saves the current background so the timer can restore it after the
                            // pressed background has shown for 350 ms.
                            final Drawable bgDrawable = rightButton.getBackground();
                            rightButton.setBackgroundResource(R.drawable.img_row_bg_long_rounded_corners);
                            new CountDownTimer(350L, 100L) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    rightButton.setBackgroundDrawable(bgDrawable);
                                    enableDownloads();
                                }

                            }.start();
                        }
                    });
        }
    }

    /**
     * Resets downloadSuccessData to false, then takes the first program whose name matches exactly
     * (case-sensitively, unlike findProgramByName) and hands it to the static download manager.
     * isTrial is stored in preferences and as the manager's isBusy flag. With no manager, only the
     * reset happens.
     */
    public void selectProgram(boolean isTrial, String name) {
        ((globalPool) context.getApplicationContext()).downloadSuccessData.setValue(false);
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getProgramName().equals(name)) {
                if (DownloadProgramActivity.downloadManager != null) {
                    DownloadProgramActivity.downloadManager.currentProgram = programs.get(i);
                    SharePref.set_last_send_program(context, name);
                    SharePref.set_last_send_success(context, false);
                    SharePref.set_is_last_send_trial(context, isTrial);
                    DownloadProgramActivity.downloadManager.isBusy = isTrial;
                    DownloadProgramActivity.downloadManager.datUrl =
                            programs.get(i).getProgramDatBanner();
                    DownloadProgramActivity.downloadManager.bmpUrl =
                            programs.get(i).getProgramDatBmp();
                    // The program id is the registry name for the program number, so "5" gives
                    // "program_5".
                    DownloadProgramActivity.downloadManager.programId =
                            programRegistry.namesById.get(
                                    Integer.parseInt(programs.get(i).getProgramNumber()));
                    DownloadProgramActivity.downloadManager.startDatDownload();
                }
                break;
            }
        }
    }

    /**
     * Records a start request. It sets pendingUpload and queues the current UTC time, formatted
     * yyyy-MM-dd HH:mm:ss, on commandQueue. It then stores the description text, dat path, name
     * and number in globalPool and asks the activity for a preset. descriptionText must already
     * point at an expanded panel, which a row tap provides.
     */
    public void startProgramSession(int selectedIndex, String item, String datPath) {
        if (activity != null) {
            ((BaseMassageActivity) activity).pendingUpload = true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String parsed = sdf.format(new Date());
        ((globalPool) FacebookSdk.getApplicationContext()).commandQueue.add(parsed);

        ((globalPool) context.getApplicationContext()).pendingCommand =
                descriptionText.getText().toString();
        ((globalPool) context.getApplicationContext()).pendingDatPath = datPath;
        ((globalPool) context.getApplicationContext()).lastDeviceName = item;
        ((globalPool) context.getApplicationContext()).selectedIndex = selectedIndex;

        if (activity != null) {
            // Program number 3 selects preset 2 and 5 selects preset 3. Every other number,
            // including 1, 2, 4, 6 and 7, selects preset 1.
            switch (selectedIndex) {
                case 1:
                case 2:
                case 4:
                case 6:
                case 7:
                    ((BaseMassageActivity) activity).handlePresetSelection(1);
                    break;
                case 3:
                    ((BaseMassageActivity) activity).handlePresetSelection(2);
                    break;
                case 5:
                    ((BaseMassageActivity) activity).handlePresetSelection(3);
                    break;
                default:
                    ((BaseMassageActivity) activity).handlePresetSelection(1);
                    break;
            }
        }

    }

    /**
     * Asks for confirmation before a trial start. Yes sets isConnecting and starts the session
     * with programNumber as it stands when Yes is pressed, and No only dismisses.
     */
    public void showTrialConfirmDialog(final String programName, final String datFile) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.start_trial));
        builder.setMessage(context.getString(R.string.trial_start));

        builder.setPositiveButton(
                context.getString(R.string.yes),
                (dialog, which) -> {
                    ((globalPool) context.getApplicationContext()).isConnecting = true;
                    startProgramSession(programNumber, programName, datFile);
                    dialog.dismiss();
                });
        builder.setNegativeButton(
                context.getString(R.string.no),
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Orders by program number parsed as an integer, ascending. When either number is null the
     * pair compares equal, and non-numeric numbers throw NumberFormatException.
     */
    public class ProgramComparator implements Comparator<ProgramInfo> {
        @Override
        public int compare(ProgramInfo lhs, ProgramInfo rhs) {
            int compare = 0;
            if (lhs.getProgramNumber() != null && rhs.getProgramNumber() != null) {
                if (Integer.valueOf(lhs.getProgramNumber()) <
                        Integer.valueOf(rhs.getProgramNumber()))
                    compare = -1;
                else if (Integer.valueOf(lhs.getProgramNumber()) >
                        Integer.valueOf(rhs.getProgramNumber()))
                    compare = 1;
            }
            return compare;
        }
    }

    /**
     * Row views cached in the view's tag. boundProgram records which program the row last showed,
     * so getView can reset the panel when the row is recycled for another one.
     */
    class ViewHolder {
        ImageView programImg;
        ImageView downloadImg;
        TextView nameText;
        ImageView deleteImg;
        LinearLayout descriptionLayout;
        ProgramInfo boundProgram;
    }
}
