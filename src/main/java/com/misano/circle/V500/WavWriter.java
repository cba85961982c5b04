/*
 * Writes a mono 16-bit PCM WAV file by reserving a 44-byte header at open, appending raw sample
 * bytes through write, and filling in the header from the final file length in writeHeader.
 * writeHeader must come after all data and before close, since it reads the length and close nulls
 * the file.
 */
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

	public WavWriter(File wavFile, int sampleRate) throws IOException {
		// Always mono and 16 bits; only the sample rate comes from the caller.
		open(wavFile, numChannels, sampleRate, defaultBits);
	}

	private boolean open(File wavFile, short channels, int sampleRate,
			short bitsPerSample) throws IOException {
		if (wavFile != null) {
			this.file = new RandomAccessFile(wavFile, "rw");
			if (this.file != null) {
				this.channels = channels;
				this.sampleRate = sampleRate;
				this.bitsPerSample = bitsPerSample;
				byte[] header = new byte[headerSize];
				// Zero bytes hold the header's place, so sample data starts at offset 44.
				this.file.write(header);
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
		// The RIFF size counts everything after its own 8 bytes, that is 36 header bytes plus the
		// data, so 32000 data bytes give 32036.
		writeInt(36 + getDataSize());
		writeChars(waveId);
		writeChars(fmtId);
		writeInt(fmtSize);
		writeShort(audioFormat);
		writeShort(this.channels);
		writeInt(this.sampleRate);
		// At 16000 Hz mono 16-bit the byte rate is 16000 * 1 * 16 / 8 = 32000, and the block align
		// below is 1 * 16 / 8 = 2.
		writeInt(this.sampleRate * this.channels * this.bitsPerSample / 8);
		writeShort((short) (this.channels * this.bitsPerSample / 8));
		writeShort(this.bitsPerSample);
		writeChars(dataId);
		writeInt(getDataSize());
	}

	public void close() throws IOException {
		if (this.file != null) {
			this.file.close();
			// Nulled so that a second close does nothing.
			this.file = null;
		}
	}

	public void write(byte[] data) throws IOException {
		this.file.write(data);
	}

	public void writeChars(String text) throws IOException {
		for (int i = 0;; i++) {
			if (i >= text.length())
				return;
			// write(int) keeps only the low 8 bits, so only single-byte characters, such as the
			// four-letter ids, come out right.
			this.file.write(text.charAt(i));
		}
	}

	public void writeInt(int value) throws IOException {
		// Little-endian: 32000 (0x7D00) is written as 00 7D 00 00, each write keeping the low byte
		// of the shifted value.
		this.file.write(value >> 0);
		this.file.write(value >> 8);
		this.file.write(value >> 16);
		this.file.write(value >> 24);
	}

	public void writeShort(short value) throws IOException {
		this.file.write(value >> 0);
		this.file.write(value >> 8);
	}
}
