/*
 * Foreground service that downloads streams requested by start intents and mirrors progress into a
 * notification and a local database. Each start increments a count of active downloads and
 * subscribes to the downloader on a single background scheduler, saving states there before
 * main-thread consumers receive them. The companion helpers let those consumers update the
 * progress bar or end a download; the service stops itself only when the count reaches zero.
 * Injection and the notification manager must be ready in onCreate before the channel is built.
 */
package tv.privara.aca.player.aca.download

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasServiceInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.R
import tv.privara.aca.player.aca.download.db.DownloadDB
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

class StreamDownloadingService : Service(), HasServiceInjector {

    @Inject
    lateinit var injector: DispatchingAndroidInjector<Service>

    @Inject
    lateinit var rxPlayerDownloader: RxPlayerDownloader

    @Inject
    lateinit var streamDownloadDB: DownloadDB

    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManager

    /**
     * Set only just before stopSelf, so lifecycle logs can tell a self-stop from a system one.
     */
    private var isStopInternal = false

    private val disposables = CompositeDisposable()

    /**
     * Downloads started but not yet ended through stopDownload.
     */
    private var activeDownloads = 0

    private fun updateNotificationProgress(n: Int) {
        // Determinate bar out of 100, so n is expected in 0 to 100.
        notificationBuilder.setProgress(100, n, false)
        val notification = notificationBuilder.build()
        // Same id as the foreground notification, so this replaces it instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private val notificationChannelId = "download_notification_id"
    private fun createNotification(): NotificationCompat.Builder {
        createNotificationChannel()

        val builder = NotificationCompat.Builder(this, notificationChannelId)
        with(builder) {
            setSmallIcon(R.drawable.ic_file_download_black_24dp)
            setOngoing(true)
            setAutoCancel(false)
        }

        return builder
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // Channels exist only from Android O; sound, lights and vibration are off so frequent
        // progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(notificationChannelId, "Downloading channel", NotificationManager.IMPORTANCE_DEFAULT)

            notificationChannel.setSound(null, null)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun stopDownload() {
        // E.g. two downloads running: the first end leaves 1 and returns; the second reaches 0 and
        // stops the service.
        activeDownloads--
        if (activeDownloads > 0) return
        isStopInternal = true
        notificationManager.cancel(NOTIFICATION_ID)
        stopSelf()
    }

    override fun serviceInjector() = injector

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        AndroidInjection.inject(this)
        // Must be set before createNotification, which registers the channel through this manager.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = createNotification()
        super.onCreate()
    }

    override fun onDestroy() {
        Logger.logInfo(Logger.CONTROLLER, "StreamDownloadingService onDestroy, internal: {$isStopInternal}")
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Missing URL or TITLE extras throw here; quality must be a serialized DownloadQuality.
        val url = intent.getStringExtra("URL")!!
        val name = intent.getStringExtra("TITLE")!!
        val quality = intent.getSerializableExtra("quality") as DownloadQuality
        notificationBuilder.setContentTitle(name)

        // Promoted to foreground before any download work begins.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
        activeDownloads++

        BackgroundExecutor.execute {
            streamDownloadDB.streamDownloadDao.setState(url, name, RxPlayerDownloader.State.Type.Downloading)
        }

        // Repeated identical infos and zero-percent downloading states are dropped; states and
        // errors are saved on the single scheduler before the consumers run on the main thread.
        disposables.add(
            rxPlayerDownloader
                .download(url, quality)
                .distinctUntilChanged()
                .filter(ActiveDownloadFilter)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .doOnNext(DownloadStateSaver(this, name))
                .doOnError(DownloadErrorHandler(this, url, name))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DownloadProgressConsumer(this, name),
                    DownloadErrorConsumer(this, name),
                    DownloadStopAction(this)
                )
        )

        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger.logInfo(Logger.CONTROLLER, "StreamDownloadingService onTaskRemoved, internal: {$isStopInternal}")
        super.onTaskRemoved(rootIntent)
        // Removing the app task stops every running download.
        rxPlayerDownloader.stopAll()
    }

    override fun onTrimMemory(level: Int) {
        Logger.logInfo(Logger.CONTROLLER, "StreamDownloadingService onTrimMemory, internal: {$isStopInternal}")
        super.onTrimMemory(level)
    }

    companion object {
        private const val NOTIFICATION_ID = 1

        @JvmStatic
        fun stopService(service: StreamDownloadingService) {
            service.stopDownload()
        }

        @JvmStatic
        fun updateProgress(service: StreamDownloadingService, progress: Int) {
            service.updateNotificationProgress(progress)
        }
    }
}
