/*
 * Implements the trap receiver listener with an action method that does nothing.
 */
package com.velvera.ipmi.trap;

public class EmailTrapReceiverListener implements TrapReceiverListener {

    @Override
    public void action(Trap trap) {
    }
}
