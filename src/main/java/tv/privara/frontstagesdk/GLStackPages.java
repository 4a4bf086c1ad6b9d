/*
 * Keeps the app's screens as a back stack inside a scene2d Group. It holds one current screen as a
 * child actor, a Stack of screens below it, and a map from each screen class to its instance.
 * startScreenForResult decides whether an intent reuses, recreates or clears screens.
 * startScreenInternal then swaps the current screen and pushes the old one. closeScreen pops back
 * to the previous screen and delivers result codes. Drawing, hit tests and touches go through
 * GLStackDrawingManager, and keys go to the current screen through GdxHelper.
 */
package tv.privara.frontstagesdk;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import tv.privara.frontstagesdk.stackpages.GLStackDrawingManager;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.PopupControlsManager;

public final class GLStackPages extends Group {

	/**
	 * setCurrent keeps this in sync with the drawing manager. A direct assignment skips that.
	 */
	public AbstractScreen mCurrent = null;
	
	/**
	 * Screens below the current one, with the top as the most recent. The current screen is kept
	 * out of it.
	 */
	private final Stack<AbstractScreen> mStackPage = new Stack<AbstractScreen>();
	/**
	 * One entry per exact class, so putting a second screen of the same class replaces the first.
	 */
	private final HashMap<Class<? extends AbstractScreen>, AbstractScreen> mStackMap = new HashMap<Class<? extends AbstractScreen>, AbstractScreen>();
	private final GLListener mRoot;

	private GLStackDrawingManager mDrawingManager;
	
	private boolean mHidden = false;
	
	public GLStackPages(GLListener app) {
		setInterceptable(true);
		transform = false;;
		mDrawingManager = new GLStackDrawingManager(app, this);
		
		
		mRoot = app;
	}

	private void pushToMap(AbstractScreen screen) {
		mStackMap.put(screen.getClass(), screen);
	}

	private void removeScreenFromMap(AbstractScreen screen) {
		if(mStackMap != null)
			mStackMap.remove(screen.getClass());
	}

	private void removeScreenFromStack(AbstractScreen screen){
		if (mStackPage != null && mStackPage.contains(screen)) {
			mStackPage.remove(screen);
		}
	}

	private void setCurrent(AbstractScreen screen){
		mCurrent = screen;
		mDrawingManager.setCurrent(mCurrent);
	}
	
	private void startScreenInternal(AbstractScreen screen, GLIntent intent, boolean addCurrentToBackstack) {
		Log.trace(Logger.GL);
		pushToMap(screen);
		// The old screen is pushed only if it allows it, either backstacking was asked for or
		// there is no intent, and clearTop is not set. closeScreen nulls mCurrent first, so on
		// that path nothing is pushed.
		if (mCurrent != null){
			if(mCurrent.canBePushedOnStack() && (addCurrentToBackstack || intent == null)
					&& !(intent != null && intent.isClearTop())){
				mStackPage.push(mCurrent);
			}
			removeActor(mCurrent);
			mCurrent.onHideView();
			if(intent != null && intent.isClearTop()){
				// Under clearTop, the replaced screen is destroyed instead of kept.
				mCurrent.onDestroy();
			}
		}
		setCurrent(screen);
		
		InputManager.getInstance().clearFocus();
		// Replaced on every screen start. IME state goes to the popup host when an input popup
		// exists; otherwise the host is reset and the current screen is told.
		InputManager.getInstance().setInputMethodStateListener(new InputManager.InputMethodStateListener() {
			@Override
			public void onInputMethodStateChanged(Inputable item, boolean visible, int inputMethodHeight) {
				if (PopupControlsManager.getInstance().hasInputPopup()) {
					PopupControlsManager.getInstance().getHost().onInputMethodStateChanged(item, visible, inputMethodHeight);
				} else {
					PopupControlsManager.getInstance().getHost().resetPosition();
					if (mCurrent != null) {
						mCurrent.onInputMethodStateChanged(item, visible, inputMethodHeight);
					}
				}
			}
		});

		//Скрываем нотификации, если новый экран этого требует.
		if (mCurrent.isAlertsHideableDuringReopening()) {
			Log.trace(Logger.GL, "Hide alerts for: ", mCurrent);
			hideAlerts();
		}

		// A reused screen may still sit in the stack. Removing it stops it from being both current
		// and stacked.
		if(mStackPage.contains(mCurrent)){
			mStackPage.remove(mCurrent);
		}

		// The screen is shown and laid out before it joins the actor tree.
		mCurrent.onShowView();
		mCurrent.requestScreenLayout();
		addActor(mCurrent);
	}
	
	public void closeAllScreens(){
		Log.sv(Logger.GL);
		InputManager.getInstance().clearFocus();
		hideAlerts();
		//Закрываем все экраны из стека.
		for (AbstractScreen page : mStackPage) {
			page.onDestroy();
			removeActor(page);
		}
		mStackPage.clear();
		mStackMap.clear();
		
		//И сам mCurrent.
		if (mCurrent != null) {
			mCurrent.onHideView();
			mCurrent.onDestroy();
			removeActor(mCurrent);
			setCurrent(null);
		}
		Log.ev(Logger.GL);
	}
	
	public void closeScreen(AbstractScreen screen){
		Log.d(Logger.GL, screen);
		Log.eIf(Logger.GL, screen == null, "Invalid screen");
		if(screen == null)
			return;

		// Works for a stacked screen as well as the current one.
		removeScreenFromStack(screen);
		removeScreenFromMap(screen);
		screen.onHideView();
		screen.onDestroy();

		
		//Если закрываем mCurrent. В таком случае запускаем экран из backstack.
		if(mCurrent == screen){
			// With nothing to return to, control goes to the root through bringToFront(0, true).
			if (mStackPage == null || mStackPage.isEmpty()){
				mRoot.bringToFront(0, true);
				return;
			}
			AbstractScreen prevScreen = mStackPage.peek();
			// Example: A calls startScreenForResult(intent, 5), so A's request code is 5. Closing
			// B restarts A and then calls onScreenResult(5, B's result code). The request code is
			// then reset to -1.
			int request = prevScreen.getRequestCode();
			int result = mCurrent.getResultCode();
			removeActor(mCurrent);
			// Cleared first so startScreenInternal does not push or hide the closed screen a
			// second time.
			setCurrent(null);
			startScreenInternal(mStackPage.pop(), null, true);
			
			if(request > -1){
				prevScreen.onScreenResult(request, result);
				prevScreen.setRequestCode(-1);
			}
		}
	}
	
	/**
	 * Обычная отрисовка для нижних слоев
	 * @param batch
	 * @param parentAlpha
	 */
	public void defaultDraw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void draw (com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		mDrawingManager.draw(batch, parentAlpha);
	}
	
	/**
	 * Linear scan that also matches subclasses. When several match, the winner depends on HashMap
	 * order.
	 */
	public AbstractScreen findScreen(Class<? extends AbstractScreen> clazz){
		AbstractScreen result = null;
		for(AbstractScreen item : mStackMap.values()){
			if(clazz.isInstance(item)){
				result = item;
				break;
			}
		}
		return result;
	}
	
	public AbstractScreen getCurrentPage(){
		return mCurrent;
	}

	/**
	 * Exact class lookup only, unlike findScreen.
	 */
	public AbstractScreen getScreen(Class<? extends AbstractScreen> clazz){
		return mStackMap.get(clazz);
	}
	
	/**
	 * Итератор по экранам в стеке
	 * @return
	 */
	public Iterator<AbstractScreen> getScreens(){
		return mStackPage.iterator();
	}

	public AbstractScreen getTopStackScreen() {
		return !mStackPage.isEmpty() ? mStackPage.peek() : null;
	}

	public boolean hasPage(AbstractScreen screen){
		return mStackPage.contains(screen);
	}
	
	public void hide(){
		mHidden = true;
	}
	
	/**
	 * Убрать с экрана всплывающие сообщения при смене экрана.
	 */
	void hideAlerts() {
		Log.trace(Logger.GL);
		PopupMessagesController.getInstance().hideScreenType();
		PopupControlsManager.getInstance().dismissAll();
	}

	public void hideMenu(boolean animate){
		mDrawingManager.hideMenu(animate);
	}
	
	@Override
	public com.badlogic.gdx.scenes.scene2d.Actor hit(float x, float y){
		return mDrawingManager.hit(x, y);
	}
	
	public com.badlogic.gdx.scenes.scene2d.Actor invokeSuperHit(float x, float y){
		return super.hit(x, y);
	}
	
	public boolean isEmpty(){
		return mStackPage.isEmpty();
	}
	
	public boolean isHidden(){
		return mHidden;
	}
	
	@Override
	public boolean keyDown(int keycode, int repeatCount){
		return GdxHelper.keyDown(mCurrent, keycode, repeatCount);
	}

	@Override
	public boolean keyUp(int keycode){
		return GdxHelper.keyUp(mCurrent, keycode);
	}
	
	/**
	 * The current screen gets the message first, then stacked screens from bottom to top. The loop
	 * runs over a copy, so handlers that change the stack do not disturb it.
	 */
	public void propagate(Message message){
		if(mCurrent != null)
			mCurrent.handleMessage(message);
		
		if(!mStackPage.isEmpty()){
			int len = mStackPage.size();
			AbstractScreen[] items = new AbstractScreen[len];
			mStackPage.toArray(items);
			for(int i = 0; i < len; i++)
				items[i].handleMessage(message);
		}
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		mDrawingManager.resize(width, height);
	}
	
	public void show(){
		mHidden = false;
	}
	
	public void showMenu(boolean animate){
		mDrawingManager.showMenu(animate);
	}
	
	public int size(boolean intoAccount) {
		int count = mStackPage != null ? mStackPage.size() : 0;
		// With intoAccount true, the current screen is counted too.
		return intoAccount ? count + (mCurrent != null ? 1 : 0) : count;
	}

	public void startScreen(GLIntent intent) {
		startScreenForResult(intent, -1);
	}
	
	public void startScreenForResult(GLIntent intent, int requestCode) {
		if (intent == null) {
			Log.e(Logger.GL, "Invalid intent");
			return;
		}
		if (mCurrent != null){
			// The request code is stored on the calling screen. -1, as sent by startScreen, means
			// no result is wanted.
			mCurrent.setRequestCode(requestCode);
		}
		Log.trace(Logger.GL, "Start screen for intent: ", intent);
		Class<? extends AbstractScreen> clazz = intent.getScreen();
		AbstractScreen screen = null;
		boolean addCurrentToBackstack = true;
		
		// если не чистим весь стек
		if (!intent.isClearAll()) {
			//Ищем уже открытый экран
			screen = getScreen(clazz);
			
			//Если экран есть в бэкстеке и задан clearTop, закрываем все экраны выше.
			if (screen != null && hasPage(screen) && intent.isClearTop()) {
				// Example: stack [A,B,C], current D, start B with clearTop. idx=1, and the loop
				// pops and destroys C then B, leaving [A]. A new B is built, and D is destroyed
				// without being pushed.
				int idx = mStackPage.indexOf(screen);
				for (int i = mStackPage.size() - 1; i >= idx; i--) {
					AbstractScreen s = mStackPage.pop();
					removeScreenFromMap(s);
					s.onDestroy();
				}
				screen = null;
				addCurrentToBackstack = false;
			} else if (screen != null && intent.isRemoveFromStack()) {
				//Если задано удалить экран из стека.
				Log.w(Logger.GL, "isRemoveFromStack during start, may cause bugs");
				removeScreenFromStack(screen);
				// Reusing the current screen itself must not push it onto the stack.
				addCurrentToBackstack = (mCurrent != screen);
			}
		} else {
			//Если нужно весь стек очистить.
			closeAllScreens();
		}
		
		// A new instance is built when none exists, on full recreate, or under clearTop. Any old
		// instance is removed from the stack, hidden if current, and destroyed.
		if(screen == null || intent.isFullRecreate() || intent.isClearTop()){
			try{
				if (screen != null) {
					removeScreenFromStack(screen);
					if (screen == mCurrent) {
						removeActor(mCurrent);
						mCurrent.onHideView();
						setCurrent(null);
					}
					screen.onDestroy();
				}
				// Needs a public constructor taking GLListener. Any reflection failure is logged
				// and rethrown unchecked.
				Constructor<? extends AbstractScreen> ctor = clazz.getConstructor(new Class[]{GLListener.class});
				screen = ctor.newInstance(mRoot);
				screen.onCreate(intent);
			}catch(Exception e){
				Log.e(Logger.GL, e, intent);
				throw new RuntimeException(e);
			}
		}
		// Runs for reused and new screens alike; a new screen gets it after onCreate.
		screen.onNewIntent(intent);
		startScreenInternal(screen, intent, addCurrentToBackstack);
	}
	
	void startTopLevelScreen() {
		GLIntent intent = GLListener.getTopLevelScreenIntent();
		AbstractScreen screen = getScreen(intent.getScreen());
		if (screen != null) {
			Log.wIf(Logger.GL, screen == getCurrentPage(), "TopLevel screen is already current");
			if (screen != getCurrentPage()) {
				// Taken out of the map and stack before closeAllScreens so it survives, then
				// restarted with its old intent when it has one. If it is already current, only a
				// warning is logged.
				removeScreenFromMap(screen);
				removeScreenFromStack(screen);
				closeAllScreens();

				GLIntent oldIntent = screen.getIntent();
				screen.onNewIntent(oldIntent == null ? intent : oldIntent);
				startScreenInternal(screen, intent, false);
			}
		} else {
			startScreen(intent);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Screen stack from top:").append("\n");
		// Lists the stack from top to bottom; the current screen is not included.
		for (int i = mStackPage.size() - 1; i >= 0; i--) {
			sb.append(Log.printRef(mStackPage.get(i))).append("\n");
		}
		return sb.toString();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return mDrawingManager.touchDown(x, y, pointer);
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		mDrawingManager.touchDragged(x, y, pointer);
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		mDrawingManager.touchUp(x, y, pointer);
	}
	
	public void zoomInAnimation(OnActionCompleted action){
		mDrawingManager.zoomInAnimation(action);
	}
}
