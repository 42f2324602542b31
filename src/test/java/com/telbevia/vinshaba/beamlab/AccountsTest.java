/*
 * Tests the account flows of MainActivity under Robolectric: signing up, saving and sending
 * profiles, listing and deleting them, and rejected sign-ins. Helpers drive the real views through
 * clicks and synthetic touches, wait with until, and read or seed Accounts records through the
 * same QuickBlox calls the app makes. seed stores one "////" list per beamFields name, so a test
 * can start with a known set of beams without using the save screens.
 */
package com.telbevia.vinshaba.beamlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class AccountsTest {

    static int count;

    @Before
    public void reset() {
        // The MainActivity fields are static and outlive a test, so every test starts from
        // AppRunner.resetState.
        AppRunner.resetState();
    }

    static String email() {
        // The counter and nanoTime together keep every address new within a run and across runs,
        // for example "u3." followed by the current nanoseconds.
        return "u" + (++count) + "." + System.nanoTime() + "@test.example";
    }

    static void until(BooleanSupplier done) {
        // Polls up to 60 times, advancing the app by 100 ms each time, so about 6 s. The assert
        // afterwards turns a timeout into a failure.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppRunner.pass(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True while the list's refresh spinner (the stand-in's ProgressBar child) shows. */
    static boolean refreshing(Archive2 archive) {
        for (int i = 0; i < archive.pullRefreshLayout.getChildCount(); i++) {
            View child = archive.pullRefreshLayout.getChildAt(i);
            if (child instanceof ProgressBar && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    static String snack(View inWindow) {
        // Runs pending main-thread work first so that a snackbar just posted is attached. Returns
        // null when the window shows no snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = inWindow.getRootView().findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    static void tap(RecyclerView list, int position) {
        // The row must be laid out before the layout manager can return it, hence the scroll and
        // idle.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the row's centre count as a single tap, so
        // RecyclerTouchListener's click fires on the up.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Fills the form that the Account entry opens and sends it; returns the form's dialog. */
    static AlertDialog signForm(MainActivity main, String name, String email, String pass) {
        main.findViewById(R.id.account).performClick();
        // The latest dialog is the sign-up form that the Account entry just opened, because no one
        // is signed in yet.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.signname)).setText(name);
        ((EditText) form.findViewById(R.id.signemail)).setText(email);
        ((EditText) form.findViewById(R.id.signpass)).setText(pass);
        form.findViewById(R.id.signgo).performClick();
        return form;
    }

    static void signIn(MainActivity main, String name, String email, String pass) {
        // Waits until the Account screen shows, which happens only on a "DONE" sign-in, then goes
        // back to the menu.
        signForm(main, name, email, pass);
        until(() -> shown(main) instanceof Account);
        main.onBackPressed();
        AppRunner.pass(300);
    }

    static void logout(MainActivity main) {
        // With someone signed in, the Account entry opens the Account screen, whose logout asks
        // for confirmation.
        main.findViewById(R.id.account).performClick();
        AppRunner.pass(300);
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.pass(300);
    }

    /** SS beam of 6 m with one point load of 10 at 2, from the menu. */
    static ActivityController<SSupportModelActivity> model(MainActivity main) {
        main.findViewById(R.id.ssbeam).performClick();
        // Robolectric only records started activities, so each next screen is built from the
        // intent that the previous one recorded.
        Activity setup = Robolectric.buildActivity(SetupSS.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ((EditText) setup.findViewById(R.id.lengthbar)).setText("6");
        setup.findViewById(R.id.create).performClick();
        AppRunner.pass(2000);
        ActivityController<SSupportModelActivity> c = Robolectric
                .buildActivity(SSupportModelActivity.class, shadowOf(setup).getNextStartedActivity()).setup().visible();
        // Menu item 0 opens the point-load form, which is then given a magnitude of 10 at 2 m.
        menuItem(c.get(), 0);
        ((EditText) c.get().findViewById(R.id.pointmag)).setText("10");
        ((EditText) c.get().findViewById(R.id.pointleft)).setText("2");
        c.get().findViewById(R.id.addpoint).performClick();
        return c;
    }

    static void menuItem(Activity model, int position) {
        model.findViewById(R.id.loadlist).performClick();
        AppRunner.pass(1000);
        tap((RecyclerView) model.findViewById(R.id.loads), position);
    }

    /** The save/send form, then the confirmation dialog; waits for the result dialog. */
    static void submit(Activity model, String title, String expected) {
        ((EditText) model.findViewById(R.id.proftit)).setText(title);
        // saveProf opens the form and the first positive click confirms it. The test waits for the
        // result title, and the second click closes that dialog.
        model.findViewById(R.id.saveProf).performClick();
        model.findViewById(R.id.positiveDiolog).performClick();
        until(() -> text(model, R.id.dialogTitle).equals(expected));
        model.findViewById(R.id.positiveDiolog).performClick();
    }

    static Archive2 openSaved(MainActivity main, int rows) {
        main.findViewById(R.id.saved).performClick();
        AppRunner.pass(300);
        Archive2 archive = (Archive2) shown(main);
        // Waits until the adapter holds the expected row count and the spinner is gone, meaning
        // the list request has been answered.
        until(() -> archive.archiveList.getItemCount() == rows && !refreshing(archive));
        return archive;
    }

    /** A registered user whose Accounts record holds the given beams (13 fields each), newest first. */
    static String seed(String pass, String[]... beams) {
        String email = email();
        // Passing null callbacks means no answer is awaited; the record is created straight away.
        QBUsers.signUp(new QBUser(email, pass), null);
        QBCustomObject record = new QBCustomObject("Accounts");
        record.put("Email", email);
        record.put("Beams", beams.length);
        // With no beams, only Email and Beams are written. The record then has no BeamSupportType,
        // which loadSavedList reports as "NONE".
        for (int k = 0; k < MainActivity.beamFields.length && beams.length > 0; k++) {
            List<String> column = new ArrayList<>();
            for (String[] beam : beams) {
                column.add(beam[k]);
            }
            // For example, two beams titled "New" and "Old" give BeamLoadTitle "New////Old", and
            // the first beam becomes row 0.
            record.put(MainActivity.beamFields[k], String.join("////", column));
        }
        QBCustomObjects.createObject(record, null);
        return email;
    }

    static String[] beam(String title, String color) {
        // The 13 values follow the order of beamFields: index 8 is the colour, 9 the author and 10
        // the title.
        return new String[]{"Simply Supported", "6.0", "p-load", "none", "10.0", "2.0", "0.0", "0.0", color,
                "Dee Four", title, "N/a", "KNm"};
    }

    static void signedIn(String email, String pass) {
        // Sets the sign-in state directly, so seeded users skip the sign-up form.
        MainActivity.accountEmail = MainActivity.loginemail = email;
        MainActivity.loginpass = pass;
        MainActivity.accountName = "Dee Four";
    }

    static QBCustomObject stored(String email) {
        List<QBCustomObject> found = new ArrayList<>();
        // found is read right after the call, so this helper depends on the callback having
        // already run; get(0) throws when no record matches.
        QBCustomObjects.getObjects("Accounts", new QBRequestGetBuilder().eq("Email", email), new QBEntityCallback<ArrayList<QBCustomObject>>() {
            public void onSuccess(ArrayList<QBCustomObject> r, Bundle b) {
                found.addAll(r);
            }

            public void onError(QBResponseException e) {
            }
        });
        return found.get(0);
    }

    static HashMap<String, Object> record(String email) {
        return stored(email).getFields();
    }

    @Test
    public void signUpSaveTwoBrowsePreviewAndLoad() {
        MainActivity main = AppRunner.startApp().get();
        long threads = AppRunner.appThreads();
        String email = email();
        signForm(main, "Ann One", email, "pw1");
        until(() -> shown(main) instanceof Account);
        assertEquals("Ann One", text(main, R.id.username));
        assertEquals(email, text(main, R.id.useremail));
        // A new sign-up creates its Accounts record with Beams 0.
        assertEquals(0, record(email).get("Beams"));
        main.onBackPressed();
        AppRunner.pass(300);

        SSupportModelActivity model = model(main).get();
        menuItem(model, 9);
        // The save form's recipient field starts with the signed-in email.
        assertEquals(email, text(model, R.id.reci));
        submit(model, "First", "Profile Saved!");
        menuItem(model, 9);
        submit(model, "Second", "Profile Saved!");
        // Saving marks that the account's list has changed since it was last read.
        assertTrue(MainActivity.savedOther);

        Archive2 archive = openSaved(main, 2);
        // Rows come in storage order, so the second save is row 0 and "First" is row 1.
        assertEquals("Second", text(archive.loadlist.getChildAt(0), R.id.tit));
        assertEquals("Simply Supported, 6.0m", text(archive.loadlist.getChildAt(1), R.id.type));
        assertEquals(View.GONE, archive.loadlist.getChildAt(1).findViewById(R.id.author).getVisibility());
        // Reading the list sets saveIsLoaded and clears savedOther.
        assertTrue(MainActivity.saveIsLoaded && !MainActivity.savedOther);

        tap(archive.loadlist, 1);
        assertEquals(View.VISIBLE, archive.previewLayout.getVisibility());
        assertEquals("First", archive.previewTitle.getText().toString());
        assertEquals("* Point Load @ 2.0m\n", archive.loadlisting.getText().toString());
        // Cleared first, so the asserts below show that loading the profile refilled the model.
        MainActivity.type.clear();
        MainActivity.beamlength = 0;
        archive.loadforanalysis.performClick();
        // Back during the wait leaves the list; the model screen still opens.
        main.onBackPressed();
        AppRunner.pass(2000);
        assertTrue(shown(main) instanceof AppMenu);
        assertEquals(SSupportModelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[p-load]", MainActivity.type.toString());
        assertEquals("[10.0]", MainActivity.magnitude.toString());
        assertEquals(6f, MainActivity.beamlength, 0f);
        // The 2 left here tells MainActivity.onResume to reopen the saved list on return.
        assertEquals(2, MainActivity.menu);
        // The sign-up, save and list workers have all ended.
        until(() -> AppRunner.appThreads() <= threads);
    }

    @Test
    public void setupLoadButtonShowsSavedProfiles() {
        ActivityController<MainActivity> main = AppRunner.startApp();
        // The user is seeded with one beam and signed in without the form.
        signedIn(seed("pw", beam("Kept", "#FF00E676")), "pw");
        main.get().findViewById(R.id.cantbeam).performClick();
        Activity setup = Robolectric.buildActivity(SetupCant.class, shadowOf(main.get()).getNextStartedActivity()).setup().visible().get();
        // The main activity is stopped while setup is on top, so restart and resume run onResume,
        // which reads menu.
        main.pause().stop();
        setup.findViewById(R.id.load).performClick();
        assertTrue(setup.isFinishing());
        main.restart().resume();
        AppRunner.pass(300);
        Archive2 archive = (Archive2) shown(main.get());
        until(() -> archive.archiveList.getItemCount() == 1 && !refreshing(archive));
        assertEquals("Kept", text(archive.loadlist.getChildAt(0), R.id.tit));
        // onResume sets menu back to 0 once it has opened the saved list.
        assertEquals(0, MainActivity.menu);
    }

    @Test
    public void sendReachesTheReceiverFromTheSender() {
        MainActivity main = AppRunner.startApp().get();
        String receiver = email(), sender = email();
        signIn(main, "Bea Two", receiver, "pwB");
        logout(main);
        assertTrue(shown(main) instanceof AppMenu);
        assertEquals("", MainActivity.accountEmail + MainActivity.accountName + MainActivity.loginemail + MainActivity.loginpass);

        signIn(main, "Ann One", sender, "pwA");
        SSupportModelActivity model = model(main).get();
        model.findViewById(R.id.sendProfile).performClick();
        ((EditText) model.findViewById(R.id.reci)).setText(receiver);
        submit(model, "Shared", "Profile Sent!");
        // Sending goes only to the receiver's record; the sender's own count stays 0.
        assertEquals(0, record(sender).get("Beams"));

        logout(main);
        signIn(main, "Bea Two", receiver, "pwB");
        Archive2 archive = openSaved(main, 1);
        View row = archive.loadlist.getChildAt(0);
        assertEquals("Shared", text(row, R.id.tit));
        assertEquals("From: Ann", text(row, R.id.author));
    }

    @Test
    public void deleteRemovesTheTappedProfile() {
        MainActivity main = AppRunner.startApp().get();
        String[] received = beam("New", "#FF00E676");
        received[9] = "Ann One";
        // "New" is stored first and becomes row 0. Its author index is set to a name, so the row
        // shows who sent it.
        String email = seed("pw", received, beam("Old", "#FF2979FF"));
        signedIn(email, "pw");
        Archive2 archive = openSaved(main, 2);
        assertEquals("From: Ann", text(archive.loadlist.getChildAt(0), R.id.author));

        tap(archive.loadlist, 0);
        archive.delete.performClick();
        archive.dialogYes.performClick();
        until(() -> archive.archiveList.getItemCount() == 1 && !refreshing(archive));
        assertEquals(View.GONE, archive.getView().findViewById(R.id.loadinglayout).getVisibility());
        assertEquals("Old", text(archive.loadlist.getChildAt(0), R.id.tit));
        // The row that showed the sender now holds the user's own beam, with no author.
        assertEquals(View.GONE, archive.loadlist.getChildAt(0).findViewById(R.id.author).getVisibility());
        HashMap<String, Object> fields = record(email);
        // Removing index 0 from every list leaves one entry, and Beams drops from 2 to 1.
        assertEquals(1, fields.get("Beams"));
        assertEquals("Old", fields.get("BeamLoadTitle"));
        assertEquals("#FF2979FF", fields.get("BeamLoadColor"));
    }

    @Test
    public void formRejectsEmptyFieldsAndWrongPassword() {
        MainActivity main = AppRunner.startApp().get();
        AlertDialog form = signForm(main, "Ann One", "", "pw");
        assertEquals("Provide your name, email and password", snack(form.findViewById(R.id.signgo)));
        // The snackbar times out first, so the next one is not left waiting in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // seed registers the email with the password "right". With "wrong", sign-in fails, and the
        // sign-up that follows fails because the email is taken, so the form answers "WRONG".
        String email = seed("right");
        form = signForm(main, "Ann One", email, "wrong");
        AlertDialog shownForm = form;
        until(() -> "Wrong password for this email".equals(snack(shownForm.findViewById(R.id.signgo))));
        // A rejected password leaves the form open and the app signed out.
        assertTrue(form.isShowing());
        assertEquals("", MainActivity.accountEmail);
        assertTrue(shown(main) instanceof AppMenu);
    }

    @Test
    public void emptyAccountAndUnreadableProfile() {
        MainActivity main = AppRunner.startApp().get();
        signedIn(seed("pw"), "pw");
        // A seeded user with no beams gets "NONE", and the list shows the reload text.
        Archive2 archive = openSaved(main, 0);
        assertEquals("No load profiles saved to your account. Reload", archive.reload.getText().toString());
        assertEquals(View.VISIBLE, archive.reload.getVisibility());
        assertTrue(MainActivity.saveIsLoaded);
        main.onBackPressed();
        AppRunner.pass(300);

        // A colour without "#" is dropped when loading, so the lists no longer line up.
        MainActivity.saveIsLoaded = false;
        signedIn(seed("pw", beam("Bad", "FF00E676")), "pw");
        archive = openSaved(main, 1);
        tap(archive.loadlist, 0);
        archive.loadforanalysis.performClick();
        assertEquals("There was a problem reading this load profile", snack(archive.getView()));
        // A failed load does not set menu to 2, so returning to the main screen opens nothing.
        assertEquals(0, MainActivity.menu);
    }
}
