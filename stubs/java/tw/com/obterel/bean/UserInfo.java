package tw.com.obterel.bean;

/**
 * Stand-in for ATEN's UserInfo bean of the iKVM viewer (tw.com.obterel, not in the sources): the
 * login that the viewer's native RMConnection.checkValidUser checks. Only the type is used.
 */
public class UserInfo {
}
