package app.studio.autopickupcallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Opens the outgoing call screen for a placed call while the outgoing switch (buliyan) is on, and
 * closes it when the phone goes idle.
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            if (PreferencesValue.getbooleanOn("buliyan", context)) {
                Global.OutGoing_No = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                Intent screen = new Intent(context, Activity_Outgoingcall.class);
                screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(screen);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            if (Activity_Outgoingcall.outgoing_activity != null) {
                Activity_Outgoingcall.outgoing_activity.finish();
            }
        }
    }
}
