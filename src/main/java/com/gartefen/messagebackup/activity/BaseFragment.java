/*
 * Base FragmentActivity giving subclasses a custom alert with a title, a message and an OK button,
 * shown at most once at a time. isPositiveAlertShowing makes showPositiveAlert ignore calls while
 * an alert is up. The OK button is routed to onClick, which dismisses the dialog and clears the
 * flag.
 */
package com.gartefen.messagebackup.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gartefen.messagebackup.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseFragment extends FragmentActivity implements View.OnClickListener {

    protected Dialog dialogAlertPositive;
    /**
     * Created in onCreate, so showPositiveAlert works only after super.onCreate has run.
     */
    protected AtomicBoolean isPositiveAlertShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPositiveAlertShowing = new AtomicBoolean(false);
    }

    public void showPositiveAlert(String title, String alert) {
        if (!isPositiveAlertShowing.get()) {
            isPositiveAlertShowing.set(true);
            dialogAlertPositive = new Dialog(this,
                    R.style.WindowTitleBackground);
            dialogAlertPositive.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlertPositive.setContentView(R.layout.dialog_positive_alerts);
            // Not cancelable, so Back cannot close it. Only the OK path clears the flag, and a
            // subclass that overrides onClick must handle that button or pass it on here.
            dialogAlertPositive.setCancelable(false);
            TextView mAlertTitle = (TextView) dialogAlertPositive
                    .findViewById(R.id.title_alert);
            TextView mAlertText = (TextView) dialogAlertPositive
                    .findViewById(R.id.txt_positive_alert);
            mAlertTitle.setText(title);
            mAlertText.setText(alert);

            Button mButtonOk = (Button) dialogAlertPositive
                    .findViewById(R.id.btn_ok_alert_positive);
            mButtonOk.setOnClickListener(this);

            dialogAlertPositive.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok_alert_positive:
                if (dialogAlertPositive != null)
                    dialogAlertPositive.dismiss();
                isPositiveAlertShowing.set(false);
                break;
        }
    }
}
