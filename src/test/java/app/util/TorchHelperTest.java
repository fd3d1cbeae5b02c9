/*
 * Sets up a device with a flash feature and a single camera "0" in Robolectric's CameraManager
 * shadow. It then checks that TorchHelper's static turnOn and turnOff change that camera's torch
 * mode, and that isTorchOn reports on after turnOn.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class TorchHelperTest {

    @Test
    public void torchTurnsOnAndOffThroughTheCameraService() {
        Context app = RuntimeEnvironment.getApplication();
        // The feature and camera "0" are registered before any TorchHelper call, because the
        // checks read that camera's torch mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        TorchHelper.turnOn();
        assertTrue(TorchHelper.isTorchOn());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        TorchHelper.turnOff();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
