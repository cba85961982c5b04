package com.zenvetro.demo.activity;

import android.app.Activity;

/**
 * The sample screen the V500 Demo*DialogListener classes belong to. Nothing opens it and it shows
 * nothing; it is not in the manifest.
 */
public class DemoActivity extends Activity {
}
