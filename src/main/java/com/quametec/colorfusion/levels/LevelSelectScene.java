/*
 * Shows a paged list of levels, either local ones or community ones from a LevelListLoader, under
 * a top bar of paging, sort, alias and mode buttons. onShow builds the fixed UI once, and
 * onActivate asks the chosen levelSource for currentPage with visibleRows entries per page. The
 * result arrives in onLevelsListed, which only stores it and sets renderPending, so the rows are
 * rebuilt by renderList inside the next onManagedUpdate. Picking a level runs playLevel and then
 * onLevelReady, which either uploads a shared copy or configures the GameScene singleton and
 * switches to it. The flags waitingForSave and dialogShown decide when the update loop may dismiss
 * loadingDialog.
 */
package com.quametec.colorfusion.levels;

import android.app.ProgressDialog;
import android.opengl.GLES20;
import android.util.Log;
import android.view.KeyEvent;

import com.quametec.colorfusion.GameResources;
import com.quametec.colorfusion.GameScene;
import com.quametec.colorfusion.LevelData;
import com.quametec.colorfusion.Main;
import com.quametec.ui.AliasText;
import com.quametec.ui.HighlightButton;
import com.quametec.ui.MusicPlayer;
import com.quametec.ui.SliderBar;
import com.quametec.ui.SortToggle;
import com.quametec.utils.Preferences;
import com.quametec.utils.SceneManager;
import com.quametec.utils.TextButtonItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.animator.DirectMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * Besides the LevelCallback results for listing, loading, saving and deleting, the scene listens
 * for raw scene touches to drag the list and for clicks in the delete confirmation menu.
 */
public class LevelSelectScene extends com.quametec.utils.GameScene implements LevelCallback, IOnSceneTouchListener,IOnMenuItemClickListener {


    private Rectangle topBar;
	/**
	 * The bar is 74 tall and the shadow starts at footerHeight 64 with height 10, so the shadow
	 * covers the bar's bottom strip from 64 to 74.
	 */
	private final float topBarHeight = 74;
    private final float shadowHeight = 10;
    private final float buttonWidth = 75;
    /**
     * Rows are spaced rowHeight+1 = 66 apart while each tile is footerHeight 64 tall, leaving a 2
     * pixel gap of list background between tiles.
     */
    private final float rowHeight =  65;
    private final float footerHeight =  64;

    /**
     * In the tracker paths direction 0 means ascending and anything else descending; key 0 is
     * rating and 1 is plays. Both are passed to the loader only in community mode.
     */
    int sortDirection;
    int sortKey;

    final private float fullAlpha = 1;

	private SortToggle sortToggle;

	private HighlightButton prevButton;       //--- list navigation buttons
	private HighlightButton nextButton;
    private AliasText aliasText;

	private int rowIndex;
	private Rectangle currentRow;          //--- variables for setting up the list
	private Text levelNameText;
	private Text levelDateText;
	private Text emptyText;
	private Text authorText;
	private SliderBar ratingBar;
	private Text playsText;
	Rectangle highlight;
	
	/**
	 * Recomputed in onShow from the screen height, e.g. (480-74)/65 = 6.24, floored to 6; it is
	 * also the page size requested from the source.
	 */
	private int visibleRows = 6;  //-- number of rows we can see at a given time
	/**
	 * Pages are 1-based; renderList disables the previous button on page 1 and the next button on
	 * the last page.
	 */
	int currentPage = 1;  //-- page currently on 

	boolean isScrolling = false;
    private boolean communityMode = false;
	
	private ArrayList rows;
	ArrayList levels;

	HighlightButton optionsButton;

	boolean editing = false;
	boolean shareMode = false;
	boolean deleteMode = false;
	private int pendingLevel = 0;


	Rectangle touchedTile;
	Rectangle listRect;
	
	protected LevelPageSource levelSource;
	private Iterator levelIterator;
	public static LevelSelectScene instance;
	private Text pageText;  //--- display current page and total pages
	int selectedIndex;
	private float touchStartY;  //-- this is for determining scroll amnount (if targetY - touchStart < threshold, then click instead of scroll)
	/**
	 * List y at ACTION_DOWN; each move places the list at this value plus the finger's vertical
	 * offset.
	 */
	private float listStartY;
	int pageCount = 1;
	/**
	 * Set by requestReload and consumed by renderList, which then clears the old list children and
	 * re-enables the sort toggle.
	 */
	boolean reloadPending = false;
	/**
	 * Stays true while a level load or share is in progress, so the update loop leaves
	 * loadingDialog open; setAlias also checks it to resume a pending playLevel.
	 */
	public boolean waitingForSave = false;
	public ProgressDialog loadingDialog;

	/**
	 * True from the moment a loading dialog is requested until the rows are rendered; while set,
	 * onManagedUpdate does not dismiss the dialog.
	 */
	private boolean dialogShown = false;

	/**
	 * Set in onLevelsListed and cleared in onManagedUpdate after renderList, so rows are only
	 * built inside the scene's update.
	 */
	private boolean renderPending;

	private DecimalFormat decimalFormat = new DecimalFormat("#.#");;
	
	String authorLine;
	
	MenuScene deleteMenu;




	
	/**
	 * Defaults to local levels, sort direction 1 and sort key 0.
	 */
	public LevelSelectScene(SceneManager sman) {
		this(sman, false,1,0);
	}

    public LevelSelectScene(SceneManager sman, boolean community) {
        this(sman, community,1,0);
    }

	public LevelSelectScene(SceneManager sman, boolean community, int direction, int key) {
		super(sman);

		configure(community, direction, key);
	}

    public LevelSelectScene configure(boolean community) {
        return configure(community,1,0);
    }

	/**
	 * Also records this scene in the static instance and returns it for chaining; currentPage is
	 * not reset, so a reconfigured scene keeps its page.
	 */
	public LevelSelectScene configure(boolean community, int direction, int key) {
		communityMode = community;
        sortDirection = direction;
        sortKey = key;
		
		instance = this;
		
		return this;
	}

	
	public static LevelSelectScene getInstance() {
		return instance;
	}
	
	@Override
	public void onShow() {
		GameResources.getInstance().loadLevelListTextures();
		rows = new ArrayList();

		// Must run before onActivate, since the page size sent to the source comes from here.
		visibleRows = (int)Math.floor( (getManager().getScreenHeight()-topBarHeight)/rowHeight);
		
		MusicPlayer.getInstance().playMenuMusic();

        final String footerText;
        // The source and the empty-list message both depend on communityMode, so configure has to
        // be called before the scene is shown.
        if (communityMode) {
            levelSource = new LevelListLoader();
            footerText = "No Community Levels?\nWhy don't you share one of yours?";
        }
        else {
            levelSource = new LocalLevelSource();
            footerText = "No Levels?\nWhy don't open the menu and create one?";
        }

		
		emptyText = new Text(0, 0, GameResources.getInstance().smallFont, footerText, getManager().getVertexBufferObjectManager());
		emptyText.setPosition((getManager().getScreenWidth()-emptyText.getWidth())/2, (getManager().getScreenHeight()-emptyText.getHeight())/2);
		attachChild(emptyText);

		topBar = new Rectangle(0,0,getManager().getScreenWidth(),topBarHeight, getManager().getVertexBufferObjectManager());
		topBar.setColor(0.25f, 0.25f, 0.25f, fullAlpha);
		attachChild(topBar);

        Rectangle shadow = new Rectangle(0,footerHeight,getManager().getScreenWidth(),shadowHeight, getManager().getVertexBufferObjectManager());
        shadow.setColor(0.2f, 0.18f, 0.18f, 1);
        topBar.attachChild(shadow);

		if (communityMode) {
			// Only community mode sorts; renderList sets the toggle enabled again after a reload.
			sortToggle = new LevelSortToggle(this, getManager().getScreenWidth(), 0,getManager().getVertexBufferObjectManager());
			topBar.attachChild(sortToggle);
			registerTouchArea(sortToggle);
		}



		prevButton = new PreviousPageButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(6), getManager().getVertexBufferObjectManager());
		prevButton.setPosition(0,0);
		topBar.attachChild(prevButton);
		registerTouchArea(prevButton);

		nextButton = new NextPageButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(3), getManager().getVertexBufferObjectManager());
		// Next sits at twice the previous button's width, leaving a free slot between them where
		// renderList centres the page counter.
		nextButton.setPosition(prevButton.getHighlightWidth()*2, 0);
		topBar.attachChild(nextButton);
		registerTouchArea(nextButton);

		// These four buttons are stacked leftwards from the right edge at widths 1 to 4; all are
		// created in both modes but attached and made touchable only for local levels.
		HighlightButton newLevelButton = new NewLevelButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(5), getManager().getVertexBufferObjectManager());
		newLevelButton.setPosition(getManager().getScreenWidth()-newLevelButton.getHighlightWidth(),0);

		HighlightButton editPublicButton = new EditModeButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(2), getManager().getVertexBufferObjectManager());
		editPublicButton.setPosition(getManager().getScreenWidth()-editPublicButton.getHighlightWidth()*2,0);

		HighlightButton shareButton = new SelectShareButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(7), getManager().getVertexBufferObjectManager());
		shareButton.setPosition(getManager().getScreenWidth()-shareButton.getHighlightWidth()*3,0);

		HighlightButton deleteButton = new DeleteModeButton(this, 0, 0, buttonWidth, topBarHeight, 10, GameResources.getInstance().levelListRegions.get(1), getManager().getVertexBufferObjectManager());
		deleteButton.setPosition(getManager().getScreenWidth()-deleteButton.getHighlightWidth()*4,0);

		if (!communityMode) {
			
			// The alias fills the gap from the next button's right edge to the delete button, e.g.
			// screen 800 and width 75: start 225, delete at 500, width 275.
			final float aliasStart = nextButton.getX()+nextButton.getHighlightWidth();
			final int aliasWidth = (int)(deleteButton.getX() - (nextButton.getX()+nextButton.getHighlightWidth()));
			
			aliasText = new ChangeAliasButton(this, aliasStart, 0 , aliasWidth, (int)topBarHeight, GameResources.getInstance().smallFont, "", 16, getManager().getVertexBufferObjectManager());
			aliasText.setText(Preferences.getString("gamealias", "Anonymous"));


			// Centres the text horizontally inside its highlight and vertically within the 64 high
			// visible bar, then offsets the highlight relative to the text.
			aliasText.setPosition(aliasText.getX()+((aliasText.highlight.getWidth()-aliasText.getWidth())/2), (footerHeight-aliasText.getHeight())/2  );
			aliasText.highlight.setPosition( (int) ((aliasText.getWidth()-aliasText.highlight.getWidth())/2), (int)(aliasText.getHeight() - topBarHeight+shadowHeight)/2  );
			topBar.attachChild(aliasText);
			registerTouchArea(aliasText);
		}

		
		// Capacity 7 matches the most sprites added below: three in every mode plus four for local
		// levels.
		final SpriteGroup group = new SpriteGroup(GameResources.getInstance().levelListTexture, 7, getManager().getVertexBufferObjectManager());


		group.attachChild(new Sprite(prevButton.getX()+prevButton.getHighlightWidth(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
		group.attachChild(new Sprite(nextButton.getX(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
		group.attachChild(new Sprite(nextButton.getX()+nextButton.getHighlightWidth(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));


		if (!communityMode) {

			group.attachChild(new Sprite(deleteButton.getX(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
			group.attachChild(new Sprite(shareButton.getX(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
			group.attachChild(new Sprite(editPublicButton.getX(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
			group.attachChild(new Sprite(newLevelButton.getX(),0,GameResources.getInstance().levelListRegions.get(0), getManager().getVertexBufferObjectManager()));
			
			topBar.attachChild(newLevelButton);
			registerTouchArea(newLevelButton);

			topBar.attachChild(editPublicButton);
			registerTouchArea(editPublicButton);

			topBar.attachChild(shareButton);
			registerTouchArea(shareButton);

			topBar.attachChild(deleteButton);
			registerTouchArea(deleteButton);
		}

		topBar.attachChild(group);
		
		// Full-width tile-sized overlay, hidden until a touch shows it; it is attached to listRect
		// at the end of renderList and hidden again on ACTION_UP or when a drag leaves the list.
		highlight = new Rectangle(0,0,getManager().getScreenWidth(),footerHeight, 
				getManager().getVertexBufferObjectManager());
		highlight.setColor(1,0.5f,0,1);
		highlight.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
		highlight.setVisible(false);
		

		
		setOnSceneTouchListener(this);

        buildDeleteMenu();

		// Closes a dialog left open from an earlier visit before the scene is used again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
		dialogShown = true;

	}

	/**
	 * Queues the refresh on the update thread rather than running it on the caller's thread.
	 */
	public void postRefresh() {
		Main.instance.runOnUpdateThread(new RefreshLevelsTask(this));
	}
	
	/**
	 * The flag makes the next render clear the old list, then the current page is requested again.
	 */
	public void requestReload() {
		
		reloadPending = true;
		onActivate();
	}


	@Override
	public void onActivate() {
		// The dialog is shown through the UI thread; dialogShown keeps the update loop from
		// closing it before the rows arrive.
		Main.instance.runOnUiThread(new LoadLevelsDialogTask(this));
		
		dialogShown = true;
		
		if (communityMode) {
			((LevelListLoader)levelSource).fetchLevels(this,currentPage,visibleRows, sortDirection, sortKey);
		}
		else {
			levelSource.loadPage(this, currentPage,visibleRows);
		}
	}
	
	/**
	 * Starts the editor on an empty level: a LevelData with two empty lists is turned into JSON
	 * and passed to GameScene as editable, unofficial and unshared.
	 */
	public void createNewLevel() {

		LevelFileTask newLevel = new LevelFileTask(null,null,new Long(0));
		newLevel.data = new LevelData(new ArrayList(), new ArrayList()).toJson();

		GameScene scene = GameScene.getInstance();

        Main.tracker.trackPageView("/customlevels/new");

		scene.isEditable = true;
		scene.isOfficial = false;
		if (newLevel instanceof LevelFileTask) {
			scene.isShared = false;
			scene.savedFileName = newLevel.fileName;
		}
		else {
			scene.isShared = true;
		}

		scene.levelCode = newLevel.data;
		scene.levelName = newLevel.name;
		scene.levelIndex = 0;
        scene.prepareLaunch();

		getManager().replaceScene(scene);
		
	}
	
	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		Log.d("RETRO","PRESSING BACK");
		boolean consumed = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("RETRO", "go to introstate");
			// Back always leaves for the scene built by the scene factory and is consumed; other
			// keys go to the base class.
			Main.instance.swapScene(Main.sceneFactory.createScene(getManager()),true);
		}
		else {
			consumed = super.onKeyPressed(keyCode, event);
		}
		return consumed;
	}
	
	
	/**
	 * Needs onShow to have run and levels to be set; it is called from onManagedUpdate once
	 * onLevelsListed has stored a page.
	 */
	public void renderList() {

        Main.tracker.dispatch();

		Log.d("RETRO", "Render List! - - "+levels.size());
		
		waitingForSave = false;

		if (reloadPending) {
			if (sortToggle != null) {
				sortToggle.enabled = true;
			}
			
			if (listRect != null) {
				listRect.detachChildren();
			}
			
			// Detached here so the closing check can attach it to listRect again after the rows
			// are added.
			highlight.detachSelf();
			
			reloadPending = false;
			
		}
		
		// Tiles from the previous render are emptied, detached and unregistered so they no longer
		// take touches, and the list starts again.
		for (int i = 0; i < rows.size(); i++) {
			((Rectangle)rows.get(i)).detachChildren();
			((Rectangle)rows.get(i)).detachSelf();
			unregisterTouchArea(((Rectangle)rows.get(i)));
		}
		rows.clear();
		
		reloadPending = false;
		
		// Created once and reused; capacity 8 characters covers counters such as "12/345".
		if (pageText == null) {
			pageText = new Text(0, 0, GameResources.getInstance().smallFont, "0/0",8,getManager().getVertexBufferObjectManager());
			topBar.attachChild(pageText);
		}

        pageText.setText( currentPage+"/"+pageCount);
        pageText.setPosition(buttonWidth+(buttonWidth+5-pageText.getWidth())/2, (footerHeight-pageText.getHeight())/2 );

		// With pageCount 1 both buttons are greyed and disabled on page 1.
		if (currentPage >= pageCount) {
			nextButton.setColor(0.6f,0.6f,0.6f,1);
			nextButton.enabled = false;
		}
		else {
			nextButton.setColor(1,1,1,1);
			nextButton.enabled = true;
		}
		
		nextButton.selected = false;
		
		if (currentPage <= 1) {
			prevButton.setColor(0.6f,0.6f,0.6f,1);
			prevButton.enabled = false;
		}
		else {
			prevButton.setColor(1,1,1,1);
			prevButton.enabled = true;
		}
		
		prevButton.selected = false;
		
		// One calendar is reused to format every row's date.
		Calendar calendar = Calendar.getInstance();
		levelIterator = levels.iterator();
		
		if (listRect == null) {
			listRect = new Rectangle(0,footerHeight,getManager().getScreenWidth(),levels.size()*(rowHeight+1),getManager().getVertexBufferObjectManager());
			attachChild(listRect,0);
		}

		// Height is one 66 pixel slot per level, e.g. 6 levels give 396.
		listRect.setHeight(levels.size()*(rowHeight+1));
		
		// A short list is aligned so visibleRows slots end at the screen bottom, e.g. screen 480
		// and 6 rows: y = 480-396 = 84.
		if (listRect.getHeight() < getManager().getScreenHeight()) {
			listRect.setPosition(0,(getManager().getScreenHeight()-(rowHeight+1)*visibleRows)  );
		}

		
		listRect.setColor(0.2f, 0.2f, 0.2f );

		 rowIndex = 0;
		
		while (levelIterator.hasNext()) {
			Log.d("RETRO", "Adding level "+rowIndex);
			final LevelEntry level = (LevelEntry)levelIterator.next();
			// Each tile sits at rowIndex*66 inside listRect, and its user data holds that row
			// index.
			currentRow = new LevelTile(this, 0, rowIndex * (rowHeight+1), getManager().getScreenWidth(),footerHeight, this.getManager().getVertexBufferObjectManager());
			rows.add(currentRow);
			registerTouchArea(currentRow);
			
			currentRow.setColor(0,0,0);
			currentRow.setUserData(new Integer(rowIndex));

			listRect.attachChild(currentRow);
			
			
			levelNameText = new Text(5,5, GameResources.getInstance().mediumFont, level.name, this.getManager().getVertexBufferObjectManager());
			// created is taken as seconds; the L suffix keeps the product in long arithmetic
			// before it becomes milliseconds.
			calendar.setTimeInMillis(level.created*1000L);
			// Formatted as day.month.year; 1 is added because Calendar counts January as 0.
			levelDateText = new Text(5,20, GameResources.getInstance().smallFont, calendar.get(Calendar.DATE)+"."+(calendar.get(Calendar.MONTH)+1)+"."+calendar.get(Calendar.YEAR), this.getManager().getVertexBufferObjectManager());
			levelDateText.setPosition(5, currentRow.getHeight()-levelDateText.getHeight() -0);
			
			currentRow.attachChild(levelNameText);
			currentRow.attachChild(levelDateText);
				
			if (communityMode) {

				authorLine = "by "+((RemoteLevel)level).playerName;
				// Capped at 24 characters including the "by " prefix, so names beyond 21
				// characters are cut.
				authorLine = authorLine.substring(0, Math.min(24, authorLine.length()));

				authorText = new Text(0,0, GameResources.getInstance().smallFont,authorLine, this.getManager().getVertexBufferObjectManager());
				authorText.setPosition(levelDateText.getX() + levelDateText.getWidth()+20,  currentRow.getHeight()-levelDateText.getHeight());
				currentRow.attachChild(authorText);

				ratingBar = new SliderBar(0,0,this.getManager().getVertexBufferObjectManager());
				ratingBar.setPosition(currentRow.getWidth()-ratingBar.getTrackWidth() - 5, 0);
				// The stored rating is halved before it becomes the slider value, e.g. 8 shows as
				// 4.
				ratingBar.setValue( (float)((RemoteLevel)level).rating / 2f);
				currentRow.attachChild(ratingBar);

				playsText = new Text(0,0, GameResources.getInstance().smallFont,"Plays:"+((RemoteLevel)level).plays, this.getManager().getVertexBufferObjectManager());
				playsText.setPosition(currentRow.getWidth() -ratingBar.getTrackWidth() - 5,  currentRow.getHeight()-levelDateText.getHeight());
				currentRow.attachChild(playsText);
			}
			
			rowIndex++;
		}

		// Index 0 makes the list draw before the top bar, so it scrolls beneath it.
		setChildIndex(listRect,0);
		
		if (!highlight.hasParent()) {
			listRect.attachChild(highlight);
		}
		
		// The hint is shown only when the page has no levels.
		emptyText.setVisible(levels.isEmpty());
	}
	
	
	/**
	 * When sharing with no stored alias (the "-1" default), the alias dialog is shown first;
	 * setAlias later calls this again with pendingLevel, because waitingForSave is still true.
	 */
	public void playLevel(int index) {
		waitingForSave = true; 
		pendingLevel = index;
		
		if (Preferences.getString("gamealias", "-1").equals("-1") && shareMode) {
			Main.aliasPending = true;
			getManager().runOnUiThread(new ShowDialogTask(this));
		}
		else {
			Main.instance.runOnUiThread(new LoadLevelTask(this, index));
		}
	}
	
	/**
	 * Reached after a shared copy has been saved; clearing waitingForSave lets the update loop
	 * close the dialog.
	 */
	@Override
	public void onSuccess() {
		waitingForSave = false;
		Log.d("RETRO", "level saved:");
		
		Main.instance.runOnUiThread(new ShareSuccessTask(this));
	}
	
	
	@Override
	public void onMessage(String text) {
        Main.tracker.trackPageView("/customlevels/sharedfail");
		waitingForSave = false;
		Log.d("RETRO", "level save failed:"+text);
		Main.instance.runOnUiThread(new ShareFailedTask(this, text));
	}
	
	
	@Override
	public void onManagedUpdate(float timeElapsed) {
		super.onManagedUpdate(timeElapsed);

		if (renderPending) {
			Log.d("RETRO","calling renderLIST!");
			renderList();
			renderPending = false;
			dialogShown = false;
		}
		
		// The dialog closes only when nothing is loading or saving and no render is still pending.
		if (loadingDialog != null && loadingDialog.isShowing() && !waitingForSave && !dialogShown) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLevelsListed(ArrayList levels) {
		this.levels = levels;
		// The source's page count drives the counter and the next button.
		pageCount = levelSource.getPageCount();
		Log.d("RETRO","total Pages ="+pageCount);
		renderPending = true;

	}

	@Override
	public void onParseError(String message) {
		Main.instance.runOnUiThread(new LoadFailedTask(this, message));
	}
	
	/**
	 * Needs loadingDialog to exist, and in share mode aliasText, which only local mode creates.
	 */
	@Override
	public void onLevelReady(LevelEntry entry) {
		waitingForSave = true;
		
		loadingDialog.dismiss();
		Log.d("RETRO", "isNextShare:" + shareMode);
		
		if (shareMode) {
            Main.tracker.trackPageView("/customlevels/share");
			// Sharing uploads a RemoteLevel copy of name, data and creation time, signed with the
			// alias on screen; the result comes back through onSuccess or onMessage.
			final RemoteLevel sharedLevel = new RemoteLevel(entry.name);
			sharedLevel.data = entry.data;
			sharedLevel.created = entry.created;
			Main.instance.runOnUiThread(new ShareProgressTask(this));
			sharedLevel.playerName = aliasText.alias.toString();
			sharedLevel.save(this);
		}
		else {
		
			final GameScene scene = GameScene.getInstance();
			if (editing) {
                Main.tracker.trackPageView("/customlevels/edit");
            }
			scene.isEditable = editing;
			scene.isOfficial = false;
			// A LevelFileTask is a local file the game can save back to; any other entry is taken
			// as a RemoteLevel from the community list.
			if (entry instanceof LevelFileTask) {
				scene.isShared = false;
				scene.savedFileName = ((LevelFileTask) entry).fileName;
			}
			else {
				scene.isShared = true;
				scene.sharedLevel = (RemoteLevel)entry;

                // Community plays are tracked under the active sort key, direction and page.
                if (sortKey == 0)  {
                    Main.tracker.trackPageView("/communitylevels/sort/rating/"+(sortDirection == 0?"asc":"desc")+"/"+currentPage);
                }
                else if (sortKey == 1) {
                    Main.tracker.trackPageView("/communitylevels/sort/plays/"+(sortDirection == 0?"asc":"desc")+"/"+currentPage);
                }
			}
			
			scene.levelCode = entry.data;
			scene.levelName = entry.name;
			scene.levelIndex = 0;
            scene.prepareLaunch();
			Main.instance.replaceScene(scene);
		}

		}

	
	@Override
	public void onQueryError(String message) {
		Log.d("RETRO", "Level Load failed");
		waitingForSave = false;
		Main.instance.runOnUiThread(new LoadFailedTask(this, message));
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		// Down, up and move return false; only other actions are reported as consumed.
		boolean consume = false;
		
		if (listRect != null) {
			switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				Log.d("RETRO", "DOWN -- "+pSceneTouchEvent.getY());
				touchStartY = pSceneTouchEvent.getY();
				listStartY = listRect.getY();
				break;
				
			case TouchEvent.ACTION_UP:
				Log.d("RETRO", "UP");
			highlight.setVisible(false);
				isScrolling = false;
				break;
				
				
			case TouchEvent.ACTION_MOVE:
				if (pSceneTouchEvent.getY() < listRect.getY()) {
					highlight.setVisible(false);
				}

				if (listRect.getHeight() < getManager().getScreenHeight()-footerHeight) {
					isScrolling = false;
					break;
				}

				Log.d("RETRO", "MOVE -- "+touchStartY + "--"+pSceneTouchEvent.getY());
				// Drags that start inside the 64 pixel top bar do not scroll the list.
				if (touchStartY < footerHeight) {
					break;
				}

				listRect.setPosition(0, listStartY + (pSceneTouchEvent.getY()-touchStartY));
				// Past 35 pixels the gesture counts as a scroll rather than a tap.
				if (Math.abs(pSceneTouchEvent.getY()-touchStartY) > 35) {
					isScrolling = true;
				}

				// Clamps the list between its bottom meeting the screen bottom and its top meeting
				// footerHeight, e.g. screen 480 and height 660 allow y from -180 to 64.
				if (listRect.getY()+listRect.getHeight() < getManager().getScreenHeight()) {
					listRect.setPosition(listRect.getX(), getManager().getScreenHeight()-listRect.getHeight());
				}
				else if (listRect.getY() > footerHeight) {
					listRect.setPosition(listRect.getX(),footerHeight);
				}
				break;
				
			default:
				consume = true;
				break;
			}
			
		}
		return consume;
	}


	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void resume() {
		super.resume();
		MusicPlayer.getInstance().playMenuMusic();
	}

	@Override
	public void onDispose() {
		// Detaching is queued on the update thread instead of running during disposal.
		Main.instance.runOnUpdateThread(new DetachSceneTask(this));
	}

	@Override
	public void onDone() {
        // Called after a delete finishes; the current page is then listed again.
        Main.tracker.trackPageView("/customlevels/delete");
        requestReload();
	}


    /**
     * Item IDs are 0 for the title, 1 for yes and 2 for no; clicks arrive in onMenuItemClicked.
     * The 90% black rectangle dims the list behind the prompt.
     */
    private void buildDeleteMenu() {
        deleteMenu = new MenuScene(getManager().getCamera());


        deleteMenu.setMenuAnimator(new DirectMenuAnimator());
        Rectangle dim = new Rectangle(0, 0, getManager().getScreenWidth(), getManager().getScreenHeight(), getManager().getVertexBufferObjectManager());
        dim.setColor(0.0f, 0.0f, 0.0f, 0.90f);
        deleteMenu.attachChild(dim);

        deleteMenu.addMenuItem(new TextMenuItem(0, GameResources.getInstance().largeFont, "Delete this level?", getManager().getVertexBufferObjectManager()));

        TextButtonItem yesItem = new TextButtonItem(1, "Yes", getManager().getVertexBufferObjectManager());
        deleteMenu.addMenuItem(yesItem);

        TextButtonItem noItem = new TextButtonItem(2, "No", getManager().getVertexBufferObjectManager());
        deleteMenu.addMenuItem(noItem);



        deleteMenu.buildAnimations();
        deleteMenu.setBackgroundEnabled(false);
        deleteMenu.setOnMenuItemClickListener(this);
    }
	
	
	/**
	 * Re-centres the new alias exactly as onShow does, saves it, and resumes a share that was
	 * waiting for it.
	 */
	public void setAlias(String alias) {
		Main.aliasPending = false;

		aliasText.setText(alias);
		aliasText.setPosition(nextButton.getX()+nextButton.getHighlightWidth()+((aliasText.highlight.getWidth()-aliasText.getWidth())/2), (footerHeight-aliasText.getHeight())/2  );
		aliasText.highlight.setPosition( (int) ((aliasText.getWidth()-aliasText.highlight.getWidth())/2), (int)(aliasText.getHeight() - topBarHeight + shadowHeight)/2  );

		Preferences.putString( "gamealias", alias);
		
		if (waitingForSave) {
			playLevel(pendingLevel);
		}
	}


    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {

        // Only yes acts: it removes the entry at selectedIndex, with this scene receiving the
        // result. Clicking the title or no only closes the menu.
        switch(pMenuItem.getID()) {
            case 0:
                break;

            case 1:
                ((LevelEntry)levels.get(selectedIndex)).remove(this);
                break;
        }

        // Any click closes the menu and deselects the options button if one is set.
        if (hasChildScene()) {

            if (this.optionsButton != null ) {
                optionsButton.setSelected(false);
            }
            /* Remove the menu. */
            this.clearChildScene();
        }
        return false;
    }
}
