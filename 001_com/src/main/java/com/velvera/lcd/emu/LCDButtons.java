/*
 * Draws the emulator's six-button keypad (up, down, left, right, cancel, enter) as icon-only
 * buttons at fixed pixel positions, and turns mouse presses and releases on them into
 * LCDButtonEvent codes. Each button has its own adapter class that calls the matching handler
 * here; the handler picks a code, and processKeyPressed or processKeyReleased sends a new event to
 * every listener the LCDEmulator reports. A release carries the press code plus 100.
 */
package com.velvera.lcd.emu;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LCDButtons extends JPanel
{
    /**
     * Full-size icon set; these initializers load it, then myInit loads it again, and a subclass's
     * myInit override can replace it before jbInit reads these fields. Each Up image is a button
     * at rest and each Down image shows while it is held.
     */
    ImageIcon circleUp = new  ImageIcon(this.getClass().getResource("/images/CircleUp.gif"));
    ImageIcon TopUp = new  ImageIcon(this.getClass().getResource("/images/TopUp.gif"));
    ImageIcon BottomUp = new  ImageIcon(this.getClass().getResource("/images/BottomUp.gif"));
    ImageIcon LeftUp = new  ImageIcon(this.getClass().getResource("/images/LeftUp.gif"));
    ImageIcon RightUp = new  ImageIcon(this.getClass().getResource("/images/RightUp.gif"));
    
    ImageIcon circleDown = new  ImageIcon(this.getClass().getResource("/images/CircleDown.gif"));
    ImageIcon TopDown = new  ImageIcon(this.getClass().getResource("/images/TopDown.gif"));
    ImageIcon BottomDown = new  ImageIcon(this.getClass().getResource("/images/BottomDown.gif"));
    ImageIcon LeftDown = new  ImageIcon(this.getClass().getResource("/images/LeftDown.gif"));
    ImageIcon RightDown = new  ImageIcon(this.getClass().getResource("/images/RightDown.gif"));
    
    JButton jDownButton = new JButton();
    JButton jLeftButton = new JButton();
    JButton jCancelButton = new JButton();
    JButton jEnterButton = new JButton();
    JButton jRightButton = new JButton();
    JButton jUpButton = new JButton();
    /**
     * Emulator whose getButtonListeners() supplies the receivers of every event; it is assigned
     * only after both init steps return without throwing.
     */
    LCDEmulator lcdEmulator;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    
    /**
     * myInit has to run before jbInit because jbInit copies the icon fields into the buttons; both
     * are overridable, which is how LCDButtonsSmall swaps images and geometry. If either throws,
     * the trace is printed, the panel stays partly built and lcdEmulator stays null.
     */
    public LCDButtons(LCDEmulator lcdEmulator)
    {
        try
        {
            myInit();
            jbInit();
            
            this.lcdEmulator = lcdEmulator;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void myInit()
    {
        circleUp = new  ImageIcon(this.getClass().getResource("/images/CircleUp.gif"));
        TopUp = new  ImageIcon(this.getClass().getResource("/images/TopUp.gif"));
        BottomUp = new  ImageIcon(this.getClass().getResource("/images/BottomUp.gif"));
        LeftUp = new  ImageIcon(this.getClass().getResource("/images/LeftUp.gif"));
        RightUp = new  ImageIcon(this.getClass().getResource("/images/RightUp.gif"));
        
        circleDown = new  ImageIcon(this.getClass().getResource("/images/CircleDown.gif"));
        TopDown = new  ImageIcon(this.getClass().getResource("/images/TopDown.gif"));
        BottomDown = new  ImageIcon(this.getClass().getResource("/images/BottomDown.gif"));
        LeftDown = new  ImageIcon(this.getClass().getResource("/images/LeftDown.gif"));
        RightDown = new  ImageIcon(this.getClass().getResource("/images/RightDown.gif"));
    }
            
    public void jbInit() throws Exception{
        // With no layout manager each child sits exactly at its setBounds rectangle, and the
        // panel's preferred size has to be set by hand below.
        this.setLayout(null);
        jDownButton.setBounds(new Rectangle(42, 50, 32, 42));
        // Turning off the border and the filled background leaves only the icon visible, and the
        // zero margin keeps Swing from padding around it.
        jDownButton.setBorderPainted(false);
        jDownButton.setContentAreaFilled(false);
        jDownButton.setIcon(BottomUp);
        jDownButton.setMargin(new Insets(0, 0, 0, 0));
        jDownButton.setPressedIcon(BottomDown);
        jDownButton.addMouseListener(new LCDButtons_jDownButton_mouseAdapter(this));
        jLeftButton.setBounds(new Rectangle(13, 33, 36, 34));
        jLeftButton.setBorderPainted(false);
        jLeftButton.setContentAreaFilled(false);
        jLeftButton.setIcon(LeftUp);
        jLeftButton.setMargin(new Insets(0, 0, 0, 0));
        jLeftButton.setPressedIcon(LeftDown);
        jLeftButton.addMouseListener(new LCDButtons_jLeftButton_mouseAdapter(this));
        jCancelButton.setBounds(new Rectangle(10, 90, 45, 39));
        jCancelButton.setBorderPainted(false);
        jCancelButton.setContentAreaFilled(false);
        jCancelButton.setIcon(circleUp);
        jCancelButton.setMargin(new Insets(0, 0, 0, 0));
        jCancelButton.setPressedIcon(circleDown);
        jCancelButton.addMouseListener(new LCDButtons_jCancelButton_mouseAdapter(this));
        jEnterButton.setBounds(new Rectangle(65, 90, 41, 37));
        jEnterButton.setBorderPainted(false);
        jEnterButton.setContentAreaFilled(false);
        jEnterButton.setIcon(circleUp);
        jEnterButton.setMargin(new Insets(0, 0, 0, 0));
        jEnterButton.setPressedIcon(circleDown);
        jEnterButton.addMouseListener(new LCDButtons_jEnterButton_mouseAdapter(this));
        jRightButton.setBounds(new Rectangle(65, 33, 43, 31));
        jRightButton.setBorderPainted(false);
        jRightButton.setContentAreaFilled(false);
        jRightButton.setIcon(RightUp);
        jRightButton.setMargin(new Insets(0, 0, 0, 0));
        jRightButton.setPressedIcon(RightDown);
        jRightButton.addMouseListener(new LCDButtons_jRightButton_mouseAdapter(this));
        jUpButton.setBounds(new Rectangle(40, 6, 38, 39));
        jUpButton.setBorderPainted(false);
        jUpButton.setContentAreaFilled(false);
        jUpButton.setIcon(TopUp);
        jUpButton.setMargin(new Insets(0, 0, 0, 0));
        jUpButton.setPressedIcon(TopDown);
        jUpButton.addMouseListener(new LCDButtons_jUpButton_mouseAdapter(this));
        
        
        // A panel without a layout manager does not compute a size from its children; 119 by 162
        // pixels holds the keypad, whose labels end at y 134 + 15 = 149.
        this.setPreferredSize(new Dimension(119, 162));
        
        // Font style 0 is plain; the labels sit under the circle buttons, ENTER under jEnterButton
        // at x 65 and CANCEL under jCancelButton at x 10.
        jLabel1.setFont(new java.awt.Font("Times New Roman", 0, 10));
        jLabel1.setToolTipText("ENTER");
        jLabel1.setText("ENTER");
        jLabel1.setBounds(new Rectangle(67, 134, 57, 15));
        jLabel2.setFont(new java.awt.Font("Times New Roman", 0, 10));
        jLabel2.setToolTipText("CANCEL");
        jLabel2.setText("CANCEL");
        jLabel2.setBounds(new Rectangle(6, 134, 56, 15));
        // Swing paints and hit-tests earlier-added children above later ones, so add order decides
        // which button takes a click where bounds overlap, e.g. left (x 13..49, y 33..67) sits
        // above down (x 42..74, y 50..92) in their shared corner.
        this.add(jLeftButton, null);
        this.add(jUpButton, null);
        this.add(jLabel2, null);
        this.add(jRightButton, null);
        this.add(jDownButton, null);
        this.add(jEnterButton, null);
        this.add(jCancelButton, null);
        this.add(jLabel1, null);
    }
    
    /**
     * Builds one event per call and hands that same event object to each listener in the
     * collection's iteration order; every element must be an LCDButtonListener, since the raw
     * iterator result is cast.
     */
    public void processKeyPressed(int keyIndex)
    {
        LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
        
        Iterator iter = lcdEmulator.getButtonListeners().iterator();
        while(iter.hasNext())
        {
            LCDButtonListener item = (LCDButtonListener)iter.next();
            item.buttonPressed(keyEvent);
        }
    }
    
    /**
     * Same broadcast as processKeyPressed, but each listener's buttonReleased is called instead.
     */
    public void processKeyReleased(int keyIndex)
    {
        LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
        
        Iterator iter = lcdEmulator.getButtonListeners().iterator();
        while(iter.hasNext())
        {
            LCDButtonListener item = (LCDButtonListener)iter.next();
            item.buttonReleased(keyEvent);
        }
    }    
    
    public void jUpButton_actionPerformed(ActionEvent e)
    {
        System.out.println("up test");
    }
    /**
     * Press codes: up 0, right 1, left 2, down 3, enter 4, cancel 5; e.g. the up button sends 0 on
     * press and 100 on release.
     */
    public void jUpButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(0);
    }
    public void jUpButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(100);
    }
    public void jLeftButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(2);
    }
    public void jLeftButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(102);
    }    
    public void jRightButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(1);
    }
    public void jRightButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(101);
    }     
    public void jDownButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(3);
    }
    public void jDownButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(103);
    }     
    public void jCancelButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(5);
    }
    public void jCancelButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(105);
    } 
    public void jEnterButton_mousePressed(MouseEvent e)
    {
        processKeyPressed(4);
    }
    public void jEnterButton_mouseReleased(MouseEvent e)
    {
        processKeyReleased(104);
    }         
}
