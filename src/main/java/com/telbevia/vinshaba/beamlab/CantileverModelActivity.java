package com.telbevia.vinshaba.beamlab;

import android.os.Bundle;
import android.view.View;

/**
 * The cantilever's load editor: the fixed beam's screen with the beam held at its left end only.
 * Its profiles are saved as "Cantilevered" and it opens CantileverAnalysisActivity. fabOrder is
 * the one static field declared in FixedModelActivity.
 */
public class CantileverModelActivity extends FixedModelActivity {

    {
        supportType = "Cantilevered";
        analysisScreen = CantileverAnalysisActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cantileveredView2.setVisibility(View.GONE);
    }
}
