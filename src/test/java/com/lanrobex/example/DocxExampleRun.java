package com.lanrobex.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the Word library's example under Robolectric (the importer uses android.util classes):
 * system property docx names the file, password its password. Started from the README's command
 * through JUnitCore; its name keeps surefire from running it with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DocxExampleRun {

	@Test
	public void run() throws Exception {
		String file = System.getProperty("docx");
		String password = System.getProperty("password");
		DocxExample.main(password != null ? new String[] { file, password } : new String[] { file });
	}
}
