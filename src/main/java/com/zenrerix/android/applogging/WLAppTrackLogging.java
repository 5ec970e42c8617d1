/*
 * Runs tracking as a process-wide static singleton. startLogging checks permissions, builds the
 * shared WLAppTrackBaseData and starts a daemon thread running run(). logging() wraps each action
 * in a WLAppTrackData and queues it through sendLog. The thread takes queued events one at a time,
 * builds each request from the shared base data and sends it as an HTTP GET to the base URI. The
 * queue's own monitor guards adding and waiting, and the static getters return null until the base
 * data exists.
 */
package com.zenrerix.android.applogging;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/****
 * 1.권한을 체크함( Android Manifest)
 * 2.InstanceSet
 * 3.SendThread 작업 및 큐 준비
 * 
 ****/
public class WLAppTrackLogging implements Runnable
{
	private static WLAppTrackLogging	instance;
	private static Context 		context;
	private static String baseURI;
	private static String domain;
	private static String appKey;
	private static WLAppTrackBaseData defaultData;
	/**
	 * Cleared by setIsRunningFalse; the sender reads it only when it loops or wakes from wait.
	 */
	static boolean						isRunning	= true;
	/**
	 * Once 1000 events are waiting, further events are dropped rather than blocking the caller.
	 */
	private static final int MAX_QUEUE_SIZE = 1000;
	/**
	 * Connect and read timeouts, in milliseconds.
	 */
	private static final int TIMEOUT = 3000;
	private static Queue<WLAppTrackData> queue = new LinkedBlockingQueue<WLAppTrackData>();
	
	public static String getPcid(){
		if(defaultData==null) return null;
		return defaultData.deviceID;
	}
	
	public static String getModelName(){
		if(defaultData==null) return null;
		return defaultData.modelName;
	}
	
	public static String getManufactureName(){
		if(defaultData==null) return null;
		return defaultData.manufacturerName;
	}
	
	public static String getSystemName(){
		if(defaultData==null) return null;
		return "Android";
	}
	
	public static String getVersionID(){
		if(defaultData==null) return null;
		return defaultData.versionID;
	}
	
	public static String getResolution(){
		if(defaultData==null) return null;
		return defaultData.resolution;
	}
	
	public static String getLocale(){
		if(defaultData==null) return null;
		return defaultData.locale;
	}
	
	public static String getCountry(){
		if(defaultData==null) return null;
		return defaultData.country;
	}
	
	/**
	 * Unlike the request part, values are joined with literal '|' and not URL-encoded, e.g.
	 * "wl_mo=X|wl_ma=Y|wl_sn=Android|...".
	 */
	public static String getDeviceInfo(){
		if(defaultData==null) return null;
		
		StringBuffer sb = new StringBuffer();
		sb.append("wl_mo=").append(defaultData.modelName);
		sb.append("|wl_ma=").append(defaultData.manufacturerName);
		sb.append("|wl_sn=Android");					
		sb.append("|wl_v=").append(defaultData.versionID);					
		sb.append("|wl_r=").append(defaultData.resolution);					
		sb.append("|wl_l=").append(defaultData.locale);					
		sb.append("|wl_c=").append(defaultData.country);			
		
		return sb.toString();
	}
	
	
	private static boolean isPermissionDenied(String _permission, PackageManager _packageManager, String _packageName){
		if(_packageManager.PERMISSION_GRANTED != _packageManager.checkPermission(_permission, _packageName)){
			return true;
		}
		return false;
	}
	
	public static void logging(Activity activity, String actionName) throws UnsupportedEncodingException, ZenrerixAppLoggingException
	{
		// Before startLogging or getInstance has made the instance, the call returns without
		// checking or queueing the event.
		if (null == instance)
			return;
		sendLog(new WLAppTrackData(activity, actionName));
	}

	
	public static void logging(Activity activity, String actionName, String userId) throws UnsupportedEncodingException, ZenrerixAppLoggingException
	{
		if (null == instance)
			return;
		sendLog(new WLAppTrackData(activity, actionName, userId));
	}
	
	
	private static void checkPermissions(PackageManager packageManager, String packageName) throws Exception {
		String permission = "android.permission.INTERNET";
		// INTERNET is checked first, so when both permissions are missing the message names only
		// INTERNET.
		if(isPermissionDenied(permission, packageManager, packageName)){
			throw new ZenrerixAppLoggingException("CANNOT ACCESS INTERNET, Check Permission INTERNET");
		}
		
		permission = "android.permission.READ_PHONE_STATE";
		if(isPermissionDenied(permission, packageManager, packageName)){
			throw new ZenrerixAppLoggingException("CANNOT READ PHONE STATE, Check Permission READ_PHONE_STATE");
		}
	}
	
	public synchronized static void startLogging(Activity context,
			String _appKey, String _baseURI) throws Exception {
		// Only the first call that gets through the setup takes effect, also after getInstance
		// has made the instance; later calls are ignored, even with different arguments.
		if (null == instance || null == defaultData) {
			instance = new WLAppTrackLogging();
			WLAppTrackLogging.context = context.getApplicationContext();
			WLAppTrackLogging.baseURI = _baseURI;
			// Only this overload sets domain; the five-argument startLogging leaves it unchanged.
			domain = getDomain(WLAppTrackLogging.baseURI);
			appKey = _appKey;

			PackageManager packageManager = WLAppTrackLogging.context.getPackageManager();
			ApplicationInfo applicationInfo = WLAppTrackLogging.context.getApplicationInfo();
			
			try {
				// A missing permission throws after instance is set but before defaultData is, so
				// a later call passes the null check and runs the setup again.
				checkPermissions(packageManager, applicationInfo.packageName);
			} catch (Exception e) {
				throw e;
			}

			if (defaultData == null) {
				defaultData = new WLAppTrackBaseData(context,appKey);
			}
			
			isRunning = true;
			Thread thread = new Thread(instance);
			// A daemon thread does not keep the process alive on its own.
			thread.setDaemon(true);
			thread.start();
		}
	}
	
	private static String getDomain(String uri) {
		String tmp = uri;
		// Drops a scheme or a leading '/', then cuts at the first '/' and at the first ':'; e.g.
		// "host:8080/a" gives "host".
		if(tmp.startsWith("http://")){
			tmp = tmp.substring(7);
		}else if(tmp.startsWith("https://")){
			tmp = tmp.substring(8);
		}else if(tmp.startsWith("/")){
			tmp = tmp.substring(1);
		}
		
		int idx = tmp.indexOf('/');
		if(idx != -1){
			tmp = tmp.substring(0, idx);
		}

		idx = tmp.indexOf(':');
		if(idx == -1){
			return tmp;
		}
		
		tmp = tmp.substring(0, idx);
		return tmp;
	}


	/***
	 * 제목   : 스타트 메소드(wl_pcid와 wl_uid 값 변경시 사용)
	 * 설명   : wl_pcid와 wl_uid에 설정된 값을 초기화 작업에 적용
	 * 
	 * @param context 어플리케이션 Activity 객체
	 * @param _appKey 위즈로그에서 부여받은 APP KEY
	 * @param _baseURI wiselog 서비스의 URI 명(http://~)
	 * @param customPcidName wl_pcid에 설정하려는 값
	 * @param customUidName wl_uid에 설정하려는 값
	 ***/
	public synchronized static void startLogging(Activity context , 
			String _appKey, String _baseURI, String customPcidName, String customUidName) throws Exception{
		if(null == instance || null == defaultData){
			instance 		= new WLAppTrackLogging();
			WLAppTrackLogging.context 		= context.getApplicationContext();
			// A trailing '/' is removed, so "x/" and "x" give the same base before run() appends
			// "?".
			if (_baseURI.endsWith("/"))
				WLAppTrackLogging.baseURI 		= _baseURI.substring(0, _baseURI.length() - 1);
			else
				WLAppTrackLogging.baseURI 		= _baseURI;
			appKey 			= _appKey;
			
			PackageManager packageManager 	= WLAppTrackLogging.context.getPackageManager();
			ApplicationInfo applicationInfo = WLAppTrackLogging.context.getApplicationInfo();
			
			try {
				checkPermissions(packageManager, applicationInfo.packageName);
			} catch (Exception e) {
				throw e;
			}
		
			if(defaultData == null){
				// Custom cookie names take effect only if the base data was not already built.
				defaultData = new WLAppTrackBaseData(context,appKey, customPcidName, customUidName);
			}
			isRunning 				= true;
			Thread thread 			= new Thread(instance);
			thread.setDaemon(true);
			thread.start();
		}
		
	}
	

	
	public synchronized static WLAppTrackLogging getInstance()
	{
		// Creating the instance here lets logging() queue hits before startLogging, which then
		// still sets up and starts the send thread.
		if (instance == null) instance = new WLAppTrackLogging();

		return instance;
	}

	
	public static void sendLog(WLAppTrackData data)
	{
	     synchronized(queue){
	    	 
	    	 // When the queue is full the event is dropped without error; notifyAll wakes the
	    	 // sender waiting on the same monitor.
	    	 if(queue.size() < MAX_QUEUE_SIZE){
	    		 Log.i("Track", "ADD LOG QUEUE");
	    		 queue.add(data);
	    		 queue.notifyAll();
	    	 } 
	     }
	}

	
	public static void setIsRunningFalse()
	{
		// A thread blocked in wait sees this only after a later notifyAll, such as the next
		// sendLog.
		isRunning = false;
	}

	
	/***
	 * 제목 : 스레드
	 * 설명 : 전송 스레드
	 ***/
	public void run()
	{

		Log.i("THREAD", "startThread");
		int flag = 0;
		WLAppTrackData trackData = null;
		while(isRunning){
			
		     synchronized(queue){
		    	 // Emptiness is re-checked after each wake, so a spurious wake-up goes back to
		    	 // waiting; flag 1 ends run when the thread wakes to an empty queue with isRunning
		    	 // false.
		    	 while(queue.isEmpty()){
			    	 try {
							queue.wait();
							if(!queue.isEmpty()){
								break;
							}
							
							if(!isRunning){
								flag = 1;
								break;
							}
							
						
						} catch (InterruptedException e) {
							Log.i("Zenrerix", e.getMessage() == null ? "Interrupt/E" : e.getMessage());
						}
		    	 }
		     }
		    
		    if(flag == 1){
		    	return;
		    }
			
			trackData=queue.remove();
			

		    
			try {
				BasicHttpParams httpParameters = new BasicHttpParams();

				HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);

				HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

				HttpClient client = new DefaultHttpClient(httpParameters);
				// Requests are built at send time, so they carry the session ID and visit count
				// current then, not those at logging time.
				String request = trackData.makeRequest(defaultData);
									
				// The response is not read; shutting the client down closes its connection. A
				// failed send is only logged, and the hit is not retried.
				if(request!=null && baseURI!=null)
				client.execute(new HttpGet(baseURI + "?" + request));
				client.getConnectionManager().shutdown();

			} catch (MalformedURLException e) {
				Log.i("Zenrerix", e.getMessage() == null ? "MalURL/E" : e.getMessage() );
			} catch (SocketTimeoutException e) {
				Log.i("SocketZenrerix", e.getMessage() == null ? "So/E" : e.getMessage() );
			} catch (IOException e) {
				Log.i("IOZenrerix", e.getMessage() == null ? "IO/E" : e.getMessage() );
			}catch (Throwable e) {
				// Any other Throwable is rethrown and ends the send thread.
				throw (e);
			}
		}
		
		
		
		return;
	}

}
