/*
 * Startup step that removes outdated VOD downloads synchronously and then reports completion; if
 * the removal throws, completion is not reported.
 */
package tv.privara.aca.app.mobile.startup

import tv.privara.aca.player.aca.download.vod.VodDownloadController

class VodDownloadStartupTask(
    private val vodDownloadController: VodDownloadController
) : StartupTask {

    override fun execute(completionListener: StartupTask.TaskListener) {
        vodDownloadController.removeOutdatedDownloads()
        completionListener.onCompleted()
    }
}
