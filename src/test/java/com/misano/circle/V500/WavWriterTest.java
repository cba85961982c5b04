/*
 * Writes 1000 zero bytes at 8000 Hz, then the header, and reads the file back as little-endian
 * header fields.
 */
package com.misano.circle.V500;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

/** The WAV file of a recorded voice introduction: its header carries the rate and the data length. */
public class WavWriterTest {
	@Test
	public void headerCarriesSampleRateAndDataLength() throws Exception {
		File f = File.createTempFile("voice", ".wav");
		WavWriter w = new WavWriter(f, 8000);
		w.write(new byte[1000]);
		w.writeHeader();
		w.close();
		byte[] b = Files.readAllBytes(f.toPath());
		ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		// A 44-byte header plus 1000 data bytes gives 1044.
		assertEquals(1044, b.length);
		assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
		// The RIFF size is the file length minus 8: 1044 − 8 = 1036.
		assertEquals(1036, h.getInt(4));
		assertEquals("WAVE", new String(b, 8, 4, "US-ASCII"));
		assertEquals(1, h.getShort(22));
		assertEquals(8000, h.getInt(24));
		// Byte rate 16000 = 8000 samples/s × 1 channel × 2 bytes, i.e. 16-bit mono.
		assertEquals(16000, h.getInt(28));
		assertEquals("data", new String(b, 36, 4, "US-ASCII"));
		assertEquals(1000, h.getInt(40));
	}
}
