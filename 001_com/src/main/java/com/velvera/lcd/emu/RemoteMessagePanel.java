/*
 * Lets the user enter an IP and port, start or stop a remote connection, and send lines of text,
 * passing each action to a RemoteMessagePanelListener. Start and Stop put the listener call on the
 * Swing event queue, while Send calls the listener directly and then confirms with a dialog. As an
 * LCDNetProxyListener, the panel learns of connection changes and enables or disables its buttons
 * to match. The listener must be set with setRemoteMessagePanelListener before any button is
 * pressed.
 */
package com.velvera.lcd.emu;

import com.velvera.lcd.remote.LCDNetProxyListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class RemoteMessagePanel
     extends JPanel implements LCDNetProxyListener{
  /**
   * Receives the start, stop and send requests; it stays null until set, and every button handler
   * calls it.
   */
  RemoteMessagePanelListener remoteMessagePanelListener;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jCenterPanel = new JPanel();
  JPanel jNorthPanel = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton jSendButton = new JButton();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JTextField jIPTextField = new JTextField();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  JButton jStopButton = new JButton();
  JButton jStartButton = new JButton();
  TitledBorder titledBorder2 = new TitledBorder("");
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextPane jMessageTextPane = new JTextPane();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel2 = new JLabel();
  JTextField jPortTextField = new JTextField();
  /**
   * If jbInit throws, myInit is skipped, so the default port is not filled in, and the error is
   * printed.
   */
  public RemoteMessagePanel() {
    try {
      jbInit();
      myInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }
    /**
     * Default port text; setLCDPort or the user can replace it before Start reads it.
     */
    public void myInit(){
        jPortTextField.setText("6667");
    }

  /**
   * The north area is a titled "Remote IP" panel holding the label, a left-aligned row with the IP
   * and port fields, and Start and Stop to the east. The center is a titled "Remote Message" panel
   * holding the scrollable message pane, with Send to its right.
   */
  private void jbInit() throws Exception {
    titledBorder2 = new TitledBorder("Remote Message");
    titledBorder1 = new TitledBorder("Remote IP");
    this.setLayout(borderLayout1);
    jNorthPanel.setBorder(titledBorder1);
    jNorthPanel.setLayout(borderLayout5);
    jLabel1.setText("Remote  IP:");
    jCenterPanel.setLayout(borderLayout2);
    jSendButton.setText("Send");
    jSendButton.addActionListener(new com.velvera.lcd.emu.RemoteMessagePanel_jSendButton_actionAdapter(this));
    jPanel3.setLayout(flowLayout1);
    jPanel4.setLayout(borderLayout4);
    jStopButton.setText("Stop");
    jStopButton.addActionListener(new com.velvera.lcd.emu.RemoteMessagePanel_jStopButton_actionAdapter(this));
    jStartButton.setText("Start");
    jStartButton.addActionListener(new com.velvera.lcd.emu.RemoteMessagePanel_jStartButton_actionAdapter(this));
    jCenterPanel.setBorder(titledBorder2);
    jScrollPane1.setMinimumSize(new Dimension(23, 100));
    jScrollPane1.setPreferredSize(new Dimension(9, 70));
    jPanel1.setLayout(borderLayout3);
    jPanel2.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jIPTextField.setPreferredSize(new Dimension(250, 20));
    jLabel2.setText("Port :");
    jMessageTextPane.setText(" ");
    jPortTextField.setPreferredSize(new Dimension(50, 20));
    jCenterPanel.add(jPanel3, BorderLayout.EAST);
    this.add(jNorthPanel, BorderLayout.NORTH);
    jPanel5.add(jStartButton);
    jPanel5.add(jStopButton);
    jScrollPane1.getViewport().add(jMessageTextPane);
    this.add(jCenterPanel, BorderLayout.CENTER);
    jCenterPanel.add(jPanel4, BorderLayout.CENTER);
    jPanel4.add(jScrollPane1, BorderLayout.CENTER);
    jPanel3.add(jSendButton, null);
    jNorthPanel.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, BorderLayout.WEST);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jIPTextField, null);
    jPanel2.add(jLabel2);
    jPanel2.add(jPortTextField);
    jNorthPanel.add(jPanel5, BorderLayout.EAST);
  }

  public RemoteMessagePanelListener getRemoteMessagePanelListener(){
      return remoteMessagePanelListener;
  }

  public void setRemoteMessagePanelListener( RemoteMessagePanelListener remoteMessagePanelListener){
      this.remoteMessagePanelListener = remoteMessagePanelListener;
  }
  /**
   * Filled from the text fields on Start; the queued Runnable reads these fields when it runs, not
   * at the moment of the click.
   */
  String ip;
  int port;
  /**
   * The port text "6667" parses to 6667; text that is not a whole number makes parseInt throw
   * before anything is queued, so no start request is made.
   */
  public void jStartButton_actionPerformed(ActionEvent e) {
    ip = jIPTextField.getText();
    port = Integer.parseInt(jPortTextField.getText());
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        remoteMessagePanelListener.start(ip,port);
      }
    });
  }

  /**
   * Stop is put on the event queue the same way as Start.
   */
  public void jStopButton_actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        remoteMessagePanelListener.stop();
      }
    });
  }

  /**
   * Splits the pane text at newline characters, skipping the empty runs between consecutive
   * newlines, and trims each line. The text "a", an empty line, then " b " gives {"a", "b"}. A
   * line of only spaces becomes an empty string. The dialog appears only once sendMessage returns.
   */
  public void jSendButton_actionPerformed(ActionEvent e) {
    ArrayList list = new ArrayList();
    String  allMessage = jMessageTextPane.getText();
    StringTokenizer st = new StringTokenizer(allMessage,"\n");
    while(st.hasMoreTokens()){
      list.add(st.nextToken().trim());
    }
    // Copies the list into an array in the same order for the listener.
    String[] messages = new String[list.size()];
    int count = 0;
    for(Iterator iter = list.iterator(); iter.hasNext(); ){
      String item = (String)iter.next();
      messages[count] = item;
      count++;
    }

    remoteMessagePanelListener.sendMessage(messages);
    JOptionPane.showMessageDialog(null,"Remote message has been Sent");
  }

 /**
  * Connected turns Start off and Stop and Send on; disconnected reverses all three.
  */
 public void connected(){
    jStartButton.setEnabled(false);
    jStopButton.setEnabled(true);
    jSendButton.setEnabled(true);
  }
  public void disconnected(){
    jStartButton.setEnabled(true);
    jStopButton.setEnabled(false);
    jSendButton.setEnabled(false);
  }
  /**
   * These fill the fields that the next Start click reads.
   */
  public void setLCDIP(String ip){
    jIPTextField.setText(ip);
  }
  public void setLCDPort(int port){
    jPortTextField.setText(port + "");
  }
}
