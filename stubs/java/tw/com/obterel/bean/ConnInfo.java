package tw.com.obterel.bean;

/**
 * Stand-in for ATEN's ConnInfo bean of the iKVM viewer (tw.com.obterel, not in the sources): the
 * connection that the viewer's native RMConnection.keepActive keeps up. Only the type is used.
 */
public class ConnInfo {
}
