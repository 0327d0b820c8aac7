package com.velvera.ipmi.blade;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One failure found in a blade system's data: where (source), what (failure item),
 * why (failure detail), its level and when it was found.
 */
public class FailureEntity {

	private int level;
	private String dataTime;
	private Object sourceObject;
	private String source;
	private String failureItem;
	private String failureDetail;

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Stamps the failure with the current date and time.
	 */
	public void setCurrentDataTime() {
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
		dataTime = f.format(Calendar.getInstance().getTime());
	}

	public void setSourceObject(Object sourceObject) {
		this.sourceObject = sourceObject;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	public void setFailureItem(String failureItem) {
		this.failureItem = failureItem;
	}

	public String getFailureItem() {
		return failureItem;
	}

	public void setFailureDetail(String failureDetail) {
		this.failureDetail = failureDetail;
	}

	public String getFailureDetail() {
		return failureDetail;
	}
}
