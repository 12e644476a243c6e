/*
 * Converts between JSON and objects with a new Gson per call, returning null for null input or any
 * exception, so failure looks like null input.
 */
package com.evrelin.client.uitl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrelin.base.CBaseResult;

@SuppressWarnings("rawtypes")
public class UtilGsonTransform {
	
	public static CBaseResult fromJson(String gsonStr, Class clazz) {
		if(gsonStr==null)
			return null;
		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// If clazz is not a CBaseResult type, this cast throws and the catch returns null.
			CBaseResult res = (CBaseResult) gson.fromJson(gsonStr, clazz);
			return res;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Object转JSON
	 * @param obj
	 * @return
	 */
	public static String toJson(Object obj){
		if(obj == null){
			return null;
		}
		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			return gson.toJson(obj);
		} catch (Exception e) {
			return null;
		}
	}
}
