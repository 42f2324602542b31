/*
 * Computes shear force and bending moment along a cantilever from the loads held in MainActivity's
 * static lists, graphs them, and can send a text report to a paired Bluetooth printer. Composite
 * loads are first split into simple pieces. The summed load force and moment about x = 0 become
 * the support reaction, and the moment is added as an extra point moment at x = 0. The beam is
 * then cut every 0.01, and each cut appends entries to parallel sample lists; one x appears
 * several times wherever the curve jumps. Those samples feed the line graphs, the max/min labels,
 * the key-point markers, the analyse-button lookup and summarizeAnalysis, in the call order
 * onCreate fixes.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class CantileverAnalysisActivity extends FragmentActivity {
    /**
     * Beam drawing views taken from the layout. In this class they are only looked up in onCreate
     * and redrawn through refreshViews.
     */
    BeforeLoadView beforeLoadView;
    AfterLoadView afterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    BelowAfterLoadView belowAfterLoadView;

    GraphView sheargraph,momentgraph;
    FancyButton analyse;


    /**
     * Seven parallel per-load lists (type, shape, color here, plus the four numeric lists below):
     * index j in each list describes the same load part. transferLoads and calculateReactions
     * always add to all seven together, so every index stays aligned. After calculateReactions,
     * index 0 holds the support reaction moment. topspan is the flat-top length of a trapezium and
     * is 0 for triangle pieces.
     */
    LinkedList<String> type,shape,color;
    LinkedList<Float> leftdistance,loadspan,magnitude,topspan;
    TextView rightReactions,leftReactions;
    TextView pointTitle, pointVal, shearTit, momentTit,maxMomentText,minMomentText,maxShearText,minShearText;
    ImageView imgclose,imgclose3,scanCloser,closer11;
    AppCompatCheckBox shearcheck,momentcheck;
    LoadView loadView;
    EditText length;
    /**
     * beamPoint, beamShear and beamMoment are parallel samples in increasing x, where one x can
     * occur two or three times to draw a vertical jump. The key* lists hold (x, value) pairs for
     * the markers and the printed summary; addLimits fills them and sorts each pair of lists by x.
     */
    LinkedList<Double> beamShear,beamPoint,beamMoment,keymomentpoint,keymomentvalue,keyshearpoint,keyshearvalue;

    LinkedList<Double> beamSpan;
    ScrollView mScrollView;
    private AdView mAdView1,mAdView2,mAdView3,mAdView4;
    /**
     * Set true in onResume and false in onPause and onStop. showSnack checks it, so messages that
     * arrive while the screen is hidden are dropped.
     */
    boolean isShowing;

    /**
     * Rebuilds the local load lists from MainActivity's lists. Point loads, point moments,
     * rectangles and non-iso triangles are copied unchanged. An "iso" triangle becomes a rising
     * and a falling triangle on half spans, and a trapezium becomes a rectangle plus a triangle.
     * The analysis code then only needs the simpler kinds. The source lists are read, never
     * changed.
     */
    private void transferLoads(){
        type = new LinkedList<>();
        shape = new LinkedList<>();
        leftdistance = new LinkedList<>();
        loadspan = new LinkedList<>();
        topspan = new LinkedList<>();
        magnitude = new LinkedList<>();
        color = new LinkedList<>();


        for (int y = 0; y < MainActivity.type.size(); y++) {
            // The type tests are separate ifs rather than else-ifs, but a type string matches at
            // most one of them. A load whose type matches none is left out of the analysis.
            if (MainActivity.type.get(y).equals("p-load")) {
                type.add(MainActivity.type.get(y));
                shape.add(MainActivity.shape.get(y));
                leftdistance.add(MainActivity.leftdistance.get(y));
                loadspan.add(MainActivity.loadspan.get(y));
                topspan.add(MainActivity.topspan.get(y));
                magnitude.add(MainActivity.magnitude.get(y));
                color.add(MainActivity.color.get(y));

            }
            if (MainActivity.type.get(y).equals("p-moment")) {
                type.add(MainActivity.type.get(y));
                shape.add(MainActivity.shape.get(y));
                leftdistance.add(MainActivity.leftdistance.get(y));
                loadspan.add(MainActivity.loadspan.get(y));
                topspan.add(MainActivity.topspan.get(y));
                magnitude.add(MainActivity.magnitude.get(y));
                color.add(MainActivity.color.get(y));
            }
            if (MainActivity.type.get(y).equals("triangle-udl")) {
                // Example: an iso triangle starting at 2 with span 4 becomes a "left" piece on
                // 2..4 and a "right" piece on 4..6, each with the full peak magnitude, so the peak
                // sits at 4.
                if (MainActivity.shape.get(y).equals("iso")) {
                    type.add(MainActivity.type.get(y));
                    shape.add("left");
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.loadspan.get(y) / 2);
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));

                    type.add(MainActivity.type.get(y));
                    shape.add("right");
                    leftdistance.add(MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y) / 2);
                    loadspan.add(MainActivity.loadspan.get(y) / 2);
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                } else {
                    type.add(MainActivity.type.get(y));
                    shape.add(MainActivity.shape.get(y));
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.loadspan.get(y));
                    topspan.add(MainActivity.topspan.get(y));
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                }

            }
            if (MainActivity.type.get(y).equals("trapezium-udl")) {
                // Example: a "right" trapezium at 1 with span 5 and topspan 2 gives a rectangle on
                // 1..3 and a "right" triangle on 3..6, span 3. Both pieces keep the full
                // magnitude.
                if (MainActivity.shape.get(y).equals("right")) {
                    type.add("rectangle-udl");
                    shape.add(MainActivity.shape.get(y));
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.topspan.get(y));
                    topspan.add(MainActivity.topspan.get(y));
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));

                    type.add("triangle-udl");
                    shape.add("right");
                    leftdistance.add(MainActivity.leftdistance.get(y) + MainActivity.topspan.get(y));
                    loadspan.add(MainActivity.loadspan.get(y) - MainActivity.topspan.get(y));
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                }
                // Example: a "left" trapezium at 1 with span 5 and topspan 2 gives a "left"
                // triangle on 1..4, span 3, then a rectangle starting at 1 + 5 - 2 = 4 with span
                // 2.
                if (MainActivity.shape.get(y).equals("left")) {
                    type.add("triangle-udl");
                    shape.add("left");
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.loadspan.get(y) - MainActivity.topspan.get(y));
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));

                    type.add("rectangle-udl");
                    shape.add(MainActivity.shape.get(y));
                    leftdistance.add(MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y) - MainActivity.topspan.get(y));
                    loadspan.add(MainActivity.topspan.get(y));
                    topspan.add(MainActivity.topspan.get(y));
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                }
            }
            if (MainActivity.type.get(y).equals("rectangle-udl")) {
                type.add(MainActivity.type.get(y));
                shape.add(MainActivity.shape.get(y));
                leftdistance.add(MainActivity.leftdistance.get(y));
                loadspan.add(MainActivity.loadspan.get(y));
                topspan.add(MainActivity.topspan.get(y));
                magnitude.add(MainActivity.magnitude.get(y));
                color.add(MainActivity.color.get(y));
            }


        }
    }

    ListView printList;
    private RelativeLayout scanLayout;
    private RelativeLayout printLayout;
    FloatingActionButton fab_print, fab_save, fab_edit;
    FloatingActionsMenu fabMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplysupportedanalysis);

        // The local lists must be filled here, before calculateReactions and initialiseSpan read
        // them below.
        transferLoads();

        // df's output is parsed back to Double and matched against beamPoint, so its rounding
        // decides which sample is found. HALF_EVEN sends an exact tie such as 0.125 to the even
        // digit, giving 0.12.
        df.setRoundingMode(RoundingMode.HALF_EVEN);
        rightReactions= findViewById(R.id.rightReactions);
        leftReactions= findViewById(R.id.leftReactions);

        loadView= findViewById(R.id.loadView);
        afterLoadView= findViewById(R.id.afterloadView);
        beforeLoadView= findViewById(R.id.beforeloadView);

        belowAfterLoadView= findViewById(R.id.belowafterloadView);
        belowBeforeLoadView= findViewById(R.id.belowbeforeloadView);


        shearcheck= findViewById(R.id.shearcheck);
        momentcheck= findViewById(R.id.momentcheck);

        sheargraph= findViewById(R.id.sheargraph);
        momentgraph= findViewById(R.id.momentgraph);

        // Lets the user zoom the shear graph vertically. The moment graph gets the same setting
        // below.
        sheargraph.getViewport().setScalableY(true);

        pointTitle= findViewById(R.id.tito7);
        pointVal = findViewById(R.id.pointVal);
        maxMomentText= findViewById(R.id.maxMoment);
        maxShearText= findViewById(R.id.maxShear);
        shearTit= findViewById(R.id.shearTit);
        momentTit= findViewById(R.id.momentTit);
        minMomentText= findViewById(R.id.minMoment);
        minShearText= findViewById(R.id.minShear);

        momentgraph.getViewport().setScalableY(true);
        MainActivity.showLabels=false;
        length= findViewById(R.id.lengthbar);
        length.setFilters(new InputFilter[] { new DigitsInputFilter(3,2,1000.0) });

        model= findViewById(R.id.model);

        printLayout= findViewById(R.id.printlayout);
        printList= findViewById(R.id.printerlist);
        scanLayout= findViewById(R.id.scanlayout);
        loadingLayout = findViewById(R.id.loadinglayout);

        imgclose= findViewById(R.id.imgclose4);
        scanCloser= findViewById(R.id.closer3);
        imgclose.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {scanLayout.setVisibility(View.GONE);
                showingPoint=false;}
        });
        // The touch listener returns false, so the event is not consumed and the click listener
        // still fires. Both clear showingPoint, so Back then leaves the activity instead of only
        // closing the panel.
        imgclose.setOnTouchListener(new View.OnTouchListener() {@Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scanLayout.setVisibility(View.GONE);
                showingPoint=false;
                return false;
            }
        });

        scanCloser.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                scanLayout.setVisibility(View.GONE);
                showingPoint=false;
            }
        });

        analyse= findViewById(R.id.analyse);
        // Reads the requested location, checks it, and opens the point panel through showAnalysis.
        // The menu is collapsed and the keyboard hidden first.
        analyse.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                fabMenu.collapse();
                hideKeyboard(CantileverAnalysisActivity.this);
                Float requestedPoint;
                // An empty field or a lone decimal point would make Float.parseFloat throw, so
                // both are rejected before parsing.
                if (length.getText().toString().equals("") || length.getText().toString().equals(".")) {
                    showSnack("Input location for analysis", "error");
                } else {
                    requestedPoint = Float.parseFloat(length.getText().toString());
                    // A location past the beam end is refused with the length and unit in the
                    // message. A location equal to the length passes and is looked up like any
                    // other cut.
                    if (requestedPoint > MainActivity.beamlength) {
                        showSnack("Location exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");
                    } else {
                        showAnalysis(requestedPoint);
                    }
                }
            }
        });

        // These lists must exist before initialiseSpan, addLimits and the marker methods append to
        // them. They are created only here, so the analysis is built once per activity instance.
        beamShear=new LinkedList<>();
        beamPoint=new LinkedList<>();
        beamMoment=new LinkedList<>();
        beamSpan=new LinkedList<>();

        keymomentpoint=new LinkedList<>();
        keymomentvalue=new LinkedList<>();
        keyshearpoint=new LinkedList<>();
        keyshearvalue=new LinkedList<>();

        refreshViews();
        calculateReactions();

        // The left text shows startShear, the sum of all load forces from calculateReactions. The
        // right text reads finishShear while it is still the 0 that calculateReactions set,
        // because initialiseSpan, which can change it, runs afterwards.
        leftReactions.setText("x = 0" + MainActivity.forceDimensions + "\ny = " + df.format(startShear) + MainActivity.forceDimensions);
        rightReactions.setText("x = 0" + MainActivity.forceDimensions + "\ny = " + df.format(finishShear) + MainActivity.forceDimensions);

        // Fixed X bounds make both graphs span exactly 0 to the beam length, whatever x values the
        // series contain.
        sheargraph.getViewport().setXAxisBoundsManual(true);
        sheargraph.getViewport().setMinX(0);
        sheargraph.getViewport().setMaxX(MainActivity.beamlength);
        momentgraph.getViewport().setXAxisBoundsManual(true);
        momentgraph.getViewport().setMinX(0);
        momentgraph.getViewport().setMaxX(MainActivity.beamlength);

        // Order matters: plotGraphs and addLimits read the samples that initialiseSpan builds, and
        // the two marker calls use the max/min values and key lists that addLimits fills.
        initialiseSpan();
        plotGraphs();
        addLimits();
        drawShearPoints(false);
        drawMomentPoints(false);

        // Ticking shows every key shear point, and unticking shows only the extremes. fabMenu is
        // assigned further down, but the listener runs only after onCreate returns. Any exception
        // while redrawing is ignored.
        shearcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fabMenu.collapse();
                try {
                    drawShearPoints(isChecked);
                } catch (Exception e) {

                }
            }
        });

        momentcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fabMenu.collapse();
                try {
                    drawMomentPoints(isChecked);
                } catch (Exception e) {

                }
            }
        });

        // Extreme values are printed through df with two decimals, but their locations are printed
        // as raw doubles, so 2.5 shows as 2.5, not 2.50.
        shearTit.setText("Shear(" + MainActivity.forceDimensions + ")");
        momentTit.setText("Moment(" + MainActivity.forceDimensions + MainActivity.lengthDimensions + ")");
        maxShearText.setText(df.format(maxShear) + " @ " + maxShearLoc + MainActivity.lengthDimensions);
        minShearText.setText(df.format(minShear) + " @ " + minShearLoc + MainActivity.lengthDimensions);
        maxMomentText.setText(df.format(maxMoment) + " @ " + maxMomentLoc + MainActivity.lengthDimensions);
        minMomentText.setText(df.format(minMoment) + " @ " + minMomentLoc + MainActivity.lengthDimensions);

        mScrollView = findViewById(R.id.mScrollView);
        fabMenu = findViewById(R.id.multiple_actions_down);

        fab_print = findViewById(R.id.fab_print);
        fab_save = findViewById(R.id.fab_save);
        fab_edit = findViewById(R.id.fab_edit);

        // Scrolling down collapses and hides the action menu, and scrolling up or reaching the top
        // shows it again. oldScrollYPosition keeps the previous offset for the next comparison.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(mScrollView.getScrollY() > oldScrollYPosition) {
                    fabMenu.collapse();
                    fabMenu.setVisibility(View.INVISIBLE);
                }
                else if (mScrollView.getScrollY() < oldScrollYPosition || mScrollView.getScrollY()<=0) {
                    fabMenu.setVisibility(View.VISIBLE);
                }

                oldScrollYPosition = mScrollView.getScrollY();
            }
        });

        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                // The 200 ms sleep blocks the UI thread before finish().
                // CantileverModelActivity.fabOrder is then left at 1; fab_save leaves 2.
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }

                finish();
                CantileverModelActivity.fabOrder = 1;
            }
        });

        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }

                finish();
                CantileverModelActivity.fabOrder = 2;
            }
        });


        fab_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                // list_paired_Devices hides this loading layout again on its first line, before
                // any of its checks.
                loadingLayout.setVisibility(View.VISIBLE);
                list_paired_Devices();
            }
        });



        //Bluetooth stuff


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The list position indexes bluetoothDevices because list_paired_Devices fills it in the
        // same order as the adapter's strings.
        printList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                printLayout.setVisibility(View.GONE);
                mmDevice = bluetoothDevices.get(position);
                // An earlier printer link and its reader thread are closed before the new one.
                try {
                    closeBT();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Creates the socket and connects it to the Bluetooth Device
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
                            // connect() blocks until it connects or fails, so it runs on this
                            // thread and what follows goes back to the UI thread. The finally
                            // block calls sendData whether or not the connection succeeded;
                            // sendData reports its own failure.
                            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
                            mmSocket.connect();
                            // If connect() throws, the streams keep whatever they held before.
                            // sendData in the finally block then catches the failed write and
                            // shows the error message.
                            mmOutputStream = mmSocket.getOutputStream();
                            mmInputStream = mmSocket.getInputStream();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showSnack("Bluetooth Opened", "info");
                                    beginListenForData();
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        showSnack("Sending analysis to printer...", "info");
                                        sendData();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        showSnack("Sending analysis failed. Try again.", "error");
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        closer11= findViewById(R.id.closer11);
        imgclose3= findViewById(R.id.imgclose3);
        closer11.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {printLayout.setVisibility(View.GONE);}
        });
        imgclose3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                printLayout.setVisibility(View.GONE);
                return false;
            }
        });


        // Initialisation starts without waiting. The banners below request ads at once, and the
        // completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Each banner loads its own request and is made visible only from onAdLoaded. All other
        // callbacks are empty, so a failed load changes nothing on screen. The next three banners
        // repeat this pattern.
        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest1= new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                mAdView1.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }
        });

        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2= new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                mAdView2.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }
        });

        mAdView3 = findViewById(R.id.adView3);
        AdRequest adRequest3= new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);
        mAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                mAdView3.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }
        });

        mAdView4 = findViewById(R.id.adView4);
        AdRequest adRequest4= new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest4);
        mAdView4.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                mAdView4.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }
        });
    }

    /**
     * Builds the printable report as plain text: a beam description, the loads as the user entered
     * them, then max/min and key-point coordinates for shear and moment. Loads come from
     * MainActivity's lists, so the split pieces and the added reaction moment are not listed. The
     * key lists must already be filled and sorted by addLimits.
     */
    public String summarizeAnalysis() {
        String summary, shear, shearcord, moment, momentcord, desc, loadsum, separator;
        separator = "---------------------------------------------";
        desc = "BEAM DESCRIPTION\n\nType: Cantilevered Beam\nLength: " + MainActivity.beamlength + MainActivity.lengthDimensions;
        loadsum = "";
        for (int y = 0; y < MainActivity.loadspan.size(); y++) {
            // Example: a p-load at 2.0 adds the line "p-load @ 2.0" plus the length unit, which
            // the replacements below turn into "Point Load @ 2.0". Spaces inside a type string are
            // removed first.
            loadsum = loadsum + "\n" + MainActivity.type.get(y).replace(" ", "") + " @ " + MainActivity.leftdistance.get(y) + MainActivity.lengthDimensions;
        }
        // replaceAll takes a regex, but these codes contain only letters and hyphens outside
        // brackets, so they match literally.
        loadsum=loadsum.replaceAll("p-load", "Point Load");
        loadsum=loadsum.replaceAll("p-moment", "Point Moment");
        loadsum=loadsum.replaceAll("triangle-udl", "Triangular UDL");
        loadsum=loadsum.replaceAll("trapezium-udl", "Trapezium UDL");
        loadsum=loadsum.replaceAll("rectangle-udl", "Rectangle UDL");


        shear = "\nShear Force Analysis\n" + separator + "\nMaximum: " + df.format(maxShear) + MainActivity.forceDimensions + " at " + maxShearLoc + MainActivity.lengthDimensions + "\n" +
                "Minimum: " + df.format(minShear) + MainActivity.forceDimensions + " at " + minShearLoc + MainActivity.lengthDimensions;
        shearcord = "";
        // Coordinates are joined as "(x, value)" pairs separated by commas. x comes from
        // String.valueOf and the value from df, so a pair reads like (3.0, 10.00).
        for (int u = 0; u < keyshearpoint.size(); u++) {
            if (shearcord == "") {
                shearcord = "(" + String.valueOf(keyshearpoint.get(u)) + ", " + df.format(keyshearvalue.get(u)) + ")";
            } else {
                shearcord = shearcord + ", " + "(" + String.valueOf(keyshearpoint.get(u)) + ", " + df.format(keyshearvalue.get(u)) + ")";
            }
        }


        // The moment unit is written as the force unit followed directly by the length unit,
        // matching the graph title.
        moment = "\nBending Moment Analysis\n" + separator + "\nMaximum: " + df.format(maxMoment) + MainActivity.forceDimensions + MainActivity.lengthDimensions + " at " + maxMomentLoc + MainActivity.lengthDimensions + "\n" +
                "Minimum: " + df.format(minMoment) + MainActivity.forceDimensions + MainActivity.lengthDimensions + " at " + minMomentLoc + MainActivity.lengthDimensions;

        momentcord = "";
        for (int u = 0; u < keymomentpoint.size(); u++) {
            if (momentcord == "") {
                momentcord = "(" + String.valueOf(keymomentpoint.get(u)) + ", " + df.format(keymomentvalue.get(u)) + ")";
            } else {
                momentcord = momentcord + ", " + "(" + String.valueOf(keymomentpoint.get(u)) + ", " + df.format(keymomentvalue.get(u)) + ")";
            }
        }

        // Sections are joined in a fixed order: description, loading, shear, then moment,
        // separated by blank lines.
        summary = desc;

        summary = summary + "\n\n\nLoading Summary\n" + separator + loadsum;

        summary = summary + "\n\n" + shear + "\nKey Points From Shear Graph:\n" + shearcord;
        summary = summary + "\n\n" + moment + "\nKey Points From Bending Moment Graph:\n" + momentcord;
        return summary;
    }

    /**
     * Writes the report to the printer's output stream. It is called on the UI thread from the
     * connection thread's finally block. Any failure, including a null or closed stream after a
     * failed connect, is caught here and shown as an error message instead of reaching the caller.
     */
    public void sendData() throws IOException {
        try {
            String msg = summarizeAnalysis();
            msg += "\n\n";

            // getBytes() uses the platform default charset. The two trailing newlines were
            // appended just above.
            mmOutputStream.write(msg.getBytes());
            showSnack("Analysis Sent to Printer", "info");
        } catch (Exception e) {
            e.printStackTrace();
            showSnack("Sending analysis failed. Try again.", "error");
        }
    }

    /**
     * Asks each beam drawing view to redraw; the drawing happens later on the UI thread.
     */
    public void refreshViews() {
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
    }

    /**
     * startShear is the support force at x = 0, and finishShear and finishMoment are the end
     * values drawn as a closing vertical segment at the beam end. startMoment stays 0, because the
     * reaction moment enters as a point load entry instead.
     */
    Double startShear=0.0,finishShear=0.0,startMoment=0.0,finishMoment=0.0;
    // Dot decimals whatever the device locale, since the text is parsed back as a number.
    DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Sums the force and the moment about x = 0 of every local load, using each part's resultant
     * and centroid. The total force becomes startShear, and the total moment is stored as a new
     * point moment at index 0. Because it is prepended, every later loop over the load lists,
     * including addLimits, sees the reaction first.
     */
    private void calculateReactions(){
        Float totalClockwiseMoment=0f,totalTopforce=0f,zeroDistance=0f;
        for(int j=0;j<type.size();j++){
            // A "right" triangle peaks at its start, so its resultant m*L/2 acts a third of the
            // span in. A "left" one peaks at its end, so it acts two thirds in. Example: m 6, L 3,
            // start 1 gives force 9 with arm 2 (moment 18) for right, and arm 3 (moment 27) for
            // left.
            if(type.get(j).equals("triangle-udl")){
                if (shape.get(j).equals("right")) {
                    //moment calculations
                    totalClockwiseMoment+=(magnitude.get(j)*loadspan.get(j)*(leftdistance.get(j)+loadspan.get(j)/3))/2;
                    //Calculate Force on top
                    totalTopforce+=(magnitude.get(j)*loadspan.get(j))/2;
                }
                if (shape.get(j).equals("left")) {
                    //moment calculations
                    totalClockwiseMoment+=(magnitude.get(j)*loadspan.get(j)*(leftdistance.get(j)+(2*loadspan.get(j))/3))/2;
                    //Calculate Force on top
                    totalTopforce+=(magnitude.get(j)*loadspan.get(j))/2;
                }
                if (shape.get(j).equals("iso")) {
                    //moment calculations
                    totalClockwiseMoment+=(magnitude.get(j)*(loadspan.get(j)/2)*(leftdistance.get(j)+(loadspan.get(j)/3)))/2;
                    //Calculate Force on top
                    totalTopforce+=(magnitude.get(j)*(loadspan.get(j)/2))/2;
                    //moment calculations
                    totalClockwiseMoment+=(magnitude.get(j)*(loadspan.get(j)/2)*(leftdistance.get(j)+(2*loadspan.get(j)/3)))/2;
                    //Calculate Force on top
                    totalTopforce+=(magnitude.get(j)*(loadspan.get(j)/2))/2;
                }
            }
            // Example: 2 per unit over span 4 starting at 1 gives force 8 acting at 3, so it adds
            // a moment of 24.
            if(type.get(j).equals("rectangle-udl")){
                //moment calculations
                totalClockwiseMoment+=(loadspan.get(j)*magnitude.get(j)*(leftdistance.get(j)+loadspan.get(j)/2));
                //Calculate Force on top
                totalTopforce+=(loadspan.get(j)*magnitude.get(j));
            }
            // A trapezium is treated as a rectangle plus a triangle, laid out as in transferLoads,
            // and each part adds its own force and moment. The left branch names the parts fTri
            // and fRec.
            if(type.get(j).equals("trapezium-udl")){
                if(shape.get(j).equals("right")){
                    //rec moment calculations
                    totalClockwiseMoment += (topspan.get(j) * magnitude.get(j) * (leftdistance.get(j) + topspan.get(j) / 2));
                    //Calculate Force on top
                    totalTopforce += (topspan.get(j) * magnitude.get(j));

                    //tri moment calculations
                    totalClockwiseMoment += (magnitude.get(j) * (loadspan.get(j) - topspan.get(j)) * (leftdistance.get(j) + topspan.get(j) + (loadspan.get(j) - topspan.get(j)) / 3)) / 2;
                    //Calculate Force on top
                    totalTopforce += (magnitude.get(j) * (loadspan.get(j) - topspan.get(j))) / 2;
                }
                if (shape.get(j).equals("left")) {
                    Float fTri, distTri, fRec, distRec;
                    fTri = (magnitude.get(j) * (loadspan.get(j) - topspan.get(j))) / 2;
                    distTri = leftdistance.get(j) + (2 * loadspan.get(j) - 2 * topspan.get(j)) / 3;

                    fRec = magnitude.get(j) * topspan.get(j);
                    distRec = leftdistance.get(j) + (loadspan.get(j) - topspan.get(j)) + topspan.get(j) / 2;

                    totalClockwiseMoment += (fTri * distTri) + (fRec * distRec);
                    totalTopforce += (fTri + fRec);
                }
            }

            // Example: a point load of 10 at 3 adds force 10 and moment 30.
            if(type.get(j).equals("p-load")){
                //moment calculations
                totalClockwiseMoment+=leftdistance.get(j)*magnitude.get(j);
                //Calculate Force on top
                totalTopforce+=magnitude.get(j);
            }

            // "right" moments add and "left" moments subtract. A point moment with any other shape
            // adds nothing, and no point moment adds force.
            if(type.get(j).equals("p-moment")){
                //moment calculations
                if(shape.get(j).equals("right")){
                    totalClockwiseMoment+=magnitude.get(j);
                }
                if(shape.get(j).equals("left")){
                    totalClockwiseMoment-=magnitude.get(j);
                }
                //Calculate Force on top //NO FORCE FOR POINT MOMENT

            }

        }

        // finishShear is reset here; analysePoint may later set it from a point load at the beam
        // end.
        finishShear=0d;
        startShear= totalTopforce.doubleValue();

        startMoment=0d;

        //Add a point moment at distance = 0
        type.add(0,"p-moment");
        // The reaction enters as a "left" moment of the summed moment, so analysePoint subtracts
        // it at every cut. All seven lists get index 0 together so they stay aligned. Example:
        // with only 10 at 3, it is a moment of 30 at 0.
        shape.add(0,"left");
        leftdistance.add(0,zeroDistance);
        loadspan.add(0,zeroDistance);
        topspan.add(0,zeroDistance);
        magnitude.add(0,totalClockwiseMoment);
        color.add(0,"#000000");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Snackbars are allowed from here until the activity is paused.
        isShowing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onStop() {
        // The printer link is closed whenever the activity stops, and isShowing is cleared before
        // the superclass call.
        try {
            closeBT();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isShowing = false;
        super.onStop();
    }


    /**
     * Builds the sample lists. The first two entries at x = 0 jump from 0 to startShear, with the
     * moment going from 0 to startMoment, so the curves start with a vertical line. Next come the
     * cuts, and a final entry returns both curves to 0 at the beam end. initialiseSpan must run
     * after calculateReactions and only once, since it appends to the lists.
     */
    public void initialiseSpan() {
        beamPoint.add(0d);
        beamShear.add(0d);
        beamMoment.add(0d);

        beamPoint.add(0d);
        beamMoment.add(startMoment);


        beamShear.add(startShear);
        // Cuts are taken every 0.01 from 0 up to the beam length, end included. Each
        // cut is computed as y / 100, so it equals the value parsed from the same two-decimal
        // string elsewhere. A beam 5 long gives 501 cuts.
        for (int y = 0; y <= Math.round(MainActivity.beamlength * 100); y++) {
            analysePoint(y / 100d);
        }


        // The closing x is rounded like the cuts, so for a beam of 5 it is 5.0, the same x as the
        // last cut.
        beamPoint.add(Math.round(MainActivity.beamlength * 100) / 100d);
        beamShear.add(0d);
        beamMoment.add(0d);
    }

    /**
     * Sums force and moment about x = 0 of every load part starting at or left of the cut. A
     * partly covered distributed load counts only its piece up to the cut. Shear is startShear
     * minus that force, and moment is minus (shear*x plus the summed moment). It then appends one
     * entry for the cut, preceded by an extra entry when a point load or point moment sits exactly
     * at x.
     */
    public void analysePoint(double point) {
        double totalClockwiseMoment=0d,totalTopforce=0d;
        Double shear,moment;
        double shearStep=0,momentStep=0;

        for(int j=0;j<type.size();j++){


            // Loads starting right of the cut are skipped. A load starting exactly at the cut is
            // included, so a point load at x already shows in this cut's shear.
            if((float) point>=leftdistance.get(j)) {

                if (type.get(j).equals("p-load")) {

                    //moment calculations
                    totalClockwiseMoment += (leftdistance.get(j) * magnitude.get(j));
                    //Calculate Force on top
                    totalTopforce += magnitude.get(j);

                    // Records a point load placed exactly at the beam end; plotGraphs draws
                    // finishShear as the closing vertical segment there.
                    if (leftdistance.get(j).doubleValue() == MainActivity.beamlength) {
                        finishShear = magnitude.get(j) * 1d;
                    }

                    // The cut is narrowed to float so that it equals the stored float position
                    // exactly. shearStep keeps only the last matching magnitude
                    // and below serves only as a flag.
                    if((float) point == leftdistance.get(j)) {

                        shearStep =  magnitude.get(j).floatValue();

                    }
                }

                if(type.get(j).equals("rectangle-udl")){

                        // A partly covered rectangle counts only the length up to the cut, acting
                        // at its midpoint. Example: 2 per unit from 1 with span 4, cut at 3, gives
                        // force 4 at arm 2, moment 8.
                        if(point <= leftdistance.get(j)+loadspan.get(j)){
                            //moment calculations

                            totalClockwiseMoment += (point-leftdistance.get(j))*magnitude.get(j)*(leftdistance.get(j)+(point-leftdistance.get(j))/2);
                            //Calculate Force on top
                            totalTopforce +=(point-leftdistance.get(j))*magnitude.get(j);
                        }
                        else {
                            //moment calculations
                            totalClockwiseMoment+=(loadspan.get(j)*magnitude.get(j)*(leftdistance.get(j)+loadspan.get(j)/2));
                            //Calculate Force on top
                            totalTopforce+=(loadspan.get(j)*magnitude.get(j));
                        }

                }



                if(type.get(j).equals("p-moment")){

                    //moment calculations
                    if(shape.get(j).equals("right")){
                        // Right moments count as clockwise. At their own position momentStep is
                        // negated, so the entry before the jump gets moment + magnitude.
                        totalClockwiseMoment += magnitude.get(j).doubleValue();
                        // finishMoment is set the same way for a point moment at the beam end,
                        // positive for right and negative for left, and plotGraphs draws it at the
                        // end.
                        if (leftdistance.get(j).doubleValue() == MainActivity.beamlength) {
                            finishMoment = magnitude.get(j) * 1d;
                        }
                        if((float) point == leftdistance.get(j)) {
                            momentStep = magnitude.get(j).floatValue() * -1f;
                        }
                    }
                    if(shape.get(j).equals("left")){
                        totalClockwiseMoment -= magnitude.get(j).doubleValue();
                        if (leftdistance.get(j).doubleValue() == MainActivity.beamlength) {
                            finishMoment = magnitude.get(j) * -1d;
                        }
                        if((float) point == leftdistance.get(j)) {
                            momentStep = magnitude.get(j).floatValue();
                        }
                    }
                    //Calculate Force on top //NO FORCE FOR POINT MOMENT
                }


                if(type.get(j).equals("triangle-udl")){

                        if (shape.get(j).equals("right")) {

                            //moment calculations
                            if(point<leftdistance.get(j).doubleValue() + loadspan.get(j).doubleValue()){
                                //trapezium between the cut and the load start: base at the start, top at the cut
                                Double smallspan = point-leftdistance.get(j);
                                Double base = magnitude.get(j).doubleValue();
                                Double top = magnitude.get(j).doubleValue()/loadspan.get(j).doubleValue()*(loadspan.get(j).doubleValue()-smallspan);
                                // Example: m 6, span 3, start 0, cut at 1: smallspan 1, base 6,
                                // top 4, force 5, dist 14/30 (about 0.467), so the moment added is
                                // about 2.33.
                                Double dist = leftdistance.get(j) + (top*2+base)*smallspan/((top+base)*3);
                                Double force = smallspan*0.5*(top+base);
                                totalClockwiseMoment += force*dist;
                                //Force on top
                                totalTopforce+=force;


                            }
                            else{
                            // At or past the triangle's end, the whole triangle counts, with
                            // resultant m*L/2 a third of the span in.
                            totalClockwiseMoment += (magnitude.get(j) * loadspan.get(j) * 0.5) * (leftdistance.get(j) + loadspan.get(j) / 3d);
                            //Calculate Force on top
                            totalTopforce += (magnitude.get(j) * loadspan.get(j) * 0.5);}
                        }
                        if (shape.get(j).equals("left")) {

                            //moment calculations
                            if(point<leftdistance.get(j).doubleValue() + loadspan.get(j).doubleValue()){
                                Double smallspan = point-leftdistance.get(j);
                                // A "left" triangle rises from 0, so the covered piece is itself a
                                // triangle with its centroid two thirds along. Example: m 6, span
                                // 3, start 0, cut at 1: height 2, force 1, arm 2/3.
                                Double smallheight = magnitude.get(j).doubleValue()/loadspan.get(j).doubleValue()*smallspan;
                                Double force = 0.5*smallheight*smallspan;
                                Double dist = leftdistance.get(j) + (2*smallspan/3);
                                totalClockwiseMoment += force*dist;
                                //Force on top
                                totalTopforce+=force;


                            }
                            else{

                            // At or past the end, the whole triangle counts, acting two thirds of
                            // the span in.
                            totalClockwiseMoment += (magnitude.get(j) * loadspan.get(j) * 0.5) * (leftdistance.get(j) + 2*loadspan.get(j) / 3d);
                            //Calculate Force on top
                            totalTopforce += (magnitude.get(j) * loadspan.get(j) * 0.5);}
                        }

                }

            }

        }

        // Example with only 10 at 3 and the reaction of 30 at 0, cut at 1: shear 10 - 0 = 10, then
        // moment 10*1 + (-30) = -20, which becomes 20 after the sign flip. At the cut at 3, shear
        // 0 and moment 0.
        shear=startShear-totalTopforce;
        moment =(shear*point)+totalClockwiseMoment;
        moment *=-1d;


        // Point load at this x: first an entry with the previous sample's shear and this cut's
        // moment. The entry added below then gives the vertical drop. Example: 10 at 3 gives (3,
        // 10) then (3, 0) on the shear curve.
        if(shearStep != 0.0){
            //Add the previous shear value
            beamPoint.add(point);
            beamShear.add(beamShear.getLast());
            beamMoment.add(moment);
        }

        // Point moment at this x: an entry with moment - momentStep before the normal one. At x =
        // 0 with the reaction of 30, momentStep is 30 and moment is 30, giving (0, 0) then (0, 30)
        // on the moment curve.
        if(momentStep!=0){
            //Add moment accordingly
            beamPoint.add(point);
            beamShear.add(shear);
            beamMoment.add(moment - momentStep);

        }

        // The normal entry is always last, so lastIndexOf on an x finds the value after any jump
        // there.
        beamPoint.add(point);
        beamShear.add(shear);
        beamMoment.add(moment);
    }

    /**
     * Turns the sample lists into one line series per graph, in list order, so repeated x values
     * draw vertical segments. A second two-point series on each graph adds the vertical line at
     * the beam end, from finishShear or finishMoment down to 0.
     */
    private void plotGraphs(){
        DataPoint[] dp=new DataPoint[beamPoint.size()];
        DataPoint[] dp1=new DataPoint[beamPoint.size()];


        for(int y=0;y<beamPoint.size();y++){
            dp[y]=new DataPoint(beamPoint.get(y),beamShear.get(y));
            dp1[y]=new DataPoint(beamPoint.get(y),beamMoment.get(y));
        }
        DataPoint[] dp3 = { new DataPoint(MainActivity.beamlength,finishShear), new DataPoint(MainActivity.beamlength,0) };
        LineGraphSeries<DataPoint> series=new LineGraphSeries<>(dp);
        // Only the main shear series is animated; the other three series appear without animation.
        series.setAnimated(true);
        series.setColor(Color.parseColor("#D81B60"));

        sheargraph.addSeries(series);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>(dp3);
        series2.setColor(Color.parseColor("#D81B60"));
        sheargraph.addSeries(series2);


        DataPoint[] dp4 = { new DataPoint(MainActivity.beamlength,finishMoment), new DataPoint(MainActivity.beamlength,0) };
        LineGraphSeries<DataPoint> series1=new LineGraphSeries<>(dp1);
        series1.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(series1);
        LineGraphSeries<DataPoint> series3 = new LineGraphSeries<>(dp4);
        series3.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(series3);

    }
    /**
     * True while the point panel is open. onBackPressed then closes the panel instead of leaving
     * the activity.
     */
    private boolean showingPoint=false;

    @Override
    public void onBackPressed() {
        if (showingPoint) {
            scanLayout.setVisibility(View.GONE);
            showingPoint = false;
        }
        else{super.onBackPressed();}
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showAnalysis(double point) {
        showingPoint = true;
        // The point is rounded to two decimals and parsed back so that it can equal a cut value by
        // Double equality. lastIndexOf picks the value after any jump at that x. Example: 1.5
        // becomes "1.50", parses to 1.5, and matches the cut 150 / 100d.
        int pos = beamPoint.lastIndexOf(Double.valueOf(df.format(point)));
        if (pos == -1) {
            // If the rounded point is missing, the search moves 0.01 to the right and recurses
            // while that stays below the beam length. When nothing matches, no panel is shown.
            if (Double.valueOf(df.format(point)) + 0.01 < MainActivity.beamlength) {
                showAnalysis(Double.valueOf(df.format(point)) + 0.01);
            }
        } else {
            // Values are rounded by df and then shown in Float form, so 12.50 prints as 12.5.
            Float shear = Float.valueOf(df.format(beamShear.get(pos)));
            Float moment = Float.valueOf(df.format(beamMoment.get(pos)));
            pointTitle.setText("Analysis at " + df.format(point) + MainActivity.lengthDimensions);
            pointTitle.setPaintFlags(pointTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            pointVal.setText("Shear Force = " + shear + MainActivity.forceDimensions + "\n\nBending Moment = " + moment + MainActivity.forceDimensions + MainActivity.lengthDimensions + "\n\nDeflection = ?\n");
            scanLayout.setVisibility(View.VISIBLE);
        }
    }

    RelativeLayout model;

    /**
     * Shows a four-second coloured message over the model layout. The type picks the colour, and
     * any other type keeps grey. Nothing is shown while isShowing is false. Any Throwable from
     * building or showing it is swallowed.
     */
    public void showSnack(String mess, String type) {
        String color = "#555454";
        if (type.equals("error")) {
            color = "#D50000";
        }
        if (type.equals("success")) {
            color = "#388E3C";
        }
        if (type.equals("info")) {
            color = "#3F51B5";
        }
        if (type.equals("warning")) {
            color = "#FFA900";
        }




        if (isShowing) {
            try {
                // 4000 is a custom duration in milliseconds, which Snackbar.make accepts in place
                // of its LENGTH constants.
                Snackbar snackbar = Snackbar.make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }else{
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }


                snackbar.show();
            }catch(Throwable e){

            }

        }
    }
    /**
     * Extremes and their x positions, set by addLimits; minMoment and minMomentLoc are declared
     * further down.
     */
    double maxShear,minShear,maxMoment,maxShearLoc,minShearLoc,maxMomentLoc;

/**
 * Finds the extreme values and their positions, then collects key points for every load part,
 * including the reaction moment at index 0. Positions are rounded with df so they equal sample x
 * values. Point loads and moments give the values before and after their jump, and distributed
 * loads give their two ends. Both key lists are sorted by x at the end.
 */
private void addLimits(){
    //Find max and min values
    int pos;

    maxShear = Collections.max(beamShear);
    minShear = Collections.min(beamShear);
    // lastIndexOf reports the last position of the maximum and indexOf the first position of the
    // minimum. A maximum hit both before and after a jump is therefore reported at its later
    // entry.
    pos = beamShear.lastIndexOf(maxShear);
    maxShearLoc = beamPoint.get(pos);
    pos = beamShear.indexOf(minShear);
    minShearLoc = beamPoint.get(pos);

    maxMoment = Collections.max(beamMoment);
    minMoment = Collections.min(beamMoment);
    pos = beamMoment.lastIndexOf(maxMoment);
    maxMomentLoc = beamPoint.get(pos);
    pos = beamMoment.indexOf(minMoment);
    minMomentLoc = beamPoint.get(pos);

    //Find the points of Shear and moment at keypoints
    for (int h = 0; h < type.size(); h++) {
        //if point moment
        if (type.get(h).equals("p-moment")) {
            // indexOf and lastIndexOf bracket the entries at this x, so val and val2 are the
            // moments before and after the point moment's jump. Shear has no jump here, so one
            // shear point is enough.
            double left = Double.parseDouble(df.format(leftdistance.get(h)));
            int ind = beamPoint.indexOf(left);
            int ind2 = beamPoint.lastIndexOf(left);

            Double val = beamMoment.get(ind);
            Double val2 = beamMoment.get(ind2);

            keymomentpoint.add(left);
            keymomentvalue.add(val);
            keymomentpoint.add(left);
            keymomentvalue.add(val2);


            keyshearpoint.add(left);
            keyshearvalue.add(beamShear.get(ind));

        }
        //if point load
        if (type.get(h).equals("p-load")) {
            // A point load gives the shear before and after its drop, taken from the first and
            // last entries at x, and one moment value.
            double left = Double.parseDouble(df.format(leftdistance.get(h)));

            //Find Index of point to give shear value
            int ind = beamPoint.indexOf(left);
            int ind2 = beamPoint.lastIndexOf(left);

            Double val = beamShear.get(ind);
            Double val2 = beamShear.get(ind2);

            keyshearpoint.add(left);
            keyshearvalue.add(val);
            keyshearpoint.add(left);
            keyshearvalue.add(val2);


            keymomentpoint.add(left);
            keymomentvalue.add(beamMoment.get(ind));
        }

        //if rectangle
        if (type.get(h).equals("rectangle-udl")) {
            // Both ends are looked up by first index. The end x comes from the float sum left +
            // span, rounded by df so it matches a cut.
            double left = Double.parseDouble(df.format(leftdistance.get(h)));
            double end = Double.parseDouble(df.format(leftdistance.get(h) + loadspan.get(h)));


            //Find Index of point to give shear value
            int ind = beamPoint.indexOf(left);
            int ind2 = beamPoint.indexOf(end);

            Double val = beamShear.get(ind);
            Double val2 = beamShear.get(ind2);

            //since this is rectangle just add left and right manually
            keyshearpoint.add(left);
            keyshearvalue.add(val);
            keyshearpoint.add(end);
            keyshearvalue.add(val2);


            val = beamMoment.get(ind);
            val2 = beamMoment.get(ind2);

            keymomentpoint.add(left);
            keymomentvalue.add(val);
            keymomentpoint.add(end);
            keymomentvalue.add(val2);

        }

        //if triangle
        if (type.get(h).equals("triangle-udl")) {
            // Triangles get the same two-end treatment as rectangles. The two halves of a split
            // iso triangle share their middle x, so that x appears twice.
            double left = Double.parseDouble(df.format(leftdistance.get(h)));
            double end = Double.parseDouble(df.format(leftdistance.get(h) + loadspan.get(h)));

            //Find Index of point to give shear value
            int ind = beamPoint.indexOf(left);
            int ind2 = beamPoint.indexOf(end);

            Double val = beamShear.get(ind);
            Double val2 = beamShear.get(ind2);

            //add left and right ends
            keyshearpoint.add(left);
            keyshearvalue.add(val);
            keyshearpoint.add(end);
            keyshearvalue.add(val2);

            val = beamMoment.get(ind);
            val2 = beamMoment.get(ind2);

            keymomentpoint.add(left);
            keymomentvalue.add(val);
            keymomentpoint.add(end);
            keymomentvalue.add(val2);
        }
    }
    // Each key list is passed both as the sort key and as the first list to reorder. The value
    // list follows the same moves, so pairs stay together.
    multiSort(keyshearpoint,keyshearpoint,keyshearvalue);
    multiSort(keymomentpoint,keymomentpoint,keymomentvalue);

}

    /**
     * Sorts several parallel lists by the order of key. First it sorts the indices by key;
     * Collections.sort is stable, so equal keys keep their order. Then it turns that permutation
     * into a sequence of swaps and applies the same swaps to each list. key itself is reordered
     * only if it is also passed in lists. Every list must be as long as key.
     */
    public static <T extends Comparable<T>> void multiSort(List<T> key, List<?> ...lists) {

        final List<T> clist = key;

        final List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < key.size(); i++) indices.add(i);
        Collections.sort(indices, new Comparator<Integer>() {

            @Override public int compare(Integer i, Integer j) {
                return clist.get(i).compareTo(clist.get(j));
            }

        });



        Map<Integer, Integer> swapMap = new HashMap<Integer, Integer>(indices.size());
        List<Integer> swapFrom = new ArrayList<Integer>(indices.size());
        List<Integer> swapTo = new ArrayList<Integer>(indices.size());

        // Example: key [3, 1, 2] gives sorted indices [1, 2, 0]. Then i=0 swaps 0 and 1 ([1, 3,
        // 2]), and i=1 swaps 1 and 2 ([1, 2, 3]). At i=2, k=0 follows swapMap 0 to 1 to 2, so the
        // last swap is 2 with itself.
        for (int i = 0; i < key.size(); i++) {

            int k = indices.get(i);
            while (i != k && swapMap.containsKey(k)) k = swapMap.get(k);
            swapFrom.add(i);
            swapTo.add(k);
            swapMap.put(i, k);
        }

        // Each list receives the same swap sequence, in the same order, so lists of equal length
        // end up in the same order.
        for (List<?> list : lists) {
            for (int i = 0; i < list.size(); i++) {

                Collections.swap(list, swapFrom.get(i), swapTo.get(i));
            }
        }
    }
    /**
     * Current marker series for each graph. They are kept so that the next draw call can remove
     * them before adding new ones.
     */
    PointsGraphSeries<DataPoint> series1,series2;
    double minMoment=0,minMomentLoc=0;
    Double tempshearpoint=0.0,tempmomentpoint=0.0;
    /**
     * With all true, it marks every key shear point. Otherwise it marks the maximum and minimum,
     * plus the point of maximum moment when the shear there is exactly 0. The chosen points are
     * sorted by x, drawn as black crosses with coordinate labels, and replace the previous marker
     * series.
     */
    public void drawShearPoints(Boolean all){
        sheargraph.removeSeries(series1);
        DataPoint[] dp1;
         if(all){
            dp1=new DataPoint[keyshearvalue.size()];
             for(int g=0;g<keyshearvalue.size();g++){
                 dp1[g]=new DataPoint(keyshearpoint.get(g), keyshearvalue.get(g));
             }
        }
        else{
            LinkedList<Double> tempkeyshearpoint=new LinkedList<>();
            LinkedList<Double> tempkeyshearvalue=new LinkedList<>();
            tempkeyshearpoint.add(maxShearLoc);
            tempkeyshearvalue.add(maxShear);
            tempkeyshearpoint.add(minShearLoc);
            tempkeyshearvalue.add(minShear);
            // With tempshearpoint at 0, the maximum-moment point is looked up by its first index
            // in beamMoment and added only if its shear is exactly 0.
            if(tempshearpoint==0d){
                if(beamShear.get(beamMoment.indexOf(maxMoment))==0d){
                    tempkeyshearpoint.add(beamPoint.get(beamMoment.indexOf(maxMoment)));
                    tempkeyshearvalue.add(beamShear.get(beamMoment.indexOf(maxMoment)));
                }
            }
            multiSort(tempkeyshearpoint,tempkeyshearpoint,tempkeyshearvalue);
            dp1=new DataPoint[tempkeyshearpoint.size()];
            for(int g=0;g<tempkeyshearpoint.size();g++){
                dp1[g]=new DataPoint(tempkeyshearpoint.get(g), tempkeyshearvalue.get(g));
            }

        }
        series1 = new PointsGraphSeries<>(dp1);
        sheargraph.addSeries(series1);
        series1.setColor(Color.BLACK);
        // Each marker is a 10-pixel cross. Its label sits below the point when y is under 1 and
        // above it otherwise. For points past mid-beam, the label starts 80 pixels to the left of
        // the marker instead of 10 to the right.
        series1.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint,float x,float y,DataPointInterface dataPoint){
                paint.setStrokeWidth(5);
                canvas.drawLine(x-5,y-5,x+5,y+5,paint);
                canvas.drawLine(x+5,y-5,x-5,y+5,paint);//checkpoints
                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));

                final Float labelY;
                labelY=(dataPoint.getY()<1d) ? y+20 : y-10;
                if(dataPoint.getX()<= MainActivity.beamlength/2){
                    canvas.drawText("(" +df.format(dataPoint.getX())+ ", " + df.format(dataPoint.getY()) + ")", x + 10, labelY, paint);
                }
                else{
                    canvas.drawText("(" +df.format(dataPoint.getX())+ ", " + df.format(dataPoint.getY()) + ")", x - 80, labelY, paint);
                }
            }
        });
    }

    /**
     * Same as drawShearPoints, but for moment. In extremes mode it adds a zero-moment marker at
     * tempmomentpoint when that value is non-zero.
     */
    public void drawMomentPoints(Boolean all){
        momentgraph.removeSeries(series2);
        DataPoint[] dp2;
        if(all){
            dp2=new DataPoint[keymomentvalue.size()];
            for(int g=0;g<keymomentvalue.size();g++){
                dp2[g]=new DataPoint(keymomentpoint.get(g), keymomentvalue.get(g));
            }
        }
        else{
            LinkedList<Double> tempkeymomentpoint=new LinkedList<>();
            LinkedList<Double> tempkeymomentvalue=new LinkedList<>();
            tempkeymomentpoint.add(maxMomentLoc);
            tempkeymomentvalue.add(maxMoment);
            tempkeymomentpoint.add(minMomentLoc);
            tempkeymomentvalue.add(minMoment);
            if(tempmomentpoint!=0d){
                tempkeymomentpoint.add(tempmomentpoint);
                tempkeymomentvalue.add(0d);
            }
            multiSort(tempkeymomentpoint,tempkeymomentpoint,tempkeymomentvalue);
            dp2=new DataPoint[tempkeymomentpoint.size()];
            for(int g=0;g<tempkeymomentpoint.size();g++){
                dp2[g]=new DataPoint(tempkeymomentpoint.get(g), tempkeymomentvalue.get(g));
            }
        }
        series2 = new PointsGraphSeries<>(dp2);
        momentgraph.addSeries(series2);
        series2.setColor(Color.BLACK);
        series2.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint,float x,float y,DataPointInterface dataPoint){
                paint.setStrokeWidth(5);
                canvas.drawLine(x-5,y-5,x+5,y+5,paint);
                canvas.drawLine(x+5,y-5,x-5,y+5,paint);//checkpoints
                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));

                final Float labelY;
                labelY=(dataPoint.getY()<1d) ? y+20 : y-10;
                if(dataPoint.getX()<= MainActivity.beamlength/2){
                    canvas.drawText("(" +df.format(dataPoint.getX())+ ", " + df.format(dataPoint.getY()) + ")", x + 10, labelY, paint);
                }
                else{
                    canvas.drawText("(" +df.format(dataPoint.getX())+ ", " + df.format(dataPoint.getY()) + ")", x - 80, labelY, paint);
                }
            }
        });
    }


    /*Bluetooth stuff*/
    private RelativeLayout loadingLayout;

    /**
     * Printer state. mmSocket and its streams are replaced by each connection attempt, and
     * workerThread reads replies. All of them stay null until a device is first chosen.
     */
    private BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    ArrayList<BluetoothDevice> bluetoothDevices;

    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;

    /**
     * Reply line buffer for the reader thread. readBufferPosition is the next free byte and is
     * reset after each newline.
     */
    byte[] readBuffer;
    int readBufferPosition;
    int counter;
    /**
     * Written by closeBT and read in the reader thread's loop; volatile makes the reader thread
     * see the change.
     */
    volatile boolean stopWorker;

    /**
     * Last scroll offset seen by the scroll listener, starting at the top.
     */
    private int oldScrollYPosition=0;


    /**
     * Checks Bluetooth before listing bonded devices. If there is no adapter, it shows an error.
     * If the adapter is off, it asks the system to turn Bluetooth on, and the user has to press
     * print again afterwards. Otherwise it fills the printer list and shows the panel.
     */
    private void list_paired_Devices() {
        boolean err = false;
        loadingLayout.setVisibility(View.GONE);

        if (mBluetoothAdapter == null) {
            showSnack("No bluetooth adapter available", "error");
            err = true;
        }

        // err guards every later use of mBluetoothAdapter, so a null adapter never reaches
        // isEnabled.
        if (!err && !mBluetoothAdapter.isEnabled()) {
            showSnack("Turn on bluetooth and try again", "error");

            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetooth, 0);
            err = true;
        }


        if (!err) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            final ArrayList<String> devices = new ArrayList<>();
            bluetoothDevices = new ArrayList<>();

            // bluetoothDevices and the visible strings are filled in the same loop, keeping list
            // positions aligned for the item click handler.
            for (BluetoothDevice bt : pairedDevices) {
                bluetoothDevices.add(bt);
                devices.add(bt.getName() + "\n" + bt.getAddress());
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(CantileverAnalysisActivity.this, android.R.layout.simple_list_item_1, devices);
            printList.setAdapter(arrayAdapter);

            // With no bonded devices, the list is set but the panel stays hidden, and no message
            // is shown.
            if (pairedDevices.size() > 0) {
                printLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a thread that polls the printer's input stream and shows each newline-terminated
     * reply as an info snackbar. The loop ends on interrupt, when stopWorker is set, or at the
     * first IOException.
     */
    public void beginListenForData() {
        try {
            // The Handler binds to the calling thread's looper. This method runs on the UI thread,
            // once the printer is connected, so the posted snackbars run there.
            final Handler handler = new Handler();
            final byte delimiter = 10; //This is the ASCII code for a newline character

            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            // available() does not block, so the loop keeps checking until bytes
                            // arrive or the loop is stopped; only the bytes reported as available
                            // are read.
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // A newline ends a line. The bytes collected so far are
                                    // decoded as US-ASCII and posted to the UI thread, and the
                                    // newline itself is not kept.
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;

                                        handler.post(new Runnable() {
                                            public void run() {
                                                showSnack(data, "info");
                                            }
                                        });
                                    } else if (readBufferPosition < readBuffer.length) {
                                        // Bytes beyond 1024 before a newline are dropped. The line
                                        // is still shown when its newline arrives, holding only
                                        // the first 1024 bytes.
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // A read failure sets stopWorker, so the loop exits without showing
                            // anything.
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before each new printer connection and from onStop. Every exception is caught inside,
     * so the IOException handlers at the call sites are never reached from here.
     */
    public void closeBT() throws IOException {
        try {
            // stopWorker is set first so the reading thread leaves its loop. The socket is closed
            // before its streams; if printing never connected, the null streams end in the caught
            // NullPointerException.
            stopWorker = true;
            mmSocket.close();
            mmOutputStream.close();
            mmInputStream.close();
            workerThread.interrupt();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
