/*
 * Forwards incoming SMS and phone-call events to the paired watch as notices sent through
 * MyApplication.getDeviceManager().sendNotice. onReceive acts only when the logged-in user is
 * valid and has a device, and only when the matching notice switch is open. SMS broadcasts are
 * decoded from their PDUs, and consecutive parts from one sender are joined into one type-4
 * notice. Call state is tracked across broadcasts in the static sPhoneNumber: RINGING sets it and
 * sends type 1, then OFFHOOK (type 2) or IDLE (type 3) sends once and clears it. endCall hangs up
 * the current call, first through TelecomManager and then by reflection.
 */
package cn.lorrovel.htwatch.ancs;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.utils.DebugSp;

import java.lang.reflect.Method;

/**
 * Everything that must persist between broadcasts is kept in static fields, because each onReceive
 * call works only from its arguments and those fields.
 */
public class SmsPhoneReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsPhoneReceiver";
    public static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * A second SMS-received action that is also accepted; sSMSEnabledAction decides which of the
     * two actions is actually handled.
     */
    public static final String SMS_ACTION_OPPO = "android.provider.OppoSpeechAssist.SMS_RECEIVED";
    /**
     * Latches the first SMS action seen in this process. Any later broadcast with the other action
     * is dropped, so an SMS reported under both actions is forwarded once.
     */
    private static String sSMSEnabledAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        // No notice leaves unless a logged-in user exists, is valid and has a bound device;
        // otherwise the broadcast is ignored.
        User user = MyApplication.getInstance().getLoginUser();
        boolean validUser = user!=null&&user.isValid()&&user.hasDevice();
        if (!validUser) {
            return;
        }
        String actName = intent.getAction();
        if (TextUtils.isEmpty(actName)) {
            return;
        }
        boolean isATT = actName.equals(SMS_ACTION) || actName.equals(SMS_ACTION_OPPO);
        if (isATT) {//短信通知
            // Example: if SMS_ACTION arrives first it is stored here, and every later
            // SMS_ACTION_OPPO broadcast returns at the check below.
            if (sSMSEnabledAction == null) {
                sSMSEnabledAction = actName;
            } else {
                if (!sSMSEnabledAction.equals(actName)) { //只处理第一次收到的短信Action
                    return;
                }
            }
            // The SMS switch and the phone switch below use different keys, so each can be turned
            // off on its own.
            boolean isOpen = NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.msg");
            if (isOpen) {
                progressSms(context, intent);
            }
        } else if (actName.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

        } else {
            boolean CALLPHONE = actName.equals("android.intent.action.PHONE_STATE");
            if (CALLPHONE) {//电话通知
                boolean isOpen = NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone");
                if (isOpen) {
                    // Either extra can be null; a null state matches none of the branches below,
                    // and a ringing broadcast with no number is ignored.
                    String _state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    String _incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Log.e(TAG, "incomingNumber:" + _incomingNumber);
                    // IDLE sends a hang-up only while a ring is still stored, that is, when the
                    // call was never answered. After an answered call OFFHOOK has already cleared
                    // sPhoneNumber, so no second notice is sent.
                    if (TelephonyManager.EXTRA_STATE_IDLE.equals(_state)) {
                        if (!TextUtils.isEmpty(sPhoneNumber)) {
                            Log.e(TAG, "电话挂断");
                            if (DebugSp.getInstance().getOption(3)) {
                                // The debug toast shows the raw number from this broadcast, while
                                // the notice carries the stored label, which may be a contact
                                // name.
                                ToastSingle.show(context, "电话挂断:" + _incomingNumber);
                            }
                            notice((byte) 3, sPhoneNumber, null);
                            sPhoneNumber = null;
                        }
                    } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(_state)) {
                        // OFFHOOK with no stored ring, for example when no ringing broadcast came
                        // first, sends nothing.
                        if (!TextUtils.isEmpty(sPhoneNumber)) {
                            Log.e(TAG, "电话接听");
                            if (DebugSp.getInstance().getOption(3)) {
                                ToastSingle.show(context, "电话接听:" + _incomingNumber);
                            }
                            notice((byte) 2, sPhoneNumber, null);
                            sPhoneNumber = null;
                        }
                    } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(_state)) {
                        // Only the first RINGING broadcast of a call is forwarded. Repeated
                        // RINGING broadcasts find sPhoneNumber already set and are skipped until
                        // OFFHOOK or IDLE clears it.
                        if (!TextUtils.isEmpty(_incomingNumber) && TextUtils.isEmpty(sPhoneNumber)) {
                            Log.e(TAG, "电话来电:" + _incomingNumber);
                            if (DebugSp.getInstance().getOption(3)) {
                                ToastSingle.show(context, "电话来电:" + _incomingNumber);
                            }
                            String people = getPeople(context, _incomingNumber);
                            // Stores the contact name when one is found, so the later answer and
                            // hang-up notices carry the same label as the ring notice.
                            sPhoneNumber = TextUtils.isEmpty(people) ? _incomingNumber : people;
                            notice((byte) 1, sPhoneNumber, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * 按发送号码合并短信内容，并逐个发送通知
     */
    private static void progressSms(Context context, Intent intent) {
        // Parts that share a sender and arrive next to each other are concatenated. Example: parts
        // from A, A, B give two notices, (A, body1+body2) and (B, body3). Parts from A, B, A give
        // three notices.
        SmsMessage[] msgs = getMessagesFromIntent(intent);
        if (msgs == null || msgs.length == 0) {
            return;
        }
        int len = msgs.length;
        String tmpAddress = null;
        String tmpContent = "";
        for (int i = 0; i < len; i++) {
            SmsMessage msg = msgs[i];
            // Null messages and messages with no sender address are skipped without ending the
            // current group.
            if (msg == null) {
                continue;
            }
            String _address = msg.getOriginatingAddress();
            if (TextUtils.isEmpty(_address)) {
                continue;
            }
            //如果当前的电话号码和上一条短信的电话号码不一致，则发通知
            if (tmpAddress != null && !tmpAddress.equals(_address)) {
                sendSMSNotice(context, tmpAddress, tmpContent);
                tmpAddress = null;
                tmpContent = "";
            }
            if (tmpAddress == null) {
                tmpAddress = _address;
                tmpContent = "";
            }
            tmpContent = tmpContent + msg.getMessageBody();
        }
        // Flushes the last group, which the loop never sends. A group whose joined text is empty
        // is dropped.
        if (!TextUtils.isEmpty(tmpAddress) && !TextUtils.isEmpty(tmpContent)) {
            sendSMSNotice(context, tmpAddress, tmpContent);
        }
    }


    /**
     * 发送短信notice
     */
    private static void sendSMSNotice(Context context, String address, String content) {
        // The contact lookup falls back to the raw address when no contact matches.
        String people = getPeople(context, address);
        if (DebugSp.getInstance().getOption(3)) {
            ToastSingle.show(context, "短信:" + (TextUtils.isEmpty(people) ? address : people));
        }
        notice((byte) 4, TextUtils.isEmpty(people) ? address : people, content);
    }

    /**
     * 发送通知
     */
    private static void notice(byte type, String address, String content) {
        // Type codes used in this file: 1 ringing, 2 answered, 3 hung up, 4 SMS. Call notices pass
        // null content.
        NoticeContent noticeContent = new NoticeContent();
        noticeContent.setType(type);
        noticeContent.setName(address);
        noticeContent.setContent(content);
        MyApplication.getDeviceManager().sendNotice(noticeContent);
    }

    private static SmsMessage[] getMessagesFromIntent(Intent intent) {
        // pdus is the standard SMS-received extra, an array whose elements are cast to byte
        // arrays. A missing or empty extra yields null, which progressSms treats as nothing to
        // send.
        Object[] oPdus = (Object[]) intent.getSerializableExtra("pdus");
        if (oPdus == null || oPdus.length == 0) {
            return null;
        }
        byte[][] pdus = new byte[oPdus.length][];
        for (int i = 0; i < pdus.length; i++) {
            pdus[i] = (byte[]) oPdus[i];
        }
        byte[][] pdu = new byte[pdus.length][];
        int pduCount = pdu.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        for (int i = 0; i < pduCount; i++) {
            pdu[i] = pdus[i];
            // Each PDU is decoded separately, so one long SMS comes back as several SmsMessage
            // parts, which progressSms joins again.
            msgs[i] = SmsMessage.createFromPdu(pdu[i]);
        }
        return msgs;
    }

    /**
     * Looks up address through PhoneLookup and returns the DISPLAY_NAME of the first matching
     * contact. It returns null when nothing matches, the cursor is null, or any exception, such as
     * a permission failure, is caught.
     */
    private static String getPeople(Context context, String address) {
        String people = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri personUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(address));
            Cursor cursor = contentResolver.query(personUri, new String[]{PhoneLookup.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            people = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading the column
                    // throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return people;
    }


    /**
     * Returns true when one of two hang-up paths finishes. On API 28 and later,
     * TelecomManager.endCall is tried first; a false result or a SecurityException falls through
     * to the reflective path. That path fetches the internal ITelephony object through
     * getITelephony and invokes its endCall. It reports true as soon as invoke returns, and false
     * if any step throws.
     */
    public static boolean endCall() {
        Context context = MyApplication.getInstance();
        if (Build.VERSION.SDK_INT >= 28) { // 9.0
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                try {
                    boolean isSuccess = telecomManager.endCall();
                    if (isSuccess) {
                        return true;
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "PhoneStateReceiver **" + e.toString());
                }
            }
        }

        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            // Java reflection to gain access to TelephonyManager's
            // ITelephony getter
            Class<?> c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
            c = Class.forName(telephonyService.getClass().getName()); // Get its class
            m = c.getDeclaredMethod("endCall"); // Get the "endCall()" method
            m.invoke(telephonyService); // Invoke endCall()

            return true;

        } catch (Exception e) {
            Log.e(TAG, "PhoneStateReceiver **" + e.toString());
        }

        return false;
    }

    /**
     * Label of the call currently ringing (contact name or number), or null when none is pending.
     * It is volatile so a write is visible to any thread that reads it next.
     */
    public volatile static String sPhoneNumber;


}
