/*
 * Builds an about screen as a fragment: it inflates a layout, applies a typeface from assets to
 * three headings, and turns a fixed phrase inside each of three text views into a clickable span.
 * Each span and the image listener send an implicit intent to a browser or mail app, and catch
 * ActivityNotFoundException to show a toast instead. The close button hands control to the host
 * activity's back handling, so what it closes depends on that activity.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class About extends Fragment {
    TextView splashText,splashText1,chose;
    ImageButton close;
    TextView developerName,boxy;
    ImageView hblog;
    Typeface beamfont;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.about, container, false);
        splashText1=v.findViewById(R.id.splashText1);
        splashText=v.findViewById(R.id.splashText);
        developerName=v.findViewById(R.id.mm);
        boxy=v.findViewById(R.id.boxy);
        hblog=v.findViewById(R.id.hblog);

        // The typeface is loaded from the asset file each time the view is created, and the
        // fragment must be attached because getActivity() supplies the assets.
        beamfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");
        splashText1.setTypeface(beamfont);
        splashText.setTypeface(beamfont);
        chose=v.findViewById(R.id.chose);
        chose.setTypeface(beamfont);
        close=v.findViewById(R.id.clse);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Turn the matching part of each text into a clickable link
        TextView tv = v.findViewById(R.id.mmmm);
        String text1 = tv.getText().toString();
        String siteLinkText = "www.appsite.example";
        int idx1 = text1.indexOf(siteLinkText);
        int end1 = idx1 + siteLinkText.length();
        // The text is copied into a SpannableString because the plain String from getText cannot
        // carry spans.
        SpannableString value1 = new SpannableString(text1);
        value1.setSpan(new GoToSettingsSpan(), idx1, end1, 0);
        tv.setText(value1);
        // Without a LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
        // the link would show but never respond.
        tv.setMovementMethod(new LinkMovementMethod());

        // This follows the same pattern for the developer line, but the span opens a mail app
        // instead of a browser.
        String text = developerName.getText().toString();
        String developerLinkText = "Alex Sample";
        int idx = text.indexOf(developerLinkText);
        int end = idx + developerLinkText.length();
        SpannableString value = new SpannableString(text);
        value.setSpan(new GoToSettingsSpan1(), idx, end, 0);
        developerName.setText(value);
        developerName.setMovementMethod(new LinkMovementMethod());


        // The third phrase links to the same page that the image opens.
        String text2 = boxy.getText().toString();
        String studioLinkText = "Sample Works";
        int idx2 = text2.indexOf(studioLinkText);
        int end2 = idx2 + studioLinkText.length();
        SpannableString value2 = new SpannableString(text2);
        value2.setSpan(new GoToSettingsSpan2(), idx2, end2, 0);
        boxy.setText(value2);
        boxy.setMovementMethod(new LinkMovementMethod());

        hblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri webpage = Uri.parse("https://devhouse.example/");
                    Intent i = new Intent(Intent.ACTION_VIEW,webpage);
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // ACTION_VIEW for this URI, and the catch turns that into a short toast.
                    startActivity(i);
                }catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), "No Web Browser Application found. Install and retry.",  Toast.LENGTH_SHORT ).show();
                }
            }
        });

        return v;
    }
    /**
     * This span covers the site phrase, and a click opens that site in a browser.
     */
    private class GoToSettingsSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            try {
                Uri webpage = Uri.parse("https://www.appsite.example");
                Intent i = new Intent(Intent.ACTION_VIEW,webpage);
                startActivity(i);
            }catch (ActivityNotFoundException anfe) {
                Toast.makeText(getActivity(), "No Web Browser Application found. Install and retry.",  Toast.LENGTH_SHORT ).show();
            }

        }

    }
    /**
     * ACTION_SENDTO with a bare mailto: URI offers only email apps, and the recipient goes in
     * EXTRA_EMAIL as a one-element array.
     */
    private class GoToSettingsSpan1 extends ClickableSpan {
        @Override
        public void onClick(View view) {
            try {
                String[] recipients = {"contact@devhouse.example"};

                Intent emailIntent=new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL,recipients);
                startActivity(emailIntent);
            }catch (ActivityNotFoundException anfe) {
                Toast.makeText(getActivity(), "No Email Application found. Install and retry.",  Toast.LENGTH_SHORT ).show();
            }
        }

    }
    /**
     * This span opens the same web page as the image listener.
     */
    private class GoToSettingsSpan2 extends ClickableSpan {
        @Override
        public void onClick(View view) {
            try {
                Uri webpage = Uri.parse("https://devhouse.example/");
                Intent i = new Intent(Intent.ACTION_VIEW,webpage);
                startActivity(i);
            }catch (ActivityNotFoundException anfe) {
                Toast.makeText(getActivity(), "No Web Browser Application found. Install and retry.",  Toast.LENGTH_SHORT ).show();
            }
        }
    }
}
