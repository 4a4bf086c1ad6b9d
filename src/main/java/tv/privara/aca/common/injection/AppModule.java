package tv.privara.aca.common.injection;

import android.content.Context;
import android.os.Handler;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.common.connectivity.Services;

public class AppModule
{
    /**
     * Supplies the AppConfig from Services.getAppConfig(). It must not return null, because its
     * provider rejects null.
     */
    AppConfig getAppConfig ()
    {
        return Services.getAppConfig();
    }

    Context getContext()
    {
        return Services.getContext();
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread that has none.
     */
    Handler createHandler()
    {
        return new Handler();
    }

    /**
     * Returns a new instance each time, but all instances share one stored preferences file.
     */
    VodPrefs createPrefs ()
    {
        return new VodPrefs();
    }
}
