/*
 * Custom camera screen that captures one photo, previews it and saves it as touxiang.jpg in the
 * directory passed in the "path" extra. MySurfaceView hosts the live preview inside the
 * surfaceView container, and a taken picture arrives in onCameraStopped, which rotates it and
 * calls showPicture to swap the preview for an ImageView. While the photo is shown, the flash and
 * shot buttons are rebound to confirm and retake. Confirm writes the file, registers it with
 * MediaStore and finishes with RESULT_OK or RESULT_CANCELED, while retake restores the live view
 * and the original listeners.
 */
package com.evrelin.client.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends BaseActivity {
	
	/**	设置缩放	**/
	private int zoomValue = 0;
	/**	设置闪光灯模式	**/
	private int FLASH_MODE = 0;
	/**
	 * Rotated photo that is shown, saved on confirm and recycled in onDestroy.
	 */
	private Bitmap bitmapResult;
	/**
	 * PNG bytes of the unrotated photo; insertImage writes them only when bitmapResult is null.
	 */
	private byte[] byteResult ;
	
	public static final Uri IMAGE_URI=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Target directory, static and overwritten in each onCreate from the "path" extra.
	 */
	public static String PATH = "null";
	
	private LinearLayout surfaceView;	//	视图框架层
	
	private MySurfaceView mySurface;
	private ImageView image;
	
	private ImageView sideChange;
	private ImageView cameraShot;
	private ImageView flashStatus;
	private ImageView cancle;
	
	private CameraOnClickListener clickListener;
	private ConfirmListener confirmListener;
	private RePhotoListener rePhotoListener;
	private MySurfaceView.OnCameraStatusListener cameraListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_camera);
		
		PATH = getIntent().getStringExtra("path");
		
		initLayout();
		initListener();
		// This must follow initListener, which is where cameraListener is created; registering
		// earlier would pass null.
		mySurface.setOnCameraStatusListener(cameraListener);
	}
	
	private void initListener(){
		clickListener = new CameraOnClickListener();
		confirmListener = new ConfirmListener();
		rePhotoListener = new RePhotoListener();
		sideChange.setOnClickListener(clickListener);
		cameraShot.setOnClickListener(clickListener);
		flashStatus.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		surfaceView.setOnClickListener(clickListener);
		cameraListener = new MySurfaceView.OnCameraStatusListener() {
			@Override
			public void onAutoFocus(boolean success) {
			}
			
			@Override
			public void onCameraStopped(byte[] data) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				bitmapResult = bitmap;
				byteResult = Bitmap2Bytes(bitmap);
				// Camera 0 is turned 90 degrees, and camera 1 is flipped vertically and then
				// turned -90 degrees, so a 640x480 frame comes out 480x640 either way; other IDs
				// keep the unrotated bitmap.
				if(mySurface.getCameraID() == 0){
					bitmapResult = adjustPhotoRotation(bitmap, 90,false);
				}
				if(mySurface.getCameraID() == 1){
					bitmapResult = adjustPhotoRotation(bitmap, -90,true);
				}
				showPicture(bitmapResult);
			}
		};
	}

	/** @function 显示在surfaceView上*/
	private void initLayout(){
		sideChange = (ImageView) findViewById(R.id.camera_side_change);
		cameraShot = (ImageView) findViewById(R.id.camera_shot);
		flashStatus = (ImageView) findViewById(R.id.camera_flash);
		cancle = (ImageView) findViewById(R.id.camera_cancle);
		surfaceView = (LinearLayout) this.findViewById(R.id.camera_surface_view);
		
		mySurface = new MySurfaceView(this);
		image = new ImageView(this);
		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mySurface.setLayoutParams(layoutParams);
		surfaceView.addView(mySurface);
	}
	
	private void showPicture(Bitmap bitmap){
		image.setScaleType(ScaleType.FIT_CENTER);
		// This shows the bitmapResult field rather than the parameter; the only caller passes that
		// same field.
		image.setImageBitmap(bitmapResult);
		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity= Gravity.CENTER;
		image.setLayoutParams(layoutParams);
		
		// The live preview is removed, and the flash and shot buttons act as confirm and retake
		// until RePhotoListener restores them.
		surfaceView.removeView(mySurface);
		surfaceView.addView(image);
		
		flashStatus.setBackgroundResource(R.drawable.button_camera_confirm);
		flashStatus.setOnClickListener(confirmListener);
		cameraShot.setBackgroundResource(R.drawable.button_camera_re_photo);
		cameraShot.setOnClickListener(rePhotoListener);
		sideChange.setVisibility(View.GONE);
	}
	
	private class CameraOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.camera_surface_view:
				mySurface.autoFocus();
				break;
			case R.id.camera_side_change:
				mySurface.changeCameraSide();
				zoomValue = 0;
				break;
			case R.id.camera_flash:
				changeFlashMode();
				break;
			case R.id.camera_shot:
				mySurface.takePicture();
				// Unbinding the shot button keeps repeat taps from firing takePicture again before
				// the photo arrives; showPicture later binds it to retake.
				cameraShot.setOnClickListener(null);
				break;
			case R.id.camera_cancle:
				finish();
				break;
			}
		}
	}
	
	private class ConfirmListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			long dateTaken = System.currentTimeMillis();
			Uri saved = insertImage(getContentResolver(),"/touxiang.jpg",dateTaken, PATH, "/touxiang.jpg", bitmapResult, byteResult);

			Intent intent = getIntent();
			// A photo that could not be saved is reported as cancelled.
		    setResult(saved != null ? RESULT_OK : RESULT_CANCELED, intent);
			finish();
		}
	}

	private class RePhotoListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// This reverses showPicture: the preview goes back, and both buttons get their
			// original icons and clickListener again.
			surfaceView.removeView(image);
			surfaceView.addView(mySurface);
			sideChange.setVisibility(View.VISIBLE);
			flashStatus.setBackgroundResource(R.drawable.camera_flashlight_auto);
			// Back to the state the screen starts in: the auto icon, and FLASH_MODE to match it.
			FLASH_MODE = 0;
			flashStatus.setOnClickListener(clickListener);
			cameraShot.setBackgroundResource(R.drawable.button_camera_shot);
			cameraShot.setOnClickListener(clickListener);
		}
	}
	
	/** @function 设置闪光灯的模式*/
	private void changeFlashMode(){
		// Each tap moves one step round the cycle auto, on, off, auto, telling MySurfaceView and
		// changing the icon to match.
		switch(this.FLASH_MODE){
		case 0:
			mySurface.turnOnFlash();        
			flashStatus.setBackgroundResource(R.drawable.camera_flashlight_open);
			FLASH_MODE = 1;
			break;
		case 1:
			mySurface.turnOffFlash();
			flashStatus.setBackgroundResource(R.drawable.camera_flashlight_close);
			FLASH_MODE = 2;
			break;
		case 2:
			mySurface.turnAutoFlash();
			flashStatus.setBackgroundResource(R.drawable.camera_flashlight_auto);
			FLASH_MODE = 0;
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// The counter changes only when setZoom accepts the new level, so at 0 a rejected
			// volume-down leaves it at 0; volume keys are consumed, and other keys go to the
			// default handling.
			if(mySurface.setZoom((zoomValue - 1)))
				zoomValue--;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(mySurface.setZoom((zoomValue + 1)))
				zoomValue++;
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private Uri insertImage(ContentResolver cr,String title,long dateTaken,String directory,String file,Bitmap source,byte[] jpegData){
	    OutputStream outputStream = null;
	    try{
	        // The directory is created if absent, then any existing file is deleted so
	        // createNewFile starts fresh; if createNewFile still returns false, nothing is written
	        // but the MediaStore row below is still inserted.
	        File dir = new File(directory);
	        if(!dir.exists())
	            dir.mkdirs();
	        File file1 = new File(directory,file);
	        if(file1.exists()){
	               file1.delete();
	        }
	        if(file1.createNewFile()){
	        	outputStream = new FileOutputStream(file1);
	            // A bitmap is compressed as JPEG at quality 75; the raw bytes are written only
	            // when no bitmap is given.
	            if(source!=null)
	                source.compress(CompressFormat.JPEG, 75, outputStream);
	            else
	                outputStream.write(jpegData);
	        }
	    }catch(FileNotFoundException ex){
	            // Any I/O failure returns null before the MediaStore insert, which ConfirmListener
	            // reports as RESULT_CANCELED.
	            ex.printStackTrace();
	            return null;
	    }catch(IOException e){
	        e.printStackTrace();
	        return null;
	    }finally{
	        if(outputStream!=null){
	        try{
	            outputStream.close();
	        }catch(Throwable t){ }
	    }
	}   
	    // The row records title, display name, capture time and MIME type, and the returned Uri is
	    // what ConfirmListener checks for success.
	    ContentValues values = new ContentValues(7);
	    values.put(Images.Media.TITLE, title);
	    values.put(Images.ImageColumns.DISPLAY_NAME, file);
	    values.put(Images.ImageColumns.DATE_TAKEN,dateTaken);
	    values.put(Images.Media.MIME_TYPE, "image/jpeg");
	    return cr.insert(IMAGE_URI,values);
	}

	/** @function	调整bitmap的旋转角度，并镜像（transForm为true时）*/
    private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree, Boolean transForm)  
    {

        int w = bm.getWidth();
        int h = bm.getHeight();
     
        Matrix m = new Matrix(); 
        if(transForm){
        	// The flip is applied before the rotation, since postScale followed by postRotate
        	// composes the scale first.
        	m.postScale(1, -1);
        }
        m.postRotate(orientationDegree); 
        bm = Bitmap.createBitmap(bm, 0, 0, w, h, m, true); 
        // The rotated image is redrawn onto a new ARGB_8888 bitmap of the same size, so the result
        // always has that config.
        Bitmap resizeBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(resizeBitmap);
        Rect bounds = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        canvas.drawBitmap(bm, bounds, bounds, null);
        return resizeBitmap;   
    }
    
	/** @function 将Bitmap转换成流*/
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality value has no effect for PNG, which is lossless.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	@Override  
	protected void onDestroy() {
		// This frees the pixel memory of the shown photo, and the check avoids recycling it twice.
		if(bitmapResult != null && (!bitmapResult.isRecycled())){
			bitmapResult.recycle();
		}
		super.onDestroy();
	}
}
