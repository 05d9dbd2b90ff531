package com.alvatix.library;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Asks at run time for the camera and storage permissions that taking photos and saving the
 * update package need.
 */
public class RequestPermissionUtil {

    /**
     * Request code of {@link #requestCameraRuntimePermissions}.
     */
    public static final int REQUEST_CAMERA_PERMISSIONS = 0x2b1;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests those not granted yet; nothing happens when all are.
     */
    public static void requestCameraRuntimePermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_PERMISSIONS);
        }
    }

    /**
     * Tells the user when a requested permission was refused; other request codes are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "未获得相机或存储权限，拍照和版本更新将无法使用", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
