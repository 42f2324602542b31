/*
 * Analyses a simply supported beam whose loads sit in static parallel lists on MainActivity, then
 * plots and reports the result. onCreate copies and splits those loads and takes moments about the
 * left support for both reactions. It then samples shear and bending moment every 0.01 length unit
 * into parallel point lists, draws both curves with GraphView, and derives extremes and per-load
 * key points from the samples. Those lists feed the marker toggles, the point lookup behind the
 * analyse button, and a text summary sent over a Bluetooth RFCOMM socket to a paired printer. The
 * computing steps share fields and must run in the order onCreate calls them.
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

/**
 * The analysis state lives in instance fields filled once in onCreate, because transferLoads is
 * only called there; loads changed in MainActivity while this screen is open are not picked up.
 */
public class SSupportedAnalysisActivity2 extends FragmentActivity {

    /**
     * Root layout that every snackbar from showSnack is attached to.
     */
    RelativeLayout model;
    /**
     * Overlays switched by visibility: printLayout lists paired printers, scanLayout shows the
     * analysis at one point, and loadingLayout covers the moment while the device list is built.
     */
    private RelativeLayout printLayout, scanLayout, loadingLayout;
    TextView rightReactions, leftReactions, shearTit, momentTit;
    TextView pointVal, pointTitle, maxShearText, minShearText, maxMomentText, minMomentText;
    /**
     * Load diagram views; this class only asks them to redraw, through refreshViews.
     */
    LoadView loadView;
    AfterLoadView afterLoadView;
    BeforeLoadView beforeLoadView;
    BelowAfterLoadView belowAfterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    ImageView closer11, imgclose, scanCloser, imgclose3;
    FancyButton analyse;
    AppCompatCheckBox shearcheck, momentcheck;
    EditText length;
    /**
     * Paired devices in the same order as the rows of printList, so a tapped row position picks
     * its device.
     */
    ArrayList<BluetoothDevice> bluetoothDevices;
    /**
     * Working copy of the loads made by transferLoads. These seven lists share one index per load
     * and each branch there appends to all of them at once. loadspan is a load's length along the
     * beam; topspan is the full-height length of a trapezium and is set to zero for the triangles
     * split out of iso triangles and trapezia.
     */
    LinkedList<Float> loadspan, topspan;
    /**
     * leftdistance is where a load starts, measured from the left support; magnitude is the point
     * force, the peak intensity of a distributed load, or the size of a couple.
     */
    LinkedList<Float> magnitude, leftdistance;
    /**
     * After transferLoads, type holds p-load, p-moment, triangle-udl or rectangle-udl. For a
     * triangle, shape left rises from zero to magnitude across its span and right falls from
     * magnitude to zero; for a couple, right adds to the clockwise moment sum and left subtracts
     * from it.
     */
    LinkedList<String> type, shape, color;

    ListView printList;
    /**
     * True between onResume and onPause; showSnack does nothing while it is false.
     */
    boolean isShowing;

    /**
     * Sampled curves: entry i of beamPoint, beamShear and beamMoment is one x with its shear and
     * moment. beamPoint never decreases, and an x repeats where a curve jumps, so the line series
     * draws the jump as a vertical segment.
     */
    LinkedList<Double> beamPoint;
    LinkedList<Double> beamShear, beamMoment, beamSpan;
    /**
     * Extremes of the sampled lists and the x at which each occurs, filled by addLimits.
     */
    double maxShear, minShear, maxShearLoc, minShearLoc;
    /**
     * startShear and finishShear are the left and right support reactions from calculateReactions.
     * finishMoment only changes from zero when a couple sits exactly at the beam's end.
     */
    Double startShear = 0.00, finishShear = 0.00, startMoment = 0.00, finishMoment = 0.00;
    double maxMoment, minMoment, maxMomentLoc, minMomentLoc;
    int counter;
    // Dot decimals whatever the device locale, since the text is parsed back as a number.
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    GraphView sheargraph, momentgraph;
    /**
     * Marker series currently on each graph, kept so the next draw call can remove it before
     * adding its replacement.
     */
    PointsGraphSeries<DataPoint> series1, series2;

    /**
     * Key points for the checkbox markers and the printed summary: keyshearpoint[i] pairs with
     * keyshearvalue[i] and keymomentpoint[i] with keymomentvalue[i], both sorted by x at the end
     * of addLimits.
     */
    LinkedList<Double> keyshearpoint;
    LinkedList<Double> keyshearvalue;
    LinkedList<Double> keymomentpoint;
    LinkedList<Double> keymomentvalue;

    ScrollView mScrollView;

    FloatingActionsMenu fabMenu;
    FloatingActionButton fab_save, fab_edit, fab_print;

    /**
     * Scroll offset at the previous scroll event, used to tell the direction of the next one.
     */
    private int oldScrollYPosition;

    private BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mmDevice;
    BluetoothSocket mmSocket;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Bytes of the printer's reply line still in progress; readBufferPosition counts them and goes
     * back to zero after each newline.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Written by closeBT on the UI thread and read by the reader thread, hence volatile.
     */
    volatile boolean stopWorker;

    /**
     * Optional marker positions read by drawShearPoints and drawMomentPoints. At zero, the shear
     * draw tests the max-moment point and the moment draw adds nothing.
     */
    Double tempshearpoint = 0.00, tempmomentpoint = 0.00;

    /**
     * True while the point panel is open, so Back closes the panel before leaving the screen.
     */
    private boolean showingPoint = false;

    private com.google.android.gms.ads.AdView mAdView1;
    private com.google.android.gms.ads.AdView mAdView2;
    private com.google.android.gms.ads.AdView mAdView3;
    private com.google.android.gms.ads.AdView mAdView4;

    /**
     * Runs the whole analysis once. The order matters: transferLoads fills the lists
     * calculateReactions reads, the reactions seed initialiseSpan, the samples feed plotGraphs and
     * addLimits, and addLimits fills the extremes and key points that the marker draws and the
     * text views show.
     */
    @Override protected void onCreate(Bundle saved){
        super.onCreate(saved);
        setContentView(R.layout.simplysupportedanalysis);

        // Must come before calculateReactions and the sampling, which read only the split copies.
        transferLoads();

        // HALF_EVEN is also DecimalFormat's default; every two-decimal value shown on screen or
        // matched against beamPoint goes through this format.
        df.setRoundingMode(RoundingMode.HALF_EVEN);

        rightReactions = findViewById(R.id.rightReactions);
        leftReactions = findViewById(R.id.leftReactions);
        loadView = findViewById(R.id.loadView);
        afterLoadView = findViewById(R.id.afterloadView);
        beforeLoadView = findViewById(R.id.beforeloadView);
        belowAfterLoadView = findViewById(R.id.belowafterloadView);
        belowBeforeLoadView = findViewById(R.id.belowbeforeloadView);
        shearcheck = findViewById(R.id.shearcheck);
        momentcheck = findViewById(R.id.momentcheck);
        sheargraph = findViewById(R.id.sheargraph);
        momentgraph = findViewById(R.id.momentgraph);
        sheargraph.getViewport().setScalableY(true);
        pointTitle = findViewById(R.id.tito7);
        pointVal = findViewById(R.id.pointVal);

        maxMomentText = findViewById(R.id.maxMoment);
        maxShearText = findViewById(R.id.maxShear);
        shearTit = findViewById(R.id.shearTit);
        momentTit = findViewById(R.id.momentTit);

        minMomentText = findViewById(R.id.minMoment);
        minShearText = findViewById(R.id.minShear);

        momentgraph.getViewport().setScalableY(true);

        MainActivity.showLabels = false;

        length = findViewById(R.id.lengthbar);
        length.setFilters(new InputFilter[]{ new DigitsInputFilter(3,2, 1000d)});

        model = findViewById(R.id.model);
        printLayout = findViewById(R.id.printlayout);
        printList = findViewById(R.id.printerlist);

        scanLayout = findViewById(R.id.scanlayout);
        loadingLayout = findViewById(R.id.loadinglayout);
        imgclose = findViewById(R.id.imgclose4);
        scanCloser = findViewById(R.id.closer3);

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
            }
        });
        // Hides the panel on any touch; returning false leaves the event free to reach the click
        // listener set above.
        imgclose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
                return false;
            }
        });
        scanCloser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
            }
        });

        analyse = findViewById(R.id.analyse);
        analyse.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fabMenu.collapse();
                        hideKeyboard(SSupportedAnalysisActivity2.this);

                        // Float.parseFloat throws on an empty string or a lone dot, so both are
                        // caught here first.
                        if (length.getText().toString().equals("") || length.getText().toString().equals(".")) {
                            showSnack("Input location for analysis", "error");
                        } else {
                            Float requestedPoint = Float.parseFloat(length.getText().toString());

                            // Only the upper bound is checked here; showAnalysis then rounds the
                            // value to two decimals before looking it up.
                            if (requestedPoint > MainActivity.beamlength) showSnack("Location exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");
                                else showAnalysis(requestedPoint);
                        }
                    }
                }
        );

        // The sample and key-point lists must exist before initialiseSpan and addLimits append to
        // them.
        beamShear = new LinkedList<>();
        beamPoint = new LinkedList<>();
        beamMoment = new LinkedList<>();
        beamSpan = new LinkedList<>();
        keymomentpoint = new LinkedList<>();
        keymomentvalue = new LinkedList<>();
        keyshearpoint = new LinkedList<>();
        keyshearvalue = new LinkedList<>();

        // Schedules a redraw of the load diagrams now that their views have been found.
        refreshViews();
        calculateReactions();

        // The horizontal reaction is shown as zero; only the vertical components come from
        // calculateReactions.
        leftReactions.setText("x = 0" + MainActivity.forceDimensions + "\ny = " + df.format(startShear)+MainActivity.forceDimensions);
        rightReactions.setText("x = 0" + MainActivity.forceDimensions + "\ny = " + df.format(finishShear)+MainActivity.forceDimensions);

        // The x axis is pinned to the beam, from 0 to beamlength, instead of following the data.
        sheargraph.getViewport().setXAxisBoundsManual(true);
        sheargraph.getViewport().setMinX(0f);
        sheargraph.getViewport().setMaxX(MainActivity.beamlength);
        momentgraph.getViewport().setXAxisBoundsManual(true);
        momentgraph.getViewport().setMinX(0d);
        momentgraph.getViewport().setMaxX(MainActivity.beamlength);

        initialiseSpan();
        plotGraphs();
        addLimits();

        // Starts with only the summary markers; the checkboxes switch a graph to every key point
        // and back.
        drawShearPoints(false);
        drawMomentPoints(false);

        // fabMenu is found further down in onCreate, but these listeners only run on user input
        // after onCreate returns, by which time it is set.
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

        shearTit.setText("Shear"+"("+MainActivity.forceDimensions+")");
        momentTit.setText("Moment"+"("+MainActivity.forceDimensions + MainActivity.lengthDimensions+")");

        // The locations are concatenated as raw doubles, so a maximum at the sample 1.50 shows as
        // 1.5 while the value itself keeps two decimals.
        maxShearText.setText(df.format(maxShear) + " @ " + maxShearLoc + MainActivity.lengthDimensions);
        minShearText.setText(df.format(minShear) + " @ " + minShearLoc + MainActivity.lengthDimensions);
        maxMomentText.setText(df.format(maxMoment) + " @ " + maxMomentLoc + MainActivity.lengthDimensions);
        minMomentText.setText(df.format(minMoment) + " @ " + minMomentLoc + MainActivity.lengthDimensions);

        mScrollView = findViewById(R.id.mScrollView);
        fabMenu = findViewById(R.id.multiple_actions_down);
        fab_print = findViewById(R.id.fab_print);
        fab_save = findViewById(R.id.fab_save);
        fab_edit = findViewById(R.id.fab_edit);

        // Scrolling down (scrollY grows) collapses and hides the menu; scrolling up or reaching
        // the top shows it again. An unchanged offset away from the top leaves visibility as it
        // is.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            public void onScrollChanged()
            {
                if (mScrollView.getScrollY() > oldScrollYPosition) {
                    fabMenu.collapse();
                    fabMenu.setVisibility(View.INVISIBLE);
                } else if (mScrollView.getScrollY() < oldScrollYPosition || mScrollView.getScrollY() <= 0) {
                    fabMenu.setVisibility(View.VISIBLE);
                }
                oldScrollYPosition = mScrollView.getScrollY();
            }
        });

        // Closes this screen and sets SSupportModelActivity.fabOrder to 1; the save button sets 2
        // instead. finish() only schedules the close, so the assignment after it still runs before
        // the screen goes away.
        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                SSupportModelActivity.fabOrder = 1;
            }
        });

        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                SSupportModelActivity.fabOrder = 2;
            }
        });

        // list_paired_Devices runs right away on the UI thread and hides loadingLayout again as
        // its first step.
        fab_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();

                loadingLayout.setVisibility(View.VISIBLE);

                list_paired_Devices();
            }
        });

        // Null on a device without Bluetooth; list_paired_Devices checks for that before using it.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The row position indexes bluetoothDevices, which list_paired_Devices filled in the same
        // order as the adapter rows.
        printList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                printLayout.setVisibility(View.GONE);

                mmDevice = bluetoothDevices.get(position);
                // An earlier printer link and its reader thread are closed before the new one.
                try {
                    closeBT();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // connect() blocks until it connects or fails, so it runs on its own thread; the
                // snackbars, the reader and sendData go back to the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Standard SerialPortService ID
                            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                            // The socket and both streams are written to fields from this
                            // background thread; the UI work that uses them is posted with
                            // runOnUiThread.
                            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
                            mmSocket.connect();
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
                            // This send runs whether or not connect succeeded. On success, the
                            // opening snackbar and reader start were posted first and the UI
                            // thread runs them in that order. On failure, sendData meets an unset
                            // or closed stream, catches the error itself and shows the failure
                            // snackbar.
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

        closer11 = findViewById(R.id.closer11);
        imgclose3 = findViewById(R.id.imgclose3);
        closer11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printLayout.setVisibility(View.GONE);
            }
        });

        // Closes the printer list on any touch; false lets the touch continue to other listeners.
        imgclose3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                printLayout.setVisibility(View.GONE);
                return false;
            }
        });

        /*ADVERT */
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Each of the four banners loads its own request and only becomes visible from onAdLoaded;
        // a failed load leaves it with the visibility the layout gave it.
        mAdView1 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView2 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView3 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);

        mAdView3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView4 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView4);
        AdRequest adRequest4 = new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest4);

        mAdView4.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Builds the plain-text report for the printer: the beam description, the loads as entered
     * (MainActivity's lists, not the split copies), the shear and moment extremes, and the key
     * points from addLimits, which must already have run.
     */
    public String summarizeAnalysis() {
        String desc = "";
        String summary = "";
        String loadsum = "";
        String shear = "", moment = "";
        String shearcord = "", momentcord = "";
        String separator = "---------------------------------------------";

        desc = "BEAM DESCRIPTION\n\n" + "Type: Simply Supported Beam" + "\nLength: " + MainActivity.beamlength + MainActivity.lengthDimensions;

        // Indexes type and leftdistance by the size of loadspan, so MainActivity's lists must all
        // have the same length.
        for (int y = 0; y < MainActivity.loadspan.size(); y++) {
            loadsum = loadsum + "\n" + MainActivity.type.get(y).replace(" ", "") + " @ " + String.valueOf(MainActivity.leftdistance.get(y)) + MainActivity.lengthDimensions;
        }

        // Turns the stored type codes into readable names after the spaces were removed above; a
        // code not listed here stays as it is.
        loadsum = loadsum.replaceAll("p-load", "Point Load").replaceAll("p-moment", "Point Moment").replaceAll("triangle-udl", "Triangular UDL").replaceAll("trapezium-udl", "Trapezium UDL").replaceAll("rectangle-udl", "Rectangle UDL");

        shear = "\nShear Force Analysis\n" + separator + "\nMaximum: " + df.format(maxShear) + MainActivity.forceDimensions + " at " + maxShearLoc + MainActivity.lengthDimensions + "\nMinimum: " + df.format(minShear) + MainActivity.forceDimensions + " at " + minShearLoc + MainActivity.lengthDimensions;

        // Pairs come out as (x, value) separated by ", ", with no separator before the first. x is
        // printed as a Java double and value with two decimals; an empty key list leaves the text
        // empty.
        for (int u = 0; u < keyshearpoint.size(); u++) {
            if (shearcord == "") shearcord = "(" + String.valueOf(keyshearpoint.get(u)) + ", " + df.format(keyshearvalue.get(u)) + ")";
            else shearcord = shearcord + ", (" + String.valueOf(keyshearpoint.get(u)) + ", " + df.format(keyshearvalue.get(u)) + ")";
        }

        moment = "\nBending Moment Analysis\n" + separator + "\nMaximum: " + df.format(maxMoment) + MainActivity.forceDimensions + MainActivity.lengthDimensions + " at " + maxMomentLoc + MainActivity.lengthDimensions + "\nMinimum: " + df.format(minMoment) + MainActivity.forceDimensions + MainActivity.lengthDimensions + " at " + minMomentLoc + MainActivity.lengthDimensions;

        for (int u = 0; u < keymomentpoint.size(); u++) {
            if (momentcord == "") momentcord = "(" + String.valueOf(keymomentpoint.get(u)) + ", " + df.format(keymomentvalue.get(u)) + ")";
            else momentcord = momentcord + ", (" + String.valueOf(keymomentpoint.get(u)) + ", " + df.format(keymomentvalue.get(u)) + ")";
        }

        // Sections are joined with blank lines; an empty key list leaves its heading followed by
        // nothing.
        summary = desc + "\n\n" + "\nLoading Summary\n" + separator + loadsum + "\n\n" + shear + "\nKey Points From Shear Graph:\n" + shearcord + "\n\n" + moment + "\nKey Points From Bending Moment Graph:\n" + momentcord;
        return summary;
    }

    /**
     * Writes the summary plus two blank lines to the printer stream. String.getBytes() without a
     * charset uses the platform default. Any failure, including an unset stream, is caught here
     * and reported as a snackbar, so the declared IOException never escapes.
     */
    public void sendData () throws IOException {
        try {
            String msg = summarizeAnalysis();
            msg += "\n\n";
            mmOutputStream.write(msg.getBytes());
            showSnack("Analysis Sent to Printer", "info");
        } catch (Exception e) {
            e.printStackTrace();
            showSnack("Sending analysis failed. Try again.", "error");
        }
    }

    // Copies the loads, splitting isosceles triangles and trapezia into simple triangle and rectangle parts
    private void transferLoads() {
        type = new LinkedList<>();
        shape = new LinkedList<>();
        leftdistance = new LinkedList<>();
        loadspan = new LinkedList<>();
        topspan = new LinkedList<>();
        magnitude = new LinkedList<>();
        color = new LinkedList<>();

        // Each source load appends one or two entries to all seven lists together, which keeps
        // their indices aligned.
        for (int y = 0; y < MainActivity.type.size(); y++) {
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
                // An iso triangle of span L that peaks at its middle becomes a rising left half
                // starting at leftdistance and a falling right half starting at leftdistance +
                // L/2, each of span L/2 with the same peak. Example: start 1 and span 4 give parts
                // at 1 and at 3, each 2 long.
                if (MainActivity.shape.get(y).equals("iso")) {
                    type.add(MainActivity.type.get(y));
                    shape.add("left");
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.loadspan.get(y) / 2f);
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                    type.add(MainActivity.type.get(y));
                    shape.add("right");
                    leftdistance.add(MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y) / 2f);
                    loadspan.add(MainActivity.loadspan.get(y) / 2f);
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
                // A right trapezium is at full height first: a rectangle of length topspan at its
                // start, then a falling triangle over the remaining loadspan - topspan. Example:
                // start 1, span 4, topspan 1 give a rectangle from 1 to 2 and a triangle from 2 to
                // 5.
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
                // A left trapezium is the mirror image: a rising triangle over loadspan - topspan,
                // then the rectangle. The same numbers give a triangle from 1 to 4 and a rectangle
                // from 4 to 5.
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

    /**
     * Schedules a redraw of the five load diagram views.
     */
    public void refreshViews() {
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
    }

    /**
     * Takes moments about the left support. Each load adds its resultant to totalTopforce and its
     * resultant times centroid distance to totalClockwiseMoment; a couple adds only its signed
     * magnitude. The right reaction is that moment divided by the span, and the left reaction is
     * the rest of the load. Example: 10 at 2 on a 4-long beam gives 20 / 4 = 5 on the right and 10
     * - 5 = 5 on the left.
     */
    private void calculateReactions() {
        Float totalClockwiseMoment = 0f;
        Float totalTopforce = 0f;
        for (int j = 0; j < type.size(); j++) {
            if (type.get(j).equals("triangle-udl")) {
                if (shape.get(j).equals("right")) {
                    // A right triangle peaks at its start, so its centroid is a third of its span
                    // in from leftdistance; its force is half of magnitude times span.
                    totalClockwiseMoment = totalClockwiseMoment + (magnitude.get(j) * loadspan.get(j)) * (leftdistance.get(j) + loadspan.get(j) / 3f) / 2f;
                    totalTopforce = totalTopforce + (magnitude.get(j) * loadspan.get(j)) / 2f;
                }
                if (shape.get(j).equals("left")) {
                    // A left triangle peaks at its end, so its centroid sits two thirds along.
                    // Example: peak 6 over span 3 starting at 1 gives force 9 acting at 1 + 2 = 3,
                    // a moment of 27.
                    totalClockwiseMoment = totalClockwiseMoment + (magnitude.get(j) * loadspan.get(j)) * (leftdistance.get(j) + 2 * loadspan.get(j) / 3f) / 2f;
                    totalTopforce = totalTopforce + (magnitude.get(j) * loadspan.get(j)) / 2f;
                }
                if (shape.get(j).equals("iso")) {
                    totalClockwiseMoment = totalClockwiseMoment + (magnitude.get(j) * (loadspan.get(j) / 2f)) * (leftdistance.get(j) + loadspan.get(j) / 3f) / 2f;
                    totalTopforce = totalTopforce + (magnitude.get(j) * (loadspan.get(j) / 2f)) / 2f;
                    totalClockwiseMoment = totalClockwiseMoment + (magnitude.get(j) * (loadspan.get(j) / 2f)) * (leftdistance.get(j) + 2 * loadspan.get(j) / 3f) / 2f;
                    totalTopforce = totalTopforce + (magnitude.get(j) * (loadspan.get(j) / 2f)) / 2f;
                }
            }
            if (type.get(j).equals("rectangle-udl")) {
                // The rectangle's resultant, magnitude times span, acts at its midpoint.
                totalClockwiseMoment = totalClockwiseMoment + loadspan.get(j) * magnitude.get(j) * (leftdistance.get(j) + loadspan.get(j) / 2f);
                totalTopforce = totalTopforce + loadspan.get(j) * magnitude.get(j);
            }
            if (type.get(j).equals("trapezium-udl")) {
                if (shape.get(j).equals("right")) {
                    totalClockwiseMoment = totalClockwiseMoment + (topspan.get(j) * magnitude.get(j)) * (leftdistance.get(j) + topspan.get(j) / 2f);
                    totalTopforce = totalTopforce + topspan.get(j) * magnitude.get(j);
                    totalClockwiseMoment = totalClockwiseMoment + (magnitude.get(j) * (loadspan.get(j) - topspan.get(j))) * (leftdistance.get(j) + topspan.get(j) + (loadspan.get(j) - topspan.get(j))/3f) / 2f;
                    totalTopforce = totalTopforce + (magnitude.get(j) * (loadspan.get(j) - topspan.get(j))) / 2f;
                }
                if (shape.get(j).equals("left")) {
                    Float force1 = (magnitude.get(j) * (loadspan.get(j) - topspan.get(j))) / 2f;
                    Float arm1 = leftdistance.get(j) + (2 * loadspan.get(j) - 2 * topspan.get(j))/3f;
                    Float force2 = topspan.get(j) * magnitude.get(j);
                    Float arm2 = leftdistance.get(j) + (loadspan.get(j) - topspan.get(j)) + topspan.get(j)/2f;
                    totalClockwiseMoment = totalClockwiseMoment + force1 * arm1;
                    totalTopforce = totalTopforce + force1;
                    totalClockwiseMoment = totalClockwiseMoment + force2 * arm2;
                    totalTopforce = totalTopforce + force2;
                }
            }
            if (type.get(j).equals("p-load")) {
                // A point load's moment arm is its own position.
                totalClockwiseMoment = totalClockwiseMoment + leftdistance.get(j) * magnitude.get(j);
                totalTopforce = totalTopforce + magnitude.get(j);
            }

            // A couple adds no force; shape right counts as clockwise and left as anticlockwise.
            if (type.get(j).equals("p-moment")) {
                if (shape.get(j).equals("right")) {
                    totalClockwiseMoment = totalClockwiseMoment + magnitude.get(j);
                }
                if (shape.get(j).equals("left")) {
                    totalClockwiseMoment = totalClockwiseMoment - magnitude.get(j);
                }
            }
        }

        // Float division, so a zero beam length gives an infinite or NaN reaction rather than an
        // exception.
        finishShear = (double)(totalClockwiseMoment/MainActivity.beamlength);
        startShear = totalTopforce - finishShear;
    }

    @Override
    public void onResume() {
        super.onResume();

        // isShowing follows foreground state, so showSnack stays silent while the screen is
        // paused.
        isShowing = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        isShowing = false;
    }

    /**
     * Closes any printer link once the screen is no longer visible; a later print connects again
     * from scratch.
     */
    @Override
    public void onStop() {
        try {
            closeBT();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isShowing = false;
        super.onStop();
    }

    /**
     * Fills the sample lists from x = 0 to the beam length in steps of 0.01. It opens with (0, 0)
     * and then (0, left reaction), so the shear line jumps up at the left support, and it closes
     * with (length, 0, 0), so both curves return to zero. A 4-long beam gives 401 samples from
     * 0.00 to 4.00, plus the three framing entries and the step entries analysePoint adds.
     */
    public void initialiseSpan() {
            beamPoint.add(0d);
            beamShear.add(0d);
            beamMoment.add(0d);

            beamPoint.add(0d);
            beamShear.add(this.startShear);
            beamMoment.add(startMoment);

            // y / 100 is computed in double from exact integers, so each x is the double closest
            // to its two-decimal value, the same double Double.valueOf gives for that text;
            // showAnalysis and addLimits rely on this exact match.
            for (int y = 0; y <= Math.round(MainActivity.beamlength*100); y++)
                analysePoint((double) y / 100f);

            // Rounded the same way as the loop, so this closing x equals the last sample's x and
            // the lines drop straight to zero.
            beamPoint.add(Math.round(MainActivity.beamlength*100) / 100d);
            beamShear.add(0d);
            beamMoment.add(0d);
    }

    /**
     * Appends the shear and moment just right of a cut at point. For each load starting at or left
     * of the cut, it sums the part left of the cut: force into totalTopforce and moment about the
     * left support into totalClockwiseMoment. Shear is the left reaction minus that force; moment
     * is shear times x plus that moment, which equals reaction times x minus each force times its
     * distance to the cut. Example: 10 at 2 on a 4-long beam, cut at 3, gives shear 5 - 10 = -5
     * and moment -15 + 20 = 5.
     */
    public void analysePoint(double point) {
        double totalClockwiseMoment = 0f;
        double totalTopforce = 0f;

        double shearStep = 0f; //start shear to add
        double momentStep = 0f; //start moment to add

        for (int j = 0; j < type.size(); j++) {
            // Narrowed to float to compare with the stored Float positions; a load starting right
            // of the cut adds nothing.
            if ((float) point >= leftdistance.get(j)) {
                if (type.get(j).equals("p-load")) {
                    totalClockwiseMoment += leftdistance.get(j) * magnitude.get(j);
                    totalTopforce += magnitude.get(j);

                    // The sample is narrowed to float, the type of the stored position, so it
                    // equals any two-decimal position exactly and gets the step entry there.
                    if ((float) point==leftdistance.get(j)) shearStep = magnitude.get(j);
                }

                if (type.get(j).equals("rectangle-udl")) {
                    // For a partial rectangle only the covered length point - leftdistance counts,
                    // acting at its middle; past the end the whole load counts.
                    if (point <= leftdistance.get(j) + loadspan.get(j)) {
                        totalClockwiseMoment += magnitude.get(j) * (point -leftdistance.get(j)) * (leftdistance.get(j) + (point -leftdistance.get(j))/2f);
                        totalTopforce += magnitude.get(j) * (point -leftdistance.get(j));
                    } else {
                        totalClockwiseMoment += (loadspan.get(j) * magnitude.get(j)) * (leftdistance.get(j) + loadspan.get(j) / 2f);
                        totalTopforce += loadspan.get(j) * magnitude.get(j);
                    }
                }

                if (type.get(j).equals("p-moment")) {
                    if (shape.get(j).equals("right")) {
                        totalClockwiseMoment += magnitude.get(j);
                        // A couple exactly at the beam end sets the closing step that plotGraphs
                        // draws at x = length, with the opposite sign to its clockwise
                        // contribution.
                        if (leftdistance.get(j)==MainActivity.beamlength) finishMoment = magnitude.get(j)*-1d;
                        if ((float) point==leftdistance.get(j)) momentStep = magnitude.get(j) * -1f;
                    }
                    if (shape.get(j).equals("left")) {
                        totalClockwiseMoment -= magnitude.get(j);
                        if (leftdistance.get(j)==MainActivity.beamlength) finishMoment = (double) magnitude.get(j);
                        if ((float) point==leftdistance.get(j)) momentStep = magnitude.get(j);
                    }
                }



                if (type.get(j).equals("triangle-udl")) {
                    if (shape.get(j).equals("right")) {

                        // For a partial falling triangle, the covered part is a trapezium with
                        // height magnitude at the start and magnitude * (span - distIn) / span at
                        // the cut; its centroid from the start follows the trapezium formula.
                        // Example: peak 6, span 3, cut 1 in gives heights 6 and 4, force 5, and a
                        // centroid 14/30, about 0.47, from the start.
                        if (point < (double) leftdistance.get(j) + loadspan.get(j)) {

                            double distIn = (point - leftdistance.get(j));
                            double topHeight = magnitude.get(j);
                            double leftHeight = ((double) magnitude.get(j) / loadspan.get(j)) * (loadspan.get(j) - distIn);

                            double centroid = (distIn * (2 * leftHeight + topHeight)) / (3 * (leftHeight + topHeight));

                            totalClockwiseMoment += (0.5 * distIn * (leftHeight + topHeight)) * (leftdistance.get(j) + centroid);
                            totalTopforce += 0.5 * distIn * (leftHeight + topHeight);
                        } else {
                            // The strict < above sends a cut exactly at the end here, where the
                            // full triangle acts a third of its span in.
                            totalClockwiseMoment += ((1 / 2f) * magnitude.get(j) * loadspan.get(j)) * (leftdistance.get(j) + (1f * loadspan.get(j)) / 3d);
                            totalTopforce += ((1 / 2f) * magnitude.get(j) * loadspan.get(j));
                        }
                    }

                    if (shape.get(j).equals("left")) {

                        // For a partial rising triangle, the covered part is a smaller triangle
                        // with the same slope, height magnitude * smallspan / span, and centroid
                        // two thirds of smallspan from the start. Example: peak 6, span 3, cut 1
                        // in gives height 2 and force 1 acting 2/3 in.
                        if (point < (double) leftdistance.get(j) + loadspan.get(j)) {
                            double smallspan = point - leftdistance.get(j);
                            double smallheight = ((double) magnitude.get(j) / loadspan.get(j)) * smallspan;

                            totalClockwiseMoment += (0.5 * smallheight * smallspan) * (leftdistance.get(j) + (2 * smallspan) / 3f);
                            totalTopforce += 0.5d * smallheight * smallspan;
                        } else {
                            totalClockwiseMoment += ((1 / 2f) * magnitude.get(j) * loadspan.get(j)) * (leftdistance.get(j) + (2 * loadspan.get(j)) / 3d);
                            totalTopforce += ((1 / 2f) * magnitude.get(j) * loadspan.get(j));
                        }
                    }
                }

            }
        }

        Double shearVal = startShear - totalTopforce;
        Double momentVal = shearVal * point + totalClockwiseMoment;

        // A point load on this sample first adds an entry repeating the previous shear, the value
        // just left of the load, so the curve drops vertically at x. Example: load 10 at 2 with
        // left reaction 5 adds (2, 5) before (2, -5).
        if (shearStep!=0) {
            beamPoint.add(point);
            beamShear.add(beamShear.getLast());
            beamMoment.add(momentVal);
        }
        // For a couple on this sample, momentStep cancels the couple already added to
        // totalClockwiseMoment. The extra entry holds the moment just before the couple and the
        // next entry the moment after, which draws a vertical step.
        if (momentStep!=0) {
            beamPoint.add(point);
            beamShear.add(shearVal);
            beamMoment.add(momentVal + momentStep);
        }
        // The main entry always comes last, so lastIndexOf at an x finds the value just right of
        // any step there.
        beamPoint.add(point);
        beamShear.add(shearVal);
        beamMoment.add(momentVal);
    }

    private void plotGraphs() {
        DataPoint[] dp = new DataPoint[beamPoint.size()];
        DataPoint[] dp1 = new DataPoint[beamPoint.size()];


        // Both arrays use beamPoint as x, so repeated x values become vertical jumps in each line.
        for (int y=0; y<beamPoint.size(); y++) {
            dp[y] = new DataPoint(beamPoint.get(y), beamShear.get(y));
            dp1[y] = new DataPoint(beamPoint.get(y), beamMoment.get(y));
        }

        // A vertical segment at the right support, from -finishShear up to zero, closes the shear
        // diagram there.
        DataPoint[] dp3 = new DataPoint[]{ new DataPoint(MainActivity.beamlength, -finishShear), new DataPoint(MainActivity.beamlength, 0) };
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        series.setAnimated(true);
        series.setColor(Color.parseColor("#D81B60"));
        sheargraph.addSeries(series);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<>(dp3);
        series2.setColor(Color.parseColor("#D81B60"));
        sheargraph.addSeries(series2);


        // The moment counterpart: from finishMoment to zero at x = length, which has zero height
        // unless a couple sits at the end.
        DataPoint[] dp4 = new DataPoint[]{ new DataPoint(MainActivity.beamlength, finishMoment), new DataPoint(MainActivity.beamlength, 0) };

        LineGraphSeries<DataPoint> seriesx = new LineGraphSeries<>(dp1);
        seriesx.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(seriesx);

        LineGraphSeries<DataPoint> series2x = new LineGraphSeries<>(dp4);
        series2x.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(series2x);
    }

    /**
     * Back first closes an open point panel; only the next press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (showingPoint) {
            scanLayout.setVisibility(View.GONE);
            showingPoint = false;
        } else super.onBackPressed();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows shear and moment at a requested x in the point panel. The value is rounded to two
     * decimals and matched against beamPoint by value, and lastIndexOf picks the entry right of
     * any step there. With no match it retries 0.01 further along while that stays below the
     * length, and shows nothing once none remains. Example: 1.5 becomes 1.50 and matches the
     * sample 150 / 100.
     */
    private void showAnalysis(double point) {
        showingPoint = true;
        int pos = (beamPoint.lastIndexOf(Double.valueOf(df.format(point))));

        if (pos == -1) {
            if (Double.valueOf(df.format(point))+0.01 < MainActivity.beamlength) showAnalysis(Double.valueOf(df.format(point))+0.01);
        }
        else {
            // Values are rounded to two decimals and then printed as Float, so trailing zeros
            // drop: 5.00 shows as 5.0.
            Float shear = Float.valueOf(df.format(beamShear.get(pos)));
            Float moment = Float.valueOf(df.format(beamMoment.get(pos)));

            pointTitle.setText("Analysis at " + df.format(point) + MainActivity.lengthDimensions);
            pointTitle.setPaintFlags(pointTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            pointVal.setText("Shear Force = " + shear + MainActivity.forceDimensions + "\n\n" + "Bending Moment = " + moment + MainActivity.forceDimensions + MainActivity.lengthDimensions + "\n\n" + "Deflection = ?" + "\n");
            scanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a 4000 ms snackbar on model, coloured by type: error, success, info or warning, with
     * grey for anything else. It does nothing while isShowing is false, and it must run on the UI
     * thread, which is why the Bluetooth code posts its calls here.
     */
    public void showSnack(String mess, String type) {
        String color = "#555454"; //grey
        if (type.equals("error")) color = "#D50000"; //red
        if (type.equals("success")) color = "#388E3C"; //green
        if (type.equals("info")) color = "#3F51B5"; //blue
        if (type.equals("warning")) color = "#FFA900"; //orange


        if (isShowing) {
            try {
                Snackbar snackbar = Snackbar.make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                // From API level 23 the text is centred by alignment; before that, by horizontal
                // gravity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                else tv.setGravity(Gravity.CENTER_HORIZONTAL);
                snackbar.show();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Finds the extremes of the sampled shear and moment, collects key points for each load, then
     * sorts both key lists by x. The framing zero entries at both ends take part, so a curve that
     * never crosses zero still reports 0 as one of its extremes.
     */
    private void addLimits() {
        maxShear = Collections.max(beamShear);
        minShear = Collections.min(beamShear);

        // The maximum takes its last occurrence and the minimum its first, so a flat maximum
        // reports its right end and a flat minimum its left end.
        int maxShearpos = (beamShear.lastIndexOf(maxShear));
        maxShearLoc = beamPoint.get(maxShearpos);

        int minShearpos = (beamShear.indexOf(minShear));
        minShearLoc = beamPoint.get(minShearpos);

        maxMoment = Collections.max(beamMoment);
        minMoment = Collections.min(beamMoment);

        int maxMomentpos = (beamMoment.lastIndexOf(maxMoment));
        maxMomentLoc = beamPoint.get(maxMomentpos);

        int minMomentpos = (beamMoment.indexOf(minMoment));
        minMomentLoc = beamPoint.get(minMomentpos);

        for (int h=0; h < type.size(); h++) {
            if (type.get(h).equals("p-moment")) {
                // The load position is rounded to two decimals and parsed back, so it equals the
                // sample x values built in initialiseSpan; the first and last entries at that x
                // give the values before and after a step.
                double left = Double.parseDouble(df.format(leftdistance.get(h)));

                // At x = 0 the first match for any load is the leading zero entry from
                // initialiseSpan, not the entry holding the reaction.
                int ind = beamPoint.indexOf(left);
                int ind2 = beamPoint.lastIndexOf(left);

                // For a couple, moment is taken on both sides of its step, but shear only once,
                // because a couple does not change it.
                Double val = beamMoment.get(ind);
                Double val2 = beamMoment.get(ind2);

                keymomentpoint.add(left);
                keymomentvalue.add(val);

                keymomentpoint.add(left);
                keymomentvalue.add(val2);

                keyshearpoint.add(left);
                keyshearvalue.add(beamShear.get(ind));
            }
            // A point load records shear on both sides of its drop and moment once, because the
            // moment curve is continuous there.
            if (type.get(h).equals("p-load")) {
                double left = Double.parseDouble(df.format(leftdistance.get(h)));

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
            // Distributed loads record the first entry at each end x, for both shear and moment.
            if (type.get(h).equals("rectangle-udl")) {
                double left = Double.parseDouble(df.format(leftdistance.get(h)));
                double end = Double.parseDouble(df.format(leftdistance.get(h)+loadspan.get(h)));

                int ind = beamPoint.indexOf(left);
                int ind2 = beamPoint.indexOf(end);

                Double val = beamShear.get(ind);
                Double val2 = beamShear.get(ind2);

                keyshearpoint.add(left);
                keyshearvalue.add(val);
                keyshearpoint.add(end);
                keyshearvalue.add(val2);

                Double leftMoment = beamMoment.get(ind);
                Double endMoment = beamMoment.get(ind2);

                keymomentpoint.add(left);
                keymomentvalue.add(leftMoment);

                keymomentpoint.add(end);
                keymomentvalue.add(endMoment);
            }
            if (type.get(h).equals("triangle-udl")) {
                double left = Double.parseDouble(df.format(leftdistance.get(h)));
                double end = Double.parseDouble(df.format(leftdistance.get(h)+loadspan.get(h)));

                int ind = beamPoint.indexOf(left);
                int ind2 = beamPoint.indexOf(end);

                Double val = beamShear.get(ind);
                Double val2 = beamShear.get(ind2);

                keyshearpoint.add(left);
                keyshearvalue.add(val);

                keyshearpoint.add(end);
                keyshearvalue.add(val2);

                Double leftMoment = beamMoment.get(ind);
                Double endMoment = beamMoment.get(ind2);

                keymomentpoint.add(left);
                keymomentvalue.add(leftMoment);

                keymomentpoint.add(end);
                keymomentvalue.add(endMoment);
            }
        }
        // The key list is itself among the lists moved. Collections.sort is stable, so two values
        // at the same x keep their before-then-after order.
        multiSort(keyshearpoint, keyshearpoint, keyshearvalue);
        multiSort(keymomentpoint, keymomentpoint, keymomentvalue);
    }

    /**
     * Reorders every list in lists by ascending key, applying one permutation to all so that pairs
     * stay aligned. It sorts indices by key first and then turns that order into a list of swaps,
     * so key can also be one of the lists. Each list must be exactly as long as key.
     */
    public static <T extends Comparable<T>> void multiSort(List<T> key, List<?>... lists){
        // Create a list of indices
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < key.size(); i++){
            indices.add(i);
        }

        // Sort the indices list based on the key
        Collections.sort(indices, new Comparator<Integer>(){
            @Override public int compare(Integer i, Integer j) {
                return key.get(i).compareTo(key.get(j));
            }
        });

        // Slot i must receive the element at indices[i], but earlier swaps may have moved it;
        // swapMap records where slot contents went, and following it finds the current position.
        // Example: key [3,1,2] gives indices [1,2,0] and swaps (0,1), (1,2), (2,2), turning
        // [3,1,2] into [1,2,3].
        Map<Integer, Integer> swapMap = new HashMap<Integer, Integer>(indices.size());
        List<Integer> swapFrom = new ArrayList<Integer>(indices.size()),
                swapTo   = new ArrayList<Integer>(indices.size());
        for (int i = 0; i < key.size(); i++){
            int k = indices.get(i);
            while (i != k && swapMap.containsKey(k))
                k = swapMap.get(k);

            swapFrom.add(i);
            swapTo.add(k);
            swapMap.put(i, k);
        }
        // The swaps were computed once from key, so each list gets the identical reordering, the
        // key list included.
        for (List<?> list : lists){
            for (int i = 0; i < list.size(); i++){
                Collections.swap(list, swapFrom.get(i), swapTo.get(i));
            }
        }
    }

    /**
     * Replaces the black markers on the shear graph. With all set it marks every key point from
     * addLimits; otherwise only the maximum and minimum, plus the max-moment x when tempshearpoint
     * is zero and the shear there is exactly zero. addLimits must have run first.
     */
    public void drawShearPoints(final Boolean all) {
        sheargraph.removeSeries(series1);
        DataPoint[] dp1;

        if (all) {
            dp1 = new DataPoint[keyshearvalue.size()];

            for (int g = 0; g < keyshearvalue.size(); g++) {
                dp1[g] = new DataPoint(keyshearpoint.get(g), keyshearvalue.get(g));
            }
        }
        else {

            LinkedList<Double> tempkeyshearpoint = new LinkedList<>();
            LinkedList<Double> tempkeyshearvalue = new LinkedList<>();

            tempkeyshearpoint.add(maxShearLoc);
            tempkeyshearvalue.add(maxShear);
            tempkeyshearpoint.add(minShearLoc);
            tempkeyshearvalue.add(minShear);

            if (tempshearpoint==0) {
                // indexOf finds the first sample holding the maximum moment; the Double is unboxed
                // for the comparison with 0, so only an exact zero shear is added.
                int ind = beamMoment.indexOf(maxMoment);
                if (beamShear.get(ind)==0) {
                    tempkeyshearpoint.add(beamPoint.get(ind));
                    tempkeyshearvalue.add(beamShear.get(ind));
                }
            }

            multiSort(tempkeyshearpoint, tempkeyshearpoint, tempkeyshearvalue);

            dp1 = new DataPoint[tempkeyshearpoint.size()];

            for (int g = 0; g < tempkeyshearpoint.size(); g++) {
                dp1[g] = new DataPoint(tempkeyshearpoint.get(g), tempkeyshearvalue.get(g));
            }
        }

        series1 = new PointsGraphSeries<>(dp1);
        sheargraph.addSeries(series1);
        series1.setColor(Color.BLACK);
        // Each marker is an X made of two diagonals 10 pixels across, with an (x, y) label. On the
        // left half of the beam the label is drawn to the right of the mark; on the right half it
        // starts 80 pixels to the left.
        series1.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y - 5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);

                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));
                Float labelY = y-10;

                // Labels sit 10 pixels above the point, or 20 below it when the value is under 1.
                if (dataPoint.getY() < 1) labelY = y+20;

                if (dataPoint.getX() <= MainActivity.beamlength/2f) {
                    canvas.drawText("(" + df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY()) + ")", x+10, labelY, paint);
                } else {
                    canvas.drawText("(" + df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY()) + ")", x-80, labelY, paint);
                }
            }
        });
    }

    /**
     * Same as drawShearPoints but for the moment graph; its short list is the maximum and minimum
     * moment, plus tempmomentpoint at value zero when that field is not zero.
     */
    public void drawMomentPoints(final Boolean all) {
        momentgraph.removeSeries(series2);
        DataPoint[] dp2;

        if (all) {
            dp2 = new DataPoint[keymomentvalue.size()];

            for (int g = 0; g < keymomentvalue.size(); g++) {
                dp2[g] = new DataPoint(keymomentpoint.get(g), keymomentvalue.get(g));
            }
        } else {
            LinkedList<Double> tempkeymomentpoint = new LinkedList<>();
            LinkedList<Double> tempkeymomentvalue = new LinkedList<>();

            tempkeymomentpoint.add(maxMomentLoc);
            tempkeymomentvalue.add(maxMoment);
            tempkeymomentpoint.add(minMomentLoc);
            tempkeymomentvalue.add(minMoment);

            if (tempmomentpoint!=0) {
                tempkeymomentpoint.add(tempmomentpoint);
                tempkeymomentvalue.add(0d);
            }

            multiSort(tempkeymomentpoint, tempkeymomentpoint, tempkeymomentvalue);

            dp2 = new DataPoint[tempkeymomentpoint.size()];

            for (int g = 0; g < tempkeymomentpoint.size(); g++) {
                dp2[g] = new DataPoint(tempkeymomentpoint.get(g), tempkeymomentvalue.get(g));
            }
        }

        series2 = new PointsGraphSeries<>(dp2);
        momentgraph.addSeries(series2);
        series2.setColor(Color.BLACK);
        // Same marker shape and label placement as on the shear graph.
        series2.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y - 5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);

                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));
                Float labelY = y-10;

                if (dataPoint.getY() < 1) labelY = y+20;

                if (dataPoint.getX() <= MainActivity.beamlength/2f) {
                    canvas.drawText("(" + df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY()) + ")", x+10, labelY, paint);
                } else {
                    canvas.drawText("(" + df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY()) + ")", x-80, labelY, paint);
                }
            }
        });
    }

    /**
     * Fills printList with the adapter's bonded devices, one name and address per row, and shows
     * printLayout when there is at least one. Without an adapter, or with Bluetooth off, it shows
     * an error and leaves the list as it was; when Bluetooth is off it also asks the system to
     * turn it on.
     */
    private void list_paired_Devices() {

        // Stays 0 only when an adapter exists and is enabled.
        int err = 0;

        loadingLayout.setVisibility(View.GONE);

        if (mBluetoothAdapter == null) {
            //Device does not support Bluetooth
            showSnack("No bluetooth adapter available", "error");
            err = 1;
        }

        if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            showSnack("Turn on bluetooth and try again", "error");
            Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetooth, 0);
            err = 1;
        }

        if (err==0) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            ArrayList<String> devices = new ArrayList<>();
            // Rebuilt on each call in the same order as the row texts, so a row position indexes
            // it.
            bluetoothDevices = new ArrayList<>();

            for(BluetoothDevice bt : pairedDevices) {
                bluetoothDevices.add(bt);
                devices.add(bt.getName() + "\n" + bt.getAddress());
            }
            ArrayAdapter arrayAdapter= new ArrayAdapter(this, android.R.layout.simple_list_item_1, devices);
            printList.setAdapter(arrayAdapter);

            if (pairedDevices.size() > 0) {
                printLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a thread that reads the printer's replies and shows each newline-ended line as an
     * info snackbar. It is called on the UI thread, so the Handler created here posts back to that
     * thread. The loop stops when stopWorker is set, when the thread is interrupted, or after a
     * read error.
     */
    public void beginListenForData() {
        try {
            final Handler handler = new Handler();
            final byte delimiter = 10; //This is the ASCII code for a newline character

            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable() {
                public void run() {
                    while(!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            // available() polls without blocking; when it reports bytes, up to
                            // that many are read and scanned one at a time.
                            int bytesAvailable = mmInputStream.available();
                            if(bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for(int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if(b == delimiter) {
                                        // The newline itself is not kept: the bytes before it are
                                        // decoded as US-ASCII, and the position resets for the
                                        // next line.
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {
                                                showSnack(data, "info");
                                            }
                                        });
                                    }
                                    else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        }
                        catch (IOException ex) {
                            // A read error ends the loop for good; a new connection starts a fresh
                            // reader.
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
     * Can run before any connection. The socket is closed before its streams; the
     * NullPointerException from unset streams is caught and only logged, and stopWorker is set
     * first either way.
     */
    public void closeBT () throws IOException {
        try {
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
