// Stand-in for the Parse client's push service (the client's missing half): it keeps one socket to
// a push server at host:port, which points at this machine, reads one JSON message a line
// (PushReadTask), sends a keep-alive line on a timer (PushTimerTask), and broadcasts each push as
// an Intent named after its channel, with the push's data as the "data" extra.
package com.parse;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.Socket;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	/** The push server's host: a setting, this machine unless changed. */
	static String host = "localhost";
	static int sleepSeconds;
	static Socket socket;
	/** Set, the next connect gives up after 50 ms instead of 5 s. */
	static Boolean quickConnect;
	/** The latest "time" of a push read, sent on connecting so the server can resume after it. */
	static String lastTime;
	private static final long KEEP_ALIVE_MILLIS = 15 * 60 * 1000;

	int port = 8088;
	volatile boolean stopped;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		scheduleRead(null);
	}

	@Override
	public void onDestroy() {
		stopped = true;
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	/** Sends the opening line: the package that listens and the last push time seen. */
	static boolean initializeConnection(Service context) {
		try {
			JSONObject hello = new JSONObject().put("app", context.getPackageName()).put("last", lastTime);
			socket.getOutputStream().write((hello + "\n").getBytes("UTF-8"));
			return true;
		} catch (IOException | JSONException e) {
			Log.d("com.parse.PushService", "could not initialize connection: " + e.getMessage());
			return false;
		}
	}

	static void onReadStarted() {
		sleepSeconds = 0;
	}

	/** Starts the keep-alive timer afresh for a new connection. */
	void resetConnectionState() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(new PushTimerTask(this), KEEP_ALIVE_MILLIS, KEEP_ALIVE_MILLIS);
	}

	/** Reads the next line from reader, or, with none, reconnects after a wait that doubles up to 5 minutes. */
	void scheduleRead(BufferedReader reader) {
		if (reader == null) {
			sleepSeconds = Math.min(Math.max(sleepSeconds * 2, 1), 300);
		}
		new PushReadTask(this, reader, this).execute(new Void[0]);
	}

	void handleTimer() {
		try {
			socket.getOutputStream().write("{}\n".getBytes("UTF-8"));
		} catch (IOException e) {
			Log.d("com.parse.PushService", "could not send keep-alive: " + e.getMessage());
		}
	}

	void handlePush(String channel, JSONObject data) {
		Intent intent = new Intent(channel);
		if (data != null) {
			intent.putExtra("data", data.toString());
		}
		sendBroadcast(intent);
	}
}
