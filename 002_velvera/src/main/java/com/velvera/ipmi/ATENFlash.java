/*
 * Uploads a firmware image to a BMC over its HTTP web interface and reports each step through an
 * IPMIDCMOEMCommand.Progress sink, which this class also implements by printing to standard
 * output. flashWorker runs the sequence: check that the host is reachable, fetch the root page,
 * log in, post the image as multipart form data, log in again on a fresh client, poll the upgrade
 * percentage until it reaches 100, then wait for the host to become reachable again after reboot.
 * checkFirmwareVersion reads a version from the image file and needs no network. setProgress must
 * be called before flashWorker, because every status update goes through the progress field.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.LogFactory;

/**
 * ATENFlash flashes the firmware of an ATEN IPMI BMC through its web interface.
 * 
 */
@SuppressWarnings("deprecation")
public class ATENFlash implements IPMIDCMOEMCommand.Progress {

    /**
     * The flash version.
     */
    public static final String FLASH_VERSION = "V1.2";

    private void API____________() {
    }

    /**
     * BMC firmware flash through the web interface.
     * 
     * @param ip Target ATEN IPMI BMC's IP.
     * @param userName User name of target BMC.
     * @param password Password of target BMC.
     * @param filename The BMC's binary file path.
     * @throws Exception Flash error.
     */
    public void flashWorker(String ip, String userName, String password, String filename) throws Exception {
        File firmware = new File(filename);
        // A null progress field throws NullPointerException here, before any network traffic.
        progress.setValue(0);
        HttpClient client;
        client = new HttpClient();
        // Requests go to plain HTTP on port 80 with a 3000 ms socket timeout; the compatibility
        // cookie policy lets cookies set by the login be sent on later requests from this client.
        client.getHostConfiguration().setHost(ip, 80, "http");
        client.getParams().setCookiePolicy("compatibility");
        client.getParams().setParameter("http.socket.timeout", new Integer(3000));

        // Resets commons-logging and switches it to SimpleLog at ERROR level for the HTTP client,
        // so request logging does not mix with the progress dots printed to standard output.
        LogFactory.getFactory();
        LogFactory.releaseAll();
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.showsdatetime", "false");
        System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire.header", "ERROR");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "ERROR");
        System.setProperty("log4j.logger.org.apache.commons.httpclient", "ERROR");

        // The credentials travel as the form fields name and pwd; the root page is fetched before
        // the login POST.
        final GetMethod authGet = new GetMethod("/");
        final NameValuePair username = new NameValuePair("name", userName);
        final NameValuePair passwd = new NameValuePair("pwd", password);
        PostMethod authPost = new PostMethod("/cgi/login.cgi");
        // Expect: 100-continue is turned off, so the body is sent together with the headers
        // instead of waiting for a server go-ahead.
        authPost.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);
        authPost.setRequestBody(new NameValuePair[] {
                username, passwd
        });

        final PostMethod filePost = new PostMethod("/cgi/firmware_upload.cgi");
        filePost.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);

        try {
            progress.message("Connecting...");
            // Checking if BMC can be pinged
            int retry = 10;
            // Up to 10 reachability checks of 3000 ms each, about 30 seconds in total; retry
            // reaches 0 only when every check fails, and the method then reports and returns
            // normally without throwing.
            InetAddress address = InetAddress.getByName(ip);
            for (; retry > 0; retry--) {
                boolean result = address.isReachable(3000);
                if (result) {
                    break;
                }
            }
            if (retry == 0) {
                progress.message("Connect Failed");
                return;
            }
            client.executeMethod(authGet);
            authGet.releaseConnection();
            progress.message("Authorizing...");
            client.executeMethod(authPost);
            authPost.releaseConnection();
            progress.message("Uploading...");
            // The form sends FileType with value 3, followed by the image under field FS_Whatever;
            // setting transfer encoding, content type and charset to null drops those part
            // headers.
            StringPart fileTypePart = new StringPart("FileType", "3");
            fileTypePart.setTransferEncoding(null);
            fileTypePart.setContentType(null);
            FilePart firmwarePart = new FilePart("FS_Whatever", firmware);
            firmwarePart.setCharSet(null);
            firmwarePart.setTransferEncoding(null);
            Part[] parts = {
                    fileTypePart, firmwarePart
            };
            filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
            client.executeMethod(filePost);
            // The buffer is sized from available() when the response stream is opened, and the
            // loop fills it until it is full or the stream ends; the text is then searched for the
            // two known error replies.
            InputStream is = filePost.getResponseBodyAsStream();
            int len = is.available();
            int ret;
            byte[] buf = new byte[is.available()];
            for (int offset = 0; (ret = is.read(buf, offset, len - offset)) > 0; offset += ret) {
                // read the upload response
            }
            String resp = new String(buf);
            // Both error replies end the flash with only a status message, so the method returns
            // normally.
            if (resp.indexOf("File type mismatch!") != -1) {
                progress.message("File_Mismatch!");
                return;
            }
            if (resp.indexOf("Other user is upgrading!") != -1) {
                progress.message("Concurrent Update!");
                return;
            }
            filePost.releaseConnection();

            progress.message("Updating...");
            // A new client, and with it a new cookie state, logs in again before polling, reusing
            // the same name and pwd pairs.
            client = new HttpClient();
            client.getHostConfiguration().setHost(ip, 80, "http");
            client.getParams().setCookiePolicy("compatibility");
            client.getParams().setParameter("http.socket.timeout", new Integer(3000));
            authPost = new PostMethod("/cgi/login.cgi");
            authPost.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, false);
            authPost.setRequestBody(new NameValuePair[] {
                    username, passwd
            });
            client.executeMethod(authPost);
            authPost.releaseConnection();

            //Updating process status. 
            int i = 0;
            // Polls every 500 ms and parses the text between <percent> and </percent, trimmed, as
            // the progress value; "<percent> 42 </percent>" gives 42. The loop ends only on
            // exactly 100, and a reply without both tags throws from substring or valueOf.
            while (i != 100) {
                GetMethod progressGet = new GetMethod("/cgi/upgrade_process.cgi");
                client.executeMethod(progressGet);
                resp = progressGet.getResponseBodyAsString();
                progressGet.releaseConnection();
                i = Integer.valueOf(resp.substring(resp.indexOf("<percent>") + "<percent>".length(), resp.indexOf("</percent")).trim());
                progress.setValue(i);
                Thread.sleep(500);
            }

            progress.message("Rebooting...");
            // Up to 20 checks of 3000 ms each wait for the rebooted host to answer; if all of them
            // fail, the method reports the problem and returns normally.
            retry = 20;
            for (; retry > 0; retry--) {
                boolean result = address.isReachable(3000);
                if (result) {
                    break;
                }
            }
            if (retry == 0) {
                progress.message("BMC IP cannot reach. Please check BMC IP at local");
                return;
            }
            progress.message("Finished");
        } catch (HttpException he) {
            System.out.println("HttpException");
            throw he;
        } catch (FileNotFoundException fnfe) {
            System.out.println("FileNotFoundException");
            throw fnfe;
        } catch (IOException ioe) {
            System.out.println("IOException");
            throw ioe;
        } catch (InterruptedException ie) {
            System.out.println("InterruptedException");
            throw ie;
        }
    }

    /**
     * Check the flash file's version.
     * 
     * @param filename The BMC's binary file path.
     * @return The flash file version.
     * @throws Exception File error.
     */
    public String checkFirmwareVersion(String filename) throws Exception {
        // Scans the image in whole 64 KiB blocks. For each block it reads 16 bytes starting 80
        // bytes before the block's end, and when bytes 3 to 6 match a fixed four-byte marker it
        // takes bytes 11 and 12 in hex as major.minor. A 131072-byte file is probed at offsets
        // 65456 and 131056, and a later match overwrites an earlier one. A file shorter than 64
        // KiB has no blocks and throws "File invalid".
        String version = null;

        File firmware = new File(filename);
        byte[] byte16 = new byte[16];

        RandomAccessFile raf = new RandomAccessFile(filename, "r");
        for (int i = 0; i < firmware.length() / 65536; i++) {
            raf.seek((i + 1) * 65536 - 80);
            int count = raf.read(byte16);
            // A short read closes the file before throwing.
            if (count != byte16.length) {
                raf.close();
                throw new Exception("File error");
            }
            if (byte16[3] == (byte) 0x41 && byte16[4] == (byte) 0x54 && byte16[5] == (byte) 0x45 && byte16[6] == (byte) 0x4E) {
                version = ByteUtility.byteToHex(byte16[11]) + "." + ByteUtility.byteToHex(byte16[12]);
            }
        }
        raf.close();
        if (version == null) {
            throw new Exception("File invalid");
        }
        // A version read as 30.30 is reported as 00.00.
        if (version.equals("30.30")) {
            version = "00.00";
        }
        return version;
    }

    /**
     * Last value printed by setValue; it starts at -1 so that the first update, even 0, prints a
     * dot.
     */
    int valueBak = -1;

    /**
     * Implements Progress.setValue. To show execution progress.
     */
    public void setValue(int value) {
        // Prints one dot per change of value rather than one per call, and ends the line once 99
        // is reached.
        if (valueBak != value) {
            System.out.print(".");
            valueBak = value;
            if (valueBak == 99) {
                System.out.println("");
            }
        }

    }

    /**
     * Implements Progress.message. To show execution status information.
     */
    public void message(String message) {
        // Each message starts on a new line, so the dots printed by setValue trail the latest
        // message.
        System.out.print("\n" + message);
    }

    /**
     * Implements progress.left
     */
    public void left(long value) {
    }

    /**
     * ATEN flash main method
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // The instance acts as its own progress sink. The version check runs first and throws on
        // an image without a recognizable version, which stops the run before any network traffic.
        ATENFlash atenFlash = new ATENFlash();
        atenFlash.setProgress(atenFlash);

        atenFlash.checkFirmwareVersion("c:\\SMT_222.bin");

        atenFlash.flashWorker("192.168.12.168", "ADMIN", "ADMIN", "c:\\SMT_222.bin");
    }

    /**
     * Receives progress and status updates.
     */
    IPMIDCMOEMCommand.Progress progress;

    public IPMIDCMOEMCommand.Progress getProgress() {
        return progress;
    }

    public void setProgress(IPMIDCMOEMCommand.Progress progress) {
        this.progress = progress;
    }
}
