/*
 * Edits the custom message lines kept by INIManager in a text pane, one pane line per stored
 * entry. Construction lays out the components in jbInit, then myInit fills the pane through load.
 * Apply runs write, which splits the pane text back into entries and stores them. If the check box
 * is selected, it then calls realTimeDisplay, which switches the running LCD to the local message
 * applet. Reload discards edits by calling load again.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.INIManager;
import com.velvera.lcd.LCDOSManager;
import com.velvera.lcd.app.LCDApplet;
import com.velvera.lcd.app.LCDAppletLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LCDSettingCustomMessagePanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jCenterPanel = new JPanel();
    JPanel jPanel2 = new JPanel();
    JTextPane jTextPane1 = new JTextPane();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1 = BorderFactory.createEmptyBorder();
    Border border2 = new TitledBorder(border1,"Custom Message");
    BorderLayout borderLayout3 = new BorderLayout();
    JButton jUpdateButton = new JButton();
    JPanel jPanel1 = new JPanel();
    JCheckBox jDisplayCheckBox = new JCheckBox();
    BorderLayout borderLayout4 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton jReloadButton = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();

    /**
     * An exception in jbInit skips myInit, so the pane stays empty. Exceptions from either step
     * are only printed, never rethrown.
     */
    public LCDSettingCustomMessagePanel() {
        try {
            jbInit();
            myInit();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void myInit() {
        try {
            load();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("Message to Display");
        jCenterPanel.setLayout(borderLayout2);
        setBorder(titledBorder1);
        setLayout(borderLayout3);
        jUpdateButton.setText("Apply");
        jUpdateButton.addActionListener(new
            LCDSettingCustomMessagePanel_jUpdateButton_actionAdapter(this));
        jDisplayCheckBox.setText("Display message after update");
        jPanel1.setLayout(borderLayout4);
        jReloadButton.setText("Reload");
        jReloadButton.addActionListener(new
            LCDSettingCustomMessagePanel_jReloadButton_actionAdapter(this));
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jPanel3.setLayout(borderLayout5);
        jScrollPane1.getViewport().add(jTextPane1, null);
        // Height is pinned at 100 pixels for minimum, preferred and maximum size, while the width
        // follows the BorderLayout center.
        jScrollPane1.setMaximumSize(new Dimension(32767, 100));
        jScrollPane1.setMinimumSize(new Dimension(23, 100));
        jScrollPane1.setPreferredSize(new Dimension(9, 100));
        add(jCenterPanel, BorderLayout.CENTER);
        jPanel2.add(jUpdateButton, null);
        jPanel2.add(jReloadButton, null);
        jCenterPanel.add(jScrollPane1, BorderLayout.CENTER);
        add(jPanel3, java.awt.BorderLayout.EAST);
        jPanel1.add(jDisplayCheckBox, BorderLayout.CENTER);
        jPanel3.add(jPanel2, BorderLayout.SOUTH);
        jPanel3.add(jPanel1, BorderLayout.NORTH);
    }

    /**
     * Appends a newline after each stored entry, so {"a","b"} becomes "a\nb\n". An empty array
     * gives an empty pane.
     */
    public void load() throws IOException {
        // load message
        String[] messages = INIManager.getInstance().getCustomMessage();
        StringBuffer allMessage = new StringBuffer();
        for (int i = 0; i < messages.length; i++)
          allMessage.append(messages[i] + "\n");
        jTextPane1.setText(allMessage.toString());
    }

    /**
     * StringTokenizer drops empty tokens, so blank lines vanish: "a\n\nb\n" is saved as {"a","b"}.
     * An empty pane stores a zero-length array.
     */
    public void write() throws IOException {
        ArrayList list = new ArrayList();
        String allMessage = jTextPane1.getText();
        StringTokenizer st = new StringTokenizer(allMessage, "\n");
        while (st.hasMoreTokens()) {
            list.add((String)st.nextToken());
        }
        // Copies the tokens into an array in the order typed, with count tracking the next free
        // slot.
        String[] messages = new String[list.size()];
        int count = 0;
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            String item = (String)iter.next();
            messages[count] = item;
            count ++;
        }
        INIManager.getInstance().setCustomMessage(messages);
    }

    /**
     * The current applet exits before the new one is loaded and handed to interruptApp. An
     * exception from any step propagates to the caller.
     */
    public void realTimeDisplay() throws Exception {
        // 1. leave the current applet and load the local message applet
        LCDOSManager.getInstance().lcdOS.getLcdAppletProcessor().getCurrentLCDApplet().exit();
        LCDApplet applet = LCDAppletLoader.loadByPath("menu/message/local");
        // 2. interrupt
        LCDOSManager.getInstance().lcdOS.getLcdAppletProcessor().interruptApp(applet);
    }


    /**
     * Display happens only after write succeeds: an IOException from write skips realTimeDisplay.
     * A display failure is printed without undoing the saved messages.
     */
    public void jUpdateButton_actionPerformed(ActionEvent e) {
        try {
            write();
            if (jDisplayCheckBox.isSelected()) {
                try {
                    realTimeDisplay();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void jReloadButton_actionPerformed(ActionEvent e) {
        try {
            load();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
    }
}
