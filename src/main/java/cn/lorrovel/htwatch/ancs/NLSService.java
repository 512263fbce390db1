/*
 * Listens to posted notifications and, for packages in PG_LIST, pulls a one-line message out of
 * each notification using a per-package strategy. An identical message posted again within 500 ms
 * is dropped. The result goes to NLSReceiver as an explicit broadcast carrying the package name
 * and content. The ID_EMAIL_1 path also records handled notification ids, which
 * onNotificationRemoved clears.
 */
package cn.lorrovel.htwatch.ancs;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import cn.lorrovel.htwatch.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NLSService extends NotificationListenerService {

    /**
     * Priority codes use the tens digit for the source: 0–9 ticker, 10–19 EXTRA_TEXT, 20–29
     * EXTRA_TEXT_LINES, 30 and up EXTRA_BIG_TEXT. A nonzero units digit asks for the title as a
     * prefix; 22 and 23 are line-count conditions handled separately.
     */
    private static final int PRIORITY_TICKER_TEXT = 0;  //按照 TICKER_TEXT  | TEXT
    private static final int PRIORITY_TICKER_TEXT_ADD_TITLE = 1; //按照 TICKER_TEXT  | TEXT
    private static final int PRIORITY_EXTRA_TEXT = 10;
    private static final int PRIORITY_EXTRA_TEXT_ADD_TITLE = 11;
    private static final int PRIORITY_EXTRA_TEXT_LINES = 20;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE = 21;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE = 22;
    private static final int PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE = 23;
    private static final int PRIORITY_EXTRA_BIG_TEXT = 30;
    private static final int PRIORITY_EXTRA_BIG_TEXT_ADD_TITLE = 31;

    /**
     * Bit flags for the mustFlag argument of parserNotification; each set bit names a field that
     * must be non-empty, or the method returns null.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_EXTRA_TITLE = (1 << 0);
    private static final int FLAG_EXTRA_TEXT = (1 << 1);
    private static final int FLAG_EXTRA_TEXT_LINES = (1 << 2);
    private static final int FLAG_TICKER_TEXT = (1 << 3);

    private static final String ID_SKYPE_EXTRA = "com.skype.rover";//skype 2个
    private static final String ID_EMAIL_1 = "com.google.android.gm";//Gmail,单行的去掉，多行的留下
    private static final String ID_EMAIL_2 = "com.tencent.androidqqmail";//　　邮件　QQ邮件
    private static final String ID_EMAIL_3 = "com.netease.mail";//邮件　网易邮箱大师
    private static final String ID_EMAIL_4 = "com.netease.mobimail";//网易邮箱（老）
    private static final String ID_EMAIL_5 = "com.yahoo.mobile.client.android.mail";//雅虎邮箱
    private static final String ID_EMAIL_6 = "com.microsoft.office.outlook";//微软Outlook邮箱
    private static final String ID_EMAIL_7 = "com.my.mail";//　　邮箱　　My Mail
    private static final String ID_EMAIL_8 = "com.mailbox.email";//　　邮箱　　墨盒邮箱
    private static final String ID_EMAIL_9 = "com.appple.app.email";//　　邮箱　　苹果邮箱
    private static final String ID_EMAIL_10 = "com.tohsoft.mail.email.emailclient";//　　邮箱　　EMail Pro
    private static final String ID_EMAIL_11 = "ru.mail.mailapp";//　　邮箱　　@Mail
    private static final String ID_EMAIL_12 = "me.bluemail.mail";//　　邮箱　　BlueMail
    private static final String ID_EMAIL_13 = "net.daum.android.solmail";//　　邮箱　　多音邮箱
    private static final String ID_EMAIL_14 = "ch.protonmail.android";//　　邮箱　　SwissMail
    private static final String ID_EMAIL_15 = "park.outlook.sign.in.clint";//　　邮箱　　Outlook
    private static final String ID_EMAIL_16 = "park.yahoo.sign.in.app";//　　邮箱　　Yahoo Mail
    private static final String ID_EMAIL_17 = "com.google.android.apps.inbox";//　　邮箱　　Google Inbox
    private static final String ID_EMAIL_18 = "com.android.email";

    /**
     * Only packages in this list are handled by either callback; all others are ignored.
     */
    private static final List<String> PG_LIST = new ArrayList<>();    //需要监听的包
    /**
     * Holds the last message and post time per package for the 500 ms duplicate filter; sized to
     * the list in the static block.
     */
    private static final Map<String, CacheText> CACHES;   //需要监听的包状态
    /**
     * Maps a source package to the package name reported to the receiver, so both ID_SKYPE_EXTRA
     * and ID_SKYPE reach the receiver as ID_SKYPE.
     */
    private static final Map<String, String> PG_MAP = new HashMap<>();  //进行处理的包
    /**
     * Ids of ID_EMAIL_1 notifications already forwarded, so an update to the same notification is
     * not sent again until it is removed.
     */
    private SparseBooleanArray mGmailIdMap = new SparseBooleanArray(5);//已处理过的Gmail通知ID

    static {

        PG_LIST.add(NoticeStatus.ID_INSTAGRAM);
        PG_LIST.add(NoticeStatus.ID_SKYPE);
        PG_LIST.add(ID_SKYPE_EXTRA);
        PG_LIST.add(NoticeStatus.ID_TELEGRAM);
        PG_LIST.add(NoticeStatus.ID_VIBER);
        PG_LIST.add(NoticeStatus.ID_WECHAT);
        PG_LIST.add(NoticeStatus.ID_FACEBOOK);
        PG_LIST.add(NoticeStatus.ID_WHATAPP);
        PG_LIST.add(NoticeStatus.ID_FACEBOOK_MESSENGER);
        PG_LIST.add(NoticeStatus.ID_TWITTER);

        CACHES = new HashMap<>(PG_LIST.size());

        PG_MAP.put(ID_SKYPE_EXTRA, NoticeStatus.ID_SKYPE);

    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        // Logs each post at error level.
        Log.e("Kilnn", "NLSService onNotificationPosted");
        if (notification == null) {
            return;
        }
        Notification originNotification = notification.getNotification();
        if (originNotification == null) {
            return;
        }

        String packageName = notification.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            // Without this membership test a package would reach the switch and be forwarded from
            // its default case.
            if (PG_LIST.contains(packageName)) {

                String message = null;
                switch (packageName) {
                    case NoticeStatus.ID_WHATAPP: {
                        message = whatsapp_content(originNotification);
                        break;
                    }
                    case NoticeStatus.ID_QQ:
                    case NoticeStatus.ID_WECHAT: {
                        message = qq_wechat_content(originNotification);
                        break;
                    }
                    case NoticeStatus.ID_SKYPE:
                    case ID_SKYPE_EXTRA: {
                        // Uses the first line when EXTRA_TEXT_LINES is present, otherwise
                        // "title:text"; there is no required field.
                        message = parserNotification(originNotification, FLAG_NONE, new int[]{
                                PRIORITY_EXTRA_TEXT_LINES, PRIORITY_EXTRA_TEXT_ADD_TITLE
                        }, true);
                        break;
                    }
                    case NoticeStatus.ID_FACEBOOK_MESSENGER: {
                        message = parserNotification(originNotification, FLAG_TICKER_TEXT, new int[]{PRIORITY_TICKER_TEXT}, false);
                        break;
                    }
                    case NoticeStatus.ID_TWITTER: {
                        message = parserNotification(originNotification, FLAG_TICKER_TEXT, new int[]{PRIORITY_TICKER_TEXT}, false);
                        break;
                    }
                    case ID_EMAIL_1: {//Gmail
                        message = parserGmail(notification);
                        break;
                    }
                    case ID_EMAIL_2: {//　　邮件　QQ邮件
                        message = parserNotification(originNotification, FLAG_TICKER_TEXT, new int[]{PRIORITY_TICKER_TEXT}, false);
                        break;
                    }
                    case ID_EMAIL_3:
                    case ID_EMAIL_4: {
                        //"com.netease.mail"         邮件　　网易邮箱大师
                        //"com.netease.mobimail"     网易邮箱（老）
                        message = parserNotification(originNotification, FLAG_TICKER_TEXT, new int[]{PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE}, false);
                        break;
                    }
                    case ID_EMAIL_6: {//微软Outlook邮箱
                        // Prefers "title:big text" and falls back to "title:text" only when SDK is
                        // below 21, since empty big text on SDK 21+ returns null at once.
                        message = parserNotification(originNotification, FLAG_NONE, new int[]{
                                PRIORITY_EXTRA_BIG_TEXT_ADD_TITLE, PRIORITY_EXTRA_TEXT_ADD_TITLE
                        }, false);
                        break;
                    }
                    case NoticeStatus.ID_TELEGRAM: {
                        message = parserNotification(originNotification, FLAG_TICKER_TEXT, new int[]{PRIORITY_TICKER_TEXT}, false);
                        break;
                    }
                    case NoticeStatus.ID_LINE: {
                        message = parserNotification(originNotification, FLAG_NONE, new int[]{
                                PRIORITY_EXTRA_TEXT, PRIORITY_TICKER_TEXT
                        }, false);
                        break;
                    }
                    default: {
                        // For any other listed package the ticker is tried first and EXTRA_TEXT
                        // second, neither with a title.
                        message = parserNotification(originNotification, FLAG_NONE, new int[]{
                                PRIORITY_TICKER_TEXT, PRIORITY_EXTRA_TEXT,
                        }, false);
                        break;
                    }
                }

                if (TextUtils.isEmpty(message)) {
                    return;
                }

                long timStamp = notification.getPostTime();
                // The cache entry is replaced before the comparison, so the window slides:
                // identical posts at 1000, 1300 and 1600 ms are each within 500 ms of the one
                // before, and only the first is sent.
                CacheText temText = new CacheText(message, timStamp);
                CacheText cacheText = CACHES.get(packageName);
                CACHES.put(packageName, temText);


                // Both the text and the time must match: a different text is always sent, and the
                // same text 500 ms or more later is sent again.
                if (cacheText != null &&
                        cacheText.text.equals(temText.text) &&
                        Math.abs(cacheText.timStamp - temText.timStamp) < 500) {
                    return;
                }

                // A package missing from PG_MAP gives null, so it keeps its own name.
                String targetPackageName = PG_MAP.get(packageName);
                if (TextUtils.isEmpty(targetPackageName)) {
                    targetPackageName = packageName;
                }

                Intent intent = new Intent(this, NLSReceiver.class);
                intent.putExtra("packageName", targetPackageName);
                intent.putExtra("content", message);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Reads the last entry of EXTRA_TEXT_LINES, falls back to EXTRA_TEXT, and prefixes "title: "
     * unless the title equals the literal app name. The ticker is used only when both are empty,
     * and a notification with no category gives null.
     */
    private String whatsapp_content(Notification notification) {
        if (notification.category == null) {
            return null;
        }
        //TODO 这里有待与优化，不同的语言，会导致拿不到内容
        String message = null;
        Bundle extras = notification.extras;
        if (extras != null) {

            CharSequence[] linesChar = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (linesChar != null && linesChar.length > 0) {
                CharSequence messageChar = linesChar[linesChar.length - 1];
                if (messageChar != null) {
                    message = messageChar.toString();
                }
            }

            if (TextUtils.isEmpty(message)) {
                //普通消息
                message = extras.getString(Notification.EXTRA_TEXT);
            }

            if (!TextUtils.isEmpty(message)) {
                String title = extras.getString(Notification.EXTRA_TITLE);
                // A null title also skips the prefix.
                if (title != null && !"WhatsApp".equals(title)) { //排除标题为APP名称的情况
                    message = title + ": " + message;
                }
            }
        }


        if (TextUtils.isEmpty(message) && notification.tickerText != null) {
            message = notification.tickerText.toString();
        }

        return message;

    }

    /**
     * Returns the ticker text, but only when the notification also has both a title and a text;
     * otherwise null.
     */
    private String qq_wechat_content(Notification notification) {
        Bundle extras = notification.extras;
        if (extras != null) {
            String title = extras.getString(Notification.EXTRA_TITLE);
            String text = extras.getString(Notification.EXTRA_TEXT);

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
                if (notification.tickerText != null) {
                    return notification.tickerText.toString();
                }
            }

        }
        return null;
    }

    /**
     * Checks the fields required by mustFlag, then tries the priority codes in order and returns
     * the first non-empty message. Any title prefix is joined with ":". isFirstMessage picks the
     * first text line rather than the last. Returns null if a required field is missing or nothing
     * matches.
     */
    private String parserNotification(Notification notification,
                                      int mustFlag,
                                      @NonNull int[] priorities,
                                      boolean isFirstMessage) {
        Bundle extras = notification.extras;
        // The extras are read without a null check, so this method expects a notification that has
        // extras.
        String title = extras.getString(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence[] chatLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

        if (Utils.isFlagEnable(mustFlag, FLAG_EXTRA_TITLE)) {
            if (TextUtils.isEmpty(title)) {
                return null;
            }
        }
        if (Utils.isFlagEnable(mustFlag, FLAG_EXTRA_TEXT)) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
        }
        if (Utils.isFlagEnable(mustFlag, FLAG_EXTRA_TEXT_LINES)) {
            if (chatLines == null || chatLines.length <= 0) {
                return null;
            }
        }
        if (Utils.isFlagEnable(mustFlag, FLAG_TICKER_TEXT)) {
            if (TextUtils.isEmpty(notification.tickerText)) {
                return null;
            }
        }

        String message = null;
        // The message variable lives outside the loop, so a code whose source is absent leaves the
        // previous value in place.
        for (int item : priorities) {
            boolean addTitle = false;
            if (item >= PRIORITY_TICKER_TEXT && item < PRIORITY_EXTRA_TEXT) {//ticker_text
                if (notification.tickerText != null) {
                    message = notification.tickerText.toString();
                }
                // Subtracting the band base leaves the units digit: for code 1 it is 1, so the
                // title is added; for code 0 it is 0.
                item -= PRIORITY_TICKER_TEXT;
                if (item > 0) {
                    addTitle = true;
                }
            } else if (item >= PRIORITY_EXTRA_TEXT && item < PRIORITY_EXTRA_TEXT_LINES) {//Text
                if (text != null) {
                    message = text.toString();
                }
                item -= PRIORITY_EXTRA_TEXT;
                if (item > 0) {
                    addTitle = true;
                }
            } else if (item >= PRIORITY_EXTRA_TEXT_LINES && item < PRIORITY_EXTRA_BIG_TEXT) {
                //lines
                if (chatLines != null && chatLines.length > 0) {
                    CharSequence charSequence;
                    if (isFirstMessage) {
                        charSequence = chatLines[0];
                    } else {
                        charSequence = chatLines[chatLines.length - 1];
                    }
                    if (charSequence != null) {
                        message = charSequence.toString();
                    }
                }
                // Code 22 adds the title only for exactly one line, and 23 only for more than one;
                // both can send the line without a title.
                if (item == PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_SINGLE_LINE) {
                    addTitle = chatLines != null && chatLines.length == 1;
                } else if (item == PRIORITY_EXTRA_TEXT_LINES_ADD_TITLE_MULTIPLE_LINE) {
                    addTitle = chatLines != null && chatLines.length > 1;
                } else {
                    item -= PRIORITY_EXTRA_TEXT_LINES;
                    if (item > 0) {
                        addTitle = true;
                    }
                }
            } else if (item >= PRIORITY_EXTRA_BIG_TEXT) {
                // Below SDK 21 a big-text code reads nothing and the loop moves on to the next
                // code.
                if (Build.VERSION.SDK_INT >= 21) {
                    message = extras.getString(Notification.EXTRA_BIG_TEXT);
                    if (TextUtils.isEmpty(message)) {
                        // An empty big text ends the whole search with null rather than trying the
                        // remaining codes.
                        return null;
                    }
                    item -= PRIORITY_EXTRA_BIG_TEXT;
                    if (item > 0) {
                        addTitle = true;
                    }
                }
            }

            if (addTitle) {
                // The prefix is skipped when either part is empty, so a message with no title is
                // sent bare.
                if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
                    message = title + ":" + message;
                }
            }

            if (!TextUtils.isEmpty(message)) {
                break;
            }
        }

        return message;
    }


    /**
     * Only ID_EMAIL_1 needs cleanup: dropping its id lets a later notification with the same id be
     * forwarded again.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (notification == null) {
            return;
        }
        Notification originNotification = notification.getNotification();
        if (originNotification == null) {
            return;
        }
        String packageName = notification.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            if (PG_LIST.contains(packageName)) {
                if (ID_EMAIL_1.equals(packageName)) {
                    mGmailIdMap.delete(notification.getId());
                }
            }
        }
    }

    /**
     * Skips ids already forwarded and any notification that has EXTRA_TEXT_LINES. It requires both
     * title and text, marks the id as handled, and returns "title text" joined by a space.
     */
    private String parserGmail(StatusBarNotification notification) {
        int id = notification.getId();
        Boolean find = mGmailIdMap.get(id);
        if (find != null && find) {
            return null;
        }

        Notification notification1 = notification.getNotification();
        Bundle extras = notification1.extras;

        CharSequence[] chatLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        if (chatLines != null && chatLines.length > 0) {
            return null;
        }

        String title = extras.getString(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            return null;
        }
        // The id is marked only after the content checks pass, so a rejected update can still be
        // forwarded when it later arrives complete.
        mGmailIdMap.put(id, true);

        String message = title + " " + text;//拼接字符串

        return message;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.e("Kilnn", "NLSService onListenerConnected");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Kilnn", "NLSService onListenerConnected");
    }

    /**
     * Last message and post time of one package, compared against the next post by the duplicate
     * filter.
     */
    private static final class CacheText {

        String text;
        long timStamp;

        //消息的内容和 时间戳限制
        public CacheText(String text, long timStamp) {
            this.text = text;
            this.timStamp = timStamp;
        }

    }
}
