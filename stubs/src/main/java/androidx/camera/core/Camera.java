// Stand-in for CameraX's Camera, written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
