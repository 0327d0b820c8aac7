/*
 * Builds a Swing dialog whose content pane holds a single empty panel with a border layout. The
 * no-argument constructor delegates to the full one with a fresh Frame as owner, a fixed title and
 * modeless mode.
 */
package com.velvera.lcd.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class LCDTestDialog extends JDialog {


    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    public LCDTestDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);



        // Any exception from layout setup is only printed, so construction still completes.
        // Closing the dialog disposes it rather than hiding it.
        try {
        	setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

            jbInit();
            // pack must follow jbInit so the added panel counts toward the dialog's size.
            pack();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public LCDTestDialog()
    {
        this(new Frame(), "LCDTestDialog", false);
    }

    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        getContentPane().add(panel1);
    }

    public static void main(String[] args)
    {
    }
}
