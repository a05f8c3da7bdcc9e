/*
 * Runnable with two jobs chosen by kind. Kind 0 checks the Bluetooth, nearby Wi-Fi or location
 * permissions the running SDK level needs, and requests the missing ones. Any other kind fires a
 * resize event in the WebView page; InsetsListener posts it with kind 1.
 */
package app.bridge;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solverel.okey.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionOrResizeTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public PermissionOrResizeTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
        int sdk = Build.VERSION.SDK_INT;
        List<String> miss = new ArrayList<>();
        List<String> want = new ArrayList<>();
        // On SDK 33 the list holds the three Bluetooth permissions plus nearby Wi-Fi devices; on
        // SDK 30 it holds fine location alone.
        if (sdk >= Build.VERSION_CODES.S) { want.add(Manifest.permission.BLUETOOTH_SCAN);
          want.add(Manifest.permission.BLUETOOTH_ADVERTISE);
          want.add(Manifest.permission.BLUETOOTH_CONNECT); }
        if (sdk >= Build.VERSION_CODES.TIRAMISU) want.add(Manifest.permission.NEARBY_WIFI_DEVICES);
        if (sdk <= Build.VERSION_CODES.S_V2) want.add(Manifest.permission.ACCESS_FINE_LOCATION);   // Android 13+'ta istenmez
        for (String w : want)
          if (activity.checkSelfPermission(w) != PackageManager.PERMISSION_GRANTED) miss.add(w);
        // If nothing is missing, success is reported at once; otherwise only the missing
        // permissions are requested, and the answer returns tagged with 41.
        if (miss.isEmpty()) activity.reportPermission(true);
        else activity.requestPermissions(miss.toArray(new String[0]), 41);   // izin isteği kodu
      }
            break;
            default:
                activity.webView.evaluateJavascript("window.dispatchEvent(new Event('resize'))", null);
        }
    }
}
