package com.telbevia.vinshaba.beamlab;

/** The cantilever's load editor: the fixed beam's screen with the beam held at its left end only. */
public class CantileverModelActivity extends FixedModelActivity {
}
