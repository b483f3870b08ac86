/*
 * Lists which hardware features and sensors the device reports, filled once when the view is
 * created. onCreateView gets the PackageManager and SensorManager from the stored context and
 * builds a SensorSupport. initViews then finds the text views and also builds the WirelessFeatures
 * and DeviceStateHolder helpers. Finally bindInfo writes one query result into each view. The
 * SensorSupport checks depend on the manager passed in, while the WirelessFeatures calls take no
 * arguments. Nothing is re-queried after this, so changes show only when the view is rebuilt.
 */
package app.sysinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import device.info.DeviceStateHolder;
import device.info.SensorSupport;
import device.info.WirelessFeatures;

public class SensorInfoFragment extends Fragment {

    View rootView;
    /**
     * Each of these is looked up by id in initViews and written once in bindInfo; none is updated
     * later.
     */
    public TextView cameraText,bluetoothText,barometerText,wifiText,gpsText,gyroText,accelText,proximityText,stepText,nfcText,pressureText,lightText,batteryHealthText,temperatureText,voltageText,chargeText,stateText,cpuTypeText,capacityText,gpuText,memoryTypeText,tempSensorText,humidityText,magnetText,heartText,rotationText,compassText,fingerprintText,vendorText,modelText;
    /**
     * Looked up from the layout together with the text views.
     */
    public RecyclerView featureList;
    /**
     * Built in onCreateView before initViews; bindInfo passes it either the PackageManager or the
     * SensorManager for each check.
     */
    private SensorSupport featureInfo;
    public SensorManager sensorManager;
    public PackageManager packageManager;
    /**
     * Created in initViews rather than onCreateView, so bindInfo must run after initViews.
     */
    public WirelessFeatures sensorInfo;
    /**
     * Receives this fragment itself when initViews runs.
     */
    public DeviceStateHolder helper;
    private Context context ;

    /**
     * Stores the context; every service and helper in this class is obtained from it.
     */
    public SensorInfoFragment(Context mainActivity){this.context =mainActivity;}

    private void initViews() {
        cameraText =rootView.findViewById(R.id.camera);
        bluetoothText =rootView.findViewById(R.id.bluetooth);
        barometerText =rootView.findViewById(R.id.barometer);
        wifiText =rootView.findViewById(R.id.wifi);
	gpsText =rootView.findViewById(R.id.gps);
        gyroText =rootView.findViewById(R.id.gyroscope);
        accelText =rootView.findViewById(R.id.accelerometer);
        proximityText =rootView.findViewById(R.id.proximity);
        stepText =rootView.findViewById(R.id.step_counter);
        nfcText =rootView.findViewById(R.id.nfc);
        pressureText =rootView.findViewById(R.id.pressure_sensor);
        lightText =rootView.findViewById(R.id.light_sensor);
        batteryHealthText =rootView.findViewById(R.id.sensor_battery_health);
        temperatureText =rootView.findViewById(R.id.battery_temperature);
        voltageText =rootView.findViewById(R.id.sensor_battery_voltage);
        rotationText =rootView.findViewById(R.id.rotation_vector);
        chargeText =rootView.findViewById(R.id.battery_charge);
        stateText =rootView.findViewById(R.id.battery_state);
        gpuText =rootView.findViewById(R.id.gpu);
        featureList =rootView.findViewById(R.id.feature_list);
        vendorText =rootView.findViewById(R.id.vendor);
        modelText =rootView.findViewById(R.id.model);
	// The helpers are built partway through the lookups; if they were moved after bindInfo,
	// sensorInfo would still be null when its status calls run.
	helper = new DeviceStateHolder(this);
	sensorInfo = new WirelessFeatures(context);
        capacityText =rootView.findViewById(R.id.sensor_battery_capacity);
        memoryTypeText =rootView.findViewById(R.id.memory_type);
        tempSensorText =rootView.findViewById(R.id.temperature_sensor);
        humidityText =rootView.findViewById(R.id.humidity_sensor);
        magnetText =rootView.findViewById(R.id.magnetometer);
        heartText =rootView.findViewById(R.id.heart_rate_sensor);
        cpuTypeText =rootView.findViewById(R.id.cpu_type);
        fingerprintText =rootView.findViewById(R.id.fingerprint);
        compassText =rootView.findViewById(R.id.compass);
        // Raises the priority of the calling thread, the one running onCreateView, and leaves it
        // raised afterwards.
        Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
    }

    private void bindInfo() {
        // Feature checks are given the PackageManager, sensor lookups the SensorManager.
        cameraText.setText(featureInfo.getBluetooth(packageManager));
        bluetoothText.setText(featureInfo.getCamera(packageManager));
        barometerText.setText(featureInfo.getBarometer(packageManager));
        wifiText.setText(featureInfo.getWifi(packageManager));
        gpsText.setText(featureInfo.getRotationVector(sensorManager));
        gyroText.setText(featureInfo.getLinearAccel(sensorManager));
        accelText.setText(featureInfo.getAccelerometer(packageManager));
        proximityText.setText(featureInfo.getCompass(packageManager));
        stepText.setText(featureInfo.getGyroscope(packageManager));
        nfcText.setText(featureInfo.getLight(packageManager));
        pressureText.setText(featureInfo.getLiveWallpaper(packageManager));
        lightText.setText(featureInfo.getMagneticField(sensorManager));
        batteryHealthText.setText(featureInfo.getProximity(packageManager));
        temperatureText.setText(featureInfo.getOrientationSensor(sensorManager));
        voltageText.setText(featureInfo.getNfc(packageManager));
        rotationText.setText(featureInfo.getPressureSensor(sensorManager));
        chargeText.setText(featureInfo.getGravity(sensorManager));
        stateText.setText(featureInfo.getAmbientTemperature(sensorManager));
        gpuText.setText(featureInfo.getStepCounter(sensorManager));
	// The WirelessFeatures status calls take no arguments, and each result goes straight into
	// setText.
	vendorText.setText(sensorInfo.getBluetoothStatus());
	modelText.setText(sensorInfo.getBluetoothLeStatus());
	capacityText.setText(sensorInfo.getWifiAwareStatus());
	memoryTypeText.setText(sensorInfo.getWifiStatus());
	tempSensorText.setText(sensorInfo.getPasspointStatus());
	humidityText.setText(sensorInfo.getDualBandStatus());
	magnetText.setText(sensorInfo.getWifiP2pStatus());
	heartText.setText(sensorInfo.getWifiDirectStatus());
	cpuTypeText.setText(sensorInfo.getNfcStatus());
	fingerprintText.setText(sensorInfo.getNfcHceStatus());
	compassText.setText(sensorInfo.getUsbHostStatus());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Both managers must be set before bindInfo, which passes them to featureInfo.
        packageManager = context.getPackageManager();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        featureInfo = new SensorSupport();
        // Inflation comes before initViews, since every lookup searches rootView.
        rootView = layoutInflater.inflate(R.layout.sensor_info, viewGroup, false);
        initViews();
        bindInfo();
        return rootView;
    }

}
