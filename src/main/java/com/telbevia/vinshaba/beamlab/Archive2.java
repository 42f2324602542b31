/*
 * Shows the user's saved beam load profiles in a pull-to-refresh list, previews one when it is
 * tapped, and then either deletes it or copies its loads into MainActivity's static lists to open
 * a model screen. Each saved entry is one string in MainActivity.savedBeamObject. previewsave
 * splits that string into fields, fills the preview panel and keeps the parsed load lists in the
 * temp fields, which the load-for-analysis button later reads. Fetching and deleting are handed to
 * the host activity, cast to Trademark.FragmentListener, together with the views it updates.
 * transferBeams shows a loading overlay and, after a pause on a worker thread, starts the model
 * activity that matches the beam type.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A simple {@link Fragment} subclass.
 */
public class Archive2 extends Fragment {

    /**
     * Adapter built over MainActivity.savedBeamObject in onCreateView; it is passed to the host
     * activity on every reload.
     */
    ArchiveList archiveList;
    ImageButton close;
    Boolean isShowing;
    PullRefreshLayout pullRefreshLayout;
    RecyclerView loadlist;
    TextView reload, loadlisting,dialogText,dialogTitle;
    RelativeLayout previewLayout,dialogLayout;
    /**
     * Static, so every instance shares it; previewsave stores here the parsed length of the last
     * previewed profile.
     */
    static float tempbeamlength = 0;
    TextView notes,author,length,type, previewTitle;
    /**
     * Per-load lists parsed from the previewed profile by previewsave; index y in each list
     * describes the same load. The load-for-analysis handler copies them into MainActivity.
     */
    LinkedList<String> temptype, tempshape, tempcolor;
    LinkedList<Float> templeftdistance, temploadspan, temptopspan, tempmagnitude ;
    RelativeLayout model;
    SimplySupportedView simplySupportedView;
    CantileveredView cantileveredView;
    OverhangingView overhangingView;
    ContinousView continousView;
    FixedView fixedView;
    ImageView imgclose3,imgclose414,closer;
    ImageView dialogImage;
    private AdView mAdView;
    String pendingResult = "";
    FancyButton loadforanalysis,  delete,dialogYes,dialogNo;
    /**
     * Position in savedBeamObject of the last tapped item; the delete confirmation passes it to
     * the host activity.
     */
    int analysisPos = 0;
    /**
     * Raw fields of the previewed profile: beamdim is the joined force and length unit, such as
     * "KNm", beamLength is the length as text, and types is the beam type name that chooses the
     * preview view and the model activity.
     */
    private String beamdim = "", beamLength = "", types = "";
    private TextView choose, loadingText;
    private Typeface beamfont;
    private RelativeLayout loadinglayout;


    public Archive2() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.archive, container, false);

        //delete button binding to layout

        delete = v.findViewById(R.id.delete);


        dialogYes = v.findViewById(R.id.positiveDiolog);

        dialogText = v.findViewById(R.id.dialogText);
        dialogTitle = v.findViewById(R.id.dialogTitle);

        closeDialog = v.findViewById(R.id.imgclose414);
        dialogImage = v.findViewById(R.id.dialogLogo);

        dialogLayout = v.findViewById(R.id.dialogLayout);

        dialogNo = v.findViewById(R.id.cancelDialog);
        // Confirming hides the dialog and shows the loading overlay before the host activity is
        // asked to delete the profile at analysisPos, with the overlay view handed along. The host
        // must implement Trademark.FragmentListener, or the cast throws ClassCastException.
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogLayout.setVisibility(View.GONE);
                loadingText.setText("Deleting load profile...");
                loadinglayout.setVisibility(View.VISIBLE);
                ((Trademark.FragmentListener) getActivity()).deleteProfile(analysisPos,loadinglayout);



            }
        });
        // retry text for show no saves found
        reload = v.findViewById(R.id.reloadText);

        //refresh layout having loadlist recyclerview

        pullRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        loadlist = v.findViewById(R.id.saveList);

        //bind the layouts and text view of loading

        loadinglayout = v.findViewById(R.id.loadinglayout);

        loadingText = v.findViewById(R.id.loadText);

        model = v.findViewById(R.id.model);


         choose =v.findViewById(R.id.chose);

        // Loaded from the app's assets; the same typeface is reused for the preview title below.
        beamfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");
        choose.setTypeface(beamfont);


        previewLayout = v.findViewById(R.id.previewLayout);

        imgclose3 = v.findViewById(R.id.imgclose3);

        imgclose414 = v.findViewById(R.id.imgclose414);


        closer = v.findViewById(R.id.closer);


        // The five beam views share the preview area; previewsave shows those whose name appears
        // in the type string.
        simplySupportedView = v.findViewById(R.id.ssbeam);

        cantileveredView = v.findViewById(R.id.cantbeam);

        overhangingView = v.findViewById(R.id.overbeam);

        continousView = v.findViewById(R.id.continuosbeam);
        fixedView = v.findViewById(R.id.fixedbeam);

        previewTitle = v.findViewById(R.id.tit);

        previewTitle.setTypeface(beamfont);


        length = v.findViewById(R.id.length);

        loadlisting = v.findViewById(R.id.loadlisting);
        author = v.findViewById(R.id.author);
        type = v.findViewById(R.id.type);
        notes = v.findViewById(R.id.notes);
        loadforanalysis = v.findViewById(R.id.loadforanalysis);




        // Delete does not act at once: it swaps the preview panel for the confirmation dialog and
        // fills in its icon and text, so the real deletion waits for dialogYes.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                previewLayout.setVisibility(View.GONE);
                dialogImage.setImageResource(R.drawable.ic_delete_black_24dp);
                dialogTitle.setText("Delete Profile?");
                dialogText.setText("This beam load profile will be permanently deleted from your account.");
                dialogLayout.setVisibility(View.VISIBLE);
            }
        });

        // Cancel closes both panels, so the user returns to the plain list, not to the preview.
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.GONE);

            }
        });

        // Copies the previewed profile into MainActivity's shared state. It parses beamLength,
        // sets the units from beamdim, clears MainActivity's load lists, refills them from the
        // temp lists, and opens the model only when the lists agree in size and the length is
        // positive.
        loadforanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // beamLength is the text from field 1 of the saved entry; Float.parseFloat throws
                // NumberFormatException if it is not a number.
                MainActivity.beamlength = Float.parseFloat(beamLength);


                // beamdim holds both units joined together. For "KNm", forceUnit becomes "KN" and lengthUnit
                // becomes "m". For "Lbft", they become "Lb" and "ft". A unit that matches none of
                // these checks leaves MainActivity's previous unit in place.
                String forceUnit = beamdim.replace("m", "").replace("ft", "");

                String lengthUnit = beamdim.replace("KN", "").replace("Lb", "");


                if (forceUnit.equals("KN")) {
                    MainActivity.forceDimensions = "KN";
                }
                if (forceUnit.equals("Lb")) {
                    MainActivity.forceDimensions = "Lb";
                }

                if (lengthUnit.equals("m")) {
                    MainActivity.lengthDimensions = "m";
                }

                if (lengthUnit.equals("ft")) {
                    MainActivity.lengthDimensions = "ft";
                }

                // These two get new empty lists, while the other load lists are cleared in place,
                // so any reference still held to the old tempLeftDistance or tempType objects
                // keeps its contents.
                MainActivity.tempLeftDistance = new LinkedList<>();
                MainActivity.tempType = new LinkedList<>();

                MainActivity.type.clear();
                MainActivity.shape.clear();
                MainActivity.leftdistance.clear();
                MainActivity.loadspan.clear();
                MainActivity.topspan.clear();
                MainActivity.magnitude.clear();
                MainActivity.color.clear();

                // The loop runs over tempmagnitude's size, so every other temp list needs at least
                // that many entries or get(y) throws IndexOutOfBoundsException. Each check uses
                // contains, so an entry with stray spaces such as " p-load" still maps to
                // "p-load"; an entry that matches no name adds nothing and leaves that list
                // shorter.
                for (int y = 0; y < tempmagnitude.size(); y++) {


                    if (temptype.get(y).contains("p-load")){
                        MainActivity.type.add("p-load");
                    }

                    if (temptype.get(y).contains("p-moment")){
                        MainActivity.type.add("p-moment");
                    }

                    if (temptype.get(y).contains("triangle-udl")){
                        MainActivity.type.add("triangle-udl");
                    }

                    if (temptype.get(y).contains("rectangle-udl")){
                        MainActivity.type.add("rectangle-udl");
                    }

                    if (temptype.get(y).contains("trapezium-udl")){
                        MainActivity.type.add("trapezium-udl");
                    }

                    if (tempshape.get(y).contains("right")){
                        MainActivity.shape.add("right");
                    }

                    if (tempshape.get(y).contains("left")){
                        MainActivity.shape.add("left");
                    }
                    if (tempshape.get(y).contains("none")){
                        MainActivity.shape.add("none");
                    }
                    if (tempshape.get(y).contains("iso")){
                        MainActivity.shape.add("iso");
                    }

                    // Only entries containing "#" are kept, with spaces removed, so " #FF0000"
                    // becomes "#FF0000". Other entries are dropped, and the size check below sees
                    // the shorter list.
                    if (tempcolor.get(y).contains("#")){
                        String colorValue = tempcolor.get(y).replaceAll(" ","");
                        MainActivity.color.add(colorValue);
                    }

                    // Each Float is turned into text, stripped of spaces and parsed again, so the
                    // stored value equals the temp one.
                    MainActivity.loadspan.add(Float.valueOf(temploadspan.get(y).toString().replaceAll(" ","")));

                    MainActivity.topspan.add(Float.valueOf(temptopspan.get(y).toString().replaceAll(" ","")));
                    MainActivity.magnitude.add(Float.valueOf(tempmagnitude.get(y).toString().replaceAll(" ","")));
                    MainActivity.leftdistance.add(Float.valueOf(templeftdistance.get(y).toString().replaceAll(" ","")));
                }

               // Compares shape with loadspan, topspan with magnitude, color with magnitude and
               // leftdistance with topspan, so a dropped shape or colour entry makes the check
               // fail. The lists were cleared and refilled above, so MainActivity keeps that data
               // even when the snackbar is shown instead.
               if (MainActivity.shape.size() == MainActivity.loadspan.size() && MainActivity.topspan.size() == MainActivity.magnitude.size() && MainActivity.color.size() == MainActivity.magnitude.size() && MainActivity.leftdistance.size() == MainActivity.topspan.size() && MainActivity.beamlength > 0){

                   previewLayout.setVisibility(View.GONE);

                   transferBeams();

               }else{

                   showSnack("There was a problem reading this load profile", "error");
               }



            }
        });



        closer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                previewLayout.setVisibility(View.GONE);

            }
        });


        // A touch listener fires on every touch event, so the preview hides on the first press
        // down; returning false leaves the event unconsumed.
        imgclose3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                previewLayout.setVisibility(View.GONE);

                return false;
            }
        });


        // Same pattern for the dialog's close icon, which hides only the dialog.
        imgclose414.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                dialogLayout.setVisibility(View.GONE);

                return false;
            }
        });

        close = v.findViewById(R.id.clse);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves the archive through the activity's back handling.
                getActivity().onBackPressed();

            }
        });

        // refreshing layout for recyclerview



        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            // A pull gesture hides the no-saves text, shows the list and asks the host activity to
            // fetch the saved list, handing it the views and adapter to update.
            @Override
            public void onRefresh() {


                reload.setVisibility(View.GONE);
                loadlist.setVisibility(View.VISIBLE);

                ((Trademark.FragmentListener) getActivity()).loadSavedList(reload, pullRefreshLayout, loadlist, archiveList);

            }
        });



        //setting layout manager for the recyclerview
        loadlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        //set Adapter
        archiveList = new ArchiveList(getActivity(), MainActivity.savedBeamObject);

        // adding divider to list
        loadlist.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter reads MainActivity.savedBeamObject, so it shows whatever that list holds
        // when the activity refreshes it.
        loadlist.setAdapter(archiveList);


        //onClick listener for the items in the recycler view

        loadlist.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), loadlist, new RecyclerTouchListener.ClickListener() {
            // previewsave runs before the position is stored. If it throws, analysisPos keeps the
            // previously tapped item.
            @Override
            public void onClick(View view, final int position) {

                previewsave(position);

                analysisPos = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // If the saves are already loaded, the list is shown without a spinner, and a null or
        // empty list switches to the no-saves message. If savedOther is set, a fresh fetch starts
        // anyway with the spinner on. If the saves are not loaded, the else branch always fetches.
        if (MainActivity.saveIsLoaded) {

            reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);
            pullRefreshLayout.setRefreshing(false);

            if(MainActivity.savedBeamObject == null) {
                noLoads();
            }
            else if(MainActivity.savedBeamObject.size() == 0){
                noLoads();
            }


            if(MainActivity.savedOther){

                reload.setVisibility(View.GONE);
                loadlist.setVisibility(View.VISIBLE);
                pullRefreshLayout.setRefreshing(true);


                ((Trademark.FragmentListener) getActivity()).loadSavedList(reload, pullRefreshLayout, loadlist, archiveList);

            }


        } else {

            reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);
            pullRefreshLayout.setRefreshing(true);

            ((Trademark.FragmentListener) getActivity()).loadSavedList(reload, pullRefreshLayout, loadlist, archiveList);

        }


        // The temp lists start empty; each previewsave call replaces them rather than filling
        // them.
        temptype = new LinkedList<>();
        tempshape = new LinkedList<>();
        templeftdistance = new LinkedList<>();
        temploadspan = new LinkedList<>();
        temptopspan = new LinkedList<>();
        tempmagnitude = new LinkedList<>();
        tempcolor = new LinkedList<>();

        // The SDK is started with an empty completion callback, and the banner request below is
        // made right after, without waiting for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        mAdView = v.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user has done with the ad
                // and returns to the app.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }



            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            // The banner is made visible only once an ad has loaded, so a failed request leaves
            // its visibility as the layout set it.
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

        });


        return  v;
    }




    /**
     * Parses one saved entry and shows it in the preview panel. The entry is split on "////" into
     * at least 13 fields: 0 beam type, 1 length, 2 load types, 3 shapes, 4 magnitudes, 5 left
     * distances, 6 top spans, 7 load spans, 8 colours, 9 author, 10 title, 11 notes, 12 units.
     * Fewer fields throw ArrayIndexOutOfBoundsException before the panel changes.
     */
    private void previewsave(int position){

        String[] readInfo = MainActivity.savedBeamObject.get(position).split("////");

            String title = readInfo[10];
            types = readInfo[0];
            beamLength = readInfo[1];
            String author = readInfo[9];
            beamdim = readInfo[12];
            String noted = readInfo[11];


            previewTitle.setText(title);
            type.setText(types);
            // The length label strips the force unit from beamdim, so beamLength "6" with beamdim
            // "KNm" shows "6m".
            length.setText(beamLength + beamdim.replace("KN","").replace("Lb",""));
            this.author.setText(author);
            notes.setText(noted);

            tempbeamlength = Float.parseFloat(beamLength);
            // The text lists are split on commas and keep any spaces, which later steps remove or
            // get past by using contains. The numeric lists use StringTokenizer, which skips empty
            // tokens, so "1,,2" gives two magnitudes where split would give three types.
            temptype = new LinkedList<>(Arrays.asList(readInfo[2].split(",")));
            tempshape = new LinkedList<>(Arrays.asList(readInfo[3].split(",")));
            tempcolor = new LinkedList<>(Arrays.asList(readInfo[8].split(",")));


            StringTokenizer magnitudeTokenizer = new StringTokenizer(readInfo[4], ",");
            List<Float> magnitudeValues = new ArrayList<>();


            while (magnitudeTokenizer.hasMoreTokens()) {
                // Float.valueOf throws NumberFormatException on a token that is not a number,
                // which ends the preview.
                magnitudeValues.add(Float.valueOf(magnitudeTokenizer.nextToken()));

            }

            tempmagnitude = new LinkedList<>(magnitudeValues);

            StringTokenizer leftDistanceTokenizer = new StringTokenizer(readInfo[5], ",");
            List<Float> leftdistanceValues = new ArrayList<>();

            while (leftDistanceTokenizer.hasMoreTokens()) {
                leftdistanceValues.add(Float.valueOf(leftDistanceTokenizer.nextToken()));
            }
            templeftdistance = new LinkedList<>(leftdistanceValues);

            StringTokenizer topSpanTokenizer = new StringTokenizer(readInfo[6], ",");
            List<Float> topspanValues = new ArrayList<>();

            while (topSpanTokenizer.hasMoreTokens()) {
                topspanValues.add(Float.valueOf(topSpanTokenizer.nextToken()));
            }
            temptopspan = new LinkedList<>(topspanValues);
            StringTokenizer loadSpanTokenizer = new StringTokenizer(readInfo[7], ",");
            List<Float> loadspanValues = new ArrayList<>();

            while (loadSpanTokenizer.hasMoreTokens()) {
                loadspanValues.add(Float.valueOf(loadSpanTokenizer.nextToken()));
            }
            temploadspan = new LinkedList<>(loadspanValues);

            // The summary has one line for each entry of temploadspan, with spaces removed from
            // the type. For example, type "p-load" at distance 2.0 with beamdim "KNm" gives "*
            // p-load @ 2.0m", and the replaceAll calls below turn it into "* Point Load @ 2.0m".
            String loadsum = "";
            //build the summary of the loads

            for (int y = 0; y < temploadspan.size(); y++) {


                loadsum = loadsum + "* " + temptype.get(y).replace(" ","") + " @ " + String.valueOf(templeftdistance.get(y)) + beamdim.replace("KN","").replace("Lb","") + "\n";

            }

            // replaceAll reads its first argument as a regular expression; these names contain
            // only letters and hyphens, which match literally.
            loadsum = loadsum.replaceAll("p-load","Point Load");
            loadsum = loadsum.replaceAll("p-moment","Point Moment");
            loadsum = loadsum.replaceAll("triangle-udl","Triangular UDL");
            loadsum = loadsum.replaceAll("trapezium-udl","Trapezium UDL");
            loadsum = loadsum.replaceAll("rectangle-udl","Rectangle UDL");

            loadlisting.setText(loadsum);

            // All five beam views are hidden first, so that only those named in types are shown;
            // because the checks use contains, one types string can show more than one view.
            hideall();



        if (types.contains("Simply Supported")) {
            simplySupportedView.setVisibility(View.VISIBLE);
        }

        if (types.contains("Cantilevered")) {
            cantileveredView.setVisibility(View.VISIBLE);
        }

        if (types.contains("Fixed")) {
            fixedView.setVisibility(View.VISIBLE);
        }

        if (types.contains("Overhanging")) {
            overhangingView.setVisibility(View.VISIBLE);
        }

        if (types.contains("Continuous")) {
            continousView.setVisibility(View.VISIBLE);
        }



        // The panel is shown last, after every field and view is filled.
        previewLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Hides every beam view; previewsave calls it before showing the matching ones.
     */
    private void hideall(){

        simplySupportedView.setVisibility(View.GONE);
        cantileveredView.setVisibility(View.GONE);
        fixedView.setVisibility(View.GONE);
        overhangingView.setVisibility(View.GONE);
        continousView.setVisibility(View.GONE);

    }

    /**
     * Clickable span for the "Reload" word of the no-saves message. A tap starts the spinner,
     * hides the message, shows the list and asks the host activity to fetch again, as a pull to
     * refresh does.
     */
    private class GoToSettingsSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {

            pullRefreshLayout.setRefreshing(true);

            reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);

            ((Trademark.FragmentListener) getActivity()).loadSavedList(reload, pullRefreshLayout, loadlist, archiveList);

        }
    }


    //function to load no saves in archive

    public void noLoads() {
        // The span covers only the last word: indexOf finds "Reload" only at the end, since the
        // earlier "load" is lowercase, which gives start 40 and end 46.
        String retry = "No load profiles saved to your account. Reload";
        String reloadWord = "Reload";
        int start = retry.indexOf(reloadWord);
        int end = start + reloadWord.length();

        SpannableString spannableString = new SpannableString(retry);

        spannableString.setSpan(new GoToSettingsSpan(), start, end, 0);

        reload.setText(spannableString);

        pullRefreshLayout.setRefreshing(false);

        // LinkMovementMethod routes taps on the text to the ClickableSpan.
        reload.setMovementMethod(new LinkMovementMethod());
        loadlist.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
    }


    //function to display a coloured snackbar message
    public void showSnack(String mess, String type) {
        // Dark grey stays for any type other than the four named below.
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

        // Nothing is shown while the fragment is not resumed. Any error while building or styling
        // the snackbar is caught and ignored, so it does not reach the caller. The 4000 is a
        // duration in milliseconds.
        if (isShowing) {
            try {


                Snackbar snackbar = Snackbar
                        .make(model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));

                // On Android M and later the text is centred with text alignment; on older
                // versions, with horizontal gravity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                snackbar.show();

            } catch (Throwable e) {
            }
        }
    }

    /**
     * Shows the loading overlay and sets MainActivity.menu, then on a new thread waits 1500 ms and
     * starts the model activity chosen from types, the beam type of the last preview. Each type
     * check is separate, so a types string naming two types starts two activities. If the wait is
     * interrupted, the catch block skips the rest of the pause and runs the same launches.
     */
    public void transferBeams(){

        loadingText.setText("Preparing Beam...");

        loadinglayout.setVisibility(View.VISIBLE);

        MainActivity.menu = 2;

        // The screen is opened through the activity taken now, since the fragment may be gone
        // from it by the time the wait ends.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {

                try
                {

                    Thread.sleep(1500);


                    if (types.contains("Simply Supported")) {

                        activity.startActivity(new Intent(activity, SSupportModelActivity.class));
                    }


                    if (types.contains("Cantilevered")) {
                        activity.startActivity(new Intent(activity, CantileverModelActivity.class));
                    }

                    if (types.contains("Fixed")) {

                        activity.startActivity(new Intent(activity, FixedModelActivity.class));
                    }

                    if (types.contains("Overhanging")) {

                    }

                    if (types.contains("Continuous")) {

                    }

                }
                catch(InterruptedException e) {

                    if (types.contains("Simply Supported")) {

                        activity.startActivity(new Intent(activity, SSupportModelActivity.class));
                    }


                    if (types.contains("Cantilevered")) {
                        activity.startActivity(new Intent(activity, CantileverModelActivity.class));
                    }

                    if (types.contains("Overhanging")) {

                    }

                    if (types.contains("Fixed")) {

                        activity.startActivity(new Intent(activity, FixedModelActivity.class));
                    }

                    if (types.contains("Continuous")) {

                    }
                }
            }
        }).start();
    }

    /**
     * Bound to the same view id as imgclose414 in onCreateView.
     */
    ImageView closeDialog;

    // isShowing is true only between onResume and onPause, as in Archive; showSnack reads it.
    @Override
    public void onResume() {
        isShowing = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isShowing = false;
        super.onPause();
    }





}
