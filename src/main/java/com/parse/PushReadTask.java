/*
 * Reads one line of JSON from the push server and hands it back to the push service.
 * readPushMessage either reuses a reader passed in, or sleeps if needed, closes the old shared
 * socket, connects a new one, publishes it in PushService.socket and calls initializeConnection;
 * then it blocks for one line. handleMessage parses that line, records the greatest "time" string,
 * dispatches messages with a "channel" and schedules the next read. The stopped flag is checked at
 * each stage so a stopped service gets no new socket and no further read.
 */
package com.parse;

import android.app.Service;
import android.util.Log;

import com.parse.async.ParseTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class PushReadTask extends ParseTask {
    /**
     * Reader used for the read; handleMessage passes it to scheduleRead so the next read can reuse
     * the same stream.
     */
    private BufferedReader reader;
    private final BufferedReader initialReader;
    private final Service serviceContext;
    final PushService pushService;

    PushReadTask(PushService pushService, BufferedReader initialReader, Service serviceContext) {
        this.pushService = pushService;
        this.initialReader = initialReader;
        this.serviceContext = serviceContext;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // readPushMessage does not use its parameter; its string, or null on any failure, goes to
        // onPostExecute.
        return readPushMessage((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleMessage((String) result);
    }

    protected String readPushMessage(Void... p) {
        String message = null;

        // Reuse a reader that was handed in; otherwise open a new connection first
        if (initialReader != null) {
            reader = initialReader;
        } else {
            // A positive sleepSeconds delays the connect, so 4 becomes PushService.sleep(4000); an
            // interrupt abandons this attempt with null.
            if (PushService.sleepSeconds > 0) {
                try {
                    Log.d("com.parse.PushService", "sleeping for " + PushService.sleepSeconds + " seconds");
                    PushService.sleep(PushService.sleepSeconds * 1000);
                } catch (InterruptedException e) {
                    Log.d("com.parse.PushService", "sleep interrupted");
                    return null;
                }
            }

            // Checked after the sleep so that a service stopped in the meantime opens no new
            // connection.
            if (pushService.stopped) {
                return null;
            }

            pushService.resetConnectionState();

            // Closes any previous shared socket before replacing it; a close failure is only
            // logged.
            if (PushService.socket != null) {
                try {
                    PushService.socket.close();
                } catch (IOException e) {
                    Log.d("com.parse.PushService", "error closing socket: " + e.getMessage());
                }
            }

            Socket socket;
            try {
                Log.d("com.parse.PushService", "connecting to push server at " + PushService.host + ":" + pushService.port);

                InetSocketAddress socketAddress = new InetSocketAddress(PushService.host, pushService.port);
                socket = new Socket();
                socket.setKeepAlive(true);
                // Short connect timeout when quickConnect is set
                if (PushService.quickConnect == null) {
                    socket.connect(socketAddress, 5 * 1000);
                } else {
                    socket.connect(socketAddress, 50);
                }
            } catch (UnknownHostException e) {
                // Each connect failure returns null, which handleMessage treats as a read that
                // produced nothing.
                Log.d("com.parse.PushService", "unknown host");
                return null;
            } catch (IOException e) {
                Log.d("com.parse.PushService", "could not connect to push server");
                return null;
            }

            // Rechecking stopped and storing the socket happen together while holding the
            // service's lock.
            synchronized (pushService) {
                if (pushService.stopped) {
                    return null;
                }
                PushService.socket = socket;
            }

            try {
                // Wraps the socket stream as UTF-8 text with an 8192-character buffer so readLine
                // can split messages at line ends.
                reader = new BufferedReader(new InputStreamReader(PushService.socket.getInputStream(), "UTF-8"), 8192);
            } catch (UnsupportedEncodingException e) {
                Log.d("com.parse.PushService", "unsupported encoding");
                return null;
            } catch (IOException e) {
                Log.d("com.parse.PushService", "could not construct reader");
                return null;
            }

            // Only a fresh connection goes through initializeConnection; a false result or a stop
            // during it abandons the attempt.
            if (!PushService.initializeConnection(serviceContext) || pushService.stopped) {
                return null;
            }
        }

        PushService.onReadStarted();

        try {
            Log.d("com.parse.PushService", "waiting for a push");
            // Blocks until a full line arrives; at end of stream readLine returns null, which ends
            // the same way as an IOException here.
            message = reader.readLine();
        } catch (IOException e) {
            Log.d("com.parse.PushService", "could not read from socket: " + e.getMessage());
        }
        return message;
    }

    protected void handleMessage(String message) {
        // Once stopped, the message is dropped and no further read is scheduled.
        if (!pushService.stopped) {
            if (message == null) {
                // A null message means no line was read, so no reader is passed on.
                pushService.scheduleRead(null);
            } else {
                boolean jsonIsBad = false;
                JSONTokener tokener = new JSONTokener(message);
                JSONObject json = null;
                try {
                    json = new JSONObject(tokener);
                } catch (JSONException e) {
                    Log.d("com.parse.PushService", "bad json: " + message);
                    jsonIsBad = true;
                }
                // Malformed JSON is only logged, and reading continues on the same reader.
                if (jsonIsBad == true) {
                    pushService.scheduleRead(reader);
                } else {
                    // Keep the latest "time" value seen
                    if (json.has("time")) {
                        String time = json.optString("time");
                        // Time strings compare lexicographically, not numerically: "9" beats "10"
                        // because '9' is greater than '1'.
                        if (PushService.lastTime == null || time.compareTo(PushService.lastTime) > 0) {
                            PushService.lastTime = time;
                        }
                    }

                    // Messages without a channel only update lastTime; data is null when absent or
                    // not a JSON object.
                    if (json.has("channel")) {
                        String channel = json.optString("channel");
                        JSONObject data = json.optJSONObject("data");
                        pushService.handlePush(channel, data);
                    }
                    pushService.scheduleRead(reader);
                }
            }
        }
    }
}
