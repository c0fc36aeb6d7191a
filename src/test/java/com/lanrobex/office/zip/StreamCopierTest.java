package com.lanrobex.office.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanrobex.office.ProgressListener;
import com.lanrobex.office.task.TaskOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StreamCopierTest {

	@Test
	public void copiesStreamAndReportsStartAndFinish() throws Exception {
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
		assertEquals("start finish", events.toString());
	}
}
