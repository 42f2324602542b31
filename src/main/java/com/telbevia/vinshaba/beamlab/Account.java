/*
 * Shows the user's name and email in a fragment and offers a logout that the user must confirm in
 * a dialog. Confirming casts the host activity to Trademark.FragmentListener and calls its logout,
 * so this fragment only works in an activity that implements that interface. The name and email
 * shown come from static fields of MainActivity, read once when the view is built.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import mehdi.sakout.fancybuttons.FancyButton;

public class Account extends Fragment {
    ImageButton close;
    FancyButton logout;
    RelativeLayout account,main,loadinglayout;
    Typeface poiretFont;
    TextView username,useremail,choose;
    ImageView loadIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.account, container, false);
        poiretFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");
        username=v.findViewById(R.id.username);
        useremail=v.findViewById(R.id.useremail);
        logout=v.findViewById(R.id.logout);
        loadIcon=v.findViewById(R.id.lod);
        // The loading icon is tinted with a single-colour state list, so it shows the same colour
        // in every state.
        ImageViewCompat.setImageTintList(loadIcon, ColorStateList.valueOf(Color.parseColor("#D81B60")));
        useremail.setTypeface(poiretFont);
        close=v.findViewById(R.id.clse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This defers to the host activity's back handling, as in the about screen.
                getActivity().onBackPressed();
            }
        });
        account= v.findViewById(R.id.account);
        loadinglayout=v.findViewById(R.id.loadinglayout);
        main=v.findViewById(R.id.main);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourcesCompat.getFont(getActivity(), R.font.poiret);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("This will remove all your account information. Are you sure you want to log out?")
                        .setCancelable(true)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            // The dialog is cancelled before logout runs, and the cast throws
                            // ClassCastException if the host activity does not implement the
                            // listener.
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                                    ((Trademark.FragmentListener) getActivity()).logout();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            // Choosing NO only dismisses the dialog and leaves the account as it
                            // is.
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                            }


                        });
                final AlertDialog alert = builder.create();
                alert.show();
                // The message view exists only after show() has built the dialog's layout, so this
                // lookup must come after alert.show().
                final TextView messageView=alert.findViewById(android.R.id.message);
                messageView.setTypeface(Typeface.SERIF);
                // setTextSize with one argument uses scaled pixels, so the size follows the user's
                // font scale setting.
                messageView.setTextSize(14);


            }
        });

        choose=v.findViewById(R.id.chose);

        choose.setTypeface(poiretFont);


        // The static values are copied here once, so later changes appear only when the view is
        // created again.
        useremail.setText(MainActivity.accountEmail);
        username.setText(MainActivity.accountName);

        return v;
    }

}
