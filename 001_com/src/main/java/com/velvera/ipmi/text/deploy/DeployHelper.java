/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvera.ipmi.text.deploy;

public class DeployHelper {
}
