/*
 * Reports wireless and connectivity capabilities as the app's localized supported or not-supported
 * strings. Most getters check a declared system feature through the package manager. The Wi-Fi P2P
 * getter instead checks whether the system returns its service, and the dual-band getter calls a
 * WifiManager method by reflection. Each getter also stores its answer in a matching field, which
 * is overwritten on every call.
 */
package device.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;

import java.lang.reflect.Method;

import softwareupdate.appupdate.moonlight.R;

@SuppressWarnings("WeakerAccess")

public class WirelessFeatures {

    public Context context;

    String wifi;
    String bluetooth;
    String dualBand;
    String wifiDirect;
    String wifiP2p;
    String wifiAware;
    String nfc;
    String usbHost;
    String nfcHce;
    String passpoint;
    String bluetoothLe;

    /**
     * The context supplies both the package manager and the resource strings for every answer.
     */
    public WirelessFeatures(Context context) {
        this.context = context;
    }

    public String getBluetoothStatus() {

        // The literal equals PackageManager.FEATURE_BLUETOOTH; the other getters also use the
        // literal forms of their feature names.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            this.bluetooth = this.context.getString(R.string.supported);
        }
        else {
            this.bluetooth = this.context.getString(R.string.not_supported);
        }
        return this.bluetooth;
    }

    public String getBluetoothLeStatus() {

        // Checked separately from classic Bluetooth; the two answers are independent.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            this.bluetoothLe = this.context.getString(R.string.supported);
        }
        else {
            this.bluetoothLe = this.context.getString(R.string.not_supported);
        }
        return this.bluetoothLe;
    }

    public String getNfcStatus() {

        if (this.context.getPackageManager().hasSystemFeature("android.hardware.nfc")) {
            this.nfc = this.context.getString(R.string.supported);
        }
        else {
            this.nfc = this.context.getString(R.string.not_supported);
        }
        return this.nfc;
    }

    public String getNfcHceStatus() {

        // Host card emulation is its own feature, independent of the plain NFC check above.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.nfc.hce")) {
            this.nfcHce = this.context.getString(R.string.supported);
        }
        else {
            this.nfcHce = this.context.getString(R.string.not_supported);
        }
        return this.nfcHce;
    }

    public String getUsbHostStatus() {

        // USB host mode is the feature for acting as host to attached devices.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.usb.host")) {
            this.usbHost = this.context.getString(R.string.supported);
        }
        else {
            this.usbHost = this.context.getString(R.string.not_supported);
        }
        return this.usbHost;
    }

    public String getWifiP2pStatus() {

        // Unlike the other getters, presence here means getSystemService returned a
        // WifiP2pManager, not a declared feature.
        if (((WifiP2pManager) this.context.getSystemService("wifip2p")) != null) {
            this.wifiP2p = this.context.getString(R.string.supported);
        }
        else {
            this.wifiP2p = this.context.getString(R.string.not_supported);
        }
        return this.wifiP2p;
    }

    public String getWifiStatus() {

        if (this.context.getPackageManager().hasSystemFeature("android.hardware.wifi")) {
            this.wifi = this.context.getString(R.string.supported);
        }
        else {
            this.wifi = this.context.getString(R.string.not_supported);
        }
        return this.wifi;
    }

    public String getWifiAwareStatus() {

        // Wi-Fi Aware is checked as its own feature, separate from Wi-Fi Direct and P2P.
        if (this.context.getPackageManager().hasSystemFeature("android.hardware.wifi.aware")) {
            this.wifiAware = this.context.getString(R.string.supported);
        }
        else {
            this.wifiAware = this.context.getString(R.string.not_supported);
        }
        return this.wifiAware;
    }

    /**
     * Wi-Fi Direct is checked by feature flag; getWifiP2pStatus answers a similar question through
     * the service instead.
     */
    public String getWifiDirectStatus() {

        if (this.context.getPackageManager().hasSystemFeature("android.hardware.wifi.direct")) {
            this.wifiDirect = this.context.getString(R.string.supported);
        }
        else {
            this.wifiDirect = this.context.getString(R.string.not_supported);
        }
        return this.wifiDirect;
    }

    public String getDualBandStatus() {
        try {
            // The method is looked up by reflection, so a missing method throws and lands in the
            // catch below.
            Method method = Class.forName("android.net.wifi.WifiManager").getMethod("isDualBandSupported");
            WifiManager manager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
            Object result = method.invoke(manager);
            this.dualBand = this.context.getString(R.string.supported);
        }
        catch (Exception e) {
            // Any exception, from the lookup, the service access or the call, reports not
            // supported.
            this.dualBand = this.context.getString(R.string.not_supported);
        }
        return this.dualBand + "";
    }

    public String getPasspointStatus() {

        if (this.context.getPackageManager().hasSystemFeature("android.hardware.wifi.passpoint")) {
            this.passpoint = this.context.getString(R.string.supported);
        }
        else {
            passpoint = this.context.getString(R.string.not_supported);
        }
        return this.passpoint;
    }
}
