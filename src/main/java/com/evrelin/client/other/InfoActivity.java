/*
 * Lets the logged-in user edit their profile (nickname, birthday, sex, baby birthday, baby sex)
 * and change their avatar. init fills the views from the cached LoginVO in AppData, and the
 * dialogs and date pickers write new values back into the text views. On save, onClick reads those
 * views into a signed parameter map and hands it to SaveController. successDeal then copies the
 * same values into the cached LoginVO, while errorDeal only re-enables saving. The avatar path
 * runs from CameraDialog to either CameraActivity or the gallery, then through the system crop
 * screen, and setPicToView uploads the cropped bitmap on a background thread.
 */
package com.evrelin.client.other;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.HeadVO;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.SaveController;
import com.evrelin.client.other.dialog.CameraDialog;
import com.evrelin.client.other.dialog.SexDialog;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.view.date.DatePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 资料
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back_img,head_img;
	private TextView tv_sex,tv_age,tv_birthday,tv_bbsex;
	private RelativeLayout nick_layout,birthday_layout,sex_layout,age_layout,save_layout,bbsex_layout;
	/**
	 * The same map instance is reused on every save, so each save overwrites its entries key by
	 * key.
	 */
	private Map<String, String> map=new HashMap<String, String>();
	private DatePickerDialog mDatePickerDialog,bDatePickerDialog;
	private SexDialog sexDialog,bbSexDialog;
	private EditText et_name;
	private SaveController controller;
	private CameraDialog cameraDialog;
	// 设置图片保存路径
	protected static final String UserImageFile = AppData.path+"touxiang/";
	public static final String UserImageName = "/touxiang.jpg";
	/**
	 * Holds the bytes of the most recently read cropped picture; setPicToView resets it to null
	 * before each read.
	 */
	private byte[] mContent;
	/**
	 * These request codes route the results of the gallery, crop and camera activities through
	 * onActivityResult.
	 */
	private static final int PORTRAIT_PICKED_WITH_DATA = 1111;
	private static final int CROP_PICTURE = 2222;// 裁剪图片的请求码
	private static final int PORTRAIT_PICKED_WITH_CAMERA = 3333;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Set only by BabyOnDateSetListener, so "bbday" is sent and cached only when a baby date was
	 * picked on this screen, not for the date init loaded into tv_age.
	 */
	private String bbBirthday;//宝宝出生日期
	/**
	 * The touxiang drawable is shown while loading, for an empty URI and on failure; RGB_565 uses
	 * two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.touxiang)
			.showImageForEmptyUri(R.drawable.touxiang).showImageOnFail(R.drawable.touxiang).resetViewBeforeLoading(true)
			.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		init();
		listener();
		final Calendar calendar = Calendar.getInstance();
        final MineOnDateSetListener mDateSetListener = new MineOnDateSetListener();
        final BabyOnDateSetListener bDateSetListener = new BabyOnDateSetListener();
        // Both pickers open on today's date, and each close callback re-enables the row that
        // onClick disabled, so dismissing a picker without choosing a date does not leave its row
        // dead.
        mDatePickerDialog = DatePickerDialog.newInstance(mDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false,new DatePickerDialog.CloseCallback() {
			@Override
			public void callback() {
				InfoActivity.this.birthday_layout.setEnabled(true);
			}
		});
        bDatePickerDialog = DatePickerDialog.newInstance(bDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false,new DatePickerDialog.CloseCallback() {
			@Override
			public void callback() {
				InfoActivity.this.age_layout.setEnabled(true);
			}
		});
        // Created after the views exist; saving goes through it, and successDeal and errorDeal
        // close out the save.
        controller=new SaveController(this);
	}
	private void init() {
		back_img=(ImageView) findViewById(R.id.activity_info_back);
		head_img=(ImageView) findViewById(R.id.activity_info_touxiang_img);
		nick_layout=(RelativeLayout) findViewById(R.id.activity_info_nick_layout);
		birthday_layout=(RelativeLayout) findViewById(R.id.activity_info_birthday);
		sex_layout=(RelativeLayout) findViewById(R.id.activity_info_sex_layout);
		age_layout=(RelativeLayout) findViewById(R.id.activity_info_age_layout);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		tv_age=(TextView) findViewById(R.id.tv_age);
		save_layout=(RelativeLayout) findViewById(R.id.activity_info_save_layout);
		bbsex_layout=(RelativeLayout) findViewById(R.id.activity_info_bbsex_layout);
		tv_bbsex=(TextView) findViewById(R.id.tv_bbsex);
		et_name=(EditText) findViewById(R.id.et_name);
		
		// The value "0000-00-00" for a date and "0" for a sex count as unset, so the layout's
		// default text stays in place.
		LoginVO vo=AppData.getUserInfoVO();
		if(vo!=null){
			if(!StrUtil.isEmpty(vo.getName())){
			et_name.setText(vo.getName());
			}
			if(!StrUtil.isEmpty(vo.getUser_img())){
				imageLoader.displayImage(vo.getUser_img(), head_img, options);
			}
			if(vo.getDay()!=null&&!vo.getDay().equals("0000-00-00")){
				tv_birthday.setText(vo.getDay());
			}
			// "1" shows 男, and any other non-"0" value shows 女; the save code maps the text back
			// the same way.
			if(vo.getSex()!=null&&!vo.getSex().equals("0")){
				if(vo.getSex().equals("1")){
					tv_sex.setText("男");
				}else{
					tv_sex.setText("女");
				}
			}
			if(vo.getBbday()!=null&&!vo.getBbday().equals("0000-00-00")){
				tv_age.setText(vo.getBbday()+"");
			}
			if(vo.getBbsex()!=null&&!vo.getBbsex().equals("0")){
				if(vo.getBbsex().equals("1")){
					tv_bbsex.setText("男");
				}else{
					tv_bbsex.setText("女");
				}
			}
		}
	}
	private void listener() {
		back_img.setOnClickListener(this);
		head_img.setOnClickListener(this);
		nick_layout.setOnClickListener(this);
		birthday_layout.setOnClickListener(this);
		sex_layout.setOnClickListener(this);
		age_layout.setOnClickListener(this);
		save_layout.setOnClickListener(this);
		bbsex_layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// One handler serves both this page's rows and the CameraDialog rows, because the dialog
		// is built with this activity as its click listener.
		switch (v.getId()) {
		case R.id.activity_info_back:
			finishAnim(this);
			break;
		case R.id.activity_info_touxiang_img:
			// The camera dialog is built lazily on the first tap and reused afterwards.
			if(cameraDialog==null){
				cameraDialog=new CameraDialog(InfoActivity.this, this);
				cameraDialog.show();
			}else{
				cameraDialog.show();
			}
			break;
		case R.id.activity_info_birthday:
			// The row stays disabled until a date is set or the picker closes, which blocks a
			// double tap from opening a second picker.
			InfoActivity.this.birthday_layout.setEnabled(false);
			mDatePickerDialog.setYearRange(1965, 2028);
		    mDatePickerDialog.setCloseOnSingleTapDay(false);
		    mDatePickerDialog.show(getSupportFragmentManager(), "mdatepicker");
			break;
		case R.id.activity_info_sex_layout:
			// The text currently shown is passed to the dialog through setMark_str before it
			// appears, and the chosen value comes back through getData into tv_sex.
			String sex=tv_sex.getText().toString();
			if(sexDialog==null){
				sexDialog=new SexDialog(InfoActivity.this);
				sexDialog.setCallBackListener(new SexDialog.DataCallBackListener() {
					@Override
					public void getData(String data) {
						tv_sex.setText(data);	
					}
				});
			}
			sexDialog.setMark_str(sex);
			sexDialog.show();
			break;
		case R.id.activity_info_age_layout:
			InfoActivity.this.age_layout.setEnabled(false);
		    bDatePickerDialog.setYearRange(1985, 2020);
		    bDatePickerDialog.setCloseOnSingleTapDay(false);
		    bDatePickerDialog.show(getSupportFragmentManager(), "bdatepicker");
			break;
		case R.id.activity_info_bbsex_layout:
			String bbsex=tv_bbsex.getText().toString();
			if(bbSexDialog==null){
				bbSexDialog=new SexDialog(InfoActivity.this);
				bbSexDialog.setCallBackListener(new SexDialog.DataCallBackListener() {
					@Override
					public void getData(String data) {
						tv_bbsex.setText(data);		
					}
				}); 
			}
			bbSexDialog.setMark_str(bbsex);
			bbSexDialog.show();
			break;
		case R.id.activity_info_save_layout:
			// Saving stays disabled until validation fails, successDeal runs or errorDeal runs,
			// which prevents duplicate submissions.
			save_layout.setEnabled(false);
			if(StrUtil.isEmpty(et_name.getText().toString())){
				showToast("昵称不能为空");
				save_layout.setEnabled(true);
			}else{
				map.put("name", et_name.getText().toString());
				// A field whose text is still the placeholder 未填写 is left out of the request.
				if(!tv_birthday.getText().toString().equals("未填写")){
					map.put("day", tv_birthday.getText().toString());
				}
				if(!tv_sex.getText().toString().equals("未填写")){
					if(tv_sex.getText().toString().equals("男")){
						map.put("sex", "1");
					}else{
						map.put("sex", "2");
					}
				}
				if(!StrUtil.isEmpty(bbBirthday)){
					map.put("bbday", bbBirthday);
				}
				if(!tv_bbsex.getText().toString().equals("未填写")){
					if(tv_bbsex.getText().toString().equals("男")){
						map.put("bbsex", "1");
					}else{
						map.put("bbsex", "2");
					}
				}
				map.put("uid", AppData.uid);
				// The timestamp is in whole seconds. _s_ is the MD5 of "/save.php:", that
				// timestamp, the literal text and the uid joined in that order, and it is sent
				// together with _t_ so both values belong to the same request.
				String time=(int)(System.currentTimeMillis()/1000)+"";
				String _s_="/save.php:"+time+":SIGN_SALT"+AppData.uid;
				map.put("_t_", time);
				map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
				controller.saveData(map);
				showLoadDialog();
			}
			break;
		case R.id.dialog_camera_taking_pic_layout://拍照
			// The result comes back as PORTRAIT_PICKED_WITH_CAMERA, and the photo is then read
			// from UserImageFile plus UserImageName.
			Intent intent=new Intent(InfoActivity.this, CameraActivity.class);
			intent.putExtra("path", UserImageFile);
			startActivityForResult(intent, PORTRAIT_PICKED_WITH_CAMERA);
			if(cameraDialog!=null){
				cameraDialog.dismiss();
			}
			break;
		case R.id.dialog_camera_select_pic_layout://相册
			// Opens the image picker on external media, and the chosen URI comes back as
			// PORTRAIT_PICKED_WITH_DATA.
			Intent intents = new Intent(Intent.ACTION_PICK, null);
			intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");// 开启Pictures画面Type设定为image
			startActivityForResult(intents, PORTRAIT_PICKED_WITH_DATA);// 直接使用，没有包装过的Intent
			if(cameraDialog!=null){
				cameraDialog.dismiss();
			}
			break;
		case R.id.dialog_camera_cancle:
			if(cameraDialog!=null){
				cameraDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from any of the three activities is dropped here.
		if(resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PORTRAIT_PICKED_WITH_DATA:// 调用Gallery返回的
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case CROP_PICTURE:
			if (data != null) {
				setPicToView(data);
			}
			break;
		case PORTRAIT_PICKED_WITH_CAMERA://照相获取的
			// The camera result ignores its Intent and crops the file that CameraActivity was told
			// to write.
			File temp = new File(UserImageFile + UserImageName);
			startPhotoZoom(Uri.fromFile(temp));
			
			break;
		default:
			break;
		}
	}

	/**
	 * A crop result carries either a data URI, which is read into bytes and decoded, or an inline
	 * bitmap under the "data" extra, which startPhotoZoom requests with return-data.
	 */
	private void setPicToView(Intent data) {
		ContentResolver resolver = getContentResolver();
		Bitmap bitmap=null;
		if (data != null) {
			if(data.getData()!=null){
			Uri originalUri = data.getData();
			// A picture that cannot be read leaves nothing to show or upload, not the last one.
			mContent=null;
			try {
				// The whole picture is read into memory, and if reading throws, mContent stays
				// null.
				mContent=readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Null bytes give a null bitmap here.
			bitmap=getPicFromBytes(mContent,null);
			}else{
			Bundle extras = data.getExtras();
			bitmap=(Bitmap) extras.get("data");
			}
			head_img.setImageBitmap(bitmap);
			try {
				final Bitmap bitmaps=bitmap;
				// The network upload runs off the main thread because Android rejects network
				// calls on it. A response code of 0 stores the returned success value as the
				// cached user_img; any other code, a null parse or an empty response counts as a
				// failure.
				new Thread(){
					public void run() {
						String temp=uploadFile(bitmaps);
						HeadVO headVO=(HeadVO) UtilGsonTransform.fromJson(temp, HeadVO.class);
						if(headVO!=null&&headVO.getCode()==0){
							AppData.getUserInfoVO().setUser_img(headVO.getSuccess());
						}else{
							showToast("上传失败");
						}
					};
				}.start();
			}catch(Exception e) {
				e.printStackTrace();
			} 
		}
	}

	//2.从新启动照相机的剪切功能  
    public void startPhotoZoom(Uri uri) {  
      
        // Asks the system crop activity for a square (1:1) crop scaled to 150×150 pixels, returned
        // inline as a bitmap, with the result coming back as CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
          
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
          
        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
          
        startActivityForResult(intent, CROP_PICTURE);  
    }
	// 3、读取
    public static byte[] readStream(InputStream inStream) throws Exception
    {
	    // Copies the stream in chunks of up to 1024 bytes until read returns -1, then closes both
	    // streams, so the caller's stream is closed as well.
	    byte[] buffer = new byte[1024];
	    int len =  -1;
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    while((len = inStream.read(buffer)) != -1)
	    {
	    	outStream.write(buffer, 0, len);
	    }
	    byte[] data = outStream.toByteArray();
	    outStream.close();
	    inStream.close();
	    return data;
    }
    
    // 4、显示
    public static Bitmap getPicFromBytes(byte[] bytes,
    		BitmapFactory.Options opts) {    
    	// Null bytes give null; with no options, the bytes are decoded using the platform
    	// defaults.
    	if (bytes != null) 
			if (opts != null) 
				return BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length, opts);   			
		else 
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		
		return null;
    } 
    private class MineOnDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			InfoActivity.this.birthday_layout.setEnabled(true);
		 // The month is zero-based, so one is added and nothing is zero-padded; for example, year
		 // 1990, month index 4 and day 7 become "1990-5-7".
		 tv_birthday.setText(year+"-"+(month + 1)+"-"+day);	
		}
	}
    private class BabyOnDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
			InfoActivity.this.age_layout.setEnabled(true);
		 bbBirthday=year+"-"+(month + 1)+"-"+day;
		 tv_age.setText(bbBirthday);	
		}
	}
    /**
     * The signature, timestamp and uid go in the query string, and the body is the bitmap
     * compressed straight to JPEG at quality 80 with no multipart wrapping. The response is read
     * only on HTTP 200 and is gunzipped when Content-Encoding is gzip. A null bitmap, any other
     * status or any exception returns the empty string.
     */
    private String uploadFile(Bitmap bit) {
	    String result="";
		String _t_=(int)(System.currentTimeMillis()/1000)+"";
		String _s_="/upload.php:"+_t_+":SIGN_SALT"+AppData.uid;
	    HttpURLConnection conn = null;
	      try {
	         URL url = new URL("http://app-server.example/app/upload.php?_s_="+UtilMD5Encryption.getMd5Value(_s_)+"&_t_="+_t_+"&uid="+AppData.uid);
	         conn = (HttpURLConnection) url.openConnection();
	         
	           conn.setDoInput(true);
	           conn.setDoOutput(true);
	           conn.setRequestMethod("POST");
	           conn.setRequestProperty("Connection", "Keep-Alive");
	           conn.setRequestProperty("Charset", "UTF-8");
	           
	           if(bit!=null){
	           DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
	          
		       bit.compress(Bitmap.CompressFormat.JPEG, 80, dos);
	          dos.flush();
	          dos.close();
	          if (conn.getResponseCode() == 200) {
	   			InputStream inputStream = null;
	   			String content_encode = conn.getContentEncoding();
	   			inputStream = conn.getInputStream();
	   			if ("gzip".equals(content_encode)) {
	   				BufferedInputStream bis = new BufferedInputStream(
	   						inputStream);
	   				GZIPInputStream gzin = new GZIPInputStream(bis);
	   				result = UtilHttp.changeInputStream2String(gzin);
	   			} else {
	   				result = UtilHttp.changeInputStream2String(inputStream);
	   			}
	   			 System.out.println("haha"+result);
	   		}
		 }
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press runs the animated finish; repeated key events fall through to
		// the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Applies the same rules as the save request to the cached LoginVO (placeholder skipped,
	 * 男→"1", otherwise "2", bbday only if picked), so the rest of the app sees the new values
	 * without reloading, then closes the screen.
	 */
	public void successDeal() {
		save_layout.setEnabled(true);
		removeLoadDialog();
		LoginVO vo=AppData.getUserInfoVO();
		if(!StrUtil.isEmpty(et_name.getText().toString())){
			vo.setName(et_name.getText().toString());
			}
		if(!tv_birthday.getText().toString().equals("未填写")){
			vo.setDay(tv_birthday.getText().toString());
		}
		if(!tv_sex.getText().toString().equals("未填写")){
			if(tv_sex.getText().toString().equals("男")){
				vo.setSex("1");
			}else{
				vo.setSex("2");
			}
		}
		if(!StrUtil.isEmpty(bbBirthday)){
			vo.setBbday(bbBirthday);
		}
		if(!tv_bbsex.getText().toString().equals("未填写")){
			if(tv_bbsex.getText().toString().equals("男")){
				vo.setBbsex("1");
			}else{
				vo.setBbsex("2");
			}
		}
		finishAnim(this);
	}
	/**
	 * Leaves the screen open with its edits intact, so the user can retry the save.
	 */
	public void errorDeal() {
		removeLoadDialog();
		save_layout.setEnabled(true);
	}
}
