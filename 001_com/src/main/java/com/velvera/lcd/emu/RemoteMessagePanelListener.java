/*
 * Callbacks the remote message panel makes for its Start, Stop and Send buttons.
 */
package com.velvera.lcd.emu;

public interface RemoteMessagePanelListener {
    public void start(String ip, int port);

    public void stop();

    public void sendMessage(String [] messages);
}
