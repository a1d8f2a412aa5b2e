package com.quametec.utils;

import static org.junit.Assert.*;

import android.os.Environment;

import com.parse.CloudRecord;
import com.parse.ParseQuery;
import com.quametec.colorfusion.GameTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class CrashReporterTest extends GameTest {
	/** Stands for Android's own handler, which Main's reporter hands the crash on to. */
	static class Platform implements Thread.UncaughtExceptionHandler {
		Throwable crash;

		public void uncaughtException(Thread thread, Throwable exception) {
			crash = exception;
		}
	}

	static final Platform platform = new Platform();

	@BeforeClass
	public static void platformHandler() {
		Thread.setDefaultUncaughtExceptionHandler(platform);
	}

	@Test
	public void uncaughtExceptionIsLoggedUploadedAndHandedOn() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "colorfusion/crashlog.txt");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "Crash on:1\nearlier\n".getBytes());
		int reports = new ParseQuery("CrashReport").count();
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crashing.start();
		crashing.join();

		assertEquals("boom", platform.crash.getMessage());
		String written = new String(Files.readAllBytes(log.toPath()));
		assertTrue(written.startsWith("Crash on:1\nearlier\nCrash on:"));
		assertTrue(written.contains("java.lang.IllegalStateException: boom\n\tat " + getClass().getName()));
		ArrayList found = new ParseQuery("CrashReport").find();
		assertEquals(reports + 1, found.size());
		String uploaded = ((CloudRecord) found.get(reports)).getString("stacktrace");
		assertTrue(written.endsWith(uploaded));
	}
}
