/*
 * Shows a list of two-line entries one at a time. Releasing Up or Down moves an index that stops
 * at both ends of the list, and reprints. Releasing Enter calls the empty actionPerformed hook,
 * and releasing Cancel exits. The key handlers and printContent do nothing until contents is set
 * by setData or setContents.
 */
package com.velvera.lcd.app;

import java.util.ArrayList;

public class LCDUISelectionApplet extends LCDApplet {
	int						currentIndex	= 0;

	ArrayList<InfoPair>	contents;

	public LCDUISelectionApplet() {
	}

	public void setData(String title, ArrayList<String> selection, int defaultValue) {
		contents = new ArrayList<InfoPair>();
		for (int i = 0; i < selection.size(); i++) {
			this.contents.add(new InfoPair(title, selection.get(i)));
		}
		currentIndex = defaultValue;
	}

	public void _exit() {

	}

	public void _start() {

		lcdPanel.setScroll(0, true);
		lcdPanel.setScroll(1, true);
		this.printContent();
	}

	public void keyUpReleased() {
		if (contents == null) {
			return;
		}

		// Already at the first entry, so the index stays at 0 and nothing is redrawn.
		if (currentIndex == 0) {
			return;
		}
		currentIndex--;
		printContent();
	}

	public void keyDownReleased() {
		if (contents == null) {
			return;
		}

		if (currentIndex >= (contents.size() - 1)) {
			return;
		}
		currentIndex++;
		printContent();
	}

	public void printContent() {
		if (contents == null) {
			return;
		}
		lcdPanel.clearScrollState();
		lcdPanel.setContent(0, this.contents.get(currentIndex).line1);
		lcdPanel.setContent(1, this.contents.get(currentIndex).line2);

	}

	public void setContents(ArrayList contents) {
		this.contents = contents;
	}

	public void keyCancelReleased() {
		exit();
	}

	public void keyEnterReleased() {
		actionPerformed();
	}

	public void actionPerformed() {

	}

}
