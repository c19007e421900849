/*
 * Keeps one static registration on the default accelerometer, so all of this state is shared
 * across the whole process. startListening stores the listener, clears the shake baseline and
 * registers at game rate. Each reading then goes through onSensorChanged. It compares the sum of
 * the three axes with the last sum sampled at least 100 ms earlier, calls onShake when the change
 * is above the threshold, and always passes the raw values on afterwards. stopListening
 * unregisters. The sensor service is fetched from AE3Activity.Activity on every call, so that
 * field must be set first.
 */
package net.syvevo.ae3;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the device's accelerometer for the activity in AE3Activity.Activity and passes each reading
 * to one AccelerometerListener, with a sudden change of acceleration reported as a shake.
 */
public class AccelerometerManager {

	/**
	 * A change of the summed axes faster than this, in (m/s²)/s × 10, counts as a shake.
	 */
	private static float SHAKE_THRESHOLD = 800;
	/**
	 * Readings closer together than this, in ms, are not compared for a shake.
	 */
	private static long SHAKE_INTERVAL = 100;

	/**
	 * Set by startListening; stopListening leaves it in place.
	 */
	private static AccelerometerListener listener;
	/**
	 * True only when registerListener accepted the registration.
	 */
	private static boolean running = false;

	/**
	 * Time in ms of the last sampled reading. 0 means no reading since startListening, so the next
	 * reading only sets the baseline.
	 */
	private static long lastShakeCheck = 0;
	private static float lastSum = 0;

	public static boolean isListening() {
		return running;
	}

	public static boolean isSupported() {
		return getSensorManager().getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		SensorManager manager = getSensorManager();
		listener = accelerometerListener;
		lastShakeCheck = 0;
		running = manager.registerListener(sensorEventListener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		running = false;
		getSensorManager().unregisterListener(sensorEventListener);
	}

	private static SensorManager getSensorManager() {
		return (SensorManager) AE3Activity.Activity.getSystemService(Context.SENSOR_SERVICE);
	}

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			long now = event.timestamp / 1000000; // ns to ms
			float sum = x + y + z;

			if (lastShakeCheck == 0) {
				lastShakeCheck = now;
				lastSum = sum;
			} else if (now - lastShakeCheck >= SHAKE_INTERVAL) {
				// Example: sums of 6.5 and 60 taken 200 ms apart give 53.5 / 200 × 10000 = 2675,
				// which is above 800 and so counts as a shake.
				float force = Math.abs(sum - lastSum) / (now - lastShakeCheck) * 10000;
				lastShakeCheck = now;
				lastSum = sum;
				if (force > SHAKE_THRESHOLD) {
					listener.onShake(force);
				}
			}
			listener.onAccelerationChanged(x, y, z);
		}
	};
}
