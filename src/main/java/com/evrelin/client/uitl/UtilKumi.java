/*
 * Formats metres, showing values above 1000 as kilometres: 1500 gives 1.5km, 1000 gives 1000m.
 */
package com.evrelin.client.uitl;

public class UtilKumi {
	
	public static String distance(long distance){
		String temp_distance;
		if(distance > 1000){
			temp_distance = (double) distance / 1000 + "km";
		}else{
			temp_distance = distance + "m";
		}
		return temp_distance;
	}
}
