/*
 * Reads or writes a binary file of little-endian values through one set of serialize overloads, so
 * the same call sequence can both save and load a structure. The constructor picks the direction,
 * and each overload either reads and returns the next value or writes its argument and returns it
 * unchanged. Values carry no type markers, so reads must request the same types in the same order
 * they were written.
 */
package org.obbelix.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Archive {
	public static final int READ = 0;
	public static final int WRITE = 1;

	/**
	 * While open, exactly one stream is non-null, and each serialize overload tests inStream first
	 * to choose reading.
	 */
	private DataInputStream inStream;
	private DataOutputStream outStream;
	private File file;

	/**
	 * Any mode other than READ opens for writing and truncates the file. If opening fails the
	 * error reaches the caller.
	 */
	public Archive(File file, int mode) throws IOException {
		this.file = file;
		if (mode == READ) {
			inStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			outStream = null;
		} else {
			outStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			inStream = null;
		}
	}

	public Archive(String path, int mode) throws IOException {
		if (mode == READ) {
			inStream = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
			outStream = null;
		} else {
			outStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
			inStream = null;
		}
	}

	/**
	 * Nulling the stream makes a second close do nothing, and later serialize calls simply return
	 * their argument.
	 */
	public void close() throws IOException {
		if (inStream != null) {
			inStream.close();
			inStream = null;
		} else if (outStream != null) {
			outStream.close();
			outStream = null;
		}
	}

	/**
	 * Returns null when the archive was built through the path-string constructor, which does not
	 * set it.
	 */
	public File getFile() {
		return file;
	}

	public short serialize(short x) throws IOException {
		if (inStream != null) {
			return readShort();
		} else if (outStream != null) {
			writeShort(x);
		}
		return x;
	}

	private short readShort() throws IOException {
		int a, b;
		a = inStream.readUnsignedByte();
		b = inStream.readUnsignedByte();
		// The low byte comes first, so bytes 0x34 then 0x12 give 0x1234.
		return (short) ((b << 8) + a);

	}

	private void writeShort(short x) throws IOException {
		// Swaps the two bytes before the big-endian write, so 0x1234 becomes 0x3412 and lands on
		// disk as 34 12.
		x = (short) ((x << 8) | ((x >> 8) & 0xFF));
		outStream.writeShort(x);
	}

	public int serialize(int x) throws IOException {
		if (inStream != null) {
			return readInt();
		} else if (outStream != null) {
			writeInt(x);
		}
		return x;
	}

	private int readInt() throws IOException {
		int a, b, c, d;
		a = inStream.readUnsignedByte();
		b = inStream.readUnsignedByte();
		c = inStream.readUnsignedByte();
		d = inStream.readUnsignedByte();
		// A top byte of 0x80 or more wraps the sum negative, which restores the signed int that
		// was written.
		return (d << 24) + (c << 16) + (b << 8) + a;

	}

	private void writeInt(int x) throws IOException {
		// Reverses the four bytes, so 0x12345678 is written as 78 56 34 12.
		x = (x << 24) | ((x & 0x0000FF00) << 8) | ((x >> 8) & 0x0000FF00) | ((x >> 24) & 0xFF);
		outStream.writeInt(x);
	}

	public float serialize(float x) throws IOException {
		if (inStream != null) {
			return readFloat();
		} else if (outStream != null) {
			writeFloat(x);
		}
		return x;
	}

	
	private float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}
	
	private void writeFloat(float x) throws IOException {
		
		// The float travels as its IEEE bit pattern in the same four-byte layout as an int.
		writeInt(Float.floatToIntBits(x));
	}
	
	public byte serialize(byte x) throws IOException {
		if (inStream != null) {
			return readByte();
		} else if (outStream != null) {
			writeByte(x);
		}
		return x;
	}

	private byte readByte() throws IOException {
		return inStream.readByte();
	}

	private void writeByte(byte x) throws IOException {
		outStream.writeByte(x);
	}

	public String serialize(String x) throws IOException {
		if (inStream != null) {
			return readString();
		} else if (outStream != null) {
			writeString(x);
		}
		return x;
	}

	/**
	 * A string is a one-byte unsigned length followed by its bytes in ISO-8859-1, one byte a
	 * character.
	 */
	private String readString() throws IOException {
		// The length is read unsigned, so it ranges from 0 to 255 characters.
		int length = inStream.readUnsignedByte();
		byte[] byteArray = new byte[length];
		for (int i = 0; i < length; i++)
			byteArray[i] = inStream.readByte();

		return new String(byteArray, StandardCharsets.ISO_8859_1);
	}

	private void writeString(String x) throws IOException {
		byte[] byteArray = x.getBytes(StandardCharsets.ISO_8859_1);
		writeByte((byte) byteArray.length);
		for (int i = 0; i < byteArray.length; i++)
			outStream.writeByte(byteArray[i]);
	}

	public boolean serialize(boolean x) throws IOException {
		if (inStream != null) {
			return readBoolean();
		} else if (outStream != null) {
			writeBoolean(x);
		}
		return x;
	}

	private boolean readBoolean() throws IOException {
		// A boolean takes four bytes, and any nonzero value reads as true.
		return readInt() != 0;

	}

	private void writeBoolean(boolean x) throws IOException {
		writeInt(x ? 1 : 0);
	}

	/**
	 * Also false after close.
	 */
	public boolean isStoring() {
		return outStream != null;
	}
}
