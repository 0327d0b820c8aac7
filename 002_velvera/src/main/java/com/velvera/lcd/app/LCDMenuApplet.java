package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonListener;
import com.velvera.lcd.LCDDebug;

public class LCDMenuApplet extends LCDApplet implements LCDButtonListener{
    LCDMenuItemManager menuManager;
	LCDMenuItem root;
	LCDMenuItem current;

	LCDAppletProcessor lcdAppletProcessor;
	boolean isLoaded = false;

    public LCDMenuApplet(LCDAppletProcessor lcdAppletProcessor){
        menuManager = new LCDMenuItemManager();
		this.lcdAppletProcessor = lcdAppletProcessor;
		// Set here and again before each leaf exit, so waitForExit reports 1 from this applet
		// unless setExitCode changes it.
		exitCode = 1;
    }

	public void load(){
        try {
            // Load errors are only printed; root and current then stay null.
            root = menuManager.load("lcd.conf");
            current = root;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

    public void _start(){
		// The flag keeps the loaded tree and the current position across restarts, so coming back
		// to the menu shows the item last left. It is set even when the load failed.
		if(isLoaded == false){
			load();
			isLoaded = true;
		}
        lcdPanel.softClearScreen();

        lcdPanel.setAlign(0, 1);
        lcdPanel.setAlign(1, 0);

        LCDMenuItem item = current.getCurrentChild();

        print(item);
    }

	public void _exit(){
	}

    public void stop(){
    }

    public void keyUpPressed(){
        keyLeftPressed();
    }
    public void keyDownPressed(){
        keyRightPressed();
    }
    public void keyRightPressed(){
        LCDMenuItem item = current.getNextChild();
        print(item);
    }
    public void keyLeftPressed(){
        LCDMenuItem item = current.getPreviousChild();
        print(item);
    }
    public void keyEnterReleased(){
        // A child with at least one child of its own is a submenu: it becomes current and its
        // first child is shown.
        if(current.getCurrentChild().getFirstChild()!=null){
            current = current.getCurrentChild();
            LCDMenuItem item = current.getFirstChild();
            print(item);
        }else{
            //exec applet;
			LCDApplet lcdApplet = loadLCDApplet(current.getCurrentChild());
			// The leaf's applet is queued before this applet clears the screen and exits.
			lcdAppletProcessor.putLCDAppletToQueue(lcdApplet);
			//need to go back to LCDMemuApplet
			lcdPanel.softClearScreen();
			exitCode = 1;
			exit();
        }
    }

	/**
	 * Returns a message applet instead of null when the item has no class name, or when loading
	 * fails with one of the four caught exceptions; any other exception propagates.
	 */
	public LCDApplet loadLCDApplet(LCDMenuItem item){
		LCDApplet lcdApplet = null;
		String classname = item.getApp();
		String[] params = item.getParams();

		if(classname == null){
			lcdApplet = new LCDMessageAlertApplet("Unavailable", "Press Key Quit");
			return lcdApplet;
     	}

		if(LCDDebug.isDebug){
			System.out.println("classname =" + classname);
			// In debug mode the item's params must hold at least one element.
			System.out.println("params[0] =" + params[0]);
		}

		//load then put to the queue
		try{
			lcdApplet = LCDAppletLoader.load(classname, params);
		} catch (ClassNotFoundException ex){
			ex.printStackTrace();
		} catch (InstantiationException ex){
			ex.printStackTrace();
		} catch (IllegalAccessException ex){
			ex.printStackTrace();
		} catch (NullPointerException ex){
			ex.printStackTrace();
		}

		if(lcdApplet == null){
			lcdApplet = new LCDMessageAlertApplet("Unavailable", "Press Key Quit");
		}

		return lcdApplet;
	}

    public void keyCancelPressed(){
        //go back to parent
        if(current.getParent()==null){
            //no action
            return;
        }

        // A node titled "!root!" does not go back to its parent, even when it has one.
        if(current.getTitle().equals("!root!")){
        } else {
            current = current.getParent();
            LCDMenuItem item = current.getCurrentChild();
            print(item);
        }
    }

    private void print(LCDMenuItem item){
        // Items directly under a node titled "!root!" show only their number; deeper items add the
        // parent's title, so number "2" under "Net" gives "2 [Net] ".
        if(item.getParent().getTitle().equals("!root!")){
            lcdPanel.setContent(0, item.getNumber());
        } else{
            lcdPanel.setContent(0, item.getNumber() + " [" + item.getParent().getTitle() + "] ");
        }
        lcdPanel.setContent(1, item.getTitle());
    }
}
