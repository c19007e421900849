/*
 * Callback contract for accelerometer readings on three axes and for detected shakes with their
 * force.
 */
package net.syvevo.ae3;

public interface AccelerometerListener {  
    public void onAccelerationChanged(float x, float y, float z);  
  
    public void onShake(float force);  
}
