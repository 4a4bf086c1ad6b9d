/*
 * Customises the base activity for this app. On creation it registers the app's screen factory,
 * screen configurator, splash screen and exception factory, and it supplies the player adapter and
 * a Russian startup locale. After login it opens the top-level screen and the tutorial. When the
 * tutorial finishes it checks the household, and while the household is inactive it opens the
 * refill-account screen and checks again a day later. The daily check is a message with what 0 on
 * refillAccountHandler, which onCreate creates and onDestroy clears; its handler passes the work
 * to the Gdx thread.
 */
package com.dramevan.NBNTV;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.LanguageManager;
import tv.privara.frontstagesdk.SnowflakeActivity;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.help.guide.GuideScreen;
import tv.privara.frontstagesdk.hubmenu.HubScreen;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.player.OpsExoPlayerAdapter;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class NBNActivity extends SnowflakeActivity
{
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; it is the delay between refill
     * checks.
     */
    private static final int DAY_IN_MILISEC = 24 * 60 * 60 * 1000;

    private Handler refillAccountHandler;

    @Override
    protected Class getPlayerAdapterClass()
    {
        return OpsExoPlayerAdapter.class;
    }
    
    @Override
    protected Locale getStartupLocale()
    {
        return new Locale("ru");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setCustomerAbstractFactoryParams(NBNScreenFactory.class, NBNScreenConfigurator.class, NBNSplashScreen.class);
        ExceptionWithErrorCode.setExceptionFactory(new NBNExceptionFactory());

        // A Handler built without a Looper binds to the looper of the thread running onCreate, so
        // the delayed message is delivered there and not on the Gdx thread.
        refillAccountHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Screen changes belong on the Gdx thread, so the message only forwards the check
                // there.
                GdxHelper.runOnGdxThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startRefillAccountScreen();
                    }
                });
            }
        };
    }

    @Override
    public void onDestroy()
    {
        // Dropping the pending message stops a queued refill check from firing after the activity
        // is gone.
        if (refillAccountHandler != null)
            refillAccountHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void initStartupLocale()
    {
        Log.sv(Logger.UI);
        LanguageManager.getInstance().setLocaleIfAbsent(getStartupLocale(), LanguageManager.Source.APP);
        Log.ev(Logger.UI);
    }

    @Override
    protected void startScreensAfterLoginProcess() 
    {
        // This is set before the posted runnable starts the top-level screen.
        HubScreen.setNoShowExitPopup(true);

        postRunnable(new Runnable()
        {
            @Override public void run()
            {
                GLListener glListener = getGLListener();
                Log.eIf(Logger.UI, glListener == null);
                // Without a listener no screen can be started, so this login skips the tutorial
                // and the refill check.
                if (glListener == null)
                    return;

                glListener.startTopLevelScreen();
                // The refill check runs only once the tutorial reports that it has finished.
                glListener.showTutorial(new GuideScreen.ResultListener()
                {
                    @Override
                    public void onGudeScreenFinished()
                    {
                        startRefillAccountScreen();
                    }
                });
            }
        });
    }

    private void startRefillAccountScreen()
    {
        // Clearing first keeps at most one check pending, whether the call came from the tutorial
        // or from the daily message.
        refillAccountHandler.removeMessages(0);

        Household user = TheApplication.getAuthManager().getUser();
        // No user, or an active household, schedules nothing, which ends the daily cycle until the
        // next login.
        if (user != null && !user.isHouseholdActive())
        {
            GLListener listener = getGLListener();
            listener.startScreen(GLListener.getScreenFactory().createRefillAccountScreenIntent());
            // Schedules the check again for 24 hours later while the household stays inactive.
            refillAccountHandler.sendEmptyMessageDelayed(0, DAY_IN_MILISEC);
        }
    }

    @Override
    protected void startScreensAfterReloginProcess()
    {
        super.startScreensAfterReloginProcess();
        // After re-login only a missing listener is logged; the refill check is not repeated.
        postRunnable(new Runnable()
        {
            @Override public void run()
            {
                GLListener glListener = getGLListener();
                Log.eIf(Logger.UI, glListener == null);
            }
        });
    }

}
