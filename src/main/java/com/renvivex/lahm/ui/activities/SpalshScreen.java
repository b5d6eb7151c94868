/*
 * Shows splash_screen for three seconds, then opens HomeScreen and finishes itself. A Handler
 * posts the delayed switch, and onDestroy clears it so that a destroyed splash does not launch
 * HomeScreen.
 */
package com.renvivex.lahm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renvivex.lahm.R;

public class SpalshScreen extends Activity {
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private final int SPLASH_TIME_OUT = 3000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        Init();
    }

    private void Init() {
        LoadSplashScreen();
    }

    private void LoadSplashScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EndSplashScreen();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void EndSplashScreen() {
        startActivity(new Intent(SpalshScreen.this,HomeScreen.class));
        finish();
    }
}
