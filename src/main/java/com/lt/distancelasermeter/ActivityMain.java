package com.lt.distancelasermeter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityMain extends AppCompatActivity {

    public static boolean exceptionOne = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
