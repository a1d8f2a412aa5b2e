/*
 * Shows the level picker as a horizontally swiped strip of numbered buttons, fifteen to a page,
 * with one indicator dot per page. onShow fills levelCount from official resource ids or from the
 * custom levels folder, then lays out buttons whose completed and active flags come from
 * Preferences. Touch events drag the strip, and onManagedUpdate eases it toward the current page.
 * The static loadLevel reads a level's text through readLevelText and hands it to GameScene.
 * loadLevel and rebuildButtons rely on the static arrays and levelButtons that onShow fills, so
 * onShow must run first.
 */
package com.quametec.colorfusion;

import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.quametec.ui.MusicPlayer;
import com.quametec.utils.Preferences;
import com.quametec.utils.SceneManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class LevelSelectScene
    extends com.quametec.utils.GameScene implements Scene.IOnSceneTouchListener {

  /**
   * Parent of every level button; pages sit side by side one screen width apart, so the whole
   * strip is moved horizontally to change page.
   */
  Rectangle pageStrip;
  /**
   * Finger x and strip x recorded at ACTION_DOWN, so a drag moves the strip by the finger's offset
   * from where it started.
   */
  private float touchStartX;
  private float stripStartX;
  private final int leftOffset = 64;
  private final int columns = 5;
  private final int rows = 3;
  /**
   * Must equal columns * rows so the row and column arithmetic in attachLevelButtons fills each
   * page exactly.
   */
  private final int perPage = 15;
  /**
   * Raw Vector of LevelButton instances, recreated by onShow and refilled by rebuildButtons.
   */
  static Vector levelButtons;
  public static int currentLevel;
  private static int[] levelIds;
  private static String[] levelFileNames;
  static boolean addCustomSlot = false;
  /**
   * Read by the static readLevelText and loadLevel as well as by onShow, so it selects the level
   * set for all of them.
   */
  static LevelSource source = LevelSource.official;
  public boolean exitRequested = false;
  /**
   * Zero-based index of the last page; pageContainer holds lastPage + 1 dots.
   */
  private static int lastPage = 0;
  Entity pageContainer = new Entity(0, 0);
  public int levelCount = 0;
  public static boolean levelLoaded = false;
  /**
   * Set once a move passes 25 px; while true, onManagedUpdate does not snap the strip.
   */
  static boolean isDragging = false;
  static boolean snapPending = false;
  static int pageIndex = 0;
  /**
   * Set by onDispose so no snapping runs after the scene starts detaching.
   */
  private boolean leaving = false;
  /**
   * File name of the custom level most recently read, or null after reading an official level.
   */
  public static String currentFileName = null;

  public LevelSelectScene(SceneManager manager) {
    super(manager);
  }

  public LevelSelectScene setAddCustomSlot(boolean addCustomSlot) {
    this.addCustomSlot = addCustomSlot;
    return this;
  }

  /**
   * Creates and attaches level selection buttons to the specified
   * parent.
   */
  private void attachLevelButtons(Entity parent) {

    // Counts completed levels seen so far in the loop. An uncompleted official level is active
    // only when its index is below this count plus 5: with levels 0 and 1 completed, indices 2 to
    // 6 are active and 7 is not.
    int completedInSource = 0;
    int x, y;
    LevelButton button;
    int i;
    for (i = 0; i < levelCount; i++) {

      // calculate position on the wall
      int page = i / perPage;
      // Position within the page, e.g. i = 17 gives page 1, row (17 - 15) / 5 = 0, column 2.
      int r = (i - page * perPage) / columns;
      int c = (i - page * perPage) % columns;

      String prefName = "";

      // Official completion is keyed by index; custom completion is keyed by file name, so it
      // follows the file even when the listing order changes.
      if (source == LevelSource.official) {
        prefName = "local_" + i;
      }
      else if (source == LevelSource.custom) {
        File dir = Environment.getExternalStorageDirectory();
        String filePath = dir.getAbsoluteFile() + "/colorfusion/levels/" + levelFileNames[i];
        File levelFile = new File(filePath);
        prefName = "custom_" + levelFile.getName();
      }

      boolean active = false;
      boolean completed = false;

      // on level read, check if level is completed
      if (Preferences.getBoolean(prefName, false)) {
        completedInSource++;
        active = true;
        completed = true;
      }
      else {
        if (source == LevelSource.official) {
          if (i < completedInSource + 5) {
            active = true;
          }
        }
        else {
          active = true;
        }
      }

      // Each page is offset by one screen width, e.g. column 2 on page 1 of an 800 px screen gives
      // 64 + 256 + 800 = 1120.
      x = leftOffset + c * 128 + page * getManager().getScreenWidth();
      y = r * 112 + 32;
      // Button numbers are one-based (i + 1), matching what loadLevel expects.
      button = new LevelButton(parent,
                               getManager(), x, y, i + 1,
                               (completed),
                               (active),
                               getManager().getVertexBufferObjectManager());
      levelButtons.add(button);
      parent.attachChild(button);
      registerTouchArea(button); // needed to respond to user input

    }

    // After the loop i equals levelCount, so the extra slot takes the next grid position; its
    // number -1 makes loadLevel build an empty level.
    if (addCustomSlot && source == LevelSource.custom) {
      int page = i / perPage;
      int r = (i - page * perPage) / columns;
      int c = (i - page * perPage) % columns;
      x = c * 128 + leftOffset + page * getManager().getScreenWidth();
      y = r * 112 + 32;
      button = new LevelButton(parent,
                               getManager(), x, y, -1,
                               false,
                               true,
                               getManager().getVertexBufferObjectManager());
      levelButtons.add(button);
      parent.attachChild(button);
      registerTouchArea(button); // needed to respond to user input
    }
  }

  /**
   * Touch areas are unregistered before the buttons are dropped so detached buttons stay out of
   * the scene's touch targets; the rebuild re-reads Preferences but keeps the existing file list.
   */
  private void rebuildButtons() {
    // Iterates over an array copy of the Vector.
    for (Object o : levelButtons.toArray()) {
      LevelButton button = (LevelButton) o;
      unregisterTouchArea(button);
    }
    levelButtons.clear();

    pageStrip.detachChildren();
    attachLevelButtons(pageStrip);
  }

  @Override
  public void pause() {
    super.pause();
  }

  @Override
  public void resume() {
    super.resume();
    MusicPlayer.getInstance().playGameMusic();
    rebuildButtons();
  }

  @Override
  public void onActivate() {
  }

  @Override
  public void onManagedUpdate(float pSecondsElapsed) {
    super.onManagedUpdate(pSecondsElapsed);
    if (leaving) {
      return;
    }
    // Each frame the strip moves one fifth of the remaining distance: with a target of -800 and
    // the strip at 0, it goes to -160, then -288. snapPending is cleared only by ACTION_DOWN, so
    // the easing keeps running until the next touch.
    if (snapPending && !isDragging) {
      float targetx = getManager().getScreenWidth() / 2 - 352
          - pageIndex * getManager().getScreenWidth();
      pageStrip.setPosition((targetx - pageStrip.getX()) / 5 + pageStrip.getX(), 64.0f);

      // highlight the indicator of the current page
      for (int i = 0; i <= lastPage; i++) {
        Sprite dot = (Sprite) pageContainer.getChild(i);
        if (i == pageIndex) {
          dot.setScale(1.0f);
        }
        else {
          dot.setScale(0.5f);
        }
      }
    }
  }

  /**
   * Returns the names of files accepted by LevelFileFilter, in the reverse of
   * ReverseFileNameComparator's order.
   */
  private String[] listLevelFiles() {
    File dir = Environment.getExternalStorageDirectory();
    String folderPath = dir.getAbsoluteFile() + "/colorfusion/levels";
    final File folder = new File(folderPath);
    // A player who never saved a level has no folder yet; listFiles would return null.
    folder.mkdirs();
    File[] listOfFiles = folder.listFiles(new LevelFileFilter(this));

    // sort the files, then store their names in reverse order
    Arrays.sort(listOfFiles, new ReverseFileNameComparator(this));
    String[] result = new String[listOfFiles.length];
    int i = 0;
    for (File file : listOfFiles) {
      // Fills the array from the end, e.g. sorted files [a, b, c] give names [c, b, a].
      result[listOfFiles.length - 1 - i] = file.getName();
      i++;
    }

    return result;
  }

  /**
   * Initialize this scene.
   */
  @Override
  public void onShow() {

    GameResources.getInstance().loadIntroTextures();
    MusicPlayer.getInstance().playGameMusic();

    GameResources.getInstance().gridRegion.setTextureWidth(getManager().getScreenWidth());
    GameResources.getInstance().gridRegion.setTextureHeight(getManager().getScreenHeight());

    // background grid only on screens at least 480 pixels high
    if (GameResources.getInstance().screenHeight >= 480) {
      attachChild(new Sprite(0, 0, getManager().getScreenWidth(), getManager()
          .getScreenHeight(), GameResources.getInstance().gridRegion, getManager()
          .getVertexBufferObjectManager()), 0);
    }

    // Buttons from any earlier onShow are dropped here.
    levelButtons = new Vector();
    Text sourceToggle = new LevelTypeToggleText(this, 0, 0,
                                               GameResources.getInstance().largeFont, "Official Levels", getManager()
            .getVertexBufferObjectManager());

    // levelCount comes from whichever list the current source uses and drives the page arithmetic
    // below.
    if (source == LevelSource.official) {
      levelIds = Main.sceneFactory.getColors();
      levelCount = levelIds.length;
      sourceToggle.setText("Official Levels");
    }
    else if (source == LevelSource.custom) {
      levelFileNames = listLevelFiles();
      levelCount = levelFileNames.length;
      sourceToggle.setText("Custom Levels");
    }

    // Integer division. 15 levels give page 0, 16 give page 1, and 0 levels give (-1)/15 = 0. The
    // extra custom slot counts as one more level.
    lastPage = (levelCount - 1 + (addCustomSlot && source == LevelSource.custom ? 1 : 0)) / perPage;
    pageStrip = new Rectangle(0, 64, lastPage * getManager().getScreenWidth(), getManager()
        .getScreenHeight(), getManager().getVertexBufferObjectManager());
    attachLevelButtons(pageStrip);
    // Starts on page 0 at the same x the snap would target, so the strip does not glide in on
    // entry.
    pageIndex = 0;
    pageStrip.setPosition(getManager().getScreenWidth() / 2 - 352, 64.0f);
    // Makes the strip's own rectangle fill transparent.
    pageStrip.setAlpha(0.0f);
    attachChild(pageStrip);

    // code for page indicator
    Sprite dot;
    // Dots are 12 px apart and added in page order.
    for (int i = 0; i <= lastPage; i++) {
      dot = new Sprite(i * 12, 0,
                       GameResources.getInstance().introRegions.get(5),
                       getManager().getVertexBufferObjectManager()); // index 5 is dot
      dot.setScale(0.5f);
      pageContainer.attachChild(dot);
    }
    ((Sprite) pageContainer.getChild(0)).setScale(1.0f); // first page is selected
    // Centres the dot row, e.g. lastPage 2 places the first dot 12 px left of the screen centre.
    pageContainer.setPosition(getManager().getScreenWidth() / 2 - lastPage * 12 / 2, getManager()
        .getScreenHeight() - 40);
    attachChild(pageContainer);

    sourceToggle.setPosition((getManager().getScreenWidth() - sourceToggle.getWidth()) / 2, 5.0f);
    attachChild(sourceToggle);
    registerTouchArea(sourceToggle);
    // The scene listener handles swipes, while the buttons and the toggle receive taps as
    // registered touch areas.
    setOnSceneTouchListener(this);

    Log.d("RETRO", "the returned Id is " + lastId);

  }
  private int lastId = -1;

  /**
   * Takes a zero-based index and joins the file's lines with no separator, so "a" and "b" on two
   * lines become "ab". Any exception is logged and the text read so far is returned, which may be
   * empty.
   */
  public static String readLevelText(int index) {
    InputStream is = null;
    String text = "";
    try {
      if (source == LevelSource.official) {
        is = Main.instance.getResources().openRawResource(levelIds[index]);
        currentFileName = null;
      }
      else if (source == LevelSource.custom) {
        // Read custom level text
        File dir = Environment.getExternalStorageDirectory();
        String filePath = dir.getAbsoluteFile() + "/colorfusion/levels/" + levelFileNames[index];
        File levelFile = new File(filePath);
        currentFileName = levelFile.getName();
        is = new FileInputStream(levelFile);
      }

      if (null != is) {
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader buf = new BufferedReader(in);
        String line;
        while ((line = buf.readLine()) != null) {
          text += line;
        }
        is.close();
      }
    }
    catch (Exception e) {
      Log.d("RETRO", "Error reading file");
    }

    return text;
  }

  /**
   * Loads gameplay scene with supplied level.
   *
   * @param levelNumber the one-based level number to load.
   */
  public static void loadLevel(int levelNumber) {
    Main.tracker.dispatch();
    currentLevel = levelNumber;

    // create a json string from the level file
    String json = readLevelText(levelNumber - 1);

    // Logs the official level count even when the source is custom.
    Log.d("RETRO", "Trying to load level " + levelNumber + " of " + levelIds.length);
    // In the official list, a number past the last level id is treated as having finished every
    // level.
    if (source == LevelSource.official && levelNumber > levelIds.length) {
      // that was the final level
      Main.sceneFactory.update();
    }
    else {

      // -1 means we create a zero-size level.
      if (levelNumber < 0) {
        // Serializes a LevelData built from two empty lists; if toJson throws, json stays empty
        // and nothing launches.
        LevelData data = new LevelData(new ArrayList(),
                                       new ArrayList());
        json = "";
        try {
          json = data.toJson();
        }
        catch (Exception e) {
        }
      }
      else {
        json = readLevelText(levelNumber - 1);
      }

      // start the level if there is level data
      if (json.length() > 0) {
        GameScene scene = GameScene.getInstance();

        // hand the level data to the gameplay scene
        scene.isEditable = addCustomSlot;
        scene.levelCode = json;
        // Zero-based index, so the new-level slot (-1) is stored as -2.
        scene.levelIndex = levelNumber - 1;

        scene.isOfficial = true;
        if (levelNumber >= 0) {
          scene.savedFileName = currentFileName;
        }
        else {
          scene.savedFileName = null;
        }

        // then switch to the gameplay scene to actually start the level.
        scene.prepareLaunch();
        Main.instance.replaceScene(scene);
      }

      levelLoaded = true;
    }
  }

  /**
   * A release more than 200 px from the touch-down point turns the page when a page exists in that
   * direction; for example, touching at 500 and releasing at 250 gives -250 and moves to the next
   * page. Returns true for down and other actions and false for move and up.
   */
  @Override
  public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {

    float x = touchEvent.getX();

    switch (touchEvent.getAction()) {
      case TouchEvent.ACTION_DOWN:
        touchStartX = x;
        stripStartX = pageStrip.getX();
        // Stops the easing while the finger holds the strip.
        snapPending = false;
        return true;
      case TouchEvent.ACTION_MOVE:
        pageStrip.setPosition(stripStartX + (x - touchStartX), 64.0f);

        if (Math.abs(x - touchStartX) > 25) {
          isDragging = true;
        }
        // Below the 25 px threshold isDragging stays false, so onManagedUpdate keeps easing the
        // strip toward the current page during the move.
        snapPending = true;
        break;
      case TouchEvent.ACTION_UP:
        swipeDistance = x - touchStartX;
        if (swipeDistance > 200 && pageIndex - 1 >= 0) {
          pageIndex--;
        }
        else if (swipeDistance < -200 && pageIndex + 1 <= lastPage) {
          pageIndex++;
        }
        // Clearing the flag lets onManagedUpdate ease the strip to the chosen page.
        isDragging = false;
        snapPending = true;
        break;
      default:
        return true;
    }

    return false;
  }
  private float swipeDistance = 0;

  /**
   * Back replaces this scene with one built by sceneFactory; other keys go to the superclass.
   */
  @Override
  public boolean onKeyPressed(int keyCode, KeyEvent e) {

    boolean consumed = true;

    if (keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {

      exitRequested = true;
      getManager().replaceScene(Main.sceneFactory.createScene(getManager()));
    }
    else {
      consumed = super.onKeyPressed(keyCode, e);
    }

    return consumed;
  }

  /**
   * Stops the page easing at once and schedules SceneDetachTask on AndEngine's update thread,
   * where scene-graph changes are made.
   */
  @Override
  public void onDispose() {
    leaving = true;
    getManager().runOnUpdateThread(new SceneDetachTask(this));
  }
}
