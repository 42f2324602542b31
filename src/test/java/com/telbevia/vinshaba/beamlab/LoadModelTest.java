/*
 * Tests the simply supported beam's setup and model screens by clicking and touching their own
 * views, and reads the outcomes from snackbar texts and from the parallel static load lists on
 * MainActivity. load seeds those lists directly, while add goes through the load menu and form and
 * returns the snackbar that answers it. pick opens the menu and taps a grid item with real touch
 * events. Positions 0 to 4 are the load kinds, and 5 to 8 are remove, label toggle, QR share and
 * scan. Other tests capture the labels the beam views draw, round-trip loads through the shared QR
 * code, and check how MainActivity reports a model screen that failed.
 */
package com.telbevia.vinshaba.beamlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/** Setup of a simply supported beam and its load model, driven through the screens' own handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class LoadModelTest {

    /**
     * The load lists and settings are static and survive between tests, so each test starts from
     * the state AppRunner.resetState restores.
     */
    @Before
    public void reset() {
        AppRunner.resetState();
    }

    /**
     * Returns the live lists, not copies, in the order that one load's values take across them;
     * savedBeamObject is left out.
     */
    static List<List<?>> lists() {
        return Arrays.asList(MainActivity.type, MainActivity.shape, MainActivity.magnitude, MainActivity.leftdistance,
                MainActivity.topspan, MainActivity.loadspan, MainActivity.color);
    }

    /**
     * Appends to all seven lists so that they stay the same length; every seeded load gets the
     * same colour, unlike loads added through the form.
     */
    static void load(String type, String shape, float mag, float left, float top, float span) {
        MainActivity.type.add(type);
        MainActivity.shape.add(shape);
        MainActivity.magnitude.add(mag);
        MainActivity.leftdistance.add(left);
        MainActivity.topspan.add(top);
        MainActivity.loadspan.add(span);
        MainActivity.color.add("#FF00E676");
    }

    /**
     * The length is set before the screen is built; a length of 0 makes the screen finish at once,
     * as failedModelScreensAreReportedByTheMenuAndReset shows.
     */
    static SSupportModelActivity model(float length) {
        MainActivity.beamlength = length;
        return Robolectric.buildActivity(SSupportModelActivity.class).setup().visible().get();
    }

    /**
     * The snackbar's text once shown; then lets it time out, so that the next one is shown at once
     * and not queued behind it (the queue holds it only weakly, so a GC could drop it).
     */
    static String snack(Activity a) {
        // One second of looper time lets the snackbar appear; the text view is looked up in the
        // whole window, and null is returned when none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView tv = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tv == null ? null : tv.getText().toString();
    }

    /** Opens the load menu and taps its item at position, as a finger would. */
    static void pick(Activity model, int position) {
        model.findViewById(R.id.loadlist).performClick();
        // Idling lays out the grid; without it findViewHolderForAdapterPosition returns null and
        // .itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = model.findViewById(R.id.loads);
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // The item's bounds are relative to the grid, which is the frame dispatchTouchEvent on the
        // grid expects, so the tap lands on the item's centre.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, which makes a short tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Fills the load form of menu item kind (radio 0 leaves the shape) and taps Add; returns the snackbar. */
    static String add(Activity model, int kind, int radio, String... fields) {
        pick(model, kind);
        if (radio != 0) model.findViewById(radio).performClick();
        int[] ids = {R.id.pointmag, R.id.pointleft, R.id.pointspan, R.id.pointtop};
        // Only as many fields as are given are set: two fields set magnitude and left distance,
        // and the fourth, the trapezium's top span, is set only when it is passed.
        for (int i = 0; i < fields.length; i++) ((EditText) model.findViewById(ids[i])).setText(fields[i]);
        model.findViewById(R.id.addpoint).performClick();
        return snack(model);
    }

    /**
     * unit is the id of a radio, radM or radFt, clicked before the text is entered, so the limits
     * checked are those of that unit.
     */
    static String length(Activity setup, int unit, String text) {
        setup.findViewById(unit).performClick();
        ((EditText) setup.findViewById(R.id.lengthbar)).setText(text);
        setup.findViewById(R.id.create).performClick();
        return snack(setup);
    }

    @Test
    public void setUpAndLoadSimplySupportedBeamFromAppStart() {
        MainActivity main = AppRunner.startApp().get();
        main.findViewById(R.id.ssbeam).performClick();
        Intent toSetup = shadowOf(main).getNextStartedActivity();
        SetupSS setup = Robolectric.buildActivity(SetupSS.class, toSetup).setup().visible().get();

        // An empty length gets the minimum message, 2.0 m; in feet the range is at least 6.5 and
        // below 850.
        assertEquals("Beam length must be at least 2.0m", length(setup, R.id.radM, ""));
        assertEquals("Beam length must be less than 850.0ft", length(setup, R.id.radFt, "900"));
        assertEquals("Beam length must be at least 6.5ft", length(setup, R.id.radFt, "6"));
        length(setup, R.id.radM, "6");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.loadinglayout).getVisibility());
        // Six seconds of looper time inside snack have not started the model screen; it is started
        // only after AppRunner.pass, which also lets real time go by.
        assertNull(shadowOf(setup).getNextStartedActivity());
        AppRunner.pass(2000);
        Intent toModel = shadowOf(setup).getNextStartedActivity();
        assertEquals(SSupportModelActivity.class.getName(), toModel.getComponent().getClassName());
        assertEquals(6f, MainActivity.beamlength, 0f);
        assertEquals("m", MainActivity.lengthDimensions);

        SSupportModelActivity model = Robolectric.buildActivity(SSupportModelActivity.class, toModel).setup().visible().get();
        // The length label starts with a space and puts the unit right after the number.
        assertEquals(" 6.0m", ((TextView) model.findViewById(R.id.beamlength)).getText().toString());
        assertEquals("Point Load 10.0KN added", add(model, 0, 0, "10", "2"));
        assertEquals(Arrays.asList("p-load"), MainActivity.type);
        assertEquals(View.VISIBLE, model.findViewById(R.id.beamanalysis).getVisibility());
    }

    @Test
    public void setupKeepsTheLastBeamsUnitAndItsLimits() {
        // The setup screen takes the last beam's unit, so "6" is checked against the 6.5 ft
        // minimum rather than the 2.0 m one.
        MainActivity.lengthDimensions = "ft";
        SetupSS setup = Robolectric.buildActivity(SetupSS.class).setup().visible().get();
        ((EditText) setup.findViewById(R.id.lengthbar)).setText("6");
        setup.findViewById(R.id.create).performClick();
        assertEquals("Beam length must be at least 6.5ft", snack(setup));
    }

    @Test
    public void eachLoadKindIsAddedOnceAndBadInputIsRefused() {
        SSupportModelActivity m = model(10);
        // 11 is past the 10 m beam, so the load is refused.
        assertEquals("Left distance exceeds beam length 10.0m", add(m, 0, 0, "10", "11"));
        assertEquals("Point Load 10.0KN added", add(m, 0, 0, "10", "2"));
        // A second point load at the same left distance is merged: 10 + 5 gives the 15 that the
        // magnitude list holds at index 0.
        assertEquals("Load added to existing 10.0KN", add(m, 0, 0, "5", "2"));
        assertEquals("Moment magnitude can not be zero", add(m, 1, R.id.radM, "0", "3"));
        assertEquals("Point moment 5.0KNm added", add(m, 1, R.id.radM, "5", "3"));
        // Same size, same place, opposite direction: the moments cancel and the one just added is
        // removed.
        assertEquals("Moments canceled . moment removed", add(m, 1, R.id.radFt, "5", "3"));
        add(m, 1, R.id.radM, "5", "3");
        // radFt gives a moment the shape "left" and radM gives "right", as the shape list below
        // shows.
        assertEquals("Point moment 4.0KNm added", add(m, 1, R.id.radFt, "4", "7"));
        assertEquals("Triangle UDL 2.0KN/m added", add(m, 2, R.id.radM03, "2", "0", "1"));
        add(m, 2, R.id.radFt03, "2", "1", "1");
        add(m, 2, R.id.radFt093, "2", "2", "1");
        // A left distance of 2.5 falls inside the 2 to 3 span of the triangle just added, so it is
        // refused.
        assertEquals("Another UDL already exists along that location", add(m, 2, R.id.radFt093, "2", "2.5", "1"));
        // 9 + 2 = 11 exceeds 10 and is refused, while the trapezium at 7 with span 3 reaches
        // exactly 10 and is accepted.
        assertEquals("Load left distance plus span exceed beam length 10.0m", add(m, 3, 0, "3", "9", "2"));
        assertEquals("Rectangle UDL 3.0KN/m added", add(m, 3, 0, "3", "3", "2"));
        // A top span equal to the bottom span of 2 is refused as well, so the top must be strictly
        // shorter.
        assertEquals("Load top span exceeds bottom length", add(m, 4, R.id.radM0, "4", "5", "2", "2"));
        assertEquals("Input load top span", add(m, 4, R.id.radM0, "4", "5", "2", ""));
        assertEquals("Trapezium UDL 4.0KN/m added", add(m, 4, R.id.radM0, "4", "5", "2", "1"));
        add(m, 4, R.id.radFt0, "4", "7", "3", "1");

        assertEquals(Arrays.asList("p-load", "p-moment", "p-moment", "triangle-udl", "triangle-udl", "triangle-udl",
                "rectangle-udl", "trapezium-udl", "trapezium-udl"), MainActivity.type);
        assertEquals(Arrays.asList("none", "right", "left", "left", "iso", "right", "none", "right", "left"), MainActivity.shape);
        assertEquals(Arrays.asList(15f, 5f, 4f, 2f, 2f, 2f, 3f, 4f, 4f), MainActivity.magnitude);
        assertEquals(Arrays.asList(2f, 3f, 7f, 0f, 1f, 2f, 3f, 5f, 7f), MainActivity.leftdistance);
        assertEquals(Arrays.asList(0f, 0f, 0f, 1f, 1f, 1f, 2f, 2f, 3f), MainActivity.loadspan);
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 1f), MainActivity.topspan);
        // Each load added through the form got its own colour: nine loads and nine distinct
        // values.
        assertEquals(9, new HashSet<>(MainActivity.color).size());
    }

    @Test
    public void selectedLoadsAndThenAllAreRemoved() {
        load("p-load", "none", 10, 2, 0, 0);
        load("p-moment", "left", 5, 3, 0, 0);
        load("rectangle-udl", "none", 3, 4, 0, 2);
        SSupportModelActivity m = model(10);
        // Item 5 opens the remove layout, which lists one checkbox row per load.
        pick(m, 5);
        assertEquals(View.VISIBLE, m.findViewById(R.id.removelayout).getVisibility());
        ListView rows = m.findViewById(R.id.loadlists);
        // The rows exist only after the looper has run the list's layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getChildCount());
        CheckBox moment = rows.getChildAt(1).findViewById(R.id.checky);
        assertEquals("5.0KNm at 3.0m", moment.getText().toString());
        moment.performClick();
        m.findViewById(R.id.removeselect).performClick();
        assertEquals("1 Load(s) removed", snack(m));
        assertEquals(Arrays.asList("p-load", "rectangle-udl"), MainActivity.type);
        // The left distances shift along with the types, so the parallel lists stay aligned after
        // a removal.
        assertEquals(Arrays.asList(2f, 4f), MainActivity.leftdistance);

        pick(m, 5);
        ((CheckBox) m.findViewById(R.id.checkyall)).setChecked(true);
        m.findViewById(R.id.removeselect).performClick();
        assertEquals("2 Load(s) removed", snack(m));
        for (List<?> list : lists()) assertTrue(list.isEmpty());
        // With no loads left, the analysis button is hidden.
        assertEquals(View.GONE, m.findViewById(R.id.beamanalysis).getVisibility());
        pick(m, 5);
        // With an empty beam, item 5 shows a snackbar instead of the list.
        assertEquals("Beam has no loads", snack(m));
    }

    @Test
    public void aTickedRowKeepsItsTickWhenScrolledBackIntoView() {
        // Thirty loads with left distances 0.25 to 7.5 fit the 10 m beam and make the list longer
        // than the screen, so its row views get reused when it scrolls.
        for (int i = 1; i <= 30; i++) load("p-load", "none", i, i / 4f, 0, 0);
        SSupportModelActivity m = model(10);
        pick(m, 5);
        ListView rows = m.findViewById(R.id.loadlists);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.checky).performClick();
        rows.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is scrolled out of view and its view is reused before the list scrolls back.
        assertEquals(29, rows.getLastVisiblePosition());
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox first = rows.getChildAt(0).findViewById(R.id.checky);
        assertTrue(first.isChecked());
        first.performClick();
        // The tick lives in the load's selection, not in the recycled view: unticking the only
        // ticked row leaves tempType empty.
        assertTrue(MainActivity.tempType.isEmpty());
    }

    /** The texts that LoadView and then BeforeLoadView draw, BeforeLoadView's after "|". */
    static List<String> labels(Activity m) {
        final List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded, and it draws
        // nothing; text drawn through other overloads would not show up here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        m.findViewById(R.id.loadView).draw(canvas);
        // Separates the two views' texts, so the position of "|" tells how many texts LoadView
        // drew.
        texts.add("|");
        m.findViewById(R.id.beforeloadView).draw(canvas);
        return texts;
    }

    @Test
    public void labelsHideAndShowIncludingARectangleAtTheLeftEdge() {
        load("rectangle-udl", "none", 3, 0, 0, 2);
        SSupportModelActivity m = model(10);
        pick(m, 6);
        // showLabels starts true after the reset, so the first tap of item 6 turns labels off.
        assertFalse(MainActivity.showLabels);
        // With labels off, neither view draws any text, leaving only the separator.
        assertEquals(Arrays.asList("|"), labels(m));
        assertEquals("Show Load Labels", ((OptionMenuAdapter) ((RecyclerView) m.findViewById(R.id.loads)).getAdapter()).title[6]);

        pick(m, 6);
        assertTrue(MainActivity.showLabels);
        List<String> texts = labels(m);
        // With labels back on, LoadView draws three texts; BeforeLoadView's begin at index 4 with
        // magnitude, span and left distance, here 0.0 at the left edge.
        assertEquals(3, texts.indexOf("|"));
        assertEquals(Arrays.asList("3.0KN/m", "   for 2.0m", "  @ 0.0m"), texts.subList(4, 7));
    }

    static String decodeQr(Activity m) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) m.findViewById(R.id.barcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels come out as packed ARGB ints, which is the form RGBLuminanceSource takes.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // decode throws when no QR code can be found or read, which is why the method declares
        // Exception.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Taps Scan and answers the scanner's start with the given text, as CaptureActivity would. */
    static void scan(Activity m, String text) {
        // The camera permission is granted before the tap, and the next start recorded for a
        // result must then be the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(m, 8);
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // receiveResult sends the answer back with the original request code, so the screen's own
        // result handling runs.
        shadowOf(m).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    @Test
    public void sharedQrCodeScannedBackGivesTheSameLoads() throws Exception {
        MainActivity.forceDimensions = "Lb";
        MainActivity.lengthDimensions = "ft";
        load("p-load", "none", 10, 2, 0, 0);
        load("p-moment", "left", 5.5f, 3, 0, 0);
        load("trapezium-udl", "left", 4, 5, 1, 3);
        List<List<?>> before = new ArrayList<>();
        // Each list is copied into a new LinkedList because the originals are cleared below;
        // List.equals compares elements, so the copies still compare equal to the ArrayLists
        // afterwards.
        for (List<?> list : lists()) before.add(new LinkedList<>(list));
        SSupportModelActivity m = model(12);
        pick(m, 7);
        assertEquals(View.VISIBLE, m.findViewById(R.id.scanlayout).getVisibility());
        String text = decodeQr(m);
        // The text starts with the length and then one field per list, each list joined with ", ",
        // with "////" between fields.
        assertTrue(text, text.startsWith("12.0////p-load, p-moment, trapezium-udl////none, left, left////"));
        // The last field is the force unit followed by the length unit, here Lb then ft.
        assertTrue(text, text.endsWith("////Lbft"));

        for (List<?> list : lists()) list.clear();
        // A different length and different units before the scan show that the scan restores all
        // three from the text.
        MainActivity.beamlength = 20;
        MainActivity.forceDimensions = "KN";
        MainActivity.lengthDimensions = "m";
        scan(m, text);
        assertEquals("Load profile scan complete.", snack(m));
        assertEquals(before, lists());
        assertEquals(12f, MainActivity.beamlength, 0f);
        assertEquals("ft", MainActivity.lengthDimensions);
        assertEquals("Lb", MainActivity.forceDimensions);
        assertEquals(" 12.0ft", ((TextView) m.findViewById(R.id.beamlength)).getText().toString());

        // The remove list shows the scanned loads, so a ticked one is removed.
        pick(m, 5);
        // Lets the rebuilt list lay out; row 0 is the scanned p-load.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) m.findViewById(R.id.loadlists)).getChildAt(0).findViewById(R.id.checky).performClick();
        m.findViewById(R.id.removeselect).performClick();
        assertEquals(Arrays.asList("p-moment", "trapezium-udl"), MainActivity.type);
    }

    @Test
    public void failedModelScreensAreReportedByTheMenuAndReset() {
        ActivityController<MainActivity> main = AppRunner.startApp();
        String[] reports = {"The beam model could not be loaded.", "The scanned load profile could not be read."};
        for (int i = 0; i < 2; i++) {
            // Stopping the menu mirrors it being covered by the model screen, so that restart and
            // resume below run its return handling.
            main.pause().stop();
            SSupportModelActivity m = model(i == 0 ? 0 : 10);
            // This text names one load but gives two magnitudes, "1.0,2.0", so the profile cannot
            // be read and the screen finishes with "scan-fail".
            if (i == 1) scan(m, "5////p-load////none////1.0,2.0////1.0////0.0////0.0////#FF000000////KNm");
            assertTrue(m.isFinishing());
            // With a length of 0 the model screen ends itself and leaves "total-fail" for the
            // menu.
            assertEquals(i == 0 ? "total-fail" : "scan-fail", MainActivity.resumeOrder);
            main.restart().resume();
            assertEquals(reports[i], snack(main.get()));
            // The menu shows the report on resume and then clears resumeOrder, so the same report
            // is not shown twice.
            assertEquals("", MainActivity.resumeOrder);
        }
    }
}
