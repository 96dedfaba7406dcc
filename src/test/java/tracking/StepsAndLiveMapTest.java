package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.zaldatix.mobile.mywellbeing.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;

import app.ids.WidgetIds;
import settings.Screens;

/** Tracking jobs 7 (background step counting and its export) and 8 (the live map). */
public class StepsAndLiveMapTest extends TrackingTest {

    /** The device's step counter reports its count since boot, as the sensor does. */
    private void stepCounterReads(SensorManager sensors, int count) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                new float[] {count}).setTimestamp(System.nanoTime()).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        driver.settle(Duration.ofMillis(500));
    }

    /**
     * Job 7: step tracking turned on in the settings counts the sensor's steps in the background
     * (StepTrackerService); turned off, the counted steps are exported (a background walk, uploaded as a step sample).
     */
    @Test
    public void stepsCountedAndExported() throws Exception {
        SensorManager sensors = (SensorManager) driver.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Activity home = signInToHome();
        home.findViewById(WidgetIds.tbButton1Iv).performClick();
        Activity settings = driver.followUntil("com.ralnoto.tracker.legacy.activities.SettingsActivity", Duration.ofSeconds(20));
        ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.view_pager)).setCurrentItem(2);
        driver.settle(Duration.ofSeconds(1));
        settings.findViewById(R.id.step_tracking_switch).performClick();
        runServices();
        assertTrue("the step counter is not listened to", !shadowOf(sensors).getListeners().isEmpty());

        stepCounterReads(sensors, 5000);
        stepCounterReads(sensors, 6200);
        driver.screenshot(settings);
        settings.findViewById(R.id.step_tracking_switch).performClick();
        runServices();
        List<JsonObject> samples = backend.store.collection("users/" + user.id + "/samples");
        assertTrue("the steps were not exported", Screens.until(driver, () -> !samples.isEmpty()));
        assertEquals(1200, samples.get(0).get("steps").getAsInt());
    }
}
