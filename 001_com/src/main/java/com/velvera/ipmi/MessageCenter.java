/*
 * A process-wide message hub built on java.util.Observable: callers post messages, each is stamped
 * with a source class name and the local time, and every registered observer is notified. The
 * single instance starts with an observer that prints each message to standard output. The text of
 * the last message is kept for getMessage.
 */
package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>
 * Description:Monitor the status message and repeat the message.
 * </p>
 */
public class MessageCenter extends Observable {
	String currentMessage;
	ArrayList history = new ArrayList();

	/**
	 * Message record handed to observers; toString renders it as bracketed time, source and
	 * content.
	 */
	public class ClassMessage
	{
		public String time;
		public String from;
		public String content; 
		@Override
		public String toString()
		{
			return "["+time+"]["+from+"]["+content+"]";
		}
	}
	
	private static final MessageCenter instance = new MessageCenter();

	private MessageCenter() {
		this.addObserver(new SystemOutMessageObserver());
	}

	public static MessageCenter getInstance() {
		return instance;
	}

	/**
	 * Uses the hub itself as the source; obj must be non-null because toString is called on it
	 * directly.
	 */
	public synchronized void put(Object obj) {
		put(this, obj.toString());
	}
	/**
	 * Records the sender's runtime class name; a null obj is posted as the text null, but from
	 * must be non-null.
	 */
	public synchronized void put(Object from, Object obj) {
		if(obj != null)
		{
			put(from.getClass().getName(), obj.toString());
		}
		else
		{
			put(from.getClass().getName(), "null");
		}
	}

	public synchronized void put(String className,String msg) {
		currentMessage = msg;
		
		ClassMessage classMessage = new ClassMessage();	
		classMessage.from = className;
		classMessage.content = msg;
		classMessage.time = getDateTime();
		
		// Observable skips notification unless a change is flagged, so setChanged must come before
		// every notifyObservers call.
		this.setChanged();
		this.notifyObservers(classMessage);
	}

	public String getMessage() {
		return this.currentMessage;
	}

	public String getDateTime(){
		// The pattern gives year/month/day, 24-hour time, then the abbreviated weekday name in the
		// default locale.
		SimpleDateFormat f = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss EEE");
	  return 	f.format(Calendar.getInstance().getTime());
	}

	  /**
	   * Get system date/time
	   * @return String
	   */
	  public static String getSystemDateTime() {
	    // Builds yyyy/MM/dd HH:mm:ss by hand, padding one-digit fields with a leading zero, then
	    // appends a dot and the millisecond count. Calendar months start at 0, hence the +1, so
	    // March reads 03.
	    String dateTime="";
	    GregorianCalendar cd1=new GregorianCalendar();
	    int s_yy = cd1.get(Calendar.YEAR);
	    dateTime+=s_yy+"/";
	    int s_mon = cd1.get(Calendar.MONTH) + 1;
	    if (s_mon < 10)
	      dateTime+="0";
	    dateTime+=s_mon+"/";
	    int s_dd = cd1.get(Calendar.DAY_OF_MONTH);
	    if (s_dd < 10)
	      dateTime+="0";
	    dateTime+=s_dd+" ";
	    int s_hh = cd1.get(Calendar.HOUR_OF_DAY);
	    if (s_hh < 10)
	      dateTime+="0";
	    dateTime+=s_hh+":";
	    int s_min = cd1.get(Calendar.MINUTE);
	    if (s_min < 10)
	      dateTime+="0";
	    dateTime+=s_min+":";
	    int s_ss = cd1.get(Calendar.SECOND);
	    if (s_ss < 10)
	      dateTime+="0";
	    dateTime+=s_ss+"." + cd1.get(Calendar.MILLISECOND);
	    return dateTime;
	  }
	  
	public static void main(String[] args) {
		
		MessageCenter.getInstance().put("this is a test");

	}

	/**
	 * The cast means any argument other than a ClassMessage passed to notifyObservers would throw
	 * ClassCastException here.
	 */
	class SystemOutMessageObserver implements Observer {

		public void update(Observable o, Object arg) {
			ClassMessage classMessage = (ClassMessage)arg;
			System.out.println(arg);
			
		}

	}
}
