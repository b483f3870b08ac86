/*
 * Answers, for one piece of hardware at a time, whether the device has it, and always returns
 * either Supported or Not Supported. Methods that take a PackageManager check a declared system
 * feature. Methods that take a SensorManager ask for the default sensor of a type and treat null
 * as absent. The class holds no state, so one instance can be reused, and callers choose which
 * manager to pass.
 */
package device.info;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorSupport {

    public SensorSupport() {
    }

    public String getBarometer(PackageManager packageManager) {

        // One branch always replaces the null start value, so no method here returns null.
        String barometer = null;

        // Declared-feature counterpart of getPressureSensor, which asks the sensor list instead.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
            barometer = "Supported";
        }
        else {
            barometer = "Not Supported";
        }
        return barometer;
    }

    public String getBluetooth(PackageManager packageManager) {

        String bluetooth = null;

        // Checks the classic Bluetooth feature only; Bluetooth LE is not checked in this class.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            bluetooth = "Supported";
        }
        else {
            bluetooth = "Not Supported";
        }
        return bluetooth;
    }

    public String getCompass(PackageManager packageManager) {

        String compass = null;

        // Feature-based counterpart of getMagneticField.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            compass = "Supported";
        }
        else {
            compass = "Not Supported";
        }
        return compass;
    }

    public String getGps(PackageManager packageManager) {

        String gps = null;

        // FEATURE_LOCATION_GPS covers only a GPS receiver, not network-based location.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            gps = "Supported";
        }
        else {
            gps = "Not Supported";
        }
        return gps;
    }

    public String getGravity(SensorManager sensorManager) {
        String gravity = null;

        // No feature flag is consulted for gravity; presence means getDefaultSensor returned a
        // sensor of TYPE_GRAVITY.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null ) {
            gravity = "Supported";
        }
        else {
            gravity = "Not Supported";
        }
        return gravity;
    }

    public String getGyroscope(PackageManager packageManager) {

        String gyroscope = null;

        // Gyroscope presence comes from the declared feature list.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            gyroscope = "Supported";
        }
        else {
            gyroscope = "Not Supported";
        }
        return gyroscope;
    }

    public String getLight(PackageManager packageManager) {

        String light = null;

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
            light = "Supported";
        }
        else {
            light = "Not Supported";
        }
        return light;
    }

    public String getLinearAccel(SensorManager sensorManager) {

        String linearacc = null;

        // Linear acceleration is probed through the sensor list, unlike getAccelerometer, which
        // uses the accelerometer feature flag.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null ) {
            linearacc = "Supported";
        }
        else {
            linearacc = "Not Supported";
        }
        return linearacc;
    }

    public String getAccelerometer(PackageManager packageManager) {

        String linearacc = null;

        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            linearacc = "Supported";
        }
        else {
            linearacc = "Not Supported";
        }
        return linearacc;
    }

    public String getMicrophone(PackageManager packageManager) {

        String microphone = null;

        // Feature check only; it does not verify microphone permission or that recording works.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            microphone = "Supported";
        }
        else {
            microphone = "Not Supported";
        }
        return microphone;
    }

    public String getLiveWallpaper(PackageManager packageManager) {

        String livewallpaper = null;

        // Live wallpaper is a software feature flag, but it is checked the same way as the
        // hardware ones.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)) {
            livewallpaper = "Supported";
        }
        else {
            livewallpaper = "Not Supported";
        }
        return livewallpaper;
    }

    public String getMagneticField(SensorManager sensorManager) {

        String magneticField = null;

        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null ) {
            magneticField = "Supported";
        }
        else {
            magneticField = "Not Supported";
        }
        return magneticField;
    }

    public String getNfc(PackageManager packageManager) {

        String nfc = null;

        // Only says that NFC hardware is declared; whether NFC is switched on is not checked.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            nfc = "Supported";
        }
        else {
            nfc = "Not Supported";
        }
        return nfc;
    }

    public String getOrientationSensor(SensorManager sensorManager) {

        String result = null;

        // TYPE_ORIENTATION is looked up like any other type; a null default sensor gives Not
        // Supported.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
            result = "Supported";
        }
        else {
            result = "Not Supported";
        }
        return result;
    }

    public String getPressureSensor(SensorManager sensorManager) {

        String pressure = null;

        // Sensor-list twin of getBarometer.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null ) {
            pressure = "Supported";
        }
        else {
            pressure = "Not Supported";
        }
        return pressure;
    }

    public String getProximity(PackageManager packageManager) {

        String proximity = null;

        // Proximity uses the declared feature, not getDefaultSensor.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) {
            proximity = "Supported";
        }
        else {
            proximity = "Not Supported";
        }
        return proximity;
    }

    public String getRotationVector(SensorManager sensorManager) {

        String rotation = null;

        // Rotation vector availability comes only from the sensor service.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null ) {
            rotation = "Supported";
        }
        else {
            rotation = "Not Supported";
        }
        return rotation;
    }

    public String getAmbientTemperature(SensorManager sensorManager) {

        String temperature = null;

        // Ambient temperature is checked through the sensor list, since no feature query for it is
        // made here.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null ) {
            temperature = "Supported";
        }
        else {
            temperature = "Not Supported";
        }
        return temperature;
    }

    public String getWifi(PackageManager packageManager) {

        String wifi = null;

        // Checks that Wi-Fi hardware is declared, not whether Wi-Fi is on or connected.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            wifi = "Supported";
        }
        else {
            wifi = "Not Supported";
        }
        return wifi;
    }

    public String getCamera(PackageManager packageManager) {

        String camera = null;

        // FEATURE_CAMERA_ANY is true for a camera facing any direction, so a device with only a
        // front camera still reports Supported.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            camera = "Supported";
        }
        else {
            camera = "Not Supported";
        }
        return camera;
    }

    public String getStepCounter(SensorManager sensorManager) {

        String stepCounter = null;

        // Step counter presence comes from getDefaultSensor; a null result means the type is
        // absent.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null ) {
            stepCounter = "Supported";
        }
        else {
            stepCounter = "Not Supported";
        }
        return stepCounter;
    }
}
