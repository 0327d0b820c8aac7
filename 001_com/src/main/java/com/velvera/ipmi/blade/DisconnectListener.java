package com.velvera.ipmi.blade;

/**
 * Told when a polling entity (BladeSystemEntity, MicroBladeEntity) cannot log in
 * to or log out from the CMM.
 */
public interface DisconnectListener {

	/**
	 * @param source the entity that lost its connection
	 */
	public void disconnect(Object source);
}
