/*
 * Shows the voice help screen: one fixed prompt plus three messages drawn at random from two
 * pools. One pool is chosen by chair and app state, the other by the voice and music flags.
 * onCreate picks the pools, draws the messages and posts a runnable after 5 seconds on a Handler;
 * a 30 second runnable can also be posted through scheduleHelpTimeout. Pausing or destroying the
 * screen removes every pending callback and finishes the activity, so no runnable fires once the
 * screen is gone.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.model.state.ProgramType;
import app.device.chair.core.viewmodel.ChairViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VoiceActivatedActivity extends BaseMassageActivity
{
    TextView mainText;
    TextView detailText1;
    TextView detailText2;
    TextView detailText3;
    TextView detailText4;
    ImageView helpImage;
    ChairViewModel player;
    /**
     * Created in onCreate and set to null in onPause and onDestroy; the schedule methods
     * dereference it, so call them only between onCreate and onPause.
     */
    Handler handler;


    /**
     * Posts VoiceActivatedFinishRunnable on the handler after 30000 ms; it is removed if the
     * activity pauses first.
     */
    final void scheduleHelpTimeout()
    {
        VoiceActivatedFinishRunnable runnable = new VoiceActivatedFinishRunnable(VoiceActivatedActivity.this);
        handler.postDelayed(runnable, 30000);
    }


    /**
     * Posts VoiceActivatedShowTextRunnable after 5000 ms; onCreate calls this once, right after
     * the handler is created.
     */
    private void scheduleMessageRotation()
    {
        VoiceActivatedShowTextRunnable runnable = new VoiceActivatedShowTextRunnable(VoiceActivatedActivity.this);
        handler.postDelayed(runnable, 5000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activated);
        activityContext =this;
        String[] randomMessages = null;
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        mainText = (TextView)findViewById(R.id.help_main_tv);
        detailText1 = (TextView)findViewById(R.id.help_detail_tv1);
        detailText2 = (TextView)findViewById(R.id.help_detail_tv2);
        detailText3 = (TextView)findViewById(R.id.help_detail_tv3);
        detailText4 = (TextView)findViewById(R.id.help_detail_tv4);
        helpImage = (ImageView)findViewById(R.id.voice_help_iv);


        // Tapping the help image opens VoiceControlGuideActivity with is_normal_guide set to true
        // and closes this screen.
        helpImage.setOnClickListener(v -> {

            Intent intent = new Intent(VoiceActivatedActivity.this,VoiceControlGuideActivity.class);
            intent.putExtra("is_normal_guide", true);
            startActivity(intent);
            finish();


        });

        // Pick the message set that matches the current chair state
        String[] selectedMessages =  getResources().getStringArray(R.array.non_massage_randomize_messages);;

        // Checks run in priority order: a pending download picks the auto shoulder set first, then
        // paused, then massaging, where a stretch program gets its own set. If none holds, the
        // non-massage set chosen above stays.
        if(((globalPool)getApplicationContext()).isBmpDownloadPending)
        {
            selectedMessages = getResources().getStringArray(R.array.randomize_auto_shoulder_messages);
        }
        else if( player.isPaused())
        {
            selectedMessages = getResources().getStringArray(R.array.randomize_paused_messages);
        }
        else if(player.isMassaging())
        {
            if(((ProgramType)player.getProgram().getValue()).equals(ProgramType.STRETCH_PROGRAM))
            {
                selectedMessages = getResources().getStringArray(R.array.randomize_stretch_messages);
            }
            else
            {
                selectedMessages = getResources().getStringArray(R.array.massage_randomize_messages);
            }
        }

        ArrayList<ArrayList<String>> allMessageGroup = new ArrayList<ArrayList<String>>();
        ArrayList<String> selectedMessageGroup = new ArrayList<String>(Arrays.asList(selectedMessages));
        allMessageGroup.add(selectedMessageGroup);


        // The music pool defaults to the stop set; with voice enabled it becomes the pause set
        // when music is initialized and the playing set otherwise.
        String[] musicMessages = getResources().getStringArray(R.array.music_stop_randomize_messages);

        if(((globalPool)getApplicationContext()).voiceEnabled)
        {
            if(((globalPool)getApplicationContext()).musicInitialized)
            {
                musicMessages = getResources().getStringArray(R.array.music_pause_randomize_messages);
            }

            else
            {
                musicMessages = getResources().getStringArray(R.array.music_playing_randomize_messages);
            }
        }

        ArrayList<String> musicMessageGroup = new ArrayList<String>(Arrays.asList(musicMessages));
        allMessageGroup.add(musicMessageGroup);


        // Pick three random messages from the combined groups
        randomMessages = pickRandomMessages(allMessageGroup);

        // The first detail line is always the fixed say_hey prompt and the other three come from
        // the random picks; all are parsed as HTML, so markup in the strings is rendered.
        detailText1.setText(Html.fromHtml(getString(R.string.say_hey)));
        detailText2.setText(Html.fromHtml(randomMessages[0]));
        detailText3.setText(Html.fromHtml(randomMessages[1]));
        detailText4.setText(Html.fromHtml(randomMessages[2]));

        // The handler must exist before scheduleMessageRotation posts to it.
        handler = new Handler();
        scheduleMessageRotation();


    }


    /**
     * Flattens all groups into one array, shuffles a list of its positions and takes the positions
     * found at shuffled slots 0, size/2 and size-1. With 7 messages the slots are 0, 3 and 6,
     * giving three different messages. With 2 messages slots 1 and 1 repeat one message, and with
     * none indices.get(0) throws IndexOutOfBoundsException. The result always has length 3, which
     * onCreate relies on.
     */
    private String[] pickRandomMessages(ArrayList<ArrayList<String>> allMessageGroup)
    {
        // 1) flatten the message groups into one list
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ArrayList<String> list : allMessageGroup) {
            for (String str : list) {
                arrayList.add(str);
            }
        }

        // 2) convert to String[]
        Object[] objectArray = arrayList.toArray();
        // Arrays.copyOf with String[].class turns the Object[] from toArray into a String[] copy.
        String[] combinedMessageArray = Arrays.copyOf(objectArray, objectArray.length, String[].class);


        // 3) pick three entries at shuffled positions
        int size   = combinedMessageArray.length;
        List<Integer> indices = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) indices.add(i);
        Collections.shuffle(indices);


        String[] randomMessages = {
                combinedMessageArray[indices.get(0)]
                ,combinedMessageArray[indices.get(size/2)]
                ,combinedMessageArray[indices.get(size-1)]
                };

        return randomMessages;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both onPause and onDestroy drop pending callbacks and null the handler; the null check
        // lets whichever runs second skip that step.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        finish();
    }


    @Override
    public void onPause(){
        super.onPause();
        Timber.d("In onPause...", new Object[0]);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Finishing on pause means leaving this screen closes it for good instead of keeping it in
        // the back stack.
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
