package com.evrelin.client.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 相机预览：surface建好时打开相机(0后置，1前置)并预览，surface销毁时释放相机
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnCameraStatusListener {
		public void onAutoFocus(boolean success);

		/** 拍照完成，data是JPEG数据 */
		public void onCameraStopped(byte[] data);
	}

	private Camera camera;
	private int cameraID = 0;
	private OnCameraStatusListener listener;

	public MySurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public int getCameraID() {
		return cameraID;
	}

	public void setOnCameraStatusListener(OnCameraStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraID);
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (Exception e) {
			// 相机被占用或没有权限：没有预览，拍照等操作不起作用
			e.printStackTrace();
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void autoFocus() {
		if (camera != null) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					listener.onAutoFocus(success);
				}
			});
		}
	}

	/** 在前后摄像头之间切换 */
	public void changeCameraSide() {
		if (Camera.getNumberOfCameras() > 1) {
			releaseCamera();
			cameraID = 1 - cameraID;
			openCamera();
		}
	}

	public void takePicture() {
		if (camera != null) {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					listener.onCameraStopped(data);
				}
			});
		}
	}

	public void turnOnFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_ON);
	}

	public void turnOffFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	public void turnAutoFlash() {
		setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
	}

	/** 摄像头支持这种闪光灯模式时才设置(前置摄像头多半没有闪光灯) */
	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			List<String> modes = params.getSupportedFlashModes();
			if (modes != null && modes.contains(mode)) {
				params.setFlashMode(mode);
				camera.setParameters(params);
			}
		}
	}

	/** 设置缩放级别，相机支持缩放且zoom在0到最大级别之间时返回true */
	public boolean setZoom(int zoom) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!params.isZoomSupported() || zoom < 0 || zoom > params.getMaxZoom()) {
			return false;
		}
		params.setZoom(zoom);
		camera.setParameters(params);
		return true;
	}
}
