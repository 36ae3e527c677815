/*
 * Turns accelerometer readings into shake callbacks, but only while a lifecycle owner it observes
 * is resumed. The owner must add this object as an observer. ON_RESUME then registers it as the
 * sensor listener and ON_PAUSE unregisters it, so readings arrive only between those two events.
 * Each reading is judged on its own, with no debounce, so a shake that lasts several samples calls
 * onShake several times.
 */
package com.cylario.home.utils

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.math.sqrt

/** Calls onShake when the device is shaken, while its owner is resumed. */
class ShakeManager(application: Application, private val onShake: () -> Unit) : LifecycleObserver, SensorEventListener {

    private val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // A device without an accelerometer gets no registration, so onShake never fires there.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = sensorManager.unregisterListener(this)

    /** A shake is an acceleration beyond SHAKE_THRESHOLD times gravity. */
    override fun onSensorChanged(event: SensorEvent) {
        // Only the first three values, the x, y and z axes, are read.
        val (x, y, z) = event.values
        // The magnitude is expressed in units of g. For example, readings of (20, 15, 10) give
        // sqrt(725) ≈ 26.9, and 26.9 / 9.81 ≈ 2.74, which passes 2.7. A device at rest reads about
        // 1 g.
        if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) onShake()
    }

    /**
     * Accuracy changes are ignored, and each reading is used as it arrives.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_THRESHOLD = 2.7f
    }
}
