/*
 * Edits the loads on a fixed beam, which are held in MainActivity's seven static parallel lists
 * (type, shape, magnitude, leftdistance, topspan, loadspan, color); one index is one load, and
 * every add or remove touches all seven lists. A two-column option grid opens a shared input form,
 * and the pos field tells the add button which load kind to validate and store; refreshViews then
 * redraws the beam views. The same lists are joined with "////" between fields into a QR code,
 * rebuilt from a scanned code, or merged into an Accounts record through QuickBlox on a worker
 * thread. Results that arrive while the screen is hidden wait in pendingResult until onResume
 * handles them.
 */
package com.telbevia.vinshaba.beamlab;

import android.Manifest;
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
 * Implements ListAdapter.FragmentListener through crashPlan near the end of the class.
 */
public class FixedModelActivity extends FragmentActivity implements ListAdapter.FragmentListener {

    /**
     * Custom views that refreshViews invalidates together whenever the load lists change.
     */
    LoadView loadView;
    AfterLoadView afterLoadView;
    BeforeLoadView beforeLoadView;
    BelowAfterLoadView belowAfterLoadView;
    BelowBeforeLoadView belowBeforeLoadView;
    RollerSupportView rollerSupportView;
    FancyButton loadlist, sendBeam;
    /**
     * Overlay panels; hideLayouts hides every one of them, together with loadLayout, removeLayout
     * and scanLayout.
     */
    RelativeLayout options, loadingLayout, sendLayout, dialogLayout;
    /**
     * backgnd is the backdrop that fades in behind the option grid; a click or touch on it closes
     * every overlay.
     */
    ImageView backgnd, closeDialog;
    FancyButton dialogYes, dialogNo;
    TextView dialogText, dialogTitle, sendFormTitle, loadingText, emailLabel;
    ImageView dialogImage, closeresave1, closeresave2;
    /**
     * Option grid inside the options panel; it stays hidden until the panel's pop-in animation
     * ends.
     */
    RecyclerView loadgrid;
    RelativeLayout model;
    /**
     * mainscroll is scrolled to the top before a menu item runs, and mainscrollj before the send
     * or save form opens.
     */
    ScrollView mainscroll, mainscrollj;
    PointSupportView pointSupportView;
    CantileveredSupport cantileveredView, cantileveredView2;
    TextView beamlength;

    /**
     * Direction choices shown only for the load kinds that use them; their listeners keep
     * trianshape, trapshape and momshape in step.
     */
    RadioGroup triangleshape;
    RadioGroup trapeziumshape;
    RadioGroup momentshape;

    FancyButton beamanalysis;
    RelativeLayout loadLayout, scanLayout;
    AppCompatCheckBox rAll;

    FancyButton addLoad;
    FancyButton submitButton;


    /**
     * Kept as a field because both the loadlist button and onResume start the options panel with
     * it, and its end listener starts the grid and backdrop animations.
     */
    Animation aniFade1;

    /**
     * The remove panel: a list of current loads with a select-all box and a button that deletes
     * the selected ones.
     */
    ListView allLoads;
    RelativeLayout removeLayout;
    FancyButton removeNow;


    /**
     * Fields of the send/save form; in save mode sendEmail is filled with the account email and
     * locked.
     */
    EditText sendTit;
    EditText sendEmail;
    EditText sendNotes;

    /**
     * Title, receiver email and notes accepted by the form, kept here between the confirmation
     * dialog and the call to sendBeamProfile.
     */
    private String sendE;
    private String sendN;
    private String sendT;
    /**
     * Holds "send" or "save". It chooses the form labels, the confirmation and loading texts, and
     * the wording of result messages.
     */
    private String databaseOrder;
    /**
     * Address the profile went to; sendBeamProfile stores it so the success text can name it.
     */
    private String email;


    //point inputs
    EditText maginput, leftinput, tlengthinput, blengthinput;
    /**
     * Labels of the span inputs; clearAll hides them, and loadMenu shows the ones the chosen load
     * kind needs.
     */
    TextView maginputtext, leftinputtext, blengthinputtext, tlengthinputtext;

    /**
     * Adapter of the remove list, built over the shared load lists and rebuilt after a successful
     * scan.
     */
    private ListAdapter customAdapter;
    /**
     * Close icons for the remove panel and the QR panel; both call hideLayouts.
     */
    ImageView removeCloser, scanCloser;
    GridLayoutManager gridLayoutManager;
    /**
     * True while an overlay is open, so that onBackPressed closes overlays instead of leaving.
     * hideLayouts clears it.
     */
    Boolean isOpen = false;
    /**
     * "send" makes the dialog's positive button start the upload; "okay" makes it only close the
     * dialog.
     */
    private String dialogOrder;
    /**
     * Shows the QR bitmap built by showBarcode.
     */
    ImageView barcodeImage;

    /**
     * Adapter of the option grid; it is replaced whenever the label toggle changes menuTitles and
     * menuIcons.
     */
    OptionMenuAdapter optionAdapter;

    /**
     * Copy of MainActivity.showLabels taken before the analysis screen opens; onResume writes it
     * back when pendingResult is "ANALYSIS".
     */
    boolean tempShowLoad = true;

    ImageView imgclose, imgclose2;
    /**
     * Current radio choices for trapezium, triangle and moment direction. These defaults match the
     * buttons clearAll checks, so a freshly reset form and these strings agree.
     */
    String trapshape = "right";
    String trianshape = "iso";
    String momshape = "right";
    /**
     * Values parsed from the form by the add button, parsed again at several validation stages,
     * and finally appended to the shared lists.
     */
    float tempmagnitude, templeftdistance, temploadspan, temptopspan;
    String temptype, tempshape;
    /**
     * Menu position last chosen in loadMenu. The add button reads it to know which load the form
     * describes: 0 point load, 1 moment, 2 triangle, 3 rectangle, 4 trapezium.
     */
    int pos = 0;
    /**
     * Form header, its unit text, and the caption above whichever shape group is visible.
     */
    TextView loadFormTitle, titDim, shapetit;

    /**
     * Pool of #AARRGGBB colour strings that getColor hands out, one per new load.
     */
    String[] loadcolors = new String[]{"#FFFF3D00", "#FFFF9100", "#FFFFC400", "#FFFFEA00", "#FFC6FF00", "#FF76FF03",
            "#FF00E676", "#FF1DE9B6", "#FF00E5FF", "#FF00B0FF", "#FF2979FF", "#FF3D5AFE", "#FF651FFF",
            "#FFD500F9", "#FFF50057", "#FFFF1744", "#FFB71C1C", "#FF880E4F", "#FF4A148C", "#FF311B92",
            "#FF1A237E", "#FF0D47A1", "#FF01579B", "#FF006064", "#FF004D40", "#FF1B5E20", "#FF33691E",
            "#FF827717", "#FF827717", "#FFF57F17", "#FFFF6F00"};
    /**
     * Fixed-size list view over loadcolors from Arrays.asList, so each shuffle also reorders
     * loadcolors, and nothing can be added to or removed from it.
     */
    List<String> shuffledColors;

    /**
     * Static, so all instances of this class share it; it is true from onResume until onPause or
     * onStop. While it is false, showSnack does nothing and the upload handler parks its result in
     * pendingResult.
     */
    static Boolean isShowing = false;
    /**
     * Outcome waiting for onResume: "ANALYSIS", "DONE", "INTERNET" or "UNKNOWN". It goes back to
     * empty once handled.
     */
    String pendingResult = "";
    /**
     * Request that onResume reads once: 1 opens the option grid, 2 the save form, 3 the QR code;
     * it is reset to 0 afterwards.
     */
    public static int fabOrder = 0;
    // CantileverModelActivity sets these: the saved BeamSupportType word and the analysis screen.
    String supportType = "Fixed";
    /**
     * startAnalysis opens this class, and sendBeamProfile writes supportType as the newest
     * BeamSupportType entry.
     */
    Class<?> analysisScreen = FixedAnalysisActivity.class;
    /**
     * Grid labels and icons in the order that loadMenu's positions 0 to 9 expect; both arrays are
     * rebuilt whenever labels are toggled.
     */
    String[] menuTitles = null;
    int[] menuIcons = null;

    /**
     * Binds every view and listener, shuffles the colour pool, builds the option grid and the
     * remove list, then makes sure the shared lists exist and that a beam length is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixedmodel);

        //fixed views instantiation
        loadView = findViewById(R.id.loadView);

        afterLoadView = findViewById(R.id.afterloadView);
        beforeLoadView = findViewById(R.id.beforeloadView);

        belowAfterLoadView = findViewById(R.id.belowafterloadView);
        belowBeforeLoadView = findViewById(R.id.belowbeforeloadView);

        rollerSupportView = findViewById(R.id.rightSupport);

        cantileveredView = findViewById(R.id.cantview);
        cantileveredView2 = findViewById(R.id.cantview2);

        pointSupportView = findViewById(R.id.leftSupport);
        pointSupportView = findViewById(R.id.leftSupport);
        beamlength = findViewById(R.id.beamlength);
        // Shows the length followed by its unit, so 6.0 with "m" reads " 6.0m".
        beamlength.setText(" " + MainActivity.beamlength + MainActivity.lengthDimensions);

        loadlist = findViewById(R.id.loadlist);

        // options is the panel that holds the option grid; loadlist opens it.
        options = findViewById(R.id.setuploads);

        backgnd = findViewById(R.id.kiwani);

        dialogYes = findViewById(R.id.positiveDiolog);
        dialogText = findViewById(R.id.dialogText);
        dialogTitle = findViewById(R.id.dialogTitle);
        closeDialog = findViewById(R.id.imgclose414);
        dialogImage = findViewById(R.id.dialogLogo);
        loadgrid = findViewById(R.id.loads);

        // Two separate scroll views: the menu scrolls mainscroll up, and the send and save flows
        // scroll mainscrollj up.
        mainscrollj = findViewById(R.id.mainscrollj);
        mainscroll = findViewById(R.id.mainscroll);

        model = findViewById(R.id.model);

        // Send/save form; submitButton switches between "Send" and "Save" depending on how the
        // form was opened.
        sendLayout = findViewById(R.id.saveLayout);
        sendTit = findViewById(R.id.proftit);
        sendEmail = findViewById(R.id.reci);
        sendNotes = findViewById(R.id.editText111);

        submitButton = findViewById(R.id.saveProf);


        // Checks the form, stores its values and asks for confirmation; nothing reaches the server
        // until the dialog's positive button is pressed.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tit = sendTit.getText().toString();
                // Spaces are removed anywhere in the address, not only at its ends.
                final String email = sendEmail.getText().toString().replaceAll(" ", "");
                String notes = sendNotes.getText().toString();
                // Empty notes become "N/a", so the stored notes field always has text.
                if (notes.equals("")) {
                    notes = "N/a";
                }

                int err = 0;
                // A title under three characters is refused and the email is then not checked, so
                // at most one error snack appears.
                if (tit.length() < 3) {
                    err = 1;
                    showSnack("Provide profile title", "error");
                }

                if (err == 0) {
                    if (!email.contains(".") || !email.contains("@") || email.length() <= 5) {
                        showSnack("Provide valid receiver email", "error");
                    } else {

                        // Kept in fields because the dialog's positive button later passes them to
                        // sendBeamProfile.
                        sendT = tit;
                        sendE = email;
                        sendN = notes;
                        // Picks the confirmation wording from the mode set when the form was
                        // opened.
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
                        // Marks the dialog so that its positive button starts the upload.
                        dialogOrder = "send";
                        dialogYes.setText("Continue");
                        dialogNo.setVisibility(View.VISIBLE);

                        // hideLayouts closes the form and clears isOpen, so isOpen is set again
                        // once the dialog is visible.
                        hideLayouts();
                        dialogLayout.setVisibility(View.VISIBLE);
                        isOpen = true;
                    }
                }
            }
        });

        sendFormTitle = findViewById(R.id.tit11);
        loadingText = findViewById(R.id.loadText);

        emailLabel = findViewById(R.id.mnng);

        closeresave1 = findViewById(R.id.closer11);
        closeresave2 = findViewById(R.id.imgclose11);
        // Both close icons of the form, and the dialog's cancel and close controls further down,
        // all just call hideLayouts.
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
        // The touch listener also closes the panel and returns false, so the click listener still
        // gets the event.
        closeresave2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });


        // Confirmation/result dialog shared by the send, save and success steps.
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

        // Acts on dialogOrder: "send" closes the dialog and starts the upload with the values
        // stored by the submit button; "okay" only closes it.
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


        // The list is backed by loadcolors, so this shuffle gives each screen visit its own
        // starting order.
        shuffledColors = new ArrayList<>();
        shuffledColors = Arrays.asList(loadcolors);
        Collections.shuffle(shuffledColors);


        sendBeam = findViewById(R.id.sendProfile);
        // Opens the form in send mode. It needs a signed-in account, clears all fields and lets
        // the user type the receiver.
        sendBeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty accountEmail means no account is set up, so only an info snack appears.
                if (MainActivity.accountEmail.equals("")) {
                    showSnack("Setup an account from the main menu to send your work.", "info");
                } else {
                    hideLayouts();
                    // Brings the form to the top of its scroll view before it is shown.
                    mainscrollj.scrollTo(0, 0);
                    mainscrollj.pageScroll(ScrollView.FOCUS_UP);
                    mainscrollj.smoothScrollTo(0, 0);
                    databaseOrder = "send";
                    sendFormTitle.setText("Send Load Profile");
                    emailLabel.setText("Receiver's Email");


                    sendEmail.setText("");
                    // Unlike save mode, the email field stays editable and uses the email input
                    // type.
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


        // Panel showing the QR code of the current profile; scanCloser closes it.
        scanLayout = findViewById(R.id.scanlayout);

        scanCloser = findViewById(R.id.closer3);

        barcodeImage = findViewById(R.id.barcode);

        // Position 6 offers the opposite of the current label setting: "Hide Load Labels" while
        // labels show, "Show Load Labels" otherwise.
        if (MainActivity.showLabels) {
            menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Hide Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
            menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.hide, R.drawable.share, R.drawable.qr, R.drawable.save};

        } else {
            menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Show Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
            menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.eye, R.drawable.share, R.drawable.qr, R.drawable.save};
        }


        // Two-column grid; the adapter position a tap reports is the index into menuTitles and the
        // value loadMenu switches on.
        optionAdapter = new OptionMenuAdapter(this, menuTitles, menuIcons);
        gridLayoutManager = new GridLayoutManager(this, 2);
        loadgrid.setLayoutManager(gridLayoutManager);
        loadgrid.setAdapter(optionAdapter);

        // A tap closes any open overlay, scrolls the main view up and runs the chosen item. isOpen
        // is set after loadMenu, so even items that only show a snack leave the next back press
        // closing overlays first.
        loadgrid.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), loadgrid, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                hideLayouts();
                scrollUp();
                loadMenu(position);
                isOpen = true;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // aniFade and slide run only from aniFade1's end listener, one for the backdrop and one
        // for the grid.
        aniFade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_enter1);
        final Animation aniFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_enter);
        // Opens the option panel; the grid and backdrop appear only when the panel's own animation
        // ends.
        loadlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();
                // Each opening starts the grid at its first item.
                gridLayoutManager.scrollToPositionWithOffset(0, 0);
                options.setVisibility(View.VISIBLE);
                options.setAnimation(aniFade1);
                isOpen = true;


            }
        });


        // Chains the animations: once the panel has popped in, the grid slides in and the backdrop
        // fades in.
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

        // Tapping the backdrop closes every overlay; the touch listener below returns false, so
        // this click listener still runs.
        backgnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayouts();

            }
        });

        backgnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideLayouts();
                return false;
            }
        });


        // Shared input form used for all five load kinds; loadMenu decides which rows it shows.
        loadLayout = findViewById(R.id.pointLayout);

        // Loading panel shown during uploads and before the analysis screen opens; hideLayouts
        // removes it.
        loadingLayout = findViewById(R.id.loadinglayout);


        imgclose = findViewById(R.id.imgclose);
        // Both close icons of the load form dismiss every overlay, by touch as well as by click.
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
        // Maps the triangle buttons to the shape word stored with the load: "left", "iso" or
        // "right".
        triangleshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radM03) {
                    trianshape = "left";
                }
                if (i == R.id.radFt03) {
                    trianshape = "iso";
                }
                if (i == R.id.radFt093) {
                    trianshape = "right";
                }
            }
        });

        // The trapezium has two directions only, "right" and "left".
        trapeziumshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radM0) {
                    trapshape = "right";
                }
                if (i == R.id.radFt0) {
                    trapshape = "left";
                }
            }
        });

        // Moment direction as "right" or "left"; the add button merges and cancels moments by
        // these words.
        momentshape.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radM) {
                    momshape = "right";
                }
                if (i == R.id.radFt) {
                    momshape = "left";
                }
            }
        });

        // Views of the remove panel: the select-all box, the list of loads, the remove button, its
        // close icon and the panel itself.
        rAll = findViewById(R.id.checkyall);
        allLoads = findViewById(R.id.loadlists);
        removeNow = findViewById(R.id.removeselect);
        removeCloser = findViewById(R.id.imgclose3);
        removeLayout = findViewById(R.id.removelayout);


        // Remove-list adapter over the shared lists; any exception while building it is ignored
        // and the list is left without an adapter.
        try {
            customAdapter = new ListAdapter(this, MainActivity.type, MainActivity.magnitude, MainActivity.shape, MainActivity.leftdistance, MainActivity.color);
            allLoads.setAdapter(customAdapter);
        } catch (Exception e) {

        }

        // Deletes every load that matches an entry in the selection lists tempType and
        // tempLeftDistance, then refreshes the beam.
        removeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove the selected loads


                LinkedList<Integer> indices = new LinkedList<>();

                // Compares with ==, so an entry matches when it is the very String and Float
                // object held in the load lists, as the select-all listener copies them.
                for (int y = 0; y < MainActivity.tempLeftDistance.size(); y++) {
                    for (int z = 0; z < MainActivity.type.size(); z++) {
                        if (MainActivity.type.get(z) == MainActivity.tempType.get(y) && MainActivity.leftdistance.get(z) == MainActivity.tempLeftDistance.get(y)) {
                            indices.add(z);
                        }
                    }
                }

                // Removing from the highest index down keeps the lower indices valid: with indices
                // 1 and 3, removing 1 first would shift load 3 down to index 2.
                Collections.sort(indices, Collections.<Integer>reverseOrder());
                //get list as large to small before removal

                for (int i = 0; i < indices.size(); i++) {
                    // Each index is removed from all seven lists so they stay aligned; an
                    // exception for one index is ignored and the loop goes on.
                    try {
                        MainActivity.type.remove((int) indices.get(i));
                        MainActivity.shape.remove((int) indices.get(i));
                        MainActivity.magnitude.remove((int) indices.get(i));
                        MainActivity.leftdistance.remove((int) indices.get(i));
                        MainActivity.topspan.remove((int) indices.get(i));
                        MainActivity.loadspan.remove((int) indices.get(i));
                        MainActivity.color.remove((int) indices.get(i));

                    } catch (Exception e) {

                    }
                }


                // Only the remove panel is hidden here; isOpen keeps its value.
                removeLayout.setVisibility(View.GONE);
                refreshViews();
                // The count reported is the number of selected entries.
                showSnack((MainActivity.tempLeftDistance.size()) + " Load(s) removed", "success");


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
        // MainActivity.selectloads; unchecking empties both lists. Either way the adapter is told
        // the data changed so the list redraws.
        rAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both selection lists are cleared first, so repeated checks never pile up
                // duplicates.
                if (isChecked) {
                    MainActivity.tempLeftDistance.clear();
                    MainActivity.tempType.clear();
                    //all values added to the list
                    for (int z = 0; z < MainActivity.shape.size(); z++) {
                        // Type and distance are added as a pair at the same index, which the
                        // remove button relies on.
                        MainActivity.tempType.add(MainActivity.type.get(z));
                        MainActivity.tempLeftDistance.add(MainActivity.leftdistance.get(z));
                    }

                    MainActivity.selectloads = true;
                    customAdapter.notifyDataSetChanged();

                } else {
                    MainActivity.tempLeftDistance.clear();
                    MainActivity.tempType.clear();
                    MainActivity.selectloads = false;
                    customAdapter.notifyDataSetChanged();


                }

            }
        });


        //point load views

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

        // The label setting is saved into tempShowLoad before leaving, so it can be restored on
        // return.
        beamanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempShowLoad = MainActivity.showLabels;
                startAnalysis();
            }
        });

        // Every numeric input gets the same DigitsInputFilter settings.
        maginput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1e6)});
        leftinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1e6)});
        blengthinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1e6)});
        tlengthinput.setFilters(new InputFilter[]{new DigitsInputFilter(6, 2, 1e6)});


        // Validates the form for the load kind in pos. When every check passes, it adds the load
        // to all seven lists or merges it into an existing one, then redraws. Checks run in order
        // and each is skipped once err is 1, so usually only the first problem is reported; the
        // range and zero checks after parsing can both report.
        addLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before any snack appears.
                hideKeyboard(FixedModelActivity.this);
                int err = 0;

                // Point load: no shape and no spans, so loadspan and topspan are stored as 0.
                if (pos == 0) {
                    temptype = "p-load";
                    tempshape = "none";

                    // Before parsing, only empty text and a lone dot are refused.
                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");

                    }

                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");

                    }
                    if (err == 0) {
                        // Parsed with Float.parseFloat, so a value like "2." reads as 2.0.
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = 0;
                        temptopspan = 0;


                        // A load exactly at the beam end is allowed; only distances beyond
                        // beamlength fail.
                        if (templeftdistance > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Left distance exceeds beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");

                        }
                        if (tempmagnitude == 0) {
                            err = 1;
                            showSnack("Load magnitude can not be zero", "error");

                        }


                        if (err == 0) {
                            //add everything to lists
                            Boolean isAdded = false;
                            // A point load at exactly the same distance as an existing one is
                            // merged: 10 at 2.0 plus 5 at 2.0 becomes a single 15 at 2.0, and the
                            // snack quotes the old 10.
                            if (!(MainActivity.leftdistance == null)) {
                                for (int y = 0; y < MainActivity.leftdistance.size(); y++) {
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-load")) {
                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }

                                        refreshViews();
                                        isAdded = true;
                                        showSnack("Load added to existing " + curr + MainActivity.forceDimensions, "success");
                                    }
                                }

                            }

                            // With no match, the load is appended to every list at the same new
                            // index, with a fresh colour from getColor.
                            if (!isAdded) {
                                MainActivity.type.add(temptype);
                                MainActivity.shape.add(tempshape);
                                MainActivity.magnitude.add(tempmagnitude);
                                MainActivity.leftdistance.add(templeftdistance);
                                MainActivity.topspan.add(temptopspan);
                                MainActivity.loadspan.add(temploadspan);
                                MainActivity.color.add(getColor());

                                // The form is closed only if it was open as an overlay;
                                // refreshViews then redraws the beam with the new load.
                                if (isOpen) {
                                    hideLayouts();
                                }
                                refreshViews();
                                showSnack("Point Load " + tempmagnitude + MainActivity.forceDimensions + " added", "success");
                            }
                        }
                    }
                }

                // Point moment: shape holds the turning direction chosen in momshape.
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
                            //add everything to lists
                            Boolean isAdded = false;
                            // Moments at the same exact distance are combined. The same direction
                            // adds the magnitudes; opposite directions net out, with left counted
                            // as positive and right as negative.
                            if (!(MainActivity.leftdistance == null)) {
                                for (int y = 0; y < MainActivity.leftdistance.size(); y++) {
                                    // Same direction, left: a new 3 on an existing 4 gives 7 left.
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("left") && MainActivity.shape.get(y).equals("left")) {
                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }

                                        refreshViews();
                                        isAdded = true;
                                        showSnack("Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions, "success");
                                    }
                                    // Same direction, right: the magnitudes add and the shape
                                    // stays "right".
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("right") && MainActivity.shape.get(y).equals("right")) {
                                        float curr = MainActivity.magnitude.get(y);
                                        MainActivity.magnitude.set(y, tempmagnitude + curr);
                                        if (isOpen) {
                                            hideLayouts();
                                        }

                                        refreshViews();
                                        isAdded = true;
                                        showSnack("Moment added to existing " + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions, "success");
                                    }

                                    // New left against an existing right: curr is the existing
                                    // value negated, so an existing 8 right and a new 5 left give
                                    // -3, stored as 3 right. A new 8 left gives 0 and removes the
                                    // load.
                                    if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("left") && MainActivity.shape.get(y).equals("right")) {
                                        //CANCELLING LOAD
                                        String mes = "Moment added to existing ";
                                        float curr = MainActivity.magnitude.get(y) * -1;
                                        float toadd = tempmagnitude;

                                        mes = mes + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions;

                                        // A negative net means right wins, so the magnitude is
                                        // stored positive with shape "right".
                                        if (toadd + curr < 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr) * -1);
                                            MainActivity.shape.set(y, "right");
                                        }

                                        // A positive net means left wins.
                                        if (toadd + curr > 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr));
                                            MainActivity.shape.set(y, "left");
                                        }
                                        // An exact cancel removes the load at y from all seven
                                        // lists.
                                        if (toadd + curr == 0) {

                                            MainActivity.type.remove(y);
                                            MainActivity.shape.remove(y);
                                            MainActivity.magnitude.remove(y);
                                            MainActivity.leftdistance.remove(y);
                                            MainActivity.topspan.remove(y);
                                            MainActivity.loadspan.remove(y);
                                            MainActivity.color.remove(y);
                                            mes = "Moments canceled " + ". moment removed";

                                        }


                                        if (isOpen) {
                                            hideLayouts();
                                        }

                                        refreshViews();
                                        isAdded = true;

                                        showSnack(mes, "success");
                                    }


                                    else if (MainActivity.leftdistance.get(y) == templeftdistance && MainActivity.type.get(y).equals("p-moment") && momshape.equals("right") && MainActivity.shape.get(y).equals("left")) {
                                        //CANCELLING LOAD
                                        String mes = "Moment added to existing ";
                                        // New right against an existing left: curr stays positive
                                        // and the new magnitude is negated, so an existing 4 left
                                        // and a new 6 right give -2, stored as 2 right.
                                        float curr = MainActivity.magnitude.get(y);
                                        float toadd = tempmagnitude * -1;

                                        mes = mes + curr + MainActivity.forceDimensions + MainActivity.lengthDimensions;

                                        if (curr + toadd < 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr) * -1);
                                            MainActivity.shape.set(y, "right");
                                        }

                                        if (curr + toadd > 0) {
                                            MainActivity.magnitude.set(y, (toadd + curr));
                                            MainActivity.shape.set(y, "left");
                                        }
                                        // An exact cancel removes the whole load, as in the
                                        // mirrored branch above.
                                        if (toadd + curr == 0) {

                                            MainActivity.type.remove(y);
                                            MainActivity.shape.remove(y);
                                            MainActivity.magnitude.remove(y);
                                            MainActivity.leftdistance.remove(y);
                                            MainActivity.topspan.remove(y);
                                            MainActivity.loadspan.remove(y);
                                            MainActivity.color.remove(y);
                                            mes = "Moments canceled" + ". moment removed.";

                                        }


                                        if (isOpen) {
                                            hideLayouts();
                                        }

                                        refreshViews();
                                        isAdded = true;

                                        // Any '-' is taken out of the message before it is shown.
                                        showSnack(mes.replace("-", ""), "success");
                                    }

                                }
                            }

                            // Any moment that merged or cancelled above leaves isAdded true, so
                            // only unmatched moments are appended.
                            if (!isAdded) {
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


                // Triangular UDL: needs magnitude, start and span, and topspan is stored as 0.
                if (pos == 2) {
                    temptype = "triangle-udl";
                    // The triangle direction word from trianshape is stored as the load's shape.
                    tempshape = trianshape;


                    if (maginput.getText().toString().equals("") || maginput.getText().toString().equals(".")) {
                        err = 1;
                        showSnack("Input load magnitude", "error");

                    }

                    if (err == 0 && (leftinput.getText().toString().equals("") || leftinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load location from left support", "error");

                    }

                    // The span field is required only for the distributed loads.
                    if (err == 0 && (blengthinput.getText().toString().equals("") || blengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load span from on beam", "error");

                    }

                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        // The load must end on the beam: start 4 with span 3 on a beam 6 long
                        // reaches 7 and fails, while span 2 ends at 6 and passes.
                        if (templeftdistance + temploadspan > MainActivity.beamlength) {
                            err = 1;
                            showSnack("Load left distance plus span exceed beam length " + MainActivity.beamlength + MainActivity.lengthDimensions, "error");

                        }

                    }

                    // The zero check runs only after the range check has passed.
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


                        //prevent overlapping loads
                        try {
                            // Distributed loads may not overlap one another; point loads and
                            // moments are ignored here. For each existing UDL covering [L, L+S),
                            // err is set if a whole number from the truncated new start up to, but
                            // not including, the truncated new end lies inside it, if the new
                            // start lies inside it, or if the new end lies in (L, L+S]. With an
                            // existing load at 2 with span 3, a new one at 4.5 with span 1 fails
                            // on its start, one at 0 with span 10 fails when k reaches 2, and one
                            // at 5 with span 2 only touches the end and is accepted.
                            if (!(MainActivity.leftdistance == null)) {
                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        int start = (int) templeftdistance;
                                        int end = (int) (templeftdistance + temploadspan);

                                        for (int k = start; k < end; k++) {

                                            if (k >= MainActivity.leftdistance.get(y) && k < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {
                                                err = 1;
                                            }

                                        }

                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

                                            err = 1;
                                        }

                                        if (templeftdistance + temploadspan > MainActivity.leftdistance.get(y) && templeftdistance + temploadspan <= MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

                                            err = 1;
                                        }


                                    }
                                }
                            }
                        } catch (Exception e) {

                        } finally {
                            // This runs even if the loop throws, so one snack covers every clash
                            // found; an exception itself is ignored and leaves err as it was.
                            if (err == 1) {
                                showSnack("Another UDL already exists along that location", "error");

                            }
                        }
                    }


                    // Everything passed, so the triangle is appended to all seven lists.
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


                // Rectangular UDL: same checks as the triangle, with shape "none" and topspan 0.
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

                    // Same end-of-beam rule as the triangle: start plus span may not exceed
                    // beamlength.
                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        if (templeftdistance + temploadspan > MainActivity.beamlength) {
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

                    // The same overlap rule as for triangles applies against every existing
                    // distributed load.
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = 0;


                        //prevent overlapping loads
                        try {
                            if (!(MainActivity.leftdistance == null)) {
                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        int start = (int) templeftdistance;
                                        int end = (int) (templeftdistance + temploadspan);

                                        for (int k = start; k < end; k++) {

                                            if (k >= MainActivity.leftdistance.get(y) && k < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {
                                                err = 1;
                                            }

                                        }

                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

                                            err = 1;
                                        }

                                        if (templeftdistance + temploadspan > MainActivity.leftdistance.get(y) && templeftdistance + temploadspan <= MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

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


                    // Appended with shape "none", because a rectangle has no direction.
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

                // Trapezoidal UDL: the only kind that stores a non-zero topspan and needs the
                // extra top-span field.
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
                    // The top span is required only here.
                    if (err == 0 && (tlengthinput.getText().toString().equals("") || tlengthinput.getText().toString().equals("."))) {
                        err = 1;
                        showSnack("Input load top span", "error");
                    }

                    if (err == 0) {
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        if (templeftdistance + temploadspan > MainActivity.beamlength) {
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
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = Float.parseFloat(tlengthinput.getText().toString());
                        // The top span must be strictly shorter than the base: base 4 with top 4
                        // fails, top 3 passes.
                        if (temptopspan >= temploadspan) {
                            err = 1;
                            showSnack("Load top span exceeds bottom length", "error");

                        }
                    }

                    // The overlap test uses only the base span, as for the other distributed
                    // loads.
                    if (err == 0) {
                        tempmagnitude = Float.parseFloat(maginput.getText().toString());
                        templeftdistance = Float.parseFloat(leftinput.getText().toString());
                        temploadspan = Float.parseFloat(blengthinput.getText().toString());
                        temptopspan = Float.parseFloat(tlengthinput.getText().toString());

                        //prevent overlapping loads
                        try {
                            if (!(MainActivity.leftdistance == null)) {

                                for (int y = 0; y < MainActivity.type.size(); y++) {
                                    if (MainActivity.type.get(y).equals("rectangle-udl") || MainActivity.type.get(y).equals("trapezium-udl") || MainActivity.type.get(y).equals("triangle-udl")) {
                                        int start = (int) templeftdistance;
                                        int end = (int) (templeftdistance + temploadspan);

                                        for (int k = start; k < end; k++) {

                                            if (k >= MainActivity.leftdistance.get(y) && k < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {
                                                err = 1;
                                            }

                                        }

                                        if (templeftdistance >= MainActivity.leftdistance.get(y) && templeftdistance < MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

                                            err = 1;
                                        }

                                        if (templeftdistance + temploadspan > MainActivity.leftdistance.get(y) && templeftdistance + temploadspan <= MainActivity.leftdistance.get(y) + MainActivity.loadspan.get(y)) {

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


                    // Stores the top span alongside the base span and the chosen direction.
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

                // Runs after every attempt, even a rejected one, so the remove list matches the
                // shared lists.
                customAdapter.notifyDataSetChanged();
            }
        });


        // This first refresh runs before the null check below; refreshViews treats a null shape
        // list as having no loads.
        refreshViews();

        // Hints carry the current units, e.g. "KN" for the magnitude and "m" for the distances.
        maginput.setHint(MainActivity.forceDimensions);
        leftinput.setHint(MainActivity.lengthDimensions);
        blengthinput.setHint(MainActivity.lengthDimensions);
        tlengthinput.setHint(MainActivity.lengthDimensions);

        // If any shared list is missing, all nine lists (the seven load lists and the two
        // selection lists) are recreated together so their indices line up.
        if (MainActivity.type == null || MainActivity.shape == null || MainActivity.leftdistance == null || MainActivity.loadspan == null || MainActivity.topspan == null || MainActivity.magnitude == null || MainActivity.color == null) {
            MainActivity.type = new LinkedList<>();
            MainActivity.shape = new LinkedList<>();
            MainActivity.leftdistance = new LinkedList<>();
            MainActivity.loadspan = new LinkedList<>();
            MainActivity.topspan = new LinkedList<>();
            MainActivity.magnitude = new LinkedList<>();
            MainActivity.color = new LinkedList<>();
            MainActivity.tempLeftDistance = new LinkedList<>();
            MainActivity.tempType = new LinkedList<>();

        }

        // With no beam length the screen finishes at once and leaves "total-fail" in
        // MainActivity.resumeOrder.
        if (MainActivity.beamlength == 0) {
            MainActivity.resumeOrder = "total-fail";
            finish();
        }


    }

    //To send the beam load profile to the desired email address.
    private void sendBeamProfile(final String email, final String title, final String notes) {


        // Shows the loading panel and runs the upload on a new thread. The thread creates a
        // QuickBlox session, signs in with the stored login, finds the Accounts record whose Email
        // equals the given address and writes this profile into it. Every outcome is reported to
        // the handler below through threadMsg.
        this.email = email;

        // In save mode the address is the user's own account email, so the same lookup updates
        // their own record.
        if (databaseOrder.equals("send")) {
            loadingText.setText("Sending Load Profile...");
        }

        if (databaseOrder.equals("save")) {
            loadingText.setText("Saving Load Profile...");
        }


        // Loading panel stays up until a result arrives; every branch of the handler and of
        // onResume ends with hideLayouts or the result dialog.
        loadingLayout.setVisibility(View.VISIBLE);
        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepared so this worker thread has its own message loop, which Looper.loop runs
                // at the end of run().
                Looper.prepare();

                // Any throwable while starting the request chain is reported as a connection
                // failure.
                try {
                    QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
                    QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
                    // Each step starts the next from its success callback: session, then sign-in,
                    // then lookup, then update.
                    QBAuth.createSession(new QBEntityCallback<QBSession>() {
                        @Override
                        public void onSuccess(QBSession qbSession, Bundle bundle) {

                            // Signs in with the login saved in MainActivity before reading or
                            // writing account records.
                            QBUsers.signIn(new QBUser(MainActivity.loginemail, MainActivity.loginpass), new QBEntityCallback<QBUser>() {
                                @Override
                                public void onSuccess(QBUser qbUser, Bundle bundle) {


                                    // Looks the account up by exact Email; only the first match is
                                    // used.
                                    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                                    requestBuilder.eq("Email", email);
                                    QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {

                                        @Override
                                        public void onSuccess(final ArrayList<QBCustomObject> customObjects, Bundle params) {

                                            // A null or empty result means no account has that
                                            // address, which is reported as UNKNOWN.
                                            if (customObjects == null) {
                                                threadMsg("UNKNOWN");
                                            } else {

                                                if (customObjects.size() == 0) {
                                                    threadMsg("UNKNOWN");

                                                } else {

                                                    // The object id is kept so that the update below
                                                    // targets this same record.
                                                    final String userId = customObjects.get(0).getCustomObjectId();

                                                    // Each stored field is read as a string; a missing
                                                    // field becomes the text "null" through
                                                    // String.valueOf.
                                                    final String storedSupportType = String.valueOf(customObjects.get(0).get("BeamSupportType"));
                                                    final String storedBeamLength = String.valueOf(customObjects.get(0).get("BeamLength"));
                                                    final String storedLoadType = String.valueOf(customObjects.get(0).get("BeamLoadType"));
                                                    final String storedLoadShape = String.valueOf(customObjects.get(0).get("BeamLoadShape"));
                                                    final String storedMagnitude = String.valueOf(customObjects.get(0).get("BeamLoadMagnitude"));
                                                    final String storedLeftDistance = String.valueOf(customObjects.get(0).get("BeamLoadLeftDistance"));
                                                    final String storedTopSpan = String.valueOf(customObjects.get(0).get("BeamLoadTopSpan"));
                                                    final String storedLoadSpan = String.valueOf(customObjects.get(0).get("BeamLoadLoadSpan"));
                                                    final String storedColor = String.valueOf(customObjects.get(0).get("BeamLoadColor"));
                                                    final String storedAuthor = String.valueOf(customObjects.get(0).get("BeamLoadAuthor"));
                                                    final String storedTitle = String.valueOf(customObjects.get(0).get("BeamLoadTitle"));
                                                    final String storedNotes = String.valueOf(customObjects.get(0).get("BeamLoadNotes"));
                                                    final String storedMetric = String.valueOf(customObjects.get(0).get("BeamLoadMetric"));

                                                    // Beams counts the profiles already stored in this
                                                    // record.
                                                    int beams = (Integer) customObjects.get(0).get("Beams");
                                                    String beamLengthText = String.valueOf(MainActivity.beamlength);
                                                    // Lists are flattened by dropping the brackets from
                                                    // toString, so [p-load, p-moment] becomes "p-load,
                                                    // p-moment".
                                                    String loadTypesText = MainActivity.type.toString().replace("[", "").replace("]", "");
                                                    String loadShapesText = MainActivity.shape.toString().replace("[", "").replace("]", "");
                                                    String magnitudesText = MainActivity.magnitude.toString().replace("[", "").replace("]", "");
                                                    String leftDistancesText = MainActivity.leftdistance.toString().replace("[", "").replace("]", "");
                                                    String topSpansText = MainActivity.topspan.toString().replace("[", "").replace("]", "");
                                                    String loadSpansText = MainActivity.loadspan.toString().replace("[", "").replace("]", "");
                                                    String colorsText = MainActivity.color.toString().replace("[", "").replace("]", "");
                                                    // Units are stored as force then length, e.g. "KNm",
                                                    // in the same form that updateview splits apart.
                                                    String unitsText = MainActivity.forceDimensions + MainActivity.lengthDimensions;


                                                    // A new object that carries only the fields to
                                                    // write; setCustomObjectId below points it at the
                                                    // found record.
                                                    QBCustomObject record = new QBCustomObject();
                                                    record.setClassName("Accounts");
                                                    HashMap<String, Object> fields = new HashMap<String, Object>();

                                                    // When profiles already exist and a support type is
                                                    // stored, the new profile goes in front of each
                                                    // stored field, joined by "////": a stored
                                                    // BeamLength "4.0" and a new 6.0 become
                                                    // "6.0////4.0". Otherwise each field is overwritten
                                                    // with this profile alone.
                                                    if (beams != 0) {
                                                        //if it has something
                                                        if (!storedSupportType.equals("null")) {
                                                            fields.put("BeamSupportType", supportType + "////" + storedSupportType);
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
                                                            // A count above zero with no stored support type
                                                            // starts the fields fresh, as for an empty record.
                                                            fields.put("BeamSupportType", supportType);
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
                                                        //its empty
                                                        fields.put("BeamSupportType", supportType);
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

                                                    // The fields are written to the found record's id,
                                                    // and the update also adds one to Beams on the
                                                    // server.
                                                    record.setFields(fields);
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
                                                            // A failed write is reported as INTERNET, like every
                                                            // other failure in the chain.
                                                            threadMsg("INTERNET");
                                                            //failed
                                                            Log.e("saving error", errors.getMessage());

                                                        }
                                                    });


                                                }
                                            }

                                        }

                                        // Failures at any stage (lookup, sign-in or session)
                                        // become INTERNET, so the user sees one connection message
                                        // whatever failed.
                                        @Override
                                        public void onError(QBResponseException errors) {
                                            //failed
                                            threadMsg("INTERNET");
                                            Log.e("saving error", errors.getMessage());

                                        }
                                    });


                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    threadMsg("INTERNET");
                                    //failed
                                    Log.e("saving error", e.getMessage());

                                }
                            });


                        }

                        @Override
                        public void onError(QBResponseException e) {
                            threadMsg("INTERNET");
                            //failed
                            Log.e("saving error", e.getMessage());

                        }
                    });
                } catch (Throwable t) {
                    // Reports failure even when the throwable comes from the first call of the
                    // chain.
                    threadMsg("INTERNET");

                }


                Looper.loop();


            }

            // Packs the result word into a Message for the handler; an empty word is ignored and
            // does not quit the loop.
            private void threadMsg(String msg) {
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

            // Built when the Runnable is constructed in sendBeamProfile, which runs from a dialog
            // click on the main thread, so handleMessage runs on the main thread and may touch
            // views.
            private final Handler handler = new Handler() {

                // Turns the result word into UI. When the screen is showing it acts at once;
                // otherwise it stores the word in pendingResult for onResume.
                @Override
                public void handleMessage(Message msg) {


                    String aResponse = msg.getData().getString("message");

                    // Success: a save also sets MainActivity.savedOther, then the dialog switches
                    // to a single Okay button that only closes it.
                    if (aResponse.equals("DONE")) {
                        if (isShowing) {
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


                            // Turning the dialog into an "okay" dialog stops its positive button
                            // from uploading again.
                            dialogYes.setText("Okay");
                            dialogNo.setVisibility(View.GONE);
                            dialogOrder = "okay";

                            hideLayouts();
                            dialogLayout.setVisibility(View.VISIBLE);
                            isOpen = true;
                        } else {
                            // Replayed by onResume, which shows the same dialog.
                            pendingResult = "DONE";
                        }
                    }

                    // hideLayouts also removes the loading panel before the error snack.
                    if (aResponse.equals("INTERNET")) {
                        if (isShowing) {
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

                    // The receiver has no account record.
                    if (aResponse.equals("UNKNOWN")) {
                        if (isShowing) {
                            hideLayouts();
                            loadingLayout.setVisibility(View.GONE);
                            showSnack("Receiver Email Unknown!", "error");
                        } else {
                            pendingResult = "UNKNOWN";
                        }
                    }


                }
            };


        });
        // The worker runs at the highest thread priority.
        uploadThread.setPriority(Thread.MAX_PRIORITY);
        uploadThread.start();
    }

    /**
     * Hides the soft keyboard for whichever view has focus; when nothing has focus, a new View is
     * used so there is still a view to ask for a window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //Shows the layout or runs the action for the chosen option menu item
    private void loadMenu(final int position) {
        // Every item starts from an empty form with shape choices and span fields hidden; the
        // branches below reveal only what each load kind needs.
        clearAll();
        options.setVisibility(View.GONE);


        // Saved for the add button, which reads it to pick the load kind.
        pos = position;
        if (position == 0) {
            loadFormTitle.setText("Point Load");
            titDim.setText("(" + MainActivity.forceDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions);

            loadLayout.setVisibility(View.VISIBLE);

        }


        if (position == 1) {
            loadFormTitle.setText("Point Moment");
            // Moment units combine force and length, e.g. "(KNm)".
            titDim.setText("(" + MainActivity.forceDimensions + MainActivity.lengthDimensions + ")");
            maginput.setHint(MainActivity.forceDimensions + MainActivity.lengthDimensions);

            shapetit.setVisibility(View.VISIBLE);
            momentshape.setVisibility(View.VISIBLE);

            loadLayout.setVisibility(View.VISIBLE);

        }

        if (position == 2) {
            loadFormTitle.setText("Triangular UDL");
            // Distributed loads are per unit length, e.g. "(KN/m)".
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
            // The trapezium form is the only one that shows both the base and top span fields.
            tlengthinput.setVisibility(View.VISIBLE);

            blengthinputtext.setVisibility(View.VISIBLE);
            tlengthinputtext.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.VISIBLE);

        }

        // Remove Load resets the selection state and opens the remove list, or shows a snack when
        // there are no loads.
        if (position == 5) {

            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else {
                if (MainActivity.type.size() > 0) {

                    MainActivity.selectloads = false;
                    // Unchecking fires the select-all listener only if the box was checked; the
                    // selection lists are then replaced with new empty ones anyway.
                    rAll.setChecked(false);
                    MainActivity.tempType = new LinkedList<>();
                    MainActivity.tempLeftDistance = new LinkedList<>();

                    allLoads.scrollTo(0, 0);
                    allLoads.smoothScrollToPosition(0);
                    customAdapter.notifyDataSetChanged();
                    // removeLayout becomes visible; isOpen is set by the grid tap handler after
                    // loadMenu returns.
                    removeLayout.setVisibility(View.VISIBLE);
                } else {
                    showSnack("Beam has no loads", "info");
                }

            }
        }

        // Toggles load labels: the menu is rebuilt with the opposite label and icon, showLabels
        // flips, and the beam views are redrawn.
        if (position == 6) {

            if (MainActivity.showLabels) {
                menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Show Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
                menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.eye, R.drawable.share, R.drawable.qr, R.drawable.save};
                MainActivity.showLabels = false;

            } else {
                menuTitles = new String[]{"Point Load", "Point Moment", "Triangular UDL", "Rectangular UDL", "Trapezoidal UDL", "Remove Load", "Hide Load Labels", "Share Load Profile", "Scan Load Profile", "Save"};
                menuIcons = new int[]{R.drawable.pointy, R.drawable.antimoment, R.drawable.triangle2, R.drawable.rectangle, R.drawable.trapeziumright, R.drawable.ic_cancel_black_24dp, R.drawable.hide, R.drawable.share, R.drawable.qr, R.drawable.save};
                MainActivity.showLabels = true;


            }

            // A new adapter is set because the title and icon arrays were replaced.
            optionAdapter = new OptionMenuAdapter(this, menuTitles, menuIcons);
            loadgrid.setAdapter(optionAdapter);

            refreshViews();
        }

        // Share Load Profile shows the QR code of the current loads; it needs at least one load.
        if (position == 7) {

            databaseOrder = "send";

            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else {
                if (MainActivity.type.size() > 0) {

                    showBarcode(FixedModelActivity.this);
                    scanLayout.setVisibility(View.VISIBLE);

                } else {
                    showSnack("Beam has no loads", "info");
                }
            }


        }

        // Scan Load Profile starts the camera scanner; its result arrives in onActivityResult.
        if (position == 8) {
            startQRScanner();
        }


        // Save opens the form in save mode; it needs a signed-in account and at least one load.
        if (position == 9) {

            if (MainActivity.accountEmail.equals("")) {
                showSnack("Setup an account from the main menu to save your work.", "info");
            } else {

                if (MainActivity.type == null) {
                    showSnack("Beam has no loads", "info");
                } else {
                    if (MainActivity.type.size() > 0) {

                        mainscrollj.scrollTo(0, 0);
                        mainscrollj.pageScroll(ScrollView.FOCUS_UP);
                        mainscrollj.smoothScrollTo(0, 0);
                        databaseOrder = "save";
                        sendFormTitle.setText("Save Load Profile");
                        emailLabel.setText("Account Email");


                        sendEmail.setText(MainActivity.accountEmail);
                        // The account email is shown but cannot be edited, so a save always
                        // targets the user's own record.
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


    }

    @Override
    public void onResume() {
        // Marks the screen visible, then replays what happened while it was hidden (a finished
        // analysis, an upload result or a fabOrder request) before redrawing.
        super.onResume();

        isShowing = true;
        // Leaves again if the beam length has been reset to 0.
        if (MainActivity.beamlength == 0) {

            MainActivity.resumeOrder = "total-fail";
            finish();
        }

        // Back from the analysis screen: closes the loading panel and restores the label setting
        // saved before it opened.
        if (pendingResult.equals("ANALYSIS")) {
            hideLayouts();

            MainActivity.showLabels = tempShowLoad;
            pendingResult = "";
        }


        // Upload failure while hidden: the panels close and the error matches the mode in
        // databaseOrder.
        if (pendingResult.equals("INTERNET")) {
            hideLayouts();


            if (databaseOrder.equals("save")) {
                showSnack("Saving load profile failed. Check your connection and retry", "error");
            } else {
                showSnack("Sending load profile failed. Check your connection and retry", "error");
            }
            pendingResult = "";
        }

        // Unknown receiver while hidden: the loading panel closes and an error snack appears.
        if (pendingResult.equals("UNKNOWN")) {
            hideLayouts();

            if (isShowing) {
                loadingLayout.setVisibility(View.GONE);
                showSnack("Receiver Email Unknown!", "error");
            }

            pendingResult = "";
        }

        // Same success dialog as the handler's DONE branch, but with the save or share icon
        // instead of the check mark.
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


        // 1 reopens the option grid the same way the loadlist button does.
        if (fabOrder == 1) {
            hideLayouts();
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
            options.setVisibility(View.VISIBLE);
            options.setAnimation(aniFade1);
            isOpen = true;

            fabOrder = 0;
        }

        // 2 opens the save form with the account email filled in, if there are loads.
        if (fabOrder == 2) {

            hideLayouts();
            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else {
                if (MainActivity.type.size() > 0) {

                    mainscrollj.scrollTo(0, 0);
                    mainscrollj.pageScroll(ScrollView.FOCUS_UP);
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


            fabOrder = 0;

        }

        // 3 shows the QR code of the current loads.
        if (fabOrder == 3) {
            hideLayouts();
            if (MainActivity.type == null) {
                showSnack("Beam has no loads", "info");
            } else {
                if (MainActivity.type.size() > 0) {

                    showBarcode(FixedModelActivity.this);
                    scanLayout.setVisibility(View.VISIBLE);

                } else {
                    showSnack("Beam has no loads", "info");
                }
            }

            fabOrder = 0;
        }


        // Redraws last, so any lists changed while the screen was away are shown.
        refreshViews();

    }

    @Override
    public void onPause() {
        // From here until onResume, snacks are dropped and upload results wait in pendingResult.
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
    }

    //To scroll up the scrolling views
    public void scrollUp() {
        mainscroll.scrollTo(0, 0);
        mainscroll.pageScroll(ScrollView.FOCUS_UP);
        mainscroll.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes overlays first; the activity only goes back when none is open.
        if (isOpen) {
            hideLayouts();
        } else {
            super.onBackPressed();
        }
    }

    //Clear all the views to neutral position
    public void clearAll() {
        // Resets the load form: empty fields, no focus, default radio choices and every optional
        // row hidden.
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

        // Checking the defaults (iso triangle, right trapezium, right moment) also resets
        // trianshape, trapshape and momshape through their listeners whenever the choice changes.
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

    //To show snackbars on this view
    public void showSnack(String mess, String type) {
        // Each kind ("error", "success", "info", "warning") gets its own background colour; any
        // other word keeps the grey default.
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


        // Shown only while the screen is visible; any failure while building or showing the snack
        // is ignored.
        if (isShowing) {
            try {
                // 4000 is the display time in milliseconds; the snack is anchored to the model
                // layout.
                Snackbar snackbar = Snackbar.make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                // From API 23 the text is centred by alignment, on older versions by gravity.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }


                snackbar.show();
            } catch (Throwable t) {

            }
        }

    }

    //Picks a random load color, preferring one no existing load uses yet
    public String getColor() {
        // Shuffles the pool, then scans it and keeps the last colour that no load uses yet. If
        // every colour is taken, the colour at index 6 after the shuffle is returned, so the pool
        // must hold at least seven entries.
        Collections.shuffle(shuffledColors);
        String chosenColor = shuffledColors.get(6);
        for (int y = 0; y < shuffledColors.size(); y++) {

            // With a null colour list, nothing in the loop replaces the index-6 choice.
            if (!(MainActivity.color == null)) {
                if (!MainActivity.color.contains(shuffledColors.get(y))) {
                    chosenColor = shuffledColors.get(y);
                }
            }
        }
        return chosenColor;
    }

    public void refreshViews() {

        // Invalidating schedules a redraw of each beam view; the analysis button then appears only
        // when at least one load exists.
        cantileveredView2.invalidate();
        cantileveredView.invalidate();
        pointSupportView.invalidate();
        loadView.invalidate();
        afterLoadView.invalidate();
        beforeLoadView.invalidate();
        belowBeforeLoadView.invalidate();
        belowAfterLoadView.invalidate();
        rollerSupportView.invalidate();

        if (MainActivity.shape == null) {
            beamanalysis.setVisibility(View.GONE);
        } else if (MainActivity.shape.size() == 0) {

            beamanalysis.setVisibility(View.GONE);
        } else {
            beamanalysis.setVisibility(View.VISIBLE);
        }
    }

    public void showBarcode(Context context) {

        // Builds the QR payload from the current beam length and loads.
        String beamLengthText = String.valueOf(MainActivity.beamlength);
        String loadTypesText = MainActivity.type.toString().replace("[", "").replace("]", "");
        String loadShapesText = MainActivity.shape.toString().replace("[", "").replace("]", "");
        String magnitudesText = MainActivity.magnitude.toString().replace("[", "").replace("]", "");
        String leftDistancesText = MainActivity.leftdistance.toString().replace("[", "").replace("]", "");
        String topSpansText = MainActivity.topspan.toString().replace("[", "").replace("]", "");
        String loadSpansText = MainActivity.loadspan.toString().replace("[", "").replace("]", "");
        String colorsText = MainActivity.color.toString().replace("[", "").replace("]", "");
        String unitsText = MainActivity.forceDimensions + MainActivity.lengthDimensions;


        // Nine fields joined by "////": length, types, shapes, magnitudes, left distances, top
        // spans, load spans, colours and units; updateview reads them back in this order. One
        // point load on a 6 m beam gives
        // "6.0////p-load////none////10.0////2.0////0.0////0.0////#FF2979FF////KNm".
        String qrData = beamLengthText + "////" + loadTypesText + "////" + loadShapesText + "////" + magnitudesText + "////" + leftDistancesText + "////" + topSpansText + "////" + loadSpansText + "////" + colorsText + "////" + unitsText;
        int qrCodeDimension = 500;
        // Encodes plain text as a square QR code 500 pixels on a side.
        QRCodeEncoder encoder = new QRCodeEncoder(qrData, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), qrCodeDimension);

        // On an encoding error, the stack trace is printed and the image keeps its previous
        // bitmap.
        try {
            barcodeImage.setImageBitmap(encoder.encodeAsBitmap());
        } catch (WriterException e) {

            e.printStackTrace();
        }
    }

    private void startQRScanner() {
        // From API 23 the camera permission is checked at run time and requested if missing; older
        // versions scan straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkPermission()) {

                // Opens the scanner on camera 0 with rotation allowed; the result comes back
                // through onActivityResult.
                new IntentIntegrator(FixedModelActivity.this).setCameraId(0).setPrompt("Focus Load Profile QR Code").setOrientationLocked(false).initiateScan();

            } else {
                requestPermission();
            }

        } else {
            new IntentIntegrator(FixedModelActivity.this).setCameraId(0).setPrompt("Focus Load Profile QR Code").setOrientationLocked(false).initiateScan();

        }
    }


    /**
     * True only if the camera permission is currently granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(FixedModelActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // When Android says a rationale should be shown, only the snack appears and no request is
        // made; otherwise the request is sent with code 3.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showSnack("Camera permission allows us to scan Load Profile QR Codes. Please allow this permission.", "info");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 matches requestPermission; a grant retries the scan at once.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQRScanner();
                Log.e("value", "Permission Granted, Now you can use local drive .");
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive .");
                showSnack("Camera permission allows us to scan Load Profile QR Codes. Please allow this permission.", "info");

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null for results that did not come from the scanner, which
        // then go to the default handling.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Android delivers this result before onResume, so isShowing is set here to let the
            // snacks below appear.
            isShowing = true;

            // No contents means the user left the scanner without reading a code.
            if (result.getContents() == null) {
                showSnack("Scanning canceled", "info");
            } else {
                updateview(result.getContents());
            }

        } else {

            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    private void updateview(String s) {

        // All spaces are removed first, which undoes the ", " separators from list toString; the
        // text then splits on "////". Anything other than nine parts is rejected without touching
        // the lists.
        String readInfo[] = s.replaceAll(" ", "").split("////");

        if (readInfo.length != 9) {
            showSnack("Load profile not found.", "error");
        } else {
            boolean parsed = true;
            try {
                MainActivity.beamlength = Float.parseFloat(readInfo[0]);
                // The unit field joins force and length: removing "KN" and "Lb" from "KNm" leaves
                // "m", and removing "ft" and "m" leaves "KN"; "Lbft" gives "ft" and "Lb".
                MainActivity.lengthDimensions = readInfo[8].replace("KN", "").replace("Lb", "");
                MainActivity.forceDimensions = readInfo[8].replace("ft", "").replace("m", "");
                // New LinkedLists are made because Arrays.asList is fixed-size, while these lists
                // are later added to and removed from.
                MainActivity.type = new LinkedList<>(Arrays.asList(readInfo[1].split(",")));
                MainActivity.shape = new LinkedList<>(Arrays.asList(readInfo[2].split(",")));
                MainActivity.color = new LinkedList<>(Arrays.asList(readInfo[7].split(",")));

                // Numeric fields are split with StringTokenizer, which skips empty tokens, unlike
                // String.split.
                StringTokenizer strTokenizer = new StringTokenizer(readInfo[3], ",");
                List<Float> magnitude1 = new ArrayList<>();
                while (strTokenizer.hasMoreTokens())
                    magnitude1.add(Float.valueOf(strTokenizer.nextToken()));
                MainActivity.magnitude = new LinkedList<>(magnitude1);


                StringTokenizer strTokenizer1 = new StringTokenizer(readInfo[4], ",");
                List<Float> leftdistance1 = new ArrayList<>();
                while (strTokenizer1.hasMoreTokens())
                    leftdistance1.add(Float.valueOf(strTokenizer1.nextToken()));
                MainActivity.leftdistance = new LinkedList<>(leftdistance1);

                StringTokenizer strTokenizer2 = new StringTokenizer(readInfo[5], ",");
                List<Float> topspan1 = new ArrayList<>();
                while (strTokenizer2.hasMoreTokens())
                    topspan1.add(Float.valueOf(strTokenizer2.nextToken()));
                MainActivity.topspan = new LinkedList<>(topspan1);


                StringTokenizer strTokenizer3 = new StringTokenizer(readInfo[6], ",");
                List<Float> loadspan1 = new ArrayList<>();
                while (strTokenizer3.hasMoreTokens())
                    loadspan1.add(Float.valueOf(strTokenizer3.nextToken()));
                MainActivity.loadspan = new LinkedList<>(loadspan1);
            } catch (NumberFormatException e) {
                // A bad number stops parsing; lists replaced before it stay replaced until the
                // failure branch clears them.
                parsed = false;
            }

            // The scan is accepted only if parsing finished, all seven lists have the same length,
            // and the beam length is positive.
            if (parsed && MainActivity.type.size() == MainActivity.shape.size() && MainActivity.shape.size() == MainActivity.loadspan.size() && MainActivity.loadspan.size() == MainActivity.magnitude.size() && MainActivity.topspan.size() == MainActivity.magnitude.size() && MainActivity.color.size() == MainActivity.magnitude.size() && MainActivity.leftdistance.size() == MainActivity.topspan.size() && MainActivity.beamlength > 0) {
                //import successful


                beamlength.setText(" " + MainActivity.beamlength + MainActivity.lengthDimensions);
                // Redraws with the imported loads; the length label above already shows the new
                // length and unit.
                refreshViews();
                // The remove list is rebuilt over the new lists.
                customAdapter = new ListAdapter(this, MainActivity.type, MainActivity.magnitude, MainActivity.shape, MainActivity.leftdistance, MainActivity.color);
                allLoads.setAdapter(customAdapter);
                showSnack("Load profile scan complete.", "success");

            } else {

                // A rejected scan empties every load list so no partial profile remains.
                MainActivity.type.clear();
                MainActivity.shape.clear();
                MainActivity.magnitude.clear();
                MainActivity.leftdistance.clear();
                MainActivity.topspan.clear();
                MainActivity.loadspan.clear();
                MainActivity.color.clear();

                // Closes the screen with "scan-fail" left in MainActivity.resumeOrder.
                MainActivity.resumeOrder = "scan-fail";
                finish();
            }


        }


    }

    public void startAnalysis() {


        // Shows the loading panel, marks pendingResult so onResume tidies up on return, and opens
        // analysisScreen from a background thread after a 1.5 second pause.
        loadingText.setText("Analysing Beam....");


        loadingLayout.setVisibility(View.VISIBLE);
        // Set before the thread starts, so it is already in place when this screen resumes.
        pendingResult = "ANALYSIS";
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1500);
                    startActivity(new Intent(FixedModelActivity.this, analysisScreen));
                    try {
                        // The slide transition is applied right after the start call; any
                        // exception from it is ignored.
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    } catch (Exception e) {

                    }
                } catch (InterruptedException e) {
                    // If the pause is interrupted the screen still opens, without the custom
                    // transition.
                    startActivity(new Intent(FixedModelActivity.this, analysisScreen));

                }


            }
        }).start();
    }

    public void hideLayouts() {
        // Closes every overlay panel at once and clears isOpen; most handlers call it before
        // showing their own panel, so only one is visible at a time.
        loadLayout.setVisibility(View.GONE);
        removeLayout.setVisibility(View.GONE);
        scanLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        options.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
        isOpen = false;
    }

    @Override
    public void crashPlan() {
        // Hides the overlays and rebuilds the seven load lists in place: each is copied to an
        // array, cleared and refilled in the same order, so the list objects stay the same.
        hideLayouts();
        String[] typearray = MainActivity.type.toArray(new String[0]);
        String[] shapearray = MainActivity.shape.toArray(new String[0]);
        Float[] leftdistancearray = MainActivity.leftdistance.toArray(new Float[0]);
        Float[] loadspanarray = MainActivity.loadspan.toArray(new Float[0]);
        Float[] topspanarray = MainActivity.topspan.toArray(new Float[0]);
        Float[] magnitudearray = MainActivity.magnitude.toArray(new Float[0]);
        String[] colorarray = MainActivity.color.toArray(new String[0]);

        MainActivity.type.clear();
        MainActivity.shape.clear();
        MainActivity.leftdistance.clear();
        MainActivity.loadspan.clear();
        MainActivity.topspan.clear();
        MainActivity.magnitude.clear();
        MainActivity.color.clear();

        // The loop runs over the colour count, so it expects all seven lists to have the same
        // length.
        for (int p = 0; p < colorarray.length; p++) {

            MainActivity.type.add(typearray[p]);
            MainActivity.shape.add(shapearray[p]);
            MainActivity.leftdistance.add(leftdistancearray[p]);
            MainActivity.loadspan.add(loadspanarray[p]);
            MainActivity.topspan.add(topspanarray[p]);
            MainActivity.magnitude.add(magnitudearray[p]);
            MainActivity.color.add(colorarray[p]);

        }

        // Redraws the beam from the rebuilt lists.
        refreshViews();
    }


}
