/*
 * Hosts the full emulator window: the LCD canvas in a titled centre panel, the buttons on the
 * east, an optional north panel, and an always-on-top check box at the bottom. The constructor
 * lays out the components in jbInit and then sizes the frame in myInit. Any exception is printed,
 * and the frame is left as far as it got. Callers place content with addLCDEmulator and
 * addNorthPanel, then position the window with center after sizing it.
 */
package com.velvera.lcd.emu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LCDEmulatorUIFrame extends JFrame {
  ImageIcon lcdLogo = new ImageIcon(getClass().getResource("/images/RedBall.gif"));
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jCenterPanel = new JPanel();
  JPanel jEastPanel = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  TitledBorder titledBorder2 = new TitledBorder("");
  JPanel jSouthPanel = new JPanel();
  JCheckBox jAlwaysOnTopCheckBox = new JCheckBox();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jNorthPanel = new JPanel();
  TitledBorder titledBorder3 = new TitledBorder("");
  BorderLayout borderLayout3 = new BorderLayout();

  public LCDEmulatorUIFrame() {
    try {
      jbInit();
      myInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void myInit() {
    setPreferredSize(new Dimension(750, 280));
    setSize(750, 280);
    setIconImage(lcdLogo.getImage());
    // Keep the frame from being maximized
    addWindowStateListener(new WindowAdapter() {
      public void windowStateChanged(WindowEvent e) {
        if(e.getNewState() == JFrame.MAXIMIZED_BOTH){
          setExtendedState(JFrame.NORMAL);
        }
      }
    });
  }
  public void center(){
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();
    // Clamping to the screen keeps the location from going negative; a 750x280 frame on a
    // 1920x1080 screen lands at (585, 400).
    if(frameSize.height > screenSize.height){
      frameSize.height = screenSize.height;
    }
    if(frameSize.width > screenSize.width){
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);
  }
  private void jbInit() throws Exception {
    // Replaces the empty placeholder borders from the field initialisers; this must happen before
    // the borders are set on the panels below.
    titledBorder3 = new TitledBorder("Message");
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setResizable(false);
    titledBorder2 = new TitledBorder("Buttons");
    titledBorder1 = new TitledBorder("LCD");
    this.getContentPane().setLayout(borderLayout1);
    jCenterPanel.setBorder(titledBorder1);
    jEastPanel.setBorder(titledBorder2);
    jAlwaysOnTopCheckBox.setText("Always on top");
    jAlwaysOnTopCheckBox.addActionListener(new
        LCDEmulatorUIFrame_jAlwaysOnTopCheckBox_actionAdapter(this));
    jSouthPanel.setLayout(borderLayout2);
    this.setTitle("LCD Emulator 1.0");
    jNorthPanel.setBorder(null);
    jNorthPanel.setLayout(borderLayout3);
    this.getContentPane().add(jCenterPanel, BorderLayout.CENTER);
    this.getContentPane().add(jEastPanel, BorderLayout.EAST);
    this.getContentPane().add(jSouthPanel, BorderLayout.SOUTH);
    jSouthPanel.add(jAlwaysOnTopCheckBox, BorderLayout.CENTER);
    this.getContentPane().add(jNorthPanel, BorderLayout.NORTH);
  }

  public void jAlwaysOnTopCheckBox_actionPerformed(ActionEvent e) {
    // The frame's always-on-top state follows the check box selection.
    if (jAlwaysOnTopCheckBox.isSelected()) {
      setAlwaysOnTop(true);
    }
    else {
      setAlwaysOnTop(false);
    }
  }

  public void addLCDEmulator(LCDCanvas canvas, LCDButtons lcdButtons) {
    // Adding a component that is already in the panel moves it rather than duplicating it, so
    // repeated calls with the same canvas are harmless.
    jCenterPanel.add(canvas);
    jEastPanel.add(lcdButtons);
  }

  public void addNorthPanel(JPanel panel){
    jNorthPanel.add(panel, BorderLayout.CENTER);
    // Makes the window 120 pixels taller to leave room for the north panel.
    setPreferredSize(new Dimension(750, 400));
    setSize(750, 400);
  }
}
