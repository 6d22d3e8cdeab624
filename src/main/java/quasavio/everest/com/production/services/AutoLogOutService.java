/*
 * Logs the user out either after a fixed delay counted from service creation or at once when
 * started with the "action_log_out" action. Both paths run logOut, which sets the "loggedin"
 * preference to "false", relaunches the app's launch activity in a fresh task and stops the
 * service; onDestroy then cancels any pending timer.
 */
package quasavio.everest.com.production.services;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import quasavio.everest.com.production.utils.Helper;

public class AutoLogOutService extends Service{
    public final String LogoutService = "LogoutService";
    AlarmManager am;
    Timer timer = new Timer();
    /**
     * Delay in milliseconds: 2*24*3600*1000 = 172,800,000, which is two days. The product stays
     * within int range, so it does not overflow before being widened to long.
     */
    public long time =2*24*3600*1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LogoutService, "in oncreate of service");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logOut();
            }
        }, time);

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, hence the null
        // check before reading the action.
        if (intent != null) {
            String intentAction = intent.getAction();
            if ("action_log_out".equals(intentAction)) {
                logOut();
            }
        }
        return START_STICKY;
    }

    private void logOut() {
        Log.i(LogoutService, "logout called ");

        if(Helper.getPreferences(this, "loggedin").equals("true"))
                Helper.setPreferences(this,"loggedin","false");
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( getBaseContext().getPackageName() );
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        // CLEAR_TASK only works together with NEW_TASK, which is also required when starting an
        // activity from a service context. Together they empty the existing task, so the launch
        // activity becomes the root of a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(i);
        stopSelf();
    }

}
