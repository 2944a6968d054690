/*
 * Full-screen splash that shows the splash image for 1500 ms, then opens LoginActivity and
 * finishes itself so Back does not return to it. When it stops, it also schedules a task ten
 * minutes later that passes each process returned by getRunningAppProcesses to
 * killBackgroundProcesses.
 */
package com.evlator.mabenmaccs.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evlator.mabenmaccs.R;

public class SplashScreen extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 1500;

    ImageView imageView;
    private String MY_PREFS_NAME = "MACSS";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Window features have to be requested before the content view is set, so this call
        // precedes setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageView = findViewById(R.id.splash);

        // new Handler() binds to the looper of the thread running onCreate, the main thread, so
        // the runnable runs there after the delay.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent mainIntent;

                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                String isLogged = prefs.getString("isLogged", "logout");

                mainIntent = new Intent(SplashScreen.this, LoginActivity.class);

                SplashScreen.this.startActivity(mainIntent);
                // finish removes the splash from the back stack once the login screen is started.
                SplashScreen.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    @Override
    protected void onStop(){
        super.onStop();
        System.out.println("MACSS BACKGROUND- on stop work ");
        // 600000 ms is ten minutes; the runnable stays queued on the handler after the activity
        // has stopped or finished.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                for(ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                    System.out.println("MACSS KILL");
                    manager.killBackgroundProcesses(appProcess.processName);

                 }

            }
        }, 600000);
    }
}
