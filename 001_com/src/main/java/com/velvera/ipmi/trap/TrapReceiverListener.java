package com.velvera.ipmi.trap;

/**
 * Told by the Receiver of each trap it has received.
 */
public interface TrapReceiverListener {

    void action(Trap trap);
}
