/*
 * Drives the cantilever and fixed beam screens under Robolectric: a setup screen takes a length,
 * the model screen takes loads through LoadModelTest.add, and the analysis screen shows results
 * and offers edit and save. The helpers next, analyse and setUp chain screens the same way each
 * time: a click asks for a start, AppRunner.pass lets that start happen, and next builds the
 * activity from the intent that was recorded. The screens share their loads, length and units
 * through static fields of MainActivity, which each test clears first. Other tests save profiles
 * through QuickBlox and import a scanned profile.
 */
package com.telbevia.vinshaba.beamlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.google.zxing.integration.android.IntentIntegrator;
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

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class CantileverFixedTest {

    /**
     * The static lists on MainActivity outlive a single test, so without this reset a load added
     * by an earlier test would still be in MainActivity.type.
     */
    @Before
    public void reset() {
        AppRunner.resetState();
    }

    /** Follows a screen's start of the next activity, which must be of class screen. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each start
        // can be followed only once; if nothing was started it returns null and getComponent
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible();
    }

    /**
     * Returns only the activity, not its controller, because callers never pause or resume the
     * analysis; the 2000 ms pass covers the delay before the analysis is started.
     */
    static <T extends Activity> T analyse(Activity model, Class<T> screen) {
        model.findViewById(R.id.beamanalysis).performClick();
        AppRunner.pass(2000);
        return next(model, screen).get();
    }

    /**
     * Every beam here is 5 long in whatever unit the setup screen has selected; the controller is
     * returned so that callers can pause and resume the model screen.
     */
    static <T extends Activity> ActivityController<T> setUp(Activity setup, Class<T> modelScreen) {
        ((EditText) setup.findViewById(R.id.lengthbar)).setText("5");
        setup.findViewById(R.id.create).performClick();
        AppRunner.pass(2000);
        return next(setup, modelScreen);
    }

    /** FAB edit and FAB save on the analysis each bring back the model screen that opened it. */
    static void editAndSave(ActivityController<? extends FixedModelActivity> model, Class<? extends Activity> screen) {
        // fabs and opens are paired by index: fab_edit must bring back the setuploads layout and
        // fab_save the saveLayout.
        int[] fabs = {R.id.fab_edit, R.id.fab_save};
        int[] opens = {R.id.setuploads, R.id.saveLayout};
        for (int i = 0; i < 2; i++) {
            // A fresh analysis is opened in each round, because the FAB click finishes the
            // previous one.
            Activity analysis = analyse(model.get(), screen);
            analysis.findViewById(fabs[i]).performClick();
            assertTrue(analysis.isFinishing());
            // Pausing and resuming the model is what happens when the analysis above it closes;
            // the visibility check after it shows that the FAB's choice reached the model.
            model.pause().resume();
            assertEquals(View.VISIBLE, model.get().findViewById(opens[i]).getVisibility());
            // Closes the layout that was just opened, so the second round starts from the model
            // with no layout showing.
            model.get().hideLayouts();
        }
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, for comparison with those constants.
     */
    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void cantileverFromAppStart() {
        // Starts at the launcher, so this test spends about six seconds of real time in
        // AppRunner.pass before the menu appears.
        MainActivity main = AppRunner.startApp().get();
        main.findViewById(R.id.cantbeam).performClick();
        ActivityController<CantileverModelActivity> model = setUp(next(main, SetupCant.class).get(), CantileverModelActivity.class);
        assertEquals(View.VISIBLE, shown(model.get(), R.id.cantview));
        // The fixed test below expects cantview2 to be visible instead, so this pair tells the two
        // model screens apart.
        assertEquals(View.GONE, shown(model.get(), R.id.cantview2));

        // Menu item 0 is the point load; radio 0 keeps the default shape; the load is 10 at a left
        // distance of 2.
        LoadModelTest.add(model.get(), 0, 0, "10", "2");
        Activity analysis = analyse(model.get(), CantileverAnalysisActivity.class);
        // Worked example: on the 5 m cantilever a single 10 KN load gives a vertical reaction of
        // 10.00 KN and no horizontal one, and its moment about x = 0 is 10 × 2 = 20.00.
        assertEquals("x = 0KN\ny = 10.00KN", ((TextView) analysis.findViewById(R.id.leftReactions)).getText().toString());
        assertEquals("20.00 @ 0.0m", ((TextView) analysis.findViewById(R.id.maxMoment)).getText().toString());
        assertTrue(((CantileverAnalysisActivity) analysis).summarizeAnalysis().contains("Type: Cantilevered Beam\n"));
        editAndSave(model, CantileverAnalysisActivity.class);
    }

    @Test
    public void fixedFromSetupFixed() {
        // Builds SetupFixed directly rather than reaching it from the menu.
        ActivityController<FixedModelActivity> model = setUp(Robolectric.buildActivity(SetupFixed.class).setup().visible().get(), FixedModelActivity.class);
        assertEquals(View.VISIBLE, shown(model.get(), R.id.cantview2));
        LoadModelTest.add(model.get(), 0, 0, "10", "2");
        assertTrue(analyse(model.get(), FixedAnalysisActivity.class).summarizeAnalysis().contains("Type: Fixed Beam\n"));
        editAndSave(model, FixedAnalysisActivity.class);
    }

    @Test
    public void eachLoadKindAddsOnceAndACancelledLastMomentGoes() {
        // Set by hand because this model screen is built without going through a setup screen.
        MainActivity.beamlength = 10;
        Activity model = Robolectric.buildActivity(CantileverModelActivity.class).setup().visible().get();
        LoadModelTest.add(model, 0, 0, "5", "1");
        // Fields fill pointmag, pointleft, pointspan and pointtop in that order, so this is a
        // triangle of 2 at 2 spanning 2.
        LoadModelTest.add(model, 2, R.id.radM03, "2", "2", "2");
        LoadModelTest.add(model, 3, 0, "3", "5", "1");
        // A trapezium with an empty top span is refused, which leaves the list at three loads.
        assertEquals("Input load top span", LoadModelTest.add(model, 4, R.id.radM0, "2", "7", "3", ""));
        assertEquals(3, MainActivity.type.size());
        LoadModelTest.add(model, 4, R.id.radM0, "2", "7", "3", "1");
        LoadModelTest.add(model, 1, R.id.radM, "4", "3");
        assertEquals(Arrays.asList("p-load", "triangle-udl", "rectangle-udl", "trapezium-udl", "p-moment"), MainActivity.type);
        // The shape each radio gives: radM03 makes the triangle "left", radM0 makes the trapezium
        // "right" and radM makes the moment "right".
        assertEquals(Arrays.asList("none", "left", "none", "right", "right"), MainActivity.shape);

        // A moment of the same size at the same place in the other direction (radFt) cancels the
        // last one, so the count drops from 5 to 4.
        LoadModelTest.add(model, 1, R.id.radFt, "4", "3");
        assertEquals(4, MainActivity.type.size());
        // The analysis button stays visible because loads remain.
        assertEquals(View.VISIBLE, shown(model, R.id.beamanalysis));
    }

    @Test
    public void profilesAreSavedUnderTheirSupportWord() {
        // The address is made unique with nanoTime so that each run signs up a new user; both
        // QuickBlox calls are given null callbacks.
        String email = "cant" + System.nanoTime() + "@x.com";
        QBUsers.signUp(new QBUser(email, "secret1"), null);
        QBCustomObject account = new QBCustomObject("Accounts");
        account.put("Email", email);
        account.put("Beams", 0);
        QBCustomObjects.createObject(account, null);
        MainActivity.accountEmail = MainActivity.loginemail = email;
        MainActivity.loginpass = "secret1";
        MainActivity.beamlength = 5;

        // Both classes pass the FixedModelActivity bound, so CantileverModelActivity extends
        // FixedModelActivity and the same steps fit both.
        for (Class<? extends FixedModelActivity> screen : Arrays.asList(CantileverModelActivity.class, FixedModelActivity.class)) {
            ActivityController<? extends FixedModelActivity> model = Robolectric.buildActivity(screen).setup().visible();
            LoadModelTest.add(model.get(), 0, 0, "10", "2");
            // A resume with fabOrder 2 opens the save form, as the return from fab_save does in
            // editAndSave.
            FixedModelActivity.fabOrder = 2;
            model.pause().resume();
            ((EditText) model.get().findViewById(R.id.proftit)).setText("Beam " + screen.getSimpleName());
            model.get().findViewById(R.id.saveProf).performClick();
            // Confirms the save dialog; the 1000 ms pass gives the save time to report "Profile
            // Saved!".
            model.get().findViewById(R.id.positiveDiolog).performClick();
            AppRunner.pass(1000);
            assertEquals("Profile Saved!", ((TextView) model.get().findViewById(R.id.dialogTitle)).getText().toString());
        }

        // The assertion reads found.get(0) right after the call, so it needs the callback to have
        // run by then; otherwise found is empty and get(0) throws.
        final ArrayList<QBCustomObject> found = new ArrayList<>();
        QBRequestGetBuilder byEmail = new QBRequestGetBuilder();
        byEmail.eq("Email", email);
        QBCustomObjects.getObjects("Accounts", byEmail, new QBEntityCallback<ArrayList<QBCustomObject>>() {
            public void onSuccess(ArrayList<QBCustomObject> result, Bundle params) { found.addAll(result); }
            public void onError(QBResponseException e) { }
        });
        // Worked example: the loop saved Cantilevered first and then Fixed, and the account's
        // field lists them newest first, joined by "////".
        assertEquals("Fixed////Cantilevered", found.get(0).get("BeamSupportType"));
    }

    @Test
    public void scannedProfileOfTwoLoadsIsImported() {
        MainActivity.beamlength = 5;
        FixedModelActivity model = Robolectric.buildActivity(FixedModelActivity.class).setup().visible().get();
        // The QR text as showBarcode writes it: each list joined by List.toString's ", ".
        String qr = String.join("////", "6.0", "p-load, p-moment", "none, left", "10.0, 5.0", "1.0, 2.0",
                "0.0, 0.0", "0.0, 0.0", "#FF00E676, #FF1DE9B6", "KNm");
        // Calls onActivityResult directly with the zxing request code rather than going through
        // the scan menu item.
        model.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        shadowOf(Looper.getMainLooper()).idle();
        // The first QR field, 6.0, replaces the length of 5 set above.
        assertEquals(6.0f, MainActivity.beamlength, 0f);
        assertEquals(Arrays.asList("p-load", "p-moment"), MainActivity.type);
        assertEquals(Arrays.asList("none", "left"), MainActivity.shape);
        assertEquals(Arrays.asList("#FF00E676", "#FF1DE9B6"), MainActivity.color);

        // The remove list shows the scanned loads, so a ticked one is removed.
        LoadModelTest.pick(model, 5);
        // Lets the ListView lay out its rows so that getChildAt(0) exists; row 0 is the scanned
        // p-load.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) model.findViewById(R.id.loadlists)).getChildAt(0).findViewById(R.id.checky).performClick();
        model.findViewById(R.id.removeselect).performClick();
        assertEquals(Arrays.asList("p-moment"), MainActivity.type);
    }
}
