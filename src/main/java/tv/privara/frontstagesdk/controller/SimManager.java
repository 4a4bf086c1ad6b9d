/*
 * Handles the telephony side of the app: reading the SIM operator, checking whether SMS can be
 * used, sending text messages with optional sent and delivery reports, and listening for incoming
 * SMS and SIM state broadcasts. One shared instance holds the broadcast receivers and the
 * listeners. Listeners are kept through weak references, so callers must hold their own reference
 * or callbacks stop. Receiver fields are created and swapped out under the instance lock, while
 * registering and unregistering through TheApplication happens outside it. Each send gets its own
 * one-shot receivers, which unregister themselves before passing the result code to the
 * SmsListener.
 */
package tv.privara.frontstagesdk.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;

public class SimManager {

    public interface SimStateListener {
        void onSimStateChanged();
    }

    /**
     * Callbacks receive raw result codes; isSmsSentSuccessfully and isSmsDeliveredSuccessfully
     * test them against Activity.RESULT_OK.
     */
    public interface SmsListener {
        void onSmsDelivered(int smsDeliveryError);
        void onSmsReceived(SmsMessage[] smsMessages);
        void onSmsSent(int smsSendError);
    }

    private static final int LOG_SMS = 1024;

    /**
     * SMS_SENT and SMS_DELIVERED are only prefixes, to which sendSms appends a per-send number to
     * make each action unique; SIM_STATE_KEY only labels a log line.
     */
    private static final String
        ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED",
        ACTION_SMS_DELIVERED = "SMS_DELIVERED",
        ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED",
        ACTION_SMS_SENT = "SMS_SENT",
        SIM_STATE_KEY = "ss";

    private static class SimManagerHolder {
        private static final SimManager sInstance = new SimManager();
    }

    /**
     * Each field is null while its monitor is stopped, and non-null once its receiver has been
     * created and handed to TheApplication.startReceiver.
     */
    private volatile BroadcastReceiver mObtainSmsReceiver, mSimStateReceiver;
    /**
     * Holds the one-shot receivers of sends whose results have not yet arrived; created on the
     * first send and detached whole by stopSmsMonitor.
     */
    private volatile HashSet<BroadcastReceiver> mSendSmsReceivers;
    /**
     * Setting a listener does not keep it alive; once it is collected, events reach no one.
     */
    private volatile WeakReference<SimStateListener> mSimStateListenerRef;
    private volatile WeakReference<SmsListener> mSmsListenerRef;
    /**
     * Starts at zero, so the first send uses suffix 1.
     */
    private final AtomicInteger mSendSmsId = new AtomicInteger();

    private SimManager() {}

    public static SimManager getInstance() {
        return SimManagerHolder.sInstance;
    }

    /**
     * Returns null when there is no telephony manager or the lookup throws; an empty value is only
     * logged and returned as is.
     */
    public static String getSimOperator() {
        String so = null;
        TelephonyManager tm = TheApplication.getTelephonyManager();
        Log.wIf(LOG_SMS, tm == null, "Invalid telephony manager");
        if (tm != null) {
            try {
                so = tm.getSimOperator();
                Log.wIf(LOG_SMS, TextUtils.isEmpty(so), "Invalid sim operator");

            } catch (Exception e) { Log.e(LOG_SMS, e); so = null; }
        }
        return so;
    }

    public static String getSimOperatorName() {
        String son = null;
        TelephonyManager tm = TheApplication.getTelephonyManager();
        Log.wIf(LOG_SMS, tm == null, "Invalid telephony manager");
        if (tm != null) {
            try {
                son = tm.getSimOperatorName();
                Log.wIf(LOG_SMS, TextUtils.isEmpty(son), "Invalid sim operator name");

            } catch (Exception e) { Log.e(LOG_SMS, e); son = null; }
        }
        return son;
    }

    /**
     * Any parse failure discards the whole array and returns null, so callers get every message of
     * the broadcast or none; a missing or empty pdus extra also gives null.
     */
    public static SmsMessage[] getSmsMessagesFromIntent(Intent intent) {
        SmsMessage[] sms = null;
        try {
            Object[] pdus = (Object[])intent.getSerializableExtra("pdus");
            if (pdus != null && pdus.length != 0) {
                sms = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage sm = SmsMessage.createFromPdu((byte[])(pdus[i]));
                    Log.trace(LOG_SMS, sm);
                    sms[i] = sm;
                }
            } else { Log.w(LOG_SMS, "Invalid sms pdus"); }

        } catch (Exception e) { Log.e(LOG_SMS, e); sms = null; }
        return sms;
    }

    public static boolean isSmsDeliveredSuccessfully(int error) {
        // Activity.RESULT_OK is -1; any other code counts as failure here.
        return Activity.RESULT_OK == error;
    }

    public static boolean isSmsSentSuccessfully(int error) {
        return Activity.RESULT_OK == error;
    }

    public static boolean isSmsServiceAvailable() {
        if (!TheApplication.getPolicies().isSmsServiceEnabled()) { return false; }
        boolean isAvailable = false;
        TelephonyManager tm = TheApplication.getTelephonyManager();
        Log.wIf(LOG_SMS, tm == null, "Invalid telephony manager");
        if (tm != null) {
            int ss = tm.getSimState();
            // Only SIM_STATE_READY counts; absent, locked or unknown SIM states all make SMS
            // unavailable.
            isAvailable = TelephonyManager.SIM_STATE_READY == ss;
            Log.wIf(LOG_SMS, !isAvailable, "Invalid sim state: ", ss);
        } else {
            // Without a telephony manager, availability falls back to whether any installed
            // activity handles an sms: address; the address part only serves the lookup.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("sms:test"));
            isAvailable = intent.resolveActivity(
                TheApplication.getAppContext().getPackageManager()) != null;
        }
        return isAvailable;
    }

    private void onSimStateChanged(BroadcastReceiver receiver, Intent intent) {
        Log.d(LOG_SMS, "Error=", receiver.getResultCode());
        Bundle extras = intent.getExtras();
        Log.dIf(LOG_SMS, extras != null, SIM_STATE_KEY, "=", extras);
        Log.d(LOG_SMS, "Sim operator: ", getSimOperator());
    }

    private void onSmsDelivered(BroadcastReceiver receiver, Intent intent) {
        int error = receiver.getResultCode();
        Log.d(LOG_SMS, "Error=", error);
        // A successful delivery result is still checked against the status report in the pdu
        // extra. Status 64 (STATUS_FAILED) or higher turns the result into
        // RESULT_ERROR_GENERIC_FAILURE, while 0 (complete) or 32 (pending) keeps RESULT_OK. A
        // missing or unparsable pdu leaves the code unchanged.
        if (isSmsDeliveredSuccessfully(error)) {
            try {
                byte[] pdu = intent.getByteArrayExtra("pdu");
                SmsMessage sm = pdu != null ? SmsMessage.createFromPdu(pdu) : null;
                if (sm != null && sm.getStatus() >= Telephony.Sms.STATUS_FAILED) {
                    error = SmsManager.RESULT_ERROR_GENERIC_FAILURE;
                }
            } catch (Exception e) { Log.e(LOG_SMS, e); }
        }
        SmsListener listener = mSmsListenerRef != null ? mSmsListenerRef.get() : null;
        if (listener != null) { listener.onSmsDelivered(error); }
    }

    private void onSmsReceived(BroadcastReceiver receiver, Intent intent) {
        Log.d(LOG_SMS, "Error=", receiver.getResultCode());
        SmsListener listener = mSmsListenerRef != null ? mSmsListenerRef.get() : null;
        if (listener != null) {
            // Messages are parsed only when a listener exists, and if parsing fails the listener
            // is not called.
            SmsMessage[] smsMessages = getSmsMessagesFromIntent(intent);
            if (smsMessages != null) { listener.onSmsReceived(smsMessages); }
        }
    }

    private void onSmsSent(BroadcastReceiver receiver, Intent intent) {
        Log.d(LOG_SMS, "Error=", receiver.getResultCode());
        SmsListener listener = mSmsListenerRef != null ? mSmsListenerRef.get() : null;
        if (listener != null) { listener.onSmsSent(receiver.getResultCode()); }
    }

    private void removeSendSmsReceiver(BroadcastReceiver receiver) {
        // Removal happens under the lock to stay consistent with sendSms and stopSmsMonitor;
        // unregistering waits until the lock is released.
        synchronized (this) {
            if (mSendSmsReceivers != null) { mSendSmsReceivers.remove(receiver); }
        }
        TheApplication.stopReceiver(receiver);
    }

    public boolean sendSms(String address, String text, boolean deliveryNeeded,
                           boolean obtainSmsReplies, final SmsListener listener) {
        Log.trace(LOG_SMS);
        if (!isSmsServiceAvailable()) {
            Log.w(LOG_SMS, "Can't send sms");
            return false;
        }

        // When replies are wanted, startSmsMonitor installs the listener and starts the
        // incoming-SMS receiver; a null listener keeps whatever listener was set before.
        if (obtainSmsReplies) { startSmsMonitor(listener); }
        else if (listener != null) { setSmsListener(listener); }

        // One-shot: it removes and unregisters itself before reporting, so a repeated broadcast
        // for the same action is not handled again.
        BroadcastReceiver sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.trace(LOG_SMS);
                removeSendSmsReceiver(this);
                onSmsSent(this, intent);
            }
        };

        BroadcastReceiver deliveryReceiver = null;
        if (deliveryNeeded) {
            deliveryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.trace(LOG_SMS);
                    removeSendSmsReceiver(this);
                    onSmsDelivered(this, intent);
                }
            };
        }

        synchronized (this) {
            if (mSendSmsReceivers == null) { mSendSmsReceivers = new HashSet<>(2); }
            mSendSmsReceivers.add(sentReceiver);
            mSendSmsReceivers.add(deliveryReceiver);
        }

        Context context = TheApplication.getAppContext();

        // The counter makes each send's actions unique. For example, the third send listens for
        // SMS_SENT3 and SMS_DELIVERED3, so results of overlapping sends reach only their own
        // receivers. Because the actions differ, getBroadcast with request code 0 still yields a
        // separate PendingIntent for each send.
        int sendId = mSendSmsId.incrementAndGet();
        String sentAction = ACTION_SMS_SENT + sendId, deliveredAction = ACTION_SMS_DELIVERED + sendId;
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(sentAction), 0);
        PendingIntent deliveryPI = deliveryNeeded ? PendingIntent.getBroadcast(context, 0,
            new Intent(deliveredAction), 0) : null;

        // Receivers are registered before sendTextMessage so that no result broadcast can arrive
        // before anyone listens.
        TheApplication.startReceiver(sentReceiver, new IntentFilter(sentAction));
        TheApplication.startReceiver(deliveryReceiver, new IntentFilter(deliveredAction));

        try {
            Log.d(LOG_SMS, "Sending sms: ", text, " to: ", address);
            SmsManager.getDefault().sendTextMessage(address, null, text, sentPI, deliveryPI);
            // True only means the message was handed to SmsManager; the outcome arrives later
            // through onSmsSent and onSmsDelivered.
            return true;
        } catch (Exception e) { Log.e(LOG_SMS, e); }

        // Reached only when sending threw: both receivers are removed so they do not stay
        // registered.
        removeSendSmsReceiver(sentReceiver);
        removeSendSmsReceiver(deliveryReceiver);
        return false;
    }

    public void setSimStateListener(SimStateListener listener) {
        mSimStateListenerRef = new WeakReference<>(listener);
    }

    public void setSmsListener(SmsListener listener) {
        mSmsListenerRef = new WeakReference<>(listener);
    }

    public boolean startSimStateMonitor(SimStateListener listener) {
        Log.trace(LOG_SMS);
        // Only the SMS policy gates this monitor; unlike startSmsMonitor, the SIM does not have to
        // be ready.
        if (!TheApplication.getPolicies().isSmsServiceEnabled()) { return false; }
        if (listener != null) { setSimStateListener(listener); }
        // Double-checked creation: only the thread that creates the receiver registers it; a
        // thread that finds one already created inside the lock returns true without registering
        // again.
        if (mSimStateReceiver == null) {
            synchronized (this) {
                if (mSimStateReceiver == null) {
                    mSimStateReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Log.trace(LOG_SMS);
                            String action = intent.getAction();
                            if (action.equals(ACTION_SIM_STATE_CHANGED)) { onSimStateChanged(this, intent); }
                            else { Log.w(LOG_SMS, "Unknown action=", action); }
                        }
                    };
                } else { return true; }
            }

            TheApplication.startReceiver(mSimStateReceiver, new IntentFilter(ACTION_SIM_STATE_CHANGED));
        }
        return true;
    }

    public boolean startSmsMonitor(SmsListener listener) {
        Log.trace(LOG_SMS);
        // This needs the full availability check, so with no ready SIM no receiver is started and
        // the listener is not replaced.
        if (!isSmsServiceAvailable()) {
            Log.w(LOG_SMS, "Cant start incoming sms receiver");
            return false;
        }

        if (listener != null) { setSmsListener(listener); }
        if (mObtainSmsReceiver == null) {
            synchronized (this) {
                if (mObtainSmsReceiver == null) {
                    mObtainSmsReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Log.trace(LOG_SMS);
                            String action = intent.getAction();
                            if (action.equals(ACTION_SMS_RECEIVED)) { onSmsReceived(this, intent); }
                            else { Log.w(LOG_SMS, "Unknown action=", action); }
                        }
                    };
                } else { return true; }
            }

            TheApplication.startReceiver(mObtainSmsReceiver, new IntentFilter(ACTION_SMS_RECEIVED));
        }
        return true;
    }

    public void stopSimStateMonitor(boolean withListener) {
        Log.trace(LOG_SMS);
        // Clearing stores a weak reference to null rather than a null field, so later reads simply
        // find no listener.
        if (withListener) { setSimStateListener(null); }

        if (mSimStateReceiver != null) {
            BroadcastReceiver simStateReceiver = null;
            // Swapping the field out under the lock gives the receiver to only one caller, which
            // then unregisters it outside the lock.
            synchronized (this) {
                if (mSimStateReceiver != null) {
                    simStateReceiver = mSimStateReceiver;
                    mSimStateReceiver = null;
                }
            }
            TheApplication.stopReceiver(simStateReceiver);
        }
    }

    public void stopSmsMonitor(boolean withListener) {
        Log.trace(LOG_SMS);
        if (withListener) { setSmsListener(null); }

        // Stopping also drops the receivers of sends still waiting for results, so their sent and
        // delivery callbacks will not arrive; with withListener false, the listener stays set for
        // a later start.
        if (mObtainSmsReceiver != null || mSendSmsReceivers != null) {
            BroadcastReceiver obtainSmsReceiver = null;
            HashSet<BroadcastReceiver> sendSmsReceivers = null;
            synchronized (this) {
                if (mObtainSmsReceiver != null) {
                    obtainSmsReceiver = mObtainSmsReceiver;
                    mObtainSmsReceiver = null;
                }
                if (mSendSmsReceivers != null) {
                    sendSmsReceivers = mSendSmsReceivers;
                    // The field is nulled, so the next sendSms starts a fresh set while this
                    // detached copy is unregistered and cleared below.
                    mSendSmsReceivers = null;
                }
            }
            TheApplication.stopReceiver(obtainSmsReceiver);
            if (sendSmsReceivers != null) {
                for (BroadcastReceiver receiver : sendSmsReceivers) {
                    TheApplication.stopReceiver(receiver);
                }
                sendSmsReceivers.clear();
            }
        }
    }

}
