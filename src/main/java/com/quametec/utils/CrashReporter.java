/*
 * Acts as an uncaught-exception handler that turns the throwable's stack trace into a string,
 * appends it to crashlog.txt on external storage, saves it as a cloud record, then passes the
 * exception on to the default handler that existed when this object was built. Failures in either
 * output are caught and printed, so the previous handler is still reached.
 */
package com.quametec.utils;

import android.os.Environment;

import com.parse.CloudException;
import com.parse.CloudRecord;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * The previous handler is read here, so construct this before installing it as the default, or
	 * it would not capture that earlier handler.
	 */
	public CrashReporter() {
		// Keep a reference to the previous default exception handler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// Get a full stack trace
		final Writer result = new StringWriter();
	    final PrintWriter printWriter = new PrintWriter(result);
	    exception.printStackTrace(printWriter);
	    String stackTrace = result.toString();
	    printWriter.close();
	    writeToFile("crashlog.txt", stackTrace);
	    uploadReport(stackTrace);
		
		defaultHandler.uncaughtException(thread, exception);
	}
	
	private void writeToFile(String fileName, String stackTrace) {
		try {
			  // Opens in append mode, so each crash adds a timestamped entry to the file in the
			  // colorfusion directory instead of overwriting earlier ones.
			  BufferedWriter out = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/colorfusion/"+fileName, true));
			  // The timestamp is raw milliseconds since the epoch.
			  out.write("Crash on:"+System.currentTimeMillis()+"\n");
			  out.write(stackTrace);
			  out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	private void uploadReport(String stackTrace) {
		CloudRecord crashReport = new CloudRecord("CrashReport");
		crashReport.put("stacktrace", stackTrace);
		
		try {
			crashReport.save();
		} catch (CloudException e) {
			e.printStackTrace();
		}
	}
}
