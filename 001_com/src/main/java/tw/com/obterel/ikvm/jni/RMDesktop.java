/*
 * An empty class with no members. Its Class object matches the desktop-class parameter of the
 * native init call.
 */
package tw.com.obterel.ikvm.jni;

public class RMDesktop {
}
