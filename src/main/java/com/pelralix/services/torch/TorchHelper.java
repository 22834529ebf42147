/*
 * Switches the device's back-camera flash on and off as a torch. On API 23 and later it uses
 * camera2 torch mode through CameraManager; below that it uses the legacy Camera parameters.
 * toggleTorch drives the sequence: getCamera picks a backend and fills either mCameraManager or
 * camera, then turnOnFlash or turnOffFlash act on whichever handle is set, and closeCamera drops
 * the handles after a successful switch-off. isFlashOn is the shared state that stops on and off
 * calls from repeating. Most outcomes are shown as a tooltip anchored on the view, or a short
 * Toast when the view is null, and a delayed runnable clears the tooltip after each successful
 * switch.
 */
package com.pelralix.services.torch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelralix.R;
import com.pelralix.services.utils.Utilities;

import java.util.List;

public class TorchHelper {
    /**
     * Context supplies the system services, resources and Toasts; view is only the tooltip anchor
     * and may be null, in which case most paths fall back to a Toast.
     */
    private Context context;
    private View view;

    public TorchHelper(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Legacy camera handle, non-null only after openOldCamera opened a back-facing camera, and
     * cleared again by closeCamera.
     */
    private Camera camera;
    /**
     * True between a successful turnOnFlash and a successful turnOffFlash; both return at once
     * when it already has the requested value, so repeated calls do nothing.
     */
    private boolean isFlashOn;
    /**
     * Set by openCamera2 and cleared by closeCamera; whether it is non-null decides that
     * turnOnFlash and turnOffFlash take the camera2 branch.
     */
    private CameraManager mCameraManager;
    /**
     * Id of the first back-facing camera found by openCamera2; neither closeCamera nor a new scan
     * resets it, so a scan that finds nothing leaves the previous id in place.
     */
    private String mCameraId;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the helper, so
     * that thread must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * Posted 2500 ms after each successful switch to clear the status tooltip; earlier posts are
     * removed first so only the latest one is pending.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Utilities.dismissToolTip();
        }
    };
    /**
     * Checks only the declared flash feature, not whether a camera can actually be opened.
     */
    private boolean checkFlash() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Returns true whenever the device reports a flash, even if opening then failed; on the legacy
     * backend a failed open leaves camera null, which turnOnFlash treats as nothing to do.
     */
    private boolean getCamera() {
        if (checkFlash()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openCamera2();
            } else {
                openOldCamera();
            }
            return true;
        } else {
            // Context.getColor exists only from API 23, so older releases read the color through
            // Resources; the same split repeats for the tooltips below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Utilities.showToolTip(context,
                        view,
                        context.getString(R.string.str_flashlight_not_supported),
                        context.getColor(R.color.black),
                        context.getColor(android.R.color.white)
                );
            } else {
                Utilities.showToolTip(context,
                        view,
                        context.getString(R.string.str_flashlight_not_supported),
                        context.getResources().getColor(R.color.black),
                        context.getResources().getColor(android.R.color.white)
                );
            }
        }
        return false;
    }

    /**
     * Opens only when no legacy handle is held, so repeated calls reuse the camera already open.
     */
    private void openOldCamera() {
        if (camera == null) {
            try {
                // -1 marks that no back-facing camera exists; the loop takes the first back-facing
                // index, e.g. with cameras 0 (front) and 1 (back) it stops at 1.
                int cameraId = -1;
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                        break;
                    }
                }
                if (cameraId != -1) {
                    camera = Camera.open(cameraId);
                } else {
                    if (view != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Utilities.showToolTip(context,
                                    view,
                                    context.getString(R.string.str_flashlight_not_supported),
                                    context.getColor(R.color.black),
                                    context.getColor(android.R.color.white)
                            );
                        } else {
                            Utilities.showToolTip(context,
                                    view,
                                    context.getString(R.string.str_flashlight_not_supported),
                                    context.getResources().getColor(R.color.black),
                                    context.getResources().getColor(android.R.color.white)
                            );
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (RuntimeException e) {
                // Camera.open throws a RuntimeException when the camera cannot be connected; it is
                // logged and reported here instead of reaching the caller.
                Log.e("Camera Error", e.getMessage());
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Utilities.showToolTip(context,
                                view,
                                context.getString(R.string.str_flashlight_not_supported),
                                context.getColor(R.color.black),
                                context.getColor(android.R.color.white)
                        );
                    } else {
                        Utilities.showToolTip(context,
                                view,
                                context.getString(R.string.str_flashlight_not_supported),
                                context.getResources().getColor(R.color.black),
                                context.getResources().getColor(android.R.color.white)
                        );
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Finds the first back-facing camera through CameraManager and stores its id; torch mode is
     * later switched by id, so no camera is opened here. The manager is assigned before the scan,
     * so it stays set even when no back camera is found or access fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openCamera2() {
        try {
            mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids;
            ids = mCameraManager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics c = mCameraManager.getCameraCharacteristics(id);
                // LENS_FACING comes back as an Integer and is unboxed; cameras are checked in the
                // order getCameraIdList returns them.
                int lensDirection = (c.get(CameraCharacteristics.LENS_FACING)).intValue();
                if (lensDirection == CameraMetadata.LENS_FACING_BACK) {
                    mCameraId = id;
                    break;
                }
            }
            // A null or empty id means no back camera was ever found, so the flash is reported as
            // not supported and setup stops.
            if (TextUtils.isEmpty(mCameraId)) {
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Utilities.showToolTip(context,
                                view,
                                context.getString(R.string.str_flashlight_not_supported),
                                context.getColor(R.color.black),
                                context.getColor(android.R.color.white)
                        );
                    } else {
                        Utilities.showToolTip(context,
                                view,
                                context.getString(R.string.str_flashlight_not_supported),
                                context.getResources().getColor(R.color.black),
                                context.getResources().getColor(android.R.color.white)
                        );
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mCameraManager == null) {
                    mCameraManager = null;
                    openOldCamera();
                }
            }
        } catch (CameraAccessException e) {
            // Access failures are printed and shown as not supported rather than thrown.
            e.printStackTrace();
            if (view != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.str_flashlight_not_supported),
                            context.getColor(R.color.black),
                            context.getColor(android.R.color.white)
                    );
                } else {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.str_flashlight_not_supported),
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(android.R.color.white)
                    );
                }
            } else {
                Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lights the torch through whichever handle getCamera filled, taking camera2 whenever
     * mCameraManager is set. isFlashOn becomes true only after the switch succeeded; each failure
     * path returns before that, so the flag keeps matching the hardware.
     */
    public void turnOnFlash() {
        if (!isFlashOn) {
            if ((mCameraManager == null) && (camera == null)) {
                return;
            }
            if (mCameraManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Any Exception is caught, not only CameraAccessException, so other errors
                    // from setTorchMode also end as a not-supported message with isFlashOn left
                    // false.
                    try {
                        mCameraManager.setTorchMode(mCameraId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (view != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Utilities.showToolTip(context,
                                        view,
                                        context.getString(R.string.str_flashlight_not_supported),
                                        context.getColor(R.color.black),
                                        context.getColor(android.R.color.white)
                                );
                            } else {
                                Utilities.showToolTip(context,
                                        view,
                                        context.getString(R.string.str_flashlight_not_supported),
                                        context.getResources().getColor(R.color.black),
                                        context.getResources().getColor(android.R.color.white)
                                );
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            } else {
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                // getSupportedFlashModes returns null on a camera without flash. Without torch mode
                // the camera is released and the flash reported as not supported.
                List<String> flashModes = camera.getParameters().getSupportedFlashModes();
                if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    closeCamera();
                    if (view != null) {
                        Utilities.showToolTip(context, view, context.getString(R.string.str_flashlight_not_supported));
                    } else {
                        Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Parameters are applied before startPreview, so the preview starts with torch
                // mode already set.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            }
            isFlashOn = true;
            if (view != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.str_flashlight_is_on),
                            context.getColor(R.color.black),
                            context.getColor(android.R.color.white)
                    );
                } else {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.str_flashlight_is_on),
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(android.R.color.white)
                    );
                }
            } else {
                Toast.makeText(context, context.getString(R.string.str_flashlight_is_on), Toast.LENGTH_SHORT).show();
            }
            // Removing the pending dismissal first restarts the 2500 ms countdown, so an older
            // post cannot clear the new tooltip early.
            handler.removeCallbacks(runnable);
            dismissToolTip();
        }
    }

    /**
     * Schedules the shared runnable on the handler's thread; callers remove any earlier post
     * before calling this.
     */
    private void dismissToolTip() {
        handler.postDelayed(runnable, 2500);
    }

    /**
     * Mirrors turnOnFlash: acts only while isFlashOn is true and clears it only after the flash
     * was switched off. Only CameraAccessException is caught here, so other exceptions go on to
     * the caller, and toggleTorch catches them.
     */
    public void turnOffFlash() {
        if (isFlashOn) {
            if ((mCameraManager == null) && (camera == null)) {
                return;
            }
            if (mCameraManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        mCameraManager.setTorchMode(mCameraId, false);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        // This branch runs only on API 23 and later, so Context.getColor is called
                        // directly.
                        if (view != null) {
                            Utilities.showToolTip(context,
                                    view,
                                    context.getString(R.string.str_flashlight_not_supported),
                                    context.getColor(R.color.black),
                                    context.getColor(android.R.color.white)
                            );
                        } else {
                            Toast.makeText(context, context.getString(R.string.str_flashlight_not_supported), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            } else {
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                // Sets the flash mode off, then stops the preview; the camera stays open until
                // closeCamera releases it.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
            }
            isFlashOn = false;
            if (view != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.flashlight_off),
                            context.getColor(R.color.black),
                            context.getColor(android.R.color.white)
                    );
                } else {
                    Utilities.showToolTip(context,
                            view,
                            context.getString(R.string.flashlight_off),
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(android.R.color.white)
                    );
                }
            } else {
                Toast.makeText(context, context.getString(R.string.flashlight_off), Toast.LENGTH_SHORT).show();
            }
            handler.removeCallbacks(runnable);
            dismissToolTip();
        }
    }

    /**
     * Releases the legacy camera and drops the camera2 manager reference, but keeps mCameraId.
     * Afterwards turnOnFlash and turnOffFlash return at their first guard until getCamera runs
     * again.
     */
    private void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (mCameraManager != null) {
            mCameraManager = null;
        }
    }

    /**
     * Turning off switches the flash off, then releases the handles, so the next toggle opens the
     * camera again; if it stays on, the handles are kept for the next try. Turning on lights the
     * flash only when getCamera found one. Any exception is printed and swallowed, so camera
     * failures never reach the caller.
     */
    public void toggleTorch() {
        try {
            if (isFlashOn) {
                turnOffFlash();
                if (!isFlashOn) {
                    closeCamera();
                }
            } else {
                // getCamera returns true whenever a flash is reported; if the legacy open failed,
                // camera is still null and turnOnFlash returns at its first guard.
                if (getCamera()) {
                    turnOnFlash();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
