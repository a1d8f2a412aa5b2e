/*
 * Checks the crash reporter that Main installs. A crash on a fresh thread must be appended to
 * colorfusion/crashlog.txt, stored as a CrashReport record and handed on to the handler that was
 * the default before Main started. Platform plays that earlier handler and keeps the throwable it
 * receives. The second test starts a second Main in the same process and checks that a crash is
 * still logged and uploaded only once.
 */
package com.quametec.utils;

import static org.junit.Assert.*;

import android.os.Environment;

import com.parse.CloudRecord;
import com.parse.ParseQuery;
import com.quametec.colorfusion.GameTest;
import com.quametec.colorfusion.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CrashReporterTest extends GameTest {
	/** Stands for Android's own handler, which Main's reporter hands the crash on to. */
	static class Platform implements Thread.UncaughtExceptionHandler {
		/**
		 * The field is shared across tests through the static instance, so it holds the latest
		 * crash.
		 */
		Throwable crash;

		public void uncaughtException(Thread thread, Throwable exception) {
			crash = exception;
		}
	}

	static final Platform platform = new Platform();

	@BeforeClass
	public static void platformHandler() {
		// Installed before any test in the class runs, so it is the handler Main's reporter finds
		// and hands crashes on to.
		Thread.setDefaultUncaughtExceptionHandler(platform);
	}

	static File log() {
		return new File(Environment.getExternalStorageDirectory(), "colorfusion/crashlog.txt");
	}

	static void crash(final String message) throws Exception {
		// The thread sets no handler of its own, so its exception goes to the default uncaught
		// handler.
		Thread crashing = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException(message);
			}
		});
		crashing.start();
		// The uncaught handler runs on the crashing thread before it ends, so join() waits until
		// logging and upload are done.
		crashing.join();
	}

	@Test
	public void uncaughtExceptionIsLoggedUploadedAndHandedOn() throws Exception {
		File log = log();
		log.getParentFile().mkdirs();
		// Existing log content, which the new entry must be appended after.
		Files.write(log.toPath(), "Crash on:1\nearlier\n".getBytes());
		int reports = new ParseQuery("CrashReport").count();
		crash("boom");

		assertEquals("boom", platform.crash.getMessage());
		String written = new String(Files.readAllBytes(log.toPath()));
		assertTrue(written.startsWith("Crash on:1\nearlier\nCrash on:"));
		// The first stack frame belongs to the anonymous Runnable, whose class name starts with
		// this test class's name.
		assertTrue(written.contains("java.lang.IllegalStateException: boom\n\tat " + getClass().getName()));
		ArrayList found = new ParseQuery("CrashReport").find();
		assertEquals(reports + 1, found.size());
		// The new report is expected last in the query result, at index reports.
		String uploaded = ((CloudRecord) found.get(reports)).getString("stacktrace");
		// The uploaded stack trace is the same text that ends the log.
		assertTrue(written.endsWith(uploaded));
	}

	@Test
	public void aNewStartInTheSameProcessReportsEachCrashOnce() throws Exception {
		// Destroys this test's activity and builds a second Main, so the reporter is set up twice
		// in one process.
		controller.pause().stop().destroy();
		Robolectric.buildActivity(Main.class).setup();
		File log = log();
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), new byte[0]);
		int reports = new ParseQuery("CrashReport").count();
		crash("again");

		// Counts the "Crash on:" markers. One entry in the emptied log splits into two parts,
		// giving 2 - 1 = 1.
		assertEquals(1, new String(Files.readAllBytes(log.toPath())).split("Crash on:").length - 1);
		assertEquals(reports + 1, new ParseQuery("CrashReport").count());
	}
}
