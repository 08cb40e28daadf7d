/*
 * Serves as the launch screen: it calls Stats.ex, initializes the mobile ads SDK, and keeps its
 * two buttons hidden behind a progress view for five seconds before revealing them. The start
 * button opens ActivityMain and steps a shared countdown in Counter that decides whether the
 * loaded interstitial shows on that click; the store button opens the developer's store page. The
 * static ready flag skips the delay when the screen is created again in the same process.
 */
package com.lt.distancelasermeter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

public class Framework extends AppCompatActivity {

    /**
     * Set to true once the delay ends; being static, it makes later creations show the buttons at
     * once.
     */
    private static boolean ready = false;
    public Button btn_start;
    public Button btn_store;
    public ProgressBar progress;
    public TextView text;

    public void init() {
        if (!Counter.firstInit){
            Counter.firstInit = true;
        }

        Stats.ex(Framework.this, "YOUR_STATS_APP_ID", "YOUR_STATS_APP_KEY");

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Counter.fromFrame = true;

                ActivityMain.exceptionOne = false;

                Intent open_main = new Intent(Framework.this, ActivityMain.class);
                startActivity(open_main);

                // When no ad is loaded, the click only requests one and leaves the countdown as it
                // is.
                if (InterstitialHandler.mInterstitialAd.isLoaded()) {

                    // Cycle: after a show, the next click clears adNotAgain and draws counter as
                    // 0, 1 or 2 (Math.random()*3 truncated); later clicks count it down, and the
                    // click that finds 0 shows the ad. With a draw of 2 the clicks go reset, 2→1,
                    // 1→0, show, so four loaded-ad clicks per ad.
                    if (!Counter.adNotAgain) {
                        //calculating probability for interstitial ad that it will be shown
                        if (Counter.counter == 0) {
                            InterstitialHandler.mInterstitialAd.show();
                            Counter.adNotAgain = true;
                        } else {
                            //if ad is not shown this time the 'counter' variable gets decremented by one
                            Counter.counter--;
                        }
                    } else {
                        //set signal to show advertisement after random number of views
                        Counter.adNotAgain = false;
                        //calculating new random 'counter' variable
                        Counter.counter = (int) (Math.random() * 3);
                    }

                } else {
                    InterstitialHandler.requestNewInterstitial();
                }


            }
        });
        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open_store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(open_store);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_framework);


        btn_start = findViewById(R.id.btn_start);
        btn_store = findViewById(R.id.btn_store);
        progress = findViewById(R.id.progressBar2);
        // Tints the spinner white; any failure is ignored and the default tint remains.
        try {
            progress.getIndeterminateDrawable().
                    setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
        }

        text = findViewById(R.id.textView);

        init();
        new InterstitialHandler(this);

        if (ready) {
            btn_start.setVisibility(View.VISIBLE);
            btn_store.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
        } else {
            // show the buttons after a 5 second splash delay
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(5000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn_start.setVisibility(View.VISIBLE);
                                    btn_store.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.INVISIBLE);
                                    text.setVisibility(View.INVISIBLE);
                                    ready = true;
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }


    }
}
