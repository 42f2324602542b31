/*
 * Runs the home screen: it swaps Trademark, then the menu, saved-list, account and about fragments
 * into one container, and keeps in static fields the load model and account state that the other
 * screens read and write. All QuickBlox work starts in backend on a short-lived worker thread,
 * which creates a session, signs in and then runs the caller's callback. Each outcome comes back
 * as one word ("DONE", "NONE", "WRONG" or "INTERNET"), which threadMsg posts to a main-thread
 * Handler that updates the views. Saved beams live in one Accounts record per email as 13
 * "////"-joined lists, and entry y of every list belongs to beam y. loadSavedList turns these
 * lists into one record per beam, and deleteProfile removes one index from every list. The
 * signed-in state is the four account strings: the sign-up form sets them and logout clears them.
 */
package com.telbevia.vinshaba.beamlab;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.snackbar.Snackbar;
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
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Hosts the fragments (splash, menu, saved profiles, account, about) and holds the state that
 * the screens share through static fields.
 */
public class MainActivity extends FragmentActivity implements Trademark.FragmentListener {

    // The load model: entry i of each list describes one load.
    public static LinkedList<String> type = new LinkedList<>();
    public static LinkedList<String> shape = new LinkedList<>();
    public static LinkedList<String> color = new LinkedList<>();
    public static LinkedList<Float> magnitude = new LinkedList<>();
    public static LinkedList<Float> leftdistance = new LinkedList<>();
    public static LinkedList<Float> topspan = new LinkedList<>();
    public static LinkedList<Float> loadspan = new LinkedList<>();
    // The loads ticked for removal, matched by identity with the load model.
    public static LinkedList<String> tempType = new LinkedList<>();
    public static LinkedList<Float> tempLeftDistance = new LinkedList<>();
    // Labels that LoadView hands to the views beside it on each draw.
    public static LinkedList<String> afterlength, aftercolor, aftertype, aftermagnitude, afterleft,
            afterbackdist, aftershape;
    public static LinkedList<String> beforelength, beforecolor, beforetype, beforemagnitude,
            beforeleft, beforebackdist, beforeshape;
    /**
     * Length of the beam being edited, in lengthDimensions units; 0 until a setup or a loaded
     * profile sets it.
     */
    public static float beamlength = 0;
    public static int beamheight = 0;
    /**
     * Unit labels shown with forces and lengths; these are the defaults until a screen changes
     * them.
     */
    public static String forceDimensions = "KN";
    public static String lengthDimensions = "m";
    public static boolean showLabels = true;
    public static boolean selectloads = false;
    /**
     * Read and cleared in onResume: "total-fail" and "scan-fail" each show their own error
     * snackbar, and any other value is left as it is.
     */
    public static String resumeOrder = "";
    /**
     * When it is 2, the next onResume resets it to 0 and opens the saved list. The reset comes
     * first, so the list opens only once.
     */
    public static int menu = 0;
    public static int closer = 0;
    /**
     * An empty accountEmail means nobody is signed in, so the Account entry opens the sign-up form
     * instead of the Account screen.
     */
    public static String accountEmail = "";
    public static String accountName = "";
    /**
     * The credentials that backend signs in with for the list and delete requests; they are set
     * only by a "DONE" sign-up and emptied by logout.
     */
    public static String loginemail = "";
    public static String loginpass = "";
    /**
     * One "////"-joined 13-field record per saved beam, in the Accounts record's order. It is
     * refilled in place, so adapters that hold this object see the changes.
     */
    public static LinkedList<String> savedBeamObject = new LinkedList<>();
    /**
     * True after a list request answers "DONE" or "NONE"; logout sets it back to false.
     */
    public static boolean saveIsLoaded = false;
    /**
     * Cleared whenever the list is read again or the user logs out.
     */
    public static boolean savedOther = false;

    // The 13 "////" lists of a user's Accounts record, in the field order of a savedBeamObject
    // record (Archive.loadSavedList): 0 support type, 1 length, 2 load types, 3 shapes,
    // 4 magnitudes, 5 left distances, 6 top spans, 7 load spans, 8 colours, 9 author, 10 title,
    // 11 notes, 12 units.
    static final String[] beamFields = {"BeamSupportType", "BeamLength", "BeamLoadType",
            "BeamLoadShape", "BeamLoadMagnitude", "BeamLoadLeftDistance", "BeamLoadTopSpan",
            "BeamLoadLoadSpan", "BeamLoadColor", "BeamLoadAuthor", "BeamLoadTitle", "BeamLoadNotes",
            "BeamLoadMetric"};

    /**
     * Set by loadAppMenu. Until then it is null, which is why onResume checks it before showing a
     * snackbar.
     */
    AppMenu appMenu;
    ScrollView menuScroller;
    /**
     * Kept in a field so that the handler can dismiss the form once sign-in succeeds.
     */
    AlertDialog signupDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new About());
            }
        });
        findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email means nobody is signed in, so the form is shown instead of the
                // Account screen.
                if (accountEmail.equals("")) {
                    signmeup();
                } else {
                    showFragment(new Account());
                }
            }
        });
        findViewById(R.id.saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new Archive2());
            }
        });
        // On recreation the FragmentManager restores its own fragments, so the Trademark screen is
        // added only on the first creation.
        if (savedInstanceState == null) {
            // The first fragment is not put on the back stack, so pressing back on it leaves the
            // activity.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Trademark()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A model screen that failed leaves its reason here before finishing.
        if (resumeOrder.equals("total-fail") || resumeOrder.equals("scan-fail")) {
            // The menu may not be loaded yet. The reason is cleared even when no snackbar can be
            // shown, so a later resume never reports it.
            if (appMenu != null) {
                appMenu.showSnack(resumeOrder.equals("scan-fail")
                        ? "The scanned load profile could not be read."
                        : "The beam model could not be loaded.", "error");
            }
            resumeOrder = "";
        }
        if (menu == 2) {
            menu = 0;
            showFragment(new Archive2());
        }
    }

    /**
     * Puts the screen on the back stack so that back returns to the previous one. Only the enter
     * and exit animations are set, so popping back is not animated.
     */
    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void loadAppMenu() {
        appMenu = new AppMenu();
        // Replaces the splash screen without adding a back-stack entry, so the menu becomes the
        // bottom screen. commitAllowingStateLoss does not throw if state was already saved, but
        // the change can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fadein, 0)
                .replace(R.id.container, appMenu).commitAllowingStateLoss();
        findViewById(R.id.entries).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSetUP() {
    }

    /**
     * Fetches the signed-in user's saved beams, as Archive.loadSavedList does, and shows them in
     * the given list: "DONE" fills savedBeamObject, "NONE" empties it and shows the "no profiles"
     * text, "INTERNET" keeps a list already shown (with a snackbar) or offers a reload.
     */
    @Override
    public void loadSavedList(final TextView noFiles, final PullRefreshLayout refreshLayout,
                              final RecyclerView recyclerView, final ArchiveList adapterAssigned) {
        // Built on the worker thread and handed to savedBeamObject on the main thread.
        final LinkedList<String> records = new LinkedList<>();
        // Bound to the main looper, so the view updates below run on the UI thread even though the
        // answers come from the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String aResponse = msg.getData().getString("message");
                if (aResponse.equals("DONE") || aResponse.equals("NONE")) {
                    // Refilled in place: the adapter holds this same list object.
                    savedBeamObject.clear();
                    savedBeamObject.addAll(records);
                    adapterAssigned.notifyDataSetChanged();
                    saveIsLoaded = true;
                    savedOther = false;
                }
                if (aResponse.equals("DONE")) {
                    noFiles.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
                if (aResponse.equals("NONE")) {
                    showReload("No load profiles saved to your account. Reload", noFiles,
                            refreshLayout, recyclerView, adapterAssigned);
                }
                if (aResponse.equals("INTERNET")) {
                    // A failed refresh keeps a list that is already on screen and only shows a
                    // snackbar. The reload link appears only when there is nothing to show.
                    if (savedBeamObject.size() > 0) {
                        noFiles.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        showSnack(refreshLayout, "Network Connection Failed. Check and Retry");
                    } else {
                        showReload("Network Connection Failed. Check and Reload", noFiles,
                                refreshLayout, recyclerView, adapterAssigned);
                    }
                }
            }
        };
        backend(loginemail, loginpass, handler, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                // The user's record is found by the signed-in email; only the first match is used.
                requestBuilder.eq("Email", accountEmail);
                QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {
                    @Override
                    public void onSuccess(ArrayList<QBCustomObject> accountRecords, Bundle bundle) {
                        // A user with no Accounts record is treated like one with no beams.
                        if (accountRecords == null || accountRecords.size() == 0) {
                            threadMsg(handler, "NONE");
                            return;
                        }
                        QBCustomObject found = accountRecords.get(0);
                        // A zero count or a missing support-type field means no profiles.
                        if ((Integer) found.get("Beams") == 0 || found.get("BeamSupportType") == null) {
                            threadMsg(handler, "NONE");
                            return;
                        }
                        // Entry y of every list belongs to beam y; -1 keeps empty entries so the
                        // lists stay aligned.
                        String[][] lists = new String[beamFields.length][];
                        for (int k = 0; k < beamFields.length; k++) {
                            // Splitting with a limit of -1 keeps empty entries, so "a////" gives
                            // ["a", ""] and entry y still lines up across all 13 lists. A missing
                            // field becomes the text "null" and yields a single entry.
                            lists[k] = String.valueOf(found.get(beamFields[k])).split("////", -1);
                        }
                        // The support-type list sets how many beams there are, so every other list
                        // needs at least as many entries, or lists[k][y] throws. For example,
                        // BeamSupportType "Cantilevered////Simply Supported" gives two records,
                        // and record 1 takes entry 1 of each of the 13 lists.
                        for (int y = 0; y < lists[0].length; y++) {
                            String[] record = new String[beamFields.length];
                            for (int k = 0; k < beamFields.length; k++) {
                                record[k] = lists[k][y];
                            }
                            // The fields are joined in beamFields order, so record[0] is the
                            // support type and record[10] is the title, matching how a
                            // savedBeamObject record is read.
                            records.add(TextUtils.join("////", record));
                        }
                        threadMsg(handler, "DONE");
                    }

                    @Override
                    public void onError(QBResponseException errors) {
                        threadMsg(handler, "INTERNET");
                        Log.e("loading error", errors.getMessage());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                threadMsg(handler, "INTERNET");
                Log.e("loading error", e.getMessage());
            }
        });
    }

    // Shows text in place of the list; its trailing "Reload" fetches the list again.
    private void showReload(String text, final TextView noFiles, final PullRefreshLayout refreshLayout,
                            final RecyclerView recyclerView, final ArchiveList adapterAssigned) {
        SpannableString spannableString = new SpannableString(text);
        // Both callers end their text with "Reload", so the clickable span covers those six
        // characters. The span start would be -1 if the word were missing.
        int start = text.indexOf("Reload");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Shows the spinner and the list area before asking again, so the next answer
                // starts from the loading state.
                refreshLayout.setRefreshing(true);
                noFiles.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadSavedList(noFiles, refreshLayout, recyclerView, adapterAssigned);
            }
        }, start, start + "Reload".length(), 0);
        noFiles.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        noFiles.setMovementMethod(new LinkMovementMethod());
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        noFiles.setVisibility(View.VISIBLE);
    }

    /**
     * Removes beam position from each of the 13 lists of the user's Accounts record and lowers
     * Beams by one, then hides loadingLayout and reads the list again.
     */
    @Override
    public void deleteProfile(final int position, final RelativeLayout loadingLayout) {
        // Every answer hides the loading overlay. A failure stops with a snackbar, and success
        // reloads the list.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String aResponse = msg.getData().getString("message");
                loadingLayout.setVisibility(View.GONE);
                if (aResponse.equals("INTERNET")) {
                    showSnack(loadingLayout, "Deleting load profile failed. Check your connection and retry");
                    return;
                }
                // The list is refreshed only if Archive2 is still on screen; if the user has moved
                // on, nothing is reloaded.
                Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (shownFragment instanceof Archive2) {
                    Archive2 archive = (Archive2) shownFragment;
                    archive.pullRefreshLayout.setRefreshing(true);
                    loadSavedList(archive.reload, archive.pullRefreshLayout, archive.loadlist, archive.archiveList);
                }
            }
        };
        backend(loginemail, loginpass, handler, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
                requestBuilder.eq("Email", accountEmail);
                QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {
                    @Override
                    public void onSuccess(ArrayList<QBCustomObject> accountRecords, Bundle bundle) {
                        // A missing record is reported like a network failure, since there is
                        // nothing to delete from.
                        if (accountRecords == null || accountRecords.size() == 0) {
                            threadMsg(handler, "INTERNET");
                            return;
                        }
                        QBCustomObject found = accountRecords.get(0);
                        HashMap<String, Object> fields = new HashMap<>();
                        for (int k = 0; k < beamFields.length; k++) {
                            // Splitting with a limit of -1 keeps empty entries, so the same index
                            // names the same beam in every list.
                            LinkedList<String> entries = new LinkedList<>(Arrays.asList(
                                    String.valueOf(found.get(beamFields[k])).split("////", -1)));
                            // Because position is an int, this removes by index. For example,
                            // "New////Old" with position 0 becomes "Old", and "New" alone becomes
                            // "".
                            entries.remove(position);
                            fields.put(beamFields[k], TextUtils.join("////", entries));
                        }
                        // The update object carries only the record's id and the 13 rewritten
                        // lists, so other fields such as Email are left as they were.
                        QBCustomObject update = new QBCustomObject("Accounts");
                        update.setCustomObjectId(found.getCustomObjectId());
                        update.setFields(fields);
                        QBRequestUpdateBuilder updateBuilder = new QBRequestUpdateBuilder();
                        // Beams is lowered by one in the same request that rewrites the lists,
                        // which keeps the count in step with the number of entries.
                        updateBuilder.inc("Beams", -1);
                        QBCustomObjects.updateObject(update, updateBuilder, MainActivity.<QBCustomObject>answer(handler, "deleting error"));
                    }

                    @Override
                    public void onError(QBResponseException errors) {
                        threadMsg(handler, "INTERNET");
                        Log.e("deleting error", errors.getMessage());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                threadMsg(handler, "INTERNET");
                Log.e("deleting error", e.getMessage());
            }
        });
    }

    /**
     * A form for name, email and password. A known email signs in; otherwise the email is signed
     * up and its Accounts record (Email, Beams 0) is created. A failed sign-up means the email is
     * taken, so the password was wrong.
     */
    @Override
    public void signmeup() {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        final View form = getLayoutInflater().inflate(R.layout.signup, null);
        final EditText nameInput = form.findViewById(R.id.signname);
        final EditText emailInput = form.findViewById(R.id.signemail);
        final EditText passInput = form.findViewById(R.id.signpass);
        final View go = form.findViewById(R.id.signgo);
        signupDialog = new AlertDialog.Builder(this).setView(form).setCancelable(true).create();
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameInput.getText().toString().trim();
                // Spaces are removed from the address, as the save form does.
                final String email = emailInput.getText().toString().replaceAll(" ", "");
                final String pass = passInput.getText().toString();
                if (name.equals("") || email.equals("") || pass.equals("")) {
                    showSnack(form, "Provide your name, email and password");
                    return;
                }
                // Disabled while a request is running so a second tap cannot start a second
                // worker; every answer turns it back on.
                go.setEnabled(false);
                final Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        String aResponse = msg.getData().getString("message");
                        go.setEnabled(true);
                        // The form's values become the session only on "DONE"; on "WRONG" or
                        // "INTERNET" the previous state is kept.
                        if (aResponse.equals("DONE")) {
                            accountName = name;
                            accountEmail = email;
                            loginemail = email;
                            loginpass = pass;
                            signupDialog.dismiss();
                            showFragment(new Account());
                        }
                        if (aResponse.equals("WRONG")) {
                            showSnack(form, "Wrong password for this email");
                        }
                        if (aResponse.equals("INTERNET")) {
                            showSnack(form, "Network Connection Failed. Check and Retry");
                        }
                    }
                };
                // The first attempt is a sign-in with the typed details. If it works, the Accounts
                // record is checked or created.
                backend(email, pass, handler, new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        openAccount(email, handler);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        // If sign-in fails, the email is treated as new and is signed up, then
                        // signed in. If sign-up also fails, the form answers "WRONG".
                        QBUsers.signUp(new QBUser(email, pass), new QBEntityCallback<QBUser>() {
                            @Override
                            public void onSuccess(QBUser qbUser, Bundle bundle) {
                                QBUsers.signIn(new QBUser(email, pass), new QBEntityCallback<QBUser>() {
                                    @Override
                                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                                        openAccount(email, handler);
                                    }

                                    @Override
                                    public void onError(QBResponseException e) {
                                        threadMsg(handler, "INTERNET");
                                        Log.e("signing error", e.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                threadMsg(handler, "WRONG");
                                Log.e("signing error", e.getMessage());
                            }
                        });
                    }
                });
            }
        });
        signupDialog.show();
    }

    // Answers "DONE" once the user's Accounts record exists, creating it (Email, Beams 0) if not.
    private void openAccount(String email, final Handler handler) {
        // The record is prepared up front but is created only when the query finds no record for
        // this email.
        final QBCustomObject record = new QBCustomObject("Accounts");
        record.put("Email", email);
        record.put("Beams", 0);
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.eq("Email", email);
        QBCustomObjects.getObjects("Accounts", requestBuilder, new QBEntityCallback<ArrayList<QBCustomObject>>() {
            @Override
            public void onSuccess(ArrayList<QBCustomObject> accountRecords, Bundle bundle) {
                // An existing record is reused, so signing in again never creates a second
                // Accounts record for the same email.
                if (accountRecords != null && accountRecords.size() > 0) {
                    threadMsg(handler, "DONE");
                    return;
                }
                QBCustomObjects.createObject(record, MainActivity.<QBCustomObject>answer(handler, "signing error"));
            }

            @Override
            public void onError(QBResponseException errors) {
                threadMsg(handler, "INTERNET");
                Log.e("signing error", errors.getMessage());
            }
        });
    }

    /**
     * Runs QuickBlox work on a worker thread with its own Looper, as Archive.loadSavedList does:
     * settings, session, then sign-in with login and pass, whose answer goes to signedIn. A
     * failed session, or a throw on the way, reports "INTERNET" to handler.
     */
    private void backend(final String login, final String pass, final Handler handler,
                         final QBEntityCallback<QBUser> signedIn) {
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker gets its own message queue. Looper.loop at the end keeps the thread
                // running the queued QuickBlox callbacks until threadMsg quits it.
                Looper.prepare();
                try {
                    // Settings are initialised on every call, before the session that the sign-in
                    // needs.
                    QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
                    QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
                    QBAuth.createSession(new QBEntityCallback<QBSession>() {
                        @Override
                        public void onSuccess(QBSession qbSession, Bundle bundle) {
                            QBUsers.signIn(new QBUser(login, pass), signedIn);
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            threadMsg(handler, "INTERNET");
                            Log.e("session error", e.getMessage());
                        }
                    });
                } catch (Throwable e) {
                    threadMsg(handler, "INTERNET");
                }
                Looper.loop();
            }
        });
        // Only a hint to the scheduler; the handler still delivers the result on the main thread.
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();
    }

    // Answers "DONE" to handler on success, and "INTERNET" (logged under tag) on error.
    private static <T> QBEntityCallback<T> answer(final Handler handler, final String tag) {
        return new QBEntityCallback<T>() {
            @Override
            public void onSuccess(T result, Bundle params) {
                threadMsg(handler, "DONE");
            }

            @Override
            public void onError(QBResponseException errors) {
                threadMsg(handler, "INTERNET");
                Log.e(tag, errors.getMessage());
            }
        };
    }

    // Posts a result word to the main-thread handler under the Bundle key "message"; called on
    // the worker thread.
    private static void threadMsg(Handler handler, String msg) {
        // The Message is taken from the handler's pool and bound to it, so sendMessage places it
        // on the main-thread queue.
        Message msgObj = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("message", msg);
        msgObj.setData(b);
        handler.sendMessage(msgObj);
        // The result is the worker thread's last message, so its looper quits and run() ends.
        Looper.myLooper().quit();
    }

    // A red snackbar on anchor's window, as the screens' showSnack does for "error".
    void showSnack(View anchor, String mess) {
        try {
            // The duration is 4000 ms. If anchor has no parent that can host a snackbar, make
            // throws, and the catch below means nothing is shown.
            Snackbar snackbar = Snackbar.make(anchor, mess, 4000);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Color.parseColor("#D50000"));
            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            snackbar.show();
        } catch (Throwable e) {
        }
    }

    @Override
    public void transferscroller(ScrollView scroller) {
        // Keeps the menu's scroll view that a fragment hands over, for later use.
        menuScroller = scroller;
    }

    // Forgets the account and its loaded profiles, and goes back to the menu.
    @Override
    public void logout() {
        accountName = "";
        accountEmail = "";
        loginemail = "";
        loginpass = "";
        savedBeamObject.clear();
        saveIsLoaded = false;
        savedOther = false;
        // Popping with a null name and the inclusive flag removes every back-stack entry. That
        // leaves the menu, which was committed without one.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
