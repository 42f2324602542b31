/*
 * Computes and plots the shear force and bending moment diagrams of a simply supported beam whose
 * loads sit in MainActivity's static lists, and reports the reactions, the extremes and the values
 * at a chosen point. calculateReactions takes moments about the left support to get both vertical
 * reactions; populateShearPoints spreads each load over 0.01-wide slices of the grid built by
 * initialiseShearPoints; collectShearPoints sums those slices into the shear samples sx/sy;
 * initializeMomentPoints integrates shear into per-step moment changes, which collectMomentPoints
 * sums into mx/my. The steps share static lists and Float fields, so they must run in the order
 * onCreate calls them. addLimits then finds and marks the extremes, and the analyse button looks
 * up one position in the finished samples.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Load data is read from MainActivity's static lists type, shape, magnitude, leftdistance,
 * loadspan and topspan, all indexed by the same load number j, together with beamlength and the
 * unit strings forceDimensions and lengthDimensions.
 */
public class SSupportedAnalysisActivity extends FragmentActivity {

    TextView rightReactions;
    TextView leftReactions;
    TextView shearTit;
    TextView momentTit;
    TextView minMomentText;
    TextView minShearText;
    TextView maxMomentText;
    TextView maxShearText;
    EditText length;
    FancyButton analyse;
    GraphView sheargraph;
    GraphView momentgraph;
    /**
     * Extremes of the two diagrams and the x at which each occurs; addLimits fills them and
     * onCreate prints them in the four summary texts.
     */
    Float maxShear;
    Float minShear;
    Float maxMoment;
    Float minMoment;
    Float maxMomentLoc;
    Float minMomentLoc;
    Float maxShearLoc;
    Float minShearLoc;
    LoadView loadView;
    RelativeLayout model;
    /**
     * startShear and finishShear are the left and right vertical reactions from
     * calculateReactions; startMoment and finishMoment are the moment diagram's end values, which
     * stay 0 unless a point moment sits exactly at x = 0 or x = beamlength.
     */
    Float startShear = 0.0f;
    Float finishShear = 0.0f;
    Float startMoment = 0.0f;
    Float finishMoment = 0.0f;
    /**
     * True between onResume and onPause/onStop; showSnack builds no Snackbar while it is false.
     */
    private boolean isShowing;
    private String tempmess = "0";
    private float tempprog = 0;
    /**
     * x positions whose plotted sample is exactly zero, filled by plotShearForce and plotMoment.
     */
    Set<Float> momentZeroPoints;
    Set<Float> shearZeroPoints;
    BeforeLoadView beforeLoadView;
    AfterLoadView afterLoadView;
    BelowAfterLoadView belowAfterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    ImageView imgclose;
    ImageView scanCloser;
    TextView pointTitle;
    TextView pointVal;
    // Dot decimals whatever the device locale, since the text is parsed back as a number.
    private static DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Panel that shows the single-point analysis; onBackPressed and both close views hide it
     * again.
     */
    private RelativeLayout scanLayout;


    /**
     * location/sliceLoad and momLoc/momentChange are index-aligned on the 0.01 grid. sx/sy and
     * mx/my are the x/y pairs of the plotted diagrams.
     */
    static LinkedList<Float> location;
    static LinkedList<Float> sliceLoad;
    static LinkedList<Float> momLoc;
    static LinkedList<Float> momentChange;
    static LinkedList<Float> sx;
    static LinkedList<Float> sy;
    static LinkedList<Float> mx;
    static LinkedList<Float> my;
    /**
     * Key positions gathered while loads are spread: each load's start, end and any kink, plus
     * both supports added in initializeMomentPoints.
     */
    static LinkedList<Float> momentPoint;
    static LinkedList<Float> momentVal;


    /**
     * Back first closes an open point-analysis panel; the activity is left only when no panel is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (showingPoint) {
            scanLayout.setVisibility(View.GONE);
            showingPoint = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplysupportedanalysis);
        // The shared static formatter gets HALF_EVEN rounding on each creation, so exact ties
        // round to the even last digit in every value it prints.
        df.setRoundingMode(RoundingMode.HALF_EVEN);
        rightReactions = findViewById(R.id.rightReactions);
        leftReactions = findViewById(R.id.leftReactions);

        maxMomentText = findViewById(R.id.maxMoment);
        maxShearText = findViewById(R.id.maxShear);

        model = findViewById(R.id.model);

        shearTit = findViewById(R.id.shearTit);
        momentTit = findViewById(R.id.momentTit);
        length = findViewById(R.id.lengthbar);
        length.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 1000d)});

        minMomentText = findViewById(R.id.minMoment);
        minShearText = findViewById(R.id.minShear);
        analyse = findViewById(R.id.analyse);

        loadView = findViewById(R.id.loadView);
        afterLoadView = findViewById(R.id.afterloadView);
        beforeLoadView = findViewById(R.id.beforeloadView);
        belowAfterLoadView = findViewById(R.id.belowafterloadView);
        belowBeforeLoadView = findViewById(R.id.belowbeforeloadView);
        sheargraph = findViewById(R.id.sheargraph);
        momentgraph = findViewById(R.id.momentgraph);


        sheargraph.getViewport().setScalableY(true);
        momentgraph.getViewport().setScalableY(true);

        momentZeroPoints = new HashSet<>();
        shearZeroPoints = new HashSet<>();

        MainActivity.showLabels = false;

        // The static lists are replaced with fresh ones on each creation, so samples from an
        // earlier analysis do not pile up; every step below only appends to them.
        location = new LinkedList<>();
        sliceLoad = new LinkedList<>();
        momLoc = new LinkedList<>();
        momentChange = new LinkedList<>();
        sx = new LinkedList<>();
        sy = new LinkedList<>();
        mx = new LinkedList<>();
        my = new LinkedList<>();
        momentPoint = new LinkedList<>();
        momentVal = new LinkedList<>();

        // refreshViews only asks the load views to redraw. calculateReactions must come before any
        // diagram step, since collectShearPoints starts from startShear and collectMomentPoints
        // from startMoment.
        refreshViews();
        calculateReactions();


        // The horizontal reaction is printed as 0 because no load type here has a horizontal part;
        // the vertical values come from calculateReactions. Example: one 10-unit point load at
        // mid-span of a 4-unit beam prints y = 5.00 on both sides.
        leftReactions.setText("x = " + 0 + MainActivity.forceDimensions + "\ny = " + df.format(startShear) + MainActivity.forceDimensions);
        rightReactions.setText("x = " + 0 + MainActivity.forceDimensions + "\ny = " + df.format(finishShear) + MainActivity.forceDimensions);
        shearTit.setText("Shear(" + MainActivity.forceDimensions + ")");
        momentTit.setText("Moment(" + MainActivity.forceDimensions + MainActivity.lengthDimensions + ")");

        // Manual x bounds make both graphs span exactly 0 to beamlength instead of fitting the
        // data.
        sheargraph.getViewport().setXAxisBoundsManual(true);

        scanLayout = findViewById(R.id.scanlayout);
        imgclose = findViewById(R.id.imgclose4);
        scanCloser = findViewById(R.id.closer3);
        pointTitle = findViewById(R.id.tito7);
        pointVal = findViewById(R.id.pointVal);
        // Both close views do the same thing: hide the panel and clear showingPoint, so Back
        // leaves the activity again.
        imgclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
            }
        });
        scanCloser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scanLayout.setVisibility(View.GONE);
                showingPoint = false;
            }
        });

        pointTitle = findViewById(R.id.tito7);

        sheargraph.getViewport().setMinX(0);
        sheargraph.getViewport().setMaxX(MainActivity.beamlength);
        momentgraph.getViewport().setXAxisBoundsManual(true);
        momentgraph.getViewport().setMinX(0);
        momentgraph.getViewport().setMaxX(MainActivity.beamlength);

        // Order matters: the grid must exist before loads are spread on it, the slices before the
        // running shear, and sx/sy before plotting. initializeMomentPoints integrates sx/sy, so
        // the moment steps come after all the shear steps.
        initialiseShearPoints();
        populateShearPoints();
        collectShearPoints();
        plotShearForce();

        initializeMomentPoints();
        collectMomentPoints();
        plotMoment();

        // addLimits reads the finished sy and my and sets the Float extremes that the texts below
        // format, so it must run before them.
        addLimits();


        // Each value goes through df with two decimals, while its location is printed by Float's
        // toString as stored, e.g. 2.0 rather than 2.00.
        maxShearText.setText(df.format(maxShear) + " @ " + maxShearLoc + MainActivity.lengthDimensions);
        minShearText.setText(df.format(minShear) + " @ " + minShearLoc + MainActivity.lengthDimensions);
        maxMomentText.setText(df.format(maxMoment) + " @ " + maxMomentLoc + MainActivity.lengthDimensions);
        minMomentText.setText(df.format(minMoment) + " @ " + minMomentLoc + MainActivity.lengthDimensions);


        // Hides the keyboard, then checks the typed location: an empty text or a lone "." is
        // rejected before parseFloat, which would throw on either, and a value past beamlength
        // gets an error Snackbar instead of an analysis.
        analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(SSupportedAnalysisActivity.this);
                if (!length.getText().toString().equals("") && !length.getText().toString().equals(".")) {
                    Float requestedPoint = Float.parseFloat(length.getText().toString());
                    if (requestedPoint > MainActivity.beamlength) {
                        showSnack("Location exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");
                    } else {
                        showAnalysis(requestedPoint);
                    }
                } else {
                    showSnack("Input location for analysis", "error");
                }
            }
        });
    }

    /**
     * Set while the point panel is visible; onBackPressed and both close views clear it.
     */
    private boolean showingPoint = false;

    /**
     * Looks the point up by exact Float equality in sx and mx. A typed value with at most two
     * decimals parses to the same float as the grid's y/100 entries, so grid positions match.
     * lastIndexOf takes the later of any repeated x: at 0 the value after the support jump, at
     * beamlength the appended end sample (-finishShear, finishMoment).
     */
    private void showAnalysis(Float point) {
        showingPoint = true;
        int shearPos = sx.lastIndexOf(point);
        int momPos = mx.lastIndexOf(point);
        if (shearPos != -1 && momPos != -1) {
            // Rounding to two places with df and parsing back lets Float's toString print short
            // values such as 5.0 instead of a long float tail.
            Float shear = Float.valueOf(df.format(sy.get(shearPos)));
            Float moment = Float.valueOf((df.format(my.get(momPos))));
            pointTitle.setText("Analysis at " + point + MainActivity.lengthDimensions);
            pointVal.setText("Shear Force = " + shear + MainActivity.forceDimensions + "\n\n" +
                    "Bending Moment = " + moment + MainActivity.forceDimensions + MainActivity.lengthDimensions + "\n\n" +
                    "Deflection = ?");
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            //try the next sampled position along the beam
            if (point + 0.01 < MainActivity.beamlength) {
                // Example: 0.01 is not in sx because its slice is folded into the support jump, so
                // a request there moves on to the next position, and the title then names that
                // later point. When the next step would reach beamlength, nothing is shown.
                showAnalysis((float) (point + 0.01));
            }
        }
    }

    /**
     * Picks the background colour from type by exact string match; any type other than the four
     * listed keeps the grey default.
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
        // Only shown while the activity is resumed; any failure while building or styling the bar
        // is swallowed, and then no message appears.
        if (isShowing) {
            try {
                // The 4000 passed as duration is taken as milliseconds.
                Snackbar snackbar = Snackbar
                        .make(model, mess, 4000);

                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));

                // snackbar_text is the material library's id for the Snackbar's message view.
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));

                if (Build.VERSION.SDK_INT >= 23) {
                    // for Android 6 (Marshmallow) and later
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                } else {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                snackbar.show();
            } catch (Throwable t) {

            }

        }
    }

    /**
     * Uses the focused view's window token to close the soft keyboard. A new View stands in when
     * nothing has focus, so getWindowToken is never called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        if (view == null) {
            view = new View(activity);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks the five load-drawing views to redraw; invalidate only schedules their drawing and
     * computes nothing here.
     */
    public void refreshViews() {
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
    }

    /**
     * Takes moments about the left support: each load adds its resultant times the distance of its
     * centroid from x = 0, and totalTopforce sums the resultants. Right reaction = total moment /
     * beamlength, left reaction = total force − right. Example: a rectangle-udl of w = 2 from 1
     * over span 2 on a 4 beam gives force 4 at x = 2, moment 8, finishShear 2, startShear 2.
     */
    private void calculateReactions() {
        Float totalClockwiseMoment = 0.0f;
        Float totalTopforce = 0.0f;
        for (int j = 0; j < MainActivity.type.size(); j++) {
            if (MainActivity.type.get(j).equals("triangle-udl")) {
                if (MainActivity.shape.get(j).equals("right")) {
                    // A "right" triangle has resultant w·L/2 at L/3 from its start, so its peak is
                    // at the start, matching the falling profile populateShearPoints uses.
                    // Example: w = 6, L = 3, start 1 gives force 9 at x = 2 and moment 18.
                    totalClockwiseMoment += (MainActivity.magnitude.get(j) * MainActivity.loadspan.get(j)) * (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) / 3)) / 2;
                    totalTopforce += (MainActivity.magnitude.get(j) * MainActivity.loadspan.get(j) / 2);
                }
                if (MainActivity.shape.get(j).equals("left")) {
                    // A "left" triangle rises to its peak at its end: resultant w·L/2 at 2L/3 from
                    // its start.
                    totalClockwiseMoment += (MainActivity.magnitude.get(j) * MainActivity.loadspan.get(j)) * (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) * 2 / 3)) / 2;
                    totalTopforce += (MainActivity.magnitude.get(j) * MainActivity.loadspan.get(j) / 2);
                }
                if (MainActivity.shape.get(j).equals("iso")) {
                    // "iso" is split into two halves of span L/2, a rising one with centroid at
                    // start + L/3 and a falling one at start + 2L/3, each carrying w·L/4, so the
                    // peak w lies at mid-span.
                    totalClockwiseMoment += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) / 2)) * (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) / 3)) / 2;
                    totalTopforce += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) / 2) / 2);
                    totalClockwiseMoment += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) / 2)) * (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) * 2 / 3)) / 2;
                    totalTopforce += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) / 2) / 2);
                }

            }
            if (MainActivity.type.get(j).equals("rectangle-udl")) {
                // Rectangle: resultant w·L at the middle of its span.
                totalClockwiseMoment += (MainActivity.loadspan.get(j) * MainActivity.magnitude.get(j)) * (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) / 2));
                totalTopforce += (MainActivity.loadspan.get(j) * MainActivity.magnitude.get(j));
            }
            if (MainActivity.type.get(j).equals("trapezium-udl")) {
                if (MainActivity.shape.get(j).equals("right")) {

                    // "right" trapezium: a constant w over topspan from the start, then a triangle
                    // falling to zero over the remaining loadspan − topspan, with its centroid a
                    // third of the way into that part.
                    totalClockwiseMoment += (MainActivity.topspan.get(j) * MainActivity.magnitude.get(j)) * (MainActivity.leftdistance.get(j) + (MainActivity.topspan.get(j) / 2));
                    totalTopforce += (MainActivity.topspan.get(j) * MainActivity.magnitude.get(j));
                    totalClockwiseMoment += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j))) * (MainActivity.leftdistance.get(j) + (MainActivity.topspan.get(j)) + ((MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)) / 3)) / 2;
                    totalTopforce += (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j))) / 2;

                }
                if (MainActivity.shape.get(j).equals("left")) {
                    // f1 is the rising triangle's resultant at two thirds of its span; f2 is the
                    // constant part, placed at its middle after the triangle.
                    Float f1 = (MainActivity.magnitude.get(j) * (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j))) / 2;
                    Float d1 = MainActivity.leftdistance.get(j) + ((MainActivity.loadspan.get(j) * 2) - (MainActivity.topspan.get(j) * 2)) / 3;

                    Float f2 = MainActivity.magnitude.get(j) * MainActivity.topspan.get(j);
                    Float d2 = MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)) + MainActivity.topspan.get(j) / 2;

                    totalClockwiseMoment += f1 * d1 + f2 * d2;
                    totalTopforce += f1 + f2;

                }

            }
            if (MainActivity.type.get(j).equals("p-load")) {
                // A point load adds w times its distance from the left support.
                totalClockwiseMoment += (MainActivity.leftdistance.get(j) * MainActivity.magnitude.get(j));
                totalTopforce += (MainActivity.magnitude.get(j));
            }
            if (MainActivity.type.get(j).equals("p-moment")) {
                // Point moments change only the moment sum: "right" adds, "left" subtracts. At the
                // right end, the moment diagram's end value is set with the opposite sign instead;
                // at the left end, its start value takes the same sign.
                if (MainActivity.shape.get(j).equals("right")) {
                    totalClockwiseMoment += (MainActivity.magnitude.get(j));
                    if (MainActivity.leftdistance.get(j) == MainActivity.beamlength) {
                        finishMoment = MainActivity.magnitude.get(j) * -1;
                    }
                    if (MainActivity.leftdistance.get(j) == 0) {
                        startMoment = MainActivity.magnitude.get(j);
                    }
                }
                if (MainActivity.shape.get(j).equals("left")) {
                    totalClockwiseMoment -= (MainActivity.magnitude.get(j));
                    if (MainActivity.leftdistance.get(j) == MainActivity.beamlength) {
                        finishMoment = MainActivity.magnitude.get(j);
                    }
                    if (MainActivity.leftdistance.get(j) == 0) {
                        startMoment = MainActivity.magnitude.get(j) * -1;
                    }
                }
            }
        }

        // Example: p-load 10 at x = 1 on a 4 beam gives moment 10, finishShear 2.5 and startShear
        // 7.5.
        finishShear = ((totalClockwiseMoment) / MainActivity.beamlength);
        startShear = totalTopforce - finishShear;

    }

    /**
     * Draws sx/sy as one line. The repeated x values at 0 and at beamlength draw the vertical
     * jumps at the supports, and sx stays in ascending x as GraphView series take their points.
     */
    private void plotShearForce() {

        DataPoint[] dp = new DataPoint[sx.size()];
        Float mmax = 0f;
        Float maxpos = 0f;
        for (int y = 0; y < sx.size(); y++) {
            if (y != sx.size() - 1) {
                dp[y] = new DataPoint(sx.get(y), sy.get(y));
            }
            // The Float unboxes for ==, so only exact zeros count, such as the opening (0, 0)
            // sample.
            if (sy.get(y) == 0) {
                shearZeroPoints.add(sx.get(y));
            }
        }
        // The loop skips the last slot; it is filled here from finishShear directly, the same
        // -finishShear that collectShearPoints stored as the last sy.
        dp[sx.size() - 1] = new DataPoint(sx.get(sx.size() - 1), -finishShear);

        Float lastx = sx.get(sx.size() - 1);
        Float lasty = sy.get(sy.size() - 1);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        sheargraph.addSeries(series);

        // Closing segment from (beamlength, -finishShear) to (beamlength, 0), the right reaction's
        // jump; the second and third points coincide because lasty + finishShear is 0.
        DataPoint[] dp1 = new DataPoint[3];
        dp1[0] = new DataPoint(lastx, lasty);
        dp1[1] = new DataPoint(MainActivity.beamlength, lasty + finishShear);
        dp1[2] = new DataPoint(MainActivity.beamlength, 0);

        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>(dp1);
        sheargraph.addSeries(series1);

    }

    /**
     * Turns slice loads into the shear diagram as a running total that starts at the left
     * reaction. It opens with (0, 0) and (0, startShear − first slice) so the jump at the support
     * is drawn. The slice at 0.01 is folded into that jump, so the next sample is at 0.02.
     * sliceLoad must be non-empty, i.e. beamlength at least 0.01, or get(0) throws.
     */
    public void collectShearPoints() {
        float runningShear = startShear - sliceLoad.get(0);
        sx.add(0f);
        sy.add(0f);
        sx.add(0f);
        sy.add(runningShear);
        // Example: beam 4, p-load 10 at 2, startShear 5. Every slice is 0 except index 199 (x =
        // 2.00), so sy stays 5 up to 1.99, becomes -5 at 2.00 and ends at -5, which equals
        // -finishShear.
        for (int u = 1; u < sliceLoad.size(); u++) {
            sx.add(location.get(u));
            sy.add(runningShear - sliceLoad.get(u));
            runningShear -= sliceLoad.get(u);
        }
        // The end sample comes from the reaction, not the running sum, so the diagram closes at
        // -finishShear whatever the slices added up to.
        sx.add(MainActivity.beamlength);
        sy.add(-finishShear.floatValue());
    }

    /**
     * Builds the 0.01 grid from 0.01 to round(beamlength·100)/100, with a zero slot per step in
     * both the shear and moment lists. Example: beamlength 2.5 gives 250 entries with
     * location.get(i) = (i + 1) / 100. The float division makes each entry the float nearest its
     * two-decimal value, which is what parseFloat of a two-decimal string gives, so later lookups
     * by value match.
     */
    public void initialiseShearPoints() {
        for (int y = 1; y <= Math.round(MainActivity.beamlength * 100.0f); y++) {
            location.add((float) y / 100);
            sliceLoad.add(0.0f);
            momLoc.add((float) y / 100);
            momentChange.add(0.0f);
        }
    }

    /**
     * Writes into sliceLoad the share of each load that falls in every 0.01 slice. Positive
     * entries are later subtracted from the running shear, so a positive magnitude acts downward.
     * Each load also records its start, end and any kink in momentPoint. Must run after
     * initialiseShearPoints and before collectShearPoints.
     */
    public void populateShearPoints() {

        // Each load adds into sliceLoad, so overlapping loads sum slot by slot.
        for (int j = 0; j < MainActivity.type.size(); j++) {
            if (MainActivity.type.get(j).equals("triangle-udl")) {
                if (MainActivity.shape.get(j).equals("right")) {
                    // l1 and l2 are the whole-number parts of the load's start and end. The inner
                    // loop steps h by 0.01 from each u, and the two range checks keep only grid
                    // points in (start, end].
                    int l1 = (int) (float) MainActivity.leftdistance.get(j);
                    int l2 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    for (int u = l1; u <= l2; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            // Adding 0.01f again and again drifts; formatting with at most two
                            // fraction digits and parsing back snaps each sum onto the same float
                            // as the grid entries, so location.indexOf finds it. US symbols keep
                            // "." as the decimal mark that parseFloat needs.
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.leftdistance.get(j) + MainActivity.loadspan.get(j)) {
                                if (gridPoint > MainActivity.leftdistance.get(j)) {
                                    int pos = (location.indexOf(gridPoint));
                                    // Slice load = F(dist) − F(dist − 0.01), where F(d) = w·d −
                                    // w·d²/(2L) is the load from the triangle's start to d; the
                                    // intensity falls from w at the start to 0 at the end. Each
                                    // slice is taken as a full 0.01 wide. Example: w = 10, L = 2
                                    // gives a first slice of 0.1 − 0.00025 = 0.09975, and all
                                    // slices sum to F(L) = w·L/2 = 10.
                                    double dist = gridPoint - MainActivity.leftdistance.get(j);
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    float f = (MainActivity.magnitude.get(j) * -1) / (2 * (MainActivity.loadspan.get(j)));
                                    Float newadd = f * (float) (dist * dist) + MainActivity.magnitude.get(j) * (float) dist;
                                    Float newadd1 = (MainActivity.magnitude.get(j) * -1) / (2 * (MainActivity.loadspan.get(j))) * (float) (dist1 * dist1) + MainActivity.magnitude.get(j) * (float) dist1;
                                    newadd = newadd - newadd1;

                                    sliceLoad.set(pos, curr + newadd);
                                }
                            }
                        }

                    }

                }
                if (MainActivity.shape.get(j).equals("left")) {
                    int l1 = (int) (float) MainActivity.leftdistance.get(j);
                    int l2 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    for (int u = l1; u <= l2; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.leftdistance.get(j) + MainActivity.loadspan.get(j)) {
                                if (gridPoint > MainActivity.leftdistance.get(j)) {
                                    int pos = (location.indexOf(gridPoint));
                                    // Rising triangle: F(d) = w·d²/(2L), intensity going from 0 to
                                    // w at the end. Example: w = 10, L = 2 gives a first slice of
                                    // 10·0.0001/4 = 0.00025, with a total of F(2) = 10.
                                    double dist = gridPoint - MainActivity.leftdistance.get(j);
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    float f = MainActivity.magnitude.get(j) / (2 * (MainActivity.loadspan.get(j)));
                                    Float newadd = f * (float) (dist * dist);
                                    Float newadd1 = MainActivity.magnitude.get(j) / (2 * (MainActivity.loadspan.get(j))) * (float) (dist1 * dist1);
                                    Float newadd2 = newadd - newadd1;

                                    sliceLoad.set(pos, curr + newadd2);
                                }
                            }
                        }

                    }

                }

                // Two half-span passes share l2: the first uses the rising formula up to mid-span,
                // the second the falling formula measured from mid-span. The checks ≤ mid and >
                // mid keep the mid-span slice from being counted twice.
                if (MainActivity.shape.get(j).equals("iso")) {
                    int l1 = (int) (float) MainActivity.leftdistance.get(j);
                    int l2 = (int) ((MainActivity.loadspan.get(j) / 2) + MainActivity.leftdistance.get(j));
                    int l3 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                    momentPoint.add((MainActivity.loadspan.get(j) / 2) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));


                    for (int u = l1; u <= l2; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= (MainActivity.loadspan.get(j) / 2) + MainActivity.leftdistance.get(j)) {
                                if (gridPoint > MainActivity.leftdistance.get(j)) {
                                    int pos = (location.indexOf(gridPoint));
                                    double dist = gridPoint - MainActivity.leftdistance.get(j);
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    // The span in the rising formula is L/2, so the intensity
                                    // reaches w at mid-span.
                                    float f = MainActivity.magnitude.get(j) / (2 * (MainActivity.loadspan.get(j) / 2));
                                    Float newadd = f * (float) (dist * dist);
                                    Float newadd1 = MainActivity.magnitude.get(j) / (2 * (MainActivity.loadspan.get(j) / 2)) * (float) (dist1 * dist1);
                                    Float newadd2 = newadd - newadd1;

                                    sliceLoad.set(pos, curr + newadd2);
                                }
                            }
                        }
                    }
                    for (int u = l2; u <= l3; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j)) {
                                if (gridPoint > (MainActivity.loadspan.get(j) / 2) + MainActivity.leftdistance.get(j)) {
                                    int pos = (location.indexOf(gridPoint));
                                    // dist restarts at mid-span, so the falling half begins at w
                                    // and reaches 0 at the load's end.
                                    double dist = gridPoint - (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) / 2));
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    float f = (MainActivity.magnitude.get(j) * -1) / (2 * (MainActivity.loadspan.get(j) / 2));
                                    Float newadd = f * (float) (dist * dist) + MainActivity.magnitude.get(j) * (float) dist;
                                    Float newadd1 = (MainActivity.magnitude.get(j) * -1) / (2 * (MainActivity.loadspan.get(j) / 2)) * (float) (dist1 * dist1) + MainActivity.magnitude.get(j) * (float) dist1;
                                    newadd = newadd - newadd1;

                                    sliceLoad.set(pos, curr + newadd);
                                }
                            }
                        }
                    }
                }
            }
            if (MainActivity.type.get(j).equals("rectangle-udl")) {
                int l1 = (int) (float) MainActivity.leftdistance.get(j);
                int l2 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                momentPoint.add(MainActivity.leftdistance.get(j));
                momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));

                Float previousPoint = MainActivity.leftdistance.get(j);

                // Walks grid points in (start, end] in ascending order, which previousPoint relies
                // on to give each slice exactly one 0.01 step after the first.
                for (int u = l1; u <= l2; u++) {
                    for (float h = 0.01f; h < 1; h = h + 0.01f) {
                        DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                        dfx.setMaximumFractionDigits(2);
                        Float gridPoint = Float.parseFloat(dfx.format(u + h));
                        if (gridPoint <= MainActivity.leftdistance.get(j) + MainActivity.loadspan.get(j)) {
                            if (gridPoint > MainActivity.leftdistance.get(j)) {
                                int pos = (location.indexOf(gridPoint));
                                Float curr = sliceLoad.get(pos);
                                // Each slice gets w times the step from the previous sample, with
                                // previousPoint starting at leftdistance. A start that is not a multiple
                                // of 0.01 therefore still gets a partial first slice.
                                Float newadd = MainActivity.magnitude.get(j) * (gridPoint - previousPoint);
                                previousPoint = gridPoint;
                                sliceLoad.set(pos, curr + newadd);
                            }

                        }
                    }
                }
            }

            if (MainActivity.type.get(j).equals("trapezium-udl")) {
                if (MainActivity.shape.get(j).equals("right")) {
                    int l1 = (int) (float) MainActivity.leftdistance.get(j);
                    int l2 = (int) (MainActivity.topspan.get(j) + MainActivity.leftdistance.get(j));
                    int l3 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.topspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));

                    // First pass: the constant part from the start to start + topspan, each slice
                    // w times the step, as for rectangle-udl.
                    Float previousPoint = MainActivity.leftdistance.get(j);
                    for (int u = l1; u <= l2; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.leftdistance.get(j) + MainActivity.topspan.get(j)) {
                                if (gridPoint > MainActivity.leftdistance.get(j)) {
                                    int pos = (location.indexOf(gridPoint));
                                    Float curr = sliceLoad.get(pos);
                                    Float newadd = MainActivity.magnitude.get(j) * (gridPoint - previousPoint);
                                    previousPoint = gridPoint;
                                    sliceLoad.set(pos, curr + newadd);
                                }
                            }
                        }

                    }

                    for (int u = l2; u <= l3; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j)) {
                                if (gridPoint > MainActivity.topspan.get(j) + MainActivity.leftdistance.get(j)) {
                                    // newloadspan is the triangle's span loadspan − topspan
                                    // rounded to two decimals; dist is measured from the end of
                                    // the constant part, so the triangle falls from w there to 0
                                    // at the load's end.
                                    Float newloadspan = Float.parseFloat(dfx.format(MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)));
                                    int pos = (location.indexOf(gridPoint));
                                    double dist = gridPoint - (MainActivity.topspan.get(j) + MainActivity.leftdistance.get(j));
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    float f = (MainActivity.magnitude.get(j) * -1) / (2 * (newloadspan));
                                    Float newadd = f * (float) (dist * dist) + MainActivity.magnitude.get(j) * (float) dist;
                                    Float newadd1 = (MainActivity.magnitude.get(j) * -1) / (2 * (newloadspan)) * (float) (dist1 * dist1) + MainActivity.magnitude.get(j) * (float) dist1;
                                    Float newadd2 = newadd - newadd1;

                                    sliceLoad.set(pos, curr + newadd2);


                                }
                            }
                        }
                    }

                }
                // A rising triangle over loadspan − topspan comes first, then a constant part over
                // topspan. previousPoint for the constant part starts where the triangle ends.
                if (MainActivity.shape.get(j).equals("left")) {
                    int l1 = (int) (float) MainActivity.leftdistance.get(j);
                    int l2 = (int) (MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)));
                    int l3 = (int) (MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)));
                    momentPoint.add(MainActivity.loadspan.get(j) + MainActivity.leftdistance.get(j));

                    for (int u = l1; u <= l2; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j))) {
                                if (gridPoint > MainActivity.leftdistance.get(j)) {
                                    // The triangle comes first here: it rises from 0 at the start
                                    // to w at start + newloadspan, where the constant part then
                                    // takes over.
                                    Float newloadspan = Float.parseFloat(dfx.format(MainActivity.loadspan.get(j) - MainActivity.topspan.get(j)));
                                    int pos = (location.indexOf(gridPoint));
                                    double dist = gridPoint - MainActivity.leftdistance.get(j);
                                    double dist1 = dist - 0.01;
                                    Float curr = sliceLoad.get(pos);
                                    float f = MainActivity.magnitude.get(j) / (2 * (newloadspan));
                                    Float newadd = f * (float) (dist * dist);
                                    Float newadd1 = MainActivity.magnitude.get(j) / (2 * (newloadspan)) * (float) (dist1 * dist1);
                                    newadd = newadd - newadd1;


                                    sliceLoad.set(pos, curr + newadd);
                                }
                            }
                        }
                    }

                    Float previousPoint = MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j));
                    for (int u = l2; u <= l3; u++) {
                        for (float h = 0.01f; h < 1; h = h + 0.01f) {
                            DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                            dfx.setMaximumFractionDigits(2);
                            Float gridPoint = Float.parseFloat(dfx.format(u + h));
                            if (gridPoint <= MainActivity.leftdistance.get(j) + MainActivity.loadspan.get(j)) {
                                if (gridPoint > MainActivity.leftdistance.get(j) + (MainActivity.loadspan.get(j) - MainActivity.topspan.get(j))) {
                                    int pos = (location.indexOf(gridPoint));
                                    Float curr = sliceLoad.get(pos);
                                    Float newadd = MainActivity.magnitude.get(j) * (gridPoint - previousPoint);
                                    previousPoint = gridPoint;
                                    sliceLoad.set(pos, curr + newadd);
                                }
                            }
                        }
                    }

                }
            }


            if (MainActivity.type.get(j).equals("p-load")) {

                try {
                    // A point load goes entirely into the slice that ends at the grid point nearest
                    // its position (index i ends at (i + 1) / 100). A load at 0 goes into the first
                    // slice, which collectShearPoints folds into the jump at the left support.
                    int pos = Math.max(Math.round(MainActivity.leftdistance.get(j) * 100) - 1, 0);
                    // Example: load 10 at 2.00 gives pos 199, whose location is 2.00. Any
                    // exception, such as an index past the grid, is swallowed; the load then adds
                    // nothing to the slices and gets no momentPoint entry.
                    sliceLoad.set(pos, sliceLoad.get(pos) + MainActivity.magnitude.get(j));
                    momentPoint.add(MainActivity.leftdistance.get(j));
                } catch (Exception e) {

                }
            }

        }
    }

    /**
     * Integrates the shear diagram step by step into momentChange, storing each step's change of moment
     * at the step's right end. Only grid points present in sx count. 0.01 is absent, so the first
     * step runs from the post-jump value at x = 0 (via lastIndexOf) to 0.02, and momentChange at 0.01
     * stays 0.
     */
    public void initializeMomentPoints() {
        // Adds both supports, then removes duplicates through a HashSet; afterwards the list holds
        // each position once, in the set's iteration order rather than sorted.
        momentPoint.add(0f);
        momentPoint.add(MainActivity.beamlength);
        Collections.sort(momentPoint);
        Set<Float> set = new HashSet<>(momentPoint);
        momentPoint.clear();
        momentPoint.addAll(set);

        // The walk runs from 0 over whole parts up to beamlength's; grid points past beamlength
        // are skipped by the range check. currX holds the x of the last sample used.
        int l2 = (int) MainActivity.beamlength;
        Float currX = 0f;
        Float nextY = 0f;

        for (int u = 0; u <= l2; u++) {
            for (float h = 0.01f; h < 1; h = h + 0.01f) {
                DecimalFormat dfx = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
                dfx.setMaximumFractionDigits(2);
                Float gridPoint = Float.parseFloat(dfx.format(u + h));
                if (gridPoint <= MainActivity.beamlength) {
                    if (sx.contains(gridPoint)) {

                        if (sx.contains(currX)) {
                            // pos2 uses indexOf, so at beamlength it takes the grid sample, not
                            // the appended end sample; pos1 uses lastIndexOf, so at 0 it takes the
                            // post-jump value at index 1. Example: a constant shear of 5 stores 5
                            // × 0.01 = 0.05 per step, and the first step (0 → 0.02) stores 0.1.
                            int pos2 = (sx.indexOf(gridPoint));
                            int pos1 = (sx.lastIndexOf(currX));
                            Float x1 = sx.get(pos1);
                            Float x2 = sx.get(pos2);
                            Float y1 = sy.get(pos1);
                            Float y2 = sy.get(pos2);
                            Float area = calcArea(x1, y1, x2, y2);
                            currX = x2;
                            // momLoc holds the same values as location, so the area lands in the
                            // slot of x2.
                            int pos = (momLoc.indexOf(x2));
                            momentChange.set(pos, area);
                        }

                    }
                }
            }
        }

        // A point moment inside the span adds a step to the moment diagram at its position: up
        // for a clockwise ("right") one, down for a "left" one, as in calculateReactions. Its
        // position must lie on the 0.01 grid; otherwise indexOf gives -1 and get throws uncaught.
        // The bound uses loadspan.size(), so the MainActivity lists are read as parallel lists of
        // equal length.
        for (int g = 0; g < MainActivity.loadspan.size(); g++) {
            if (MainActivity.type.get(g).equals("p-moment")) {
                if (MainActivity.leftdistance.get(g) != 0) {
                    int pos = (momLoc.indexOf(Float.parseFloat(String.valueOf(MainActivity.leftdistance.get(g)))));
                    momentChange.set(pos, momentChange.get(pos) + (MainActivity.shape.get(g).equals("right") ? 1 : -1) * MainActivity.magnitude.get(g));
                }
            }
        }


    }

    /**
     * Running sum of momentChange starting at startMoment, framed like the shear diagram: (0, 0), (0,
     * startMoment), one point per grid sample, then (beamlength, finishMoment).
     */
    public void collectMomentPoints() {

        // Example continuing the 4 beam with 10 at 2: the moment rises by 0.05 per 0.01 while
        // shear is 5, the step ending at 2.00 adds 0 because its trapezoid runs from +5 to −5, and
        // then it falls by 0.05 per 0.01.
        float runningMoment = startMoment;
        mx.add(0f);
        my.add(0f);
        mx.add(0f);
        my.add(runningMoment);
        for (int u = 0; u < momentChange.size(); u++) {
            mx.add(momLoc.get(u));
            my.add(runningMoment + momentChange.get(u));
            runningMoment += momentChange.get(u);
        }
        // The end sample comes from finishMoment, not the running sum, and is 0 unless a point
        // moment sits at beamlength.
        mx.add(MainActivity.beamlength);
        my.add(finishMoment);
    }


    /**
     * Draws mx/my as one line; the repeated x = 0 draws the jump to startMoment, and the second
     * series is a vertical line at beamlength from finishMoment to 0.
     */
    private void plotMoment() {

        DataPoint[] dp = new DataPoint[mx.size()];
        for (int y = 0; y < mx.size(); y++) {
            dp[y] = new DataPoint(mx.get(y), my.get(y));
            // Only exact zeros count, because the Float unboxes for ==.
            if (my.get(y) == 0) {
                momentZeroPoints.add(mx.get(y));
            }
        }

        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
        momentgraph.addSeries(series);

        DataPoint[] dp1 = new DataPoint[2];
        dp1[0] = new DataPoint(MainActivity.beamlength, finishMoment);
        dp1[1] = new DataPoint(MainActivity.beamlength, 0);

        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>(dp1);
        momentgraph.addSeries(series1);


    }

    /**
     * The trapezoid area under the straight line from (x1, y1) to (x2, y2): startHeight and endHeight are the
     * line's values at x1 and x2, with slope k. x2 must differ from x1.
     */
    public float calcArea(float x1, float y1, float x2, float y2) {
        // Algebraically startHeight is y1 and endHeight is y2, so the result is the mean of y1 and
        // y2 times the width. Example: (0.02, 5) to (0.03, −5) gives k = −1000, heights 5 and −5,
        // area 0; (0, 5) to (0.02, 5) gives 0.1.
        float k = (y2 - y1) / (x2 - x1);

        float startHeight = k * x1 - k * x1 + y1;
        float endHeight = k * x2 - k * x1 + y1;

        float width = x2 - x1;

        return ((startHeight + endHeight) / 2) * width;
    }

    @Override
    public void onResume() {
        // Opens the gate that showSnack checks before building a Snackbar.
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
        super.onStop();
        isShowing = false;
    }

    /**
     * On ties, lastIndexOf gives the rightmost x of the maximum and indexOf the leftmost x of the
     * minimum. The frame samples count too: the opening (0, 0) becomes the maximum when shear
     * never goes above zero, or the minimum when it never goes below.
     */
    private void addLimits() {
        maxShear = Collections.max(sy);
        minShear = Collections.min(sy);
        int maxShearpos = sy.lastIndexOf(maxShear);
        maxShearLoc = sx.get(maxShearpos);
        int minShearpos = sy.indexOf(minShear);
        minShearLoc = sx.get(minShearpos);

        DataPoint[] dp1 = new DataPoint[2];
        // The two markers are ordered by x so the points series gets ascending x; equal x falls
        // into the else branch.
        if (maxShearLoc < minShearLoc) {
            dp1[0] = new DataPoint(maxShearLoc, maxShear);
            dp1[1] = new DataPoint(minShearLoc, minShear);
        } else {
            dp1[0] = new DataPoint(minShearLoc, minShear);
            dp1[1] = new DataPoint(maxShearLoc, maxShear);
        }

        PointsGraphSeries<DataPoint> series1 = new PointsGraphSeries<>(dp1);
        sheargraph.addSeries(series1);
        series1.setColor(Color.RED);
        // Each marker is drawn as an X of two diagonals 10 pixels across, with stroke width 5.
        series1.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y - 5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);
            }
        });
        // The moment extremes follow the same tie rules and ordering as the shear extremes, drawn
        // with yellow markers.
        maxMoment = Collections.max(my);
        minMoment = Collections.min(my);
        int maxMomentpos = my.lastIndexOf(maxMoment);
        maxMomentLoc = mx.get(maxMomentpos);
        int minMomentpos = my.indexOf(minMoment);
        minMomentLoc = mx.get(minMomentpos);


        DataPoint[] dp2 = new DataPoint[2];
        if (maxMomentLoc < minMomentLoc) {
            dp2[0] = new DataPoint(maxMomentLoc, maxMoment);
            dp2[1] = new DataPoint(minMomentLoc, minMoment);
        } else {
            dp2[0] = new DataPoint(minMomentLoc, minMoment);
            dp2[1] = new DataPoint(maxMomentLoc, maxMoment);
        }

        PointsGraphSeries<DataPoint> series2 = new PointsGraphSeries<>(dp2);
        momentgraph.addSeries(series2);
        series2.setColor(Color.YELLOW);
        series2.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setStrokeWidth(5);
                canvas.drawLine(x - 5, y - 5, x + 5, y + 5, paint);
                canvas.drawLine(x + 5, y - 5, x - 5, y + 5, paint);
            }
        });

    }
}
