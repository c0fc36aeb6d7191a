/*
 * Checks that StreamCopier.execute copies a whole input stream byte for byte to the output,
 * calling the listener's onStart and then onFinish once each, and that a failing read surfaces
 * from execute as the same IOException.
 */
package com.lanrobex.office.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanrobex.office.ProgressListener;
import com.lanrobex.office.task.TaskOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class StreamCopierTest {

	@Test
	public void copiesStreamAndReportsStartAndFinish() throws Exception {
		// 20000 bytes with values cycling through 0..255, so a lost, repeated or reordered chunk
		// changes the array compared below.
		byte[] data = new byte[20000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final StringBuilder events = new StringBuilder();
		ProgressListener listener = new ProgressListener() {
			@Override
			public void onStart() {
				events.append("start ");
			}

			@Override
			public void onFinish() {
				events.append("finish");
			}
		};
		new StreamCopier(new ByteArrayInputStream(data), null, out, new TaskOptions(), listener).execute();
		assertArrayEquals(data, out.toByteArray());
		// The exact string proves the order start-then-finish and that neither callback fired
		// twice.
		assertEquals("start finish", events.toString());
	}

	@Test
	public void aFailedCopyThrows() throws Exception {
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				// Every read fails, so the copy cannot make progress and execute must pass the
				// exception on with its message unchanged.
				throw new IOException("read failed");
			}
		};
		try {
			new StreamCopier(failing, null, new ByteArrayOutputStream(), new TaskOptions(), null).execute();
			fail();
		} catch (IOException expected) {
			assertEquals("read failed", expected.getMessage());
		}
	}
}
