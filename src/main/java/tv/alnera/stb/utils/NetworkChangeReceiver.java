/*
 * Broadcast receiver that reads the connectivity status on each broadcast and forwards it to one
 * listener. By default it forwards only when the status differs from the last one forwarded.
 */
package tv.alnera.stb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkChangeReceiverInterface networkChangeReceiverInterface;
    /**
     * Boxed so that null can mean no status has been forwarded yet.
     */
    private Integer previousStatus;
    private boolean notifySameStatus;

    public void setNotifySameStatus(boolean notifySameStatus) {
        this.notifySameStatus = notifySameStatus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the status is not read, and previousStatus stays unchanged.
        if(networkChangeReceiverInterface != null) {
            int status = NetworkUtil.getConnectivityStatus(context);
            // previousStatus is unboxed and compared as an int. With notifySameStatus off,
            // statuses 1, 1, 2 forward 1 and then 2. With it on, all three are forwarded.
            if(notifySameStatus || (previousStatus == null || previousStatus != status)) {
                previousStatus = status;
                networkChangeReceiverInterface.onChangeInternet(status);
            }
        }
    }

    public void setNetworkChangeReceiverInterface(NetworkChangeReceiverInterface networkChangeReceiverInterface) {
        this.networkChangeReceiverInterface = networkChangeReceiverInterface;
    }

    public interface NetworkChangeReceiverInterface {

        void onChangeInternet(int status);
    }
}
