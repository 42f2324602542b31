/*
 * Runs the editing screen for a simply supported beam. Here the user builds point loads, point
 * moments and triangular, rectangular or trapezoidal distributed loads, and custom views draw them
 * on the beam. Each load is one index across seven static lists on MainActivity (type, shape,
 * magnitude, leftdistance, topspan, loadspan, color), so every add, merge and removal must change
 * all seven at the same index. A grid menu opens overlay forms through loadMenu, and the add
 * button checks the form chosen by pos before it changes the lists and calls refreshViews. The
 * lists are also joined into "////"-separated text, which showBarcode turns into a QR code,
 * updateview parses back from a scan, and sendBeamProfile uploads on a worker thread.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Implements ListAdapter.FragmentListener, which is how the load list reaches crashPlan. The loads
 * themselves live in MainActivity's static lists. This class holds the views, the form's scratch
 * values and flags that track which overlay is open and which result is waiting.
 */
public class SSupportModelActivity extends FragmentActivity implements ListAdapter.FragmentListener{


    /**
     * Two-column layout for the option grid. It is scrolled back to the first item each time the
     * menu opens, from the list button or from fabOrder 1 in onResume.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Replaced with a new adapter when the label toggle changes the menu text. Its titles and
     * icons must keep the order that loadMenu's position numbers expect.
     */
    OptionMenuAdapter optionAdapter;
    RecyclerView loadgrid;
    LoadView loadView;
    AfterLoadView afterLoadView;
    BeforeLoadView beforeLoadView;
    BelowAfterLoadView belowAfterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    PointSupportView pointSupportView;
    RollerSupportView rollerSupportView;
    RelativeLayout options;
    RadioGroup triangleshape;
    RadioGroup trapeziumshape;
    RadioGroup momentshape;
    RelativeLayout model;
    RelativeLayout dialogLayout;
    TextView dialogText;
    TextView dialogTitle;
    ImageView closeDialog;
    ImageView dialogImage;
    FancyButton dialogYes;
    FancyButton dialogNo;
    /**
     * Either "send", which makes dialogYes start the upload, or "okay", which makes it only close
     * the dialog. It is set each time the dialog text is filled, either before an upload or when a
     * result is shown.
     */
    private String dialogOrder;
    ScrollView mainscroll;
    ScrollView mainscrollj;
    EditText maginput;
    EditText leftinput;
    EditText blengthinput;
    EditText tlengthinput;
    TextView maginputtext;
    TextView leftinputtext;
    TextView blengthinputtext;
    TextView tlengthinputtext;
    RelativeLayout sendLayout;
    FancyButton submitButton;
    FancyButton sendBeam;
    /**
     * Either "save" or "send". It is set when the save form or the share form opens. The submit
     * handler, sendBeamProfile, the upload Handler and onResume read it back to choose texts and
     * icons, so it must not change while an upload is running.
     */
    private String databaseOrder;
    EditText sendTit;
    EditText sendEmail;
    EditText sendNotes;
    private TextView sendFormTitle;
    /**
     * Address the upload searches for. For a save it is the account's own address; for a send it
     * is the receiver's. It is also echoed in the "sent" dialog text.
     */
    private String email;
    private ImageView closeresave1;
    private ImageView closeresave2;
    private TextView loadingText;
    /**
     * Shows the QR bitmap that showBarcode builds from the current load lists.
     */
    ImageView barcodeImage;
    /**
     * Pool of load colors as ARGB hex strings, read through shuffledColors.
     */
    String[] loadcolors = {"#FFFF3D00",
            "#FFFF9100",
            "#FFFFC400",
            "#FFFFEA00",
            "#FFC6FF00",
            "#FF76FF03",
            "#FF00E676",
            "#FF1DE9B6",
            "#FF00E5FF",
            "#FF00B0FF",
            "#FF2979FF",
            "#FF3D5AFE",
             "#FF651FFF",
            "#FFD500F9",
            "#FFF50057",
            "#FFFF1744",
            "#FFB71C1C",
            "#FF880E4F",
            "#FF4A148C",
            "#FF311B92",
            "#FF1A237E",
            "#FF0D47A1",
            "#FF01579B",
            "#FF006064",
            "#FF004D40",
            "#FF1B5E20",
            "#FF33691E",
            "#FF827717",
            "#FF827717",
            "#FFF57F17",
            "#FFFF6F00"};
    /**
     * Static and true only between onResume and onPause/onStop. showSnack stays silent while it is
     * false, and upload results are parked in pendingResult.
     */
    static Boolean isShowing = false;
    /**
     * True while one of the overlays that hideLayouts closes is on screen. onBackPressed closes
     * the overlays instead of leaving while it is set, and every add path calls hideLayouts only
     * when it is true.
     */
    Boolean isOpen = false;
    /**
     * Which load form is open, 0 to 4, set by loadMenu. The add button branches on it: 0 point
     * load, 1 moment, 2 triangle, 3 rectangle, 4 trapezium.
     */
    int pos = 0;
    /**
     * Static request that other code sets before this screen resumes. onResume treats 1 as "open
     * the menu", 2 as "open the save form" and 3 as "show the QR code", then resets it to 0 so the
     * action runs once.
     */
    static public int fabOrder = 0;
    /**
     * Scratch values for the form being submitted. The add handler parses them again at each stage
     * and copies them into the seven lists only after every check passes.
     */
    String tempshape;
    String temptype;
    float tempmagnitude;
    float templeftdistance;
    float temploadspan;
    float temptopspan = 0;
    FancyButton beamanalysis;
    AppCompatCheckBox rAll;
    ListView allLoads;
    FancyButton removeNow;
    ListAdapter customAdapter;
    RelativeLayout removeLayout;
    RelativeLayout loadinglayout;
    RelativeLayout loadLayout;
    FancyButton addLoad;
    Animation aniFade1;
    /**
     * Copy of MainActivity.showLabels taken when analysis starts. onResume writes it back when
     * pendingResult is "ANALYSIS", so the label setting survives whatever the analysis screen does
     * to it.
     */
    boolean tempShowLoad = true;
    TextView emailLabel;
    ImageView imgclose;
    ImageView imgclose2;
    TextView loadFormTitle;
    TextView titDim;
    TextView shapetit;
    /**
     * Shape strings that the radio groups below keep up to date. They are read as tempshape when a
     * trapezium, triangle or moment is added.
     */
    String trapshape = "right";
    String trianshape = "iso";
    String momshape = "right";
    FancyButton loadlist;
    TextView beamlength;
    ImageView backgnd;
    RelativeLayout scanLayout;
    ImageView removeCloser;
    ImageView scanCloser;
    /**
     * Shuffled view of loadcolors that getColor picks from. Its size is fixed by the array.
     */
    List<String> shuffledColors;
    /**
     * Holds "", "ANALYSIS", "DONE", "INTERNET" or "UNKNOWN". onResume handles and clears whatever
     * is waiting.
     */
    String pendingResult = "";
    /**
     * Title, receiver email and notes kept when the share/save form is submitted. They wait here
     * until dialogYes confirms and passes them to sendBeamProfile.
     */
    String sendT;
    String sendE;
    String sendN;
    /**
     * Parallel arrays of menu text and drawables; index i matches loadMenu position i. Index 6
     * flips between a show and a hide label depending on MainActivity.showLabels.
     */
    String[] menuTitles = null;
    int[] menuIcons = null;

    /**
     * Finds the views, wires every listener and builds the option grid. It finishes with a null
     * check that makes the seven load lists exist, and it closes the screen when there is no beam
     * length. Listeners only fire after onCreate returns, so the handlers can rely on that check
     * having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.simplysupportedmodel);
        loadView = findViewById(R.id.loadView);
        afterLoadView = findViewById(R.id.afterloadView);
        beforeLoadView = findViewById(R.id.beforeloadView);
        belowAfterLoadView = findViewById(R.id.belowafterloadView);
        belowBeforeLoadView = findViewById(R.id.belowbeforeloadView);
        rollerSupportView = findViewById(R.id.rightSupport);
        pointSupportView = findViewById(R.id.leftSupport);
        beamlength = findViewById(R.id.beamlength);
        // Leading space plus the length and its unit, for example " 10.0m" when beamlength is 10
        // and lengthDimensions is "m".
        beamlength.setText(" "+MainActivity.beamlength+MainActivity.lengthDimensions);
        loadlist = findViewById(R.id.loadlist);
        options = findViewById(R.id.setuploads);
        backgnd = findViewById(R.id.kiwani);
        dialogYes = findViewById(R.id.positiveDiolog);
        dialogText = findViewById(R.id.dialogText);
        dialogTitle = findViewById(R.id.dialogTitle);
        closeDialog = findViewById(R.id.imgclose414);
        dialogImage = findViewById(R.id.dialogLogo);
        loadgrid = findViewById(R.id.loads);
        mainscrollj = findViewById(R.id.mainscrollj);
        mainscroll = findViewById(R.id.mainscroll);
        model = findViewById(R.id.model);
        sendLayout = findViewById(R.id.saveLayout);
        sendTit = findViewById(R.id.proftit);
        sendEmail = findViewById(R.id.reci);
        sendNotes = findViewById(R.id.editText111);
        submitButton = findViewById(R.id.saveProf);
        // Checks the share/save form. If it passes, the values are stored and a confirmation
        // dialog is shown instead of uploading at once; the upload starts only from dialogYes.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tit = sendTit.getText().toString();
                String email = sendEmail.getText().toString().replaceAll(" ", "");
                String notes = sendNotes.getText().toString();
                // An empty notes field is stored as "N/a", so the notes text is never empty.
                if (notes.equals("")) notes = "N/a";
                int err = 0;

                // Titles shorter than three characters are rejected, and err stops the email check
                // from also showing a snack.
                if (tit.length() < 3) {
                    showSnack("Provide profile title", "error");
                    err = 1;
                }
                if (err == 0) {

                    if (email.contains(".") && email.contains("@") && email.length() > 5) {
                        sendT = tit;
                        sendE = email;
                        sendN = notes;
                        // The dialog text and icon follow the form that opened, but both paths set
                        // dialogOrder to "send", so confirming always calls sendBeamProfile.
                        if (databaseOrder == "save") {
                            dialogImage.setImageResource(R.drawable.ic_save_black_48dp);
                            dialogTitle.setText("Save Load Profile");
                            dialogText.setText("This beam load profile will be saved to your account. You can access all your saved profiles from the main menu.");

                        }
                        if (databaseOrder == "send") {
                            dialogImage.setImageResource(R.drawable.ic_share_black_24dp);
                            dialogTitle.setText("Share Load Profile");
                            dialogText.setText("This beam load profile will be sent to " + sendE + ". This must be a registered account.");
                        }
                        dialogOrder = "send";
                        dialogYes.setText("Continue");
                        // The cancel button is shown again here because the result dialog hides
                        // it.
                        dialogNo.setVisibility(View.VISIBLE);
                        hideLayouts();
                        dialogLayout.setVisibility(View.VISIBLE);
                        isOpen = true;
                    } else {
                        showSnack("Provide valid receiver email", "error");

                    }
                }
            }
        });
        sendFormTitle = findViewById(R.id.tit11);
        loadingText = findViewById(R.id.loadText);
        emailLabel = findViewById(R.id.mnng);
        closeresave1 = findViewById(R.id.closer11);
        closeresave2 = findViewById(R.id.imgclose11);
        closeresave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
            }
        });
        closeresave2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
            }
        });
        // The touch listener returns false, so the touch is not consumed and the click listener
        // above still receives it. The overlays then close on touch-down as well as on click.
        closeresave2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });
        dialogLayout = findViewById(R.id.dialogLayout);
        dialogNo = findViewById(R.id.cancelDialog);
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
            }
        });
        closeDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });
        // Acts on dialogOrder: "send" closes the overlays and starts the upload with the stored
        // form values, and "okay" only closes the result dialog.
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogOrder.equals("send")) {
                    hideLayouts();
                    sendBeamProfile(sendE, sendT, sendN);
                }
                if (dialogOrder.equals("okay")) {
                    hideLayouts();
                }
            }
        });
        // The new ArrayList is replaced at once by Arrays.asList, a fixed-size list that writes
        // through to loadcolors. Shuffling it therefore also reorders the array. That is fine
        // because getColor only reads and shuffles.
        shuffledColors = new ArrayList<String>();
        shuffledColors = Arrays.asList(loadcolors);
        Collections.shuffle(shuffledColors);

        sendBeam = findViewById(R.id.sendProfile);
        sendBeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs an account email set elsewhere. Without one, only an info snack is
                // shown and no form opens.
                if (MainActivity.accountEmail.equals("")) {
                    showSnack("Setup an account from the main menu to send your work.", "info");
                } else {
                    hideLayouts();
                    // Scrolls the form's scroll view back to the top three ways (instant, page,
                    // smooth) so the title field is visible when the form opens.
                    mainscrollj.scrollTo(0, 0);
                    mainscrollj.pageScroll(View.FOCUS_UP);
                    mainscrollj.smoothScrollTo(0, 0);
                    databaseOrder = "send";
                    sendFormTitle.setText("Send Load Profile");
                    emailLabel.setText("Receiver's Email");
                    sendEmail.setText("");
                    // The receiver field is made editable again because the save form disables it
                    // and fills it with the account email.
                    sendEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    sendEmail.setEnabled(true);
                    sendTit.setText("");
                    sendNotes.setText("");
                    submitButton.setText("Send");
                    submitButton.setIconResource(R.drawable.ic_send_black_24dp);
                    sendLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        scanLayout = findViewById(R.id.scanlayout);
        scanCloser = findViewById(R.id.closer3);
        barcodeImage = findViewById(R.id.barcode);
        // The sixth entry is the action the next tap will take. While labels are shown it reads
        // "Hide Load Labels" with the hide icon, and otherwise it reads "Show Load Labels" with
        // the eye icon.
        if (MainActivity.showLabels == true) {
            menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Hide Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
            menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.hide, R.drawable.share,  R.drawable.qr, R.drawable.save};
        } else {
            menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Show Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
            menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.eye, R.drawable.share, R.drawable.qr, R.drawable.save};
        }
        optionAdapter = new OptionMenuAdapter(this, menuTitles, menuIcons);
        gridLayoutManager = new GridLayoutManager(this, 2);
        loadgrid.setLayoutManager(gridLayoutManager);
        loadgrid.setAdapter(optionAdapter);
        // A tap on grid cell i closes every overlay, scrolls the beam view up and opens form or
        // action i through loadMenu. isOpen is set afterwards, even for positions that only show a
        // snack.
        loadgrid.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), loadgrid, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {


                hideLayouts();
                scrollUp();

                loadMenu(position);
                isOpen = true;
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Three animations are chained: aniFade1 plays on the options panel, and when it ends its
        // listener reveals the grid with the slide and the dimmed background with the fade.
        aniFade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_enter1);
        final Animation aniFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_enter);
        // Opens the option menu. hideLayouts runs first so that only the menu is showing.
        loadlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
                gridLayoutManager.scrollToPositionWithOffset(0, 0);
                options.setVisibility(View.VISIBLE);
                options.setAnimation(aniFade1);

                isOpen = true;
            }
        });
        // Runs the second half of the chain. The grid and background appear only after the panel
        // animation ends, both when opened here and when opened from onResume with fabOrder 1.
        aniFade1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadgrid.setVisibility(View.VISIBLE);
                loadgrid.setAnimation(slide);
                backgnd.setAnimation(aniFade);
                backgnd.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backgnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();

            }
        });
        // Touching the dimmed background closes every overlay. Returning false lets the click
        // listener above also run.
        backgnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });
        loadLayout = findViewById(R.id.pointLayout);
        loadinglayout = findViewById(R.id.loadinglayout);
        imgclose = findViewById(R.id.imgclose);
        imgclose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideLayouts();
                return false;
            }
        });
        imgclose2 = findViewById(R.id.closer);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
            }
        });
        imgclose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideLayouts();
            }
        });
        loadFormTitle = findViewById(R.id.tit);
        titDim = findViewById(R.id.titDim);
        shapetit = findViewById(R.id.mcnndd2);
        triangleshape = findViewById(R.id.momentdir03);
        trapeziumshape = findViewById(R.id.momentdir0);

        momentshape = findViewById(R.id.momentdir);
        // Maps the three triangle radio buttons to "left", "iso" and "right". clearAll checks
        // radFt03, which resets the shape to "iso".
        triangleshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radM03) {
                    trianshape = "left";

                }
                if (checkedId == R.id.radFt03) {
                    trianshape = "iso";

                }
                if (checkedId == R.id.radFt093) {
                    trianshape = "right";

                }
            }
        });
        // Maps the trapezium buttons to "right" and "left". clearAll checks radM0, which resets it
        // to "right".
        trapeziumshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radM0) {
                    trapshape = "right";

                }
                if (checkedId == R.id.radFt0) {
                    trapshape = "left";

                }

            }
        });
        // Maps the moment direction buttons to "right" and "left". The merge rules in the add
        // handler depend on these two strings.
        momentshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radM) {
                    momshape = "right";

                }
                if (checkedId == R.id.radFt) {
                    momshape = "left";

                }
            }
        });
        rAll = findViewById(R.id.checkyall);
        allLoads = findViewById(R.id.loadlists);
        removeNow = findViewById(R.id.removeselect);
        removeCloser = findViewById(R.id.imgclose3);
        removeLayout = findViewById(R.id.removelayout);
        // The adapter is given the list objects themselves, which may still be null this early.
        // Any exception is swallowed and customAdapter stays null. Code that later swaps in new
        // lists, as updateview does, must also make a new adapter.
        try {
            customAdapter = new ListAdapter(this, MainActivity.type, MainActivity.magnitude, MainActivity.shape, MainActivity.leftdistance, MainActivity.color);
            allLoads.setAdapter(customAdapter);
        } catch (Exception e) {

        }
        removeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For each selected pair of type and left distance, collects every load index
                // whose entries equal them under ==. Entries copied into the selection lists from
                // the main lists, as the select-all handler copies them, match those same objects.
                LinkedList<Integer> indices = new LinkedList<Integer>();
                for (int y = 0; y < MainActivity.tempLeftDistance.size(); y++) {
                    for (int z = 0; z < MainActivity.type.size(); z++) {
                        if (MainActivity.type.get(z) == MainActivity.tempType.get(y) && MainActivity.leftdistance.get(z) == MainActivity.tempLeftDistance.get(y)) {
                            indices.add(z);
                        }
                    }

                }
                // Indices are removed from highest to lowest so that earlier removals do not shift
                // the ones still pending. For example, [1, 4] becomes [4, 1]: removing index 4
                // first leaves index 1 pointing at the same load.
                Collections.sort(indices, Collections.reverseOrder());
                for (int i = 0; i < indices.size(); i++) {
                    try {
                        // The same index is removed from all seven lists so they stay aligned. A
                        // failure on one index is swallowed and the loop moves to the next.
                        MainActivity.type.remove(indices.get(i).intValue());
                        MainActivity.shape.remove(indices.get(i).intValue());
                        MainActivity.magnitude.remove(indices.get(i).intValue());
                        MainActivity.leftdistance.remove(indices.get(i).intValue());
                        MainActivity.topspan.remove(indices.get(i).intValue());
                        MainActivity.loadspan.remove(indices.get(i).intValue());
                        MainActivity.color.remove(indices.get(i).intValue());
                    } catch (Exception d) {

                    }

                }
                removeLayout.setVisibility(View.GONE);
                refreshViews();
                // The count reported is the number of selected pairs, not the number of indices
                // removed.
                showSnack(MainActivity.tempLeftDistance.size() + " Load(s) removed", "success");
            }
        });
        removeCloser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
            }
        });
        removeCloser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });
        scanCloser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
            }
        });
        // Select-all copies every load's type and left distance into the selection lists and sets
        // selectloads. Unchecking clears both lists. In both cases the adapter is notified so the
        // checkboxes redraw.
        rAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    MainActivity.tempLeftDistance.clear();
                    MainActivity.tempType.clear();
                    int z;
                    for (z = 0; z < MainActivity.shape.size(); z++) {
                        MainActivity.tempType.add(MainActivity.type.get(z));
                        MainActivity.tempLeftDistance.add(MainActivity.leftdistance.get(z));
                    }
                    MainActivity.selectloads = true;
                    customAdapter.notifyDataSetChanged();
                }
                else {
                    MainActivity.tempLeftDistance.clear();
                    MainActivity.tempType.clear();
                    MainActivity.selectloads = false;
                    customAdapter.notifyDataSetChanged();
                }

            }

        });
        maginput = findViewById(R.id.pointmag);
        leftinput = findViewById(R.id.pointleft);
        blengthinput = findViewById(R.id.pointspan);
        tlengthinput = findViewById(R.id.pointtop);
        maginputtext = findViewById(R.id.pointmagtext);
        leftinputtext = findViewById(R.id.pointlefttext);
        blengthinputtext = findViewById(R.id.pointspantext);
        tlengthinputtext = findViewById(R.id.pointtoptext);
        addLoad = findViewById(R.id.addpoint);
        beamanalysis = findViewById(R.id.beamanalysis);

        beamanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempShowLoad = MainActivity.showLabels;

                startAnalysis();
            }
        });


        // All four number fields get the same DigitsInputFilter(6, 2, 1000000). Its rules are
        // defined outside this file.
        maginput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1000000)});
        leftinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1000000)});
        blengthinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1000000)});
        tlengthinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1000000)});
        // Checks and adds the load for the open form (pos 0 to 4). A failed check shows one snack
        // and sets err, and later stages run only while err is 0. Point loads and moments are
        // merged with matching loads at the same spot, while distributed loads are refused if they
        // overlap another one.
        addLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(SSupportModelActivity.this);
                int err = 0;
                // Point load. It needs a magnitude and a left distance. Inputs of "" or "." are
                // refused before Float.parseFloat, which would throw on them.
                if (pos == 0) {
                    temptype = "p-load";
                    tempshape = "none";
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");
                    }
                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");
                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = 0;
                        temptopspan = 0;
                        // The distance may equal the beam length, so a load exactly on the right
                        // support is accepted; only values beyond it are refused.
                        if (templeftdistance > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Left distance exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");
                        }
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Load magnitude can not be zero", "error");
                        }
                        if (err == 0) {
                            // A point load at the same left distance as an existing point load is
                            // added to it instead of becoming a new entry. For example, 5 at 2.0
                            // plus 3 at 2.0 gives one load of 8 at 2.0. The float comparison is
                            // exact.
                            Boolean isAdded = false;
                            if (MainActivity.leftdistance != null) {
                                for (int y = 0; y < MainActivity.leftdistance.size(); y++) {
                                    // One side is the primitive templeftdistance, so the Float
                                    // from the list is unboxed and the values are compared as
                                    // numbers.
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-load")) {
                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }
                                        refreshViews();
                                        showSnack("Load added to existing " + curr + MainActivity.forceDimensions, "success");
                                        isAdded = true;

                                    }

                                }
                            }

                            // No load matched, so a new point load is added to all seven lists,
                            // with shape "none", spans of 0 and a color from getColor.
                            if (isAdded == false) {
                                MainActivity.type.add(temptype);
                                MainActivity.shape.add(tempshape);
                                MainActivity.magnitude.add(tempmagnitude);
                                MainActivity.leftdistance.add(templeftdistance);
                                MainActivity.topspan.add(temptopspan);
                                MainActivity.loadspan.add(temploadspan);
                                MainActivity.color.add(getColor());
                                if (isOpen) {
                                    hideLayouts();
                                }
                                refreshViews();
                                showSnack("Point Load " + tempmagnitude + MainActivity.forceDimensions + " added", "success");

                            }
                        }


                    }

                }

                // Point moment. The checks are the same as for point loads, and the direction
                // comes from momshape.
                if (pos == 1) {
                    temptype = "p-moment";
                    tempshape = momshape;
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");


                    }
                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");


                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = 0;
                        temptopspan = 0;
                        if (templeftdistance > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Left distance exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");


                        }
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Moment magnitude can not be zero", "error");


                        }
                        if (err == 0) {
                            Boolean isAdded = false;
                            if (MainActivity.leftdistance != null) {
                                // Treats "left" moments as positive and "right" moments as
                                // negative. The same direction at the same spot adds the
                                // magnitudes, and opposite directions take the net value. Only one
                                // of the four tests can match a given entry.
                                for (int y = 0; y < MainActivity.leftdistance.size(); y++) {
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("left") && MainActivity.shape.get(y).equals("left")) {
                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }
                                        refreshViews();
                                        showSnack("Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions, "success");


                                        isAdded = true;

                                    }
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("right") && MainActivity.shape.get(y).equals("right")) {

                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }
                                        refreshViews();
                                        showSnack("Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions, "success");
                                        isAdded = true;

                                    }
                                    // New left moment on an existing right one. The net is new
                                    // minus old. Example: an existing right 10 plus a new left 4
                                    // gives -6, stored as right 6. A new left 15 gives +5, stored
                                    // as left 5. A new left 10 gives 0, and the entry is removed.
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("left") && MainActivity.shape.get(y).equals("right")) {

                                        float curr = MainActivity.magnitude.get(y) * -1;
                                        float toadd = tempmagnitude;
                                        String mes = "Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions;

                                        if ((toadd + curr) < 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr) * -1);
                                            MainActivity.shape.set(y, "right");
                                        }
                                        if ((toadd + curr) > 0) {
                                            MainActivity.magnitude.set(y, toadd + curr);
                                            MainActivity.shape.set(y, "left");
                                        }
                                        // Opposite moments of equal size cancel out, so the entry
                                        // is removed from all seven lists at once to keep them
                                        // aligned.
                                        if ((toadd + curr) == 0) {

                                            MainActivity.type.remove(y);
                                            MainActivity.shape.remove(y);
                                            MainActivity.magnitude.remove(y);
                                            MainActivity.leftdistance.remove(y);
                                            MainActivity.topspan.remove(y);
                                            MainActivity.loadspan.remove(y);
                                            MainActivity.color.remove(y);

                                            mes = "Moments canceled . moment removed";
                                        }
                                        if (isOpen) {
                                            hideLayouts();
                                        }
                                        refreshViews();
                                        showSnack(mes, "success");
                                        isAdded = true;

                                    } else if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("right") && MainActivity.shape.get(y).equals("left")) {

                                        // New right moment on an existing left one. The net is old
                                        // minus new. Example: an existing left 10 plus a new right
                                        // 4 gives +6, which stays left 6; a new right 12 gives -2,
                                        // stored as right 2.
                                        float curr = MainActivity.magnitude.get(y);
                                        float toadd = tempmagnitude * -1;
                                        String mes = "Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions;
                                        if ((curr + toadd) < 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr) * -1);
                                            MainActivity.shape.set(y, "right");
                                        }
                                        if ((curr + toadd) > 0) {
                                            MainActivity.magnitude.set(y, toadd + curr);
                                            MainActivity.shape.set(y, "left");
                                        }
                                        if ((toadd + curr) == 0) {

                                            MainActivity.type.remove(y);
                                            MainActivity.shape.remove(y);
                                            MainActivity.magnitude.remove(y);
                                            MainActivity.leftdistance.remove(y);
                                            MainActivity.topspan.remove(y);
                                            MainActivity.loadspan.remove(y);
                                            MainActivity.color.remove(y);
                                            mes = "Moments canceled. moment removed.";
                                        }
                                        if (isOpen) {
                                            hideLayouts();
                                        }
                                        refreshViews();
                                        // Minus signs are removed from the message before it is
                                        // shown.
                                        showSnack(mes.replace("-", ""), "success");
                                        isAdded = true;

                                    }

                                }
                            }

                            // No moment matched at this spot, so a new moment entry is added with
                            // the chosen direction as its shape.
                            if (isAdded == false) {
                                MainActivity.type.add(temptype);
                                MainActivity.shape.add(tempshape);
                                MainActivity.magnitude.add(tempmagnitude);
                                MainActivity.leftdistance.add(templeftdistance);
                                MainActivity.topspan.add(temptopspan);
                                MainActivity.loadspan.add(temploadspan);
                                MainActivity.color.add(getColor());
                                if (isOpen) {
                                    hideLayouts();
                                }
                                refreshViews();
                                showSnack("Point moment " + tempmagnitude + MainActivity.forceDimensions + MainActivity.lengthDimensions + " added", "success");

                            }
                        }


                    }
                }
                // Triangular distributed load. It needs magnitude, left distance and span, with
                // the shape from trianshape; topspan is stored as 0.
                if (pos == 2) {
                    temptype = "triangle-udl";
                    tempshape = trianshape;
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");


                    }
                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");


                    }
                    if (err == 0 && (blengthinput.getText().toString().equals("") || blengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load span from on beam", "error");


                    }
                    // The load must end on the beam. With a 10 beam, left 7 and span 3 ends at 10
                    // and is accepted, while span 3.5 ends at 10.5 and is refused.
                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        if ((templeftdistance + temploadspan) > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Load left distance plus span exceed beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");


                        }


                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Load magnitude can not be zero", "error");


                        }
                    }
                    // Before adding, the new load [left, left + span) is compared with every
                    // existing triangle, rectangle or trapezium load. Point loads and moments are
                    // not checked. Any exception in the scan is swallowed, and the finally block
                    // still shows the overlap snack if a test set err.
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = 0;
                        try {
                            if (MainActivity.leftdistance != null) {
                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        // Whole-number steps from (int) left up to but not
                                        // including (int) (left + span) are tested against each
                                        // existing range. Example: with an existing load at 2 span
                                        // 3, covering [2, 5), a new load at left 4 span 2 tests l
                                        // = 4 and 5; 4 lies inside, so it is refused.
                                        int m = (int) (templeftdistance);
                                        int z = (int) (templeftdistance + temploadspan);
                                        for (int l = m; l < z; l++) {
                                            if (l >= MainActivity.leftdistance.get(y) && l < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                                err = 1;
                                            }
                                        }
                                        // Refused if the new start falls inside an existing range.
                                        // Ranges that only touch are allowed: with [2, 5)
                                        // existing, a new load starting at exactly 5 passes this
                                        // test.
                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                        // Refused if the new end falls in (start, end] of an
                                        // existing range. A new load ending exactly at an existing
                                        // start is allowed: ending at 2 against [2, 5) passes.
                                        if ((templeftdistance + temploadspan) > MainActivity.leftdistance.get(y) && (templeftdistance + temploadspan) <= (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                    }
                                }
                            }


                        } catch (Exception e) {

                        } finally {
                            if (err == 1) {
                                showSnack("Another UDL already exists along that location", "error");

                            }
                        }
                    }
                    // All checks passed, so the values are parsed again and the triangle is added
                    // to all seven lists with a new color.
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = 0;
                        MainActivity.type.add(temptype);
                        MainActivity.shape.add(tempshape);
                        MainActivity.magnitude.add(tempmagnitude);
                        MainActivity.leftdistance.add(templeftdistance);
                        MainActivity.topspan.add(temptopspan);
                        MainActivity.loadspan.add(temploadspan);
                        MainActivity.color.add(getColor());
                        if (isOpen) {
                            hideLayouts();
                        }
                        refreshViews();
                        showSnack("Triangle UDL " + tempmagnitude + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + " added", "success");
                    }
                }
                // Rectangular distributed load. Its checks match the triangle's, but the shape is
                // always "none".
                if (pos == 3) {
                    temptype = "rectangle-udl";
                    tempshape = "none";
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");


                    }
                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");


                    }
                    if (err == 0 && (blengthinput.getText().toString().equals("") || blengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load span from on beam", "error");


                    }
                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        if ((templeftdistance + temploadspan) > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Load left distance plus span exceed beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");


                        }


                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Load magnitude can not be zero", "error");


                        }
                    }
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = 0;
                        try {
                            if (MainActivity.leftdistance != null) {
                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        int m = (int) (templeftdistance);
                                        int z = (int) (templeftdistance + temploadspan);
                                        for (int l = m; l < z; l++) {
                                            if (l >= MainActivity.leftdistance.get(y) && l < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                                err = 1;
                                            }
                                        }
                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                        if ((templeftdistance + temploadspan) > MainActivity.leftdistance.get(y) && (templeftdistance + temploadspan) <= (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                    }
                                }
                            }


                        } catch (Exception e) {

                        } finally {
                            if (err == 1) {
                                showSnack("Another UDL already exists along that location", "error");

                            }
                        }
                    }
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = 0;
                        MainActivity.type.add(temptype);
                        MainActivity.shape.add(tempshape);
                        MainActivity.magnitude.add(tempmagnitude);
                        MainActivity.leftdistance.add(templeftdistance);
                        MainActivity.topspan.add(temptopspan);
                        MainActivity.loadspan.add(temploadspan);
                        MainActivity.color.add(getColor());
                        if (isOpen) {
                            hideLayouts();
                        }
                        refreshViews();
                        showSnack("Rectangle UDL " + tempmagnitude + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + " added", "success");
                    }
                }
                // Trapezoidal distributed load. It also needs a top span, and its shape comes from
                // trapshape.
                if (pos == 4) {
                    temptype = "trapezium-udl";
                    tempshape = trapshape;
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");


                    }
                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");


                    }
                    if (err == 0 && (blengthinput.getText().toString().equals("") || blengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load span from on beam", "error");


                    }
                    if (err == 0 && (tlengthinput.getText().toString().equals("") || tlengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load top span", "error");
                    }
                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        if ((templeftdistance + temploadspan) > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Load left distance plus span exceed beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");


                        }


                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Load magnitude can not be zero", "error");


                        }
                    }
                    // The top span must be strictly shorter than the bottom span. With span 4, a
                    // top span of 4 is refused and 3 is accepted.
                    if (err == 0) {
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = Float.parseFloat(tlengthinput.getText().toString());
                        if (temptopspan >= temploadspan) {
                            err = 1;
                            showSnack("Load top span exceeds bottom length", "error");


                        }
                    }

                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = Float.parseFloat(tlengthinput.getText().toString());

                        try {
                            if (MainActivity.leftdistance != null) {
                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        int m = (int) (templeftdistance);
                                        int z = (int) (templeftdistance + temploadspan);
                                        for (int l = m; l < z; l++) {
                                            if (l >= MainActivity.leftdistance.get(y) && l < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                                err = 1;
                                            }
                                        }
                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                        if ((templeftdistance + temploadspan) > MainActivity.leftdistance.get(y) && (templeftdistance + temploadspan) <= (MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y))) {
                                            err = 1;
                                        }
                                    }
                                }
                            }


                        } catch (Exception e) {

                        } finally {
                            if (err == 1) {
                                showSnack("Another UDL already exists along that location", "error");


                            }
                        }
                    }
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = Float.parseFloat(tlengthinput.getText().toString());
                        MainActivity.type.add(temptype);
                        MainActivity.shape.add(tempshape);
                        MainActivity.magnitude.add(tempmagnitude);
                        MainActivity.leftdistance.add(templeftdistance);
                        MainActivity.topspan.add(temptopspan);
                        MainActivity.loadspan.add(temploadspan);
                        MainActivity.color.add(getColor());
                        if (isOpen) {
                            hideLayouts();
                        }
                        refreshViews();
                        showSnack("Trapezium UDL " + tempmagnitude + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + " added", "success");
                    }
                }
                // Runs after every branch, including failed ones, so the removal list shows the
                // current loads.
                customAdapter.notifyDataSetChanged();

            }
        });
        // This runs before the null check below. refreshViews handles a null shape list by hiding
        // the analysis button.
        refreshViews();

        maginput.setHint(MainActivity.forceDimensions);
        leftinput.setHint(MainActivity.lengthDimensions);
        blengthinput.setHint(MainActivity.lengthDimensions);
        tlengthinput.setHint(MainActivity.lengthDimensions);
        // If any of the seven lists is null, all seven and both selection lists are replaced with
        // new empty lists. A partly missing set is therefore never mixed with older data.
        if (MainActivity.type == null || MainActivity.shape == null || MainActivity.leftdistance == null || MainActivity.loadspan == null || MainActivity.topspan == null || MainActivity.magnitude == null || MainActivity.color == null) {
            MainActivity.type = new LinkedList<String>();
            MainActivity.shape = new LinkedList<String>();
            MainActivity.leftdistance = new LinkedList<Float>();
            MainActivity.loadspan = new LinkedList<Float>();
            MainActivity.topspan = new LinkedList<Float>();
            MainActivity.magnitude = new LinkedList<Float>();
            MainActivity.color = new LinkedList<String>();
            MainActivity.tempLeftDistance = new LinkedList<Float>();
            MainActivity.tempType = new LinkedList<String>();

        }
        // There is no usable beam, so the screen closes and leaves "total-fail" in resumeOrder for
        // other code to handle.
        if (MainActivity.beamlength == 0) {
            MainActivity.resumeOrder = "total-fail";
            finish();
        }

    }

    /**
     * Shows the loading overlay and uploads the current loads on a new thread. The chain is: open
     * a session, sign in with the stored login, find the Accounts row whose Email matches, then
     * update that row. The worker only reports "DONE", "INTERNET" or "UNKNOWN" through a Handler,
     * and all UI changes happen in handleMessage.
     */
    private void sendBeamProfile(String email, String title, String notes) {
        this.email = email;
        // databaseOrder is read both here and, later, when the result arrives. The result texts
        // therefore follow the form that started the upload.
        if (databaseOrder.equals("send")) loadingText.setText("Sending Load Profile...");
        if (databaseOrder.equals("save")) loadingText.setText("Saving Load Profile...");
        loadinglayout.setVisibility(View.VISIBLE);
        Thread uploadThread = new Thread(new Runnable() {
            // This field is set when the Runnable is built in sendBeamProfile, which runs on the
            // thread that handled the click. The no-argument Handler therefore uses that thread's
            // looper, not the worker's.
            private final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the UI thread. When the activity is not in the foreground (isShowing
                    // false), the outcome is stored in pendingResult and onResume replays it.
                    String aResponse = msg.getData().getString("message");
                    // On success the dialog is reused as a result notice: the cancel button is
                    // hidden and dialogOrder "okay" makes the only button close it. A save also
                    // sets MainActivity.savedOther.
                    if (aResponse.equals("DONE")) {
                        if (isShowing == true) {
                            if (databaseOrder.equals("save")) {
                                MainActivity.savedOther = true;
                                dialogImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
                                dialogTitle.setText("Profile Saved!");
                                dialogText.setText("This beam load profile had been saved to your account. You can access all your saved profiles from the main menu.");

                            } else if (databaseOrder.equals("send")) {
                                dialogImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
                                dialogTitle.setText("Profile Sent!");
                                dialogText.setText("This beam load profile had been sent to BeamLab user account: " + email + ".");
                            }
                            dialogYes.setText("Okay");
                            dialogNo.setVisibility(View.GONE);
                            dialogOrder = "okay";
                            hideLayouts();
                            dialogLayout.setVisibility(View.VISIBLE);
                            isOpen = true;
                        } else {
                            pendingResult = "DONE";
                        }

                    }
                    // Network or SDK failure. hideLayouts removes the loading overlay, and the
                    // message wording follows databaseOrder.
                    if (aResponse.equals("INTERNET")) {
                        if (isShowing == true) {
                            hideLayouts();
                            if (databaseOrder.equals("save")) {
                                showSnack("Saving load profile failed. Check your connection and retry", "error");

                            } else {
                                showSnack("Sending load profile failed. Check your connection and retry", "error");

                            }
                        } else {
                            pendingResult = "INTERNET";
                        }
                    }
                    // No account matched the email, so the upload stopped before any write.
                    if (aResponse.equals("UNKNOWN")) {
                        if (isShowing == true) {
                            hideLayouts();
                            loadinglayout.setVisibility(View.GONE);
                            showSnack("Receiver Email Unknown!", "error");


                        } else {
                            pendingResult = "UNKNOWN";
                        }

                    }
                }
            };

            @Override
            public void run() {
                // Gives this worker thread a message queue before the SDK calls are made. The
                // loop() call at the end processes that queue and does not return until threadMsg
                // quits the looper.
                Looper.prepare();
                try {


                    // The settings are initialised on every upload, before the session is created.
                    QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
                    QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
                    // Each step starts the next one from its onSuccess, and each onError reports
                    // "INTERNET". Exactly one message is therefore sent for each path through the
                    // chain.
                    QBAuth.createSession(new QBEntityCallback<QBSession>() {
                        @Override
                        public void onSuccess(QBSession qbSession, Bundle bundle) {
                            QBUsers.signIn(new QBUser(MainActivity.loginemail, MainActivity.loginpass), new QBEntityCallback<QBUser>() {
                                @Override
                                public void onSuccess(QBUser qbUser, Bundle bundle) {
                                    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                                    // The row is looked up by the form's email (the account's own
                                    // for save, the receiver's for send); only the first match is used.
                                    requestBuilder.eq("Email", email);
                                    QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {
                                        @Override
                                        public void onSuccess(ArrayList<QBCustomObject> customObjects, Bundle params) {
                                            // A null result and an empty result are both reported
                                            // as "UNKNOWN".
                                            if (customObjects == null) {
                                                threadMsg("UNKNOWN");
                                            } else if (customObjects.size() == 0) {
                                                threadMsg("UNKNOWN");
                                            } else {
                                                // Only the first matching row is used.
                                                // String.valueOf turns a missing field into the text
                                                // "null", which the check below uses to detect a row
                                                // that has never stored a profile.
                                                String userId = customObjects.get(0).getCustomObjectId();
                                                String storedSupportType = String.valueOf(customObjects.get(0).get("BeamSupportType"));
                                                String storedBeamLength = String.valueOf(customObjects.get(0).get("BeamLength"));
                                                String storedLoadType = String.valueOf(customObjects.get(0).get("BeamLoadType"));
                                                String storedLoadShape = String.valueOf(customObjects.get(0).get("BeamLoadShape"));
                                                String storedMagnitude = String.valueOf(customObjects.get(0).get("BeamLoadMagnitude"));
                                                String storedLeftDistance = String.valueOf(customObjects.get(0).get("BeamLoadLeftDistance"));
                                                String storedTopSpan = String.valueOf(customObjects.get(0).get("BeamLoadTopSpan"));
                                                String storedLoadSpan = String.valueOf(customObjects.get(0).get("BeamLoadLoadSpan"));
                                                String storedColor = String.valueOf(customObjects.get(0).get("BeamLoadColor"));
                                                String storedAuthor = String.valueOf(customObjects.get(0).get("BeamLoadAuthor"));
                                                String storedTitle = String.valueOf(customObjects.get(0).get("BeamLoadTitle"));
                                                String storedNotes = String.valueOf(customObjects.get(0).get("BeamLoadNotes"));
                                                String storedMetric = String.valueOf(customObjects.get(0).get("BeamLoadMetric"));
                                                // Beams counts the profiles already stored in this
                                                // row, and the update below increases it by 1.
                                                int beams = (Integer) customObjects.get(0).get("Beams");
                                                String beamLengthText = String.valueOf(MainActivity.beamlength);
                                                // A LinkedList prints as "[a, b]". With the brackets
                                                // removed, type ["p-load", "rectangle-udl"] becomes
                                                // "p-load, rectangle-udl". showBarcode builds the
                                                // same text.
                                                String loadTypesText = MainActivity.type.toString().replace("[", "").replace("]", "");
                                                String loadShapesText = MainActivity.shape.toString().replace("[", "").replace("]", "");
                                                String magnitudesText = MainActivity.magnitude.toString().replace("[", "").replace("]", "");
                                                String leftDistancesText = MainActivity.leftdistance.toString().replace("[", "").replace("]", "");
                                                String topSpansText = MainActivity.topspan.toString().replace("[", "").replace("]", "");
                                                String loadSpansText = MainActivity.loadspan.toString().replace("[", "").replace("]", "");
                                                String colorsText = MainActivity.color.toString().replace("[", "").replace("]", "");
                                                // Joins the force and length units into one string,
                                                // for example "KN" + "m" gives "KNm". updateview
                                                // splits this text apart again.
                                                String unitsText = MainActivity.forceDimensions + MainActivity.lengthDimensions;
                                                QBCustomObject record = new QBCustomObject();
                                                record.setClassName("Accounts"); // your Class name
                                                HashMap<String, Object> fields = new HashMap<>();
                                                // If the row already holds profiles, the new values
                                                // go in front of the stored ones with "////" between
                                                // them, so the newest profile comes first. Otherwise
                                                // each field is replaced by this profile alone.
                                                if (beams != 0) {
                                                    if (!storedSupportType.equals("null")) {
                                                        // For example, a stored BeamLength "6.0" and a new
                                                        // length 10 give "10.0////6.0". All thirteen fields
                                                        // are extended the same way so that each one's n-th
                                                        // part belongs to profile n.
                                                        fields.put("BeamSupportType", "Simply Supported////" + storedSupportType);
                                                        fields.put("BeamLength", beamLengthText + "////" + storedBeamLength);
                                                        fields.put("BeamLoadType", loadTypesText + "////" + storedLoadType);
                                                        fields.put("BeamLoadShape", loadShapesText + "////" + storedLoadShape);
                                                        fields.put("BeamLoadMagnitude", magnitudesText + "////" + storedMagnitude);
                                                        fields.put("BeamLoadLeftDistance", leftDistancesText + "////" + storedLeftDistance);
                                                        fields.put("BeamLoadTopSpan", topSpansText + "////" + storedTopSpan);
                                                        fields.put("BeamLoadLoadSpan", loadSpansText + "////" + storedLoadSpan);
                                                        fields.put("BeamLoadColor", colorsText + "////" + storedColor);
                                                        fields.put("BeamLoadMetric", unitsText + "////" + storedMetric);
                                                        fields.put("BeamLoadAuthor", MainActivity.accountName + "////" + storedAuthor);
                                                        fields.put("BeamLoadTitle", title + "////" + storedTitle);
                                                        fields.put("BeamLoadNotes", notes + "////" + storedNotes);
                                                    } else {
                                                        fields.put("BeamSupportType", "Simply Supported");
                                                        fields.put("BeamLength", beamLengthText);
                                                        fields.put("BeamLoadType", loadTypesText);
                                                        fields.put("BeamLoadShape", loadShapesText);
                                                        fields.put("BeamLoadMagnitude", magnitudesText);
                                                        fields.put("BeamLoadLeftDistance", leftDistancesText);
                                                        fields.put("BeamLoadTopSpan", topSpansText);
                                                        fields.put("BeamLoadLoadSpan", loadSpansText);
                                                        fields.put("BeamLoadColor", colorsText);
                                                        fields.put("BeamLoadMetric", unitsText);
                                                        fields.put("BeamLoadAuthor", MainActivity.accountName);
                                                        fields.put("BeamLoadTitle", title);
                                                        fields.put("BeamLoadNotes", notes);
                                                    }
                                                } else {
                                                    // Beams is 0, so any stored text is overwritten with
                                                    // this profile alone.
                                                    fields.put("BeamSupportType", "Simply Supported");
                                                    fields.put("BeamLength", beamLengthText);
                                                    fields.put("BeamLoadType", loadTypesText);
                                                    fields.put("BeamLoadShape", loadShapesText);
                                                    fields.put("BeamLoadMagnitude", magnitudesText);
                                                    fields.put("BeamLoadLeftDistance", leftDistancesText);
                                                    fields.put("BeamLoadTopSpan", topSpansText);
                                                    fields.put("BeamLoadLoadSpan", loadSpansText);
                                                    fields.put("BeamLoadColor", colorsText);
                                                    fields.put("BeamLoadMetric", unitsText);
                                                    fields.put("BeamLoadAuthor", MainActivity.accountName);
                                                    fields.put("BeamLoadTitle", title);
                                                    fields.put("BeamLoadNotes", notes);
                                                }
                                                record.setFields(fields);
                                                // The row's id is set so that updateObject changes
                                                // the matched row instead of creating a new one.
                                                record.setCustomObjectId(userId);
                                                QBRequestUpdateBuilder updateBuilder = new QBRequestUpdateBuilder();
                                                updateBuilder.inc("Beams", 1);
                                                QBCustomObjects.updateObject(record, updateBuilder, new QBEntityCallback<QBCustomObject>() {
                                                    @Override
                                                    public void onSuccess(QBCustomObject object, Bundle params) {
                                                        threadMsg("DONE");
                                                    }

                                                    @Override
                                                    public void onError(QBResponseException errors) {
                                                        threadMsg("INTERNET");
                                                        Log.e("saving error", errors.getMessage());
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(QBResponseException errors) {
                                            threadMsg("INTERNET");
                                            Log.e("saving error", errors.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    threadMsg("INTERNET");
                                    Log.e("saving error", e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            threadMsg("INTERNET");
                            Log.e("saving error", e.getMessage());

                        }
                    });
                } catch (Throwable s) {
                    // Any exception thrown while the chain is being set up is reported as a
                    // network failure, so the overlay does not stay open.
                    threadMsg("INTERNET");
                }
                // Blocks this thread until threadMsg quits the looper, keeping the thread alive
                // while the callbacks are pending.
                Looper.loop();

            }

            private void threadMsg(String msg) {

                // Empty messages are ignored. Otherwise the text is put into a Bundle under
                // "message", the key that handleMessage reads.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                    // The result is the thread's last message, so its looper quits and run() ends.
                    Looper.myLooper().quit();
                }
            }
        });
        // The worker gets the highest thread priority before it starts.
        uploadThread.setPriority(Thread.MAX_PRIORITY);
        uploadThread.start();
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * a new View is made just to supply a token.
     */
    public static void hideKeyboard(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens whatever the grid cell at position leads to. Positions 0 to 4 reset the form with
     * clearAll and then show only the fields that load type needs. Positions 5 to 9 remove loads,
     * toggle labels, show the QR code, scan a code or save. The order must match menuTitles.
     */
    private void loadMenu(int position) {

        clearAll();
        options.setVisibility(View.GONE);
        pos = position;
        Boolean b = false;
        // Point load: only the magnitude and left distance fields stay visible, and the unit hint
        // is the force unit.
        if (position == 0) {
            loadFormTitle.setText("Point Load");
            titDim.setText("(" + MainActivity.forceDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions);
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (position == 1) {
            loadFormTitle.setText("Point Moment");
            // A moment's unit is force times length, for example "KN" + "m" gives "(KNm)".
            titDim.setText("(" + MainActivity.forceDimensions + MainActivity.lengthDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions + MainActivity.lengthDimensions);
            shapetit.setVisibility(View.VISIBLE);
            momentshape.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (position == 2) {
            loadFormTitle.setText("Triangular UDL");
            titDim.setText("(" + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions);
            shapetit.setVisibility(View.VISIBLE);
            triangleshape.setVisibility(View.VISIBLE);
            blengthinput.setVisibility(View.VISIBLE);
            blengthinputtext.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (position == 3) {
            loadFormTitle.setText("Rectangular UDL");
            titDim.setText("(" + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions);
            blengthinput.setVisibility(View.VISIBLE);
            blengthinputtext.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        if (position == 4) {
            loadFormTitle.setText("Trapezoidal UDL");
            titDim.setText("(" + MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions + "/" + MainActivity.lengthDimensions);
            shapetit.setVisibility(View.VISIBLE);
            trapeziumshape.setVisibility(View.VISIBLE);
            blengthinput.setVisibility(View.VISIBLE);
            tlengthinput.setVisibility(View.VISIBLE);
            blengthinputtext.setVisibility(View.VISIBLE);
            tlengthinputtext.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
        }
        // Remove: opens the removal list with nothing selected. It resets selectloads, unchecks
        // select-all and gives the selection lists new empty instances. With no loads, only a
        // snack is shown.
        if (position == 5) {
            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else if (MainActivity.type.size() > 0) {
                MainActivity.selectloads = b;
                rAll.setChecked(false);
                MainActivity.tempType = new LinkedList<String>();
                MainActivity.tempLeftDistance = new LinkedList<Float>();
                allLoads.scrollTo(0, 0);
                allLoads.smoothScrollToPosition(0);
                customAdapter.notifyDataSetChanged();
                removeLayout.setVisibility(View.VISIBLE);
            } else {
                showSnack("Beam has no loads", "info");
            }
        }
        // Flips showLabels and rebuilds the menu so that entry 6 now offers the opposite action.
        // refreshViews redraws the beam views with the new label setting.
        if (position == 6) {
            if (MainActivity.showLabels == true) {
                menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Show Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
                menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.eye, R.drawable.share,  R.drawable.qr, R.drawable.save};
                MainActivity.showLabels = b;
            } else {
                menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Hide Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
                menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.hide, R.drawable.share, R.drawable.qr,  R.drawable.save};
                MainActivity.showLabels = true;
            }

            optionAdapter = new OptionMenuAdapter(this, menuTitles, menuIcons);
            loadgrid.setAdapter(optionAdapter);
            refreshViews();
        }
        // Share: builds the QR code from the loads and shows it. databaseOrder is set to "send"
        // even though no upload happens here.
        if (position == 7) {
            databaseOrder = "send";

            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else if (MainActivity.type.size() > 0) {
                showBarcode(this);
                scanLayout.setVisibility(View.VISIBLE);
            } else {
                showSnack("Beam has no loads", "info");
            }

        }
        if (position == 8) {
           startQRScanner();
        }
        // Save: needs an account email and at least one load. The form is filled with the account
        // email, which cannot be edited, and databaseOrder is set to "save".
        if (position == 9) {
            if (MainActivity.accountEmail.equals("")) {
                showSnack("Setup an account from the main menu to save your work.", "info");

            } else {

                if (MainActivity.type == null) {
                    showSnack("Beam has no loads", "info");
                } else if (MainActivity.type.size() > 0) {
                    mainscrollj.scrollTo(0, 0);
                    mainscrollj.pageScroll(View.FOCUS_UP);
                    mainscrollj.smoothScrollTo(0, 0);
                    databaseOrder = "save";
                    sendFormTitle.setText("Save Load Profile");
                    emailLabel.setText("Account Email");
                    sendEmail.setText(MainActivity.accountEmail);
                    sendEmail.setInputType(InputType.TYPE_NULL);
                    sendEmail.setEnabled(false);
                    sendTit.setText("");
                    sendNotes.setText("");
                    submitButton.setText("Save");
                    submitButton.setIconResource(R.drawable.savern);
                    sendLayout.setVisibility(View.VISIBLE);

                } else {
                    showSnack("Beam has no loads", "info");
                }
            }
        }
    }


    /**
     * Sets isShowing first so that the snacks replayed below are shown. It then handles any
     * pendingResult and any fabOrder request, each cleared after use.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        // Checked on every resume as well as in onCreate, because the beam length can change while
        // this screen is in the background.
        if (MainActivity.beamlength == 0) {
            MainActivity.resumeOrder = "total-fail";
            finish();
        }
        // Coming back from analysis: the loading overlay is closed and the label setting that was
        // saved before leaving is restored.
        if (pendingResult.equals("ANALYSIS")) {
            hideLayouts();
            MainActivity.showLabels = tempShowLoad;
            pendingResult = "";
        }
        if (pendingResult.equals("INTERNET")) {
            hideLayouts();
            if (databaseOrder.equals("save")) {
                showSnack("Saving load profile failed. Check your connection and retry", "error");

            } else {
                showSnack("Sending load profile failed. Check your connection and retry", "error");

            }
            pendingResult = "";
        }
        // isShowing was set to true at the top of this method, so this inner check always passes.
        if (pendingResult.equals("UNKNOWN")) {
            hideLayouts();
            if (isShowing == true) {
                loadinglayout.setVisibility(View.GONE);
                showSnack("Receiver Email Unknown!", "error");
            }
            pendingResult = "";
        }
        // Replays a finished upload. It shows the same "Okay"-only dialog as the live Handler,
        // using the icon for save or share.
        if (pendingResult.equals("DONE")) {
            if (databaseOrder.equals("save")) {
                MainActivity.savedOther = true;
                dialogImage.setImageResource(R.drawable.ic_save_black_48dp);
                dialogTitle.setText("Profile Saved!");
                dialogText.setText("This beam load profile had been saved to your account. You can access all your saved profiles from the main menu.");

            } else if (databaseOrder.equals("send")) {
                dialogImage.setImageResource(R.drawable.ic_share_black_24dp);
                dialogTitle.setText("Profile Sent!");
                dialogText.setText("This beam load profile had been sent to BeamLab user account: " + email + ".");
            }
            dialogYes.setText("Okay");
            dialogNo.setVisibility(View.GONE);
            dialogOrder = "okay";
            hideLayouts();
            dialogLayout.setVisibility(View.VISIBLE);
            isOpen = true;
            pendingResult = "";
        }
        // fabOrder 1 opens the menu the same way the load list button does, including the chained
        // animation.
        if (fabOrder == 1) {
            hideLayouts();
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
            options.setVisibility(View.VISIBLE);
            options.setAnimation(aniFade1);
            isOpen = true;
            fabOrder = 0;
        }
        // fabOrder 2 opens the save form if there are loads. Unlike menu position 9, it does not
        // check that an account email is set.
        if (fabOrder == 2) {
            hideLayouts();
            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else if (MainActivity.type.size() > 0) {
                mainscrollj.scrollTo(0, 0);
                mainscrollj.pageScroll(View.FOCUS_UP);
                mainscrollj.smoothScrollTo(0, 0);
                databaseOrder = "save";
                sendFormTitle.setText("Save Load Profile");
                emailLabel.setText("Account Email");
                sendEmail.setText(MainActivity.accountEmail);
                sendEmail.setInputType(InputType.TYPE_NULL);
                sendEmail.setEnabled(false);
                sendTit.setText("");
                sendNotes.setText("");
                submitButton.setText("Save");
                submitButton.setIconResource(R.drawable.savern);
                sendLayout.setVisibility(View.VISIBLE);
            } else {
                showSnack("Beam has no loads", "info");
            }
            fabOrder = 0;
        }
        // fabOrder 3 shows the share QR code if there are loads.
        if (fabOrder == 3) {
            hideLayouts();
            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else if (MainActivity.type.size() > 0) {
                showBarcode(this);
                scanLayout.setVisibility(View.VISIBLE);
            } else {
                showSnack("Beam has no loads", "info");
            }
            fabOrder = 0;
        }
        // Redraws in case the lists changed while the screen was away.
        refreshViews();
    }

    /**
     * onPause and onStop both clear isShowing. From then on, snacks are dropped and upload results
     * wait in pendingResult.
     */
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
     * Scrolls the main view to the top, using the same three calls as the form scroll view.
     */
    public void scrollUp() {
        mainscroll.scrollTo(0, 0);
        mainscroll.pageScroll(View.FOCUS_UP);
        mainscroll.smoothScrollTo(0, 0);
    }

    /**
     * Back closes an open overlay first. Only when nothing is open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isOpen) {
            hideLayouts();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the load form before loadMenu shows it. The four fields are emptied and lose focus,
     * the optional span fields and shape groups are hidden, and each radio group is set back to
     * its default.
     */
    public void clearAll() {


        maginput.setText("");
        leftinput.setText("");
        blengthinput.setText("");
        tlengthinput.setText("");
        blengthinputtext.setVisibility(View.GONE);
        tlengthinputtext.setVisibility(View.GONE);
        maginput.clearFocus();
        leftinput.clearFocus();
        blengthinput.clearFocus();
        tlengthinput.clearFocus();
        // Checking the defaults fires the group listeners when the selection changes, which brings
        // trianshape, trapshape and momshape back to "iso", "right" and "right".
        triangleshape.check(R.id.radFt03);
        trapeziumshape.check(R.id.radM0);
        momentshape.check(R.id.radM);
        shapetit.setVisibility(View.GONE);
        triangleshape.setVisibility(View.GONE);
        trapeziumshape.setVisibility(View.GONE);
        momentshape.setVisibility(View.GONE);
        blengthinput.setVisibility(View.GONE);
        tlengthinput.setVisibility(View.GONE);
    }

    /**
     * Shows a 4000 ms snackbar on the model layout with white, centred text. The background color
     * depends on type ("error", "success", "info", "warning", or a default for anything else).
     * While isShowing is false nothing is shown, and any failure while building the snackbar is
     * swallowed.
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
        if (isShowing == true) {
            try {
                Snackbar snackbar = Snackbar
                        .make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                // From API level M the text is centred with text alignment; older versions use
                // horizontal gravity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else //noinspection deprecation
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                snackbar.show();
            } catch (Throwable s) {

            }
        }
    }

    /**
     * Picks a color for a new load. The pool is shuffled, then scanned to the end, and the last
     * entry not yet in MainActivity.color is kept. If every entry is already used, the entry at
     * index 6 of the new order is returned, which repeats a color. The pool must hold at least
     * seven entries.
     */
    public String getColor() {

        Collections.shuffle(shuffledColors);
        String chosenColor = shuffledColors.get(6);

        for (int y = 0; y < shuffledColors.size(); y++) {
            if (MainActivity.color != null ) {
                if (MainActivity.color.contains(shuffledColors.get(y)) == false)
                chosenColor = shuffledColors.get(y);
            }

        }
        return chosenColor;
    }

    /**
     * Asks the seven beam views to redraw from the shared lists. The analysis button is shown only
     * when at least one load exists, and a null list counts as none.
     */
    public void refreshViews() {
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
        pointSupportView.invalidate();
        rollerSupportView.invalidate();
        if (MainActivity.shape == null) {
            beamanalysis.setVisibility(View.GONE);
        } else {
            if (MainActivity.shape.size() == 0) {
                beamanalysis.setVisibility(View.GONE);
            } else {
                beamanalysis.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Joins the beam length, the seven lists in a fixed order and the unit text into one
     * "////"-separated string with nine parts. That string is encoded as a QR bitmap with 500
     * given as its dimension. updateview reads the parts back by the same positions, so the order
     * must not change.
     */
    public void showBarcode(Context context) {
        String beamLengthText = String.valueOf(MainActivity.beamlength);
        String loadTypesText = MainActivity.type.toString().replace("[", "").replace("]", "");
        String loadShapesText = MainActivity.shape.toString().replace("[", "").replace("]", "");
        String magnitudesText = MainActivity.magnitude.toString().replace("[", "").replace("]", "");
        String leftDistancesText = MainActivity.leftdistance.toString().replace("[", "").replace("]", "");
        String topSpansText = MainActivity.topspan.toString().replace("[", "").replace("]", "");
        String loadSpansText = MainActivity.loadspan.toString().replace("[", "").replace("]", "");
        String colorsText = MainActivity.color.toString().replace("[", "").replace("]", "");
        String unitsText = MainActivity.forceDimensions + MainActivity.lengthDimensions;
        // Example result: "10.0////p-load////none////5.0////2.0////0.0////0.0////<color>////KNm".
        // The list parts contain ", " between loads.
        String qrData = beamLengthText + "////" + loadTypesText + "////" + loadShapesText + "////" + magnitudesText + "////" + leftDistancesText + "////" + topSpansText + "////" + loadSpansText + "////" + colorsText + "////" + unitsText;
        int qrCodeDimension = 500;
        QRCodeEncoder encoder = new QRCodeEncoder(qrData, null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                qrCodeDimension);
        // If encoding fails, the stack trace is printed and the image keeps whatever it showed
        // before.
        try {
            barcodeImage.setImageBitmap(encoder.encodeAsBitmap());
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the scanner activity; the scan result comes back through onActivityResult. From API
     * level M the camera permission must be granted first, otherwise it is requested and the scan
     * waits for onRequestPermissionsResult.
     */
    private void startQRScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                new IntentIntegrator(this).setCameraId(0).setPrompt("Focus Load Profile QR Code").setOrientationLocked(false).initiateScan();
            } else {
                requestPermission();
            }
        } else {
            new IntentIntegrator(this).setCameraId(0).setPrompt("Focus Load Profile QR Code").setOrientationLocked(false).initiateScan();
        }
    }

    /**
     * True only when the CAMERA permission is currently granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // Request camera permission
    private void requestPermission() {

        // When the platform says an explanation should be shown, this call only shows the snack
        // and requests nothing; the user must start the scan again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {


            showSnack("Camera permission allows us to scan Load Profile QR Codes. Please allow this permission.","info");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},3);
        }
    }

    /**
     * Request code 3 matches the code used by requestPermission. When the first result is a grant,
     * the scanner starts straight away, and any other result shows the explanation snack.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQRScanner();
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    showSnack("Camera permission allows us to scan Load Profile QR Codes. Please allow this permission.","info");
                }
                break;
        }
    }

    /**
     * parseActivityResult returns null for results that do not belong to the scanner, and those go
     * to the superclass. A scanner result with no contents means the user cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {

            // onActivityResult can arrive before onResume sets isShowing, so it is set here to
            // make sure the scan snacks appear.
            isShowing = true;

            if (result.getContents() == null) {
                showSnack("Scanning canceled","info");

            } else {

                updateview(result.getContents());

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the beam and all its loads with the contents of a scanned QR text. If the text does
     * not have nine parts, only a snack is shown. If the parsed lists do not line up, all seven
     * lists are cleared and the screen closes with "scan-fail".
     */
    private void updateview(String contents) {
        // All spaces are removed, so the ", " separators made by toString become ",", and the text
        // is then split into its "////" parts.
        String[] readInfo = contents.replaceAll(" ", "").split("////");
        if (readInfo.length != 9) {
            showSnack("Load profile not found.", "error");

        } else {
            MainActivity.beamlength = Float.parseFloat(readInfo[0]);
            // Both units come from the one combined unit text: "KNm" gives length "m" and force
            // "KN", and "Lbft" gives length "ft" and force "Lb". These, and the beam length, are
            // written before the size check below.
            MainActivity.lengthDimensions=readInfo[8].replace("KN","").replace("Lb","");
            MainActivity.forceDimensions = readInfo[8].replace("ft", "").replace("m", "");
            // Text lists are split on commas. An empty part gives one empty string from split but
            // no tokens from StringTokenizer, so a profile with no loads fails the size check
            // below.
            MainActivity.type = new LinkedList<String>(Arrays.asList(readInfo[1].split(",")));
            MainActivity.shape = new LinkedList<String>(Arrays.asList(readInfo[2].split(",")));
            MainActivity.color = new LinkedList<String>(Arrays.asList(readInfo[7].split(",")));
            // Each number list is rebuilt by parsing comma-separated tokens into Floats and
            // copying them into a new LinkedList.
            StringTokenizer strTokenizer = new StringTokenizer(readInfo[3], ",");
            List<Float> magnitude1 = new ArrayList<Float>();
            while (strTokenizer.hasMoreTokens()) {
                magnitude1.add(Float.valueOf(strTokenizer.nextToken()));
            }
            MainActivity.magnitude = new LinkedList<Float>(magnitude1);
            StringTokenizer strTokenizer1 = new StringTokenizer(readInfo[4], ",");
            List<Float> leftdistance1 = new ArrayList<Float>();
            while (strTokenizer1.hasMoreTokens()) {
                leftdistance1.add(Float.valueOf(strTokenizer1.nextToken()));
            }

            MainActivity.leftdistance = new LinkedList<Float>(leftdistance1);
            StringTokenizer strTokenizer2 = new StringTokenizer(readInfo[5], ",");
            List<Float> topspan1 = new ArrayList<Float>();
            while (strTokenizer2.hasMoreTokens()) {
                topspan1.add(Float.valueOf(strTokenizer2.nextToken()));
            }
            MainActivity.topspan = new LinkedList<Float>(topspan1);
            StringTokenizer strTokenizer3 = new StringTokenizer(readInfo[6], ",");
            List<Float> loadspan1 = new ArrayList<Float>();
            while (strTokenizer3.hasMoreTokens()) {
                loadspan1.add(Float.valueOf(strTokenizer3.nextToken()));
            }
            MainActivity.loadspan = new LinkedList<Float>(loadspan1);
            // Accepts the scan only when shape, loadspan, topspan, magnitude, color and
            // leftdistance all have the same length and the beam length is positive. The beam
            // label is then updated and the views redrawn.
            if (MainActivity.shape.size() == MainActivity.loadspan.size() && MainActivity.topspan.size() == MainActivity.magnitude.size() && MainActivity.color.size() == MainActivity.magnitude.size() && MainActivity.leftdistance.size() == MainActivity.topspan.size() && MainActivity.beamlength > 0) {
                beamlength.setText(" "+MainActivity.beamlength+MainActivity.lengthDimensions);
               refreshViews();
                // The remove list is rebuilt over the new lists.
                customAdapter = new ListAdapter(this, MainActivity.type, MainActivity.magnitude, MainActivity.shape, MainActivity.leftdistance, MainActivity.color);
                allLoads.setAdapter(customAdapter);
                showSnack("Load profile scan complete.", "success");

            } else {
                // A profile that does not line up is discarded: all seven lists are emptied and
                // the screen finishes with "scan-fail" in resumeOrder.
                MainActivity.type.clear();
                MainActivity.shape.clear();
                MainActivity.magnitude.clear();
                MainActivity.leftdistance.clear();
                MainActivity.topspan.clear();
                MainActivity.loadspan.clear();
                MainActivity.color.clear();
                MainActivity.resumeOrder = "scan-fail";

                finish();
            }


        }
    }

    /**
     * pendingResult is set before leaving, so onResume on return hides the loading overlay and restores
     * showLabels. The 1500 ms sleep keeps the loading text on screen before the analysis screen
     * starts.
     */
    public void startAnalysis() {
        // Shows the loading overlay with the analysis text, then opens the analysis screen from a
        // background thread.
        loadingText.setText("Analysing Beam....");
        loadinglayout.setVisibility(View.VISIBLE);
        pendingResult = "ANALYSIS";
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Sleeps on the background thread, so the UI keeps drawing the overlay during
                    // the wait.
                    Thread.sleep(1500);

                    // startActivity is called from the background thread. The transition override
                    // that follows is wrapped so that any exception it throws is ignored.
                    startActivity(new Intent(SSupportModelActivity.this, SSupportedAnalysisActivity2.class));

                    try {
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } catch (Exception p) {

                    }
                } catch (InterruptedException ie) {
                    // If the sleep is interrupted, the analysis screen is opened at once without
                    // the custom transition.
                    startActivity(new Intent(SSupportModelActivity.this, SSupportedAnalysisActivity2.class));
                }
            }
        }).start();
    }

    /**
     * Hides every overlay this screen uses (the form, removal list, QR view, share/save form,
     * loading overlay, option menu and dialog) and clears isOpen. Most handlers call it first so
     * that only one overlay is visible at a time.
     */
    public void hideLayouts() {
        loadLayout.setVisibility(View.GONE);
        removeLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        loadinglayout.setVisibility(View.GONE);
        options.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        isOpen = false;
    }

    /**
     * Called through ListAdapter.FragmentListener. It closes the overlays, copies each of the
     * seven lists into an array, empties the lists and adds the entries back in the same order.
     * The list objects stay the same, so holders such as the adapter keep them. The views are then
     * redrawn.
     */
    @Override
    public void crashPlan() {
        hideLayouts();
        String[] typearray =  MainActivity.type.toArray(new String[0]);
        String[] shapearray =  MainActivity.shape.toArray(new String[0]);
        Float[]  leftdistancearray =  MainActivity.leftdistance.toArray(new Float[0]);
        Float[]  loadspanarray =  MainActivity.loadspan.toArray(new Float[0]);
        Float[]  topspanarray =  MainActivity.topspan.toArray(new Float[0]);
        Float[]  magnitudearray =  MainActivity.magnitude.toArray(new Float[0]);
        String[] colorarray =  MainActivity.color.toArray(new String[0]);
        MainActivity.type.clear();
        MainActivity.shape.clear();
        MainActivity.leftdistance.clear();
        MainActivity.loadspan.clear();
        MainActivity.topspan.clear();
        MainActivity.magnitude.clear();
        MainActivity.color.clear();
        // The loop runs over the color array's length and uses index p in every array, so the
        // rebuilt lists keep their shared indexing.
        for (int p = 0; p<colorarray.length;p++) {
            MainActivity.type.add(typearray[p]);
            MainActivity.shape.add(shapearray[p]);
            MainActivity.leftdistance.add(leftdistancearray[p]);
            MainActivity.loadspan.add(loadspanarray[p]);
            MainActivity.topspan.add(topspanarray[p]);
            MainActivity.magnitude.add(magnitudearray[p]);
            MainActivity.color.add(colorarray[p]);
        }
        refreshViews();
    }
}
