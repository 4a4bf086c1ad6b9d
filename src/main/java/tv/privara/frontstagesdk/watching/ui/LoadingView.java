/*
 * Base scene2d layout group for the playback area. It holds a full-size background rectangle and
 * turns touches and key presses into tap, long-tap, back and exit handling. It also manages two
 * global popups: an exit confirmation and a playback-error message. Controller callbacks such as
 * handlePlaybackPreparing, handlePlaybackPrepared and handlePlaybackError set the loading flag,
 * swap the error popup and reset the fade state, while hide, show and fade move the area between
 * opaque and faded out. Visibility is tracked by isVisible together with visibilityEpoch, the
 * moment the area was last made opaque, so a fade asked for right after showing waits until the
 * area has been up for one second.
 */
package tv.privara.frontstagesdk.watching.ui;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;

import com.badlogic.gdx.scenes.scene2d.actions.Delay;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MultiTouchGestureDetector;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SingleTouchGestureDetector;
import tv.privara.frontstagesdk.factories.GLBaseScreenFactory;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.errorwrapper.DefaultErrorWrapper;
import tv.privara.frontstagesdk.util.errorwrapper.ErrorWrapper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Базовый актер для отрисовки области воспроизведения
 * (индикатор загрузки или текущее состояние плеера).
 */
public abstract class LoadingView<T extends AbstractVideoContent> extends LayoutGroup {
    
    /**
     * Called from setVisible only when the visible flag really flips, and it receives the new
     * value.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }
    
    /**
     * The base handle does nothing; a caller overrides it and hands the visitor to applyVisitor to
     * reach the concrete view type.
     */
    public static class Visitor {
        public <T extends AbstractVideoContent, V extends LoadingView<T>> void handle( V view ) {}
    }
    
    // Типы нажатий на область воспроизведения
    public static final int SINGLE_TAP          = 1;
    /**
     * Tap kinds passed to handleTap; keyUp also reports OK and guide keys as SINGLE_TAP.
     */
    protected static final int DOUBLE_TAP       = 2;
    
    /**
     * Delay given to GdxHelper.runOnGdxThread before a first tap is handled; a second tap inside
     * that window removes the pending task and is reported as DOUBLE_TAP instead.
     */
    private static final int SINGLE_TAP_WAITING   = 250;
    
    protected static final MutIntegral.Long T1    = new MutIntegral.Long();
    protected static final MutIntegral.Long T2    = new MutIntegral.Long();
    
    protected final GLListener mainHandler;
    protected final WatchingController controller;
    private final RectangleShape background;
    /**
     * Tracks every pointer so touchDragged can tell when more than one finger is down and keep
     * such drags away from the single-touch detector.
     */
    private final MultiTouchGestureDetector touchProcesssor;
    protected final SingleTouchGestureDetector gestureDetector;
    
    private PopupMessage exitPopup;
    /**
     * Changed only through setPlaybackErrorPopup, which releases the old popup; it may stay set
     * while hidden so show can bring it back.
     */
    private PopupMessage playbackErrorPopup;
    
    private long visibilityEpoch = System.currentTimeMillis();
    private boolean isVisible = true;
    private VisibilityListener visibilityListener;
    private T content;
    private boolean isLoading;
    
    /**
     * Posted with a delay on the first tap and removed when a second tap comes in, so a quick
     * double tap does not also fire a single tap.
     */
    private final Runnable mSingleTapTask = new Runnable() {
        @Override
        public void run() {
            handleTap( SINGLE_TAP );
        }
    };
   
    /**
     * A long press from touch reports key code 0, unlike the remote key codes that keyUp passes to
     * handleLongTap.
     */
    private final Runnable longTapTask = new Runnable() {
        @Override
        public void run() {
            handleLongTap( 0 );
        }
    };
    
    
    public LoadingView( final GLListener mainHandler, final WatchingController controller ) {
        super( null );
        setInterceptable(true);
        
        this.mainHandler    = mainHandler;
        this.controller     = controller;
        this.touchProcesssor = new MultiTouchGestureDetector( mainHandler );
        // The detector gets the tap square size and three timing values; its listener returns
        // false for taps, long presses, flings and pans, and answers touchDown with
        // isPreparedState.
        this.gestureDetector = new SingleTouchGestureDetector( SingleTouchGestureDetector.TAP_SQUARE_SIZE, 0.25f, 0.80f, 1.00f, new SingleTouchGestureDetector.GestureListener() {
            @Override
            public boolean touchDown(int x, int y, int pointer) {
                return isPreparedState();   // Подавляем нажатие на тач или кнопку, если не начался просмотр
            }

            @Override
            public boolean tap(int x, int y, int count) {
                // A count of 1 schedules the delayed single tap; any higher count, such as 2 for a
                // quick second tap, cancels it and reports a double tap at once.
                if ( count == 1 ) {
                    GdxHelper.runOnGdxThread( mSingleTapTask, SINGLE_TAP_WAITING );
                }
                else {
                    GdxHelper.removeRunnable( mSingleTapTask );
                    handleTap( DOUBLE_TAP );
                }
                return false;
            }

            @Override
            public boolean longPress(int x, int y) {
                // Removing first keeps a still-pending long-tap task from being queued twice.
                GdxHelper.removeRunnable( longTapTask );
                GdxHelper.runOnGdxThread( longTapTask );
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean pan(int x, int y, int deltaX, int deltaY) {
                return false;
            }
        });
        
        // Added before any subclass actors, so those draw over it; touchable is false so it does
        // not receive touches.
        this.background = new RectangleShape( null );
        this.background.setDesiredSize( Actor.MATCH_PARENT, Actor.MATCH_PARENT );
        this.background.setColor( C.SCREEN_BACK_COLOR );
        this.background.touchable = false;
        addActor( background );
    }
    
    
    protected static PopupMessage.Builder createPopupBuilder( final int headerRes, final int bodyRes ) {
        return createPopupBuilder( TextHelper.getString(headerRes), TextHelper.getString(bodyRes) );
    }
        
    protected static PopupMessage.Builder createPopupBuilder( String header, final String body ) {
        return PopupMessage.getBuilder()
                .setPopupType( PopupMessage.PopupType.GLOBAL )
                .setHeaderText( header )
                .setBodyText( body );
    }        

    protected static PopupMessage.Builder createPopupBuilder( final ErrorWrapper errorWrapper ) {
        return createPopupBuilder( errorWrapper.getHeader(), errorWrapper.getBody() );
    }        

    protected static PopupMessage.Builder createPopupBuilder( final Authorizer.RejectReason reason ) {
        return createPopupBuilder( new DefaultErrorWrapper(reason) );
    }
    
    protected static GLBaseScreenFactory getScreenFactory() {
        return GLListener.getScreenFactory();
    }
    
    
    public abstract void applyVisitor( final Visitor visitor );
    
    /**
     * Убирает меню выхода
     */
    protected final void dismissExitPopup() {
        // releasePopup releases and then hides the menu; nulling the field makes the next
        // showExitPopup build a new one.
        if ( null != exitPopup ) {
            releasePopup(exitPopup);
            exitPopup = null;
        }
    }
    
    /**
     * Убирает сообщение об ошибке при воспроизведении.
     * Ссылка {@link #playbackErrorPopup} сбрасывается,
     * если это не восстановление.
     */
    protected final void dismissPlaybackErrorPopup( final boolean isRestoreCall ) {
        // On a restore call the popup is only hidden and its reference kept for
        // restorePlaybackErrorPopup; otherwise setPlaybackErrorPopup(null) also releases it.
        if ( null != playbackErrorPopup )
            PopupMessagesController.hideSpecificMessage( playbackErrorPopup );
        if ( !isRestoreCall )
            setPlaybackErrorPopup(null);
    }
    
    /**
     * Убирает меню выхода и сообщение об ошибке при воспроизведении.
     */
    protected void dismissPopups( final boolean isRestoreCall ) {
        Log.trace( Logger.GL );
        dismissExitPopup();
        dismissPlaybackErrorPopup( isRestoreCall );
    }
    
    /**
     * Скрывает область, с анимацией или сразу.
     */
    protected void fade( final boolean animated ) {
        clearActions();
        
        if ( animated ) {
            // Область уже скрыта и не полностью непрозрачна
            if ( !isActorVisible() && 1.0f != color.a )
                return; 
            
            clearActions();
            
            final Action target = FadeOut.$( 0.3f );
            // Seconds shown so far; e.g. shown 0.4 s ago gives a 0.6 s Delay before the 0.3 s
            // fade, so the area stays up at least one second; at 1 s or more the fade starts at
            // once.
            final float visibilityVal = getVisibilityDuration();
            
            // Если область была только что показана, отложить исчезание
            final Action action = ( visibilityVal < 1.0f ) 
                    ? Delay.$(target, 1.0f - visibilityVal) : target;
            
            // The listener sits on the fade, not on the Delay wrapper, so the visible flag turns
            // false only after alpha reaches zero.
            target.setCompletionListener( new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    setVisible( false );
                }
            });
            action( action );
        }
        
        else {
            // Immediate path: alpha drops to 0 and the flag turns false with no action, firing the
            // listener at once if the area was visible.
            color.a = 0;
            setVisible(false);
        }
    }
    
    protected CurrentContent getCurrentContent() {
        return controller.getCurrentContent();
    }
    
    protected final long getStateDuration() {
        return controller.getStateDuration();
    }
    
    /**
     * Zero when fully transparent or flagged hidden; otherwise seconds since visibilityEpoch, e.g.
     * 1500 ms elapsed gives 1.5.
     */
    private float getVisibilityDuration() {
        return ( 0 < color.a && isVisible ) 
                ? ( System.currentTimeMillis() - visibilityEpoch ) / 1000f : 0;
    }
    
    /**
     * Устанавливается через {@link #setContent(AbstractVideoContent)}.
     */
    public final T getVideoContent() {
        return content;
    }
    
    /**
     * @return обработаны ли нажатие или нет.
     */
    protected boolean handleExitPopupClick( final int keycode ) {
        
        // A back-like key only closes the menu; a key matched by AndroidKeys.isOkKey confirms and finishes the
        // host.
        if ( likeBackKey(keycode) ) {
            dismissExitPopup();
            return true;
        }
        
        if ( AndroidKeys.isOkKey(keycode) ) {
            mainHandler.finish();
            return true;
        }

        return false;
    }
    
    /**
     * Hook for touch long presses, which pass 0, and for some remote keys on STB or TV from keyUp;
     * does nothing by default.
     */
    protected void handleLongTap( int keyCode ) {}

    /**
     * Сообщение об ошибке при воспроизведении
     */
    public void handlePlaybackError( final ErrorWrapper errorWrapper ) {
        // The old error popup is released and the exit menu closed before the new error is
        // handled, and resetFading makes the area opaque and visible again.
        dismissPlaybackErrorPopup(false);
        dismissExitPopup();
        setLoading(false);
        resetFading();
        
        // A silent error shows no popup and acts as if ENTER had been pressed on it; otherwise
        // clicks inside the popup count as ENTER and keys go straight to
        // handlePlaybackErrorPopupClick.
        if ( !errorWrapper.isSilentMode() ) {
            final PopupMessage popup = createPopupBuilder(errorWrapper)
                    .setClickListener( new PopupMessage.MessageClickListener() {
                        @Override
                        public boolean onMessageClick(boolean insideArea, PopupMessage message) {
                            return insideArea && handlePlaybackErrorPopupClick( KeyEvent.KEYCODE_ENTER );
                        }
                    })
                    .setKeyListener( new PopupMessage.MessageKeyListener() {
                        @Override
                        public boolean onMessageKeyPressed(int keycode, PopupMessage message) {
                            return handlePlaybackErrorPopupClick(keycode);
                        }
                    })
                    .build();
                
            setPlaybackErrorPopup(popup);
            PopupMessagesController.show( popup );
        }
        else {
            handlePlaybackErrorPopupClick( KeyEvent.KEYCODE_ENTER );
        }
    }
    
    /**
     * @return обработано ли нажатие или нет
     */
    protected boolean handlePlaybackErrorPopupClick( final int keycode ) {
        // The base version handles nothing; subclasses decide what a key or click on the error
        // popup does.
        return false;
    }
    
    /**
     * Сообщение о воспроизведении контента установлено
     */
    public void handlePlaybackPrepared() {
        // Drops any error popup for good and ends loading; visibility is left as it is.
        dismissPlaybackErrorPopup(false);
        setLoading(false);
    }
    
    /**
     * Сообщение инициализации воспроизведения контента
     */
    public void handlePlaybackPreparing() {
        // Starts loading, drops any error popup and brings the area back to full opacity.
        setLoading(true);
        dismissPlaybackErrorPopup(false);
        resetFading();
    }
    
    protected abstract void handleTap( int tapType );
    
    protected void handleVisibilityChanged() {}
    
    /**
     * Скрывает область воспроизведения и всплывающие сообщения
     */
    public void hide() {
        Log.sv( Logger.GL );
        
        dismissExitPopup();
        
        // Only in the prepared state is the error popup dropped and the area faded; in any other
        // state the popup is just hidden, kept for show, and the area stays as it is.
        if ( isPreparedState() ) {
            dismissPlaybackErrorPopup(false);
            fade( true );
        }
        else {
            dismissPlaybackErrorPopup(true);
        }
        
        Log.ev( Logger.GL );
    }
    
    public boolean isActionBarNeeded() {
        return true;
    }
    
    public final boolean isActorVisible() {
        return isVisible;
    }
    
    protected final boolean isErrorState() {
        return 3 == controller.getState();
    }
    
    protected final boolean isLoading() {
        return isLoading;
    }
    
    protected final boolean isPreparedState() {
        return 2 == controller.getState();
    }
    
    protected final boolean isPreparingState() {
        return 1 == controller.getState();
    }
    
    protected final boolean isWatching() {
        return isPreparedState() && !isActorVisible();
    }
    
    @Override
    public boolean keyUp( final int keycode ) {
        
        // On STB or TV, a AndroidKeys.isPlayPauseKey key goes to handleLongTap and is not passed on. AndroidKeys.isGuideKey and AndroidKeys.isHorizontalKey
        // keys do so only while the host UI is hidden.
        if ( DeviceTypeChecker.INSTANCE.isStbOrTv() ) {
            if ( AndroidKeys.isPlayPauseKey( keycode ) ) {
                handleLongTap(keycode);
                return false;
            }
            else if ( !mainHandler.isUiVisible() 
                    && ( AndroidKeys.isGuideKey( keycode ) || AndroidKeys.isHorizontalKey( keycode ) ) ) {
                handleLongTap(keycode);
                return true;
            }
        }
        
        // In the prepared state, a back-like key hides a visible area. Otherwise it opens the exit
        // menu, unless the DeviceBrandHelper brand check matches or getStateDuration is still at
        // most 2000 while preparing; in those cases it falls through to super.keyUp.
        if ( likeBackKey( keycode ) ) {
            if ( isPreparedState() && isActorVisible() ) {
                // With epoch 0 the elapsed time is far above one second, so fade skips its Delay
                // and the 0.3 s fade-out starts at once.
                visibilityEpoch = 0;
                hide();
                return true;
            }
            
            if ( !DeviceBrandHelper.isSumavision() 
                    && ( !isPreparingState() || 2000L < getStateDuration() ) ) {
                showExitPopup();
                return true;
            }
        }
        
        else if ( AndroidKeys.isOkKey(keycode) || AndroidKeys.isGuideKey(keycode) ) { 
            // OK and guide keys act as a single tap but still fall through to super.keyUp.
            handleTap( SINGLE_TAP );
        }
        
        return super.keyUp(keycode);
    }
    
    protected static boolean likeBackKey( final int keycode ) {
        return AndroidKeys.isBackKey(keycode) || KeyEvent.KEYCODE_DEL == keycode; // И Backspace как 'Back'
    }
    
    public void onLoadingChanged() {}
    
    public boolean onPinSwiped( final PinPopup.SwipeListener.Direction direction ) {
        return false;
    }
    
    /**
     * Освобождает ресурсы компонента.
     */
    public void release () {
        // Popups are dismissed and released first; then the listener is dropped and the
        // background, actions and children are removed.
        dismissPopups(false);
        
        visibilityListener = null;
        removeActor( background );
        clearActions();
        clear();
    }
    
    protected static void releasePopup( final PopupMessage popup ) {
        popup.release();
        PopupMessagesController.hideSpecificMessage( popup );
    }
    
    protected void resetFading() {
        // Restarts the visibility clock, cancels any pending fade and makes the area fully opaque
        // and visible, which notifies the listener only if it was hidden.
        visibilityEpoch = System.currentTimeMillis();  
        clearActions();
        color.a = 1;
        setVisible(true);
    }
    
    protected final void restorePlaybackErrorPopup() {
        if ( null != playbackErrorPopup )
            PopupMessagesController.bringToFront( playbackErrorPopup );
    }
    
    public final void setContent( final T videoContent ) {
        this.content = videoContent;
    }
    
    private void setPlaybackErrorPopup( final PopupMessage popupMessage ) {
        // Passing the same popup does nothing; otherwise the old one is released before the field
        // is replaced, so at most one error popup is held.
        if ( playbackErrorPopup != popupMessage ) {
            if ( null != playbackErrorPopup )
                playbackErrorPopup.release();
            this.playbackErrorPopup = popupMessage;
        }
    }
    
    public final void setLoading(final boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            onLoadingChanged();
        }
    }

    public void setVisibilityListener( final VisibilityListener listener ) {
        this.visibilityListener = listener;
    }
    
    protected void setVisible( final boolean visible ) {
        // On a real change the subclass hook runs before the listener.
        if( isVisible != visible ) {
            isVisible = visible;
            handleVisibilityChanged();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(isVisible);
            }
        }
    }
    
    /**
     * Восстанавливает сообщение об ошибке и, при подготовке воспроизведения, показывает область
     */
    public void show() {
        restorePlaybackErrorPopup();

        // The area itself is reset to visible only while preparing; in other states only the error
        // popup is brought back.
        if ( isPreparingState() ) {
            resetFading();
        }
    }
    
    /**
     * Меню выхода из приложения
     */
    public void showExitPopup() {
        
        if ( null != exitPopup )
            PopupMessagesController.bringToFront( exitPopup );
        
        else {
            // A click inside the menu counts as ENTER, which confirms; other keys go to
            // handleExitPopupClick, and the menu is built with a 5000 ms timeout.
            exitPopup = createPopupBuilder(R.string.exit_from_app_confirm, R.string.exit_from_app_ok)
                    .setClickListener( new PopupMessage.MessageClickListener() {
                        @Override
                        public boolean onMessageClick(boolean insideArea, PopupMessage message) {
                            return insideArea && handleExitPopupClick( KeyEvent.KEYCODE_ENTER );
                        }
                    })
                    .setKeyListener( new PopupMessage.MessageKeyListener() {
                        @Override
                        public boolean onMessageKeyPressed(int keycode, PopupMessage message) {
                            return handleExitPopupClick(keycode);
                        }
                    })
                    .setHideListener( new PopupMessage.MessageHideListener() {
                        @Override
                        public void onMessageStartHide(PopupMessage message) {
                            // The field is cleared and the popup released only if the field still
                            // points at this menu, so a newer menu is not lost.
                            if ( message == exitPopup ) {
                                exitPopup = null;
                                message.release();
                            }
                        }
                    })
                    .setTimeoutMs( 5000L )
                    .build();
            PopupMessagesController.show( exitPopup );
        }
    }
    
    protected final void startScreen( final GLIntent intent ) {
        mainHandler.startScreen( intent );
    }
    
    
    // GL Event Handler
    
    @Override
    public boolean touchDown( final float x, final float y, final int pointer ) {
        // Each touch goes to both detectors and the base group, and true is returned for every
        // touch.
        touchProcesssor.touchDown( x, y, pointer );
        gestureDetector.touchDown( (int)x, (int)y, pointer, 0 );
        super.touchDown( x, y, pointer );
        return true;
    }
    
    
    @Override
    public void touchDragged( final float x, final float y, final int pointer ) {
        touchProcesssor.touchDragged( x, y, pointer );
        // While more than one pointer is down, drags reach only the multi-touch tracker, not the
        // tap detector or the base group.
        if ( !touchProcesssor.isMultiTouch() ) {
            gestureDetector.touchDragged( (int)x, (int)y, pointer );
            super.touchDragged( x, y, pointer );
        }
    }
    
    
    @Override
    public void touchUp( final float x, final float y, final int pointer ) {
        touchProcesssor.touchUp( x, y, pointer );
        // Touch up reaches both detectors and the base group whatever the pointer count, so each
        // can close its gesture.
        gestureDetector.touchUp( (int)x, (int)y, pointer, 0 );
        super.touchUp( x, y, pointer );
    }

}
