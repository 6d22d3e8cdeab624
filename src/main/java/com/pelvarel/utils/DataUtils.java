/*
 * Helpers that read a whole file or stream into memory, returning null instead of throwing on any
 * failure.
 */
package com.pelvarel.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DataUtils {

	public static byte[] convertStreamToBytes(InputStream pInputStream) {
		int nRead = -1;
		byte[] data = new byte[1024];
		ByteArrayOutputStream bufferBytes = new ByteArrayOutputStream();
		try {
			// Copies in 1 KB chunks until read returns -1; the stream is left open for the caller.
			while ((nRead = pInputStream.read(data)) != -1) {
				bufferBytes.write(data, 0, nRead);
			}
			return bufferBytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static FileInputStream getFileInputStream(String filePath) {
		try {
			return new FileInputStream(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] getFileData(String pFilePath) {
		try {
			FileInputStream fileStream = getFileInputStream(pFilePath);
			byte[] data = convertStreamToBytes(fileStream);
			// Closes the stream here because convertStreamToBytes never does; a missing file gives
			// a null stream, and the read then fails, so null is returned.
			if (fileStream != null) fileStream.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
