/*
 * Empty base Activity that adds no behaviour beyond Activity itself.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;

public class MCHBaseActivity extends Activity {
}
