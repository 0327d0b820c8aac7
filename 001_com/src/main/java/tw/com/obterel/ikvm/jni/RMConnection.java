/*
 * Declares static native calls to set up with two class objects, keep a connection active and
 * check a user. The native library must be loaded before any call, or it fails with
 * UnsatisfiedLinkError.
 */
package tw.com.obterel.ikvm.jni;

import tw.com.obterel.bean.ConnInfo;
import tw.com.obterel.bean.UserInfo;

public class RMConnection {
	
	public native static boolean init(Class<?> clsDesktop, Class<?> clsConn);
	
	public native static boolean keepActive(ConnInfo connInfo);
	public native static boolean checkValidUser(UserInfo userInfo);
}
