/*
 * Shows a four-box numeric keypad that either records a new four-digit mobile pin or checks an
 * entered pin against the one stored in preferences, then opens ParentActivity. The keypad buttons
 * feed digits through addEtInput and deleteEt. These keep the filled boxes a contiguous run from
 * the first, so getMpin can join them in order. Failed checks are counted in the "wrongcount"
 * preference. They escalate to timed lockouts run by LockDownService and shown as an on-screen
 * countdown, and finally to wiping the database tables and returning to LoginActivity. While the
 * service reports a lockout, the boxes and buttons stay disabled until the countdown finishes.
 */
package quasavio.everest.com.production.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.SQLException;

import quasavio.everest.com.production.R;
import quasavio.everest.com.production.db.DataBaseManager;
import quasavio.everest.com.production.services.LockDownService;
import quasavio.everest.com.production.utils.Helper;

/**
 * Acts as its own touch listener for the pin boxes and the container, and as its own click
 * listener for the eleven keypad buttons. The submit and forgot buttons use separate anonymous
 * listeners.
 */
public class MPinActivity extends Activity implements View.OnTouchListener, View.OnClickListener{

    TextView mpin_tv,forgot_tv,min_tv,sec_tv;
    /**
     * mpin holds the last submitted entry. savedMpin is only filled when a stored pin exists, so
     * it stays null in setup mode.
     */
    String mpin,savedMpin;
    RelativeLayout mpin_rl,mpin_bt,container ;
    RelativeLayout key0,key1,key2,key3,key4,key5,key6,key7,key8,key9,keyBack;
    private Vibrator vibrator;
    LinearLayout timer;
    CountDownTimer countDownTimer;
    EditText mpin_et0,mpin_et1,mpin_et2,mpin_et3;
    /**
     * In-memory copy of the failure count. It is reloaded from the "wrongcount" preference before
     * each increment, so failures from earlier sessions still count.
     */
    int wrongcount =0;
    /**
     * True when a non-empty pin is stored. It decides whether the submit button sets a new pin or
     * verifies the entered one.
     */
    boolean mpinExist=false;
    private String TAG ="MPinActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpin_activity);

        mpin_tv =(TextView) findViewById(R.id.mpin_tv);
        mpin_rl =(RelativeLayout) findViewById(R.id.mpinrl_et);

        key0 = (RelativeLayout) findViewById(R.id.key0_bt);
        key0.setOnClickListener(this);
        key1 =(RelativeLayout) findViewById(R.id.key1_bt);
        key1.setOnClickListener(this);
        key2 = (RelativeLayout) findViewById(R.id.key2_bt);
        key2.setOnClickListener(this);
        key3 = (RelativeLayout) findViewById(R.id.key3_bt);
        key3.setOnClickListener(this);
        key4 = (RelativeLayout) findViewById(R.id.key4_bt);
        key4.setOnClickListener(this);
        key5 = (RelativeLayout) findViewById(R.id.key5_bt);
        key5.setOnClickListener(this);
        key6 = (RelativeLayout) findViewById(R.id.key6_bt);
        key6.setOnClickListener(this);
        key7 = (RelativeLayout) findViewById(R.id.key7_bt);
        key7.setOnClickListener(this);
        key8 = (RelativeLayout) findViewById(R.id.key8_bt);
        key8.setOnClickListener(this);
        key9 = (RelativeLayout) findViewById(R.id.key9_bt);
        key9.setOnClickListener(this);
        keyBack = (RelativeLayout) findViewById(R.id.back_bt);
        keyBack.setOnClickListener(this);


        mpin_et0 = (EditText) findViewById(R.id.mpin_et0);
        mpin_et1 = (EditText) findViewById(R.id.mpin_et1);
        mpin_et2 = (EditText) findViewById(R.id.mpin_et2);
        mpin_et3 = (EditText) findViewById(R.id.mpin_et3);

        //keep the on-screen keyboard from showing when a pin field gets focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){mpin_et0.setShowSoftInputOnFocus(false);
            mpin_et1.setShowSoftInputOnFocus(false);
            mpin_et2.setShowSoftInputOnFocus(false);
            mpin_et3.setShowSoftInputOnFocus(false); }

        // Touches on the boxes go to onTouch, which consumes them, so the boxes only change
        // through the keypad buttons.
        mpin_et0.setOnTouchListener(this);
        mpin_et1.setOnTouchListener(this);
        mpin_et2.setOnTouchListener(this);
        mpin_et3.setOnTouchListener(this);

        // An empty stored pin, as left by the forgot-pin action, counts as no pin, so the screen
        // falls back to setting a new one.
        if (Helper.getPreferences(this, "mpin")!=null && !Helper.getPreferences(this, "mpin").equals("")){
            mpin_tv.setVisibility(View.INVISIBLE);
            savedMpin = Helper.getPreferences(this, "mpin");
            mpinExist = true;
        }


        getCurrentFocus();
        container = (RelativeLayout) findViewById(R.id.mpin_container);
        container.setOnTouchListener(this);

        mpin_bt = (RelativeLayout) findViewById(R.id.mpin_bt);
        min_tv = (TextView) findViewById(R.id.min_tv);
        sec_tv = (TextView) findViewById(R.id.sec_tv);
        timer = (LinearLayout) findViewById(R.id.timer);
        timer.setVisibility(View.GONE);
		
		
        // In setup mode, a four-digit entry is saved and opens ParentActivity. In verify mode, a
        // match resets the failure count. A mismatch clears the boxes, buzzes, shakes the box row
        // and escalates the penalty.
        mpin_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mpin = getMpin();

                if (!mpin.isEmpty()){

                    if (mpinExist==false){
                        // Shorter entries are rejected here. For example, two filled boxes give
                        // "12", which has length 2 and only shows the toast.
                        if (mpin.length() == 4 ){
                            Helper.setPreferences(MPinActivity.this, "mpin", mpin);
                            startActivity(new Intent(MPinActivity.this, ParentActivity.class));
                            // "Exited" is set to false on every successful entry, before the
                            // activity finishes.
                            Helper.setPreferences(MPinActivity.this,"Exited", "false");
                            finish();
                        }
                        else
                            Toast.makeText(MPinActivity.this, "please enter a four digit Mobile Pin",Toast.LENGTH_SHORT).show();
                    }else {
                        if (mpin.equals( savedMpin)){
                            startActivity(new Intent(MPinActivity.this, ParentActivity.class));
                            Helper.setPreferences(MPinActivity.this,"Exited", "false");
                            wrongcount = 0;
                            Helper.setPreferences(MPinActivity.this, "wrongcount", ""+wrongcount);
                            finish();
                        }
                        else{
                            // A mismatch of any length lands here, including a partial entry such
                            // as "12", since only the setup branch checks the length.
                            resetEt();
                            startVibrate();
                            // The vibration pattern repeats until cancelled, so this delayed stop
                            // limits it to one short buzz.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopVibrate();
                                }
                            },200);
                            Animation shakeAnimation = AnimationUtils.loadAnimation(MPinActivity.this, R.anim.shake);
                            mpin_rl.startAnimation(shakeAnimation);
                            Toast.makeText(MPinActivity.this, "please enter the correct Mobile Pin",Toast.LENGTH_SHORT).show();
                            // Reload the persisted count first so the increment builds on failures
                            // from earlier sessions.
                            if (Helper.getPreferences(MPinActivity.this, "wrongcount")!= null){
                                wrongcount = Integer.parseInt(Helper.getPreferences(MPinActivity.this, "wrongcount"));
                            }
                            wrongcount = wrongcount +1;
                            Helper.setPreferences(MPinActivity.this, "wrongcount", ""+wrongcount);
                            // Penalty ladder by count after the increment: 1 to 5 only warn; 6 to
                            // 8 lock for 600000 ms (10 minutes); 9 and 10 lock for 1800000 ms (30
                            // minutes); 11 or more clear the database tables and log out. For
                            // example, the ninth failure moves from the short lockout to the long
                            // one.
                            if (wrongcount >10){
                                 DataBaseManager staticDataDBManager=DataBaseManager.getInstance(getApplicationContext());
                                 try {
                                     // A failure to clear the tables is only printed; the logout
                                     // below still runs.
                                     staticDataDBManager.clearDatabaseTablesData();
                                 } catch (SQLException e) {
                                     e.printStackTrace();
                                 }
                                startActivity(new Intent(MPinActivity.this, LoginActivity.class));
                                Helper.setPreferences(MPinActivity.this, "loggedin", "false");
                                finish();
                            }else if (wrongcount>8){
                                // The service and the on-screen timer get the same duration, so
                                // the countdown shown matches the lockout the service tracks.
                                setDisableET();
                                mpin_bt.setEnabled(false);
                                mpin_bt.setFocusable(false);
                                forgot_tv.setEnabled(false);
                                forgot_tv.setFocusable(false);
                                startService(new Intent(MPinActivity.this, LockDownService.class).putExtra("time", 1800000));
                                startTimer(1800000);
                            }else if (wrongcount>5){
                                setDisableET();
                                mpin_bt.setEnabled(false);
                                mpin_bt.setFocusable(false);
                                forgot_tv.setEnabled(false);
                                forgot_tv.setFocusable(false);
                                startService(new Intent(MPinActivity.this, LockDownService.class).putExtra("time", 600000));
                                startTimer(600000);
                            }
                            Log.i(TAG, "wrong count: "+wrongcount  );
                        }
                    }

                }else {
                    Toast.makeText(MPinActivity.this, "please enter a four digit Mobile Pin",Toast.LENGTH_SHORT).show();

                }
            }
        });

        // forgot_tv is assigned here, after the submit listener that uses it. This still happens
        // before onCreate returns, and so before any click can reach that listener.
        forgot_tv = (TextView) findViewById(R.id.forgotmpin_tv);
        forgot_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing an empty pin makes the next launch of this screen run in setup mode, and
                // "loggedin" is set to false.
                startActivity(new Intent(MPinActivity.this, LoginActivity.class));
                Helper.setPreferences(MPinActivity.this, "loggedin", "false");
                Helper.setPreferences(MPinActivity.this, "mpin", "");
                finish();
            }
        });

        // Reopening the screen during a lockout resumes the countdown from the service's remaining
        // time and disables input again. The long remaining time is narrowed to int for
        // startTimer.
        if (LockDownService.isLockServiceRunning){
            startTimer((int)LockDownService.timeRemaining);
            setDisableET();
            mpin_bt.setEnabled(false);
            mpin_bt.setFocusable(false);
            forgot_tv.setEnabled(false);
            forgot_tv.setFocusable(false);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "in ontouch"  );
            View view = getCurrentFocus();
            if (view != null ) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
       return true;
    }

    /**
     * Shows the timer and counts down in one-second ticks, writing zero-padded minutes and
     * seconds. When the count ends, onFinish re-enables the boxes and both buttons.
     */
    public void startTimer(int millisToGo){
        timer.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(millisToGo, 1000){

            @Override
            public void onTick(long millis) {
                // Example: 754000 ms left gives 754 s, so seconds is 754 % 60 = 34 and minutes is
                // 12. The longest lockout, 1800000 ms, starts at 30 minutes, which fits the
                // two-digit minute field.
                int seconds = (int) (millis / 1000) % 60;
                int minutes = (int) ((millis / (1000*60)) % 60);
                int hours   = (int) ((millis / (1000*60*60)) % 24);
                String formatted = String.format("%02d hours, %02d minutes, %02d seconds", hours, minutes, seconds);

                // Pads single digits with a leading zero, e.g. 7 minutes shows as 07.
                if (minutes <10){
                    min_tv.setText("0"+minutes);
                }else
                    min_tv.setText(""+minutes);

                if (seconds <10){
                    sec_tv.setText("0"+seconds);
                }else
                    sec_tv.setText(""+seconds);

            }

            @Override
            public void onFinish() {
                // Reverses the disabling done at lockout so the boxes and both buttons accept
                // input again.
                timer.setVisibility(View.GONE);
                setEnableET();
                mpin_bt.setEnabled(true);
                mpin_bt.setFocusable(true);
                forgot_tv.setEnabled(true);
                forgot_tv.setFocusable(true);
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.key2_bt:
                addEtInput("2");
                break;
            case R.id.key1_bt:
                addEtInput("1");
                break;
            case R.id.key3_bt:
                addEtInput("3");
                break;
            case R.id.key5_bt:
                addEtInput("5");
                break;
            case R.id.key4_bt:
                addEtInput("4");
                break;
            case R.id.key6_bt:
                addEtInput("6");
                break;
            case R.id.key8_bt:
                addEtInput("8");
                break;
            case R.id.key7_bt:
                addEtInput("7");
                break;
            case R.id.key9_bt:
                addEtInput("9");
                break;
            case R.id.key0_bt:
                addEtInput("0");
                break;
            case R.id.back_bt:
                deleteEt();
                break;
        }
    }

    /**
     * Joins the non-empty boxes in order. Because boxes fill and clear only at the end of the run,
     * the result is the digits typed so far, or an empty string when none are typed.
     */
    public String getMpin(){
        String mPin = "";
        if (!mpin_et0.getText().toString().isEmpty())
            mPin = mpin_et0.getText().toString();
        if (!mpin_et1.getText().toString().isEmpty())
            mPin = mPin+mpin_et1.getText().toString();
        if (!mpin_et2.getText().toString().isEmpty())
            mPin = mPin+mpin_et2.getText().toString();
        if (!mpin_et3.getText().toString().isEmpty())
            mPin = mPin+mpin_et3.getText().toString();
        return mPin;
    }

    /**
     * Clears all four boxes and moves focus back to the first one for the next attempt.
     */
    public void resetEt(){
        mpin_et0.setText("");
        mpin_et0.requestFocus();
        mpin_et1.setText("");
        mpin_et2.setText("");
        mpin_et3.setText("");
    }

    public void setEnableET(){
        mpin_et0.setEnabled(true);
        mpin_et1.setEnabled(true);
        mpin_et2.setEnabled(true);
        mpin_et3.setEnabled(true);
    }

    public void setDisableET(){
        mpin_et0.setEnabled(false);
        mpin_et1.setEnabled(false);
        mpin_et2.setEnabled(false);
        mpin_et3.setEnabled(false);
    }

    /**
     * Puts the digit into the first empty box and focuses that box. The digit is dropped when all
     * four boxes are full, or while LockDownService reports a lockout.
     */
    public void addEtInput(String t){
        if (!LockDownService.isLockServiceRunning){
            if (mpin_et0.getText().toString().isEmpty()){
                mpin_et0.requestFocus();
                mpin_et0.setText(t);
            }
            else if (mpin_et1.getText().toString().isEmpty()){
                mpin_et1.requestFocus();
                mpin_et1.setText(t);
            }
            else if (mpin_et2.getText().toString().isEmpty()){
                mpin_et2.requestFocus();
                mpin_et2.setText(t);
            }
            else if (mpin_et3.getText().toString().isEmpty()){
                mpin_et3.requestFocus();
                mpin_et3.setText(t);
            }
        }
    }

    /**
     * Clears the last filled box and moves focus to the box before it. Nothing happens when all
     * boxes are empty.
     */
    public void deleteEt(){
        if (!mpin_et3.getText().toString().isEmpty()){
            mpin_et2.requestFocus();
            mpin_et3.setText("");
        }
        else if (!mpin_et2.getText().toString().isEmpty()){
            mpin_et1.requestFocus();
            mpin_et2.setText("");
        }
        else if (!mpin_et1.getText().toString().isEmpty()){
            mpin_et0.requestFocus();
            mpin_et1.setText("");
        }
        else if (!mpin_et0.getText().toString().isEmpty()){
            mpin_et0.requestFocus();
            mpin_et0.setText("");
        }
    }

    /**
     * The pattern {100, 200} waits 100 ms, then vibrates for 200 ms, and repeat index 0 loops it
     * until cancelled. Stopped after 200 ms, the device buzzes for about 100 ms.
     */
    public void startVibrate() {
        long[] pattern = {100, 200};
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, 0);
    }

    /**
     * Must follow startVibrate, which is what sets vibrator.
     */
    public void stopVibrate(){
        vibrator.cancel();
    }
}
