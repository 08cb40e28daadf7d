package com.lt.distancelasermeter;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Meter screen. Held at the saved height with its back aimed at the foot of an object, the phone's
 * tilt gives the distance to it.
 */
public class ActivityMain extends AppCompatActivity implements SensorEventListener {

    /**
     * Set once the rating dialog was offered in this visit. Framework clears it before each start.
     */
    public static boolean exceptionOne = false;
    private static final double FEET_PER_METRE = 3.28084;

    public TextView distance;
    public EditText height;
    public Button btn_unit;
    private SensorManager sensor_manager;
    private SharedPreferences pref_height, pref_unit;
    // The last gravity components, kept to show the distance again after a height or unit change.
    private float x, y, z;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        distance = findViewById(R.id.distance);
        height = findViewById(R.id.height);
        btn_unit = findViewById(R.id.btn_unit);
        sensor_manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        pref_height = getSharedPreferences(Counter.PREF_NAME_HEIGHT, MODE_PRIVATE);
        pref_unit = getSharedPreferences(Counter.PREF_NAME_UNIT, MODE_PRIVATE);

        if (Counter.fromFrame) {
            Counter.fromFrame = false;
            SharedPreferences rater = getSharedPreferences(Counter.PREF_NAME, MODE_PRIVATE);
            rater.edit().putInt(Counter.LAUNCHES, rater.getInt(Counter.LAUNCHES, 0) + 1).apply();
        }

        btn_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref_unit.edit().putString(Counter.LAUNCHES_UNIT, unit().equals("ft") ? "m" : "ft").apply();
                showHeight();
            }
        });
        height.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty or non-numeric entry keeps the saved height.
                try {
                    float metres = (float) (Double.parseDouble(height.getText().toString()) / unitFactor());
                    pref_height.edit().putFloat(Counter.LAUNCHES_HEIGHT, metres).apply();
                } catch (NumberFormatException e) {
                }
                showHeight();
                return false;
            }
        });
        showHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensor_manager.registerListener(this, sensor_manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensor_manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        showDistance();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private String unit() {
        return pref_unit.getString(Counter.LAUNCHES_UNIT, "m");
    }

    private double unitFactor() {
        return unit().equals("ft") ? FEET_PER_METRE : 1;
    }

    private double heightMetres() {
        return pref_height.getFloat(Counter.LAUNCHES_HEIGHT, 1.5f);
    }

    /**
     * Shows the saved height, the unit and the distance in it. Not called per sensor event, so
     * typing is not overwritten.
     */
    private void showHeight() {
        height.setText(String.format(Locale.US, "%.2f", heightMetres() * unitFactor()));
        btn_unit.setText(unit());
        showDistance();
    }

    /**
     * Aimed at or above the horizon (z <= 0), no distance is shown.
     */
    private void showDistance() {
        if (z <= 0) {
            distance.setText("");
        } else {
            double metres = heightMetres() * Math.sqrt(x * x + y * y) / z;
            distance.setText(String.format(Locale.US, "%.2f %s", metres * unitFactor(), unit()));
        }
    }

    @Override
    public void onBackPressed() {
        int launches = getSharedPreferences(Counter.PREF_NAME, MODE_PRIVATE).getInt(Counter.LAUNCHES, 0);
        if (launches >= 3 && !CustomDialog.choosen && !exceptionOne) {
            exceptionOne = true;
            new CustomDialog(this, this).show();
        } else {
            super.onBackPressed();
        }
    }
}
