/*
 * Holds one tracking event, an action name with an optional user ID, and builds its query string
 * from the shared WLAppTrackBaseData when the send thread asks. The constructors reject an invalid
 * action name before the event can be queued.
 */
package com.zenrerix.android.applogging;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;

public class WLAppTrackData
{
	String actionName;
	String userID;
	boolean firstVisit;
	
	/***
	 * 제목 : ActionName 검사 함수
	 * 설명 : '/'를 포함하고 공백 문자가 없는지 검사 
	 ***/
	private boolean checkActionName(String actionName) {
		
		// A valid name contains at least one '/' and no whitespace: "/main" passes, while "main"
		// and "/my page" fail.
		if(actionName.indexOf('/') ==  -1) return false;
		
		for(int i = 0; i < actionName.length(); i++){
			Character now = actionName.charAt(i);
			if(Character.isWhitespace(now)) return false;
		}
		
		return true;
	}
		
	public WLAppTrackData(Activity activity, String actionName) throws ZenrerixAppLoggingException {
		// A failed check throws, so an invalid event never reaches the queue.
		if(!checkActionName(actionName)){
			throw new ZenrerixAppLoggingException("ActionName Fault!!!");
		}
		this.actionName = actionName;
	}
	
	
	public WLAppTrackData(Activity activity, String actionName, String userId) throws ZenrerixAppLoggingException{
		if(!checkActionName(actionName)){
			throw new ZenrerixAppLoggingException("ActionName Fault!!!");
		}
		
		this.actionName = actionName;
		this.userID = userId;
	}

	
	public String makeNewSessionID(){
		Long tmpTime = Calendar.getInstance().getTimeInMillis();
		Random random = new Random(tmpTime.longValue());
		Integer intRandom = random.nextInt();
		// The random int is not made positive, so a negative draw adds a '-', e.g. time 1000 and
		// draw -5 give "1000-5".
		return "" + tmpTime + intRandom;
	}
	

	
	
	public String getSessionID(SharedPreferences pref){
		return pref.getString("sessionid", null);
	}
	

	/***
	 * 제목 : ActionName에 대한 리퀘스트 작업
	 * 설명 : ActionName에 대한  Request 정보를 기술
	 ***/
	public String makeRequest(WLAppTrackBaseData base){
		
		
		StringBuffer sb = null;
		
		// A null user ID selects the cookie without the user-ID entry.
		if(null == this.userID){
			try {
				sb =  base.makeDefaultData(this.actionName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// Returns null when building threw or gave an empty result; the sender skips null
			// requests.
			if(sb == null || sb.length() == 0)
				return null;
		}else{
			try {
				sb =  base.makeDefaultData(this.actionName, this.userID);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(sb == null || sb.length() == 0)
				return null;
			
		}
		
		return sb.toString();
	}
			
}
