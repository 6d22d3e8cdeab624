package quasavio.everest.com.production.services;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Keeps the MPIN screen locked for the "time" extra (ms). While it counts down,
 * isLockServiceRunning is set and timeRemaining holds the time left, so a reopened MPIN screen
 * resumes the lock; at the end the flag is cleared and the service stops.
 */
public class LockDownService extends Service {

    public static boolean isLockServiceRunning;
    public static long timeRemaining;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read as an int, so a duration put as a long is not found and gives 0.
        long time = intent.getIntExtra("time", 0);
        isLockServiceRunning = true;
        timeRemaining = time;
        // Ticks every 1000 ms; with a time of 0 onFinish runs at once and clears the flag.
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timeRemaining = 0;
                isLockServiceRunning = false;
                stopSelf();
            }
        }.start();
        // If the process dies the lock is not restarted, and the static fields start again as
        // false and 0.
        return START_NOT_STICKY;
    }
}
