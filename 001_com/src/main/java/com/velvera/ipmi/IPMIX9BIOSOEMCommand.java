/*
 * Runs a remote BIOS firmware update over IPMI. The command builders wrap each request (code 0xc0
 * with commands 0x60 to 0x6a and 0xa0) in an IPMIMessage and send it through the inherited
 * ipmiInterface, and the wrapper methods turn completion codes into return values or exceptions.
 * flashBIOS and flashBIOSNew chain these in a fixed order: optional prepare and wait, image parse
 * and board check, BMC info, start (which yields a reservation), upload at byte offsets, flash,
 * progress polling to 100, then finalize. flashBIOSNew can also split the upload across parallel
 * sessions, each a thread with its own login, and can power-cycle the host afterwards. Several
 * paths cast ipmiInterface to RMCPPlus, so they need that transport.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.text.MOut;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes ipmiInterface and ccode2Exception from IPMICommand; every request here goes out through
 * that interface, except in the multi-session workers, which each build their own instance.
 */
public class IPMIX9BIOSOEMCommand extends IPMICommand
{
	/**
	 * Destination for all progress and status text; it starts as the shared MOut.G() instance and
	 * can be swapped with setMOut.
	 */
	MOut mout = MOut.G ();
	public void setMOut (MOut mout)
	{
		this.mout = mout;
	}

	/**
	 * Static, so it is shared by every instance and thread; only getBIOSInfoCommand changes it,
	 * setting it to true just before its send and back to false right after.
	 */
	static public boolean retryTempFlag = false;

    public IPMIX9BIOSOEMCommand(IPMIInterface ipmiInterface)
    {
        super(ipmiInterface);
    }

    // X9 BIOS update commands
    private void X9_BIOS_UPDATE_CMD____________ ()
    {
    }

    /**
     * The caller's bytes are copied unchanged into the payload; getBIOSInfo passes the 4-byte
     * image size produced by intTo4Bytes.
     */
    public IPMIMessage getBIOSInfoCommand (byte[] size)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[size.length];
        System.arraycopy(size, 0, data, 0, size.length);
        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x60, data);

       	// Saves the current socket timeout and raises it to 30 for this one request, then restores
       	// the saved value, so later commands keep their normal timeout.
       	double udpTimeout = ((RMCPPlus) ipmiInterface).getUDPSocketTimeout();
   		((RMCPPlus) ipmiInterface).setUDPSocketTimeout(30);

       	retryTempFlag = true;
        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
       	retryTempFlag = false;

   		((RMCPPlus) ipmiInterface).setUDPSocketTimeout(udpTimeout);

        return resMessage;
    }

    /**
     * The payload is the image size as built by startBIOSUpgrade; the reply carries the
     * reservation that every later step of the update must quote.
     */
    public IPMIMessage startBIOSUpgradeCommand (byte[] imageSize)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[imageSize.length];
        System.arraycopy(imageSize, 0, data, 0, imageSize.length);
        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x61, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * The payload is laid out as reservation ID, then offset, then data; for example 2 + 4 + 200
     * bytes gives a 206-byte request. This is the only builder that goes through sendNoSync
     * instead of send.
     */
    public IPMIMessage uploadBIOSCommand (byte[] reservationID, byte[] offset, byte[] chunk)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[reservationID.length + offset.length + chunk.length];

        int index = 0;
        System.arraycopy(reservationID, 0, data, index, reservationID.length);

        index = reservationID.length;
        System.arraycopy(offset, 0, data, index, offset.length);

        index = index + offset.length;
        System.arraycopy(chunk, 0, data, index, chunk.length);

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x62, data);

        IPMIMessage resMessage = ((RMCPPlus)ipmiInterface).sendNoSync(ipmiMessage);

        return resMessage;
    }

    /**
     * The payload length is the sum of both arrays, but exactly six bytes are filled, so
     * reservationID must hold at least 2 bytes and flag at least 4.
     */
    public IPMIMessage flashBIOSCommand (byte[] reservationID, byte[] flag)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[reservationID.length + flag.length];

        data[0] = reservationID[0];
        data[1] = reservationID[1];

        data[2] = flag[0];
        data[3] = flag[1];
        data[4] = flag[2];
        data[5] = flag[3];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x63, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Only the first two bytes of reservationID are sent; checkIfSupportBIOSUpdate reuses this
     * builder with an all-zero ID as a probe.
     */
    public IPMIMessage cancelBIOSUpgradeCommand (byte[] reservationID)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[2];

        data[0] = reservationID[0];
        data[1] = reservationID[1];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x64, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    public IPMIMessage finalizeBIOSUpgradeCommand (byte[] reservationID)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[2];

        data[0] = reservationID[0];
        data[1] = reservationID[1];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x65, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Uses a 7-second socket timeout for each progress poll and restores the previous timeout
     * after the reply, or after the send gives up with null.
     */
    public IPMIMessage getBIOSUpdateProgressCommand (byte[] reservationID)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[2];

        data[0] = reservationID[0];
        data[1] = reservationID[1];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x66, data);

       	double udpTimeout = ((RMCPPlus) ipmiInterface).getUDPSocketTimeout();
   		((RMCPPlus) ipmiInterface).setUDPSocketTimeout(7);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);

   		((RMCPPlus) ipmiInterface).setUDPSocketTimeout(udpTimeout);

        return resMessage;
    }

    /**
     * Empty payload; it starts the preparation that biosUpdatePrepareDone then polls.
     */
    public IPMIMessage biosUpdatePrepareCommand ()
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[0];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x67, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Empty payload; the reply's first byte is read by biosUpdatePrepareDone as the ready flag.
     */
    public IPMIMessage biosUpdatePrepareDoneCommand ()
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[0];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x68, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Copies exactly 12 bytes, so a productKey shorter than 12 makes System.arraycopy throw
     * IndexOutOfBoundsException before anything is sent.
     */
    public IPMIMessage biosSetProductKeyCommand (byte[] productKey)
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[8 + 4];
        System.arraycopy(productKey, 0, data, 0, 8 + 4);

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x69, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Sends command 0xa0 with selector byte 0x11; getBIOSVersionForAMIX9AndSystemIsOnCommand uses
     * the same command with selector 0x12.
     */
    public IPMIMessage getBIOSOOBCapabilityCommand ()
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[2];

        data[0] = 0x11;
        data[1] = 0;

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0xa0, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Empty payload; checkIfProductNotActivated reads the reply's first byte.
     */
    public IPMIMessage checkProductKey ()
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[0];

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0x6a, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /**
     * Same command as the capability query, but with selector 0x12; the reply is decoded into a
     * version and date string by the matching wrapper.
     */
    public IPMIMessage getBIOSVersionForAMIX9AndSystemIsOnCommand ()
    {
        IPMIMessage ipmiMessage;
        ipmiMessage = new IPMIMessage();
        byte[] data;

        data = new byte[2];

        data[0] = 0x12;
        data[1] = 0;

        ipmiMessage.setCommandAndData((byte) 0xc0, (byte) 0xa0, data);

        IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
        return resMessage;
    }

    /////////////////////////////////////////////////////////////////////
    private void X9_BIOS_UPDATE_API____________ ()
    {
    }

    /**
     * Packs size into 4 bytes, sends it, and on completion code 0 returns a BIOSInfo that holds
     * the raw reply. A non-zero code becomes the exception from ccode2Exception, and a null reply
     * becomes an IPMITimeoutException naming the configured IP.
     */
    public BIOSInfo getBIOSInfo (int size) throws Exception
    {
        byte[] imageSizeByteArray = new byte[4];
        ByteUtility.intTo4Bytes(imageSizeByteArray, 0, size);

        IPMIMessage resMessage = getBIOSInfoCommand(imageSizeByteArray);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                BIOSInfo biosInfo = new BIOSInfo();
                try
                {
                    // fromRawToGetBIOSInfo only stores the reply bytes, so the catch is reached
                    // only if that step throws; in that case the raw text is printed before the
                    // IPMIException.
                    biosInfo.fromRawToGetBIOSInfo(resMessage.data);
                }
                catch (Exception ex)
                {
                    mout.println("Value =" + new String(resMessage.data));
                    throw new IPMIException(resMessage, "BIOS info parsing error");
                }
                return biosInfo;
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\nNetwork connect failed after retry connect");
            sb.append("\nCan't connect to " + ((RMCPPlus) ipmiInterface).config.getIp());
            throw new IPMITimeoutException(sb.toString());
        }

    }

    /**
     * On success, reply bytes 0 and 1 become the reservation ID and bytes 2 to 5 the maximum chunk
     * size, so the reply must carry at least six data bytes.
     */
    public Reservation startBIOSUpgrade (int imageSize) throws IPMIException
    {
        byte[] imageSizeByteArray = new byte[4];
        ByteUtility.intTo4Bytes(imageSizeByteArray, 0, imageSize);

        IPMIMessage resMessage = startBIOSUpgradeCommand(imageSizeByteArray);

        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                Reservation r = new Reservation();
                System.arraycopy(resMessage.data, 0, r.id, 0, 2);
                System.arraycopy(resMessage.data, 2, r.maxChunkSize, 0, 4);
                return r;
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            throw new IPMIException(resMessage, "Call startBIOSUpgradeCommand failed");
        }
    }

    /**
     * Returns quietly on code 0. It prints the failing completion code before throwing, and turns
     * a null reply into a timeout naming the target IP, so callers can tell lost packets from
     * refused chunks.
     */
    public void uploadBIOS (byte[] reservationID, byte[] offset, byte[] chunk) throws Exception
    {
        IPMIMessage resMessage = uploadBIOSCommand(reservationID, offset, chunk);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
            	mout.println("completion code = " + ByteUtility.byteToHex(resMessage.completionCode));
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\nNetwork connect failed after retry connect");
            sb.append("\nCan't connect to " + ((RMCPPlus) ipmiInterface).config.getIp());
            throw new IPMITimeoutException(sb.toString());
        }
    }

    /**
     * optionFlag is packed into 4 bytes by intTo4Bytes; main_UploadTest, for example, sets bit 0
     * to skip the NVRAM overwrite and leaves it cleared to allow one.
     */
    public void flashBIOS (byte[] reservationID, int optionFlag) throws Exception
    {
        byte[] flagByteArray = new byte[4];
        ByteUtility.intTo4Bytes(flagByteArray, 0, optionFlag);

        IPMIMessage resMessage = flashBIOSCommand(reservationID, flagByteArray);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                String errorMessage;
                // Four completion codes have messages of their own, thrown as a plain
                // IPMIException with no message attached; any other non-zero code goes through
                // ccode2Exception instead.
                switch (resMessage.completionCode)
                {
                    case (byte) 0x80:
                        errorMessage = "upload incomplete";
                        break;
                    case (byte) 0x81:
                        errorMessage = "bad CRC";
                        break;
                    case (byte) 0x82:
                        errorMessage = "firmware invalid";
                        break;
                    case (byte) 0x84:
                        errorMessage = "upgrade failed";
                        break;
                    default:
                        throw ccode2Exception(resMessage);
                }
                throw new IPMIException(errorMessage);
            }
        }
        else
        {
            throw new IPMIException(resMessage, "Call flashBIOSCommand failed");
        }

    }

    /**
     * Prints the failing completion code before throwing; a null reply becomes an
     * IPMITimeoutException naming the configured IP.
     */
    public void cancelBIOSUpgrade (byte[] reservationID) throws Exception
    {
        IPMIMessage resMessage = cancelBIOSUpgradeCommand(reservationID);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
            	mout.println(ByteUtility.byteToHex(resMessage.completionCode));
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\nNetwork connect failed after retry connect");
            sb.append("\nCan't connect to " + ((RMCPPlus) ipmiInterface).config.getIp());
            throw new IPMITimeoutException(sb.toString());
        }
    }

    /**
     * Sends a cancel with reservation ID 00 00 and reads only the completion code: 0, 0xc5 or 0xd5
     * count as supported, and any other code or a null reply counts as not supported.
     */
    public boolean checkIfSupportBIOSUpdate () throws IPMIException
    {
        byte[] fake = new byte[2];
        fake[0] = 0x00;
        fake[1] = 0x00;
        IPMIMessage resMessage = cancelBIOSUpgradeCommand(fake);
        if (resMessage != null)
        {
            if ((resMessage.completionCode == 0) || (resMessage.completionCode == (byte) 0xc5) || (resMessage.completionCode == (byte) 0xd5))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns false only when the reply succeeds with first byte 0x01; a null reply, a non-zero
     * completion code or any other first byte all give true.
     */
    public boolean checkIfProductNotActivated () throws IPMIException
    {
        IPMIMessage resMessage = checkProductKey();

        if ((resMessage != null) && (resMessage.completionCode == 0))
        {
            if (resMessage.data[0] == 0x01)
            {
                return false; // Activated
            }
            else
            {
                return true; // Not Activated
            }
        }
        return true; // error

    }

    /**
     * Returns on code 0; a non-zero code goes through ccode2Exception, and a null reply becomes an
     * IPMIException.
     */
    public void finalizeBIOSUpgrade (byte[] reservationID) throws Exception
    {
        IPMIMessage resMessage = finalizeBIOSUpgradeCommand(reservationID);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return;
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            throw new IPMIException(resMessage, "Call finalizeBIOSUpgradeCommand failed");
        }
    }

    /**
     * Returns the first reply byte unchanged; the flash loops stop polling when it equals 100.
     */
    public byte getBIOSUpdateProgress (byte[] reservationID) throws Exception
    {
        IPMIMessage resMessage = getBIOSUpdateProgressCommand(reservationID);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                return resMessage.data[0];
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\nNetwork connect failed after retry connect");
            sb.append("\nCan't connect to " + ((RMCPPlus) ipmiInterface).config.getIp());
            throw new IPMITimeoutException(resMessage, sb.toString());
        }
    }

    /**
     * Returns normally only on completion code 0. Code 0xff prints a wait notice and then, like a
     * null reply, reaches the IPMIException at the end; any other code goes through
     * ccode2Exception.
     */
    public void biosUpdatePrepare () throws Exception
    {
        IPMIMessage resMessage = biosUpdatePrepareCommand();
        if (resMessage != null)
        {
        	// The mask turns the signed byte into 0 to 255, so a code of (byte) 0xff compares
        	// equal to the int 0xff; without the mask it would read as -1 and never match.
        	int cCode = (int) (resMessage.completionCode & 0xff);

            if (resMessage.completionCode == 0)
            {
                return;
            }
            else if (cCode == 0xff)
            {
            	// Build-in "unable to access (busy)"
            	mout.println("\nPlease wait a few minutes, other user is updating.");
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }

        {
            throw new IPMIException(resMessage, "Call BIOSUpdatePrepare failed");
        }
    }

    /**
     * Returns true only when the first reply byte is 1; any other value on success means not ready
     * yet, and the flash methods keep polling once a second.
     */
    public boolean biosUpdatePrepareDone () throws Exception
    {
        IPMIMessage resMessage = biosUpdatePrepareDoneCommand();
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                if (resMessage.data[0] == (byte) 0x1)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            throw new IPMIException(resMessage, "Call BIOSUpdatePrepare failed");
        }
    }

    /**
     * First reply byte 0 gives true and 1 gives false; any other value on success falls through to
     * the exception at the end, as does a null reply.
     */
    public boolean biosSetProductKey (byte[] productKey) throws Exception
    {
        IPMIMessage resMessage = biosSetProductKeyCommand(productKey);
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                if (resMessage.data[0] == (byte) 0x0)
                {
                    return true;
                }
                else if (resMessage.data[0] == (byte) 0x1)
                {
                    return false;
                }
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        throw new IPMIException(resMessage, "Call BIOSUpdatePrepare failed");
    }

    /**
     * Reports whether bit 2 (mask 0x4) of the first capability byte is set; flashBIOSNew does not
     * call this, it takes the session count from its caller.
     */
    public boolean ifMultiSessionUploadSupported () throws Exception
    {
        IPMIMessage resMessage = getBIOSOOBCapabilityCommand();
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                // test if Bit2 is 1
                if ((resMessage.data[0] & 0x4) == 0x4)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }
        else
        {
            throw new IPMIException(resMessage, "Call getBIOSOOBCapabilityCommand failed");
        }
    }

    /**
     * Needs a reply of exactly 10 bytes; any other length falls through to the exception at the
     * end. The version is the hex of byte 3 followed by the hex of byte 2, and the date is built
     * from bytes 5 and 4 and a two-byte year.
     */
    public String getBIOSVersionForAMIX9AndSystemIsOn () throws Exception
    {
        IPMIMessage resMessage = getBIOSVersionForAMIX9AndSystemIsOnCommand();
        if (resMessage != null)
        {
            if (resMessage.completionCode == 0)
            {
                if (resMessage.data.length == 10)
                {
                    String ver = ByteUtility.byteToHex(resMessage.data[3]) +
                            ByteUtility.byteToHex(resMessage.data[2]);
                    // The year is byte 7 shifted left 8 plus byte 6 taken unsigned; for example
                    // 0x07 and 0xDE give 1792 + 222 = 2014. Day and month values below 10 get a
                    // leading zero.
                    ver += " BIOS Date: " +
                            ((resMessage.data[5] < 10) ? "0" + resMessage.data[5] : resMessage.data[5]) +
                            "/" +
                            ((resMessage.data[4] < 10) ? "0" + resMessage.data[4] : resMessage.data[4]) +
                            "/" +
                            ((resMessage.data[7] << 8) + (resMessage.data[6] & 0xFF));
                    return ver;
                }
            }
            else
            {
                throw ccode2Exception(resMessage);
            }
        }

        throw new IPMIException(resMessage, "Call getBIOSOOBCapabilityCommand failed");
    }

    private void API____________ ()
    {
    }

    /**
     * Full single-session update. It throws a plain Exception on any failure and returns true only
     * after finalize succeeds. The steps must stay in this order, because the reservation from
     * startBIOSUpgrade is needed by upload, flash, progress, finalize and cancel.
     */
    public boolean flashBIOS (int chunkSizeParam, int optionFlag, String firmwareFilename) throws Exception
    {
        int chunkSize = 0;
        int totalRead = 0;
        int readCount = 0;
        File firmware = new File(firmwareFilename);

        long start = System.currentTimeMillis();

        long firstStart = System.currentTimeMillis();

        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(getIPMIInterface());
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(getIPMIInterface());
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(getIPMIInterface());
        IPMIBMCFileCommand powerStatusInfo = new IPMIBMCFileCommand(getIPMIInterface());

        byte[] guid = ipmiMessagingCommand.getSystemGUID();

        // The prepare handshake runs only when power status reads 1 and the GUID passes
        // isAMIX9GUID; otherwise the code goes straight to parsing the image.
        if ((powerStatusInfo.getPowerStatus() == 1) && IPMIMessagingCommand.isAMIX9GUID(guid))
        {
            int count = 0;
            mout.print("System is On. Preparing BIOS update procedure ...");
            biosUpdatePrepare();
            // count++ == 30 compares the old value, so the code makes 30 sleeps of about one
            // second before the 31st failed check throws the timeout.
            while (!biosUpdatePrepareDone())
            {
                if (count++ == 30)
                {
                    throw new Exception("BIOS prepare timeout ");
                }
                else
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException iex)
                    {
                    }
                    mout.print(".");
                }
            }
            mout.println("Done");
        }

        mout.println("===============");
        mout.println("BIOS Image info");
        mout.println("===============");
        // A null result, meaning no image header was found, skips everything and reaches the final
        // "BIOS File invalid" exception.
        BIOSInfo biosFileInfo = checkBIOSImage(firmwareFilename);

        if (biosFileInfo != null)
        {
            mout.println(biosFileInfo.toStringFromBIOSImage());
            byte[] boardIDfromBMC = ipmiOEMCommand.getProductID();


            // Both board ID bytes from the image must equal the BMC product ID; the two are
            // compared after checkBIOSImage has byte-swapped the image value.
            if ((boardIDfromBMC[0] != biosFileInfo.boardID[0]) || (boardIDfromBMC[1] != biosFileInfo.boardID[1]))
            {
                String fileBIOSID = ByteUtility.bytesToHex(biosFileInfo.boardID);
                String bmcBIOSID = ByteUtility.bytesToHex(boardIDfromBMC);
                throw new Exception("BIOS File invalid (Board ID mismatch. (" + fileBIOSID + ")(" + bmcBIOSID + "))");
            }

            mout.println("");
            mout.println("=============");
            mout.println("BIOS ROM info");
            mout.println("=============");

            start = System.currentTimeMillis();

            BIOSInfo biosInfo = null;
            try
            {
                // The image size read from the file is sent so the BMC can report its current ROM
                // info. An IPMIException is rethrown with its completion code, while any other
                // exception is swallowed and leaves biosInfo null.
                biosInfo = getBIOSInfo((int) biosFileInfo.fileSize);
                mout.println(biosInfo.toStringFromBMC());
            }
            catch (IPMIException ex)
            {
                throw new Exception("Get BIOS Info failed (" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
            }
            catch (Exception ex)
            {
            }

            start = System.currentTimeMillis();

            long fileSize = firmware.length();
            Reservation reservation = null;
            byte[] chunk;
            try
            {
                // The reservation is sized by the actual file length, and the buffer is sized by
                // the caller's chunkSizeParam, not by the maxChunkSize in the reservation.
                reservation = startBIOSUpgrade((int) fileSize);
                chunkSize = chunkSizeParam;
                chunk = new byte[chunkSize];
            }
            catch (IPMIException ex)
            {
                throw new Exception("Start BIOS upgrade error(" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
            }

            mout.println("");
            mout.println("====================");
            mout.println("Uploading BIOS image");
            mout.println("====================");
            mout.print("Progress:|");
            start = System.currentTimeMillis();
            RandomAccessFile raf = new RandomAccessFile(firmware, "r");
            int currentProgress = 0;
            int lastProgress = 0;

            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1)
            {
                byte[] currentChunk = new byte[4];
                // The offset sent with each chunk is the byte count already uploaded; with
                // 200-byte chunks the offsets run 0, 200, 400 and so on.
                ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);

                // Only the final read can be short. An 8,388,608-byte file in 200-byte chunks
                // leaves 8 bytes, so the buffer is swapped for an 8-byte copy and the BMC does not
                // receive stale bytes.
                if (readCount != chunkSize)
                {
                    byte[] lastChunk = new byte[readCount];
                    System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                    chunk = lastChunk;
                }

                try
                {
                    uploadBIOS(reservation.id, currentChunk, chunk);
                }
                catch (com.velvera.ipmi.IPMITimeoutException ex)
                {
                    throw ex;
                }
                catch (IPMIException ex)
                {
                    cancelBIOSUpgrade(reservation.id);
                    throw new Exception("Upload firmware error. location = " + totalRead + "(" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
                }

                totalRead += readCount;
                // The percentage is computed with integer division; for an 8,388,608-byte file,
                // the first 200-byte chunk gives 20,000 / 8,388,608 = 0.
                currentProgress = (int) ((totalRead * 100) / firmware.length());

                if (currentProgress > lastProgress)
                {
                    // A mark is printed only when the new percentage is even, so the bar holds at
                    // most 50 marks between the bars.
                    if (currentProgress % 2 == 0)
                    {
                        mout.print(">");
                    }
                    lastProgress = currentProgress;
                }
            }
            mout.println("| 100%");

            printTimeString("Upload Time", System.currentTimeMillis() - start);

            mout.println("");
            mout.println("=============");
            mout.println("Updating BIOS");
            mout.println("=============");
            mout.print("Progress:|");
            start = System.currentTimeMillis();
            int count;
            try
            {
                // flashBIOS starts the actual write; if it throws, the reservation is cancelled
                // and the message is rethrown as a plain Exception.
                flashBIOS(reservation.id, optionFlag);
                count = 0;
            }
            catch (Exception ex)
            {
                cancelBIOSUpgrade(reservation.id);
                throw new Exception(ex.getMessage());
            }

            int progIndex = 0;
            // Polls once a second until the BMC reports exactly 100; a value that never reaches
            // 100 keeps the loop running.
            while (progIndex != 100)
            {
                try
                {
                    progIndex = getBIOSUpdateProgress(reservation.id);
                }
                catch (com.velvera.ipmi.IPMITimeoutException ex)
                {
                    throw ex;
                }
                catch (Exception ex)
                {
                    cancelBIOSUpgrade(reservation.id);
                    throw new Exception(ex.getMessage());
                }
                if (progIndex > count)
                {

                    // Prints a mark for each even step between the last and the new value; from 0
                    // to 5 it prints marks at 0, 2 and 4, and from 5 to 10 at 6 and 8, which again
                    // gives 50 marks in total.
                    for (int i = 0; i < (progIndex - count); ++i)
                    {
                        if ((i + count) % 2 == 0)
                        {
                            mout.print(">");
                        }
                    }
                    count = progIndex;
                }
                Thread.sleep(1000);
            }
            mout.println("| 100%");
            printTimeString("Update Time", System.currentTimeMillis() - start);

            start = System.currentTimeMillis();
            try
            {
                // Finalize must come after progress reaches 100; a failure here still cancels the
                // reservation before rethrowing.
                finalizeBIOSUpgrade(reservation.id);
            }
            catch (Exception ex)
            {
                cancelBIOSUpgrade(reservation.id);
                throw new Exception(ex.getMessage());
            }
            mout.println("Done");
            printTimeString("Total Elapse Time", System.currentTimeMillis() - firstStart);
            return true;
        }
        else
        {
            throw new Exception("BIOS File invalid");
        }
    }

    /**
     * Reads the BMC product ID and returns true for three fixed byte pairs; a null ID or any other
     * pair gives false. flashBIOSNew uses this result to choose the board ID offset in the image.
     */
    public boolean isX9Q ()
    {
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(getIPMIInterface());
        byte[] boardIDfromBMC = ipmiOEMCommand.getProductID();

        if (boardIDfromBMC != null)
        {
            if ((boardIDfromBMC[0] == 0x07) && (boardIDfromBMC[1] == 0x07))
            {
                return true;
            }
            else if ((boardIDfromBMC[0] == 0x0f) && (boardIDfromBMC[1] == 0x07))
            {
                return true;
            }
            else if ((boardIDfromBMC[0] == 0x67) && (boardIDfromBMC[1] == 0x06))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

    }

    /**
     * When set and board-ID checking is off, flashBIOSNew prints this name in place of the model
     * parsed from the image.
     */
    public String replacedModelName = null;

    /**
     * Variant of flashBIOS that returns false instead of throwing for recoverable conditions, such
     * as a failed prepare, an unreadable image, a busy BMC or a refused start. It adds a same-date
     * skip, multi-session upload, an optional reboot and a final delay.
     */
    public boolean flashBIOSNew (int chunkSizeParam, int optionFlag, String firmwareFilename, int sessions, boolean reboot, boolean checkboardID, boolean checkEqualVersion, int delayAfterUpdate) throws Exception
    {
        int chunkSize = 0;
        int totalRead = 0;
        int readCount = 0;
        File firmware = new File(firmwareFilename);

        long start = System.currentTimeMillis();

        long firstStart = System.currentTimeMillis();

        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(getIPMIInterface());
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(getIPMIInterface());
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(getIPMIInterface());
        IPMIBMCFileCommand powerStatusInfo = new IPMIBMCFileCommand(getIPMIInterface());

        byte[] guid = ipmiMessagingCommand.getSystemGUID();

        if ((powerStatusInfo.getPowerStatus() == 1) && IPMIMessagingCommand.isAMIX9GUID(guid))
        {
            int count = 0;
            mout.print("System is On. Preparing BIOS update procedure ...");
            // A failed prepare, including the 0xff busy case, ends the update quietly with false
            // before any reservation exists.
            try
            {
                biosUpdatePrepare();
            }
            catch (IPMIException ex)
            {
                return false;
            }
            while (!biosUpdatePrepareDone())
            {
                // Allows 120 one-second waits, four times the limit used by flashBIOS.
                if (count++ == 120)
                {
                    throw new Exception("BIOS prepare timeout ");
                }
                else
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException iex)
                    {
                    }
                    mout.print(".");
                }
            }
            mout.println("Done");
        }

        mout.println("===============");
        mout.println("BIOS Image info");
        mout.println("===============");
        BIOSInfo biosFileInfo;
        try
        {
            // isX9Q() makes the parser read the board ID one byte earlier, at offset 7 after the
            // marker instead of 8.
            biosFileInfo = checkBIOSImage(firmwareFilename, isX9Q());
        }
        catch (Exception ex)
        {
            mout.println("BIOS File invalid");
            return false;
        }

        if (biosFileInfo != null)
        {
            // The replacement model name is printed only when the board check is skipped; with
            // checking on, the parsed model is always shown.
            if (checkboardID == false)
            {
                if ((replacedModelName == null))
                {
                    mout.println(biosFileInfo.toStringFromBIOSImage());
                }
                else
                {
                    mout.println(biosFileInfo.toStringFromBIOSImage(replacedModelName));
                }
            }
            else
            {
                mout.println(biosFileInfo.toStringFromBIOSImage());
            }

            // With checkboardID false, no product ID is read and any board's image is sent.
            if (checkboardID)
            {
                byte[] boardIDfromBMC = ipmiOEMCommand.getProductID();

                if ((boardIDfromBMC[0] != biosFileInfo.boardID[0]) || (boardIDfromBMC[1] != biosFileInfo.boardID[1]))
                {
                    String fileBIOSID = ByteUtility.bytesToHex(biosFileInfo.boardID);
                    String bmcBIOSID = ByteUtility.bytesToHex(boardIDfromBMC);
                    throw new IPMIException("BIOS File invalid (Board ID mismatch. (" + fileBIOSID + ")(" + bmcBIOSID + "))");
                }
            }

            mout.println("");
            mout.println("=============");
            mout.println("BIOS ROM info");
            mout.println("=============");

            start = System.currentTimeMillis();

            BIOSInfo biosInfo = null;
            try
            {
                // A timeout is rethrown as it is, any other IPMIException is taken as another
                // user's update in progress and returns false, and other exceptions are rethrown
                // with their message.
                biosInfo = getBIOSInfo((int) biosFileInfo.fileSize);
                mout.println(biosInfo.toStringFromBMC());
            }
            catch (IPMITimeoutException ex)
            {
                throw ex;
            }
            catch (IPMIException ex)
            {
                mout.println("Please wait a few minutes, other user is updating.");
                return false;
            }
            catch (Exception ex)
            {
                throw new Exception(ex.getMessage());
            }

            // Compares only the dates; for example an image dated 02/12/2014 and a ROM string
            // containing 2/12/2014 count as the same.
            boolean isSameVersion = compareDateForBIOSImageAndBIOSRom(biosFileInfo, biosInfo);

            // The skip happens only when the caller asked for it, and it returns true because the
            // ROM already has that date.
            if ((checkEqualVersion == true) && (isSameVersion == true))
            {
                mout.println("\nThe BIOS version is equal to BIOS file. Ignore update");
                return true;
            }

            start = System.currentTimeMillis();

            long fileSize = firmware.length();
            Reservation reservation = null;
            byte[] chunk;
            try
            {
                // Failure here returns false after printing the completion code, since no
                // reservation was obtained and there is nothing to cancel.
                reservation = startBIOSUpgrade((int) fileSize);
                chunkSize = chunkSizeParam;
                chunk = new byte[chunkSize];
            }
            catch (IPMIException ex)
            {
                mout.println("Previous BIOS update still in progress, please wait for few minutes before retrying. (" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
                return false;
            }

            mout.println("");
            mout.println("====================");
            mout.println("Uploading BIOS image");
            mout.println("====================");

            // Counts other than 2, 4, 8, 16 and 32 map to SESSION_1; for example sessions = 3 runs
            // a single worker thread that uploads the whole file through the multi-session path.
            if (sessions > 1)
            {
                // Multi session upload

                MultiSessionSize sessionSize = MultiSessionSize.SESSION_1;

                if (sessions == 2)
                {
                    sessionSize = MultiSessionSize.SESSION_2;
                }
                else if (sessions == 4)
                {
                    sessionSize = MultiSessionSize.SESSION_4;
                }
                else if (sessions == 8)
                {
                    sessionSize = MultiSessionSize.SESSION_8;
                }
                else if (sessions == 16)
                {
                    sessionSize = MultiSessionSize.SESSION_16;
                }
                else if (sessions == 32)
                {
                    sessionSize = MultiSessionSize.SESSION_32;
                }
                else
                {
                    sessionSize = MultiSessionSize.SESSION_1;
                }

                IPMIInterfaceConfig ipmiInterfaceConfig = ((RMCPPlus) ipmiInterface).config;

                // The multi-session path always uses 1024-byte chunks; chunkSizeParam applies only
                // to the single-session loop below.
                MultiSessionTaskManager mSessionTaskManager = new MultiSessionTaskManager(sessionSize, firmwareFilename, 1024, reservation.id, ipmiInterfaceConfig);
                mSessionTaskManager.multiSessionUpload();
            }
            else
            {
                mout.print("Progress:|");

                start = System.currentTimeMillis();
                RandomAccessFile raf = new RandomAccessFile(firmware, "r");
                int currentProgress = 0;
                int lastProgress = 0;

                while ((readCount = raf.read(chunk, 0, chunk.length)) != -1)
                {
                    byte[] currentChunk = new byte[4];
                    ByteUtility.intTo4Bytes(currentChunk, 0, totalRead);

                    if (readCount != chunkSize)
                    {
                        byte[] lastChunk = new byte[readCount];
                        System.arraycopy(chunk, 0, lastChunk, 0, readCount);
                        chunk = lastChunk;
                    }

                    try
                    {
                        uploadBIOS(reservation.id, currentChunk, chunk);
                    }
                    catch (IPMIException ex)
                    {
                        cancelBIOSUpgrade(reservation.id);
                        throw new Exception("Upload firmware error. location = " + totalRead + "(" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
                    }

                    totalRead += readCount;
                    currentProgress = (int) ((totalRead * 100) / firmware.length());

                    if (currentProgress > lastProgress)
                    {
                        if (currentProgress % 2 == 0)
                        {
                            mout.print(">");
                        }
                        lastProgress = currentProgress;
                    }
                }
                mout.println("| 100%");

                printTimeString("Upload Time", System.currentTimeMillis() - start);
            }

            mout.println("");
            mout.println("=============");
            mout.println("Updating BIOS");
            mout.println("=============");
            mout.print("Progress:|");
            start = System.currentTimeMillis();
            int count;
            try
            {
                flashBIOS(reservation.id, optionFlag);
                count = 0;
            }
            catch (Exception ex)
            {
                cancelBIOSUpgrade(reservation.id);
                throw new Exception(ex.getMessage());
            }

            int progIndex = 0;
            // Same progress loop as in flashBIOS: it polls once a second until 100, rethrows
            // timeouts and cancels on other errors.
            while (progIndex != 100)
            {
                try
                {
                    progIndex = getBIOSUpdateProgress(reservation.id);
                }
                catch (com.velvera.ipmi.IPMITimeoutException ex)
                {
                    throw ex;
                }
                catch (Exception ex)
                {
                    cancelBIOSUpgrade(reservation.id);
                    throw new Exception(ex.getMessage());
                }

                if (progIndex > count)
                {

                    for (int i = 0; i < (progIndex - count); ++i)
                    {
                        if ((i + count) % 2 == 0)
                        {
                            mout.print(">");
                        }
                    }
                    count = progIndex;
                }
                Thread.sleep(1000);
            }

            mout.println("| 100%");
            printTimeString("Update Time", System.currentTimeMillis() - start);

            start = System.currentTimeMillis();
            try
            {
                finalizeBIOSUpgrade(reservation.id);
            }

            catch (Exception ex)
            {
                cancelBIOSUpgrade(reservation.id);
                throw new Exception(ex.getMessage());
            }
            printTimeString("Total Elapse Time", System.currentTimeMillis() - firstStart);
            // The power-cycle sequence runs only after finalize has succeeded.
            if (reboot == true)
            {

                mout.println("");

                mout.println("====================================");
                mout.println("Reboot & check system power status");
                mout.println("====================================");

                IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(ipmiInterface);
                // The soft shutdown may take up to 300 one-second steps, and the power-up check up
                // to 60.
                int softShutdownWaitingSecs = 300;
                int detectServerPowerUpSecs = 60;
                // A soft shutdown is tried only if the host is on; if it is already off, the code
                // goes straight to power-up below.
                if (powerStatusInfo.getPowerStatus() == 1)
                {
                    ipmiChassisCommand.softShutdown();
                    mout.println("Going to shutdown the system softly");

                    mout.println("Wait " + softShutdownWaitingSecs + " seconds for soft shutdown. If the system does not respond, it will be forced to restart automatically.");

                    count = 0;
                    // count rises from 1 to 300 before the break; power is checked only from the
                    // 11th second on, so the host has time to react.
                    while (true)
                    {
                        if (count++ == softShutdownWaitingSecs)
                        {
                            break;
                        }

                        if ((count > 10) && (powerStatusInfo.getPowerStatus() == 0))
                        {
                            break;
                        }

                        // The soft shutdown is sent again at 60, 120, 180 and 240 seconds; at 300
                        // the inequality stops a resend because the loop ends on its next pass.
                        if (count % 60 == 0)
                        {
                            if (count != softShutdownWaitingSecs)
                            {
                                mout.println("");
                                mout.println("Going to shutdown the system softly");
                                ipmiChassisCommand.softShutdown();
                            }
                        }
                        else
                        {
                            mout.print(".");
                        }
                        Thread.sleep(1000);
                    }
                    mout.println("");
                }

                // If the host is off by now, it is powered up. Otherwise it is forced off, then
                // given up to 10 one-second checks to drop power before an exception, and then
                // powered up.
                if (powerStatusInfo.getPowerStatus() == 0)
                {
                    ipmiChassisCommand.powerUp();
                    mout.println("Going to power up the system");
                }
                else
                {
                    mout.println("\nGoing to force shutdown the system");
                    ipmiChassisCommand.powerDown();
                    Thread.sleep(2000);

                    int i = 0;
                    mout.print("Detecting system power status");
                    while (powerStatusInfo.getPowerStatus() == 1)
                    {
                        if (i >= 10)
                        {
                            throw new Exception("Can not shut down this system");
                        }
                        else
                        {
                            Thread.sleep(1000);
                            i++;
                        }
                    }
                    mout.println("\nSystem power status: off");
                    Thread.sleep(2000);
                    mout.print("\nGoing to power up the system");
                    ipmiChassisCommand.powerUp();
                }

                mout.println("");

                mout.print("Detecting system power status");
                count = 0;

                // Waits for power status to leave 0, for at most 60 one-second checks, then
                // throws.
                while (powerStatusInfo.getPowerStatus() == 0)
                {
                    if (count++ == detectServerPowerUpSecs)
                    {
                        throw new Exception("Can not turn on this system\nDetect system power status timeout");
                    }
                    else
                    {
                        mout.print(".");
                        Thread.sleep(1000);
                    }
                }
                mout.println("");
                mout.println("System power status: on");
            }

            // The delay is in seconds and is turned into milliseconds; an interruption ends the
            // wait early without an error.
            if (delayAfterUpdate != 0)
            {
                mout.println("Wait " + delayAfterUpdate + " sec(s)");
                try
                {
                    Thread.sleep(delayAfterUpdate * 1000);
                }
                catch (InterruptedException iex)
                {
                }
            }

            mout.println("Done");

            return true;
        }
        else
        {
            mout.println("BIOS File invalid");
            return false;
        }
    }

    /**
     * A zero duration prints nothing. The value is split into days, hours, minutes and seconds,
     * but only minutes and seconds are printed: 125,000 ms gives 2 min 5 sec(s).
     */
    public void printTimeString (String label, long diffMillis)
    {
        if (diffMillis == 0)
        {
            return;
        }
        long diffDays = diffMillis / (24 * 60 * 60 * 1000);
        long leftHours = (diffMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long leftMins = ((diffMillis % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long leftSecs = (((diffMillis % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        mout.println(label + ": " + leftMins + " min " + leftSecs + " sec(s)");
    }

    public BIOSInfo checkBIOSInfofromBMC () throws Exception
    {
        return null;
    }

    /**
     * Searches each 8192-byte chunk, decoded with the platform charset, for a fixed text marker.
     * It then takes the 10 characters after "BIOS Date", the 4 after "Rev", and the model text
     * between the marker and "BIOS Date".
     */
    public BIOSInfo checkBIOSImageOLD (String firmwareFilename) throws Exception
    {
        File firmware = new File(firmwareFilename);
        RandomAccessFile raf = new RandomAccessFile(firmware, "r");
        boolean result = false;
        int chunkSize = 8192;

        for (int i = 0; i < firmware.length(); i += chunkSize)
        {
            byte[] chunk = new byte[chunkSize];
            raf.seek(i);
            int count = raf.read(chunk);
            // Every read must fill the whole chunk, so a file whose tail is shorter than 8192
            // bytes throws if no marker was found earlier.
            if (count != chunkSize)
            {
                throw new Exception("File read error");
            }

            String chunkString = new String(chunk);
            int index = chunkString.indexOf("Velvera");
            if (index != -1)
            {
                String biosDate = "";
                String biosVer = "";
                String model = "";

                if (chunkString.indexOf("BIOS Date") != -1)
                {
                    int biosDateIndex = chunkString.indexOf("BIOS Date") + "BIOS Date".length();
                    biosDate = chunkString.substring(biosDateIndex + 1, biosDateIndex + 1 + 10);
                    model = chunkString.substring(index + "Velvera".length() + 1, chunkString.indexOf("BIOS Date"));
                }

                if (chunkString.indexOf("Rev") != -1)
                {
                    int biosVerIndex = chunkString.indexOf("Rev") + "Rev".length();
                    biosVer = chunkString.substring(biosVerIndex + 1, biosVerIndex + 1 + 4);
                }

                BIOSInfo biosInfo = new BIOSInfo();
                biosInfo.ver = biosVer;
                biosInfo.date = biosDate;
                biosInfo.model = model;
                biosInfo.fileSize = firmware.length();
                raf.close();
                return biosInfo;
            }
        }
        raf.close();
        return null;
    }

    public BIOSInfo checkBIOSImage (String firmwareFilename) throws Exception
    {
        return checkBIOSImage(firmwareFilename, false);
    }

    /**
     * Scans the file in 8192-byte chunks for "$FID" and builds BIOSInfo from fixed offsets after
     * it: board ID text, version ASCII and binary date fields. It returns null when no chunk holds
     * the marker.
     */
    public BIOSInfo checkBIOSImage (String firmwareFilename, boolean isBoardOffsetShift7) throws Exception
    {
        int boardIDOffset = 8;
        if (isBoardOffsetShift7)
        {
            boardIDOffset = 7;
        }

        File firmware = new File(firmwareFilename);
        RandomAccessFile raf = new RandomAccessFile(firmware, "r");
        boolean result = false;
        int chunkSize = 8192;

        for (int i = 0; i < firmware.length(); i += chunkSize)
        {
            byte[] chunk = new byte[chunkSize];
            raf.seek(i);
            // Each read must fill the 8192-byte chunk; a short read throws before that chunk is
            // searched.
            int count = raf.read(chunk);
            if (count != chunkSize)
            {
                throw new Exception("File read error");
            }

            // ISO-8859-1 maps each byte to exactly one char, so an index found in the string is
            // also the byte index used below in chunk[index + n].
            String chunkString = new String(chunk, "ISO-8859-1");
            int index = chunkString.indexOf("$FID");
            if (index != -1)
            {
                if (index + 8 > 8192)
                {
                    return null;
                }

                // Takes four hex characters after the marker; for example "1234" becomes bytes
                // {0x12, 0x34} and, after the swap below, {0x34, 0x12}, the order compared with
                // the BMC product ID.
                String boardIDStr = chunkString.substring(index + boardIDOffset, index + boardIDOffset + 4);
                String boardModel = "N/A";
                byte[] boardIDBytes = {0, 0};
                try
                {
                    boardIDBytes = ByteUtility.hexToBytes(boardIDStr);
                    // board ID is stored byte-swapped in the image
                    byte tempB = boardIDBytes[0];
                    boardIDBytes[0] = boardIDBytes[1];
                    boardIDBytes[1] = tempB;
                    new IPMIOEMCommand(null);
                    boardModel = IPMIOEMCommand.getBoardModel(boardIDBytes);
                }
                catch (Exception e)
                {
                }

                byte[] year = new byte[2];
                byte[] majorVer = new byte[3];
                byte[] minorVer = new byte[2];

                // The year is two bytes stored low byte first, followed by one month byte and one
                // day byte.
                year[0] = chunk[index + 44];
                year[1] = chunk[index + 45];
                byte month = chunk[index + 46];
                byte day = chunk[index + 47];

                majorVer[0] = chunk[index + 38];
                majorVer[1] = chunk[index + 39];
                majorVer[2] = chunk[index + 40];
                minorVer[0] = chunk[index + 41];
                minorVer[1] = chunk[index + 42];

                // For month 2, day 12 and year bytes 0xDE, 0x07, this builds "02/12/2014":
                // single-digit fields get a leading zero, and the year is (0x07 << 8) + 0xDE =
                // 2014.
                String date = "" + ((month < 10) ? "0" + month : month) +
                        "/" +
                        ((day < 10) ? "0" + day : day) +
                        "/" +
                        (((year[1] & 0xFF) << 8) + (year[0] & 0xFF));

                BIOSInfo biosInfo = new BIOSInfo();
                biosInfo.date = date;
                biosInfo.model = boardModel;
                biosInfo.fileSize = firmware.length();
                biosInfo.boardID = boardIDBytes;

                int majorInt = 0;
                try
                {
                    // The three version characters must parse as a number; for example "001" gives
                    // 1. A parse failure leaves 0.
                    majorInt = Integer.parseInt(new String(majorVer));
                }
                catch (Exception e)
                {
                }

                // With a major value of 0, ver stays null and toStringFromBIOSImage omits the Rev
                // line; otherwise, for example, "001" and "20" give "1.20".
                if (majorInt != 0)
                {
                    String minorStr = new String(minorVer);
                    biosInfo.ver = "" + majorInt + "." + minorStr;
                }

                raf.close();
                return biosInfo;
            }
        }
        raf.close();
        return null;
    }

    /**
     * Picks the largest 1024-based unit that keeps the value at or above 1, with one decimal at
     * most; 1536 gives "1.5 KB" and 8,388,608 gives "8 MB". Zero or negative sizes give "0".
     */
    public static String readableFileSize (long size)
    {
        if (size <= 0)
        {
            return "0";
        }
        String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the mean round-trip time in milliseconds over ten ACPI queries, throwing if any
     * reply is null.
     */
    public int speedTest () throws IPMIException
    {
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(getIPMIInterface());
        long start = System.currentTimeMillis();
        for (int i = 0; i < 10; ++i)
        {
            ACPIInfo acpi = ipmiGlobalCommand.getACPI();
            if (acpi == null)
            {
                throw new IPMIException("test speed failed");
            }
        }
        long end = System.currentTimeMillis();
        return (int) ((end - start) / 10);
    }

    private void CLASS_X9_BIOS_UPDATE_ENTITY____________ ()
    {
    }

    /**
     * Inner, non-static class, so creating one needs an outer instance, as main_testCompareDate
     * does with ipmiX9BIOSOEMCommand.new. Image parsing fills fileSize, ver, date, model and
     * boardID; getBIOSInfo fills only raw.
     */
    public class BIOSInfo
    {
        public long fileSize;
        public String ver;
        public String date;
        public String model;
        public byte[] boardID;
        public byte[] raw;

        /**
         * The Rev line is added only when ver is non-empty, which checkBIOSImage leaves unset when
         * the major version is 0.
         */
        public String toStringFromBIOSImage ()
        {
            String str = "";
            str += "Date     = " + date + "\n";
            str += "MB Type  = " + model + "\n";
            str += "Size     = " + readableFileSize(fileSize);

            if ((ver != null) && (ver.length() > 0))
            {
                str += "\nRev      = " + ver + "\n";
            }
            return str;
        }

        /**
         * A null or empty renameModel falls back to the parsed model; this form never prints the
         * Rev line.
         */
        public String toStringFromBIOSImage (String renameModel)
        {
            String str = "";
            str += "Date     = " + date + "\n";
            str += "MB Type  = " + ((renameModel == null) || (renameModel.length() == 0) ? model : renameModel) + "\n";
            str += "Size     = " + readableFileSize(fileSize);
            return str;
        }

        /**
         * Replaces each zero byte in raw with a space in place, so the stored reply changes for
         * good; compareDateForBIOSImageAndBIOSRom matches its date pattern against this text.
         */
        public String toStringFromBMC ()
        {
            for (int i = 0; i < raw.length; ++i)
            {
                if (raw[i] == 0)
                {
                    raw[i] = ' ';
                }
            }
            return raw == null ? "" : new String(raw);
        }

        /**
         * Keeps the reply bytes as raw for toStringFromBMC and the date comparison; the local
         * string and result are not used to fill other fields.
         */
        public boolean fromRawToGetBIOSInfo (byte[] raw)
        {
            boolean result = false;
            String str = new String(raw);

            this.raw = raw;

            return result;
        }
    }

    /**
     * Filled by startBIOSUpgrade from the first six reply bytes; only id is sent with later
     * commands.
     */
    private class Reservation
    {
        byte[] id = new byte[2];
        byte[] maxChunkSize = new byte[4];

        @Override
        public String toString ()
        {
            String str = "";
            str += "Reservation ID = " + ByteUtility.bytesToHex(id) + "\n";
            // The maximum chunk size is decoded least significant byte first.
            str += "Max Chunk Size = " + ByteUtility.fourBytesToIntByLSBFirst(maxChunkSize) + "\n";
            return str;
        }
    }

    // ================================
    // Multi-session upload task framework
    // ================================

    public enum MultiSessionSize
    {

        /**
         * Each constant stands for the worker count set in multiSessionUpload's switch;
         * flashBIOSNew maps its int argument onto these.
         */
        SESSION_1,
        SESSION_2,
        SESSION_4,
        SESSION_8,
        SESSION_16,
        SESSION_32
    };

    /**
     * Splits the file into equal parts, one per worker session, starts a thread for each, and
     * blocks the caller until every worker reports done.
     */
    class MultiSessionTaskManager
    {

        int sessionSize = 0;
        MultiSessionSize sessionSizeEnum;
        String filename;
        int chunkSize;
        byte[] reservationID;
        IPMIInterfaceConfig ipmiInterfaceConfig;
        long fileSize = 0;
        /**
         * The bytes assigned to each worker: the file size divided by the session count, rounded
         * down.
         */
        long sizeToUpload = 0;

        ArrayList<UploadingTask> uploadingTasks = new ArrayList<UploadingTask>();

        MultiSessionTaskManager (MultiSessionSize sessionSizeEnum, String filename, int chunkSize, byte[] reservationID, IPMIInterfaceConfig ipmiInterfaceConfig)
        {
            this.sessionSizeEnum = sessionSizeEnum;
            this.filename = filename;
            this.chunkSize = chunkSize;
            this.reservationID = reservationID;
            this.ipmiInterfaceConfig = ipmiInterfaceConfig;
        }

        public void multiSessionUpload () throws Exception
        {
            int currentProgress = 0;
            int lastProgress = 0;

            fileSize = new File(filename).length();

            switch (sessionSizeEnum)
            {
                case SESSION_1:
                    sessionSize = 1;
                    break;
                case SESSION_2:
                    sessionSize = 2;
                    break;
                case SESSION_4:
                    sessionSize = 4;
                    break;
                case SESSION_8:
                    sessionSize = 8;
                    break;
                case SESSION_16:
                    sessionSize = 16;
                    break;
                case SESSION_32:
                    sessionSize = 32;
                    break;
            }

            // For an 8,388,608-byte file and 4 sessions, each worker gets 2,097,152 bytes,
            // starting at offsets 0, 2,097,152, 4,194,304 and 6,291,456.
            sizeToUpload = (fileSize / sessionSize);

            // connect BMC
            for (int i = 0; i < sessionSize; ++i)
            {
                UploadingTask uTask = new UploadingTask(filename, i * sizeToUpload, sizeToUpload, chunkSize, reservationID, ipmiInterfaceConfig);
                boolean isLogin = false;
                // Login is retried with no limit until the factory returns a session controller,
                // and all workers are logged in before any thread starts.
                do
                {
                    isLogin = uTask.loginBMC();
                }
                while (isLogin != true);
                uploadingTasks.add(uTask);
            }

            // upload
            for (int i = 0; i < sessionSize; ++i)
            {
                UploadingTask uTask = uploadingTasks.get(i);
                // Each task runs on its own thread; these threads are not joined, and completion
                // is read only from the isDone flags below.
                Thread t = new Thread((Runnable) uTask);
                t.start();
            }

            boolean allDone = false;
            int allUploadLength = 0;

            long start = System.currentTimeMillis();

            mout.print("Progress:|");

            do
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ex)
                {
                }

                // Each second the loop sums every worker's totalRead into one progress figure and
                // counts the upload done only when all isDone flags are true.
                allDone = true;
                allUploadLength = 0;
                for (int i = 0; i < sessionSize; ++i)
                {
                    UploadingTask uTask = uploadingTasks.get(i);
                    if (uTask.isDone == false)
                    {
                        allDone = false;
                    }
                    allUploadLength += uTask.totalRead;
                }
                // For example, 4,194,304 bytes done out of 8,388,608 gives 50 percent, and as in
                // the single-session bar a mark is printed only on even values.
                currentProgress = (int) ((allUploadLength * 100) / fileSize);

                if (currentProgress > lastProgress)
                {
                    if (currentProgress % 2 == 0)
                    {
                        mout.print(">");
                    }
                    lastProgress = currentProgress;
                }

                // Sends a request on the main interface during each poll while the workers use
                // their own sessions.
                dummyCommandForKeepMainThreadSession();

            }
            while (allDone != true);

            mout.println("| 100%");
            printTimeString("Upload Time", System.currentTimeMillis() - start);
        }

    }

    /**
     * Requests the system GUID on this object's interface and discards the result.
     */
    private void dummyCommandForKeepMainThreadSession ()
    {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(getIPMIInterface());
        byte[] guid = ipmiMessagingCommand.getSystemGUID();
    }

    /**
     * One worker: it logs in with its own session, uploads its byte range in chunks with absolute
     * file offsets, then sets isDone and closes the session.
     */
    class UploadingTask implements Runnable
    {

        // instance variables
        public String filename;
        public long startOffset;
        public long sizeToUpload;
        public int chunkSize;
        public byte[] reservationID;
        public IPMIInterfaceConfig ipmiInterfaceConfig;

        /**
         * Updated by the worker thread and read by the manager's poll loop to compute progress and
         * completion.
         */
        public int totalRead = 0;
        public byte[] offset;
        public boolean isLogin;
        public boolean isDone;

        File firmware;

        ISessionController sessionController;
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand;

        UploadingTask (String filename, long startOffset, long sizeToUpload, int chunkSize, byte[] reservationID, IPMIInterfaceConfig ipmiInterfaceConfig)
        {
            this.filename = filename;
            this.startOffset = startOffset;
            this.sizeToUpload = sizeToUpload;
            this.chunkSize = chunkSize;
            this.reservationID = reservationID;
            this.ipmiInterfaceConfig = ipmiInterfaceConfig;

            this.firmware = new File(filename);
        }

        /**
         * Builds a fresh command object without an interface and hands it with the shared config
         * to the factory; returns false when no controller comes back, so the manager retries.
         */
        public boolean loginBMC ()
        {
            ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);

            sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, ipmiX9BIOSOEMCommand);

            if (sessionController == null)
            {
                return false;
            }

            return true;
        }

        /**
         * Exceptions from the upload are only printed; isDone then stays false.
         */
        @Override
        public void run ()
        {
            try
            {
                doUploadingTask();
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
        }

        private void doUploadingTask () throws IOException, FileNotFoundException, IPMIException, Exception
        {
            int readCount = 0;
            byte[] chunk = new byte[chunkSize];

            isDone = false;

            long start = System.currentTimeMillis();

            RandomAccessFile raf = new RandomAccessFile(firmware, "r");
            // Seeking to startOffset lets each worker read only its own part of the same file.
            raf.seek(startOffset);

            while ((readCount = raf.read(chunk, 0, chunk.length)) != -1)
            {
                try
                {
                    byte[] currentChunk = new byte[4];
                    // The offset sent is absolute in the file; with 1024-byte chunks, the worker
                    // starting at 2,097,152 sends 2,097,152, then 2,098,176, and so on.
                    ByteUtility.intTo4Bytes(currentChunk, 0, (int) (startOffset + totalRead));
                    ipmiX9BIOSOEMCommand.uploadBIOS(reservationID, currentChunk, chunk);
                }
                catch (IPMIException ex)
                {
                    // An upload error cancels the shared reservation, which ends the update for
                    // every worker, and then reports the absolute offset.
                    ipmiX9BIOSOEMCommand.cancelBIOSUpgrade(reservationID);
                    throw new Exception("Upload firmware error. location = " + (startOffset + totalRead) + "(" + ByteUtility.byteToHex(ex.getIPMIMessage().completionCode) + "h)");
                }

                totalRead += readCount;
                // Stops once the assigned byte count is reached exactly; otherwise reading
                // continues until end of file.
                if (totalRead == sizeToUpload)
                {
                    break;
                }
            }

            raf.close();
            // isDone is set before the session is closed, so the manager may count this worker
            // done while the close is still running.
            isDone = true;

            // Close BMC
            sessionController.closeSession();
        }

    }

    /**
     * Finds the first M/D/YYYY-style date in the ROM text, where the month may lack a leading
     * zero. It parses that and the image date with the same pattern and returns true only for
     * equal, non-zero times; a missing match or parse error gives false.
     */
    public static boolean compareDateForBIOSImageAndBIOSRom (IPMIX9BIOSOEMCommand.BIOSInfo image, IPMIX9BIOSOEMCommand.BIOSInfo rom)
    {
        // The pattern needs a month of 1 to 12, a day of 01 to 31 and a year of 19xx or 20xx, each
        // pair split by '-', space, '/' or '.'; in "0821  BIOS Date: 2/12/2014 Rev 0.0e" it finds
        // "2/12/2014".
        Matcher m = Pattern.compile(
                "([1-9]|1[0-2])[- /.](0[1-9]|[12][0-9]|3[01])[- /.](19|20)\\d\\d")
                .matcher(rom.toStringFromBMC());
        if (m.find())
        {
            String romDate = m.group();

            String biosImageDate = image.date;

            long imageDateLong = 0;
            long romDateLong = 0;

            try
            {
                imageDateLong = helpDateStringToLong(biosImageDate);
                romDateLong = helpDateStringToLong(romDate);
            }
            catch (ParseException pex)
            {
                return false;
            }

            if ((imageDateLong != 0) && (imageDateLong == romDateLong))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Parses the first field as day and the second as month; since both dates in the comparison go
     * through this same method, "02/12/2014" and "2/12/2014" give the same time.
     */
    public static long helpDateStringToLong (String dateString) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("d/MM/yyyy");
        Date date = sdf.parse(dateString);

        return date.getTime();
    }

    private void main____________________________ ()
    {
    }

    /**
     * Runs only the date-comparison check.
     */
    public static void main (String[] args)
    {
        main_testCompareDate();
    }

    /**
     * Builds an image date and a raw ROM string by hand and prints whether
     * compareDateForBIOSImageAndBIOSRom counts them as the same; with these values it prints true.
     */
    public static void main_testCompareDate()
    {
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        BIOSInfo imageInfo = ipmiX9BIOSOEMCommand.new BIOSInfo();
        BIOSInfo romInfo = ipmiX9BIOSOEMCommand.new BIOSInfo();

        imageInfo.date = "02/12/2014";
        romInfo.raw = "0821  BIOS Date: 2/12/2014 Rev 0.0e".getBytes();

        System.out.println("imageInfo.date =" + imageInfo.date);
        System.out.println("romInfo.raw  =" + new String(romInfo.raw));

        boolean result = IPMIX9BIOSOEMCommand.compareDateForBIOSImageAndBIOSRom(imageInfo, romInfo);

        System.out.println("result =" + result);
    }

    /**
     * Command-line driver for flashBIOS: it needs an address, a chunk size and a file name, plus
     * optional flags, and prints usage and returns when fewer than three arguments are given.
     */
    private static void main_UploadTest (String[] args)
    {
        if (args.length < 3)
        {
            System.out.println("Usage: java -jar BIOSUpdateTest.jar <IP> <ChunkSize> <BIOS Filename> [Options...]");
            System.out.println("Options: ");
            System.out.println("         -n: NVRAM overwrite");
            System.out.println("");
            System.out.println("Example 1: skip NVRAM overwrite");
            System.out.println("java -jar BIOSUpdateTest.jar 192.168.10.92 200 8M.rom");
            System.out.println("Example 2: NVRAM overwrite");
            System.out.println("java -jar BIOSUpdateTest.jar 192.168.10.92 200 8M.rom -n");
            return;
        }

        String ip = args[0];
        int chunkSize = Integer.parseInt(args[1]);
        String filename = args[2];
        String options = "";

        if (args.length > 3)
        {
            for (int i = 3; i < args.length; ++i)
            {
                options += args[i] + " ";
            }
        }

        MessageCenter.getInstance().deleteObservers();

        // make config
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);

        // The session controller logs in with the config and returns the interface, or null; only
        // a non-null interface is attached to the command object.
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);

        if (rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiX9BIOSOEMCommand.setIPMIInterface(rmcp);

            try
            {
                int optionFlag = 0x00000000;

                // With "-n" among the options, bit 0 of the flag stays 0; without it, bit 0 is set
                // and the skip choice is printed.
                if (options.indexOf("-n") != -1)
                {
                    // NVRAM overwrite: flag stays cleared
                }
                else
                {
                    System.out.println("Option: Skip NVRAM overwrite");
                    optionFlag |= 0x00000001;
                }

                ipmiX9BIOSOEMCommand.flashBIOS(chunkSize, optionFlag, filename);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            MessageCenter.getInstance().put("Network error");
        }

    }

    /**
     * Times checkBIOSImage on a fixed local path and prints the parsed image info.
     */
    private static void main_FileReadTest ()
    {
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);

        try
        {
            long start = System.currentTimeMillis();
            BIOSInfo biosInfo = ipmiX9BIOSOEMCommand.checkBIOSImage("c:\\bios_x10.dat");
            System.out.println(biosInfo.toStringFromBIOSImage());
            long end = System.currentTimeMillis();

            System.out.println("Execution time was " + (end - start) + " ms.");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Logs in with a fixed config and prints whether the BMC sets the multi-session capability
     * bit.
     */
    private static void main_ATENTest ()
    {
        // make config
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.23.100");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);

        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);

        if (rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiX9BIOSOEMCommand.setIPMIInterface(rmcp);

            try
            {

                boolean b = ipmiX9BIOSOEMCommand.ifMultiSessionUploadSupported();
                System.out.println("if multi session upload support ? " + b);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            MessageCenter.getInstance().put("Network error");
        }
    }
}
