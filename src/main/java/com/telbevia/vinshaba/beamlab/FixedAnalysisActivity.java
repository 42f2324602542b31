/*
 * Shows shear and bending moment diagrams for a beam whose loads sit in static lists on
 * MainActivity. onCreate runs a fixed order. transferLoads splits compound loads into the
 * activity's own parallel lists. calculateReactions puts the whole load force at the left end and
 * prepends a reaction moment at x = 0. initialiseSpan samples shear and moment every 0.01 into
 * beamPoint, beamShear and beamMoment, which plotGraphs, addLimits, the marker methods, the point
 * popup and the printed summary all read. Bluetooth state (socket, streams, reader thread and
 * stopWorker) is shared by the connect thread, the reader thread and closeBT.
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

// used to display a model of the reactions of a beam

public class FixedAnalysisActivity extends FragmentActivity {
    AfterLoadView afterLoadView;
    BeforeLoadView beforeLoadView;
    BelowAfterLoadView belowAfterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    LoadView loadView;
    EditText length;
    TextView pointTitle,pointVal,leftReactions, rightReactions, maxMomentText, maxShearText, shearTit,momentTit, minMomentText, minShearText;
    int counter;
    FancyButton analyse;
    GraphView sheargraph, momentgraph;
    AppCompatCheckBox shearcheck,momentcheck;
    /**
     * Scatter marker series currently added to each graph. drawShearPoints and drawMomentPoints
     * remove the old one before adding its replacement, so toggling a checkbox does not stack
     * markers.
     */
    PointsGraphSeries<DataPoint> series1, series2;
    RelativeLayout model;
    private RelativeLayout printLayout, scanLayout;
    /**
     * True between onResume and onPause, and set false again in onStop. showSnack shows nothing
     * while it is false, which also covers snackbars posted from the Bluetooth threads after the
     * activity has left the screen.
     */
    boolean isShowing;
    ImageView imgclose,imgclose3,closer11,scanCloser;
    /**
     * The activity's own load lists, filled by transferLoads from MainActivity's lists. All seven
     * are index-aligned: entry j in each describes one load. Any insert or removal must therefore
     * touch every list at the same index, as calculateReactions does at index 0.
     */
    LinkedList<Float> leftdistance, magnitude, loadspan, topspan;
    LinkedList<String> type, shape, color;
    FloatingActionsMenu fabMenu;
    FloatingActionButton fab_print, fab_save, fab_edit;
    ListView printList;
    private BluetoothAdapter mBluetoothAdapter;
    ArrayList<BluetoothDevice> bluetoothDevices;

    /**
     * Connection to the chosen printer. mmSocket and the streams are written by the connect
     * thread, used on the UI thread and by the reader thread, and shut down by closeBT.
     */
    BluetoothDevice mmDevice;
    BluetoothSocket mmSocket;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Line buffer for the reader thread. Bytes accumulate from index 0 up to readBufferPosition
     * until a newline arrives. After beginListenForData sets the buffer up, only the reader thread
     * touches it.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Declared volatile so the reader thread's loop sees the true written by closeBT on another
     * thread, and exits.
     */
    volatile boolean stopWorker;
    ScrollView mScrollView;


    /**
     * startShear is the shear just right of x = 0, set by calculateReactions to the total load
     * force. finishShear and finishMoment are the right-end values that plotGraphs joins back to
     * zero; analysePoint overwrites them when a point load or point moment sits exactly at the
     * beam end. drawShearPoints compares tempshearpoint with zero, and drawMomentPoints adds
     * tempmomentpoint as a marker only when it is non-zero.
     */
    Double startShear=0d, finishShear=0d,startMoment=0d,finishMoment=0d, tempshearpoint=0d, tempmomentpoint=0d;
    /**
     * beamPoint, beamShear and beamMoment are parallel samples: index i holds the x, shear and
     * moment of one sample. x never decreases along the lists. An x repeats where a step is
     * recorded, first with the value before the jump and then with the value after it. The key
     * lists are parallel pairs of x and value, collected by addLimits and sorted by x.
     */
    LinkedList<Double> beamShear, beamPoint, beamMoment,beamSpan, keyshearvalue,keyshearpoint,keymomentvalue, keymomentpoint ;
    // Dot decimals whatever the device locale, since the text is parsed back as a number.
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Extremes of the sampled shear and moment and the x at which each occurs. addLimits sets them
     * before onCreate writes the labels, and summarizeAnalysis reads them later.
     */
    double maxShear,minShear,maxShearLoc,minShearLoc,maxMoment, minMoment,maxMomentLoc,minMomentLoc=0;
    /**
     * True once a point analysis has been requested. onBackPressed uses it to close the popup
     * instead of leaving the activity.
     */
    private boolean showingPoint=false;
    /**
     * Scroll offset seen at the previous scroll event.
     */
    private int oldScrollYPosition=0;

    /**
     * Overlay shown by the print button while the paired device list is built.
     */
    private RelativeLayout loadingLayout;

    /**
     * Draws the results of the analysis of a beam.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplysupportedanalysis);
        // Runs before anything else reads the load lists. It creates type, shape and the other
        // split lists, which calculateReactions extends and analysePoint walks.
        transferLoads();
        // Half-even rounding formats a tie such as 0.125 as 0.12 and 0.375 as 0.38. showAnalysis
        // and addLimits parse the formatted text back to find sample positions, so this rule
        // decides which sample is found.
        df.setRoundingMode(RoundingMode.HALF_EVEN);

        // Instantiate objects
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
        MainActivity.showLabels=false;
        length = findViewById(R.id.lengthbar);
        length.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2,1000d)});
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
        // Hiding the scan pop up with touch listener
        imgclose.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
                // Returning false leaves the touch unconsumed, so the click listener on the same
                // icon still gets its event.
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


        // show the analysis at the entered location when analyse is clicked
        analyse=findViewById(R.id.analyse);
        analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.collapse();
                hideKeyboard(FixedAnalysisActivity.this);
                // Float.parseFloat throws NumberFormatException for empty text or a lone dot, so
                // both cases are caught here and answered with a message instead of being parsed.
                if(length.getText().toString().equals("")||length.getText().toString().equals(".")){
                    showSnack("Input location for analysis","error");
                }
                else {
                    Float requestedPoint = Float.parseFloat(length.getText().toString());
                    // A location equal to the beam length is accepted; only values beyond it are
                    // rejected, with the length and its unit in the message.
                    if (requestedPoint > MainActivity.beamlength) {
                        showSnack("Location exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");
                    } else {
                        // showAnalysis rounds the location to two decimals and looks it up among
                        // the 0.01 samples.
                        showAnalysis(requestedPoint);
                    }
                }
            }
        });
        // These lists must exist before initialiseSpan fills them and addLimits reads them.
        beamShear = new LinkedList<>();
        beamPoint = new LinkedList<>();
        beamMoment = new LinkedList<>();
        beamSpan = new LinkedList<>();
        keymomentpoint= new LinkedList<>();
        keymomentvalue= new LinkedList<>();
        keyshearpoint= new LinkedList<>();
        keyshearvalue= new LinkedList<>();
        // Invalidating only schedules a redraw of each of the five load views.
        refreshViews();
        // Must follow transferLoads and precede initialiseSpan. It sets startShear, which the
        // first samples use, and prepends the reaction moment that every analysePoint call
        // includes.
        calculateReactions();
        // Both labels print a horizontal reaction of 0. The right label reads finishShear as
        // calculateReactions left it, 0.0, because initialiseSpan, which can change finishShear,
        // runs later.
        leftReactions.setText("x = 0"+ MainActivity.forceDimensions+"\ny = "+df.format(startShear)+ MainActivity.forceDimensions);
        rightReactions.setText("x = 0"+ MainActivity.forceDimensions+"\ny = "+df.format(finishShear)+ MainActivity.forceDimensions);
        // Both x axes are fixed to the range from 0 to beamlength, and series points sit exactly
        // on both ends.
        sheargraph.getViewport().setXAxisBoundsManual(true);
        sheargraph.getViewport().setMinX(0);
        sheargraph.getViewport().setMaxX(MainActivity.beamlength);
        momentgraph.getViewport().setXAxisBoundsManual(true);
        momentgraph.getViewport().setMinX(0);
        momentgraph.getViewport().setMaxX(MainActivity.beamlength);

        // Order matters. initialiseSpan fills the samples, plotGraphs draws them, and addLimits
        // finds the extremes and key points from them. The two draw calls then add markers built
        // from those extremes.
        initialiseSpan();
        plotGraphs();
        addLimits();
        drawShearPoints(false);
        drawMomentPoints(false);

        // Checked shows every key point from addLimits; unchecked returns to the max/min markers.
        // Any exception thrown while redrawing is caught and dropped.
        shearcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                fabMenu.collapse();
                try{
                    drawShearPoints(isChecked);
                }catch(Exception e){}
            }
        });
        momentcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                fabMenu.collapse();
                try{
                    drawMomentPoints(isChecked);
                }catch(Exception e){}
            }
        });
        shearTit.setText("Shear("+ MainActivity.forceDimensions+")");
        momentTit.setText("Moment("+ MainActivity.forceDimensions+MainActivity.lengthDimensions+")");
        // Values go through df to two decimals, but locations are appended as plain doubles, so a
        // location of 2.5 reads "2.5" and not "2.50".
        maxShearText.setText(df.format(maxShear)+" @ "+maxShearLoc+ MainActivity.lengthDimensions);
        minShearText.setText(df.format(minShear)+" @ "+minShearLoc+ MainActivity.lengthDimensions);
        maxMomentText.setText(df.format(maxMoment)+" @ "+maxMomentLoc+ MainActivity.lengthDimensions);
        minMomentText.setText(df.format(minMoment)+" @ "+minMomentLoc+ MainActivity.lengthDimensions);


        // fabMenu is assigned only here, after the analyse and checkbox listeners that call
        // fabMenu.collapse() were registered. Those listeners run only on later user input, once
        // onCreate has finished.
        mScrollView = findViewById(R.id.mScrollView);
        fabMenu = findViewById(R.id.multiple_actions_down);
        fab_print = findViewById(R.id.fab_print);
        fab_save = findViewById(R.id.fab_save);
        fab_edit = findViewById(R.id.fab_edit);


        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Scrolling down hides the action menu, and scrolling up or reaching the top shows
                // it again. oldScrollYPosition keeps the previous offset for the comparison.
                if (mScrollView.getScrollY()>oldScrollYPosition){
                    fabMenu.collapse();
                    // INVISIBLE keeps the menu's space in the layout, unlike GONE.
                    fabMenu.setVisibility(View.INVISIBLE);
                }
                else if (mScrollView.getScrollY()<oldScrollYPosition || mScrollView.getScrollY()<=0){
                    fabMenu.setVisibility(View.VISIBLE);
                }
                oldScrollYPosition =  mScrollView.getScrollY();
            }
        });

        // edit beam button action
        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                try {
                    // Sleeps on the UI thread for 200 ms after asking the menu to collapse, then
                    // finishes.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
                // finish() only requests the close, so this static assignment still runs. Edit
                // stores 1 in CantileverModelActivity.fabOrder, and save, below, stores 2.
                CantileverModelActivity.fabOrder=1;
            }
        });

        // save button action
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
                CantileverModelActivity.fabOrder=2;
            }
        });
        // print button action
        fab_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapse();
                // The overlay is made visible here and hidden again as the first step of
                // list_paired_Devices, which runs synchronously on the same thread.
                loadingLayout.setVisibility(View.VISIBLE);
                list_paired_Devices();
            }
        });

        // getDefaultAdapter returns null on a device without Bluetooth; list_paired_Devices checks
        // for that before using the adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        // bluetooth printing
        printList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                printLayout.setVisibility(View.GONE);
                // position indexes bluetoothDevices, which list_paired_Devices fills in the same
                // order as the strings shown in the list.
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
                        try
                        {
                            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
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

                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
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
        // Hiding the popup with touch listener
        imgclose3.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                printLayout.setVisibility(View.GONE);
                return false;
            }
        });




    }


    /**
     * Builds the plain-text report sent to the printer. It holds the beam description, one line
     * per load from MainActivity's unsplit lists, the shear and moment extremes with their
     * locations, and the sorted key points, such as "(0.0, 10.00), (2.0, 0.00)". It reads values
     * that addLimits sets in onCreate.
     */
    public String summarizeAnalysis(){
        // generate summary of analysis
        String separator = "---------------------------------------------";
        String desc ="BEAM DESCRIPTION\n\n" +
                "Type: Fixed Beam\n" +
                "Length: "+ MainActivity.beamlength + MainActivity.lengthDimensions;

        String loadsum="";
        // Iterates MainActivity's original lists, so a trapezium appears once here even though it
        // was split for the analysis. Spaces are stripped from the type first, so a point load at
        // 2.5 reads "p-load @ 2.5" plus the unit before the renames below.
        for(int y=0;y<MainActivity.loadspan.size();y++) {
            loadsum=loadsum+"\n"+ MainActivity.type.get(y).replace(" ","")+" @ "+String.valueOf(MainActivity.leftdistance.get(y))+ MainActivity.lengthDimensions;
        }
        // replaceAll takes a regular expression, but these patterns have no special characters, so
        // each acts as a literal replace; for example "triangle-udl" becomes "Triangular UDL".
        loadsum=loadsum.replaceAll("p-load","Point Load");
        loadsum=loadsum.replaceAll("p-moment","Point Moment");
        loadsum=loadsum.replaceAll("triangle-udl","Triangular UDL");
        loadsum=loadsum.replaceAll("trapezium-udl","Trapezium UDL");
        loadsum=loadsum.replaceAll("rectangle-udl","Rectangle UDL");

        String shear="" +
                "\nShear Force Analysis\n"+separator+"\n" +
                "Maximum: "+df.format(maxShear)+ MainActivity.forceDimensions+" at "+maxShearLoc+ MainActivity.lengthDimensions+"\n" +
                "Minimum: "+df.format(minShear)+ MainActivity.forceDimensions+" at "+minShearLoc+ MainActivity.lengthDimensions;
        String shearcord="";
        for(int u=0;u<keyshearpoint.size();u++){
            // The first pair is written without a leading separator; each later pair is prefixed
            // with ", ".
            if(shearcord==""){
                shearcord="("+String.valueOf(keyshearpoint.get(u))+", "+df.format(keyshearvalue.get(u))+")";
            }
            else {
                shearcord=shearcord+", ("+String.valueOf(keyshearpoint.get(u))+", "+df.format(keyshearvalue.get(u))+")";
            }
        }
        String moment="" +
                "\nBending Moment Analysis\n"+separator+"\n" +
                "Maximum: "+df.format(maxMoment)+ MainActivity.forceDimensions+ MainActivity.lengthDimensions+" at "+maxMomentLoc+ MainActivity.lengthDimensions+"\n" +
                "Minimum: "+df.format(minMoment)+ MainActivity.forceDimensions+ MainActivity.lengthDimensions+" at "+minMomentLoc+ MainActivity.lengthDimensions;

        String momentcord="";
        for(int u=0;u<keymomentpoint.size();u++){
            if(momentcord==""){
                momentcord="("+String.valueOf(keymomentpoint.get(u))+", "+df.format(keymomentvalue.get(u))+")";
            }
            else {
                momentcord=momentcord+", ("+String.valueOf(keymomentpoint.get(u))+", "+df.format(keymomentvalue.get(u))+")";
            }
        }

        String summary = desc+"\n\n\nLoading Summary\n"+separator+loadsum;
        summary=summary+"\n\n"+shear +"\nKey Points From Shear Graph:\n"+shearcord;
        summary=summary+"\n\n"+moment+ "\nKey Points From Bending Moment Graph:\n"+momentcord;

        return summary;
    }


    // send data to bluetooth printer
    public void sendData() throws IOException
    {
        // Every exception from building the summary or writing it is caught here and reported by
        // snackbar, so the IOException in the signature is not thrown out of this body.
        try
        {
            String msg =summarizeAnalysis();

            // Two trailing newlines end the text, and getBytes encodes it with the platform
            // default charset.
            msg += "\n\n";
            mmOutputStream.write(msg.getBytes());
            showSnack("Analysis Sent to Printer", "info");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            showSnack("Sending analysis failed. Try again.", "error");
        }

    }
    /**
     * Copies MainActivity's loads into the activity's lists, index-aligned, and splits shapes the
     * analysis does not handle directly. Afterwards the lists hold only p-load, p-moment,
     * rectangle-udl and triangle-udl entries, and no triangle of shape "iso". Any other type
     * string is not copied at all.
     */
    private void transferLoads() {

        type = new LinkedList<>();
        shape = new LinkedList<>();
        leftdistance = new LinkedList<>();
        loadspan = new LinkedList<>();
        topspan = new LinkedList<>();
        magnitude = new LinkedList<>();
        color = new LinkedList<>();
         /* This method is needed because it is easy to draw loads a single shape.
            However, to evaluate moment and shear, it is easier to analyse a single (UDL) shaped load.
            Example:- a trapezium udl is split into a rectangular udl and a triangular udl .*/
        for(int y=0;y< MainActivity.type.size();y++){
             if(MainActivity.type.get(y).equals("p-load")){
                 type.add( MainActivity.type.get(y));
                 shape.add(MainActivity.shape.get(y));
                 leftdistance.add(MainActivity.leftdistance.get(y));
                 loadspan.add(MainActivity.loadspan.get(y));
                 topspan.add(MainActivity.topspan.get(y));
                 magnitude.add(MainActivity.magnitude.get(y));
                 color.add(MainActivity.color.get(y));
             }
            if(MainActivity.type.get(y).equals("p-moment")){
                type.add( MainActivity.type.get(y));
                shape.add(MainActivity.shape.get(y));
                leftdistance.add(MainActivity.leftdistance.get(y));
                loadspan.add(MainActivity.loadspan.get(y));
                topspan.add(MainActivity.topspan.get(y));
                magnitude.add(MainActivity.magnitude.get(y));
                color.add(MainActivity.color.get(y));
            }

            if(MainActivity.type.get(y).equals("triangle-udl")){
                 // An iso triangle becomes two half-span triangles with the same peak. A "left"
                 // one rises from zero to the peak over the first half, and a "right" one falls
                 // back to zero from the midpoint. Span 4 starting at 1 gives halves at 1 and at
                 // 3, each of span 2, both with topspan 0.
                 if(MainActivity.shape.get(y).equals("iso")){
                     type.add( MainActivity.type.get(y));
                     shape.add("left");
                     leftdistance.add(MainActivity.leftdistance.get(y));
                     loadspan.add(MainActivity.loadspan.get(y)/2);
                     topspan.add(0f);
                     magnitude.add(MainActivity.magnitude.get(y));
                     color.add(MainActivity.color.get(y));

                     type.add( MainActivity.type.get(y));
                     shape.add("right");
                     leftdistance.add(MainActivity.leftdistance.get(y)+MainActivity.loadspan.get(y)/2);
                     loadspan.add(MainActivity.loadspan.get(y)/2);
                     topspan.add(0f);
                     magnitude.add(MainActivity.magnitude.get(y));
                     color.add(MainActivity.color.get(y));
                 }
                else{
                     type.add( MainActivity.type.get(y));
                     shape.add(MainActivity.shape.get(y));
                     leftdistance.add(MainActivity.leftdistance.get(y));
                     loadspan.add(MainActivity.loadspan.get(y));
                     topspan.add(MainActivity.topspan.get(y));
                     magnitude.add(MainActivity.magnitude.get(y));
                     color.add(MainActivity.color.get(y));
                 }

             }
            if(MainActivity.type.get(y).equals("trapezium-udl")){
                // trapezium  right triangle analysed as a rectangular udl and a triangular udl
                if(MainActivity.shape.get(y).equals("right")){
                    // Start 1, loadspan 4 and topspan 1.5 give a rectangle from 1 to 2.5 and a
                    // falling triangle from 2.5 to 5. The rectangle keeps the trapezium's shape
                    // string, which no rectangle branch in this class reads.
                    type.add("rectangle-udl");
                    shape.add(MainActivity.shape.get(y));
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.topspan.get(y));
                    topspan.add(MainActivity.topspan.get(y));
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));

                    type.add("triangle-udl");
                    shape.add("right");
                    leftdistance.add(MainActivity.leftdistance.get(y)+MainActivity.topspan.get(y));
                    loadspan.add(MainActivity.loadspan.get(y)-MainActivity.topspan.get(y));
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                }
                // trapezium left udl analysed as a triangular udl and a rectangular udl
                if(MainActivity.shape.get(y).equals("left")){

                    // Here the rising triangle comes first, over loadspan minus topspan, and the
                    // flat part follows over topspan. Start 1, loadspan 4 and topspan 1.5 give a
                    // triangle from 1 to 3.5 and a rectangle from 3.5 to 5.
                    type.add("triangle-udl");
                    shape.add("left");
                    leftdistance.add(MainActivity.leftdistance.get(y));
                    loadspan.add(MainActivity.loadspan.get(y)-MainActivity.topspan.get(y));
                    topspan.add(0f);
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));

                    type.add("rectangle-udl");
                    shape.add(MainActivity.shape.get(y));
                    leftdistance.add(MainActivity.leftdistance.get(y)+MainActivity.loadspan.get(y)-MainActivity.topspan.get(y));
                    loadspan.add(MainActivity.topspan.get(y));
                    topspan.add(MainActivity.topspan.get(y));
                    magnitude.add(MainActivity.magnitude.get(y));
                    color.add(MainActivity.color.get(y));
                }
            }
            if(MainActivity.type.get(y).equals("rectangle-udl")){
                 type.add( MainActivity.type.get(y));
                 shape.add(MainActivity.shape.get(y));
                 leftdistance.add(MainActivity.leftdistance.get(y));
                 loadspan.add(MainActivity.loadspan.get(y));
                 topspan.add(MainActivity.topspan.get(y));
                 magnitude.add(MainActivity.magnitude.get(y));
                 color.add(MainActivity.color.get(y));

             }
        }

    }
    public void refreshViews(){
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
    }

    private void calculateReactions() {
        // This method calculates rection at supports by taking moment about on end(in this case left)
        Float totalClockwiseMoment = 0F;
        Float totalTopforce = 0F;

        for(int j=0;j<type.size();j++) {
             if (type.get(j).equals("triangle-udl")){
                 if(shape.get(j).equals("right")) {
                     // A triangle's resultant is half the peak times the span, acting a third of
                     // the span from its high end. For "right", whose peak is at the start, that
                     // is start + span/3; "left" uses start + 2·span/3. Peak 6 and span 3 starting
                     // at 1 give a force of 9 acting at 2 for "right".
                     Float force = magnitude.get(j) * loadspan.get(j)/2;
                     totalClockwiseMoment += force * (leftdistance.get(j) + loadspan.get(j) / 3);
                     totalTopforce += force;
                 }
                 if(shape.get(j).equals("left")) {
                     Float totalforce = magnitude.get(j) * loadspan.get(j)/2;
                     totalClockwiseMoment += totalforce * (leftdistance.get(j) + 2 * loadspan.get(j) / 3);
                     totalTopforce += totalforce;
                 }
                 if(shape.get(j).equals("iso")) {
                     Float force2 = magnitude.get(j) * (loadspan.get(j)/2)/2;
                     totalClockwiseMoment += force2 * (leftdistance.get(j) + loadspan.get(j) / 3);
                     totalTopforce += force2;
                     totalClockwiseMoment += force2 * (leftdistance.get(j) + 2 * loadspan.get(j) / 3);
                     totalTopforce += force2;
                 }
                }

            // Magnitude is load per unit length, so magnitude 5 over span 4 starting at 1 gives a
            // force of 20 acting at 3, which adds 60 to the moment sum.
            if (type.get(j).equals("rectangle-udl")){
                Float force = magnitude.get(j) * loadspan.get(j);
                totalClockwiseMoment += force * (leftdistance.get(j) + loadspan.get(j) / 2);
                totalTopforce += force;
            }
            if (type.get(j).equals("trapezium-udl")){
                if(shape.get(j).equals("right")) {
                    Float force = magnitude.get(j) * topspan.get(j);
                    totalClockwiseMoment += force * (leftdistance.get(j) + topspan.get(j) / 2);
                    totalTopforce += force;
                    Float force2 = magnitude.get(j) * (loadspan.get(j)-topspan.get(j))/2;
                    totalClockwiseMoment += force2 * (leftdistance.get(j) + topspan.get(j)+(loadspan.get(j)-topspan.get(j)) / 3);
                    totalTopforce += force2;
                }
                if(shape.get(j).equals("left")) {
                    Float force3 = magnitude.get(j) * (loadspan.get(j)-topspan.get(j))/2;
                    totalClockwiseMoment += force3 * (leftdistance.get(j) + (2*loadspan.get(j)-2*topspan.get(j)) / 3);
                    totalTopforce += force3;
                    Float force4 = magnitude.get(j) * topspan.get(j);
                    totalClockwiseMoment += force4 * (leftdistance.get(j) + (loadspan.get(j)-topspan.get(j)) + topspan.get(j)/2);
                    totalTopforce += force4;
                }
            }
            // A point load of 10 at 2 adds 10 to the force and 20 to the moment about x = 0.
            if (type.get(j).equals("p-load")){
                Float force = magnitude.get(j);
                totalClockwiseMoment += magnitude.get(j)*leftdistance.get(j);
                totalTopforce += force;
            }
            // Point moments add no force. "right" counts as clockwise and "left" as anticlockwise.
            if (type.get(j).equals("p-moment")) {
                if (shape.get(j).equals("right")) {
                    totalClockwiseMoment += magnitude.get(j);
                }
                if (shape.get(j).equals("left")) {
                    totalClockwiseMoment -= magnitude.get(j);
                }
            }
        }
        // The whole summed force is taken at the left end, and the right end starts at zero. With
        // one point load of 10 at 2, startShear is 10 and finishShear is 0.0.
        finishShear=0.0;
        startShear = (double)totalTopforce;
        startMoment=0.0;
        // The moment about x = 0 is prepended at index 0 of all seven lists as a "left" point
        // moment at position 0, which keeps the lists aligned. analysePoint subtracts it at every
        // sample, so with the load above the moment curve starts at 20 at x = 0 and reaches 0 at x
        // = 2.
        type.add(0, "p-moment");
        shape.add(0, "left");
        leftdistance.add(0, 0F);
        loadspan.add(0, 0F);
        topspan.add(0, 0F);
        magnitude.add(0, totalClockwiseMoment);
        color.add(0, "#000000");
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onStop() {
        try
        {
            // The printer link is dropped and the reader stopped whenever the activity stops.
            // closeBT catches its own exceptions, including the case where no connection was ever
            // made.
            closeBT();
        }
        catch (IOException ex) { ex.printStackTrace();}
        isShowing = false;
        super.onStop();
    }

    public void initialiseSpan(){
        // Two seed entries sit at x = 0: first (0, 0, 0), then the left reaction (0, startShear,
        // startMoment), so the shear line starts with a vertical rise from zero. They also give
        // analysePoint's beamShear.getLast() an entry before the first sample.
        beamPoint.add(0D);
        beamShear.add(0D);
        beamMoment.add(0D);

        beamPoint.add(0D);
        beamShear.add(startShear);
        beamMoment.add(startMoment);

        // Samples x = y/100 for y from 0 up to the beam length in hundredths, with both ends
        // included; a length of 4 gives 401 samples, from 0.00 to 4.00. Dividing the integer y
        // gives each x the same double that parsing its two-decimal text gives, and showAnalysis
        // and addLimits rely on that match.
        for(int y=0;y<=Math.round(MainActivity.beamlength*100);y++){
            analysePoint((double)y/100);
        }
        // Closing entry at the beam length rounded to two decimals, with zero shear and moment.
        // Both lines return to the axis, and the extremes found in addLimits include zero.
        beamPoint.add(Math.round(MainActivity.beamlength*100) / 100d);
        beamShear.add(0D);
        beamMoment.add(0D);
    }
    public void analysePoint(double point){
    // This method runs for every point on the beam to get the moment and shear at a certain point
        double totalClockwiseMoment = 0;
        double totalTopforce = 0;
        double shearStep=0;
        double momentStep=0;

        for(int j=0;j<type.size();j++) {

            // Loads starting past x contribute nothing. The cast compares x at the float precision
            // of the load positions.
            if((float) point>=leftdistance.get(j)) {
                if (type.get(j).equals("p-load")) {
                    totalClockwiseMoment += magnitude.get(j)*leftdistance.get(j);
                    totalTopforce += magnitude.get(j);
                    // A point load exactly at the beam end becomes the right-end shear that
                    // plotGraphs draws back to zero.
                    if (leftdistance.get(j) ==  MainActivity.beamlength){
                        finishShear = magnitude.get(j)*1D;
                    }
                    // When x lands exactly on the load, shearStep asks for an extra entry that
                    // holds the shear just before the load. A load lying between samples gets no
                    // extra entry.
                    if ((float) point==leftdistance.get(j)) {
                        shearStep=magnitude.get(j);
                    }
                }
                if (type.get(j).equals("rectangle-udl")) {
                    // Within the load only the part from its start to x counts. Magnitude 5
                    // starting at 1, sampled at x = 2, gives a force of 5 acting at 1.5. Past the
                    // load's end the full resultant is used.
                    if(point<= leftdistance.get(j)+loadspan.get(j)){
                        double  smallspan=point-leftdistance.get(j);
                        totalClockwiseMoment += magnitude.get(j) * smallspan* (leftdistance.get(j) + (smallspan/2));
                        totalTopforce += magnitude.get(j) *smallspan;
                    }
                    else {
                        totalClockwiseMoment += loadspan.get(j) * magnitude.get(j)* (leftdistance.get(j) + (loadspan.get(j) / 2));
                        totalTopforce += loadspan.get(j) * magnitude.get(j) ;
                    }
                }
                if (type.get(j).equals("p-moment")) {
                    if (shape.get(j).equals("right")) {
                        totalClockwiseMoment += magnitude.get(j);
                        // A point moment at the beam end becomes finishMoment, with "left" stored
                        // negated, for the closing segment in plotGraphs.
                        if (leftdistance.get(j) ==  MainActivity.beamlength){
                            finishMoment =  magnitude.get(j)*1D;
                        }
                        if ((float) point==leftdistance.get(j)) {
                            momentStep=-1* magnitude.get(j);
                        }
                    }
                    if (shape.get(j).equals("left")) {
                        totalClockwiseMoment -= magnitude.get(j);
                        if (leftdistance.get(j) ==  MainActivity.beamlength){
                            finishMoment = magnitude.get(j)*-1D;
                        }
                        if ((float) point==leftdistance.get(j)) {
                            momentStep=magnitude.get(j);
                        }
                    }
                }
                if (type.get(j).equals("triangle-udl")){
                    if(shape.get(j).equals("right")){
                        // A partly covered falling triangle: the loaded part is a trapezium
                        // running from the peak down to the height at x. Peak 6, span 3 and x one
                        // unit past the start give height 4, force 1·(4+6)/2 = 5 and a centroid
                        // (8+6)/(3·10) ≈ 0.47 from the start.
                        if (point<(double)leftdistance.get(j)+loadspan.get(j)){
                            double smallspan=point-leftdistance.get(j);
                            double maxheight=magnitude.get(j);
                            double smallheight=((double)magnitude.get(j)/loadspan.get(j))*(loadspan.get(j)-smallspan);
                            // centroid of the loaded trapezium measured from the start of the load
                            double centroid=(2*smallheight+maxheight)*smallspan/(3*(smallheight+maxheight));
                            double leverArm=leftdistance.get(j)+centroid;
                            double totalforce=smallspan*0.5*(smallheight+maxheight);

                            totalClockwiseMoment += totalforce * leverArm;
                            totalTopforce += totalforce;
                        }
                        else{
                            // Once the load is fully passed, the force is half the peak times the
                            // span, acting a third of the span from the start, where the peak is.
                            double leverArm=leftdistance.get(j)+(1*loadspan.get(j))/3.0;
                            double totalforce =0.5*(magnitude.get(j)*loadspan.get(j));

                            totalClockwiseMoment += totalforce * leverArm;
                            totalTopforce += totalforce;
                        }
                    }
                    if(shape.get(j).equals("left")){
                        // A partly covered rising triangle: over the covered length s the load is
                        // a small triangle of height magnitude/span·s. Its force is s·height/2,
                        // acting at 2s/3 from the start. Peak 6, span 3 and s = 1 give height 2
                        // and force 1.
                        if (point<(double)leftdistance.get(j)+loadspan.get(j)){
                            double smallspan=point-leftdistance.get(j);
                            double smallheight=((double)magnitude.get(j)/loadspan.get(j))*smallspan;
                            double centroid=2*smallspan/3;
                            double leverArm=leftdistance.get(j)+centroid;
                            double totalforce=0.5*smallheight*smallspan;

                            totalClockwiseMoment += totalforce * leverArm;
                            totalTopforce += totalforce;
                        }
                        else{
                            double leverArm=leftdistance.get(j)+(2*loadspan.get(j))/3.0;
                            double totalforce =0.5*(magnitude.get(j)*loadspan.get(j));
                            totalClockwiseMoment += totalforce * leverArm;
                            totalTopforce += totalforce;
                        }
                    }
                }

            }
        }

        Double shear = startShear - totalTopforce;
        Double moment =(shear*point)+totalClockwiseMoment;
        moment=-1*moment;
        // A shear step stores x with the previous entry's shear, the value just before the load,
        // and the moment at x, ahead of the regular entry below. The line therefore drops
        // vertically at the load.
        if (shearStep!=0) {
            beamPoint.add(point);
            beamShear.add(beamShear.getLast());
            beamMoment.add(moment);
        }
        // At a point moment the moment jumps by its magnitude. The extra point holds the value
        // before the jump (moment - momentStep), so the plot shows a vertical step. At x = 0 this
        // turns the reaction moment into a step from 0 up to M0.
        if (momentStep!=0) {
            beamPoint.add(point);
            beamShear.add(shear);
            beamMoment.add(moment-momentStep);
        }

        // The regular entry for x is always appended last, so lastIndexOf on a position finds the
        // value just after any step.
        beamPoint.add(point);
        beamShear.add(shear);
        beamMoment.add(moment);

    }
    private void plotGraphs(){
        // One data point per sample entry, in list order. x never decreases, and the repeated x
        // values at steps draw as vertical segments.
        DataPoint dp[] = new DataPoint[beamPoint.size()];
        DataPoint dp1[] = new DataPoint[beamPoint.size()];

        for(int y=0;y<beamPoint.size();y++){
            dp[y] =new DataPoint(beamPoint.get(y), beamShear.get(y));
            dp1[y] =new DataPoint(beamPoint.get(y), beamMoment.get(y));
        }
        // A separate two-point series draws the right-end drop from finishShear to zero; dp4 below
        // does the same for the moment.
        DataPoint dp3[] = {
                new DataPoint(MainActivity.beamlength, finishShear),
                new DataPoint(MainActivity.beamlength, 0),
        };
        LineGraphSeries<DataPoint> sshear = new LineGraphSeries<>(dp);
        sshear.setAnimated(true);
        sshear.setColor(Color.parseColor("#D81B60"));
        sheargraph.addSeries(sshear);

        LineGraphSeries<DataPoint> sshear2 = new LineGraphSeries<>(dp3);
        sshear2.setColor(Color.parseColor("#D81B60"));
        sheargraph.addSeries(sshear2);

        DataPoint dp4[] = {
                new DataPoint(MainActivity.beamlength, finishMoment),
                new DataPoint(MainActivity.beamlength, 0),
        };

        LineGraphSeries<DataPoint> smoment = new LineGraphSeries<>(dp1);
        smoment.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(smoment);

        LineGraphSeries<DataPoint> smoment2 = new LineGraphSeries<>(dp4);
        smoment2.setColor(Color.parseColor("#D81B60"));
        momentgraph.addSeries(smoment2);

    }

    // hide the point analysis popup if it is showing
    @Override
    public void onBackPressed() {

        if(showingPoint){
            scanLayout.setVisibility(View.GONE);
            showingPoint = false;
        }else{
            super.onBackPressed();
        }
    }

    // function to hide keyboard
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    // function for showing analysis at a certain point
    private void showAnalysis(double point){
        // Set before the lookup, so showingPoint is true even when no sample is found.
        showingPoint =true;
        // The point is rounded to two decimals and parsed back, which gives exactly the double
        // stored for that sample; for example 2.504 becomes 2.5. lastIndexOf takes the last entry
        // at that x, which is the value after any step.
        int pos1 = beamPoint.lastIndexOf(Double.valueOf(df.format(point)));
       if (pos1==-1){
           // With no match it retries 0.01 further along, recursively, as long as that stays below
           // the beam length. If nothing is found, the popup is not shown.
           if(Double.valueOf(df.format(point))+0.01 <MainActivity.beamlength) {
               showAnalysis(Double.valueOf(df.format(point)) + 0.01);
           }
    }else {
           // Values are rounded through df and boxed as Float, so 12.3456 prints as 12.35 and 10.0
           // prints as 10.0.
           Float tempshear = Float.valueOf(df.format(beamShear.get(pos1)));
           Float tempmoment = Float.valueOf(df.format(beamMoment.get(pos1)));
       pointTitle.setText("Analysis at "+String.valueOf(df.format(point))+ MainActivity.lengthDimensions);
           pointTitle.setPaintFlags(pointTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
       pointVal.setText("Shear Force = "+String.valueOf(tempshear)+MainActivity.forceDimensions+"\n\nBending Moment = "+tempmoment+MainActivity.forceDimensions+MainActivity.lengthDimensions+"\n\nDeflection = ?\n");
       scanLayout.setVisibility(View.VISIBLE);
    }

    }
    public void showSnack(String mess, String type){

        // function for displaying snackbars of different type(success, error, info)
        String color = "#555454";

        // An unknown type string keeps the grey default. The chosen colour is parsed when the
        // snackbar is built.
        if(type.equals("error")){
            color = "#D50000";
        }
        if(type.equals("success")){
            color = "#388E3C";
        }
        if(type.equals("info")){
            color = "#3F51B5";
        }
        if(type.equals("warning")){
            color = "#FFA900"; }

        // Nothing is shown while the activity is paused or stopped, and any Throwable thrown while
        // building the snackbar is dropped.
        if(isShowing) {

            try{
                // The duration is passed directly in milliseconds, here 4 seconds, and the
                // snackbar is anchored to the model layout.
                Snackbar snackbar = Snackbar.make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv =  snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                snackbar.show();
            }catch(Throwable t){
            }

        }
    }

    private void addLimits() {
        // find the maximum and minimum shear and moment, and collect key points at each load
        maxShear =Collections.max(beamShear);
        minShear =Collections.min(beamShear);
        int maxShearpos=beamShear.lastIndexOf(maxShear);
        maxShearLoc=beamPoint.get(maxShearpos);
        int minShearpos=beamShear.indexOf(minShear);
        minShearLoc=beamPoint.get(minShearpos);
        maxMoment = Collections.max(beamMoment);
        minMoment = Collections.min(beamMoment);
        int maxMomentpos=beamMoment.lastIndexOf(maxMoment);
        maxMomentLoc=beamPoint.get(maxMomentpos);
        int minMomentpos=beamMoment.indexOf(minMoment);
        minMomentLoc=beamPoint.get(minMomentpos);

        // Key points come from the split load lists, including the reaction moment at index 0.
        // Each load position is rounded to two decimals and parsed so that it equals the stored
        // sample x. The lookups rely on that x being one of the sampled positions.
        for(int h=0;h<type.size();h++) {
            // At a point moment, indexOf and lastIndexOf give the moment before and after the jump
            // at the same x, and the shear there is taken once. For the reaction moment at 0,
            // indexOf finds the first seed entry, so the pair is 0 and then the reaction value.
            if (type.get(h).equals("p-moment")) {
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
            // At a point load the same pair is taken from the shear list, the shear before and
            // after the drop, and the moment is taken once.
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
            // A distributed load contributes its start and its end, with indexOf taking the first
            // entry at each x.
            if (type.get(h).equals("rectangle-udl")) {
                double left = Double.parseDouble(df.format(leftdistance.get(h)));
                double end = Double.parseDouble(df.format(leftdistance.get(h) + loadspan.get(h)));
                int ind = beamPoint.indexOf(left);
                int ind2 = beamPoint.indexOf(end);
                Double val = beamShear.get(ind);
                Double val2 = beamShear.get(ind2);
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
            if (type.get(h).equals("triangle-udl")) {
                double left = Double.parseDouble(df.format(leftdistance.get(h)));
                double end = Double.parseDouble(df.format(leftdistance.get(h) + loadspan.get(h)));
                int ind = beamPoint.indexOf(left);
                int ind2 = beamPoint.indexOf(end);
                Double val = beamShear.get(ind);
                Double val2 = beamShear.get(ind2);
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
        // The key list is passed both as the sort key and as a list to reorder, so points and
        // values are sorted together by x. Points with equal x keep their insertion order.
        multiSort(keyshearpoint,keyshearpoint,keyshearvalue);
        multiSort(keymomentpoint,keymomentpoint,keymomentvalue);
    }


    public static <T extends Comparable<T>> void multiSort(final List<T> key, List<?>... lists){
        // it will sort other list based on key

        // Create a List of indices
        List<Integer> indices = new ArrayList<Integer>();
        for(int i = 0; i < key.size(); i++)
            indices.add(i);
        // Sort the indices list based on key
        Collections.sort(indices, new Comparator<Integer>() {
            // Collections.sort is stable, so indices with equal keys keep their original order.
            @Override public int compare(Integer i, Integer j) {
                return key.get(i).compareTo(key.get(j));
            }
        });
        // The sorted index order is turned into a sequence of swaps. For step i, k starts as the
        // index that belongs at i; if that slot was already swapped away, swapMap is followed to
        // where its element now sits. Keys [3, 1, 2] give indices [1, 2, 0] and the swaps (0,1),
        // (1,2), (2,2), which turn [3, 1, 2] into [1, 2, 3].
        Map<Integer, Integer> swapMap = new HashMap<Integer, Integer>(indices.size());
        List<Integer>  swapFrom = new ArrayList<Integer>(indices.size());
        List<Integer>  swapTo = new ArrayList<Integer>(indices.size());
        for(int i = 0; i < key.size(); i++){
            int k=indices.get(i);
            while(i!=k && swapMap.containsKey(k))
                k=swapMap.get(k);
            swapFrom.add(i);
            swapTo.add(k);
            swapMap.put(i, k);
        }
        // The same swaps are replayed on every list, so each list must have the key's size. The
        // key itself may be one of these lists, as in addLimits, because all comparisons are done
        // before any swap.
        for(List<?> list : lists){

            for(int i=0;i<list.size();i++) {

                Collections.swap(list, swapFrom.get(i), swapTo.get(i));
            }
        }
    }
    // draw scatter points on shear graph
    public void drawShearPoints(Boolean all){
        // The previous marker series is removed before a new one is built, so each call leaves one
        // marker series on the graph.
        sheargraph.removeSeries(series1);
        DataPoint dp3[];

        if(all){
            // add all scatter points at discontinuities

            dp3 = new DataPoint[keyshearvalue.size()];
            for(int g=0;g<keyshearvalue.size();g++){
                dp3[g] =new DataPoint(keyshearpoint.get(g), keyshearvalue.get(g));
            }

        }
        else  { // add only scatter at max and min points, and the zero shear point at maximum moment
            LinkedList<Double> tempkeyshearpoint = new LinkedList<Double>();
            LinkedList<Double> tempkeyshearvalue = new LinkedList<Double>();
            tempkeyshearpoint.add(maxShearLoc);
            tempkeyshearvalue.add(maxShear);
            tempkeyshearpoint.add(minShearLoc);
            tempkeyshearvalue.add(minShear);
            // While tempshearpoint is zero, the sample where the moment first reaches its maximum
            // also gets a marker, but only if the shear there is exactly zero.
            if(tempshearpoint==0){
                int ind = beamMoment.indexOf(maxMoment);
                if(beamShear.get(ind)==0){
                    tempkeyshearpoint.add(beamPoint.get(ind));
                    tempkeyshearvalue.add(beamShear.get(ind));
                }
            }
            multiSort(tempkeyshearpoint,tempkeyshearpoint,tempkeyshearvalue);

            dp3 = new DataPoint[tempkeyshearpoint.size()];
            for(int g=0;g<tempkeyshearpoint.size();g++){
                dp3[g] =new DataPoint(tempkeyshearpoint.get(g), tempkeyshearvalue.get(g));
            }

        }
        series1 = new PointsGraphSeries<>(dp3);
        sheargraph.addSeries(series1);
        series1.setColor(Color.BLACK);
        // draw scatter point with custom shape
        series1.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                // Each marker is an X made of two 10-pixel diagonals. The paint is set to black
                // after the lines are drawn, and that colour is used for the label and for later
                // markers.
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y -5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);
                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));
                Float labelY = y-10;

                // Labels go 20 px below values under 1 and 10 px above all others. For points in
                // the left half the label starts 10 px right of the marker; in the right half it
                // starts 80 px to the left.
                if(dataPoint.getY()<1){labelY = y+20;}
                if(dataPoint.getX()<=MainActivity.beamlength / 2f) {
                    canvas.drawText("("+df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY())+")", x + 10, labelY, paint);
                }else{
                    canvas.drawText("("+df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY())+")", x - 80, labelY, paint);
                }
            }
        });
    }
    // draw on moment graph
    public void drawMomentPoints(Boolean all){
        // Same scheme as the shear markers. all selects either every key moment point, or only the
        // max, the min and a zero at tempmomentpoint when that is non-zero.
        momentgraph.removeSeries(series2);
        DataPoint dp4[];

        if(all){
            dp4 = new DataPoint[keymomentvalue.size()];
            for(int g=0;g<keymomentvalue.size();g++){
                dp4[g] =new DataPoint(keymomentpoint.get(g), keymomentvalue.get(g));
            }
        }
        else  {
            LinkedList<Double> tempkeymomentpoint = new LinkedList<Double>();
            LinkedList<Double> tempkeymomentvalue = new LinkedList<Double>();
            tempkeymomentpoint.add(maxMomentLoc);
            tempkeymomentvalue.add(maxMoment);
            tempkeymomentpoint.add(minMomentLoc);
            tempkeymomentvalue.add(minMoment);
            if (tempmomentpoint != 0) {
                tempkeymomentpoint.add(tempmomentpoint);
                tempkeymomentvalue.add(0D);
            }
            multiSort(tempkeymomentpoint,tempkeymomentpoint,tempkeymomentvalue);

            dp4 = new DataPoint[tempkeymomentpoint.size()];
            for(int g=0;g<tempkeymomentpoint.size();g++){
                dp4[g] =new DataPoint(tempkeymomentpoint.get(g), tempkeymomentvalue.get(g));
            }
        }
        series2 = new PointsGraphSeries<>(dp4);
        momentgraph.addSeries(series2);
        series2.setColor(Color.BLACK);
        series2.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y -5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);
                paint.setColor(Color.BLACK);
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myFontSize12));
                Float labelY = y-10;

                if(dataPoint.getY()<1){labelY = y+20;}
                if(dataPoint.getX()<=MainActivity.beamlength / 2f) {
                    canvas.drawText("("+df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY())+")", x + 10, labelY, paint);
                }else {
                    canvas.drawText("("+df.format(dataPoint.getX()) + ", " + df.format(dataPoint.getY())+")", x - 80, labelY, paint);
                }
            }
        });
    }

    private void list_paired_Devices() {
        // The loading overlay shown by the print button is hidden before the checks.
        loadingLayout.setVisibility(View.GONE);
        int err =0;
        // err stays 0 only when an adapter exists and is enabled. When Bluetooth is disabled, the
        // system request to turn it on is started and no list is built.
        if(mBluetoothAdapter==null){
            showSnack("No bluetooth adapter available","error");
            err=1;
        }
        else if(!mBluetoothAdapter.isEnabled())
        {
            showSnack("Turn on bluetooth and try again","error");
           Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetooth, 0);
            err=1;
        }
            if(err==0){
                // getBondedDevices lists only devices that are already paired. bluetoothDevices
                // and the shown strings (name, a newline, then address) are filled in the same
                // order, so a list position maps to its device. With no paired device the list
                // popup stays hidden.
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                ArrayList<String> devices = new ArrayList<String>();
                bluetoothDevices = new ArrayList<>();
                for(BluetoothDevice bt : pairedDevices){
                    bluetoothDevices.add(bt);
                    devices.add(bt.getName()+"\n"+bt.getAddress());
                }
                final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,devices);
                printList.setAdapter(arrayAdapter);
                if(pairedDevices.size()>0){
                    printLayout.setVisibility(View.VISIBLE);
                }
        }
    }

    // showing data received from the printer
    public void beginListenForData()

    {
        try {

            // The Handler is bound to the calling thread. This method is called from a
            // runOnUiThread runnable, so the received lines are shown on the UI thread.
            final Handler handler = new Handler();
            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];
            workerThread = new Thread(new Runnable()
            {
                public void run()
                {
                    // The loop polls available() without blocking. It stops when closeBT sets
                    // stopWorker, when the thread is interrupted, or when a read throws.
                    while(!Thread.currentThread().isInterrupted() && !stopWorker)
                    {
                        try
                        {
                            int bytesAvailable = mmInputStream.available();
                            if(bytesAvailable > 0)
                            {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for(int i=0;i<bytesAvailable;i++)
                                {
                                    byte b = packetBytes[i];
                                    // A newline ends a line. The bytes collected so far are
                                    // decoded as US-ASCII and shown as an info snackbar, and the
                                    // buffer restarts at 0; the newline itself is not stored.
                                    if(b == '\n')
                                    {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;

                                        handler.post(new Runnable()
                                        {
                                            public void run()
                                            {
                                                showSnack(data,"info");
                                            }
                                        });
                                    }
                                    else
                                    {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }
                        }
                        catch (IOException ex)
                        {
                            stopWorker = true;
                        }
                    }
                }
            });

            workerThread.start();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    // close bluetooth if opened
    public void closeBT() throws IOException {
        try
        {
            // stopWorker is set first so the reader thread leaves its loop. The socket is closed
            // before its streams, which stay null when no connection was ever made; that
            // NullPointerException is caught.
            stopWorker = true;
            mmSocket.close();
            mmOutputStream.close();
            mmInputStream.close();
            // The interrupt is reached only if all three closes succeed. stopWorker, set first,
            // ends the reader loop either way.
            workerThread.interrupt();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
