package com.eldatia.share.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.language.ChooseLanguageActivity;
import com.eldatia.share.utils.prefs.AppPrefs;

/**
 * The launcher screen (one of PerformanceMonitor's boot pages). It shows the splash once drawn,
 * then goes to the language choice on the first run (no language saved yet), which goes on to
 * MainActivity when closed, and straight to MainActivity after that.
 */
public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posting lets the splash draw its first frame before leaving; calling goNext here
        // directly would switch screens before it shows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        });
    }

    void goNext() {
        // The activity may already be closing when the post runs; nothing more is started then.
        if (isFinishing()) {
            return;
        }
        if (AppPrefs.hasLanguageSetting()) {
            MainActivity.startActivity(this, 0);
        } else {
            ChooseLanguageActivity.startActivity(this, ChooseLanguageActivity.FROM_FIRST_IN, false);
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending goNext if the activity is destroyed before the post runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
