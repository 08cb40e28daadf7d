/*
 * Drives the meter screen in Robolectric the way a user reaches it: Framework's Start button
 * yields the intent, the test adds an accelerometer to the shadow sensor manager before resume,
 * and tilt() pushes gravity vectors straight to the registered listener. The distance text is then
 * checked against the saved height and unit, and back presses against the launch count kept under
 * Counter.LAUNCHES.
 */
package com.lt.distancelasermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private ShadowSensorManager sensors;

    @Before
    public void reset() {
        // These statics gate the launch count and the rating dialog, so they are set to their
        // starting values to keep each test's outcome independent of the tests before it.
        Counter.fromFrame = false;
        CustomDialog.choosen = false;
        ActivityMain.exceptionOne = false;
    }

    /** Starts the meter screen as Framework's Start button does, with an accelerometer. */
    private ActivityMain startFromFramework() {
        Framework framework = Robolectric.setupActivity(Framework.class);
        framework.btn_start.performClick();
        // The activity is only created here, not resumed, so the accelerometer can be added before
        // onResume asks for the default one.
        ActivityController<ActivityMain> meter =
                Robolectric.buildActivity(ActivityMain.class, shadowOf(framework).getNextStartedActivity()).create();
        sensors = shadowOf((SensorManager) meter.get().getSystemService(Context.SENSOR_SERVICE));
        // Without this sensor, onResume's getDefaultSensor would find no accelerometer and no
        // event would reach onSensorChanged.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return meter.start().resume().get();
    }

    private void tilt(float x, float y, float z) {
        Sensor accelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        // Reaches onSensorChanged, which stores x, y, z and calls showDistance at once.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    @Test
    public void distanceFromTiltAndSavedHeightInMetresThenFeet() {
        // Committed before the start, because showDistance reads the saved height on every event.
        RuntimeEnvironment.getApplication().getSharedPreferences(Counter.PREF_NAME_HEIGHT, Context.MODE_PRIVATE)
                .edit().putFloat(Counter.LAUNCHES_HEIGHT, 2f).commit();
        ActivityMain meter = startFromFramework();
        tilt(0, 3, 4);
        // Height 2 times sqrt(0² + 3²) / 4 = 2 × 0.75 = 1.50.
        assertEquals("1.50 m", meter.distance.getText().toString());

        // Flips the saved unit from the default "m" to "ft", and showHeight redraws both the
        // height field and the distance from the kept x, y, z.
        meter.btn_unit.performClick();
        // 1.5 m × 3.28084 = 4.92 ft, and 2 m × 3.28084 = 6.56 ft.
        assertEquals("4.92 ft", meter.distance.getText().toString());
        assertEquals("6.56", meter.height.getText().toString());

        // A negative z means aiming above the horizon, so showDistance blanks the text.
        tilt(0, 3, -1);
        assertEquals("", meter.distance.getText().toString());
    }

    @Test
    public void validHeightIsSavedAndUsedEmptyEntryKeepsIt() {
        ActivityMain meter = startFromFramework();
        tilt(3, 0, 4);
        meter.height.setText("4");
        // The listener reads "4" in the current unit, metres, and saves 4. The distance then
        // becomes 4 × 3 / 4 = 3.00.
        meter.height.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3.00 m", meter.distance.getText().toString());

        meter.height.setText("");
        // An empty entry throws NumberFormatException in the listener, so 4 stays saved and
        // showHeight rewrites it as "4.00".
        meter.height.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("4.00", meter.height.getText().toString());
        assertEquals("3.00 m", meter.distance.getText().toString());
    }

    @Test
    public void backOffersRatingOnceFromTheThirdStart() {
        // On the first two starts back finishes at once, because onBackPressed needs a launch
        // count of at least 3.
        for (int start = 1; start < 3; start++) {
            ActivityMain meter = startFromFramework();
            meter.onBackPressed();
            assertTrue(meter.isFinishing());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // The third start reaches that count. With choosen and exceptionOne both false, back shows
        // the dialog instead of finishing.
        ActivityMain meter = startFromFramework();
        meter.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertFalse(meter.isFinishing());

        // exceptionOne is now true, so this back press goes on to super.onBackPressed even with
        // the dialog open.
        meter.onBackPressed();
        assertTrue(meter.isFinishing());
    }
}
