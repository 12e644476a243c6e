/*
 * Sends form-encoded POST requests and returns the reply body as a string. postData builds a
 * key=value&key=value body from the map, asks for gzip, and passes the response stream,
 * decompressed when needed, to changeInputStream2String. Failures come back as small JSON strings:
 * code 2 for a status other than 200 and code 3 for any exception.
 */
package com.evrelin.client.uitl;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class UtilHttp {

	/**
	 * 向后台post数据
	 * 
	 * @param URLAddress
	 * @param map
	 * @return
	 */
	public static String postData(String URLAddress, Map<String, String> map) {
		String result = null;
		try {
			URL url = new URL(URLAddress);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			//发送POST请求需要必须设置setDoOutput(true),以使用URLConnection.getOutputStream()写入请求数据;
			connection.setDoOutput(true);
			// Twenty-second connect and read timeouts; a timeout is thrown as an exception and so
			// becomes the code 3 reply.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			if(map != null) {
				Set<String> set = map.keySet();
				StringBuffer strParam = new StringBuffer();
				Iterator<String> iter=set.iterator();  
				 while(iter.hasNext()){  
					 String tkey = iter.next();
					 // 值经URL编码，含&、=、+或中文时服务器也能原样读出
					 String value = URLEncoder.encode(String.valueOf(map.get(tkey)), "UTF-8");
					 // Pairs follow the map's iteration order, and only the first has no leading
					 // ampersand; for example a=1 and b="x y" give a=1&b=x+y.
					 if(TextUtils.isNull(strParam.toString())) {
						 strParam.append(tkey + "=" + value);
					 } else {
						 strParam.append("&" + tkey + "=" + value);
					 }
				 }  
				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(strParam.toString().getBytes());
				outputStream.close();
			}
			int code = connection.getResponseCode();
			Log.i("TEST", "code=" + code);
			if(code==200){
				String content_encode;
				content_encode = connection.getContentEncoding();
				InputStream inputStream = connection.getInputStream();
				InputStream is;
				// Decompress only when the server reports gzip encoding; otherwise the raw stream
				// is read.
				if ("gzip".equals(content_encode)) {
					BufferedInputStream bis = new BufferedInputStream(inputStream);
					is = new GZIPInputStream(bis);
				} else {
					is = inputStream;
				}
				// A broken read makes this null, which differs from the code 2 and code 3 replies.
				result = changeInputStream2String(is);
				Log.i("TEST", "result=" + result);
				connection.disconnect();
			}else {
				result = "{\"code\":\"2\"}";
				connection.disconnect();
			}
		} catch (Exception e) {
			result = "{\"code\":\"3\"}";
		}
		return result;
	}
	
	/**
	 * 把InputStream流 转换成 字符串
	 * @param inputStream
	 * @return
	 */
	public static String changeInputStream2String(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[12*1024];
			int len;
			// Copies 12 KB chunks until read returns -1; the finally block closes the input stream
			// on both the success and the error path.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 读到一半断开：不把残缺的内容当作完整的回复
			return null;
		}finally{
			try{
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Bytes are decoded with the platform default charset.
		return new String(outputStream.toByteArray());
	}
}
