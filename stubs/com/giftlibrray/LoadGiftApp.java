/*
 * Stand-in for the gift library's LoadGiftApp, an outside promotion screen that is not served
 * here: a plain, empty Activity.
 */
package com.giftlibrray;

import android.app.Activity;

public class LoadGiftApp extends Activity {
}
