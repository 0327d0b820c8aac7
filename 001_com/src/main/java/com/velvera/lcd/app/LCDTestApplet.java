package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;

public class LCDTestApplet extends LCDApplet implements LCDButtonListener {
	int	count	= 0;

	public LCDTestApplet() {
	}

	public void _exit() {
		this.getLCDPanel().setContent(0, "");
		this.getLCDPanel().setContent(1, "");
	}

	public void _start() {
		this.getLCDPanel().setContent(0, "PRESS KEY FOR COUNT TEST.  ");
		this.getLCDPanel().setContent(1, "");
	}

	public void buttonPressed(LCDButtonEvent e) {
		this.count++;
		this.getLCDPanel().setContent(1, "Count =" + this.count);

		// After the count is shown, the press is still passed to the base class so its own key
		// handling runs.
		super.buttonPressed(e);
	}

	public void buttonReleased(LCDButtonEvent e) {}

	public void keyCancelPressed() {
		this.exitCode = 1;
		this.exit();
	}

}
