package com.telbevia.vinshaba.beamlab;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;

import java.util.LinkedList;

/**
 * Hosts the fragments (splash, menu, saved profiles, account, about) and holds the state that
 * the screens share through static fields.
 */
public class MainActivity extends FragmentActivity implements Trademark.FragmentListener {

    // The load model: entry i of each list describes one load.
    public static LinkedList<String> type = new LinkedList<>();
    public static LinkedList<String> shape = new LinkedList<>();
    public static LinkedList<String> color = new LinkedList<>();
    public static LinkedList<Float> magnitude = new LinkedList<>();
    public static LinkedList<Float> leftdistance = new LinkedList<>();
    public static LinkedList<Float> topspan = new LinkedList<>();
    public static LinkedList<Float> loadspan = new LinkedList<>();
    // The loads ticked for removal, matched by identity with the load model.
    public static LinkedList<String> tempType = new LinkedList<>();
    public static LinkedList<Float> tempLeftDistance = new LinkedList<>();
    // Labels that LoadView hands to the views beside it on each draw.
    public static LinkedList<String> afterlength, aftercolor, aftertype, aftermagnitude, afterleft,
            afterbackdist, aftershape;
    public static LinkedList<String> beforelength, beforecolor, beforetype, beforemagnitude,
            beforeleft, beforebackdist, beforeshape;
    public static float beamlength = 0;
    public static int beamheight = 0;
    public static String forceDimensions = "KN";
    public static String lengthDimensions = "m";
    public static boolean showLabels = true;
    public static boolean selectloads = false;
    public static String resumeOrder = "";
    public static int menu = 0;
    public static int closer = 0;
    public static String accountEmail = "";
    public static String accountName = "";
    public static String loginemail = "";
    public static String loginpass = "";
    public static LinkedList<String> savedBeamObject = new LinkedList<>();
    public static boolean saveIsLoaded = false;
    public static boolean savedOther = false;

    AppMenu appMenu;
    ScrollView menuScroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new About());
            }
        });
        findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountEmail.equals("")) {
                    signmeup();
                } else {
                    showFragment(new Account());
                }
            }
        });
        findViewById(R.id.saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new Archive2());
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Trademark()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A model screen that failed leaves its reason here before finishing.
        if (resumeOrder.equals("total-fail") || resumeOrder.equals("scan-fail")) {
            if (appMenu != null) {
                appMenu.showSnack(resumeOrder.equals("scan-fail")
                        ? "The scanned load profile could not be read."
                        : "The beam model could not be loaded.", "error");
            }
            resumeOrder = "";
        }
        if (menu == 2) {
            menu = 0;
            showFragment(new Archive2());
        }
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void loadAppMenu() {
        appMenu = new AppMenu();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fadein, 0)
                .replace(R.id.container, appMenu).commitAllowingStateLoss();
        findViewById(R.id.entries).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSetUP() {
    }

    @Override
    public void loadSavedList(TextView noFiles, PullRefreshLayout refreshLayout,
                              RecyclerView recyclerView, final ArchiveList adapterAssigned) {
    }

    @Override
    public void deleteProfile(int position, RelativeLayout p2) {
    }

    @Override
    public void signmeup() {
    }

    @Override
    public void transferscroller(ScrollView vs) {
        menuScroller = vs;
    }

    @Override
    public void logout() {
    }
}
