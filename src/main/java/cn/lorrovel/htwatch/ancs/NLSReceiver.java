/*
 * Last step of the forwarding path: receives a package name and text broadcast by NLSService and
 * drops them unless a logged-in user with a device exists and that package's switch is open. It
 * then maps the package to a device type code and hands the result to the device manager.
 */
package cn.lorrovel.htwatch.ancs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;

public class NLSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("packageName");
        String content = intent.getStringExtra("content");

        // Both extras are required; a missing extra reads as null, which isEmpty treats as empty.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(content)) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null || !user.isValid() || !user.hasDevice()) {
            return;
        }
        // Per-package switch stored in the database, looked up with the package name as the
        // NoticeStatus id.
        if(!NoticeStatusDao.getInstance().isOpen(pkgName)){
            return;
        }
        // Zero is not one of the NoticeContent codes, which start at 0x01, so it marks a package
        // with no case below.
        byte type = 0;
        switch (pkgName) {
            case NoticeStatus.ID_QQ:
                type = NoticeContent.QQ;
                break;
            case NoticeStatus.ID_WECHAT:
                type = NoticeContent.WECHAT;
                break;
            case NoticeStatus.ID_FACEBOOK:
                type = NoticeContent.FACEBOOK;
                break;
            case NoticeStatus.ID_TWITTER:
                type = NoticeContent.TWITTER;
                break;
            case NoticeStatus.ID_LINKEDIN:
                type = NoticeContent.LINKEDIN;
                break;
            case NoticeStatus.ID_INSTAGRAM:
                type = NoticeContent.INSTAGRAM;
                break;
            case NoticeStatus.ID_PINTEREST:
                type = NoticeContent.PINTEREST;
                break;
            case NoticeStatus.ID_WHATAPP:
                type = NoticeContent.WHATAPP;
                break;
            case NoticeStatus.ID_LINE:
                type = NoticeContent.LINE;
                break;
            case NoticeStatus.ID_FACEBOOK_MESSENGER:
                type = NoticeContent.FACEBOOK_MESSENGER;
                break;
            case NoticeStatus.ID_KAKAO:
                type = NoticeContent.KAKAO;
                break;
            case NoticeStatus.ID_SKYPE:
                type = NoticeContent.SKYPE;
                break;
            case NoticeStatus.ID_EMAIL:
                type = NoticeContent.EMAIL;
                break;
            case NoticeStatus.ID_TELEGRAM:
                type = NoticeContent.TELEGRAM;
                break;
            case NoticeStatus.ID_VIBER:
                type = NoticeContent.VIBER;
                break;
        }
        // A package that passed the isOpen check but has no case above still stops here.
        if (type == 0) {
            return;
        }
        // Only type and content are set; name stays null.
        NoticeContent noticeContent = new NoticeContent();
        noticeContent.setType(type);
        noticeContent.setContent(content);
        MyApplication.getDeviceManager().sendNotice(noticeContent);
    }
}
