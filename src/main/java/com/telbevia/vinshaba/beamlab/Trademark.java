/*
 * Shows a splash screen whose title fades in, then after two more seconds asks the host activity,
 * through FragmentListener, to load the app menu. The end of the fade schedules a Timer task,
 * whose thread posts a "DONE" message to a Handler built on the main thread. The handler calls
 * loadAppMenu if isShowing is true; otherwise it stores the request in updateGo for onResume to
 * replay. This way a request that arrives while the fragment is hidden waits until it returns.
 */
package com.telbevia.vinshaba.beamlab;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;

import java.util.Timer;
import java.util.TimerTask;

public class Trademark extends Fragment {
    Typeface beamfont;
    TextView splashText;

    TextView splashText1;

    ImageView logoView;
    String lilo = "";
    String updateGo = "";

    /**
     * The host activity must implement this interface, because getActivity() is cast to it
     * whenever the menu load runs.
     */
    public interface FragmentListener {
        void loadAppMenu();
        void loadSetUP();
        void loadSavedList(TextView noFiles, PullRefreshLayout refreshLayout, RecyclerView recyclerView, final ArchiveList adapterAssigned);
        void deleteProfile(int position, RelativeLayout loadingLayout);
        void signmeup();
        void transferscroller(ScrollView scroller);

        void logout();
    }

    /**
     * The flag is true from onCreateView or onResume until onPause or onStop, and it decides
     * whether the delayed menu load runs at once or waits.
     */
    Boolean isShowing = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trademark, container, false);
        isShowing = true;

        splashText = v.findViewById(R.id.splashText);
        splashText1 = v.findViewById(R.id.splashText1);

        beamfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/poiret.ttf");

        splashText1.setTypeface(beamfont);
        splashText.setTypeface(beamfont);

        Animation aniFade = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fadeinsplash);
        splashText.startAnimation(aniFade);
        aniFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both texts become visible when the fade starts, so splashText1 appears together
                // with the animated title.
                splashText.setVisibility(View.VISIBLE);
                splashText1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animation ends
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        threadMsg("DONE");
                    }

                    // Only a non-empty message is wrapped in a Bundle and posted, and here the
                    // message is always "DONE".
                    private void threadMsg(String msg) {

                        if (!msg.equals(null) && !msg.equals("")) {
                            Message msgObj = handler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("message", msg);
                            msgObj.setData(b);
                            handler.sendMessage(msgObj);
                        }
                    }


                    // Handler that receives messages from the timer thread on the main thread
                    private final Handler handler = new Handler() {

                        // The handler is created while building the TimerTask inside
                        // onAnimationEnd, on the main thread, so handleMessage runs there and can
                        // call into the activity.
                        public void handleMessage(Message msg) {

                            String aResponse = msg.getData().getString("message");

                            if (aResponse.equals("DONE")) {
                                if (isShowing) {
                                    ((Trademark.FragmentListener) getActivity()).loadAppMenu();
                                } else {
                                    // The request is deferred: onResume sees "refresh", loads the
                                    // menu and clears the flag.
                                    updateGo = "refresh";
                                }
                            }

                        }
                    };

                }, 2000);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also marks the fragment hidden, so a message that arrives afterwards is
        // deferred.
        isShowing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the flag as well, because a paused fragment must not trigger the menu
        // load.
        isShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        // Replays a menu load that arrived while the fragment was hidden, and resetting updateGo
        // keeps later resumes from loading it again.
        if (updateGo.equals("refresh")){
            ((Trademark.FragmentListener) getActivity()).loadAppMenu();
            updateGo = "";
        }
    }
}
