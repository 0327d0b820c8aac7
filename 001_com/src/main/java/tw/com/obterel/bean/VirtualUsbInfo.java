/*
 * Holds one port number, read and written through getPort and setPort.
 */
package tw.com.obterel.bean;

public class VirtualUsbInfo {
    private int main_port;

    public int getPort() {
        return main_port;
    }

    public void setPort(int port) {
        main_port = port;
    }
}
