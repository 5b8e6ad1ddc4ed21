/*
 * Drives once-per-second countdown labels for registered views until each one's registration time
 * plus a configured limit has passed. Views register through setModel, and the shared timer starts
 * when the first model arrives. Each tick is posted to the current activity's UI thread and runs
 * callRunner, which updates the text of live models and removes expired ones. Removing the last
 * model cancels the timer. All access to the model set goes through LOCK.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RoundReservationTimerController {
    public static final int TIME_ONE_HOUR = 60 * 60 * 1000;
    private static final int TIME_ONE_DAY = TIME_ONE_HOUR * 24;
    private static final int TIME_ONE_MINUTE = 1000 * 60;
    /**
     * Countdown length in milliseconds, for example 3 hours gives 10,800,000. It is an int
     * product, so it stays exact only for limitHour values up to 596.
     */
    private int limiteHour;
    private Context mContext;
    private HashSet<TimerModel> modelList = new HashSet<>();
    private final Object LOCK = new Object();
    private Timer timer;
    private String timeStringFormat;

    /**
     * Callers provide the label to write into, the container to hide on removal, and the start
     * time in epoch milliseconds.
     */
    public interface TimerModel {
        public TextView getTimerTextView();

        public View getTimerBodyView();

        public long getRegDate();
    }

    public RoundReservationTimerController(Context context) {
        this.mContext = context;
        // When no return-ticket configuration exists, the countdown defaults to one hour.
        if (MasterDO.get().getBookReturnTicket() != null) {
            limiteHour = TIME_ONE_HOUR * MasterDO.get().getBookReturnTicket().limitHour;
        } else {
            limiteHour = TIME_ONE_HOUR;
        }
        timeStringFormat = App.getContext().getString(R.string.return_receipt_countdown);
    }


    /**
     * Backed by a HashSet, so adding a model that is already present is ignored. Only the
     * transition from empty to one model starts the timer.
     */
    public void setModel(TimerModel model) {
        synchronized (LOCK) {
            if (!modelList.contains(model)) {
                modelList.add(model);
                if (modelList.size() == 1) {
                    startTimer();
                }
            }
        }
    }

    public void removeModel(TimerModel model) {
        // The body is hidden even when the model was never registered. Once the set becomes empty,
        // the timer is cancelled.
        model.getTimerBodyView().setVisibility(View.GONE);
        synchronized (LOCK) {
            if (modelList.contains(model)) {
                modelList.remove(model);
                if (modelList.size() == 0)
                    stopTimer();
            }
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // Starts immediately and then fires every 1000 ms on the timer thread. The work is
            // re-posted to the UI thread because callRunner touches views.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    App.currentActivity().runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            callRunner();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    private void callRunner() {
        synchronized (LOCK) {
            try {
                Iterator<TimerModel> iterator = modelList.iterator();
                List<TimerModel> deletedList = new ArrayList();

                long systemTime = System.currentTimeMillis();

                TimerModel model = null;
                long intervalTime = 0;
                while (iterator.hasNext()) {
                    model = iterator.next();
                    // Remaining time is limit minus elapsed time. Example: with a one-hour limit
                    // and a regDate 10 minutes ago, the remaining 3,000,000 ms is formatted as 50
                    // minutes 0 seconds.
                    intervalTime = systemTime - model.getRegDate();
                    if (intervalTime < limiteHour) { //maxTimerInterval
                        model.getTimerTextView().setText(String.format(timeStringFormat, formatDiverTime((int) (limiteHour - intervalTime))));
                        int visibility = model.getTimerBodyView().getVisibility();
                    } else {
                        deletedList.add(model);
                    }
                }

                // Expired models are removed after the iteration ends, so the set is not modified
                // while its iterator is live. removeModel takes LOCK again, which is allowed
                // because synchronized is reentrant.
                for (TimerModel data : deletedList) {
                    removeModel(data);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uses the two largest non-zero units and truncates the rest. Days shows days plus hours only
     * when hours > 0. Hours shows hours and minutes. Anything smaller shows minutes and seconds.
     * Example: 90,000,000 ms is 1 day and 1 hour. Seconds round down, so 1,500 ms shows as 1
     * second.
     */
    private String formatDiverTime(int time) {
        int days = time / TIME_ONE_DAY;
        int hours = (time % (TIME_ONE_DAY)) / TIME_ONE_HOUR;
        int minutes = (time % (TIME_ONE_HOUR)) / TIME_ONE_MINUTE;
        int seconds = (time % (TIME_ONE_MINUTE)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days);
            sb.append(this.mContext.getString(R.string.dd));
            if (hours > 0) {
                sb.append(" ");
                sb.append(hours);
                sb.append(this.mContext.getString(R.string.hh));
            }
        } else if (hours > 0) {
            sb.append(hours);
            sb.append(this.mContext.getString(R.string.hh));
            sb.append(" ");
            sb.append(minutes);
            sb.append(this.mContext.getString(R.string.m));
        } else {
            //1시간 미만 : 분, 초로 표시
            //ex. 58분 5초
            sb.append(minutes);
            sb.append(this.mContext.getString(R.string.m));
            sb.append(" ");
            sb.append(seconds);
            sb.append(this.mContext.getString(R.string.ss));
        }
        return sb.toString();
    }
}
