package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.api.network.NetworkManager;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.common.VodPrefs;

public class NetworkStartupTask implements  StartupTask{

    @Override
    public void execute(StartupTask.TaskListener callback){
        // The set-top box's ping state is cleared only when follow-me is enabled; completion is reported either way.
        if(VodPrefs.isFollowMeEnabled()){
            NetworkManager.getInstance().clearPingState();
        }
        MainThreadDispatcher.post(new CompletionNotifier(this,callback));
    }

}
