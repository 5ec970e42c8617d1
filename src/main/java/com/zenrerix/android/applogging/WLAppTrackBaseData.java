/*
 * Gathers device, locale, network, location and visit facts when constructed, keeps them in
 * package-visible fields, and turns them into the encoded request, cookie and user-agent parts of
 * one tracking hit. init() fills the fields from Build, resources, the package manager and the
 * default SharedPreferences. In those preferences, setSessionID and setPcID persist the session
 * ID, device ID and visit counters between launches. makeDefaultData joins the three parts into
 * the query string that the sender appends to its base URI, choosing the delimiter by whether any
 * encoded part already holds a pipe. When the constructor gets a null Activity, init() returns at
 * once and every string field stays null.
 */
package com.zenrerix.android.applogging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

public class WLAppTrackBaseData
{
	/**
	 * versionID, modelName and manufacturerName come from Build with every '+' and space replaced
	 * by '_', so neither character appears in them inside the query.
	 */
	String		versionID;     
	String		modelName;   
	String		manufacturerName;
	String		resolution;     
	String		deviceID;       
	String		sessionID;        
	String		locale;        
	String 		country;
	String		appName;
	String		appKey;
	String		ipAddress;
	/**
	 * Application context taken from the Activity passed in; null when that Activity was null,
	 * which makes init() skip all setup.
	 */
	Context		context;
	/**
	 * Longitude and latitude stay 0.0 unless a location permission is granted and a last known fix
	 * exists.
	 */
	Double 		longitude		= 0.0; 
	Double 		latitude		= 0.0; 
	/**
	 * visitCount is the running number of sessions on this install, visitInterval is whole days
	 * since the previous session start, and firstVisit is 1 only when no stored session ID was
	 * found.
	 */
	Integer		visitCount		= 0;
	Integer		visitInterval	= 0;
	Integer		firstVisit		= 0;
	
	/**
	 * Cookie names for the device ID and the user ID; the four-argument constructor may replace
	 * them with URL-encoded custom names, while the preference key for the device ID stays
	 * wl_pcid.
	 */
	String pcidName = "WL_PCID";
	String uidName = "WL_UID";
	
	/***
	 * 제목 : 문자열 변환 함수
	 * 설명 : 문자열에 + 와 공백을 _으로 변환 
	 ***/
	private String replaceSpaceOrPlusToUnderbar(String _sou) {
		// replaceAll takes a regex, so '+' must be escaped; e.g. "4.0 +x" becomes "4.0 _x" and
		// then "4.0__x".
		return _sou.replaceAll("\\+", "_").replaceAll(" ", "_");
	}
	
	
	/***
	 * 제목 : 세션을 시작 함수
	 * 설명 : 새로운 세션을 생성하고 visit 관련 정보를 수정하는 함수 
	 ***/
	public void startSession(Activity activity){
		// Each call writes a new session ID and raises the stored visit count by one, on top of
		// the session already started by init().
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		setSessionID(pref);
	}
	
	/***
	 * 제목   : 생성자
	 * 설명   : 기본 값으로 초기화하는 생성자
	 * 
	 * @param context 어플리케이션 Activity 객체
	 * @param appKey 위즈로그에서 부여받은 APP KEY
	 * @throws UnsupportedEncodingException
	 ***/
	public WLAppTrackBaseData(Activity context, String appKey) throws UnsupportedEncodingException{
		// init() runs only after context and appKey are set, since it reads the context.
		this.context = (context == null) ? null : context.getApplicationContext();
		this.appKey = appKey;
		init();
	}
	
	/***
	 * 제목   : 생성자
	 * 설명   : wl_pcid와 wl_uid에 설정된 값을 초기화 작업에 적용
	 * 
	 * @param context 어플리케이션 Activity 객체
	 * @param appKey 위즈로그에서 부여받은 APP KEY
	 * @param customPcidName wl_pcid에 대해 변경하려는 값
	 * @param customUidName wl_uid에 대해 변경하려는 값
	 * @throws UnsupportedEncodingException
	 ***/
	public WLAppTrackBaseData(Activity context, String appKey, String customPcidName, String customUidName) throws UnsupportedEncodingException{
		this.context = (context == null) ? null : context.getApplicationContext();
		this.appKey = appKey;
		try{
			// Blank or whitespace-only names keep the defaults; other names are URL-encoded, so
			// "my id" becomes "my+id".
			if(customPcidName != null && !customPcidName.trim().equals(""))
				pcidName = URLEncoder.encode(customPcidName, "UTF-8");
			if(customUidName != null && !customUidName.trim().equals(""))
				uidName = URLEncoder.encode(customUidName, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			// An encoding failure propagates before init() runs, so no device fields are filled.
			throw e;
		}
		init();
	}

	
	/***
	 * 제목 : 권한 체크 함수
	 * 설명 : 주어진 권한이 등록됐는지 체크 
	 ***/
	public boolean checkPermission(String _permission, PackageManager _packageManager, String _packageName){
		if(_packageManager.PERMISSION_GRANTED == _packageManager.checkPermission(_permission, _packageName)){
			return true;
		}
		return false;
	}
	
	
	/***
	 * 제목 : 초기화 함수
	 * 설명 : 클래스 기본 변수들 setting 
	 ***/
	public void init(){	
		// With no context nothing is gathered and every string field stays null.
		if(this.context == null)
			return;
		this.versionID		= replaceSpaceOrPlusToUnderbar(Build.VERSION.RELEASE); 
		this.modelName		= replaceSpaceOrPlusToUnderbar(Build.MODEL);  
		this.manufacturerName	= replaceSpaceOrPlusToUnderbar(Build.MANUFACTURER);
		ipAddress = this.getLocalIpAddress(); 
		
		// setSessionID runs on every construction, so each new instance counts as a new visit.
		setSessionID(PreferenceManager.getDefaultSharedPreferences(this.context));
		// The device ID is made once and then read back from preferences on every later launch.
		deviceID = this.setPcID(PreferenceManager.getDefaultSharedPreferences(this.context));
		
		PackageManager packageManager 	= context.getPackageManager();
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		appName = packageManager.getApplicationLabel(applicationInfo).toString();
		Integer width = this.context.getResources().getDisplayMetrics().widthPixels;
		Integer height = this.context.getResources().getDisplayMetrics().heightPixels;
	 
		// e.g. a display 1080 pixels wide and 1920 high gives "1080x1920".
		resolution = width + "x" + height;
		 
		// Language and country codes of the current configuration, passed through the same '+' and
		// space replacement.
		Locale locale = this.context.getResources().getConfiguration().locale;
		this.country =  replaceSpaceOrPlusToUnderbar(locale.getCountry());
		this.locale = replaceSpaceOrPlusToUnderbar(locale.getLanguage());	
		
		
		// Either location permission is enough; with neither, longitude and latitude keep 0.0.
		if(checkPermission("android.permission.ACCESS_COARSE_LOCATION",  packageManager, applicationInfo.packageName) ||
			checkPermission("android.permission.ACCESS_FINE_LOCATION" ,  packageManager, applicationInfo.packageName)){
		
			LocationManager locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
			
			// With no accuracy or power requirement, getBestProvider may pick any enabled
			// provider; only its cached fix is read, and no new location request is made.
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.NO_REQUIREMENT);
	        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
	        
	        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
	        
	        if(location != null){
	        	longitude = location.getLongitude();
	        	latitude = location.getLatitude();	
	        }
		}

		
		
	}
	
	
	/***
	 * 제목 : 난수 발생 함수
	 * 설명 : 일정범위의 난수 발생 MillisecondTime + 난수(positive number)
	 ***/
	public String makeRandomID(){
		// The random part is seeded with the same millisecond time it is joined to; a negative
		// draw is flipped, e.g. time 1000 and draw -42 give "100042".
		Long tmpTime = Calendar.getInstance().getTimeInMillis();
		Random random = new Random(tmpTime.longValue());
		
		Integer intRandom = random.nextInt();
		if(intRandom < 0){
			intRandom = intRandom * -1;
		}
		
		return tmpTime + "" + intRandom;
	}
	
	
	/***
	 * 제목 : PC ID를 생성하는 함수
	 * 설명 : pcid를 생성후 설정 
	 ***/
	public String setPcID(SharedPreferences pref){
			String retValue = null;
		
			// The lookup uses the fixed key wl_pcid, whatever pcidName holds.
			retValue = getSharedID(pref, "wl_pcid");
			if(null == retValue){
				// commit() writes synchronously, so the new ID is stored before it is returned.
				retValue 			= makeRandomID();
				SharedPreferences.Editor editor 	= pref.edit();
				editor.putString("wl_pcid", retValue);
				editor.commit();
			}
			
			return retValue;
	}
	
	
	/***
	 * 제목 : 세션 ID를 생성하는 함수
	 * 설명 : 세션 ID를 생성후 설정 / Visitor에 대한 정보 작업 진행
	 ***/
	public void setSessionID(SharedPreferences pref){			
			SharedPreferences.Editor editor = pref.edit();
			Calendar calendar = Calendar.getInstance();
			// A stored session ID marks a returning visitor; none means the first run on this
			// install.
			String tmpID = getSharedID(pref, "wl_sessionid");
			if(null == tmpID){
				/*Visitor 정보 설정*/
				
				firstVisit = 1;
				
				editor.putInt("wl_visitinterval", 1);
				editor.putInt("wl_visitcount", 1);
				
				visitCount = 1;
				visitInterval = 0;
			}else{
				// Reads the count left by the previous session and adds one; e.g. a stored 4 makes
				// this visit 5.
				this.visitCount = pref.getInt("wl_visitcount", 0);
				visitCount++;
				editor.putInt("wl_visitcount", this.visitCount);
				
				Long lastTime = pref.getLong("wl_starttime", 0);
				
				// Integer division truncates to whole days: 90,000,000 ms since the last start
				// gives 1, and anything under 86,400,000 ms gives 0.
				visitInterval = (int) ((calendar.getTimeInMillis() - lastTime)/1000/60/60/24);
				
				firstVisit = 0;
			}
			

			
			this.sessionID = makeRandomID();
			
			// Start time and session ID are written on every call, so the next call measures its
			// interval from this session's start.
			editor.putLong("wl_starttime", calendar.getTimeInMillis());
			editor.putString("wl_sessionid", this.sessionID);
			editor.commit();
	}
	
	
	/***
	 * 제목 : Shared 값을 가져오는 함수
	 * 설명 : Shared 값을 가져오는 함수 
	 ***/
	public String getSharedID(SharedPreferences pref, String key){
		// Returns null when the key is absent, which callers treat as "not yet created".
		return pref.getString(key, null);
		
	}
	
	public String getVersionString(){
        String rVal = "Unknown";  //can't be a null string
        
        // Maps API levels 1 to 8 to release names; any other level leaves "Unknown".
        switch(Build.VERSION.SDK_INT){
            case 1: rVal = "BASE"; break;
            case 2: rVal = "BASE 1.1"; break;
            case 3: rVal = "CUPCAKE"; break;
            case 4: rVal = "DONUT"; break;
            case 5: rVal = "ECLAIR"; break;
            case 6: rVal = "ECLAIR 0.1"; break;
            case 7: rVal = "ECLAIR MR1"; break;
            case 8: rVal = "FROYO"; break;
        } 
        return rVal;
    }
	
	public String getLocalIpAddress(){
		try {
			// Returns the first non-loopback address found across the interfaces, which may be
			// IPv4 or IPv6; null when none exists or listing the interfaces throws.
			for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){
				NetworkInterface intf = en.nextElement();
				for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){
					InetAddress inetAddress = enumIpAddr.nextElement();
					if(!inetAddress.isLoopbackAddress()){
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("Zenrerix", ex.getMessage() == null ? "So/E" : ex.getMessage() );
		}
		return null;
	}


	/***
	 * 제목 : Request 부분의 메소드 작업
	 * 설명 : Device를 체크하여 값들을 가져온다.
	 ***/
	public String makeRequestPart(String actionName){
		   StringBuffer sb = new StringBuffer();
           sb.append(actionName);
           
           // Picks '?' or '&' so an action name that already carries a query keeps it.
           if(actionName.indexOf('?') == -1)
        	   sb.append("?");
           else
        	   sb.append("&");
           
           sb.append("wl_mo="); 
           sb.append(this.modelName);
           
           sb.append("&wl_ma=");
           sb.append(this.manufacturerName);
           
           sb.append("&wl_sn=Android");
           
           sb.append("&wl_v=");
           sb.append(this.versionID);
           
           sb.append("&wl_r=");
           sb.append(this.resolution);
           
           sb.append("&wl_l=");
           sb.append(this.locale);
           
           sb.append("&wl_c="); 
           sb.append(this.country);
           
           // The whole string, action name and separators included, is URL-encoded so it travels
           // as one value; e.g. "/a?wl_mo=X" becomes "%2Fa%3Fwl_mo%3DX".
           return WLAppTrackUtils.getEncodingString(sb.toString());

	}

	/***
	 * 제목 : Cookie 부분의 메소드 작업
	 * 설명 : 세션에 연관된 정보들을 가져온다.
	 ***/
	public String makeCookiePart(){
		   StringBuffer sb = new StringBuffer();
           // The cookie name comes from pcidName, so a custom name changes the key sent, not the
           // key stored.
           sb.append(pcidName).append("="); sb.append(this.deviceID);
           sb.append("; WL_SESSION="); sb.append(this.sessionID);
           sb.append("; WL_VC=");sb.append(this.visitCount);
           sb.append("; WL_VI=");sb.append(this.visitInterval);
           
           // Only literal spaces are escaped, turning each "; " separator into ";%20"; the values
           // are not URL-encoded here.
           return sb.toString().replaceAll(" ", "%20");
	}
	
	public String makeCookiePart(String userId){
		   StringBuffer sb = new StringBuffer();
           sb.append(pcidName).append("="); sb.append(this.deviceID);
           sb.append("; WL_SESSION="); sb.append(this.sessionID); 
           // The user ID is URL-encoded, so its own spaces become '+' before the space replacement
           // runs.
           sb.append("; ").append(uidName).append("="); sb.append(WLAppTrackUtils.getEncodingString(userId));
           sb.append("; WL_VC=");sb.append(this.visitCount);
           sb.append("; WL_VI=");sb.append(this.visitInterval);
           
           return sb.toString().replaceAll(" ", "%20");
	}
	

	/***
	 * 제목 : User Agent 부분의 메소드 작업
	 * 설명 : Device Type을 User Agent로 바꿔서 진행
	 ***/
	public String makeAgentPart(){
		   StringBuffer sb = new StringBuffer();
           // Builds a browser-style agent string: each device value is URL-encoded, then the
           // spaces in the fixed text become %20, e.g. "; Android 4.0" becomes
           // ";%20Android%204.0".
           sb.append("Mozilla/5.0 (WiseLog; ");
           sb.append(WLAppTrackUtils.getEncodingString(this.manufacturerName));
           sb.append("; ");
           sb.append(WLAppTrackUtils.getEncodingString(this.modelName));
           sb.append("; Android "); sb.append(WLAppTrackUtils.getEncodingString(this.versionID));
           sb.append("; "); sb.append(WLAppTrackUtils.getEncodingString(this.resolution));
           sb.append(")");
           return sb.toString().replaceAll(" ", "%20");
	}

	
	/***
	 * 제목 : ActionName에 대한 리퀘스트 작업
	 * 설명 : ActionName에 대한  Request 정보를 기술
	 ***/
	public StringBuffer makeDefaultData(String actionName) throws UnsupportedEncodingException{
		
		StringBuffer sb 	= new StringBuffer();
		String tmpr		  	= makeRequestPart(actionName);
		String tmpc			= makeCookiePart();
		String tmpa			= makeAgentPart();
		String tmpDelimeter = WLAppTrackUtils.defaultDelimeter;
		// If any encoded part already contains an encoded pipe, the longer delimiter is used and
		// d=001 is put first so the two formats can be told apart.
		if (WLAppTrackUtils.hasPipeValue(tmpr, tmpc, tmpa)) {
			tmpDelimeter = WLAppTrackUtils.hasPipeDelimeter;
			sb.append("d=001");
			sb.append(WLAppTrackUtils.hasPipeDelimeter).append("ver="); sb.append(versionID);
		}
		else{
			sb.append("ver="+versionID);
		}
		// Without a pipe the result reads ver=V%7Csid=KEY%7Cr=R%7Cc=C%7Ca=A.
		sb.append(tmpDelimeter);
	    sb.append("sid="); sb.append(this.appKey);
		sb.append(tmpDelimeter);
		sb.append("r="); sb.append(tmpr);
		sb.append(tmpDelimeter);
		sb.append("c="); sb.append(tmpc);
		sb.append(tmpDelimeter);
		sb.append("a="); sb.append(tmpa);
		return sb;
		
	}


	/***
	 * 제목 : ActionName에 대한 리퀘스트 작업
	 * 설명 : ActionName에 대한  Request 정보를 기술
	 ***/
	public StringBuffer makeDefaultData(String actionName, String userId) throws UnsupportedEncodingException{
		String tmpr		  	= makeRequestPart(actionName);
		String tmpc			= makeCookiePart(userId);
		String tmpa			= makeAgentPart();
		String tmpDelimeter = WLAppTrackUtils.defaultDelimeter;
		if (WLAppTrackUtils.hasPipeValue(tmpr, tmpc, tmpa)) {
			tmpDelimeter = WLAppTrackUtils.hasPipeDelimeter;
		}
		
		StringBuffer sb 	= new StringBuffer();
		
		// tmpDelimeter is only ever assigned one of the two constants, so this reference
		// comparison matches exactly the pipe case.
		if (tmpDelimeter == WLAppTrackUtils.hasPipeDelimeter) {
			sb.append("d=001");
			sb.append(WLAppTrackUtils.hasPipeDelimeter).append("ver="); sb.append(versionID);
		}
		else{
			sb.append("ver="+versionID);
		}
			
		sb.append(tmpDelimeter);
	    sb.append("sid="); sb.append(this.appKey);
		sb.append(tmpDelimeter);
		sb.append("r="); sb.append(tmpr);
		sb.append(tmpDelimeter);
		sb.append("c="); sb.append(tmpc);
		sb.append(tmpDelimeter);
		sb.append("a="); sb.append(tmpa);
		return sb;
		
	}
}
