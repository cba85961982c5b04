package com.misano.circle.V500;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavWriter {
	private final int headerSize = 44;
	private final String riffId = "RIFF";
	private final String waveId = "WAVE";
	private final String fmtId = "fmt ";
	private final int fmtSize = 16;
	private final String dataId = "data";
	private final short audioFormat = 1;
	private final short numChannels = 1;
	private final short defaultBits = 16;
	private RandomAccessFile file;
	private short channels;
	private int sampleRate;
	private short bitsPerSample;

	public WavWriter(File paramFile, int paramInt) throws IOException {
		open(paramFile, numChannels, paramInt, defaultBits);
	}

	private boolean open(File paramFile, short short1, int paramInt,
			short paramShort) throws IOException {
		if (paramFile != null) {
			this.file = new RandomAccessFile(paramFile, "rw");
			if (this.file != null) {
				this.channels = short1;
				this.sampleRate = paramInt;
				this.bitsPerSample = paramShort;
				byte[] arrayOfByte = new byte[headerSize];
				this.file.write(arrayOfByte);
				return true;
			}
		}
		return false;
	}

	public int getDataSize() throws IOException {
		return (int) (this.file.length() - headerSize);
	}

	public void writeHeader() throws IOException {
		this.file.seek(0L);
		writeChars(riffId);
		writeInt(36 + getDataSize());
		writeChars(waveId);
		writeChars(fmtId);
		writeInt(fmtSize);
		writeShort(audioFormat);
		writeShort(this.channels);
		writeInt(this.sampleRate);
		writeInt(this.sampleRate * this.channels * this.bitsPerSample / 8);
		writeShort((short) (this.channels * this.bitsPerSample / 8));
		writeShort(this.bitsPerSample);
		writeChars(dataId);
		writeInt(getDataSize());
	}

	public void close() throws IOException {
		if (this.file != null) {
			this.file.close();
			this.file = null;
		}
	}

	public void write(byte[] paramArrayOfByte) throws IOException {
		this.file.write(paramArrayOfByte);
	}

	public void writeChars(String paramString) throws IOException {
		for (int i = 0;; i++) {
			if (i >= paramString.length())
				return;
			this.file.write(paramString.charAt(i));
		}
	}

	public void writeInt(int paramInt) throws IOException {
		this.file.write(paramInt >> 0);
		this.file.write(paramInt >> 8);
		this.file.write(paramInt >> 16);
		this.file.write(paramInt >> 24);
	}

	public void writeShort(short paramShort) throws IOException {
		this.file.write(paramShort >> 0);
		this.file.write(paramShort >> 8);
	}
}
