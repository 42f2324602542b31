/*
 * Lists the beam setups saved to the signed-in account, previews one, and loads it into
 * MainActivity's shared static fields so a model screen can analyse it. onCreateView either shows
 * the cached MainActivity.savedBeamObject or calls loadSavedList, whose worker thread signs in to
 * QuickBlox, reads the account record and rebuilds one "////"-joined entry per beam. The worker
 * reports DONE, NONE or INTERNET to a Handler. While the fragment is paused or stopped, that
 * outcome waits in pendingResult until onResume. Tapping a row runs previewsave, which splits the
 * entry into parallel temp lists. The analysis button copies those lists into MainActivity, then
 * transferBeams opens the model activity.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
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
import com.google.android.material.snackbar.Snackbar;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The preview state (types, beamLength, beamdim and the temp lists) is set only by previewsave, so
 * the analysis button acts on whichever row was previewed last.
 */
public class Archive extends Fragment {

    PullRefreshLayout pullRefreshLayout;
    TextView reload;
    FancyButton loadforanalysis;
    RecyclerView loadlist;
    ArchiveList archiveList;
    private RelativeLayout loadinglayout;
    RelativeLayout previewLayout;
    /**
     * True between onResume and onPause/onStop; handleMessage and showSnack check it before
     * touching views.
     */
    Boolean isShowing;
    private TextView loadingText;
    TextView previewTitle,type,notes,loadlisting,author,length;
    private TextView choose;
    ImageButton close;
    ImageView imgclose3,closer;
    SimplySupportedView simplySupportedView;
    CantileveredView cantileveredView;
    OverhangingView overhangingView;
    ContinousView continousView;
    private Typeface beamfont;
    RelativeLayout model;
    /**
     * Empty when nothing is waiting; otherwise holds one of "DONE", "NONE" or "INTERNET" for
     * onResume to replay.
     */
    String pendingResult="";
    /**
     * Position of the last tapped row, recorded alongside its preview.
     */
    int analysisPos=0;
    /**
     * Fields 12, 1 and 0 of the previewed entry: the unit string such as "KNm", the beam length
     * text and the support type text.
     */
    private String beamdim = "",beamLength = "",types = "";


    /**
     * Parallel per-load lists filled by previewsave: index y in every list describes the same
     * load.
     */
    LinkedList<String> temptype;
    LinkedList<String> tempshape;
    LinkedList<Float> templeftdistance;
    LinkedList<Float> temploadspan;
    LinkedList<Float> temptopspan;
    LinkedList<Float> tempmagnitude;
    LinkedList<String> tempcolor;
    /**
     * Static, so the last previewed beam length is kept on the class rather than on one fragment
     * instance.
     */
    static float tempbeamlength = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.archive,container,false);
        reload = v.findViewById(R.id.reloadText);
        pullRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        loadlist = v.findViewById(R.id.saveList);
        loadinglayout = v.findViewById(R.id.loadinglayout);
        loadingText = v.findViewById(R.id.loadText);
        model = v.findViewById(R.id.model);
        choose = v.findViewById(R.id.chose);
        beamfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");
        choose.setTypeface(beamfont);
        previewLayout = v.findViewById(R.id.previewLayout);
        imgclose3 = v.findViewById(R.id.imgclose3);
        closer = v.findViewById(R.id.closer);
        simplySupportedView = v.findViewById(R.id.ssbeam);
        cantileveredView = v.findViewById(R.id.cantbeam);
        overhangingView = v.findViewById(R.id.overbeam);
        continousView = v.findViewById(R.id.continuosbeam);
        previewTitle = v.findViewById(R.id.tit);
        previewTitle.setTypeface(beamfont);
        length = v.findViewById(R.id.length);
        loadlisting = v.findViewById(R.id.loadlisting);
        author = v.findViewById(R.id.author);
        type = v.findViewById(R.id.type);
        notes = v.findViewById(R.id.notes);
        loadforanalysis = v.findViewById(R.id.loadforanalysis);
        loadforanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beamLength is the text taken from the previewed entry. A value that is not
                // numeric makes parseFloat throw here.
                MainActivity.beamlength = Float.parseFloat(beamLength.intern());
                // beamdim holds the force and length units together. For "KNm", stripping the
                // length units leaves "KN" in forceUnit and stripping the force units leaves "m" in lengthUnit;
                // "Lbft" gives "Lb" and "ft". A value matching neither keeps MainActivity's
                // current units.
                String forceUnit = beamdim.replace("m","").replace("ft","");
                String lengthUnit = beamdim.replace("KN","").replace("Lb","");
                if(forceUnit.equals("KN")){
                    MainActivity.forceDimensions = "KN";
                }
                if(forceUnit.equals("Lb")){
                    MainActivity.forceDimensions = "Lb";
                }
                if(lengthUnit.equals("m")){
                    MainActivity.lengthDimensions = "m";
                }
                if(lengthUnit.equals("ft")){
                    MainActivity.lengthDimensions = "ft";
                }
                // The MainActivity load lists are emptied before copying, so the chosen beam
                // replaces the loads of any earlier beam instead of adding to them.
                MainActivity.tempLeftDistance = new LinkedList<>();
                MainActivity.tempType = new LinkedList<>();
                MainActivity.type.clear();
                MainActivity.shape.clear();
                MainActivity.leftdistance.clear();
                MainActivity.loadspan.clear();
                MainActivity.topspan.clear();
                MainActivity.magnitude.clear();
                MainActivity.color.clear();
                // Walks the loads by tempmagnitude's size. The other temp lists must be at least
                // that long, or get(y) throws.
                for(int y=0;y<tempmagnitude.size();y++){
                    // Each token is matched with contains, so surrounding spaces left by the comma
                    // split do not matter. A token matching no known name adds nothing, which
                    // leaves the lists with unequal sizes.
                    if(temptype.get(y).contains("p-load")) {
                        MainActivity.type.add("p-load");
                    }
                    if(temptype.get(y).contains("p-moment")) {
                        MainActivity.type.add("p-moment");
                    }
                    if(temptype.get(y).contains("triangle-udl")) {
                        MainActivity.type.add("triangle-udl");
                    }
                    if(temptype.get(y).contains("rectangle-udl")) {
                        MainActivity.type.add("rectangle-udl");
                    }
                    if(temptype.get(y).contains("trapezium-udl")) {
                        MainActivity.type.add("trapezium-udl");
                    }
                    // Shapes are matched the same way; "right", "left", "none" and "iso" are the
                    // recognised values.
                    if(tempshape.get(y).contains("right")) {
                        MainActivity.shape.add("right");
                    }
                    if(tempshape.get(y).contains("left")) {
                        MainActivity.shape.add("left");
                    }
                    if(tempshape.get(y).contains("none")) {
                        MainActivity.shape.add("none");
                    }if(tempshape.get(y).contains("iso")) {
                        MainActivity.shape.add("iso");
                    }
                    // Only tokens containing "#" are kept, with all spaces removed, e.g. "
                    // #FF0000" becomes "#FF0000".
                    if(tempcolor.get(y).contains("#")) {
                        String colorValue = tempcolor.get(y).replaceAll(" ","");
                        MainActivity.color.add(colorValue);
                    }

                    // The numbers round-trip through text to strip spaces and are added
                    // unconditionally, one per load.
                    MainActivity.loadspan.add(Float.valueOf(temploadspan.get(y).toString().replaceAll(" ","")));
                    MainActivity.topspan.add(Float.valueOf(temptopspan.get(y).toString().replaceAll(" ","")));
                    MainActivity.magnitude.add(Float.valueOf(tempmagnitude.get(y).toString().replaceAll(" ","")));
                    MainActivity.leftdistance.add(Float.valueOf(templeftdistance.get(y).toString().replaceAll(" ","")));
                }
                // Compares shape with loadspan, topspan with magnitude, color with magnitude and
                // leftdistance with topspan, and needs a positive length. A dropped shape or color
                // token therefore fails the check and shows the error snack instead of opening the
                // beam.
                if((MainActivity.shape.size() == MainActivity.loadspan.size())&&(MainActivity.topspan.size() == MainActivity.magnitude.size())&&(MainActivity.color.size() == MainActivity.magnitude.size())&&(MainActivity.leftdistance.size() == MainActivity.topspan.size())&&(MainActivity.beamlength > 0)){
                    previewLayout.setVisibility(View.GONE);
                    transferBeams();
                }else{
                    showSnack("There was a problem reading the beam","error");
                }

            }
        });
        closer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLayout.setVisibility(View.GONE);
            }
        });
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling
        // after the preview is hidden.
        imgclose3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                previewLayout.setVisibility(View.GONE);
                return false;
            }
        });

        close =  v.findViewById(R.id.clse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Pulling to refresh hides the message text, shows the list and fetches again.
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload.setVisibility(View.GONE);
                loadlist.setVisibility(View.VISIBLE);
                loadSavedList();
            }
        });

        loadlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over MainActivity.savedBeamObject; handleMessage and onResume call
        // notifyDataSetChanged after the worker has refilled that list.
        archiveList = new ArchiveList(getActivity(),MainActivity.savedBeamObject);
        loadlist.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        loadlist.setAdapter(archiveList);
        // A tap previews the row and records its position; long presses do nothing.
        loadlist.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), loadlist, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                previewsave(position);
                analysisPos = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // saveIsLoaded means an earlier fetch finished, so the cached list is shown without a
        // network call. It can still be empty, and then the empty message is shown instead.
        // MainActivity.savedOther forces a fresh fetch even then.
        if(MainActivity.saveIsLoaded){
            reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);
            pullRefreshLayout.setRefreshing(false);
            if(MainActivity.savedBeamObject == null){
                noLoads();
            }else if(MainActivity.savedBeamObject.size() == 0){
                noLoads();
            }
            if(MainActivity.savedOther){
                reload.setVisibility(View.GONE);
                loadlist.setVisibility(View.VISIBLE);
                pullRefreshLayout.setRefreshing(true);
                loadSavedList();
            }
        }else {
            reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);
            pullRefreshLayout.setRefreshing(true);
            loadSavedList();
        }


        // Start with empty temp lists; previewsave replaces them with new lists for each preview.
        temptype = new LinkedList<>();
        tempshape = new LinkedList<>();
        templeftdistance = new LinkedList<>();
        temploadspan = new LinkedList<>();
        temptopspan = new LinkedList<>();
        tempmagnitude = new LinkedList<>();
        tempcolor = new LinkedList<>();
        return v;
    }

    private void previewsave(int position) {
        // Entry layout, matching how loadSavedList joins it: 0 support type, 1 length, 2 load
        // types, 3 shapes, 4 magnitudes, 5 left distances, 6 top spans, 7 load spans, 8 colors, 9
        // author, 10 title, 11 notes, 12 units.
        String[] readInfo;readInfo = MainActivity.savedBeamObject.get(position).split("////");
        String title = readInfo[10];
        types = readInfo[0];
        beamLength = readInfo[1];
        String author = readInfo[9];
        beamdim = readInfo[12];
        String noted = readInfo[11];

        previewTitle.setText(title);
        type.setText(types);
        // Only the length unit is shown. For example, length "6" with units "KNm" displays "6m".
        length.setText(beamLength+beamdim.replace("KN","").replace("Lb",""));
        this.author.setText(author);
        notes.setText(noted);

        tempbeamlength = Float.parseFloat(beamLength);

        // Text lists are split on commas, so each token may keep surrounding spaces. The numeric
        // lists below use StringTokenizer, which skips empty tokens, and a token that is not a
        // number throws NumberFormatException.
        temptype = new LinkedList<>(Arrays.asList(readInfo[2].split(",")));
        tempshape = new LinkedList<>(Arrays.asList(readInfo[3].split(",")));
        tempcolor = new LinkedList<>(Arrays.asList(readInfo[8].split(",")));

        List<Float> magnitudeValues= new ArrayList<>();
        StringTokenizer magnitudeTokenizer = new StringTokenizer(readInfo[4],",");
        while(magnitudeTokenizer.hasMoreTokens()) {
            magnitudeValues.add(Float.valueOf(magnitudeTokenizer.nextToken()));
        }
        tempmagnitude = new LinkedList<>(magnitudeValues);


        List<Float> leftdistanceValues= new ArrayList<>();
        StringTokenizer leftDistanceTokenizer = new StringTokenizer(readInfo[5],",");
        while(leftDistanceTokenizer.hasMoreTokens()) {
            leftdistanceValues.add(Float.valueOf(leftDistanceTokenizer.nextToken()));
        }
        templeftdistance= new LinkedList<>(leftdistanceValues);

        List<Float> topspanValues= new ArrayList<>();
        StringTokenizer topSpanTokenizer = new StringTokenizer(readInfo[6],",");
        while(topSpanTokenizer.hasMoreTokens()) {
            topspanValues.add(Float.valueOf(topSpanTokenizer.nextToken()));
        }
        temptopspan = new LinkedList<>(topspanValues);

        List<Float> loadspanValues= new ArrayList<>();
        StringTokenizer loadSpanTokenizer = new StringTokenizer(readInfo[7],",");
        while(loadSpanTokenizer.hasMoreTokens()) {
            loadspanValues.add(Float.valueOf(loadSpanTokenizer.nextToken()));
        }
        temploadspan= new LinkedList<>(loadspanValues);
        int y;
        String loadsum = "";
        // Builds one line per load from its type and left distance. For example, types
        // "p-load,p-moment", distances 2.0 and 4.5, and units "KNm" give "* p-load @ 2.0m" and "*
        // p-moment @ 4.5m".
        for(y=0;y<temploadspan.size();y++) {
            loadsum += "* " + temptype.get(y).replace(" ", "") + " @ " + String.valueOf(templeftdistance.get(y)) + beamdim.replace("KN","").replace("Lb","") + "\n";
        }
        // Swaps each type code for a readable name, so the first line above becomes "* Point Load
        // @ 2.0m".
        loadlisting.setText(loadsum.replaceAll("p-load","Point Load").replaceAll("p-moment","Point Moment").replaceAll("triangle-udl","Triangular UDL").replaceAll("trapezium-udl","Trapezium UDL").replaceAll("rectangle-udl","Rectangle UDL"));

        // Uses contains, after hiding the views of an earlier preview. A type naming more than
        // one kind shows more than one view.
        simplySupportedView.setVisibility(View.GONE);
        cantileveredView.setVisibility(View.GONE);
        overhangingView.setVisibility(View.GONE);
        continousView.setVisibility(View.GONE);
        if(types.contains("Simply Supported")){
            simplySupportedView.setVisibility(View.VISIBLE);
        }if(types.contains("Cantilevered")){
            cantileveredView.setVisibility(View.VISIBLE);
        }if(types.contains("Overhanging")){
            overhangingView.setVisibility(View.VISIBLE);
        }if(types.contains("Continuous")){
            continousView.setVisibility(View.VISIBLE);
        }
        // The preview panel is shown only after every field is filled, so a parse failure above
        // leaves it hidden.
        previewLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Fetches the account's saved beams off the UI thread and reports exactly one outcome to the
     * handler: DONE, NONE or INTERNET.
     */
    private void loadSavedList(){
        final Thread workerThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Gives the worker thread a message queue. Looper.loop at the end keeps the thread
                // serving that queue until threadMsg quits it.
                Looper.prepare();
                try{
                    // Configures the QuickBlox SDK before every fetch; a session is created, then
                    // the user signs in with MainActivity's login details.
                    QBSettings.getInstance().init(getActivity().getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
                    QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

                    //starting Quickblox session
                    QBAuth.createSession(new QBEntityCallback<QBSession>() {
                        @Override
                        public void onSuccess(QBSession qbSession, Bundle bundle) {
                            QBUsers.signIn(new QBUser(MainActivity.loginemail, MainActivity.loginpass), new QBEntityCallback<QBUser>() {
                                @Override
                                public void onSuccess(QBUser qbUser, Bundle bundle) {
                                    QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                                    // Queries the "Accounts" custom objects whose Email equals
                                    // MainActivity.accountEmail; only the first record returned is
                                    // read.
                                    requestBuilder.eq("Email", MainActivity.accountEmail);

                                    QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {
                                        @Override
                                        public void onSuccess(ArrayList<QBCustomObject> accountRecords, Bundle bundle) {
                                            if(accountRecords == null) {
                                                threadMsg("NONE");
                                            }else {
                                                if(accountRecords.size() == 0){
                                                    threadMsg("NONE");
                                                }else{
                                                    accountRecords.get(0).getCustomObjectId();
                                                    // Each record field holds every beam's value joined
                                                    // by "////", so piece y of each field belongs to
                                                    // beam y. For example, a support type of "Simply
                                                    // Supported////Cantilevered" yields two beams.
                                                    String[] type = String.valueOf(accountRecords.get(0).get("BeamSupportType")).split("////");
                                                    String[] length = String.valueOf(accountRecords.get(0).get("BeamLength")).split("////");
                                                    String[] ltype = String.valueOf(accountRecords.get(0).get("BeamLoadType")).split("////");
                                                    String[] lshape = String.valueOf(accountRecords.get(0).get("BeamLoadShape")).split("////");
                                                    String[] lmagnitude = String.valueOf(accountRecords.get(0).get("BeamLoadMagnitude")).split("////");
                                                    String[] lleftdistance = String.valueOf(accountRecords.get(0).get("BeamLoadLeftDistance")).split("////");
                                                    String[] ltopspan = String.valueOf(accountRecords.get(0).get("BeamLoadTopSpan")).split("////");
                                                    String[] lloadspan = String.valueOf(accountRecords.get(0).get("BeamLoadLoadSpan")).split("////");
                                                    String[] lcolor = String.valueOf(accountRecords.get(0).get("BeamLoadColor")).split("////");
                                                    String[] lauthor = String.valueOf(accountRecords.get(0).get("BeamLoadAuthor")).split("////");
                                                    String[] ltitle = String.valueOf(accountRecords.get(0).get("BeamLoadTitle")).split("////");
                                                    String[] lnotes = String.valueOf(accountRecords.get(0).get("BeamLoadNotes")).split("////");
                                                    String[] ldim = String.valueOf(accountRecords.get(0).get("BeamLoadMetric")).split("////");
                                                    int beamCount = (Integer) accountRecords.get(0).get("Beams");
                                                    String supportTypeField = String.valueOf(accountRecords.get(0).get("BeamSupportType"));
                                                    // A missing BeamSupportType reads as the text "null"
                                                    // through String.valueOf. That, or a Beams count of
                                                    // 0, reports NONE.
                                                    if((beamCount != 0) && !supportTypeField.equals("null")){
                                                        // The list is cleared first so a reload replaces the
                                                        // cached beams instead of appending duplicates.
                                                        MainActivity.savedBeamObject.clear();
                                                        for(int y=0;y<type.length;y++){
                                                            // Re-joins the y-th piece of all 13 fields in the
                                                            // order previewsave expects; the loop runs over the
                                                            // support-type pieces.
                                                            MainActivity.savedBeamObject.add(type[y]+"////"+length[y]+"////"+ltype[y]+"////"+lshape[y]+"////"+lmagnitude[y]+"////"+lleftdistance[y]+"////"+ltopspan[y]+"////"+lloadspan[y]+"////"+lcolor[y]+"////"+lauthor[y]+"////"+ltitle[y]+"////"+lnotes[y]+"////"+ldim[y]);
                                                        }
                                                        threadMsg("DONE");
                                                    }else{
                                                        threadMsg("NONE");
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(QBResponseException errors) {
                                            // A failed query, sign-in or session is each reported
                                            // as INTERNET, so the UI cannot tell these failures
                                            // apart.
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
                }catch (Throwable e){
                    threadMsg("INTERNET");
                }
                Looper.loop();
            }

            private void threadMsg(String msg) {

                // Empty messages are dropped without quitting the looper.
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


            // Define the Handler that receives messages from the thread and updates the list
            private final Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");

                    // DONE refreshes the adapter and marks the list as loaded so later views reuse
                    // it.
                    if (aResponse.equals("DONE")) {
                        // While the fragment is paused or stopped, the outcome is parked in pendingResult
                        // for onResume to apply.
                        if(isShowing) {
                            reload.setVisibility(View.GONE);
                            loadlist.setVisibility(View.VISIBLE);
                            pullRefreshLayout.setRefreshing(false);
                            archiveList.notifyDataSetChanged();
                            MainActivity.saveIsLoaded = true;
                        }else{
                            pendingResult="DONE";
                        }


                    }

                    // INTERNET lets noInternet decide between keeping a cached list and showing
                    // the retry message.
                    if (aResponse.equals("INTERNET")) {
                        if(isShowing) {
                            noInternet();
                        }else{
                            pendingResult = "INTERNET";
                        }
                    }

                    // NONE shows the empty message but still counts as loaded, so reopening the
                    // view does not fetch again.
                    if (aResponse.equals("NONE")) {

                        if(isShowing) {
                            noLoads();
                            MainActivity.saveIsLoaded = true;
                        }else{
                            pendingResult="NONE";
                        }


                    }

                }
            };
        });

        // Set the priority of the thread
        workerThread.setPriority(Thread.NORM_PRIORITY + 5);
        workerThread.start();

    }

    /**
     * Shows the empty message in place of the list and stops the refresh spinner.
     */
    public void noLoads(){
        SpannableString ss = new SpannableString("No load profiles saved to your account. Reload");

        ClickableSpan cs = new GoToSettingsSpan();

        // The span covers only the word "Reload": indexOf returns 40 and end is 46.
        int start = ss.toString().indexOf("Reload");
        int end = start + "Reload".length();

        ss.setSpan(cs, start, end, 0);

        reload.setText(ss);
        pullRefreshLayout.setRefreshing(false);
        // LinkMovementMethod is what lets taps on the ClickableSpan reach its onClick.
        reload.setMovementMethod(new LinkMovementMethod());
        loadlist.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
    }
    /**
     * If a list was loaded before, the cached beams stay visible (or the empty message if there
     * are none) and only an error snack is shown. Otherwise the list is replaced by a message with
     * a "Reload" link.
     */
    public void noInternet(){
        if(MainActivity.saveIsLoaded){

            if(MainActivity.savedBeamObject == null){
                noLoads();
            }else if(MainActivity.savedBeamObject.size() == 0){
                noLoads();
            }else{
                pullRefreshLayout.setRefreshing(false);
                loadlist.setVisibility(View.VISIBLE);
                reload.setVisibility(View.GONE);
            }
            showSnack("Network Connection Failed. Check and Retry","error");
        }else{
            SpannableString ss = new SpannableString("Network Connection Failed. Check and Reload");

            ClickableSpan cs = new GoToSettingsSpan();

            int start = ss.toString().indexOf("Reload");
            int end = start + "Reload".length();

            ss.setSpan(cs, start, end, 0);

            reload.setText(ss);
            reload.setMovementMethod(new LinkMovementMethod());
            pullRefreshLayout.setRefreshing(false);
            loadlist.setVisibility(View.GONE);
            reload.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Tapping the "Reload" link starts the spinner, shows the list again and refetches through
     * loadSavedList.
     */
    private class GoToSettingsSpan extends ClickableSpan {
        @Override
        public void onClick(View textView) {
            pullRefreshLayout.setRefreshing(true);
                reload.setVisibility(View.GONE);
                loadlist.setVisibility(View.VISIBLE);
                loadSavedList();
        }
    }
    @Override
    public void onStop() {
        // Clearing isShowing here and in onPause makes results that arrive in the background wait
        // in pendingResult.
        isShowing= false;
        super.onStop();
    }

    @Override
    public void onResume() {
        // Set before the replay below so that noInternet's showSnack call is allowed to display.
        isShowing= true;
        super.onResume();

        // Replays an outcome that arrived while the fragment was not showing. pendingResult is reset so
        // each outcome is applied once.
        if(pendingResult.equals("NONE")){
            noLoads();
            MainActivity.saveIsLoaded = true;
            pendingResult = "";
        }
        if(pendingResult.equals("INTERNET")){
            noInternet();
            pendingResult="";
        }
        // DONE is checked last; since each branch clears pendingResult, at most one branch runs
        // per resume.
        if(pendingResult.equals("DONE")){
             reload.setVisibility(View.GONE);
            loadlist.setVisibility(View.VISIBLE);
            pullRefreshLayout.setRefreshing(false);
            archiveList.notifyDataSetChanged();
            MainActivity.saveIsLoaded = true;
            pendingResult="";
        }
    }
    @Override
    public void onPause() {
        isShowing= false;
        super.onPause();
    }public void showSnack(String mess,String type){
        // The background starts at a default and is overridden only for "error", "success", "info"
        // and "warning"; other type strings keep the default.
        String background = "#555454";
        if(type.equals("error")){
            background = "#D50000";
        }if(type.equals("success")){
            background = "#388E3C";
        }if(type.equals("info")){
            background = "#3F51B5";
        }if(type.equals("warning")){
            background = "#FFA900";
        }
        // Nothing is shown while the fragment is not showing, and any failure while building the
        // snackbar is ignored.
        if(isShowing) {
            try {
                // 4000 is passed as the display time in milliseconds.
                Snackbar snackbar = Snackbar.make(model, mess, 4000);
                View snackView = snackbar.getView();
                snackView.setBackgroundColor(Color.parseColor(background));
                TextView textView = snackView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.parseColor("#FFFFFF"));

                // Text alignment needs API 23 (M); older versions center the text with gravity
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                   textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                snackbar.show();
            } catch (Throwable e) {}
        }
    }
    /**
     * Shows the loading overlay, waits 1500 ms on a separate thread, then opens the model activity
     * matching the support type.
     */
    public void  transferBeams(){
        loadingText.setText("Preparing Beam...");
        loadinglayout.setVisibility(View.VISIBLE);
        MainActivity.menu = 2;



        // The screen is opened through the activity taken now, since the fragment may be gone
        // from it by the time the wait ends.
        final Activity activity = getActivity();
        Thread timer = new Thread(){
            public void run(){
                try{
                    // Runs off the UI thread, so the loading overlay stays visible during the
                    // wait.
                    sleep(1500);
                    // Only "Simply Supported" and "Cantilevered" open a screen. "Overhanging" and
                    // "Continuous" match but start nothing, and a type containing both handled
                    // names starts both activities.
                    if (types.contains("Simply Supported")) {
                        activity.startActivity(new Intent(activity,SSupportModelActivity.class));
                    }
                    if (types.contains("Cantilevered")) {
                        activity.startActivity(new Intent(activity,CantileverModelActivity.class));
                    }
                    if (types.contains("Overhanging")) {

                    }
                    if (types.contains("Continuous")) {

                    }
                }
                catch (
                        InterruptedException e)
                {
                        // An interrupted wait still opens the same screens, just without the full
                        // delay.
                        if (types.contains("Simply Supported")) {
                            activity.startActivity(new Intent(activity,SSupportModelActivity.class));
                        }
                        if (types.contains("Cantilevered")) {
                            activity.startActivity(new Intent(activity,CantileverModelActivity.class));
                        }
                        if (types.contains("Overhanging")) {

                        }
                        if (types.contains("Continuous")) {

                        }

                }
            }
        };
        timer.start();
    }
}
