/*
 * Has a single load method whose body is empty, so calling it has no effect.
 */
package com.velvera.lcd;

public class LCDAppletManager {

	public void load(){
		
		
	}

}
