/*
 * A job that, when run, starts MyFirebaseMessagingService and reports itself done at once.
 */
package com.renvivex.lahm.notifications;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.widget.Toast;

public class MyJobService extends JobService{

    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this,MyFirebaseMessagingService.class);
        startService(intent);
        // Returning false tells the scheduler the work has already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Toast.makeText(getApplicationContext(),"stop",Toast.LENGTH_LONG).show();
        // Returning false asks the system not to reschedule the job.
        return false;
    }
}
