/*
 * Switches the device flashlight on and off from anywhere in the app through static state. turnOn
 * and turnOff cancel any pending torchTimer, then check whether the device reports a camera flash.
 * If it does, they record the new torchOn state and drive the hardware: below Android M through a
 * Camera object that stays open while the light is on, and from M on through CameraManager torch
 * mode. Devices without a flash only get a toast.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.lannevel.box.BaseApplication;

public class TorchHelper {
    /**
     * Both public entry points pass fromService as false, so every turnOn or turnOff cancels this
     * timer if it is set.
     */
    private static CountDownTimer torchTimer;

    /**
     * Held open between enableCameraFlash and disableCameraFlash; it is null while the pre-M torch
     * is off.
     */
    private static Camera camera;

    private static CameraManager cameraManager;

    /**
     * The application context, for the flash check, the camera service and the toasts.
     */
    private static Context appContext = BaseApplication.getContext();

    /**
     * Set before the hardware call, so a failure in that call does not reset it.
     */
    private static boolean torchOn;

    public static boolean isTorchOn() {
        return torchOn;
    }

    public static void turnOn() {
        startTorch(false);
    }

    public static void turnOff() {
        stopTorch(false);
    }

    /**
     * 打开闪光灯(并制定用户操作是否打开)
     */
    private static void startTorch(boolean fromService) {

        CountDownTimer timer = torchTimer;
        if (!fromService && timer != null) {
            timer.cancel();
        }

        boolean hasFlash = hasFlashlight();
        if (hasFlash) {
            torchOn = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                enableCameraFlash();
            } else {
                enableTorchMode();
            }
        } else {
            Toast.makeText(appContext, "该设备没有闪光灯", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 关闭闪光灯(并制定用户操作是否关闭)
     */
    private static void stopTorch(boolean fromService) {

        CountDownTimer timer = torchTimer;
        if (!fromService && timer != null) {
            timer.cancel();
        }
        boolean hasFlash = hasFlashlight();
        if (hasFlash) {
            torchOn = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                disableCameraFlash();
            } else {
                disableTorchMode();
            }
        } else {
            Toast.makeText(appContext, "该设备没有闪光灯", Toast.LENGTH_SHORT).show();
        }
    }

    private static void enableCameraFlash() {
        if (camera == null) {
            // Opens the camera once and keeps it until the flash is turned off.
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    private static void enableTorchMode() {
        try {
            if (cameraManager == null)
                cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
            // Camera id "0" is used directly rather than looked up from the camera list.
            cameraManager.setTorchMode("0", true);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * If no camera is held, one is opened just to set FLASH_MODE_OFF; in every case the camera is
     * then released and the field cleared.
     */
    private static void disableCameraFlash() {
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.release();
        camera = null;
    }

    private static void disableTorchMode() {
        try {
            if (cameraManager == null)
                cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
            cameraManager.setTorchMode("0", false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /***
     * 判断设备有无闪光灯
     *
     * @return 有返回true，无返回false
     */
    public static Boolean hasFlashlight() {
        // Reports PackageManager's FEATURE_CAMERA_FLASH; the boxed Boolean is auto-unboxed where
        // the callers test it.
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
