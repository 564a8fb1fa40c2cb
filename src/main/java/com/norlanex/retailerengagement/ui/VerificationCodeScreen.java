/*
 * Verifies the phone number held in preferences with a six-digit code, then sends the app's
 * register sign-in request. onCreate starts a Firebase phone verification for the number with +92
 * prepended, plus a two-minute countdown whose expiry turns the timer label into a Resend link. A
 * code can arrive three ways: Firebase auto-verification, an "otp" local broadcast handled by
 * receiver, or the six digit fields submitted through onSaveClicked. The broadcast path checks the
 * code only against the one held in UserPreferences. The other two paths sign in with Firebase
 * first and fall back to that check on failure. initializeCallbacks must run before any
 * verifyPhoneNumber call, since each call passes mCallbacks.
 */
package com.norlanex.retailerengagement.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificationCodeScreen extends ParentActivity implements View.OnClickListener {

    private static final String TAG = "Verification";
    /**
     * Bundle key under which mVerificationInProgress survives activity recreation.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    private CustomEdittext phone;
    private EditText verificationCode1;
    private EditText verificationCode2;
    private EditText verificationCode3;
    private EditText verificationCode4;
    private EditText verificationCode5;
    private EditText verificationCode6;
    private CustomTextView timerText;
    private CustomTextView heading;
    private LinearLayout setting;
    private ProgressBar mProgressBar;
    /**
     * Set by onCodeSent and null until then; onSaveClicked passes it on as it is.
     */
    private String mVerificationId;
    String Sent = "SMS_SENT";
    String delivered = "DELIVERED";
    /**
     * Token from onCodeSent that resendVerificationCode passes so Firebase sends a fresh SMS to
     * the same number.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Count of one-second ticks since the current countdown started; onTick turns it into a
     * percentage of 120 ticks.
     */
    private int requestTimer = 0;
    private String phoneNumber;
    private FirebaseAuth mAuth;
    static Logger LOG = LoggerFactory.getLogger(VerificationCodeScreen.class);

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * True from startPhoneNumberVerification until a completed or failed callback; it is saved and
     * restored across recreation.
     */
    private boolean mVerificationInProgress = false;

    /**
     * Holds only the most recent countdown; onDestroy and a successful sign-in cancel it.
     */
    CountDownTimer  countDownTimer;
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents with the otp action are handled. requireNonNull throws if a broadcast
            // arrives without an action.
            if(Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("otp")){
                String message = intent.getStringExtra("message");
                // The message must contain ": " followed by at least six characters, or the
                // indexing throws. For "Code: 123456", code[1] is "123456" and each field gets one
                // digit.
                String[] code = message.split(": ");
                verificationCode1.setText(code[1].charAt(0)+"");
                verificationCode2.setText(code[1].charAt(1)+"");
                verificationCode3.setText(code[1].charAt(2)+"");
                verificationCode4.setText(code[1].charAt(3)+"");
                verificationCode5.setText(code[1].charAt(4)+"");
                verificationCode6.setText(code[1].charAt(5)+"");
                // The code is rebuilt from the fields rather than taken from code[1], so any
                // characters after the sixth are dropped.
                String verificationCode = verificationCode1.getText().toString()
                            + verificationCode2.getText().toString()
                            + verificationCode3.getText().toString()
                            + verificationCode4.getText().toString()
                            + verificationCode5.getText().toString()
                            + verificationCode6.getText().toString();
                    LOG.debug("Received verification code");
                   // This path skips Firebase and compares only against the code kept in
                   // preferences.
                   SMSAuthentication(verificationCode);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored language other than en gets the Urdu layout.
        if (UserPreferences.getPreferences().getSelectedLanguage(this).equalsIgnoreCase("en")) {
            setContentView(R.layout.activity_varification_code_screen);
        } else {
            setContentView(R.layout.activity_varification_code_screen_urdu);
        }
        /**
         * Firebase Analytics Initialization
         */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,
                getClass().getSimpleName(),
                getClass().getSimpleName());

        // Keeps the display on while the user waits for the SMS and the countdown runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setting = findViewById(R.id.setting);
        heading = findViewById(R.id.top_header_text);
        mProgressBar = findViewById(R.id.progress_bar);
        // requestTimer is still 0 here, so the bar starts empty.
        mProgressBar.setProgress((requestTimer));
        heading.setText(R.string.registration);
        setting.setVisibility(View.GONE);
        timerText = findViewById(R.id.timer_text);
        phoneNumber = UserPreferences.getPreferences().getSelectedPhone(this);
        phone = findViewById(R.id.phone_number);
        verificationCode1 = findViewById(R.id.verification_code1);
        verificationCode2 = findViewById(R.id.verification_code2);
        verificationCode3 = findViewById(R.id.verification_code3);
        verificationCode4 = findViewById(R.id.verification_code4);
        verificationCode5 = findViewById(R.id.verification_code5);
        verificationCode6 = findViewById(R.id.verification_code6);
        // Each watcher moves focus from its field to the next once the field holds one character.
        // The last watcher has no successor, so it hides the keyboard instead.
        CustomTextWatcher mTextWatcher1 = new CustomTextWatcher(verificationCode1,verificationCode2);
        CustomTextWatcher mTextWatcher2 = new CustomTextWatcher(verificationCode2,verificationCode3);
        CustomTextWatcher mTextWatcher3 = new CustomTextWatcher(verificationCode3,verificationCode4);
        CustomTextWatcher mTextWatcher4 = new CustomTextWatcher(verificationCode4,verificationCode5);
        CustomTextWatcher mTextWatcher5 = new CustomTextWatcher(verificationCode5,verificationCode6);
        CustomTextWatcher mTextWatcher6 = new CustomTextWatcher(verificationCode6,null);

        verificationCode1.addTextChangedListener(mTextWatcher1);
        verificationCode2.addTextChangedListener(mTextWatcher2);
        verificationCode3.addTextChangedListener(mTextWatcher3);
        verificationCode4.addTextChangedListener(mTextWatcher4);
        verificationCode5.addTextChangedListener(mTextWatcher5);
        verificationCode6.addTextChangedListener(mTextWatcher6);

        // Only the in-progress flag comes back, and a new verification request is still started
        // below on recreation.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        // Without a network, showAlertWithFinish shows the alert, and no verification, countdown
        // or resend listener starts. mAuth and countDownTimer stay null in that case.
        if (AppController.getInstance().isNetworkAvailable()) {
            mAuth = FirebaseAuth.getInstance();
            phone.setText(phoneNumber);
            // The dialog stays up until onCodeSent or onVerificationFailed dismisses it.
            AppController.getInstance().createShowProgressDialog(this).show();
            // The callbacks must exist before the request that passes them is made.
            initializeCallbacks();
            // The stored number is sent with +92 prepended, so it must be kept without a country
            // code.
            startPhoneNumberVerification("+92"+phoneNumber);
            phone.setEnabled(false);
            timerText.setOnClickListener(this);
            // The two-minute countdown runs separately from the 60-second timeout given to
            // Firebase.
            startCountDownTimer();
        } else {
            AlertDialogHelper
                    .getDialogHelper()
                    .showAlertWithFinish(this,
                            getString(R.string.alert_title),
                            getString(R.string.network_not_available),"");
        }
        // The SMS Retriever starts whether or not a network was found. Its success or failure is
        // only logged.
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LOG.debug("SmsRetriever Success");
            }
        });

       task.addOnFailureListener(new OnFailureListener() {
           @Override
           public void onFailure(@NonNull Exception e) {
               LOG.debug("SmsRetriever Failure");
           }
       });
    }

    /**
     * Abandons this attempt and reopens phone entry, finishing this screen so that back does not
     * return to it.
     */
    public void onEditPhoneClicked (View v) {
        Intent i = new Intent(this, PhoneEntryScreen.class);
        startActivity(i);
        finish();
     }


    private void startCountDownTimer() {
          // 120000 ms in 1000 ms steps gives about 120 ticks. requestTimer*100/120 maps them onto
          // 0–100 with integer division: one tick gives 0, and 60 ticks give 50.
          countDownTimer =new CountDownTimer(120000,1000) {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onTick(long millisUntilFinished) {
                requestTimer++;
                mProgressBar.setProgress(requestTimer*100/120);
                // Shows minutes and leftover seconds. At 95000 ms, toMinutes is 1 and toSeconds is
                // 95, so 95 - 60 = 35 and the label reads 01:35. The fixed leading 0 fits because
                // the minutes never exceed 1.
                timerText.setText(""+String.format("0%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // onClick and onSaveClicked compare against the literal Resend to detect expiry.
                timerText.setText("Resend");
                requestTimer ++;
                mProgressBar.setProgress((100));
            }
        }.start();

    }

    private void initializeCallbacks(){
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                // Firebase reports completion here when it verifies without the user typing the
                // code, and sign-in runs at once.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                mVerificationInProgress = false;

                // Update the UI and attempt sign in with the phone credential
                signInWithPhoneAuthCredential(credential);

                // getSmsCode can be null, so the digit fields are filled only when a code is
                // present.
                if(credential.getSmsCode() != null){
                    updateUI(credential.getSmsCode());
                }
            }


            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w(TAG, "onVerificationFailed", e);
                mVerificationInProgress = false;
                // Invalid-credential errors get a fixed message; any other failure shows the
                // exception's own message.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    AlertDialogHelper.getDialogHelper()
                            .showAlert(VerificationCodeScreen.this,
                                    getString(R.string.alert_title),
                                    "Invalid Credentials.");
                } else {
                    AlertDialogHelper.getDialogHelper()
                            .showAlert(VerificationCodeScreen.this,
                                    getString(R.string.alert_title),
                                    "" + e.getMessage());
                }
                // Closes the dialog opened before the verification request in onCreate.
                AppController.getInstance().getProgressDialog().dismiss();
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                // The code has been sent, so the waiting dialog is closed and the user can type
                // the digits.
                AppController.getInstance().getProgressDialog().dismiss();
            }
        };
    }

    @Override
    public void onResume() {
        // The receiver is registered in onResume and removed in onPause, so otp broadcasts are
        // handled only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; phone entry is then started in its
        // place.
        super.onBackPressed();
        Intent i = new Intent(this, PhoneEntryScreen.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onStart() {
         super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no network was found, since only the network branch starts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the verification flag is saved; the verification id, resend token and timer are not
        // kept.
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    private void startPhoneNumberVerification(String phoneNumber) {
       // Signing out any current Firebase user first makes the coming credential sign in fresh
       // rather than on top of an existing session.
       if(mAuth.getCurrentUser() != null){
           mAuth.signOut();
       }
        // 60 with TimeUnit.SECONDS is the timeout given to Firebase. Passing this binds the
        // callbacks to the activity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks);
        mVerificationInProgress = true;
    }


    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Makes the same request as startPhoneNumberVerification but adds the token from
        // onCodeSent. It neither signs out nor sets mVerificationInProgress.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this, // Activity (for callback binding)
                mCallbacks,// OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
       try {
           // Any exception while building the credential or starting sign-in is caught, and its
           // message is shown in an alert instead of ending the screen.
           PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
           signInWithPhoneAuthCredential(credential);
       }  catch (Exception ex){
           ex.printStackTrace();
           AlertDialogHelper.getDialogHelper()
                   .showAlert(VerificationCodeScreen.this,
                           getString(R.string.alert_title),
                           "" + ex.getMessage());
       }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // countDownTimer is set whenever mAuth is, because both come from the
                            // network branch of onCreate.
                            countDownTimer.cancel();
                            mProgressBar.setProgress((100));
                            timerText.setText(R.string.resend_sms);
                            // The sign-in request with the register type is sent only after
                            // Firebase accepts the credential.
                            NetManger.sendSignInRequest(VerificationCodeScreen.this,Constants.TYPE_REGISTER_SIGNIN);
                        } else {
                            // As a fallback, the credential's SMS code is checked against the
                            // stored one. A null code never matches under equalsIgnoreCase, so the
                            // invalid-code alert appears.
                            SMSAuthentication(credential.getSmsCode());
                        }
                    }
                });
    }

    public void onSaveClicked(View view) {
          // After expiry the typed code is not checked at all; the user is told to request a new
          // one.
          if(timerText.getText().toString().equalsIgnoreCase("Resend")){
              AlertDialogHelper
                      .getDialogHelper()
                      .showAlert(this, getString(R.string.alert_title), getString(R.string.resend_verification_code));
          } else {
              // Empty fields add nothing, so a partly filled form yields a code shorter than six
              // digits.
              String verificationCode = verificationCode1.getText().toString()
                      + verificationCode2.getText().toString()
                      + verificationCode3.getText().toString()
                      + verificationCode4.getText().toString()
                      + verificationCode5.getText().toString()
                      + verificationCode6.getText().toString();
              LOG.debug("Login with verification code");
              // mVerificationId is null until onCodeSent has run.
              verifyPhoneNumberWithCode(mVerificationId, verificationCode);
          }
    }

    @Override
    public void onClick(View view) {
        // Only the timer label has this listener, and it acts only after expiry, so taps during
        // the countdown do nothing.
        if(timerText.getText().toString().equalsIgnoreCase("Resend")) {
            resendVerificationCode("+92"+phoneNumber, mResendToken);
            // Resetting the tick count makes the new countdown's bar start again from empty.
            requestTimer = 0;
            startCountDownTimer();
        }
    }

    public void onVerificationTypeSMSClicked(View v) {
        // Sends the OTP request through NetManger; no Firebase call is made on this path.
        NetManger.sendOtpRequest(this);
    }

    private void SMSAuthentication(String verificationCode){
        // The code is compared case-insensitively with the one in UserPreferences. A match sends
        // the register sign-in request without involving Firebase.
        if (UserPreferences.getPreferences().getVerificationCode(this).equalsIgnoreCase(verificationCode)) {
            NetManger.sendSignInRequest(this, Constants.TYPE_REGISTER_SIGNIN);
        } else {
            AlertDialogHelper
                    .getDialogHelper()
                    .showAlert(this, getString(R.string.alert_title), getString(R.string.invalid_code));
        }
    }
    private void updateUI(String code) {
         // code must hold at least six characters or the digits indexing throws; any extra
         // characters are ignored.
         char[] digits = code.toCharArray();
         verificationCode1.setText(String.valueOf(digits[0]));
        verificationCode2.setText(String.valueOf(digits[1]));
        verificationCode3.setText(String.valueOf(digits[2]));
        verificationCode4.setText(String.valueOf(digits[3]));
        verificationCode5.setText(String.valueOf(digits[4]));
        verificationCode6.setText(String.valueOf(digits[5]));
    }


    /**
     * All Inner classes are defined here
     */
    class CustomTextWatcher implements TextWatcher {
        EditText editText;
        EditText nextEdittext;
        /**
         * nextEdittext is null for the last field in the chain, which switches the watcher to
         * hiding the keyboard.
         */
        public CustomTextWatcher(EditText editText, EditText nextEdittext){
            this.editText = editText;
            this.nextEdittext = nextEdittext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The watcher reads the field itself rather than charSequence, and only a length of
            // exactly one advances, so deleting a digit leaves focus where it is.
            if (editText.getText().toString().length() == 1) {
                if (nextEdittext != null) {
                    nextEdittext.requestFocus();
                } else {
                    // On the last field the keyboard is hidden instead. The system service can be
                    // null, so it is checked first.
                    InputMethodManager imm = (InputMethodManager) VerificationCodeScreen.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
            }
        }


        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
