/*
 * Builds a settings screen as a fixed list of rows. getView inflates a different layout for each
 * position from 0 to 8 and wires each row to one SharedPreferences file: frame rate, capture
 * resolution, microphone, start countdown and recording duration, plus feedback mail, store
 * rating, a web page and a version label. Row 0 stores its clickable container and its label in
 * fields; fpsClick, the row-1 click handler and the nested ResolutionAdapter all reuse those
 * fields. Choosing a resolution larger than 480x360 enables the frame-rate picker, and smaller
 * sizes fix the rate at 15. Each change is committed at once and sent as an event through the
 * supplied Tracker.
 */
package com.quanorix.videosizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Row content depends only on the position. The itemName array passed to the superclass sets the
 * row count, but its strings are never shown.
 */
public class CustomAdapter extends ArrayAdapter{
    Activity context;
    SharedPreferences pref;
    Editor edit;
    int wd=0,ht=0;
    /**
     * Frame-rate choices as strings, ordered from highest to lowest. The list is rebuilt each time
     * row 0 is built, and the dialog in fpsClick lists it.
     */
    ArrayList<String> fpsArray=new ArrayList<String>();
    /**
     * Clickable container of row 0. fpsClick attaches the picker to it, and the resolution
     * handlers enable or clear it. It stays null until row 0 has been built.
     */
    LinearLayout fps;
    /**
     * Delays are in milliseconds. The start delay is 0, 3000, 5000 or 10000. The stop delay is 0,
     * or the chosen duration plus 1000.
     */
    int videoStartTiming,videoStopTiming;
    /**
     * Holds 1 for on and 0 for off, mirroring the "mic" preference.
     */
    int mic;
    Camera camera;
    TextView fps_text;
    ExpandableHeightListView resolution;
    Tracker mTracker;


    /**
     * Reads the saved mic state, timers and resolution once. The wd and ht arguments only serve as
     * defaults when no resolution has been saved.
     */
    public CustomAdapter(Activity context, int resource,
                         String[] itemName,int wd,int ht,Camera camera,Tracker mTracker) {
        super(context,resource, itemName);
        // The same preferences name is used by ResolutionAdapter; both must match for the rows to
        // share settings.
        pref=context.getSharedPreferences("com,zaax.videosizer", Context.MODE_PRIVATE);
        // One editor is shared by every listener below, and each handler commits right after its
        // puts.
        edit=pref.edit();
        this.context=context;
        mic=pref.getInt("mic", 1);
        videoStartTiming=pref.getInt("startTiming", 0);
        videoStopTiming=pref.getInt("stopTiming", 0);
        this.camera=camera;
        this.mTracker=mTracker;

        this.wd=pref.getInt("resolutionW", wd);
        this.ht=pref.getInt("resolutionH", ht);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Positions outside 0 to 8 keep this frame-rate layout. Each handled position replaces it
        // with its own layout.
        View rowView=LayoutInflater.from(context).inflate(R.layout.fpsitem, null,true);
        if(position==0)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.fpsitem, null,true);
            // Camera rates are in thousandths of a frame per second, hence the division by 1000.
            // The low end of the first range and the high end of the last range are taken as the
            // bounds. For example, ranges {15000,15000} and {7000,30000} give fpsLow 15 and
            // fpsHigh 30, and the loop then lists 30 down to 15.
            List<int[]> list= camera.getParameters().getSupportedPreviewFpsRange();
            edit.putInt("fpsLow", list.get(0)[0]/1000);

            edit.putInt("fpsHigh",	list.get(list.size()-1)[1]/1000);

            fpsArray.clear();
            int index=0;

            // Highest to lowest supported frame rate
            for(int i=list.get(list.size()-1)[1]/1000;i>=list.get(0)[0]/1000;i--)
            {
                // index always equals the current list size, so each value is appended after the
                // previous, higher one.
                fpsArray.add(index, String.valueOf(i));
                index++;
            }




            // Commits fpsLow and fpsHigh here, because ResolutionAdapter later reads fpsHigh back
            // from preferences.
            edit.commit();
            fps=(LinearLayout) rowView.findViewById(R.id.linearLayout);
            fps_text=(TextView) rowView.findViewById(R.id.fps_settings);

            // Shows the saved rate, or the highest supported rate when none has been saved.
            fps_text.setText(pref.getInt("fps", list.get(list.size()-1)[1]/1000)+"");

            // The picker is wired only when the saved resolution exceeds 480x360 in both
            // dimensions. With nothing saved, the 1280x720 defaults pass. Otherwise the row shows
            // its value but opens nothing.
            if(pref.getInt("resolutionW", 1280)>480 && pref.getInt("resolutionH", 720)>360)
            {
                fpsClick();
            }




        }
        if(position==1)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.resolutionitem, null,true);

            // Sizes are video sizes when the camera reports them, and preview sizes otherwise.
            final List<Size> tmpList=getSupportedVideoSizes(camera);
            ArrayList<String> resolutions=new ArrayList<String>();
            resolutions.clear();
            resolution=(ExpandableHeightListView) rowView.findViewById(R.id.resolution_settings);
            resolution.setExpanded(true);
            Log.i("tmp list size", tmpList.size()+"");

            // Drops sizes narrower than 144 pixels. The i-- keeps the index on the element that
            // shifted into the removed slot, so consecutive narrow sizes are all removed.
            for(int i=0;i<tmpList.size();i++)
            {
                if(tmpList.get(i).width<144)
                {
                    tmpList.remove(i);
                    i--;
                }


            }
            Log.i("tmp list size", tmpList.size()+"");



            for(int i=0;i<tmpList.size();i++)
            {
                Log.i("resolutions", tmpList.get(i).height+"  "+ tmpList.get(i).width+"   ");
                // Labels take the form "widthxheight", for example "1280x720". ResolutionAdapter
                // splits them on "x" to recover the numbers.
                resolutions.add(tmpList.get(i).width+"x"+tmpList.get(i).height);
            }

            // The first remaining size is the default when nothing is saved, so at least one size
            // of width 144 or more must remain.
            ResolutionAdapter adp=	new ResolutionAdapter(context, android.R.layout.simple_list_item_1, resolutions,pref.getInt("resolutionW", tmpList.get(0).width),pref.getInt("resolutionH", tmpList.get(0).height));
            resolution.setAdapter(adp);
            // Returning false leaves each touch unconsumed, so the list still handles it normally.
            resolution.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent ev) {
                    return false;
                }
            });
            // A tapped position indexes tmpList directly, because the labels were built from it in
            // the same order.
            resolution.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {

                    Log.i("OnClick","Lit");

                    edit.putInt("resolutionW", tmpList.get(position).width);
                    edit.putInt("resolutionH",  tmpList.get(position).height);

                    // Sizes above 480x360 re-attach the picker to the row-0 container. Smaller
                    // sizes remove its listener, so the frame rate can no longer be chosen.
                    if(tmpList.get(position).width>480 && tmpList.get(position).height>360)
                    {
                        fpsClick();
                    }
                    else
                    {
                        fps.setOnClickListener(null);
                    }

                    edit.commit();

                }
            });


        }
        if(position==2)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.micitem, null,true);
            final Switch switch_mic=(Switch) rowView.findViewById(R.id.switch1);
            // State comes from the cached mic field, which the listener below keeps equal to the
            // stored value, so a rebuilt row shows the current choice.
            switch_mic.setChecked(mic==1);

            if(mic==1)
            {
                switch_mic.setText("Mic ON");
            }
            else
            {
                switch_mic.setText("Mic OFF");
            }
            switch_mic.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if(isChecked)
                    {
                        edit.putInt("mic", 1);
                        switch_mic.setText("Mic ON");
                        Log.i("Mic","ON");
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Mic")
                                .setAction("ON")

                                .build());
                        mic=1;
                    }
                    else
                    {
                        mic=0;
                        edit.putInt("mic", 0);
                        switch_mic.setText("Mic OFF");
                        Log.i("Mic","OFF");
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Mic")
                                .setAction("OFF")

                                .build());
                    }

                    edit.commit();

                }
            });


        }
        if(position==3)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.starttimeitem, null,true);
            LinearLayout startTime=(LinearLayout) rowView.findViewById(R.id.startTime);
            final TextView startTime_text=(TextView) rowView.findViewById(R.id.time_Text);
            // Only the four values offered by the dialog get a label. Any other stored value
            // leaves the layout's own text.
            if(videoStartTiming==0)
            {
                startTime_text.setText("OFF");
            }
            else if(videoStartTiming==3000)
            {
                startTime_text.setText("3 sec");
            }
            else if(videoStartTiming==5000)
            {
                startTime_text.setText("5 sec");
            }
            else if(videoStartTiming==10000)
            {
                startTime_text.setText("10 sec");
            }

            startTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    // Dialog index 0 to 3 maps to 0, 3000, 5000 and 10000 ms in the switch below.
                    // The same array supplies the label shown in the row.
                    final String[] startTimeArray={ "OFF", "3 sec", "5 sec","10 sec" };
                    ListView lv=new ListView(context);
                    lv.setAdapter(new ArrayAdapter<String >(context, R.layout.listtext, R.id.textview1, startTimeArray));

                    builder.setView(lv);
                    // The dialog is created before the item listener is set, so that the listener
                    // can dismiss it.
                    final Dialog dialog=builder.create();

                    lv.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            switch (position) {
                                case 0:
                                    edit.putInt("startTiming", 0);
                                    edit.putString("startTimingText", "OFF");
                                    Log.i("Timer","OFF");
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Timer")
                                            .setAction("OFF")

                                            .build());

                                    break;
                                case 1:
                                    edit.putInt("startTiming", 3000);
                                    edit.putString("startTimingText", "3 sec");
                                    Log.i("Timer","3 sec");
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Timer")
                                            .setAction("3 sec")

                                            .build());
                                    break;
                                case 2:
                                    edit.putInt("startTiming", 5000);
                                    edit.putString("startTimingText", "5 sec");
                                    Log.i("Timer","5 sec");
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Timer")
                                            .setAction("5 sec")

                                            .build());
                                    break;
                                case 3:
                                    edit.putInt("startTiming", 10000);
                                    edit.putString("startTimingText", "10 sec");
                                    Log.i("Timer","10 sec");
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Timer")
                                            .setAction("10 sec")

                                            .build());
                                    break;

                                default:
                                    break;
                            }
                            startTime_text.setText(startTimeArray[position]);
                            edit.commit();
                            // Re-reads the committed value so that a row rebuilt later picks the
                            // matching label.
                            videoStartTiming=pref.getInt("startTiming", 0);

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
        if(position==4)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.stoptimeitem, null,true);
            LinearLayout stopTime=(LinearLayout) rowView.findViewById(R.id.stopTime);
            final TextView stopTimingText=(TextView) rowView.findViewById(R.id.stop_time_Text);
            // Stored values carry the extra second, so 11000 shows "10 sec" and 121000 shows "120
            // sec". A value of 0 means no limit is shown as OFF.
            if(videoStopTiming==0)
            {
                stopTimingText.setText("OFF");
            }
            else if(videoStopTiming==11000)
            {
                stopTimingText.setText("10 sec");
            }
            else if(videoStopTiming==31000)
            {
                stopTimingText.setText("30 sec");
            }
            else if(videoStopTiming==61000)
            {
                stopTimingText.setText("60 sec");
            }
            else if(videoStopTiming==91000)
            {
                stopTimingText.setText("90 sec");
            }
            else if(videoStopTiming==121000)
            {
                stopTimingText.setText("120 sec");
            }
            stopTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    final String[] stopTimeArray={ "OFF", "10 sec", "30 sec","60 sec","90 sec","120 sec"};
                    // Parallel to stopTimeArray index by index: "30 sec" sits at index 2 next to
                    // 30000.
                    final int[] stopTimeMillis={  0, 10000, 30000 ,60000,90000,120000};
                    ListView lv=new ListView(context);
                    lv.setAdapter(new ArrayAdapter<String >(context, R.layout.listtext, R.id.textview1, stopTimeArray));

                    builder.setView(lv);
                    final Dialog dialog=builder.create();

                    lv.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // OFF is stored as 0. Every other choice gets the added second, so
                            // picking "30 sec" stores 31000.
                            if(position==0)
                            {
                                edit.putInt("stopTiming", stopTimeMillis[position]);
                            }
                            else {

                                // Stored with one extra second on top of the chosen duration
                                edit.putInt("stopTiming", stopTimeMillis[position]+1000);

                            }
                            Log.i("Duration",stopTimeArray[position]);
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Duration")
                                    .setAction(stopTimeArray[position])

                                    .build());

                            stopTimingText.setText(stopTimeArray[position]);
                            edit.commit();
                            // Keeps the field equal to the stored value, so a rebuilt row shows
                            // the new label.
                            videoStopTiming=pref.getInt("stopTiming", 0);

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }
        if(position==5)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.sendfeeditem, null,true);
            TextView feedBack=(TextView) rowView.findViewById(R.id.feedback);
            feedBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Feedback")
                            .setAction("Feedback clicked")

                            .build());
                    // The event is sent before the mail chooser opens.
                    sendMail();

                }
            });
        }

        if(position==6)
        {
            rowView=LayoutInflater.from(context).inflate(R.layout.rateappitem, null,true);
            TextView rate=(TextView) rowView.findViewById(R.id.rate);
            rate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("Rate App","Rate This App Clicked");
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Rate App")
                            .setAction("Rate This App Clicked")

                            .build());
                    rateApp();

                }
            });
        }

        if(position==7)
        {
            // Opens the Webview1 activity. No data is passed in the intent.
            rowView=LayoutInflater.from(context).inflate(R.layout.moreappitem, null,true);
            TextView more=(TextView) rowView.findViewById(R.id.more);
            more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("More App","More App clicked");
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("More App")
                            .setAction("More App clicked")

                            .build());

                    Intent i=new Intent(context,Webview1.class);
                    context.startActivity(i);

                }
            });
        }
        if(position==8)
        {
            // Static footer row. Only its text is set, and it has no listener.
            rowView=LayoutInflater.from(context).inflate(R.layout.bottomlineitem, null,true);
            TextView version=(TextView) rowView.findViewById(R.id.version);
            version.setText("Version 1.3");


        }


        return rowView;

    }
    /**
     * Replaces any click listener on the row-0 container. The dialog is built on each click, so it
     * lists fpsArray as it stands at that moment. Choosing an entry stores it as "fps", updates
     * the row-0 label and commits. This relies on fps and fps_text, which are set only when row 0
     * is built.
     */
    public void fpsClick()
    {
        fps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                ListView lv=new ListView(context);
                lv.setAdapter(new ArrayAdapter(context, R.layout.listtext, R.id.textview1, fpsArray));
                builder.setView(lv);
                final Dialog dialog=builder.create();

                lv.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Entries were built with String.valueOf from ints, so parseInt returns
                        // the same number.
                        edit.putInt("fps", Integer.parseInt(fpsArray.get(position)));
                        Log.i("FPS",fpsArray.get(position));
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("FPS")
                                .setAction(fpsArray.get(position))

                                .build());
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
     * Each call reads the camera parameters again.
     */
    public List<Size> getSupportedVideoSizes(Camera camera) {
        if (camera.getParameters().getSupportedVideoSizes() != null) {
            return camera.getParameters().getSupportedVideoSizes();
        } else {
            // Fall back to the preview sizes when no video sizes are reported.
            return camera.getParameters().getSupportedPreviewSizes();
        }
    }

    /**
     * Opens a chooser for an email with a fixed recipient and subject and an empty body. The
     * message/rfc822 type offers only apps that handle mail messages. When none exists,
     * startActivity throws ActivityNotFoundException, and a toast is shown instead.
     */
    public void sendMail()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        // These flags open the mail screen as a separate task and keep it out of the back stack
        // once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        i.setType("message/rfc822");
        i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"feedback@mail.example"});
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "VideoSizer App Comments");
        i.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            context.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Tries the market: scheme for this package first. If no app handles it, the method falls back
     * to the store's web page for the same package over http.
     */
    public void rateApp()
    {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }


    /**
     * The nested adapter shows each "WxH" label with a checkbox, and the saved resolution is the
     * checked row. The class is not static, so it can use the outer fps, fps_text, mTracker and
     * fpsClick. Row 0 of the outer list must therefore exist before a box is tapped.
     */
    public class ResolutionAdapter extends ArrayAdapter{
        Activity context;
        SharedPreferences pref;
        Editor edit;
        int wd=0,ht=0;
        ArrayList<String> resolution=new ArrayList<String>();
        public ResolutionAdapter(Activity context, int resource,
                              ArrayList<String> resolution,int wd,int ht) {
            super(context,resource, resolution);
            this.resolution=resolution;
            pref=context.getSharedPreferences("com,zaax.videosizer", Context.MODE_PRIVATE);
            edit=pref.edit();
            this.context=context;
            // The arguments are only defaults. A saved resolution takes precedence.
            this.wd=pref.getInt("resolutionW", wd);
            this.ht=pref.getInt("resolutionH", ht);

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Re-reads the saved size for every row. After a change followed by
            // notifyDataSetChanged, the check moves to the newly saved row.
            wd=pref.getInt("resolutionW", this.wd);
            ht=pref.getInt("resolutionH", this.ht);
            View rowView=context.getLayoutInflater().inflate(R.layout.itemlist, null,true);
            final TextView resolutionText=(TextView) rowView.findViewById(R.id.resolutiontext2);
            final CheckBox checkBox=(CheckBox) rowView.findViewById(R.id.resolution_check);
            Log.i("Condition", (pref.getInt("resolutionW", 0)==0)+"");
            resolutionText.setText(resolution.get(position));
            // Splitting on "x" yields width and height, so "1280x720" becomes 1280 and 720.
            final String[] wd_ht=resolution.get(position).split("x");

            Log.i("values", Integer.parseInt(wd_ht[0])+ " "+wd+"  "+Integer.parseInt(wd_ht[1])+" "+ht);

            // There are three cases. A row matching the saved size is checked. When nothing is
            // saved yet (resolutionW of 0), the first row is checked. Every other row is
            // unchecked.
            if(Integer.parseInt(wd_ht[0])==wd && Integer.parseInt(wd_ht[1])==ht)
            {
                checkBox.setChecked(true);

            }
            else if (pref.getInt("resolutionW", 0)==0) {

                // Nothing saved yet: the first entry is the selected one
                if(position==0) {

                    Log.i("in Postion zero", (pref.getInt("resolutionW", 0)==0)+"");

                    checkBox.setChecked(true);
                }

            }
            else
            {
                checkBox.setChecked(false);
            }


            // The listener is attached after the initial setChecked, so setting up the row does
            // not fire it.
            checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    Log.i("inCheck Box", "Check");
                    if(isChecked)
                    {
                        checkBox.setChecked(true);

                        Log.i("Resolution",resolution.get(position));
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Resolution")
                                .setAction(resolution.get(position))

                                .build());

                    }
                    else
                    {
                        // Unchecking is undone, so tapping the checked row keeps it selected and
                        // still re-saves it. Together with the redraw below, the boxes behave as a
                        // single choice.
                        checkBox.setChecked(true);
                    }
                    edit.putInt("resolutionW", Integer.parseInt(wd_ht[0]));
                    edit.putInt("resolutionH", Integer.parseInt(wd_ht[1]));

                    // Above 480x360 in both dimensions, the frame rate resets to the stored
                    // fpsHigh (25 if none is stored) and the picker is enabled. Otherwise the rate
                    // is fixed at 15 and the row stops responding to clicks.
                    if(Integer.parseInt(wd_ht[0])>480 && Integer.parseInt(wd_ht[1])>360)
                    {
                        edit.putInt("fps", pref.getInt("fpsHigh", 25));
                        fps_text.setText(""+pref.getInt("fpsHigh", 25));
                        fps.setClickable(true);
                        fpsClick();

                    }
                    else
                    {
                        edit.putInt("fps", 15);
                        fps_text.setText("15");
                        fps.setClickable(false);
                    }
                    edit.commit();
                    // Redraws all rows so the previously checked box is cleared against the newly
                    // saved size.
                    notifyDataSetChanged();
                }
            });

            return rowView;

        }
    }
}
