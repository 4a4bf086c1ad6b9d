package tv.privara.frontstagesdk.recommendations;

import android.app.job.JobParameters;
import android.app.job.JobService;

import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.model.RecommendationsModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public class SynchronizeRecommendationsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {

        RecommendationsCache.getInstance().update();
        RecommendationsCache.getInstance().observeOnGdxThread(new ResponseCache.Observer<RecommendationsModel>() {
            @Override
            public void onNext(RecommendationsModel value) {
                // false: this run succeeded. The periodic schedule still runs the job again at its
                // next period.
                jobFinished(params, false);
            }

            @Override
            public void onError(ExceptionWithErrorCode e) {
                // true: this run failed, so the system retries it using the back-off criteria.
                jobFinished(params, true);
            }
        });

        // Return true as there's more work to be done with this job.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The system stopped the job before onNext arrived. The cache is reset and true asks the
        // system to retry the job.
        RecommendationsCache.getInstance().reset();
        // Return true to indicate to the JobManager that the job should
        // be rescheduled based on the retry criteria provided at schedule-time.
        return true;
    }

}
