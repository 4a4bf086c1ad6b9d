/*
 * Turns native downloader events into direct reads and writes on one VonDownloader's fields. When
 * opening completes, it picks a bitrate and starts the download. The start event reports
 * onStarted, begins a one-second progress poll on the handler and checks free space. The end event
 * cancels pending callbacks and reports onFinished. DRM failures are retried after a delay, and
 * the listed failure events release the downloader and report an error.
 */
package tv.privara.frontstagesdk.player.download;

import android.util.Pair;

import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;
import tv.privara.frontstagesdk.util.Logger;

class DownloaderEventListener implements VOOSMPStreamingDownloaderListener {
    final VonDownloader downloader;

    DownloaderEventListener(VonDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOStreamingDownloaderEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, int param1, int param2, Object param3) {
        Logger.log(128, "downloader event id:", id, "param1:", param1, "param2:", param2, "param3:", param3);
        switch (id) {
            case VO_OSMP_CB_STREAMING_DOWNLOADER_START_DOWNLOADING: {
                // param3 is cast to String as the content id; any other object type throws
                // ClassCastException here.
                downloader.contentId = (String) param3;
                final BasePlayerDownloader.DownloadInfo info = downloader.buildProgress();
                downloader.listener.onStarted(downloader, info);

                //start poll tick
                downloader.handler.postDelayed(downloader.pollTask, 1_000);

                // Estimates the space still needed: the remaining count divided by 1000, times
                // position divided by 8 using integer division. For example, 600000 remaining with
                // a position of 2000000 gives 600 times 250000, which is 150000000. If that is
                // equal to or larger than getAvailableSpace, the downloader is released and
                // NoLeftSpaceException is reported.
                long commonSpace = info.totalCount - info.downloadedCount; //given length in milliseconds (1000 == 1 sec)
                commonSpace /= 1_000;
                commonSpace *= downloader.position / 8;
                if (commonSpace >= downloader.getAvailableSpace()) {
                    downloader.release();
                    downloader.listener.onError(new NoLeftSpaceException());
                }

            }
            break;
            case VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE: {
                // pickBitrate returns a pair. Its first value is stored as position, which the
                // space estimate on the start event uses; its second is the video index to select.
                Pair<Long, Integer> bitrate = downloader.pickBitrate(downloader.collectBitrates());
                int bitrateIndex = bitrate.second;
                downloader.position = bitrate.first;

                // The track is selected and committed before start is called, and the start return
                // code is only logged.
                downloader.streamingDownloader.selectVideo(bitrateIndex);

                downloader.streamingDownloader.commitSelection();

                Logger.log(128, "returnCodeStart:", downloader.streamingDownloader.start());
            }
            break;
            case VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL: {
                // retries is a field of the downloader and is not reset here. At most three
                // retries happen, and the fourth DRM failure reports an error.
                if (downloader.retries < 3) {
                    ++downloader.retries;
                    // The session is stopped and closed so that RetryDrmTask can reopen it on the
                    // handler three seconds later.
                    downloader.streamingDownloader.stop();
                    downloader.streamingDownloader.close();
                    downloader.handler.postDelayed(new RetryDrmTask(this, id), 3_000);
                } else {
                    downloader.release();
                    downloader.listener.onError(new DownloadException(id.getValue()));
                }
            }
            break;
            case VO_OSMP_CB_STREAMING_DOWNLOADER_END: {
                // A null token removes every pending runnable and message on the handler. This
                // stops the progress poll and any scheduled DRM retry before the finish is
                // reported.
                downloader.handler.removeCallbacksAndMessages(null);

                // The final snapshot is built and reported before release.
                downloader.listener.onFinished(downloader, downloader.buildProgress());
                downloader.release();
            }
            break;
            case VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_KEY_READY:
                // The key was obtained, so the download goes on.
                break;
            // Each of these ids, including UNDEFINED, releases the downloader
            // and reports an error. Ids not listed here are ignored.
            case VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_CHECK_STATUS_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID_UNDEFINED:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_GENERATE_MANIFEST_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_INIT_IO_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_LISENCE_CHECK_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_LIVE_STREAM_NOT_SUPPORT:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_PLAYLIST_INIT_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_LOCAL_STREAM_NOT_SUPPORT:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_SWITCH_STATUS_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL:
            case VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL:
                // Release happens before onError, as on the other failure paths.
                downloader.release();
                downloader.listener.onError(new DownloadException(id.getValue()));
                break;
        }
        // Every event, whether handled or ignored, answers the native side with VO_OSMP_ERR_NONE.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
