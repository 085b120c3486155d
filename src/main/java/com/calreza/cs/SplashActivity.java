/*
 * Shows the launcher layout during the JSMaster splash and, when the splash finishes, starts
 * MainActivity and finishes itself so the back key does not return to the splash.
 */
package com.calreza.cs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.jsmaster.sdk.JSMasterSplashActivity;

public class SplashActivity extends JSMasterSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public void onSplashBefore(Context context, Bundle saveInstanceState) {

    }

    @Override
    public void onSplashFinish() {
        Intent startIntent = new Intent(this, MainActivity.class);
        startActivity(startIntent);
        finish();
    }

}
