package com.velvera.lcd.ui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Single-instance lock of the LCD UI: an exclusive lock on a file named after
 * the key in the temp directory. The system drops the lock when the process ends.
 */
public class AppLock {
	private static File lockFile;
	private static FileChannel lockChannel;
	private static FileLock lock;

	/**
	 * Takes the lock of the key.
	 * 
	 * @return false if another program (or this one) holds it already
	 */
	public static boolean setLock(String key) throws Exception {
		File file = new File(System.getProperty("java.io.tmpdir"), key + ".lock");
		FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
		FileLock fileLock = null;
		try {
			fileLock = channel.tryLock();
		} catch (OverlappingFileLockException ex) {
		}
		if (fileLock == null) {
			channel.close();
			return false;
		}
		lockFile = file;
		lockChannel = channel;
		lock = fileLock;
		return true;
	}

	/**
	 * Gives the lock back and removes its file.
	 */
	public static void releaseLock() {
		if (lock == null) {
			return;
		}
		try {
			lock.release();
			lockChannel.close();
		} catch (IOException ex) {
		}
		lockFile.delete();
		lock = null;
		lockChannel = null;
		lockFile = null;
	}
}
