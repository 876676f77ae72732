// Stand-in for CameraX's bound camera (its Camera, CameraControl, CameraInfo and ZoomState in one),
// written for this project from zxing-lite's callers;
// no camera on this host, so no frames arrive.
package androidx.camera.lifecycle;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;

final class LifecycleCamera implements Camera, CameraControl, CameraInfo, ZoomState {
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(this);

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
        // Completes at once and leaves torchState at OFF; in CameraX a successful
        // enableTorch(true) moves the published torch state to ON.
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        // Zoom calls complete at once and leave the zoom state at ratio 1, unlike CameraX, which
        // updates the ZoomState it publishes.
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
        return Futures.immediateFuture(null);
    }

    @Override
    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    @Override
    public boolean hasFlashUnit() {
        return false;
    }

    @Override
    public float getZoomRatio() {
        return 1f;
    }

    @Override
    public float getMaxZoomRatio() {
        return 1f;
    }

    @Override
    public float getMinZoomRatio() {
        return 1f;
    }

    @Override
    public float getLinearZoom() {
        return 0f;
    }
}
