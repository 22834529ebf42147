/*
 * Checks the torch helper's toggling against Robolectric's shadow camera manager: which camera it
 * lights, the toast shown each way, its behaviour when only a front camera exists, and the popup
 * it shows on an anchor view when the device lacks a flash. Each test sets the flash feature flag
 * on the shadow package manager and, where needed, adds cameras by id with their lens facing.
 */
package com.pelralix.services.torch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorchHelperTest {

    /**
     * The application whose shadows each test configures and whose context the helper gets.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toggleTurnsTheBackCameraTorchOnThenOff() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        // The front camera goes in first as id 1, so lighting id 0 shows the helper picks the
        // back-facing camera rather than the first one listed.
        shadowOf(cameraManager).addCamera("1", front);
        shadowOf(cameraManager).addCamera("0", back);

        // A null anchor: the results here are shown as toasts.
        TorchHelper torchHelper = new TorchHelper(app, null);
        torchHelper.toggleTorch();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(app.getString(R.string.str_flashlight_is_on), ShadowToast.getTextOfLatestToast());

        // The second toggle on the same helper turns camera 0 off, so the helper keeps its on
        // state between calls.
        torchHelper.toggleTorch();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(app.getString(R.string.flashlight_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTorchThatCannotBeLitIsReportedLeftOffAndTriedAgainOnTheNextToggle() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        // The flash feature is claimed, but only a front camera exists.
        shadowOf(cameraManager).addCamera("1", front);

        TorchHelper torchHelper = new TorchHelper(app, null);
        torchHelper.toggleTorch();
        // Reported as unsupported and left off, so the next toggle tries to turn it on again.
        assertEquals(app.getString(R.string.str_flashlight_not_supported), ShadowToast.getTextOfLatestToast());

        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        // A back camera added later is lit by the same helper instance on its next toggle.
        shadowOf(cameraManager).addCamera("0", back);
        torchHelper.toggleTorch();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(app.getString(R.string.str_flashlight_is_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceWithoutFlashIsReportedOnTheView() {
        // No flash feature and no cameras at all.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        // Runs the main looper's pending work after setContentView, before the popup is anchored
        // to the view.
        shadowOf(Looper.getMainLooper()).idle();

        // With an anchor, the not-supported message shows in a popup's text view instead of a
        // toast.
        new TorchHelper(activity, anchor).toggleTorch();
        PopupWindow tooltip = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.str_flashlight_not_supported), ((TextView) tooltip.getContentView()).getText().toString());
    }
}
