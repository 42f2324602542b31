/*
 * Robolectric tests of the app's start. Launching shows AppMenu in the container, and the
 * fixed-beam entry shows a dialog whose message begins by saying this version is limited. The
 * About entry swaps in About until Back brings the menu back.
 */
package com.telbevia.vinshaba.beamlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class StartTest {

    /**
     * Gives whatever fragment is in R.id.container at the moment, or null if there is none.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherReachesMenuAndGatesOtherBeams() {
        MainActivity main = AppRunner.startApp().get();
        assertTrue(shown(main) instanceof AppMenu);

        main.findViewById(R.id.fixedbeam).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("This is a limited version of BeamLab"));
    }

    @Test
    public void aboutEntryOpensAbout() {
        MainActivity main = AppRunner.startApp().get();
        main.findViewById(R.id.about).performClick();
        AppRunner.pass(500);
        assertTrue(shown(main) instanceof About);
        main.onBackPressed();
        AppRunner.pass(500);
        // Compares the exact class, so a subclass of AppMenu would not pass.
        assertEquals(AppMenu.class, shown(main).getClass());
    }
}
