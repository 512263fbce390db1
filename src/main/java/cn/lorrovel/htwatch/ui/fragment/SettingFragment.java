/*
 * Builds the settings tab: a header with the logged-in user's avatar, nickname and bound-device
 * state, then rows that open other screens or dialogs. Device events reach it through a
 * SuperDeviceCallback, and update-available state through local broadcasts; both are registered in
 * onCreate and removed in onDestroy. The bound-device header is redrawn on onResume and on
 * connect, login and disconnect callbacks, but only while the fragment is resumed. Google Fit
 * counts as connected only when a cached flag is set and the last signed-in account still holds
 * the write permissions. A permission grant comes back through onActivityResult. isLtr and
 * getPorterRect give the bind icon's geometry to whatever draws the settings guide mask.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvObjectRequest;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.GetQrCodeResult;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.notice.BleService;
import cn.lorrovel.htwatch.ui.activity.AlarmListActivity;
import cn.lorrovel.htwatch.ui.activity.DebugActivity;
import cn.lorrovel.htwatch.ui.activity.LoginActivity;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.NoticeConfigActivity;
import cn.lorrovel.htwatch.ui.activity.PairActivity;
import cn.lorrovel.htwatch.ui.activity.SeekHelpActivity;
import cn.lorrovel.htwatch.ui.activity.UseTutorialHtmlActivity;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.ui.activity.UsualUnitActivity;
import cn.lorrovel.htwatch.ui.activity.VersionActivity;
import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;
import cn.lorrovel.htwatch.ui.v4.WeChatSportsGuideActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.ui.settings.AboutActivity;
import com.garmetor.wristband.app.ui.settings.ExerciseTargetActivity;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.ui.settings.OtherSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends CompatBaseFragment {
    /**
     * Request code for GoogleSignIn.requestPermissions, matched in onActivityResult. It must
     * differ from REQUEST_CODE_EDIT so the two results can be told apart.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 105;

    /**
     * Request code for the profile editor. A RESULT_OK reply reloads the nickname and avatar.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    /**
     * The views below are injected by ButterKnife only after the layout is inflated, so several
     * methods null-check them before use.
     */
    @BindView(R.id.bind_icon_img)
    ImageView mBindIconImg;
    @BindView(R.id.bind_tips_tv)
    TextView mBindTipsTv;
    @BindView(R.id.bind_tv)
    TextView mBindTv;
    /**
     * Typed as a plain View because only its window position, width and layout direction are read,
     * by getPorterRect.
     */
    @BindView(R.id.bind_arrow_img)
    View mBindArrowImg;

    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;


    @BindView(R.id.section_item_setting_other)
    SectionItem mSectionItemOther;
    @BindView(R.id.section_item_setting_guide)
    SectionItem mSectionItemGuide;

    /**
     * updateWeChatSportStatus always hides this row, whatever argument it gets.
     */
    @BindView(R.id.section_item_setting_wechat)
    View mWeChatLayout;

    /**
     * initView hides this row, but updateGoogleFitConnectedStatus still keeps its status text
     * current.
     */
    @BindView(R.id.section_item_setting_google_fit)
    SectionItem mSectionItemGoogleFit;

    @BindView(R.id.section_item_setting_update)
    SectionItem mSectionItemUpdate;

    @BindView(R.id.section_item_setting_feedback)
    SectionItem mSectionItemFeedback;

    @BindView(R.id.section_item_setting_exit)
    SectionItem mSectionItemExit;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    /**
     * Shown only while the persisted DebugSp flag is on; see updateDebugLayout.
     */
    @BindView(R.id.section_item_setting_debug)
    RelativeLayout mRlSettingDebug;

    /**
     * Created in initView. The WeChat flow uses it for its progress and failure states, and
     * onDestroy dismisses it.
     */
    private PromptDialog mPromptDialog;

    /**
     * Set once the receiver is registered in onCreate, so onDestroy only unregisters a receiver
     * that was actually registered.
     */
    private boolean mUpdateRegister = false;

    /**
     * Fetched from the user component in onCreate. It holds the Google Fit connected flag and the
     * saved Google Fit info.
     */
    private UserDataCache mUserDataCache;

    /**
     * Reacts only to the two update actions registered in onCreate. has_updated shows the dot and
     * no_updated hides it; any other action is ignored.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.linkself.heart.action.has_updated".equals(intent.getAction())) {
                showUpdatedDot(true);
            } else if ("com.linkself.heart.action.no_updated".equals(intent.getAction())) {
                showUpdatedDot(false);
            }
        }
    };

    /**
     * Device-manager events for the fragment's whole life, from onCreate until onDestroy.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {

        // A successful unbind wipes the stored device name and address and hides the WeChat row. A
        // failed unbind changes nothing.
        @Override
        public void onUserUnBind(boolean success) {
            if (success) {
                clearBindInfo();
                updateWeChatSportStatus(null);
            }
        }

        // The login result is used as the connection state, so a successful login shows the
        // connected icon.
        @Override
        public void onUserLogin(boolean success) {
            updateDeviceState(success);
        }

        // Every disconnect shows the disconnected icon, whether it was requested or not.
        @Override
        public void onDisconnect(boolean requestDisconnect) {
            updateDeviceState(false);
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            // A reply with no config or no version is ignored. Otherwise the guide row is hidden
            // for neck-headset devices and shown for all others.
            if (config != null && config.getDeviceVersion() != null) {
                updateWeChatSportStatus(config.getDeviceVersion());
                mSectionItemGuide.setVisibility(config.getDeviceVersion().isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion version) {
            // Same handling as onRepAllConfig, for a reply that carries only the version.
            if (version != null) {
                updateWeChatSportStatus(version);
                mSectionItemGuide.setVisibility(version.isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * The update row's text view serves as the "new version" indicator. The null check covers
     * broadcasts that arrive before the views are bound.
     */
    private void showUpdatedDot(boolean hasUpdated) {
        if (mSectionItemUpdate != null) {
            mSectionItemUpdate.getTextView().setVisibility(hasUpdated ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not in onCreateView, keeps the callback and receiver alive as long as
        // the fragment, not just its view.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.linkself.heart.action.has_updated");
        filter.addAction("com.linkself.heart.action.no_updated");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateReceiver, filter);
        mUpdateRegister = true;

        // initView reads this cache through updateGoogleFitConnectedStatus, so it must be set
        // before onCreateView runs, as the fragment lifecycle ensures.
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
    }

    @Override
    public void onDestroy() {
        // Dismisses the prompt dialog first so it does not outlive the fragment's window.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mUpdateRegister) {
            // Unregisters from the same LocalBroadcastManager singleton used in onCreate.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateReceiver);
        }
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The super call inflates and binds the layout; initView needs the bound views, so it must
        // run afterwards.
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar.setNavigationIcon(null);

        mTitleTv.setText(R.string.global_setting);

        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setSettingFragmentTitle(mTitleTv, getContext());

        // Hidden debug toggle. A tap within 300 ms of the previous one adds to the count; a longer
        // gap resets the count to 0 first. For example, six taps 200 ms apart count 1 to 6; on the
        // sixth the count exceeds 5, resets, and flips the persisted debug flag. A 400 ms pause
        // makes the next tap count as 1.
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cur_step_time = System.currentTimeMillis();
                if (cur_step_time - mDebugStepTime > 300) {
                    mDebugStep = 0;
                }
                mDebugStepTime = cur_step_time;
                mDebugStep++;
                if (mDebugStep > 5) {
                    mDebugStep = 0;
                    boolean debug = !DebugSp.getInstance().getDebug();
                    DebugSp.getInstance().setDebug(debug);
                    updateDebugLayout();
                }
            }
        });
        // Needs the host activity, which is why it is built here and not as a field initializer.
        mPromptDialog = new PromptDialog(getActivity());

        updateDebugLayout();
        updateUserInfo();
        // Starts from the persisted update flag; later broadcasts override it through
        // mUpdateReceiver.
        showUpdatedDot(DataSp.getInstance().hasUpdated());
        mSectionItemOther.getTitleView().setText(R.string.global_other_setting);

        mSectionItemExit.setVisibility(View.GONE);//隐藏退出登录
        mSectionItemUpdate.getTitleView().setText(R.string.hardware_update);

        updateWeChatSportStatus(null);
        mSectionItemGoogleFit.setVisibility(View.GONE);
        // The status text is still computed even though the row was just hidden.
        updateGoogleFitConnectedStatus();

        User user = MyApplication.getInstance().getLoginUser();
        // With no logged-in user, the guide row keeps its layout default.
        if (user != null) {
            mSectionItemGuide.setVisibility(user.isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Connected means the cached flag is true and the account still has the five write
     * permissions. If the flag is true but permission was revoked, the text is cleared and the
     * cached flag is left as it is.
     */
    private void updateGoogleFitConnectedStatus() {
        boolean isConnected = mUserDataCache.isGoogleFitConnected();
        if (isConnected) {
            isConnected = isGoogleFitHasPermission();
        }
        if (isConnected) {
            mSectionItemGoogleFit.getTextView().setText(R.string.google_fit_connected);
        } else {
            mSectionItemGoogleFit.getTextView().setText(null);
        }
    }

    private void updateDebugLayout() {
        // Shows or hides the debug row to match the persisted DebugSp flag.
        if (DebugSp.getInstance().getDebug()) {
            mRlSettingDebug.setVisibility(View.VISIBLE);
        } else {
            mRlSettingDebug.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife sends taps on all sixteen listed ids here, and the switch has one case for each.
     */
    @OnClick({R.id.rl_setting_avatar, R.id.rl_setting_bind, R.id.section_item_setting_exercise_target, R.id.section_item_setting_clock, R.id.section_item_setting_usual_unit,
            R.id.section_item_setting_notice, R.id.section_item_setting_other, R.id.section_item_setting_guide,
            R.id.section_item_setting_update, R.id.section_item_setting_help, R.id.section_item_setting_feedback, R.id.section_item_setting_about,
            R.id.section_item_setting_exit, R.id.section_item_setting_debug, R.id.section_item_setting_wechat, R.id.section_item_setting_google_fit})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_setting_avatar:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                // Started for a result so that a RESULT_OK return refreshes the header in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.rl_setting_bind:
                bindLayoutAction();
                break;
            case R.id.section_item_setting_clock:
                intent = new Intent(getActivity(), AlarmListActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_usual_unit:
                intent = new Intent(getActivity(), UsualUnitActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_other:
                intent = new Intent(getActivity(), OtherSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_update:
                intent = new Intent(getActivity(), VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_notice:
                intent = new Intent(getActivity(), NoticeConfigActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_help:
                intent = new Intent(getActivity(), SeekHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_guide:
                intent = new Intent(getActivity(), UseTutorialHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_feedback:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.section_item_setting_exit:
                // Sign-out confirmation; Cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.global_prompt);
                builder.setMessage(R.string.exit_prompt);
                builder.setNegativeButton(R.string.global_cancel, null);
                builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sign-out runs in this order: stop the sport service, close the device
                        // manager, clear the user, and turn BleService off. Only then is the login
                        // screen opened.
                        getActivity().stopService(new Intent(getActivity(), SportService.class));
                        MyApplication.getDeviceManager().close();
                        MyApplication.getInstance().exitUser();
                        BleService.toggle(getActivity(), false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from
                        // the login screen cannot return to the signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The button is fetched after show() because an AlertDialog creates its buttons
                // only when shown; before that getButton returns null.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red_text_color));
                break;
            case R.id.section_item_setting_wechat:
                gotoWechatSports();
                break;
            case R.id.section_item_setting_debug:
                intent = new Intent(getActivity(), DebugActivity.class);
                startActivity(intent);
                break;

            case R.id.section_item_setting_google_fit:
                accessGoogleFit();
                break;

            case R.id.section_item_setting_exercise_target:
                intent = new Intent(getActivity(), ExerciseTargetActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * State for the hidden debug toggle: the time of the last avatar tap in milliseconds, and how
     * many quick taps have been counted.
     */
    private long mDebugStepTime = 0;
    private int mDebugStep = 0;

    @Override
    public void onResume() {
        super.onResume();
        // updateDeviceState ignores calls while the fragment is not resumed, so changes missed
        // while it was paused are picked up here.
        updateDeviceState(MyApplication.getDeviceManager().isConnect());
        if (PairActivity.sShowSettingGuide) {
            // The static flag is cleared before broadcasting, so the settings guide is requested
            // only once per flag set.
            PairActivity.sShowSettingGuide = false;
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(MainActivity.ACTION_SHOW_SETTING_GUIDE));
        }
    }

    /**
     * The version argument is not read; the row is hidden in every case.
     */
    private void updateWeChatSportStatus(DeviceVersion deviceVersion) {

        //微信运动
        mWeChatLayout.setVisibility(View.GONE);
    }

    /**
     * 处理设置引导遮罩蒙板
     *
     * @return true 布局方向为从左到右
     */
    public boolean isLtr() {
        // Returns false when there is no bound device, because updateDeviceState hides the icon in
        // that case.
        if (mBindIconImg == null || mBindIconImg.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (mBindIconImg.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            return true;
        }
        return false;
    }

    /**
     * 处理设置引导遮罩蒙板
     */
    public RectF getPorterRect() {
        // The rectangle is in window coordinates, moved up by the status bar height. It is grown
        // by the same padding on every side. In LTR the padding is the gap from the icon's right
        // edge to the arrow's right edge. Example: icon at x 40 with width 60, arrow at x 300 with
        // width 20, gives padding 300 - 100 + 20 = 220, so the rect spans from -180 to 320
        // horizontally. In RTL the padding is iconX - arrowX.
        if (mBindIconImg == null || mBindIconImg.getVisibility() != View.VISIBLE) {
            // Returns null when there is no visible icon, the same condition under which isLtr
            // returns false.
            return null;
        }

        float circleCenterX = 0, circleCenterY = 0;
        int[] locations = new int[2];
        mBindIconImg.getLocationInWindow(locations);
        circleCenterX = locations[0];
        circleCenterY = locations[1];

        float paddingLeft;

        //减去状态条高度
        int statusBarHeight = 0;
        // The status bar height is looked up by name among the platform dimensions. If no such
        // resource exists, the height stays 0 and Y is not shifted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Makes the Y position relative to the area below the status bar.
        circleCenterY -= statusBarHeight;

        // Reuses the locations array; the icon's coordinates were already copied into floats.
        mBindArrowImg.getLocationInWindow(locations);
        if (mBindArrowImg.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            paddingLeft = (locations[0] - (circleCenterX + mBindIconImg.getWidth()) + mBindArrowImg.getWidth());
        } else {
            //RTL
            paddingLeft = circleCenterX - locations[0];
        }

        return new RectF(circleCenterX - paddingLeft, circleCenterY - paddingLeft,
                circleCenterX + mBindIconImg.getWidth() + paddingLeft, circleCenterY + mBindIconImg.getHeight() + paddingLeft);
    }

    private void updateDeviceState(boolean isConnected) {
        // Does nothing unless the fragment is resumed; onResume calls this method again with the
        // live connection state.
        if (!isResumed()) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        // With no valid user or no bound device, the header shows "bind device" and "no bind", and
        // both the icon and the feedback row are hidden.
        if (user == null || !user.isValid() || !user.hasDevice()) {
            mBindTipsTv.setText(R.string.bind_device);
            mBindTv.setVisibility(View.VISIBLE);
            mBindTv.setText(R.string.no_bind);
            mBindIconImg.setVisibility(View.GONE);
            mSectionItemFeedback.setVisibility(View.GONE);
            return;
        }

        String deviceName = user.getDeviceName();
        mBindTipsTv.setText(user.getDeviceName());
        mBindTv.setVisibility(View.GONE);
        mBindIconImg.setVisibility(View.VISIBLE);
        // The icon picture follows the connection state passed in, not the user record.
        if (isConnected) {
            mBindIconImg.setImageResource(R.drawable.bind_icon_connect);
        } else {
            mBindIconImg.setImageResource(R.drawable.bind_icon_disconnect);
        }

        // The feedback row is hidden when the device name contains that literal token and shown
        // otherwise. An empty name leaves the row's visibility as it was.
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("RBXTR015")) {
                mSectionItemFeedback.setVisibility(View.GONE);
            } else {
                mSectionItemFeedback.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the profile editor refreshes the header; other results from it are
        // ignored.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            updateUserInfo();
        } else if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            // A grant stores the connected flag and refreshes the row text. A denial only logs and
            // leaves the cache as it was.
            if (resultCode == Activity.RESULT_OK) {
                Log.e("DevLog", "请求授权成功");
                mUserDataCache.setGoogleFitConnected(true);
                updateGoogleFitConnectedStatus();
            } else {
                Log.e("DevLog", "请求授权失败");
            }
        }
    }

    private void updateUserInfo() {
        User user = MyApplication.getInstance().getLoginUser();
        // Needs both a logged-in user and the bound nickname view. The avatar is drawn from the
        // user's head image and sex.
        if (user != null && mNickNameTv != null) {
            mNickNameTv.setText(user.getNickName());
            Utils.showAvatar(mAvatarImg, user.getHeadImg(), user.getSex());
        }
    }

    private void bindLayoutAction() {
        User user = MyApplication.getInstance().getLoginUser();
        // Does nothing if there is no valid user. An unbound user goes through a permission
        // request and then to pairing, but only if location is enabled. A bound user goes to the
        // device status screen.
        if (user == null || !user.isValid()) {
            return;
        }
        if (!user.hasDevice()) {//未绑定
            AndPermissionHelper.settingFragmentRequest(this, new AndPermissionHelper.AndPermissionHelperListener() {
                @Override
                public void onSuccess() {
                    if (Utils.checkLocationEnabled(getActivity())) {
                        Intent intent = new Intent(getActivity(), PairActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {//已绑定
            Intent intent = new Intent(getActivity(), DeviceStatusActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 清除绑定信息
     */
    private void clearBindInfo() {
        // Clears the device name and address on the user object and saves it through UserDao. Only
        // the "no bind" text is updated here; the icon is left for updateDeviceState.
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null || mBindTv == null) {
            return;
        }
        user.setDeviceName(null);
        user.setDeviceAddress(null);
        UserDao.getInstance().createOrUpdateUser(user);
        mBindTv.setText(R.string.no_bind);
    }

    private void gotoWechatSports() {
        // Order of checks: no user does nothing; no stored address shows a toast; a MAC already
        // recorded as bonded opens the guide at once. Otherwise the server is asked, and only
        // status 1 opens the guide.
        final User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }

        final String macAddress = user.getDeviceAddress();
        if (TextUtils.isEmpty(macAddress)) {
            ToastSingle.show(getActivity(), R.string.no_bind_device);
            return;
        }
        if (DataSp.getInstance().hasBondMac(macAddress)) {
            Intent intent = new Intent(getActivity(), WeChatSportsGuideActivity.class);
            startActivity(intent);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, true);
        String url = "http://api.example:8380/open/getQrCode.action";
        // Colons are removed before sending, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". The
        // original colon form is what gets recorded as bonded.
        final String macAddr = macAddress.replaceAll(":", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("guestId", String.valueOf(user.getGuestId()));
        params.put("macAddress", macAddr);
        // A GET carrying the guest id and the stripped MAC as parameters; the reply is mapped to
        // GetQrCodeResult.
        FvObjectRequest<GetQrCodeResult> fvObjectRequest = new FvObjectRequest<>(Request.Method.GET, url, new FvErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors after the fragment is detached are dropped; otherwise the dialog
                // switches to a network-failure state.
                if (!isAdded()) {
                    return;
                }
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvObjectRequest.FvListener<GetQrCodeResult>() {

            @Override
            public void onResponse(GetQrCodeResult bean) {
                // Only status 1 records the MAC as bonded. Any other status or a null body shows a
                // data error and records nothing. Once the fragment is gone nothing is shown.
                if (bean != null && bean.getStatus() == 1) {
                    DataSp.getInstance().addBondMac(macAddress);
                    // The MAC is recorded before the attach check, so a later tap goes straight to
                    // the guide even if this reply arrived after the fragment left.
                    if (!isAdded()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), WeChatSportsGuideActivity.class);
                    startActivity(intent);
                    mPromptDialog.dismiss();
                } else if (isAdded()) {
                    mPromptDialog.showFailed(R.string.err_data);
                }
            }
        }, GetQrCodeResult.class, params);
        FastVolley.getInstance().oneShotRequest(fvObjectRequest);
    }

    /*****************************************
     * Google Fit 相关
     *****************************************/

    private void accessGoogleFit() {
        // Uses the same two-part test as updateGoogleFitConnectedStatus. Connected opens the
        // disconnect dialog; otherwise the connect dialog.
        boolean isConnected = mUserDataCache.isGoogleFitConnected();
        if (isConnected) {
            isConnected = isGoogleFitHasPermission();
        }
        if (isConnected) {
            showGoogleFitDisconnect();
        } else {
            showGoogleFitConnect();
        }
    }

    /**
     * The custom dialog's button requests the five write permissions for the last signed-in
     * account. The dialog closes at once; the outcome arrives later in onActivityResult under
     * GOOGLE_FIT_PERMISSIONS_REQUEST_CODE.
     */
    private void showGoogleFitConnect() {
        View title = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_title, null);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_content, null);
        Button btnAction = (Button) contentView.findViewById(R.id.btn_action);
        btnAction.setText(R.string.google_fit_connect);

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(title)
                .setView(contentView)
                .create();

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FitnessOptions fitnessOptions = FitnessOptions.builder()
                        .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                        .build();
                // Passing the fragment routes the result to this fragment's onActivityResult.
                GoogleSignIn.requestPermissions(
                        SettingFragment.this,
                        GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                        GoogleSignIn.getLastSignedInAccount(getActivity()),
                        fitnessOptions);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Disconnecting only clears the cached flag and saved info; no Google call is made. The row
     * then reads as not connected because the cached flag is false.
     */
    private void showGoogleFitDisconnect() {
        View title = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_title, null);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_content, null);
        // The disconnect version of the dialog hides the second tip text.
        contentView.findViewById(R.id.tv_tips2).setVisibility(View.GONE);
        Button btnAction = (Button) contentView.findViewById(R.id.btn_action);
        btnAction.setText(R.string.google_fit_disconnect);

        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(title)
                .setView(contentView)
                .create();

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserDataCache.setGoogleFitConnected(false);
                mUserDataCache.setGoogleFitSavedInfo(null);
                updateGoogleFitConnectedStatus();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * This option set must match the one requested in showGoogleFitConnect; otherwise the check
     * would test a different set of permissions than the one granted.
     */
    private boolean isGoogleFitHasPermission() {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                .build();
        return GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getActivity()),
                fitnessOptions);
    }
}
