/*
 * Holds four animation resource ids as static fields, which stay at 0 until something assigns
 * them.
 */
package com.evrelin.client.uitl;

/**
 * 页面切换动画，由启动页设置
 */
public class UtilIntent {

	public static int INTENT_DEFAULT_ENTER_ANIM;
	public static int INTENT_DEFAULT_EXIT_ANIM;
	public static int FINISH_DEFAULT_ENTER_ANIM;
	public static int FINISH_DEFAULT_EXIT_ANIM;
}
