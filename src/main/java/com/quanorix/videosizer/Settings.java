/*
 * Lets the user set video recording options and saves each choice at once to a private
 * SharedPreferences file: start delay, stop duration, mic on or off, frame rate and resolution.
 * Camera 0 is opened to learn which frame rates and video sizes it supports, and is released again
 * in onStop, on back and on the up arrow. The dialogs, the mic switch and the resolution list all
 * write through the shared editor `edit`. ResolutionAdapter reaches the static frame-rate row and
 * its label, so a resolution choice can reset the frame rate and turn the frame-rate picker on or
 * off. It also has links for feedback mail, store rating and other apps, each of which logs an
 * analytics event.
 */
package com.quanorix.videosizer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import net.mediavrog.irr.IrrAdapterDecorator;

@SuppressLint("NewApi")
public class Settings extends AppCompatActivity {
    /**
     * Frame-rate labels, highest first, built in createSettings and shown in the dialog that
     * fpsClick opens; an item's position in the dialog is its index here.
     */
    ArrayList<String> fpsArray = new ArrayList<String>();
    SharedPreferences pref;
    /**
     * One editor shared by every picker in the activity. It is assigned late in createSettings,
     * after the click listeners that use it are registered, and this works only because those
     * listeners run on later user clicks.
     */
    SharedPreferences.Editor edit;
    /**
     * Set by the resolution list's scroll listener: true when the first visible row last moved
     * toward the top of the list, false when it moved down.
     */
    boolean up = false;
    Tracker mTracker;
    /**
     * Mirrors the "mic" preference, where 1 means on and 0 means off; an unset value reads as 1.
     */
    int mic;
    LinearLayout start_timer, stop_timer;
    ArrayAdapter modeAdapter;
    /**
     * Static so ResolutionAdapter can change whether the frame-rate row can be clicked. fpsClick
     * attaches its dialog listener here.
     */
    public static LinearLayout fps;
    static TextView fps_text;
    /**
     * Opened with id 0 in createSettings and createSettings2. Released in onStop, onBackPressed
     * and the up-arrow handler.
     */
    Camera camera;
    TextView startTime_text, stopTimingText;
    /**
     * Milliseconds, as read from preferences. Stop values are stored 1000 ms above the chosen
     * duration.
     */
    int videoStartTiming, videoStopTiming;
    Switch switch_mic;
    ExpandableHeightListView resolution;
    /**
     * Updated from getFirstVisiblePosition and getLastVisiblePosition on every scroll of the
     * resolution list.
     */
    int firstVisibleRow;
    int lastVisibleRow;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The tracker comes from the application object and is used by every analytics event in
        // this activity, including those sent from ResolutionAdapter.
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Page Opened").setAction("Settings").build());
        Log.i("Page Opened", "Settings");
        // SRC_ATOP keeps the arrow's shape and alpha but replaces its colour with black before it
        // is set as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        // SCREEN_ORIENTATION_LOCKED fixes the screen in whatever orientation it has now.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no items are added. The up arrow is still
        // routed to onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same exit as back: release the camera, open the capture screen, then finish so
                // Settings is not left on the back stack.
                camera.release();
                Intent intent1 = new Intent(Settings.this, AndroidVideoCaptureExample.class);
                startActivity(intent1);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Releases the camera before starting the capture screen, then finishes this activity so
        // back from there does not return here.
        camera.release();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Setting Screen").setAction("Back").build());
        Log.i("Category-Setting Screen", "Action-Back");
        Intent i = new Intent(Settings.this, AndroidVideoCaptureExample.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on every resume because onStop releases it. A camera still held
        // after a pause without a stop is released first in createSettings2.
        createSettings2();
    }

    /**
     * Reads the stored timer and mic values into their labels and wires the start-timer,
     * stop-timer, feedback, rate, mic and more-apps controls. It then opens camera 0 and stores
     * the supported frame-rate bounds, fills fpsArray, and builds the resolution list from the
     * camera's sizes. Each control writes its own keys and commits straight away.
     */
    public void createSettings() {
        start_timer = (LinearLayout) findViewById(R.id.startTime);
        stop_timer = (LinearLayout) findViewById(R.id.stopTime);
        startTime_text = (TextView) findViewById(R.id.time_Text);
        stopTimingText = (TextView) findViewById(R.id.stop_time_Text);
        pref = getSharedPreferences("com,zaax.videosizer", MODE_PRIVATE);
        mic = pref.getInt("mic", 1);
        videoStartTiming = pref.getInt("startTiming", 0);
        videoStopTiming = pref.getInt("stopTiming", 0);
        // Only the exact stored values map to a label. Any other value leaves the text that the
        // layout set.
        if (videoStartTiming == 0) {
            startTime_text.setText("OFF");
        } else if (videoStartTiming == 3000) {
            startTime_text.setText("3 sec");
        } else if (videoStartTiming == 5000) {
            startTime_text.setText("5 sec");
        } else if (videoStartTiming == 10000) {
            startTime_text.setText("10 sec");
        }
        if (videoStopTiming == 0) {
            stopTimingText.setText("OFF");
        } else if (videoStopTiming == 11000) {
            stopTimingText.setText("10 sec");
        } else if (videoStopTiming == 31000) {
            stopTimingText.setText("30 sec");
        } else if (videoStopTiming == 61000) {
            stopTimingText.setText("60 sec");
        } else if (videoStopTiming == 91000) {
            stopTimingText.setText("90 sec");
        } else if (videoStopTiming == 121000) {
            stopTimingText.setText("120 sec");
        }
        start_timer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Dialog positions 0 to 3 match the cases below, which store 0, 3000, 5000 or
                // 10000 ms.
                String[] startTimeArray = {"OFF", "3 sec", "5 sec", "10 sec"};
                ListView listView = new ListView(Settings.this);
                ArrayAdapter startTimeAdapter = new ArrayAdapter<String>(Settings.this, R.layout.listtext, R.id.textview1, startTimeArray);
                listView.setAdapter(startTimeAdapter);
                builder.setView(listView);
                final Dialog dialog = builder.create();
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Each case writes both the millisecond value and a text copy
                                // under "startTimingText".
                                edit.putInt("startTiming", 0);
                                edit.putString("startTimingText", "OFF");
                                Log.i("Timer", "OFF");
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Timer").setAction("OFF").build());
                                break;
                            case 1:
                                edit.putInt("startTiming", 3000);
                                edit.putString("startTimingText", "3 sec");
                                Log.i("Timer", "3 sec");
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Timer").setAction("3 sec").build());
                                break;
                            case 2:
                                edit.putInt("startTiming", 5000);
                                edit.putString("startTimingText", "5 sec");
                                Log.i("Timer", "5 sec");
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Timer").setAction("5 sec").build());
                                break;
                            case 3:
                                edit.putInt("startTiming", 10000);
                                edit.putString("startTimingText", "10 sec");
                                Log.i("Timer", "10 sec");
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Timer").setAction("10 sec").build());

                        }
                        // The label is taken from the same array by position, so it always matches
                        // the case that was stored. commit() writes synchronously before the
                        // dialog closes.
                        startTime_text.setText(startTimeArray[position]);
                        edit.commit();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        stop_timer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                String[] stopTimeArray = {"OFF", "10 sec", "30 sec", "60 sec", "90 sec", "120 sec"};
                // Parallel to stopTimeArray: index n of one matches index n of the other.
                int[] stopTimeMillis = {0, 10000, 30000, 60000, 90000, 120000};
                ListView listView = new ListView(Settings.this);
                ArrayAdapter stopTimeAdapter = new ArrayAdapter<String>(Settings.this, R.layout.listtext, R.id.textview1, stopTimeArray);
                listView.setAdapter(stopTimeAdapter);
                builder.setView(listView);
                final Dialog dialog = builder.create();
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any choice but OFF is stored 1000 ms above its duration. For example,
                        // "30 sec" at position 2 stores 30000 + 1000 = 31000, while OFF stores 0.
                        if (position != 0) {
                            edit.putInt("stopTiming", stopTimeMillis[position] + 1000);
                        } else {
                            edit.putInt("stopTiming", stopTimeMillis[position]);
                        }
                        Log.i("Duration", stopTimeArray[position]);
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Duration").setAction(stopTimeArray[position]).build());
                        stopTimingText.setText(stopTimeArray[position]);
                        edit.commit();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        TextView feedback = (TextView) findViewById(R.id.feedback);
        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Feedback", "Feedback clicked");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Feedback").setAction("Feedback clicked").build());
                sendMail();
            }
        });
        TextView rate = (TextView) findViewById(R.id.rate);
        rate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Rate App", "Rate This App Clicked");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Rate App").setAction("Rate This App Clicked").build());
                rateApp();
            }
        });
        switch_mic = (Switch) findViewById(R.id.switch1);
        // The switch state and text are set before the listener is attached, so the initial
        // setChecked writes nothing to preferences.
        switch_mic.setChecked(mic == 1);
        if (mic == 1) {
            switch_mic.setText("Mic ON");
        } else {
            switch_mic.setText("Mic OFF");
        }
        switch_mic.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle updates the field, the preference and the text, then commits.
                if (isChecked) {
                    edit.putInt("mic", 1);
                    switch_mic.setText("Mic ON");
                    Log.i("Mic", "ON");
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Mic").setAction("ON").build());
                    mic = 1;
                } else {
                    mic = 0;
                    edit.putInt("mic", 0);
                    switch_mic.setText("Mic OFF");
                    Log.i("Mic", "OFF");
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Mic").setAction("OFF").build());
                }
                edit.commit();
            }
        });
        // From here on, the listeners registered above write through this editor.
        edit = pref.edit();
        // Camera.open throws a RuntimeException if the camera cannot be connected.
        camera = Camera.open(0);
        List<int[]> fpsRange = camera.getParameters().getSupportedPreviewFpsRange();
        // Camera fps ranges are scaled by 1000. The low bound is the minimum of the first range
        // and the high bound is the maximum of the last. For example, ranges [15000,15000] and
        // [24000,30000] store fpsLow 15 and fpsHigh 30.
        edit.putInt("fpsLow", fpsRange.get(0)[0] / 1000);
        edit.putInt("fpsHigh", fpsRange.get(fpsRange.size() - 1)[1] / 1000);
        int index = 0;
        // Counts down one frame at a time from the high bound to the low bound, inclusive. With 30
        // and 15 this gives "30", "29", … "15", which is 16 labels. Each call appends to fpsArray
        // again.
        for (int fps = fpsRange.get(fpsRange.size() - 1)[1] / 1000; fps >= fpsRange.get(0)[0] / 1000; fps--) {
            fpsArray.add(index, String.valueOf(fps));
            index++;
        }
        edit.commit();
        fps = (LinearLayout) findViewById(R.id.linearLayout);
        fps_text = (TextView) findViewById(R.id.fps_settings);
        TextView more_app = (TextView) findViewById(R.id.more);
        more_app.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("More App", "More App clicked");
                mTracker.send(new HitBuilders.EventBuilder().setCategory("More App").setAction("More App clicked").build());
                Intent moreAppPage = new Intent(Settings.this, Webview1.class);
                startActivity(moreAppPage);
            }
        });
        TextView version = (TextView) findViewById(R.id.version);
        version.setText("Version 1.2");
        // Shows the stored frame rate, or the camera's high bound when no rate is stored yet.
        fps_text.setText("" + pref.getInt("fps", fpsRange.get(fpsRange.size() - 1)[1] / 1000));
        // The frame-rate picker is enabled only when both stored dimensions are strictly larger
        // than 480x360. The 1280x720 defaults pass, 640x480 passes, and 480x360 does not.
        if (pref.getInt("resolutionW", 1280) > 480 && pref.getInt("resolutionH", 720) > 360) {
            fpsClick();
        }
        // Uses video sizes, or preview sizes when the camera reports no separate video sizes.
        final List<Camera.Size> tmpList = getSupportedVideoSizes(camera);
        final ArrayList<String> list = new ArrayList<String>();
        list.clear();
        resolution = (ExpandableHeightListView) findViewById(R.id.resolution_settings);
        // setExpanded(true) is a call on the list's own class and comes before the adapter is set.
        resolution.setExpanded(true);
        Log.i("tmp list size", "" + tmpList.size());
        // Drops sizes narrower than 144 pixels. After a removal, i is stepped back so the element
        // that moved into slot i is checked too. For example, in [176x144, 128x96, 320x240] the
        // 128-wide size goes and 320x240 is still checked.
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.get(i).width < 144) {
                tmpList.remove(i);
                i--;
            }
        }
        Log.i("tmp list size", "" + tmpList.size());
        for (int i = 0; i < tmpList.size(); i++) {
            Log.i("resolutions", tmpList.get(i).height + "  " + tmpList.get(i).width + "   ");
            // Labels use "WIDTHxHEIGHT", the form ResolutionAdapter splits on "x" to get the
            // numbers back.
            list.add(tmpList.get(i).width + "x" + tmpList.get(i).height);
        }
        // Stored preferences take precedence over these defaults inside ResolutionAdapter.
        ResolutionAdapter adapter = new ResolutionAdapter(this, android.R.layout.simple_list_item_1, list, pref.getInt("resolutionW", tmpList.get(0).width),
                pref.getInt("resolutionH", tmpList.get(0).height));
        resolution.setAdapter(adapter);
        resolution.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, final MotionEvent event) {
                // Returning false leaves the touch to the list's normal handling.
                return false;
            }
        });
        resolution.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Log.i("", "here scrolling is finished");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Log.i("", "here scrolling is finished");
                        Log.i("", "its scrolling....");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Log.i("", "its scrolling....");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleRow = resolution.getFirstVisiblePosition();
                lastVisibleRow = resolution.getLastVisiblePosition();

                // The scroll direction comes from comparing the new first visible position with
                // the last one seen. An unchanged position leaves `up` as it was.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                    up = false;
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                    up = true;
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
        // Tapping a row (rather than its checkbox) stores the size by the same position in the
        // filtered tmpList. It turns the frame-rate picker on or off using the strict 480x360
        // test, but does not change the frame-rate text.
        resolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("OnClick", "Lit");
                edit.putInt("resolutionW", tmpList.get(position).width);
                edit.putInt("resolutionH", tmpList.get(position).height);
                if (tmpList.get(position).width > 480 && tmpList.get(position).height > 360) {
                    fpsClick();
                } else {
                    // Removing the listener disables the frame-rate dialog for small sizes until
                    // fpsClick runs again.
                    fps.setOnClickListener(null);
                }
                edit.commit();
            }
        });
    }

    /**
     * Releases any camera still held, opens camera 0 again and hands it to a new CustomAdapter
     * together with the tracker. The adapter is wrapped in IrrAdapterDecorator before it is set on
     * the settings list. It runs on every onResume, so the adapter always gets the freshly opened
     * camera.
     */
    public void createSettings2() {
        String[] strings = {"1", "2", "3", "4", "5", "6", "70", "8", "9"};
        ListView list_settings = (ListView) findViewById(R.id.list_settings);
        if (camera != null) camera.release();
        camera = Camera.open(0);
        CustomAdapter adapter = new CustomAdapter(this, android.R.layout.simple_list_item_1, strings, 0, 0, camera, mTracker);
        list_settings.setAdapter(new IrrAdapterDecorator(this, adapter, 2, R.layout.standard_irr_layout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop before any camera was opened. createSettings2 opens a new
        // one on the next resume.
        if (camera != null) camera.release();
    }

    /**
     * Replaces whatever click listener the frame-rate row had. Each click builds a new dialog with
     * a fresh adapter over the current fpsArray.
     */
    public void fpsClick() {
        fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ListView listView = new ListView(Settings.this);
                modeAdapter = new ArrayAdapter<String>(Settings.this, R.layout.listtext, R.id.textview1, fpsArray);
                listView.setAdapter(modeAdapter);
                builder.setView(listView);
                final Dialog dialog = builder.create();
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @SuppressLint("CommitPrefEdits")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label is parsed back to an int, so the stored "fps" is the number
                        // shown. For example, choosing "24" stores 24.
                        edit.putInt("fps", Integer.parseInt(fpsArray.get(position)));
                        Log.i("FPS", fpsArray.get(position));
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("FPS").setAction(fpsArray.get(position)).build());
                        fps_text.setText(fpsArray.get(position));
                        edit.commit();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Checkbox list of resolutions in which one row shows as selected. It reads and writes the
     * same preference file as the activity but through its own editor, and it re-reads the stored
     * size each time it draws a row.
     */
    public class ResolutionAdapter extends ArrayAdapter {
        ArrayList<String> resolution = new ArrayList<String>();
        Activity context;
        SharedPreferences pref;
        SharedPreferences.Editor edit;
        int wd = 0, ht = 0;

        @SuppressLint("CommitPrefEdits")
        public ResolutionAdapter(Activity context, int resource, ArrayList objects, int ww, int hh) {
            super(context, resource, objects);
            this.resolution = objects;
            pref = context.getSharedPreferences("com,zaax.videosizer", MODE_PRIVATE);
            edit = pref.edit();
            this.context = context;
            // The width and height passed in are used only when no size is stored yet.
            wd = pref.getInt("resolutionW", ww);
            ht = pref.getInt("resolutionH", hh);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            this.wd = pref.getInt("resolutionW", this.wd);
            this.ht = pref.getInt("resolutionH", this.ht);
            LayoutInflater inflater = context.getLayoutInflater();
            View v = inflater.inflate(R.layout.itemlist, null, true);
            TextView text = (TextView) v.findViewById(R.id.resolutiontext2);
            final CheckBox check = (CheckBox) v.findViewById(R.id.resolution_check);
            Log.i("Condition", (pref.getInt("resolutionW", 0) == 0) + "");
            text.setText(resolution.get(position));
            final String[] arr = resolution.get(position).split("x");
            Log.i("values", Integer.parseInt(arr[0]) + " " + this.wd + "  " + Integer.parseInt(arr[1]) + " " + this.ht);
            // A row is checked when its parsed size equals the stored one. If no width is stored,
            // only row 0 is checked and the other rows keep the checkbox's inflated state.
            // Otherwise the row is unchecked.
            if (Integer.parseInt(arr[0]) == this.wd && Integer.parseInt(arr[1]) == this.ht) {
                check.setChecked(true);
            } else if (pref.getInt("resolutionW", 0) == 0) {
                if (position == 0) {
                    Log.i("in Postion zero", (pref.getInt("resolutionW", 0) == 0) + "");
                    check.setChecked(true);
                }
            } else {
                check.setChecked(false);
            }
            // The listener is attached after the initial setChecked, so drawing a row never writes
            // preferences.
            check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.i("inCheck Box", "Check");
                    // Both branches leave the box checked, so tapping a checked box cannot clear
                    // it. Every tap re-selects this row's size, and only a newly checked box sends
                    // an analytics event.
                    if (isChecked) {
                        check.setChecked(true);
                        Log.i("Resolution", resolution.get(position));
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Resolution").setAction(resolution.get(position)).build());
                    } else {
                        check.setChecked(true);
                    }
                    edit.putInt("resolutionW", Integer.parseInt(arr[0]));
                    edit.putInt("resolutionH", Integer.parseInt(arr[1]));
                    // Sizes larger than 480x360 in both dimensions reset the frame rate to fpsHigh
                    // (25 if unset) and enable the picker. Smaller sizes force 15 fps and make the
                    // row unclickable.
                    if (Integer.parseInt(arr[0]) > 480 && Integer.parseInt(arr[1]) > 360) {
                        edit.putInt("fps", pref.getInt("fpsHigh", 25));
                        fps_text.setText(pref.getInt("fpsHigh", 25) + "");
                        fps.setClickable(true);
                        fpsClick();
                    } else {
                        edit.putInt("fps", 15);
                        fps_text.setText(15 + "");
                        fps.setClickable(false);
                    }
                    edit.commit();
                    // Redraws every row so that the previously checked size picks up the new
                    // stored values and unchecks.
                    notifyDataSetChanged();
                }
            });
            return v;
        }
    }

    /**
     * getSupportedVideoSizes returns null when the camera has no video sizes separate from its
     * preview sizes, so preview sizes are returned in that case.
     */
    public List<Camera.Size> getSupportedVideoSizes(Camera camera) {
        if (camera.getParameters().getSupportedVideoSizes() != null) {
            return camera.getParameters().getSupportedVideoSizes();
        } else {
            return camera.getParameters().getSupportedPreviewSizes();
        }
    }

    public void sendMail() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the chosen mail app in a task of its own, and
        // NO_HISTORY keeps it out of history once the user leaves it.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The message/rfc822 type limits the chooser to apps that handle email. The address,
        // subject and an empty body are prefilled.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "VideoSizer APP Comments");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no activity can handle the chooser intent, instead of letting the
            // exception escape.
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    public void rateApp() {
        // The market: scheme opens the store app's page for this package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intentA = new Intent(Intent.ACTION_VIEW, uri);
        intentA.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intentA);
        } catch (ActivityNotFoundException e) {
            // If nothing handles market: links, the same page is opened at its web address using
            // the default ACTION_VIEW handler.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
