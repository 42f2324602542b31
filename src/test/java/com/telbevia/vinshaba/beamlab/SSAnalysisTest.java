/*
 * Robolectric tests of the beam analysis screens. They fill the static load lists and beam length
 * in MainActivity, then build a screen after them: load() appends one load across those lists, and
 * open() sets the length and builds the screen. Each test then reads the screen's text, its public
 * fields, or private lists found by reflection. One test walks from app start through setup and
 * the model screen to the analysis and back. The rest fill the lists directly and check reactions,
 * extremes, sample points, shear jumps, Bluetooth printing and a comma-decimal locale.
 */
package com.telbevia.vinshaba.beamlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Fixes a 400 by 700 dp medium-density screen, so laid-out views have set sizes and tap() lands on
 * the same rows each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class SSAnalysisTest {

    /**
     * Also called by hand inside the loops below, so each screen or length starts from the state
     * it gives. The MainActivity lists are static fields, so loads added by one case stay unless
     * something clears them.
     */
    @Before
    public void reset() {
        AppRunner.resetState();
    }

    /**
     * Appends one load at the same index of seven parallel MainActivity lists, so those lists stay
     * equal in length. The shape is always "none", the colour fixed and the top span 0. For
     * "p-load" callers pass a span of 0; for "rectangle-udl", left is where the load starts and
     * span is its length.
     */
    static void load(String type, float mag, float left, float span) {
        MainActivity.type.add(type);
        MainActivity.shape.add("none");
        MainActivity.color.add("#FF3F51B5");
        MainActivity.magnitude.add(mag);
        MainActivity.leftdistance.add(left);
        MainActivity.topspan.add(0f);
        MainActivity.loadspan.add(span);
    }

    /**
     * Sets the length before building, so the screen already sees it as it is created. setup()
     * runs create, start and resume, and visible() attaches the window so views are laid out and
     * clicks reach them. The controller is returned so a caller can later pause and stop the
     * screen.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, float length) {
        MainActivity.beamlength = length;
        return Robolectric.buildActivity(screen).setup().visible();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the screen from the intent the given activity started, as its shadow reports it, so
     * extras set by that activity reach the new screen.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Sends a down and an up 50 ms apart at the centre of the row laid out at that position, as a
     * finger would. For a row 400 wide at left 0, the touch lands at x = 200. The row must be laid
     * out: findViewByPosition gives null otherwise, and the next line then throws.
     */
    static void tap(RecyclerView grid, int position) {
        View row = grid.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * getDeclaredField finds only fields declared on the activity's own class, not on a
     * superclass. The cast is unchecked, so a list of another element type fails only when an
     * element is read as a Double.
     */
    @SuppressWarnings("unchecked")
    static List<Double> list(Activity a, String name) throws Exception {
        Field f = a.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (List<Double>) f.get(a);
    }

    @Test
    public void pointLoadFromAppStartThenEditReturnsToLoadMenu() {
        MainActivity main = AppRunner.startApp().get();
        main.findViewById(R.id.ssbeam).performClick();
        SetupSS setup = next(main, SetupSS.class);
        ((EditText) setup.findViewById(R.id.lengthbar)).setText("5");
        setup.findViewById(R.id.create).performClick();
        AppRunner.pass(2000);

        // Kept as a controller rather than just the activity, so the test can stop this screen and
        // later replay its return.
        ActivityController<SSupportModelActivity> modelScreen = Robolectric
                .buildActivity(SSupportModelActivity.class, shadowOf(setup).getNextStartedActivity()).setup().visible();
        SSupportModelActivity model = modelScreen.get();
        model.findViewById(R.id.loadlist).performClick();
        AppRunner.pass(1000);
        tap((RecyclerView) model.findViewById(R.id.loads), 0);
        ((EditText) model.findViewById(R.id.pointmag)).setText("10");
        ((EditText) model.findViewById(R.id.pointleft)).setText("2");
        model.findViewById(R.id.addpoint).performClick();
        model.findViewById(R.id.beamanalysis).performClick();
        AppRunner.pass(2000);
        // Pausing and stopping the model screen mirrors it being covered by the analysis, which
        // makes the restart() below a valid next lifecycle step.
        modelScreen.pause().stop();

        SSupportedAnalysisActivity2 analysis = next(model, SSupportedAnalysisActivity2.class);
        // For 10 at 2 m on a 5 m beam: the right reaction is 10 × 2 / 5 = 4 and the left is 10 − 4
        // = 6. The peak moment is 6 × 2 = 12 under the load, and the shear falls from 6 to −4
        // there.
        assertEquals("x = 0KN\ny = 6.00KN", text(analysis, R.id.leftReactions));
        assertEquals("x = 0KN\ny = 4.00KN", text(analysis, R.id.rightReactions));
        assertEquals("12.00 @ 2.0m", text(analysis, R.id.maxMoment));
        assertEquals("6.00 @ 2.0m", text(analysis, R.id.maxShear));
        assertEquals("-4.00 @ 2.0m", text(analysis, R.id.minShear));

        analysis.findViewById(R.id.fab_edit).performClick();
        // The edit button only finishes the analysis; the return to the model screen is then
        // played by hand through its controller.
        assertTrue(analysis.isFinishing());
        modelScreen.restart().start().resume();
        AppRunner.pass(1000);
        assertEquals(View.VISIBLE, model.findViewById(R.id.setuploads).getVisibility());
        assertEquals(View.VISIBLE, model.findViewById(R.id.loads).getVisibility());
        assertEquals(0, SSupportModelActivity.fabOrder);
    }

    @Test
    public void fullUdlReactionsExtremesAndPointValue() {
        load("rectangle-udl", 2f, 0f, 6f);
        SSupportedAnalysisActivity2 a = open(SSupportedAnalysisActivity2.class, 6f).get();
        // A load of 2 over all 6 m totals 12, split 6 and 6, and peaks at 2 × 6² / 8 = 9 at
        // mid-span.
        assertEquals("x = 0KN\ny = 6.00KN", text(a, R.id.leftReactions));
        assertEquals("x = 0KN\ny = 6.00KN", text(a, R.id.rightReactions));
        assertEquals("9.00 @ 3.0m", text(a, R.id.maxMoment));

        ((EditText) a.findViewById(R.id.lengthbar)).setText("1.5");
        a.findViewById(R.id.analyse).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scanlayout).getVisibility());
        assertEquals("Analysis at 1.50m", text(a, R.id.tito7));
        // At 1.5 m the shear is 6 − 2 × 1.5 = 3 and the moment is 6 × 1.5 − 2 × 1.5² / 2 = 6.75;
        // deflection is shown as a question mark.
        assertEquals("Shear Force = 3.0KN\n\nBending Moment = 6.75KNm\n\nDeflection = ?\n", text(a, R.id.pointVal));
    }

    /** Lengths such as 2.1 missed the sample at the end, and lengths such as 2.3 closed the curve behind it. */
    @Test
    public void everyAnalysisOpensWhenALoadEndsAtAwkwardLengths() throws Exception {
        for (Class<? extends Activity> screen : List.of(SSupportedAnalysisActivity2.class,
                CantileverAnalysisActivity.class, FixedAnalysisActivity.class)) {
            for (float length : new float[]{2.1f, 2.3f}) {
                reset();
                // Each case has a distributed load over the whole beam and a point load at its far
                // end.
                load("rectangle-udl", 2f, 0f, length);
                load("p-load", 1f, length, 0f);
                List<Double> points = list(open(screen, length).get(), "beamPoint");
                // The float length is widened to double, so the last sample must match 2.1f as a
                // double (about 2.0999999), not the decimal 2.1, within 1e-6.
                assertEquals(screen + " " + length, length, points.get(points.size() - 1), 1e-6);
            }
        }
    }

    /**
     * Loads at 2.2 (a float just above) and 2.3 (just below), the second typed as a QR scan
     * gives it (a String that is not the literal): each keeps the values on both sides of its jump.
     */
    @Test
    public void keyPointsKeepBothSidesOfEachJump() throws Exception {
        for (Class<? extends Activity> screen : List.of(SSupportedAnalysisActivity2.class,
                CantileverAnalysisActivity.class, FixedAnalysisActivity.class)) {
            reset();
            load("p-load", 10f, 2.2f, 0f);
            // new String gives an equal but separate object, so only a comparison by content, as
            // equals makes, matches it with "p-load".
            load(new String("p-load"), 10f, 2.3f, 0f);
            Activity a = open(screen, 5f).get();
            List<Double> points = list(a, "keyshearpoint"), values = list(a, "keyshearvalue");
            double[] jumps = new double[2];
            for (int i = 0; i < points.size() - 1; i++) {
                // A jump is two equal positions in a row. Positions above 0 only are kept, which
                // leaves out any jump at the left end. The value before minus the value after
                // gives the drop: 10 for a load of 10.
                if (points.get(i) > 0 && points.get(i).equals(points.get(i + 1))) {
                    // The position unboxes to double and is compared with the literal 2.2, so 2.2f
                    // widened (about 2.2000000477) would be filed as the second load.
                    jumps[points.get(i) == 2.2 ? 0 : 1] = values.get(i) - values.get(i + 1);
                }
            }
            // Collections.frequency uses Double.equals with the boxed literals, so each position
            // must be stored as the double nearest its decimal. It must appear twice, once for
            // each side of its jump: 2 + 2 = 4.
            assertEquals(screen.getSimpleName(), 4, Collections.frequency(points, 2.2) + Collections.frequency(points, 2.3));
            assertArrayEquals(screen.getSimpleName(), new double[]{10, 10}, jumps, 1e-4);
        }
    }

    /** Waits for the printer's end of socket to receive the text that the screen sends. */
    static String sent(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Polls up to 50 times with AppRunner.pass(100) between checks, then reads whatever has
        // arrived. If nothing comes, the result is an empty string; the bytes are decoded with the
        // platform default charset.
        for (int i = 0; i < 50 && sink.available() == 0; i++) {
            AppRunner.pass(100);
        }
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    /**
     * A printer slow to connect does not hold up the screen, and printing again closes the first
     * link before the second is made (the shadow hands out one socket until it is reset).
     */
    @Test
    public void printSendsSummaryWithoutWaitingAndASecondPrintClosesTheFirstLink() throws Exception {
        // One bonded device on an enabled adapter, which the print list must show as its first
        // entry.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The well-known Serial Port Profile UUID.
        UUID serial = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        load("p-load", 10f, 2f, 0f);
        for (Class<? extends Activity> screen : List.of(SSupportedAnalysisActivity2.class,
                CantileverAnalysisActivity.class, FixedAnalysisActivity.class)) {
            // Reset for each screen, so this screen gets a new socket rather than one left from
            // the previous screen.
            ShadowBluetoothDevice.reset();
            ActivityController<? extends Activity> controller = open(screen, 5f);
            Activity a = controller.get();
            a.findViewById(R.id.fab_print).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.printlayout).getVisibility());
            ListView printers = a.findViewById(R.id.printerlist);
            assertEquals("Printer\n00:11:22:33:44:55", printers.getAdapter().getItem(0));

            final BluetoothSocket first = printer.createRfcommSocketToServiceRecord(serial);
            // connect() on this socket now blocks until the thread below unblocks it, 1.5 s later.
            shadowOf(first).blockConnect();
            new Thread(() -> {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
                shadowOf(first).unblockConnect();
            }).start();
            long start = System.currentTimeMillis();
            printers.performItemClick(null, 0, 0);
            // The click must return in under 1 s, well before the connect can finish, so the
            // connection cannot be made on the calling thread.
            assertTrue(screen.getSimpleName(), System.currentTimeMillis() - start < 1000);
            String summary = sent(first);
            // summarizeAnalysis is looked up by name, so it must stay public and take no
            // arguments; the printer receives it followed by two newlines.
            assertEquals(screen.getMethod("summarizeAnalysis").invoke(a) + "\n\n", summary);
            assertTrue(summary, summary.contains("Point Load @ 2.0m"));

            ShadowBluetoothDevice.reset();
            BluetoothSocket second = printer.createRfcommSocketToServiceRecord(serial);
            a.findViewById(R.id.fab_print).performClick();
            printers.performItemClick(null, 0, 0);
            assertEquals(summary, sent(second));
            // The second print must have closed the first socket, and stopping the screen below
            // must close the second.
            assertFalse(screen.getSimpleName(), first.isConnected());
            controller.pause().stop();
            assertFalse(second.isConnected());
        }
    }

    /** With a comma-decimal locale, each analysis screen opens and answers for a point. */
    @Test
    public void analysisScreensWorkUnderACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM, so the finally block puts it back even when an
        // assertion fails, leaving later tests unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            for (Class<? extends Activity> screen : List.of(SSupportedAnalysisActivity.class,
                    SSupportedAnalysisActivity2.class, CantileverAnalysisActivity.class, FixedAnalysisActivity.class)) {
                reset();
                load("p-load", 10f, 2f, 0f);
                // A point load of 10 at 2 m plus a load of 2 from 3 m to 4 m. The input 1.5 below
                // keeps its dot under this locale.
                load("rectangle-udl", 2f, 3f, 1f);
                Activity a = open(screen, 5f).get();
                ((EditText) a.findViewById(R.id.lengthbar)).setText("1.5");
                a.findViewById(R.id.analyse).performClick();
                // Only the start of the text is checked, so the numbers after it may use either
                // decimal separator.
                assertTrue(screen.getSimpleName(), text(a, R.id.pointVal).startsWith("Shear Force = "));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * The first simply supported screen integrates the shear into moments: a point load peaks
     * near 12, couples inside the span and at the left support step the diagram by their own
     * sign so it closes at 0, a load on the left support leaves the shear after it, and a
     * distributed load may end at the end of any length.
     */
    @Test
    public void firstScreenMomentsAndCouplesCloseAndALoadAtTheSupportCounts() {
        load("p-load", 10f, 2f, 0f);
        SSupportedAnalysisActivity a = open(SSupportedAnalysisActivity.class, 5f).get();
        // For 10 at 2 m on 5 m the peak is 12. The 0.06 tolerance leaves room for the moments
        // being built up from sampled shear.
        assertEquals(12f, a.maxMoment, 0.06f);

        for (float at : new float[]{3f, 0f}) {
            reset();
            MainActivity.type.add("p-moment");
            // Filled by hand rather than with load(), because this couple needs the shape "right"
            // and load() always sets "none".
            MainActivity.shape.add("right");
            MainActivity.color.add("#FF3F51B5");
            MainActivity.magnitude.add(12f);
            MainActivity.leftdistance.add(at);
            MainActivity.topspan.add(0f);
            MainActivity.loadspan.add(0f);
            a = open(SSupportedAnalysisActivity.class, 6f).get();
            List<Float> moments = SSupportedAnalysisActivity.my;
            // On 6 m, a couple of 12 gives reactions of 12 / 6 = 2, so the moment reaches 2a in
            // size just before the couple and 12 − 2a just after, then returns to 0. At a = 3 both
            // sides are 6; at a = 0 the peak is 12. The next-to-last entry of the static list my
            // must be 0.
            assertEquals("couple at " + at, 0f, moments.get(moments.size() - 2), 0.01f);
            assertEquals("couple at " + at, 12f - 2f * at, a.maxMoment, 0.05f);
        }

        reset();
        // The load at 0 sits on the left support. The reactions are 16 and 4 (10 × 2 / 5), so the
        // shear is 16 − 10 = 6 after it and 6 − 10 = −4 after the second load.
        load("p-load", 10f, 0f, 0f);
        load("p-load", 10f, 2f, 0f);
        a = open(SSupportedAnalysisActivity.class, 5f).get();
        assertEquals(6f, a.maxShear, 0.01f);
        assertEquals(-4f, a.minShear, 0.01f);

        // A length such as 2.1 keeps its last sample, where this load ends.
        reset();
        load("rectangle-udl", 2f, 0f, 2.1f);
        a = open(SSupportedAnalysisActivity.class, 2.1f).get();
        // A load of 2 over 2.1 m peaks at 2 × 2.1² / 8 ≈ 1.10 at mid-span.
        assertEquals(2f * 2.1f * 2.1f / 8, a.maxMoment, 0.02f);
    }
}
