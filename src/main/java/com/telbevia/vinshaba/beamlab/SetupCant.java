/*
 * Sets up a cantilever beam: the user picks metric or imperial units and types a length, which is
 * checked against limits for that unit. Choosing a unit writes MainActivity.lengthDimensions and
 * forceDimensions at once; the load list rows read both for their labels. When a length passes,
 * any load ending beyond it clears every stored load, and an overlay appears. After 1.5 s a
 * background thread stores the length in MainActivity.beamlength and starts
 * CantileverModelActivity. The load button sets MainActivity.menu to 2 and closes the screen.
 */
package com.telbevia.vinshaba.beamlab;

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

public class SetupCant extends FragmentActivity {
    /**
     * min and max are limits in the currently selected unit. beamLength holds the last accepted length.
     */
    float min=2,max=250,beamLength=0;
    TextView choose;
    FancyButton load,create;
    RelativeLayout model;
    RadioGroup radioGroup;
    EditText length;
    Typeface beamfont;
    private ImageButton close;
    TextView splashText;

    private RelativeLayout loadinglayout;

    @Override
    protected void onPause() {
        // transferBeams shows the overlay before starting the model screen, and this hides it so
        // it is gone when the user comes back.
        loadinglayout.setVisibility(View.GONE);
        super.onPause();

    }

    @Override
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
            // Any exception from the animation is swallowed so that back still works.
            overridePendingTransition(R.anim.exit_to_left, R.anim.enter_from_right);
        }catch(Exception f){}
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setupcant);

        length=findViewById(R.id.lengthbar);

        length.setFilters(new InputFilter[] { new DigitsInputFilter(3,2,1000.0) });


        model=findViewById(R.id.model);
        create=findViewById(R.id.create);
        close=findViewById(R.id.clse);
        loadinglayout=findViewById(R.id.loadinglayout);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        load=findViewById(R.id.load);
        splashText=findViewById(R.id.splashText);
        choose=findViewById(R.id.chose);

        // Loading Font Face
        beamfont = Typeface.createFromAsset(getAssets(), "fonts/poiret.ttf");

        // Applying font
        splashText.setTypeface(beamfont);
        choose.setTypeface(beamfont);

        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.menu=2;
                finish();
            }
        });

        radioGroup=findViewById(R.id.radioGroup);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Each branch sets the units and the limits together. A typed 3 passes in metric
                // (2 ≤ 3) but fails in feet (3 < 6.5).
                if(checkedId==R.id.radM){

                    MainActivity.lengthDimensions="m";
                    MainActivity.forceDimensions="KN";
                    min=2;
                    max=250;
                }

                if(checkedId==R.id.radFt){

                    MainActivity.forceDimensions="Lb";
                    MainActivity.lengthDimensions="ft";

                    min=6.5f;
                    max=850;
                }

            }
        });
        // The unit of the last beam stays chosen, so its labels and limits agree.
        radioGroup.check(MainActivity.lengthDimensions.equals("ft") ? R.id.radFt : R.id.radM);


        // A stored length of 0 counts as unset and leaves the field empty. Otherwise the last
        // length shows, for example 12.5 as "12.5".
        if(MainActivity.beamlength!=0){

            length.setText(String.valueOf(MainActivity.beamlength) );

            length.clearFocus();

        }

        Drawable dr = getResources().getDrawable(R.drawable.ic_error_black_24dp);
        dr.setBounds(0,0,dr.getIntrinsicWidth(),dr.getIntrinsicHeight());


        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboardFrom(SetupCant.this,view);

                int err=0;

                // An empty field or a lone "." becomes 0, which then fails the minimum check.
                if( !length.getText().toString().equals("") && !length.getText().toString().equals(".") ){
                    beamLength=Float.parseFloat(String.valueOf(length.getText()));
                }else{beamLength=0;}

                // Both checks run, but the two ranges can't both fail, so at most one message
                // appears. For example, 300 m fails only the maximum.
                if(beamLength<min){ err=1;showSnack("Beam length must be at least "+min+MainActivity.lengthDimensions,"error");   }
                if(beamLength>max){err=1;showSnack("Beam length must be less than "+max+MainActivity.lengthDimensions,"error");}

                // beamLength now holds the validated value, which replaceLoads and the transfer
                // thread read.
                if(err==0){length.clearFocus();transferBeams();}

            }
        });


    }

    /**
     * If any load ends past the new length (start + span > beamLength), all seven load lists are cleared
     * together. loadspan must be index-aligned with leftdistance.
     */
    public void replaceLoads(){

        if(MainActivity.leftdistance !=null && MainActivity.leftdistance.size()>0){

            for(int z=0;z<MainActivity.leftdistance.size();z++){


                    // One load past the end clears all the loads. For example, with length 8, a
                    // load at 6 spanning 3 ends at 9 > 8. After the clear, size() is 0, so the
                    // loop stops and the message shows once.
                    if( (MainActivity.leftdistance.get(z)+MainActivity.loadspan.get(z)) >beamLength ){

                        MainActivity.type.clear();
                        MainActivity.shape.clear();
                        MainActivity.magnitude.clear();
                        MainActivity.leftdistance.clear();
                        MainActivity.topspan.clear();
                        MainActivity.loadspan.clear();
                        MainActivity.color.clear();

                        showSnack("Existing loads removed from change in beam length.","info");
                    }



            }

        }



    }


    /**
     * Shows the overlay, trims loads against beamLength, then opens the model screen from a background
     * thread.
     */
    public void transferBeams() {

        // The overlay stays up until onPause hides it.
        loadinglayout.setVisibility(View.VISIBLE);

        // Runs on the calling thread before the wait, while beamLength holds the newly validated length.
        replaceLoads();

        // Waits 1500 ms with the overlay showing, then stores the length and calls startActivity
        // from this background thread.
        Thread td=new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    Thread.sleep(1500);
                    // MainActivity keeps the old length until the wait ends.
                    MainActivity.beamlength=beamLength;
                    startActivity(new Intent(SetupCant.this, CantileverModelActivity.class));
                    try {
                        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
                    } catch (Exception e) {
                    }

                } catch (InterruptedException e) {
                    // An interrupted sleep still stores the length and starts the model screen,
                    // only without the full wait.
                    MainActivity.beamlength = beamLength;
                    startActivity(new Intent(SetupCant.this, CantileverModelActivity.class));
                    try {
                        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
                    } catch (Exception exc) {
                    }
                }

            }
        });
        td.start();





    }

    /**
     * A type string that no branch matches keeps the grey "#555454". Snackbar.make takes 4000 as a
     * duration in milliseconds.
     */
    public void showSnack(String mess,String type){
        String color="#555454";
        if(type.equals("error")){color="#D50000";}
        if(type.equals("success")){color="#388E3C";}
        if(type.equals("info")){color="#3F51B5";}
        if(type.equals("warning")){color="#FFA900";}



        // Any Throwable while building or showing the snackbar is swallowed, so a message that
        // fails never stops the caller.
        try{
            final Snackbar snackbar = Snackbar.make(model,mess,4000);

            final View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(Color.parseColor(color));
            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            // From API 23 the text is centred with text alignment; below that, with gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
        }catch(Throwable e){}
    }
    /**
     * Hides the soft keyboard of the window that holds view. It is static, so it needs only a
     * context and any view in that window.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
