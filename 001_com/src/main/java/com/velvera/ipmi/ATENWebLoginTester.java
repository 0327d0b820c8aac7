package com.velvera.ipmi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.LogFactory;

public class ATENWebLoginTester implements IPMIDCMOEMCommand.Progress {
	
	public final static String FLASH_VERSION = "V1.3";

	private void API____________(){}
	
	public boolean loginTest(String ip, String userName, String password) throws Exception {
		HttpClient client = new HttpClient();
		client.getHostConfiguration().setHost(ip,80, "http");
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		client.getParams().setParameter("http.socket.timeout", new Integer(200000));
		LogFactory.getFactory();
		LogFactory.releaseAll();
		//Close the Apache HTTP logging
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.showsdatetime", "false");
		System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header", "ERROR");
		System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "ERROR");
		System.setProperty("log4j.logger.org.apache.commons.httpclient", "ERROR");

		GetMethod authGet = new GetMethod("/");
		NameValuePair username = new NameValuePair("name", userName);
		NameValuePair passwd = new NameValuePair("pwd", password);
		
		PostMethod authPost = new PostMethod("/cgi/login.cgi");
		authPost.getParams().setBooleanParameter("http.protocol.expect-continue",
				false);
		authPost.setRequestBody(new NameValuePair[] { username, passwd });
		PostMethod filePost = new PostMethod("/cgi/firmware_upload.cgi");
		filePost.getParams().setBooleanParameter("http.protocol.expect-continue",
				false);
		
		try {
			int retry = 10;
			InetAddress address = InetAddress.getByName(ip);
			while (retry > 0) {
				boolean result=address.isReachable(3000);
				if (result) {
					break;
				}
				retry--;
			}
			if (retry == 0) {
				throw new Exception("Connect Failed");
			}
			client.executeMethod(authGet);
			authGet.releaseConnection();
			client.executeMethod(authPost);
			if (authPost.getResponseBodyAsString().toString().indexOf("mainmenu") != -1)
				return true;
			else
				return false;
		} catch (HttpException he) {
			throw he;
		} catch (FileNotFoundException fnfe) {
			throw fnfe;
		} catch (IOException ioe) {
			throw ioe;
		} 

	}
	int valueBak=-1;
	@Override
	public void setValue(int value) {
		
		if (value==9999){
			System.out.print("Done");
			return;
		}
		if (value==0){
			return;
		}
		if (valueBak!=value){
			System.out.print("." );
			valueBak=value;
			
				if (value==100)
					System.out.print(value+"%");
			
		}
	}
	
	@Override
	public void message(String message) {
		System.out.print("\n"+message);
		
	}
	
	@Override
	public void left(long value) {
	}
	
	public void printTimeString(String label, long diffMillis) {
		if (diffMillis == 0)
			return;
		long diffDays = diffMillis / (24 * 60 * 60 * 1000);
		long leftHours = (diffMillis % (24 * 60 * 60 * 1000)
				/ (60 * 60 * 1000));
		long leftMins = (diffMillis % (24 * 60 * 60 * 1000))
				% (60 * 60 * 1000) / (60 * 1000);
		long leftSecs = ((diffMillis % (24 * 60 * 60 * 1000))
				% (60 * 60 * 1000)) % (60 * 1000) / 1000;
		System.out.println(label + ": " + leftMins + " min " + leftSecs
				+ " sec(s)");
	}

	public static void main(String[] args) throws Exception{

		//Local test
		MessageCenter.getInstance().deleteObservers();
		ATENWebLoginTester atenWebLoginTester = new ATENWebLoginTester();
		atenWebLoginTester.progress = atenWebLoginTester;
		System.out.println("ADMIN/ADMIN = " + atenWebLoginTester.loginTest("10.133.99.62", "ADMIN", "ADMIN"));
		System.out.println("ADMIN1/ADMIN = " + atenWebLoginTester.loginTest("10.133.99.62", "ADMIN1", "ADMIN"));
		System.out.println("ADMIN2/ADMIN2 = " + atenWebLoginTester.loginTest("10.133.99.62", "ADMIN2", "ADMIN2"));
		System.out.println("ADMIN3/ADMIN = " + atenWebLoginTester.loginTest("10.133.99.62", "ADMIN3", "ADMIN"));
		System.out.println("a/a = " + atenWebLoginTester.loginTest("10.133.99.62", "a", "a"));
		System.out.println("b/b = " + atenWebLoginTester.loginTest("10.133.99.62", "b", "b"));
		System.out.println("b/b = " + atenWebLoginTester.loginTest("10.133.99.62", "b", "b"));
		System.out.println("10.133.176.242 (ATEN X8) ADMIN/ADMIN = " + atenWebLoginTester.loginTest("10.133.176.242", "ADMIN", "ADMIN"));
		System.out.println("10.133.176.242 (ATEN X8) ADMIN1/ADMIN = " + atenWebLoginTester.loginTest("10.133.176.242", "ADMIN1", "ADMIN"));

	}

	/**
	 * Returns the progress.
	 * @return IPMIDCMOEMCommand.Progress
	 */
	public IPMIDCMOEMCommand.Progress getProgress() {
		return progress;
	}

	/**
	 * Sets the progress.
	 * @param progress The progress to set
	 */
	public void setProgress(IPMIDCMOEMCommand.Progress progress) {
		this.progress = progress;
	}

	IPMIDCMOEMCommand.Progress progress;

}
