/*
 * Groups the server addresses as string constants: one bare host and many full endpoint URLs that
 * all share one server and directory. Each URL fits the URL argument of BaseManager.getResultWeb,
 * which posts the current request map to it and parses the JSON reply into a CBaseResult. The
 * constants are compile-time values, so any class that uses them must be rebuilt when one changes.
 */
package com.evrelin.client.common.constant;

public class ServiceCodes {
	
	/**
	 * Unlike the other constants, this is a host alone, with no scheme or path, so it cannot be
	 * used as a request URL as it stands.
	 */
	public final static String SERVICE_HOST_OPEN_FIRE = "10.1.35.91";

	public final static String SERVICE_PATH_TO_LOGIN = "http://app-server.example/app/login.php"; 
	public final static String SERVICE_PATH_TO_REGISTER = "http://app-server.example/app/register.php"; 
	public final static String SERVICE_PATH_TO_SEARCH = "http://app-server.example/app/searchinfo.php";
	public final static String SERVICE_PATH_TO_RECOMMEND_LIST_FIND = "http://app-server.example/app/positionlist.php";
	public final static String SERVICE_PATH_TO_AR_LIST_FIND = "http://app-server.example/app/articlelist.php";
	public final static String SERVICE_PATH_TO_SHOP = "http://app-server.example/app/goodsinfo.php";
	/**
	 * Differs from SERVICE_PATH_TO_CONTENT_DETAILS only by an underscore in the script name, so
	 * the two constants reach different scripts.
	 */
	public final static String SERVICE_PATH_TO_AR_DETAILS_FIND = "http://app-server.example/app/articleinfo.php";
	public final static String SERVICE_PATH_TO_COLLECT = "http://app-server.example/app/collectinfo.php";
	public final static String SERVICE_PATH_TO_COLLECT_LIST = "http://app-server.example/app/collectlist.php";
	public final static String SERVICE_PATH_TO_CONTENT_DETAILS = "http://app-server.example/app/article_info.php";
	/**
	 * Despite its LIST name, this targets the single-position info script;
	 * SERVICE_PATH_TO_RECOMMEND_LIST_FIND targets the position list.
	 */
	public final static String SERVICE_PATH_TO_PROJECT_LIST = "http://app-server.example/app/positioninfo.php";
	public final static String SERVICE_PATH_TO_IS_COLLECT = "http://app-server.example/app/collectcheck.php";
	public final static String SERVICE_PATH_TO_SIGN_UP = "http://app-server.example/app/regarticle.php";
	public final static String SERVICE_PATH_TO_MINE_PIC = "http://app-server.example/app/mypic.php";
	public final static String SERVICE_PATH_TO_VERSION = "http://app-server.example/app/check.php";
	public final static String SERVICE_PATH_TO_SAVE = "http://app-server.example/app/save.php";
	public final static String SERVICE_PATH_TO_NEAR = "http://app-server.example/app/near.php";
	public final static String SERVICE_PATH_TO_SEARCH_KEY="http://app-server.example/app/searchlist.php";
	public final static String SERVICE_PATH_TO_CLASSIFY="http://app-server.example/app/catelist.php";
	public final static String SERVICE_PATH_TO_FEEBBACK = "http://app-server.example/app/feedback.php";
	public final static String SERVICE_PATH_TO_MESSAGE="http://app-server.example/app/message.php";//获取系统消息的地址
	/**
	 * Uses a KM_DATA prefix instead of SERVICE_PATH, but points at the same server as the rest.
	 */
	public final static String KM_DATA_FILE_PATH_TO_HOME ="http://app-server.example/app/index.php";
	
}
