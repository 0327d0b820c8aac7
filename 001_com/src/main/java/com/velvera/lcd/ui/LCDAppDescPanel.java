/*
 * Swing panel showing the details of one LCD applet: its number, group, name and enabled state as
 * labels at fixed pixel positions, with a read-only description pane below them. The value labels,
 * the editor pane and the two icons are public so that LCDAppMainMediator can write to them
 * directly when the table selection changes. The panel itself only builds the layout, and the
 * initial texts such as CPU and 1.1 stay until the mediator first sets them.
 */
package com.velvera.lcd.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LCDAppDescPanel extends JPanel {
    LCDAppMainMediator lcdAppMainMediator;
    /**
     * Shown beside the enabled-state text; the mediator picks enabledIcon or disabledIcon for each
     * selection.
     */
    public ImageIcon enabledIcon = new ImageIcon(getClass().getResource("/images/OK.gif"));
    public ImageIcon disabledIcon = new ImageIcon(getClass().getResource("/images/X.gif"));
    /**
     * Value labels filled in by the mediator; the jLabelN fields hold their fixed captions.
     */
    public JLabel jNameLabel = new JLabel();
    public JLabel jGroupLabel = new JLabel();
    public JLabel jNumberLabel = new JLabel();
    public JLabel jIsEnableLabel = new JLabel();

    /**
     * Holds the applet description; it is set non-editable in jbInit, so users can read but not
     * change it.
     */
    public JEditorPane jEditorPane1 = new JEditorPane();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jDescPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    TitledBorder titledBorder2 = new TitledBorder("");
    JLabel jLabel5 = new JLabel();
    //Construct the panel
    public LCDAppDescPanel() {
	try {
	    jbInit();
	} catch (Exception exception) {
	    exception.printStackTrace();
    }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        titledBorder1 = new TitledBorder("Description");
        this.setLayout(borderLayout1);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setLayout(borderLayout2);
        jCenterPanel.setLayout(borderLayout3);
        // A null layout means absolute positioning, so each label below appears only where its
        // setBounds puts it. Captions sit at x=12 and values at x=87, on rows near y=7, 26, 46 and
        // 66.
        jDescPanel.setLayout(null);
        jNameLabel.setForeground(Color.blue);
        jNameLabel.setText("CPU");
        jNameLabel.setBounds(new Rectangle(87, 46, 141, 16));
        jLabel3.setToolTipText("");
        jLabel3.setText("Number :");
        jLabel3.setBounds(new Rectangle(12, 8, 68, 15));
        jLabel4.setText("Name :");
        jLabel4.setBounds(new Rectangle(12, 46, 68, 15));
        jGroupLabel.setForeground(Color.blue);
        jGroupLabel.setText("System");
        jGroupLabel.setBounds(new Rectangle(87, 26, 141, 15));
        jLabel7.setText("Group :");
        jLabel7.setBounds(new Rectangle(12, 26, 68, 15));
        jNumberLabel.setForeground(Color.blue);
        jNumberLabel.setText("1.1");
        jNumberLabel.setBounds(new Rectangle(87, 7, 141, 15));
        jLabel1.setText("Description :");
        jPanel2.setLayout(borderLayout4);
        jEditorPane1.setFont(new Font("Arial", 0, 14));
        jEditorPane1.setBorder(titledBorder2);
        // A 1x1 minimum size lets containers that respect minimum sizes, such as a split pane,
        // shrink this pane almost completely.
        jEditorPane1.setMinimumSize(new Dimension(1, 1));
        jEditorPane1.setEditable(false);
        jLabel5.setToolTipText("");
        jLabel5.setText("Is Enabled:");
        jLabel5.setBounds(new Rectangle(12, 66, 56, 15));
        jIsEnableLabel.setForeground(Color.blue);
        jIsEnableLabel.setText("Enable");
        jIsEnableLabel.setBounds(new Rectangle(87, 66, 150, 15));
        // Under an absolute layout the panel computes no useful preferred size, so this fixed size
        // gives the NORTH area of jPanel1 a height of 90 pixels. That covers the last row, which
        // ends at 66 + 15 = 81.
        jDescPanel.setPreferredSize(new Dimension(80, 90));
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jDescPanel, BorderLayout.NORTH);
        jDescPanel.add(jNumberLabel, null);
        jDescPanel.add(jLabel3, null);
        jDescPanel.add(jLabel7, null);
        jDescPanel.add(jLabel4, null);
        jDescPanel.add(jLabel5, null);
        jDescPanel.add(jIsEnableLabel, null);
        jDescPanel.add(jNameLabel, null);
        jDescPanel.add(jGroupLabel, null);
        jPanel1.add(jCenterPanel, BorderLayout.CENTER);
        jCenterPanel.add(jEditorPane1, BorderLayout.CENTER);
        jCenterPanel.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jLabel1, BorderLayout.CENTER);
    }

    public void setLCDAppMainMediator(LCDAppMainMediator lcdAppMainMediator)
    {
    this.lcdAppMainMediator = lcdAppMainMediator;        
    }
}
