/*
 * Receives the outcomes of level work: listed pages, a loaded level, save success, and parse,
 * query or plain text errors.
 */
package com.quametec.colorfusion.levels;

import java.util.ArrayList;

public interface LevelCallback {
  public void onDone();
  public void onSuccess();
  public void onParseError(String errorMessage);
  public void onQueryError(String message);
  public void onLevelsListed(ArrayList list);
  public void onLevelReady(LevelEntry levelData);
  public void onMessage(String m);
}
