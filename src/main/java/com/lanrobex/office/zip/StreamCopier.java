/*
 * A task that copies an input stream to an output stream in 8 KB chunks until end of input. It
 * then closes the output, the input and an optional zip file, with the listener told onStart
 * before and onFinish after.
 */
package com.lanrobex.office.zip;

import com.lanrobex.office.ProgressListener;
import com.lanrobex.office.task.Task;
import com.lanrobex.office.task.TaskOptions;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class StreamCopier extends Task
{

	InputStream input;
	OutputStream output;
	ProgressListener listener;
	ZipFile zipFile;

	public StreamCopier(InputStream input, ZipFile zipfile, OutputStream output, TaskOptions options, ProgressListener listener)
	{
		super(options);
		this.input = input;
		this.zipFile = zipfile;
		this.output = output;
		this.listener = listener;
	}

	@Override
	public void execute() throws Exception
	{
		if (listener != null)
			listener.onStart();
		byte[] buf = new byte[8192];
		try
		{
			while (true)
			{
				int len = input.read(buf);
				if (len == -1)
					break;
				output.write(buf, 0, len);
			}
			if (listener != null)
				listener.onFinish();
			output.close();
			input.close();
			if (zipFile != null)
				zipFile.close();
		}
		catch (Exception e)
		{

			// On failure onFinish still runs and all three resources are closed before the
			// exception is rethrown. If closing the output throws, the finally block still closes
			// the rest and that exception propagates instead.
			if (listener != null)
				listener.onFinish();
			try
			{
				output.close();
			}
			finally
			{
				input.close();
				if (zipFile != null)
					zipFile.close();
			}
			throw e;
		}
	}
}
