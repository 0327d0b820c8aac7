/*
 * Builds a compact keypad by overriding the two init steps that the LCDButtons constructor calls:
 * myInit loads the _s icon images and jbInit places the same six buttons and two labels at smaller
 * bounds in a 75 by 90 panel. Buttons keep the parent's adapters and handlers, so they send the
 * same event codes.
 */
package com.velvera.lcd.emu;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class LCDButtonsSmall extends LCDButtons
{
    /**
     * All setup happens inside super(): the parent's field initializers load the full-size icons,
     * then the overriding myInit replaces them before the overriding jbInit reads them.
     */
    public LCDButtonsSmall(LCDEmulator lcdEmulator)
    {
        super(lcdEmulator);
    }
    public void myInit()
    {
        circleUp = new  ImageIcon(this.getClass().getResource("/images/CircleUp_s.gif"));
        TopUp = new  ImageIcon(this.getClass().getResource("/images/TopUp_s.gif"));
        BottomUp = new  ImageIcon(this.getClass().getResource("/images/BottomUp_s.gif"));
        LeftUp = new  ImageIcon(this.getClass().getResource("/images/LeftUp_s.gif"));
        RightUp = new  ImageIcon(this.getClass().getResource("/images/RightUp_s.gif"));
        
        circleDown = new  ImageIcon(this.getClass().getResource("/images/CircleDown_s.gif"));
        TopDown = new  ImageIcon(this.getClass().getResource("/images/TopDown_s.gif"));
        BottomDown = new  ImageIcon(this.getClass().getResource("/images/BottomDown_s.gif"));
        LeftDown = new  ImageIcon(this.getClass().getResource("/images/LeftDown_s.gif"));
        RightDown = new  ImageIcon(this.getClass().getResource("/images/RightDown_s.gif"));
    }
            
    public void jbInit() throws Exception{
        // Replaces the parent layout entirely, including this setLayout(null) call, since the
        // parent's jbInit is never called from here.
        this.setLayout(null);
        jDownButton.setBounds(new Rectangle(24, 32, 23, 28));
        jDownButton.setBorderPainted(false);
        jDownButton.setContentAreaFilled(false);
        jDownButton.setIcon(BottomUp);
        jDownButton.setMargin(new Insets(0, 0, 0, 0));
        jDownButton.setPressedIcon(BottomDown);
        jDownButton.addMouseListener(new LCDButtons_jDownButton_mouseAdapter(this));
        jLeftButton.setBounds(new Rectangle(9, 22, 23, 23));
        jLeftButton.setBorderPainted(false);
        jLeftButton.setContentAreaFilled(false);
        jLeftButton.setIcon(LeftUp);
        jLeftButton.setMargin(new Insets(0, 0, 0, 0));
        jLeftButton.setPressedIcon(LeftDown);
        jLeftButton.addMouseListener(new LCDButtons_jLeftButton_mouseAdapter(this));
        jCancelButton.setBounds(new Rectangle(6, 56, 23, 24));
        jCancelButton.setBorderPainted(false);
        jCancelButton.setContentAreaFilled(false);
        jCancelButton.setIcon(circleUp);
        jCancelButton.setMargin(new Insets(0, 0, 0, 0));
        jCancelButton.setPressedIcon(circleDown);
        jCancelButton.addMouseListener(new LCDButtons_jCancelButton_mouseAdapter(this));
        jEnterButton.setBounds(new Rectangle(43, 56, 23, 24));
        jEnterButton.setBorderPainted(false);
        jEnterButton.setContentAreaFilled(false);
        jEnterButton.setIcon(circleUp);
        jEnterButton.setMargin(new Insets(0, 0, 0, 0));
        jEnterButton.setPressedIcon(circleDown);
        jEnterButton.addMouseListener(new LCDButtons_jEnterButton_mouseAdapter(this));
        jRightButton.setBounds(new Rectangle(39, 22, 23, 23));
        jRightButton.setBorderPainted(false);
        jRightButton.setContentAreaFilled(false);
        jRightButton.setIcon(RightUp);
        jRightButton.setMargin(new Insets(0, 0, 0, 0));
        jRightButton.setPressedIcon(RightDown);
        jRightButton.addMouseListener(new LCDButtons_jRightButton_mouseAdapter(this));
        jUpButton.setBounds(new Rectangle(24, 5, 22, 25));
        jUpButton.setBorderPainted(false);
        jUpButton.setContentAreaFilled(false);
        jUpButton.setIcon(TopUp);
        jUpButton.setMargin(new Insets(0, 0, 0, 0));
        jUpButton.setPressedIcon(TopDown);
        jUpButton.addMouseListener(new LCDButtons_jUpButton_mouseAdapter(this));
        
        
        // Sized by hand as in the parent, since a null layout gives the panel no size from its
        // children.
        this.setPreferredSize(new Dimension(75, 90));
        
        // Plain 9-point Tahoma; unlike the parent, these labels set no tool tip text.
        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 9));
        jLabel1.setText("ENTER");
        jLabel1.setBounds(new Rectangle(43, 76, 52, 15));
        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 9));
        jLabel2.setText("CANCEL");
        jLabel2.setBounds(new Rectangle(1, 76, 50, 15));
        // Add order differs from the parent and decides overlaps: up (x 24..46, y 5..30) is added
        // before left (x 9..32, y 22..45) and so sits above it where they meet, and down sits
        // above right and both circle buttons; the labels come last, under cancel and enter where
        // y 76..80 is shared.
        this.add(jUpButton, null);
        this.add(jLeftButton, null);
        this.add(jDownButton, null);
        this.add(jRightButton, null);
        this.add(jCancelButton, null);
        this.add(jEnterButton, null);
        this.add(jLabel1, null);
        this.add(jLabel2, null);
    }
}
