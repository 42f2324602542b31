/*
 * Builds the main menu screen as a fragment: it inflates the layout, applies one asset font to
 * three headings and wires five beam tiles to actions. Two tiles reset the shared static
 * MainActivity.closer to 0 and launch their setup activity with a slide transition. The other
 * three open the same limited-feature dialog through showError. The host activity must implement
 * Trademark.FragmentListener, since it receives the scroller at creation and handles the sign-up
 * request. A banner ad is requested each time the view is built, and showSnack shows a coloured
 * message anchored on the root layout.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.florent37.awesomebar.AwesomeBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

public class AppMenu extends Fragment {
        /**
         * Loaded once per onCreateView from assets and shared by the three heading TextViews.
         */
        Typeface beamfont;
        TextView splashText1;
        TextView splashText;
        TextView choose;
        AwesomeBar bar;
        RelativeLayout cntb;
        RelativeLayout cnub;
        RelativeLayout ovrb;
        RelativeLayout model;
        ScrollView scroller;
        RelativeLayout ssb;
        private AdView mAdView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            View v = inflater.inflate(R.layout.appmenu, container, false);
            this.scroller =v.findViewById(R.id.scroller);
            // Root layout kept as the Snackbar anchor for showSnack. Next, the scroller is passed
            // to the host through a cast to Trademark.FragmentListener, so a host that does not
            // implement it fails here with ClassCastException.
            this.model = v.findViewById(R.id.mainer);
            ((Trademark.FragmentListener)AppMenu.this.getActivity()).transferscroller(this.scroller);
            this.splashText1 = v.findViewById(R.id.splashText1);
            this.splashText =  v.findViewById(R.id.splashText);
            this.choose =  v.findViewById(R.id.chose);
            // Needs an attached fragment, because getActivity supplies the AssetManager. The font
            // is recreated on every view creation.
            this.beamfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");
            this.splashText1.setTypeface(this.beamfont);
            this.splashText.setTypeface(this.beamfont);
            this.choose.setTypeface(this.beamfont);

            v.findViewById(R.id.ssbeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared MainActivity.closer to 0 before leaving the menu; the
                    // cantilever tile's handler does the same before starting its own activity.
                    MainActivity.closer = 0;
                    startActivity(new Intent(getActivity(), SetupSS.class));
                    try {
                        // Called after startActivity so the new screen slides in from the right.
                        // Any exception is ignored, and the launch has already happened by then.
                        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    } catch (Exception e) {
                    }

                }

            });

            v.findViewById(R.id.cantbeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.closer = 0;
                    startActivity(new Intent(getActivity(), SetupCant.class));
                    try {
                        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    } catch (Exception e) {
                    }

                }

            });

            // The fixed, continuous and overhanging tiles share one behaviour: each only calls
            // showError.
            v.findViewById(R.id.fixedbeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showError();

                }

            });

            v.findViewById(R.id.contbeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showError();

                }

            });

            v.findViewById(R.id.ovrbeam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showError();

                }

            });

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = v.findViewById(R.id.adView);

             // A default request with no extra parameters, built fresh on every onCreateView.
             AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                // Makes the banner visible only after a load succeeds; on failure its visibility
                // stays as the layout set it.
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });



            return v;
        }

        public void showError(){

            // Built on the host activity and cancelable, so back or an outside tap dismisses it
            // without any action.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("This is a limited version of BeamLab and this feature will be available shortly.\n\nSelect 'Simply Supported' or 'Cantilevered' to start analysis.")
                    .setCancelable(true)
                    .setPositiveButton("Subscribe for Updates", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // An empty account email sends the user to the host's signmeup flow;
                            // any other value opens the contact section in a browser.
                            if (MainActivity.accountEmail.equals("")){

                                ((Trademark.FragmentListener) getActivity()).signmeup();

                            }else {
                                try {
                                    Uri webpage = Uri.parse("https://www.appsite.example?section=contact-us");
                                    Intent i = new Intent(Intent.ACTION_VIEW, webpage);

                                    // Throws ActivityNotFoundException when no installed app
                                    // handles ACTION_VIEW for the URI, which is reported with a
                                    // short toast.
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getActivity(), "No Web Browser Application found. Install and retry.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            // The dialog's message view exists only after show() has built the content, so the
            // typeface and size changes below must follow it.
            alert.show();
            // The TextView is used without a null check.
            TextView messageView = alert.findViewById(android.R.id.message);
            messageView.setTypeface(Typeface.SERIF);
            messageView.setTextSize(14f);
        }

        /**
         * Picks the background colour from type with exact, case-sensitive matches: "error" red,
         * "success" green, "info" blue, "warning" amber. For example, showSnack("Saved",
         * "success") gives #388E3C, and any other type keeps grey #555454.
         */
        public void showSnack(String mess, String type){
            String color ="#555454";
            if (type.equals("error")) {color = "#D50000";}
            if (type.equals("success")) {color = "#388E3C";}
            if (type.equals("info")) {color = "#3F51B5";}
            if (type.equals("warning")) {color = "#FFA900";}

            // Any failure inside the try drops the message silently, including a missing anchor
            // before onCreateView or a missing snackbar_text view.
            try {
                // A positive duration is taken as milliseconds, so the message stays for 4 seconds
                // instead of using a LENGTH constant.
                Snackbar snackbar = Snackbar.make(this.model, mess, 4000);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.parseColor(color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                // From API level M onward the text is centred by text alignment; older versions
                // fall back to horizontal gravity on the TextView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }else{
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                snackbar.show();
            } catch(Throwable e) {
            }
        }


}
