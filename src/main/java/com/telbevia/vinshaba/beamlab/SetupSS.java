/*
 * Collects a simply supported beam's length and unit system, validates it, and starts
 * SSupportModelActivity, passing the values through static fields on MainActivity. The radio
 * listener keeps the shared unit strings and the local length bounds in step. The create button
 * parses the field, rejects values outside the bounds, and calls transferBeams. That method clears
 * overhanging loads through replaceLoads and then opens the model after a delay on a worker
 * thread.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetupSS extends FragmentActivity {

    FancyButton create, load;
    TextView splashText, choose;
    private RelativeLayout loadinglayout;
    private ImageButton close;
    EditText length;
    Typeface beamfont;
    RadioGroup radioGroup;

    RelativeLayout model;
    /**
     * min and max are the allowed length range for the current unit, starting at the metre limits;
     * beamLength is the last parsed length, published by transferBeams.
     */
    float min = 2, max = 250, beamLength = 0;

    @Override
    protected void onPause() {
        // Hiding the overlay when the screen pauses means a return from the model screen shows the
        // form again instead of the loading overlay.
        loadinglayout.setVisibility(View.GONE);
        super.onPause();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // The transition is set before super.onBackPressed, and its exceptions are swallowed
            // so that going back never depends on it.
            overridePendingTransition(R.anim.exit_to_left, R.anim.enter_from_right);
        } catch (Exception ex) {

        }
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.setupssl);


        length = findViewById(R.id.lengthbar);
        length.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 1000d)});
        model = findViewById(R.id.model);
        create = findViewById(R.id.create);
        close = findViewById(R.id.clse);
        loadinglayout = findViewById(R.id.loadinglayout);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        load = findViewById(R.id.load);

        splashText = findViewById(R.id.splashText);
        choose = findViewById(R.id.chose);

        beamfont = Typeface.createFromAsset(getAssets(), "fonts/poiret.ttf");

        splashText.setTypeface(beamfont);
        choose.setTypeface(beamfont);


        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets MainActivity.menu to 2 and closes, so MainActivity decides what comes next.
                MainActivity.menu = 2;
                finish();
            }
        });

        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Metres pair with kilonewtons and a range of 2 to 250, while feet pair with
                // pounds and a range of 6.5 to 850. An unmatched id changes nothing.
                if (i == R.id.radM) {
                    MainActivity.lengthDimensions = "m";
                    MainActivity.forceDimensions = "KN";
                    min = 2;
                    max = 250;
                }
                if (i == R.id.radFt) {
                    MainActivity.forceDimensions = "Lb";
                    MainActivity.lengthDimensions = "ft";
                    min = (float) 6.5;
                    max = 850;
                }
            }
        });
        // The unit of the last beam stays chosen, so its labels and limits agree.
        radioGroup.check(MainActivity.lengthDimensions.equals("ft") ? R.id.radFt : R.id.radM);

        // A stored length of 0 counts as none, so the field is left blank; any other value is
        // shown as a float string such as 7.5.
        if (MainActivity.beamlength != 0) {
            length.setText(String.valueOf(MainActivity.beamlength));
            length.clearFocus();
        }


        Drawable dr = getResources().getDrawable(R.drawable.ic_error_black_24dp);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardFrom(SetupSS.this, view);
                int err = 0;
                // "" and "." would make Float.parseFloat throw, so both map to 0 and are then
                // rejected by the minimum check.
                if (length.getText().toString().equals("") || length.getText().toString().equals(".")) {
                    beamLength = 0;
                } else {
                    beamLength = Float.parseFloat(String.valueOf(length.getText()));
                }

                // In feet, 5 is below 6.5 and shows "at least 6.5ft", 900 shows "less than
                // 850.0ft", and 20 passes. Only one of the two checks can fire for a given value.
                if (beamLength < min) {
                    err = 1;
                    showSnack("Beam length must be at least " + min + MainActivity.lengthDimensions, "error");
                }

                if (beamLength > max) {
                    err = 1;
                    showSnack("Beam length must be less than " + max + MainActivity.lengthDimensions, "error");
                }

                // Only a length within both bounds goes on to transferBeams.
                if (err != 1) {
                    length.clearFocus();

                    transferBeams();
                }

            }
        });
    }

    /**
     * If any load's left distance plus span exceeds beamLength, every load list is cleared at once
     * and the user is told. A load at 4 spanning 2 on a new 5 long beam gives 6 > 5 and removes
     * all loads. loadspan must be at least as long as leftdistance, and the loop ends right after
     * a clear because the size drops to 0.
     */
    public void replaceLoads(){
        if (MainActivity.leftdistance != null && MainActivity.leftdistance.size() > 0) {
            for (int z = 0; z < MainActivity.leftdistance.size(); z++) {

                if (MainActivity.leftdistance.get(z) +
                        MainActivity.loadspan.get(z) > beamLength) {
                    MainActivity.type.clear();
                    MainActivity.shape.clear();
                    MainActivity.magnitude.clear();
                    MainActivity.leftdistance.clear();
                    MainActivity.topspan.clear();
                    MainActivity.loadspan.clear();
                    MainActivity.color.clear();
                    showSnack("Existing loads removed from change in beam length.", "info");
                }
            }
        }
    }

    public void transferBeams() {
        // The overlay covers the form during the 1.5 second wait and is hidden again by onPause.
        loadinglayout.setVisibility(View.VISIBLE);

        // The loads are checked synchronously, before the delay, so the shared lists are settled
        // before the model screen reads them.
        replaceLoads();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);

                    // The shared length is set only after the wait, right before the model screen
                    // starts.
                    MainActivity.beamlength = beamLength;
                    startActivity(new Intent(SetupSS.this, SSupportModelActivity.class));
                    try {
                        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);

                    } catch (Exception ex) {
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the rest of the wait but still opens the model
                    // screen with the same length.
                    MainActivity.beamlength = beamLength;
                    startActivity(new Intent(SetupSS.this, SSupportModelActivity.class));
                    try {
                        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);

                    } catch (Exception ex) {
                    }
                }
            }
        });

        thread.start();

    }

    /**
     * Maps the type names error, success, info and warning to background colors, and anything else
     * keeps the default. The 4000 is the display time in milliseconds. Any Throwable while
     * building or showing the bar is ignored, so no message appears in that case.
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
        try {
            final Snackbar snackbar = Snackbar
                    .make(model, mess, 4000);

            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Color.parseColor(color));

            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            // API 23 and above center the text through text alignment, and older versions fall
            // back to horizontal gravity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            snackbar.show();
        } catch (Throwable e) {
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // The view's window token picks which window's soft keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
