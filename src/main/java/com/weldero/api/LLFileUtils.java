package com.weldero.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * The file side of a call: the document's bytes that LLConnect sends after the
 * arguments (from a file or a stream) and the bytes it receives after the
 * answer (to a file or a stream).
 */
public class LLFileUtils {
	private static final int BUFFER_SIZE = 8192;

	InputStream fInFileInputStream;
	OutputStream fOutFileOutputStream;
	private LLConnect fConnect;

	LLFileUtils(LLConnect connect) {
		fConnect = connect;
	}

	/**
	 * Sends the file at filePath with the call
	 */
	void marshallFileIn(String name, String filePath) {
		File file = new File(filePath);
		// Length and modification time are read now, when the call is built, not when the bytes
		// are sent. A missing file gives 0 for both.
		fConnect.SetFileAttributes(filePath, file.length(), null, new Date(file.lastModified()));
	}

	/**
	 * Sends size bytes of a stream with the call, under the name filePath
	 */
	void marshallFileIn(String name, String filePath, InputStream is, int size, LLValue fileInfo) {
		fInFileInputStream = is;
		// A stream's length cannot be measured, so the caller's size is sent, and the time is the
		// current one.
		fConnect.SetFileAttributes(filePath, size, fileInfo, new Date());
	}

	/**
	 * Writes the bytes that come back to the file at filePath
	 */
	void marshallFileOut(String name, String filePath) {
		// The path is stored on the connection and also sent as the argument's value.
		fConnect.fOutFile = filePath;
		fConnect.marshall(name, filePath);
	}

	/**
	 * Writes the bytes that come back to a stream
	 */
	void marshallFileOut(String name, OutputStream os) {
		fOutFileOutputStream = os;
		// A stream has no path, so an empty string is sent as the argument's value.
		fConnect.marshall(name, "");
	}

	void streamReader(String fileName, OutputStream out) {
		try {
			// When the caller supplied a stream, it is sent instead of fileName and is left open
			// here.
			if (fInFileInputStream != null)
				copy(fInFileInputStream, out);
			else // read afresh on each send: a request resent after a 401 carries the file again
				try (InputStream in = new FileInputStream(fileName)) {
					copy(in, out);
				}
		} catch (IOException e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/**
	 * Precondition: marshallFileIn set a stream. Close errors are ignored, and clearing the field
	 * makes the next send read from a file.
	 */
	void closeStreamReader(String fileName) {
		try {
			fInFileInputStream.close();
		} catch (IOException e) {
		}
		fInFileInputStream = null;
	}

	/**
	 * Copies what the server sends after its answer, up to the end of the
	 * stream; no file is made when it sends nothing.
	 */
	void streamWriter(String fileName, InputStream in) {
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			// Reading one buffer before opening the output keeps an empty reply from creating or
			// truncating fileName.
			int read = in.read(buffer);
			if (read < 0)
				return;
			OutputStream out = fOutFileOutputStream != null ? fOutFileOutputStream : new FileOutputStream(fileName);
			out.write(buffer, 0, read);
			copy(in, out);
			// A file opened here is closed here. A caller's stream is only flushed and stays the
			// caller's to close.
			if (fOutFileOutputStream == null)
				out.close();
			else
				out.flush();
		} catch (IOException e) {
			throw new LLIOException("Could not read bytes from socket");
		}
	}

	/**
	 * Copies until end of stream. Neither stream is closed or flushed here.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(buffer)) >= 0)
			out.write(buffer, 0, read);
	}
}
