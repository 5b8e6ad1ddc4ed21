package com.cydavia.buxi.user;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system's job scheduler as the launcher plays it: Robolectric's keeps the jobs the app
 * schedules; this one also keeps the work enqueued for each (a JobIntentService's intents), which
 * the launcher hands to the job's service.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class SystemJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    static final Map<Integer, List<Intent>> WORK = new ConcurrentHashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(work.getIntent());
        return super.enqueue(job, work);
    }
}
