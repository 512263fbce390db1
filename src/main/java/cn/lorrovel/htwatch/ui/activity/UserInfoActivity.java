/*
 * Shows and edits a user's profile (avatar, nickname, birthday, sex, height, weight and
 * blood-pressure fields) in one of three modes chosen by getPageMode from the launching intent:
 * registering a new account, filling in a passed-in user, or editing the logged-in user. initData
 * loads or defaults the values into fields and, outside register mode, snapshots them into the
 * mRaw* fields; initView then renders them. Click handlers open lazily built picker dialogs whose
 * callbacks write back into those fields. Save sends the fields to the server (or, for a fake user
 * in edit mode, stores them locally) and updates the app's login user; back and home compare
 * against the snapshot before leaving.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.CameraUtil;
import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.ui.dialog.SexDialog;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.dialog.FloatValueSelectDialog;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;
import com.garmetor.wristband.app.dialog.ValueSelectDialog;
import com.garmetor.wristband.app.glide.MatisseGlideEngine;
import com.garmetor.wristband.app.ui.base.AppNewBaseActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Height is always held in centimetres and weight in kilograms; the unit preference from DataSp
 * only changes what the dialogs and labels show, with conversion done on the way in and out.
 */
public class UserInfoActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Tags attached to the two network requests so they can be cancelled as a group when the
     * activity is destroyed.
     */
    private enum RequestTag {
        Register, UpdatePersonInfo;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        /**
         * Cancels both request kinds, whichever one is in flight; onDestroy relies on this so no
         * response callback touches a destroyed activity.
         */
        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Register);
            FastVolley.getInstance().cancelAll(UpdatePersonInfo);
        }
    }

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.edit_nick_name)
    EditText mEditNickName;
    @BindView(R.id.section_item_birthday)
    SectionItem mSectionItemBirthday;
    @BindView(R.id.section_item_sex)
    SectionItem mSectionItemSex;
    @BindView(R.id.section_item_height)
    SectionItem mSectionItemHeight;
    @BindView(R.id.section_item_weight)
    SectionItem mSectionItemWeight;
    @BindView(R.id.section_item_bp_private)
    SectionItem mSectionItemBpPrivate;
    @BindView(R.id.section_item_sbp)
    SectionItem mSectionItemSbp;
    @BindView(R.id.section_item_dbp)
    SectionItem mSectionItemDbp;
    @BindView(R.id.section_group_bp)
    SectionGroup mSectionGroupBp;
    @BindView(R.id.tv_bp_des)
    TextView mTvBpDes;

    @Inject
    UserManager mUserManager;

    public static final int YEAR_MIN = 1900;
    public static final int YEAR_DEFAULT = 1990;
    /**
     * Current calendar year, since Date.getYear() counts from 1900; it is computed once when the
     * class loads and caps the birthday year picker.
     */
    public static final int YEAR_MAX = new Date().getYear() + 1900;

    public static final int HEIGHT_CM_MIN = 100;
    public static final int HEIGHT_CM_MAX = 250;

    /**
     * Multiplying centimetres by this gives inches; dividing inches by it gives centimetres, e.g.
     * 170 cm times 0.3937008 is about 66.93 in.
     */
    public static final float CM_TO_FT = 0.3937008f;

    public static final int HEIGHT_IN_MIN = 35;
    public static final int HEIGHT_IN_MAX = 100;

    public static final int HEIGHT_CM_DEFAULT = 170;
    public static final int HEIGHT_IN_DEFAULT = 65;

    public static final int WEIGHT_KG_MIN = 30;
    public static final int WEIGHT_KG_MAX = 150;

    /**
     * Multiplying kilograms by this gives pounds, e.g. 55 kg gives about 121.25 lb, shown as 121.
     */
    public static final float KG_TO_LB = 2.2046225f;

    public static final int WEIGHT_LBS_MIN = 60;
    public static final int WEIGHT_LBS_MAX = 350;

    public static final int WEIGHT_KG_DEFAULT = 55;
    public static final int WEIGHT_LBS_DEFAULT = 120;

    /**
     * Systolic range for the picker; initData also swaps a stored value outside it for
     * SBP_DEFAULT, while 0 is kept and means not set.
     */
    public static final int SBP_MIN = 50;
    public static final int SBP_MAX = 200;

    public static final int DBP_MIN = 20;
    public static final int DBP_MAX = 120;

    public static final int SBP_DEFAULT = 125;
    public static final int DBP_DEFAULT = 80;

    /**
     * Page modes returned by getPageMode; they decide defaults in initData, the save path in
     * onOptionsItemSelected and whether checkChange asks before leaving.
     */
    private static final int MODE_REGISTER = 1;
    private static final int MODE_FILL_INFO = 2;
    private static final int MODE_EDIT_INFO = 3;

    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final int REQUEST_CODE_CROP_PHOTO = 2;

    private TwoValueSelectDialog mBirthdayDialog;
    private SexDialog mSexDialog;
    private ValueSelectDialog mHeightCmDialog;
    private FloatValueSelectDialog mHeightInDialog;
    private ValueSelectDialog mWeightKgDialog;
    private ValueSelectDialog mWeightLbsDialog;
    private ValueSelectDialog mSbpDialog;
    private ValueSelectDialog mDbpDialog;
    private PromptDialog mPromptDialog;

    /**
     * Working values edited by the dialogs and sent on save; mSex -1 means unset until initData
     * assigns it.
     */
    private String mHeadImg;
    private String mNickName;
    private String mBirthday;
    private int mSex = -1;
    private float mHeight;
    private float mWeight;
    private int mSbp;
    private int mDbp;
    private boolean mBpPrivate;
    private boolean mShowBloodPressure;//是否显示血压管理

    /**
     * Launch extras: a user to fill in, or a user name and password for registration; which of
     * them are present picks the page mode.
     */
    private User mUser;
    private String mUserName;
    private String mPassword;
    /**
     * True once the avatar shows a real image rather than a sex-based placeholder, so changing sex
     * only redraws the placeholder.
     */
    private boolean mHasActualImg = false;
    private Uri mNewAvatarUri;

    /**
     * Snapshot taken at the end of initData outside register mode, compared by checkChange to
     * detect unsaved edits.
     */
    private String mRawBirthday = null;
    private int mRawSex = -1;
    private float mRawHeight = 0;
    private float mRawWeight = 0;
    private int mRawSbp = 0;
    private int mRawDbp = 0;

    /**
     * Set when the avatar picker or crop flow has finished, so the next onStart clears the
     * resume-ignore window opened by selectAvatar.
     */
    private boolean mClearIgnore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState, layoutResID);
        // Extras are read before initData so getPageMode sees them; missing extras leave the
        // fields null, which leads to edit mode.
        if (getIntent() != null) {
            mUser = getIntent().getParcelableExtra("user");
            mUserName = getIntent().getStringExtra("user_name");
            mPassword = getIntent().getStringExtra("passWord");
        }
        setContentView(R.layout.activity_register_info);
        initData();
        initView();
    }

    /**
     * A passed-in user always means fill mode, even if a user name and password were also
     * supplied; register mode needs both strings non-empty and no user; anything else edits the
     * logged-in user.
     */
    private int getPageMode() {
        if (mUser == null) {
            if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                return MODE_REGISTER;
            } else {
                return MODE_EDIT_INFO;
            }
        } else {
            return MODE_FILL_INFO;
        }
    }

    private void initData(){
        int mode = getPageMode();

        // Registration has no stored user, so fixed defaults are used: birthday "1990/1", sex 1,
        // 170 cm, 55 kg and blood pressure 0 (unset); the mRaw* snapshot is left at its initial
        // values.
        if(mode == MODE_REGISTER){
            mBirthday = String.valueOf(YEAR_DEFAULT) + "/1";
            mSex = 1;
            mHeight = HEIGHT_CM_DEFAULT;
            mWeight = WEIGHT_KG_DEFAULT;
            mSbp = 0;
            mDbp = 0;
        }else {
            User user;
            if (mode == MODE_FILL_INFO) {
                user = mUser;
            } else {
                // Only edit mode reads the blood-pressure visibility flag and privacy tag; in fill
                // mode both stay false.
                user = MyApplication.getInstance().getLoginUser();
                mShowBloodPressure = user.isFlagBloodPressure();//是否显示血压管理
                mBpPrivate = user.getPrivacyTag() != 0;
            }
            mHeadImg = user.getHeadImg();
            mNickName = user.getNickName();
            mBirthday = user.getBirthDate();
            mSex = user.getSex();
            mHeight = user.getHeight();
            mWeight = user.getWeight();
            mSbp = user.getSystolicNum();
            mDbp = user.getDiastolicNum();

            // Missing or non-positive values fall back to defaults so the pickers open on a
            // sensible value, e.g. a stored height of 0 becomes 170 cm.
            if(TextUtils.isEmpty(mBirthday)){
                mBirthday = String.valueOf(YEAR_DEFAULT) + "/1";
            }
            if(mHeight <= 0){
                mHeight = HEIGHT_CM_DEFAULT;
            }
            if(mWeight <= 0){
                mWeight = WEIGHT_KG_DEFAULT;
            }
            // Out-of-range readings are reset to the default but 0 is left alone, e.g. a stored
            // systolic of 210 becomes 125 while 0 stays 0.
            if(mSbp > 0 && (mSbp < SBP_MIN || mSbp > SBP_MAX)){
                mSbp = SBP_DEFAULT;
            }
            if(mDbp > 0 && (mDbp < DBP_MIN || mDbp > DBP_MAX)){
                mDbp = DBP_DEFAULT;
            }

            // The snapshot is taken after defaulting, so a user whose height was 0 does not count
            // as changed just because it now reads 170.
            mRawBirthday = this.mBirthday;
            mRawSex = this.mSex;
            mRawHeight = this.mHeight;
            mRawWeight = this.mWeight;
            mRawSbp = this.mSbp;
            mRawDbp = this.mDbp;
        }
    }

    private void initView() {

        mPromptDialog = new PromptDialog(this);

        // The placeholder avatar depends on mSex, so this runs after initData has set it.
        Utils.showAvatar(mImgAvatar, mHeadImg, mSex);
        mHasActualImg = !TextUtils.isEmpty(mHeadImg);
        mEditNickName.setText(mNickName);
        mSectionItemBirthday.getTextView().setText(mBirthday);
        // Sex code 0 is shown as man and any other value as woman.
        mSectionItemSex.getTextView().setText(mSex == 0 ? R.string.man : R.string.woman);
        setHeight(mHeight);
        setWeight(mWeight);
        // The listener is attached before setChecked, and the enabled state is also set
        // explicitly, because setChecked with an unchanged value does not fire the listener.
        mSectionItemBpPrivate.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSectionGroupBp.setEnabled(isChecked);
                mSectionItemSbp.setEnabled(isChecked);
                mSectionItemDbp.setEnabled(isChecked);
            }
        });
        mSectionItemBpPrivate.getSwitchView().setChecked(mBpPrivate);
        mSectionGroupBp.setEnabled(mBpPrivate);
        mSectionItemSbp.setEnabled(mBpPrivate);
        mSectionItemDbp.setEnabled(mBpPrivate);
        setSbp(mSbp);
        setDbp(mDbp);

        // The blood-pressure rows are hidden when the user's flag is off, and the lines that
        // follow hide the same three views again in every case.
        if(!mShowBloodPressure){//不显示血压管理
            mSectionItemBpPrivate.setVisibility(View.GONE);
            mSectionGroupBp.setVisibility(View.GONE);
            mTvBpDes.setVisibility(View.GONE);
        }

        //始终不显示血压管理
        mSectionItemBpPrivate.setVisibility(View.GONE);
        mSectionGroupBp.setVisibility(View.GONE);
        mTvBpDes.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_avatar, R.id.section_item_birthday, R.id.section_item_sex, R.id.section_item_height, R.id.section_item_weight,
            R.id.section_item_sbp, R.id.section_item_dbp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                selectAvatar();
                break;
            case R.id.section_item_birthday:
                showBirthdayDialog();
                break;
            case R.id.section_item_sex:
                showSexDialog();
                break;
            case R.id.section_item_height:
                // Length unit 1 selects the centimetre picker; any other value uses inches. The
                // weight branch below treats 1 as kilograms in the same way.
                if (DataSp.getInstance().getLengthUnit() == 1) {
                    showHeightCmDialog();
                } else {
                    showHeightInDialog();
                }
                break;
            case R.id.section_item_weight:
                if (DataSp.getInstance().getWeightUnit() == 1) {
                    showWeightKgDialog();
                } else {
                    showWeightLbsDialog();
                }
                break;
            case R.id.section_item_sbp:
                showSbpDialog();
                break;
            case R.id.section_item_dbp:
                showDbpDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built on first use and kept; each later call only reopens it on the current
     * birthday.
     */
    private void showBirthdayDialog() {
        if (mBirthdayDialog == null) {
            mBirthdayDialog = new TwoValueSelectDialog.Builder(this).setTitle(getString(R.string.birthday))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setLimit(YEAR_MIN, YEAR_MAX)
                    .setLimitTwo(1, 12)
                    .addPattern1(YEAR_MAX, 1, new Date().getMonth() + 1)
                    .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {

                        @Override
                        public void onSelect(Integer value1, Integer value2) {
                            mBirthday = value1 + "/" + value2;
                            mSectionItemBirthday.getTextView().setText(mBirthday);
                        }
                    }).create();
        }
        // Birthdays may be "year/month", "year.month" or a bare year; the dot needs escaping
        // because split takes a regular expression. For example "1990/5" gives 1990 and 5, "1990"
        // gives 1990 and month 0, and unparsable text leaves 0 for whatever part failed.
        int year = 0;
        int month = 0;
        if(!TextUtils.isEmpty(mBirthday)){
            try {
                String regx = null;
                if (mBirthday.contains("/")) {
                    regx = "/";
                } else if (mBirthday.contains(".")) {
                    regx = "\\.";
                }
                if(regx != null){
                    String[] yearAndMonth = mBirthday.split(regx);
                    if(yearAndMonth.length > 0){
                        year = Integer.parseInt(yearAndMonth[0]);
                    }
                    if(yearAndMonth.length > 1){
                        month = Integer.parseInt(yearAndMonth[1]);
                    }
                }else {
                    year = Integer.parseInt(mBirthday);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                month = 0;
            }
        }
        mBirthdayDialog.show(year, month);
    }

    /**
     * Choosing a sex updates the label and, when no real photo is set, redraws the placeholder
     * avatar to match.
     */
    private void showSexDialog() {
        if (mSexDialog == null) {
            mSexDialog = new SexDialog(this);
            mSexDialog.setOnObjectSelectListener(new OnObjectSelectListener<Integer>() {
                @Override
                public void onSelect(Integer value) {
                    mSex = value;
                    mSectionItemSex.getTextView().setText(mSex == 0 ? R.string.man : R.string.woman);
                    if (!mHasActualImg) {
                        Utils.showAvatar(mImgAvatar, null, mSex);
                    }
                }
            });
        }
        mSexDialog.show(mSex);
    }

    private void showHeightCmDialog() {
        if (mHeightCmDialog == null) {
            mHeightCmDialog = new ValueSelectDialog.Builder(this).setLimit(HEIGHT_CM_MIN, HEIGHT_CM_MAX)
                    .setTitle(getString(R.string.height_user))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_cm))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mHeight = value;
                            setHeight(mHeight);
                        }
                    }).create();
        }
        // The cast truncates, so a stored 169.9 cm opens the picker on 169.
        mHeightCmDialog.show((int) mHeight);
    }

    /**
     * Inches are picked as a decimal and converted back to centimetres; choosing 66.9 in stores
     * about 169.93 cm, which setHeight shows as 170 in cm mode.
     */
    private void showHeightInDialog() {
        if (mHeightInDialog == null) {
            mHeightInDialog = new FloatValueSelectDialog.Builder(this).setTitle(getString(R.string.height_user))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setStrictMode(false)
                    .setDes(getString(R.string.global_unit_in))
                    .setLimit(HEIGHT_IN_MIN, HEIGHT_IN_MAX)
                    .setOnSelectListener(new OnObjectSelectListener<Float>() {
                        @Override
                        public void onSelect(Float value) {
                            mHeight = value / CM_TO_FT;
                            setHeight(mHeight);
                        }
                    }).create();
        }
        // The stored centimetres are rounded half up to one decimal of inches before opening, e.g.
        // 170 cm opens on 66.9.
        float height = (float) DataManagerHelper.round(mHeight * CM_TO_FT, 1, BigDecimal.ROUND_HALF_UP);
        mHeightInDialog.show(height);
    }

    private void showWeightKgDialog() {
        if (mWeightKgDialog == null) {
            mWeightKgDialog = new ValueSelectDialog.Builder(this).setLimit(WEIGHT_KG_MIN, WEIGHT_KG_MAX)
                    .setTitle(getString(R.string.weight))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_kg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mWeight = value;
                            setWeight(mWeight);
                        }
                    }).create();
        }
        mWeightKgDialog.show((int) mWeight);
    }

    /**
     * Pounds are whole numbers here; choosing 121 lb stores about 54.88 kg, which reads as 55 in
     * kilogram mode.
     */
    private void showWeightLbsDialog() {
        if (mWeightLbsDialog == null) {

            mWeightLbsDialog = new ValueSelectDialog.Builder(this).setLimit(WEIGHT_LBS_MIN, WEIGHT_LBS_MAX)
                    .setTitle(getString(R.string.weight))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_lbs))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mWeight = value / KG_TO_LB;
                            setWeight(mWeight);
                        }
                    }).create();
        }
        // Converted pounds are rounded half up to a whole number, e.g. 55 kg opens on 121.
        float weight = (float) DataManagerHelper.round(mWeight * KG_TO_LB, 0, BigDecimal.ROUND_HALF_UP);
        mWeightLbsDialog.show((int) weight);
    }

    private void showSbpDialog() {
        if (mSbpDialog == null) {
            mSbpDialog = new ValueSelectDialog.Builder(this).setLimit(SBP_MIN, SBP_MAX)
                    .setTitle(getString(R.string.sbp))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_mmhg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mSbp = value;
                            setSbp(mSbp);
                        }
                    }).create();
        }
        mSbpDialog.show(mSbp);
    }

    private void showDbpDialog() {
        if (mDbpDialog == null) {
            mDbpDialog = new ValueSelectDialog.Builder(this).setLimit(DBP_MIN, DBP_MAX)
                    .setTitle(getString(R.string.dbp))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setDes(getString(R.string.global_unit_mmhg))
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mDbp = value;
                            setDbp(mDbp);
                        }
                    }).create();
        }
        mDbpDialog.show(mDbp);
    }

    /**
     * A value of 0 or below means not set and clears the label instead of showing "0".
     */
    private void setSbp(int sbp) {
        if (sbp > 0) {
            mSectionItemSbp.getTextView().setText(String.valueOf(sbp) + getString(R.string.global_unit_mmhg));
        } else {
            mSectionItemSbp.getTextView().setText(null);
        }
    }

    private void setDbp(int dbp) {
        if (dbp > 0) {
            mSectionItemDbp.getTextView().setText(String.valueOf(dbp) + getString(R.string.global_unit_mmhg));
        } else {
            mSectionItemDbp.getTextView().setText(null);
        }
    }

    /**
     * Rounds half up for display only; the stored centimetre value keeps its fraction, e.g. 169.93
     * shows as 170 cm or 66.9 in.
     */
    private void setHeight(float height) {
        if (DataSp.getInstance().getLengthUnit() == 1) {
            height =(float) DataManagerHelper.round(height, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemHeight.getTextView().setText((int) height + getString(R.string.global_unit_cm));
        } else {
            height =(float) DataManagerHelper.round(height * CM_TO_FT, 1, BigDecimal.ROUND_HALF_UP);
            mSectionItemHeight.getTextView().setText(height +  getString(R.string.global_unit_in));
        }
    }

    /**
     * Same scheme as setHeight, but both units round to whole numbers, e.g. 54.88 kg shows as 55
     * kg or 121 lb.
     */
    private void setWeight(float weight) {
        if (DataSp.getInstance().getWeightUnit() == 1) {
            weight =(float) DataManagerHelper.round(weight, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemWeight.getTextView().setText((int) weight + getString(R.string.global_unit_kg));
        } else {
            weight =(float) DataManagerHelper.round(weight * KG_TO_LB, 0, BigDecimal.ROUND_HALF_UP);
            mSectionItemWeight.getTextView().setText((int) weight + getString(R.string.global_unit_lbs));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has one text item, renamed here to the save action.
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        menu.findItem(R.id.menu_text1).setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            // Register and fill modes always go to the server; edit mode saves locally for a fake
            // user and remotely otherwise.
            int mode = getPageMode();
            if (mode == MODE_REGISTER) {
                register();
            } else if (mode == MODE_FILL_INFO) {
                saveRemote();
            } else {
                if(mUserManager.isFakeUser()){
                    saveLocal();
                }else {
                    saveRemote();
                }
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            checkChange();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        checkChange();
    }

    /**
     * Only edit mode has a snapshot to compare, so the other modes finish at once.
     */
    private void checkChange(){
        if(getPageMode() != MODE_EDIT_INFO){
            finish();
            return;
        }

        // The flag is true when every edited value still matches its snapshot, no new avatar was
        // picked and the trimmed nickname is unchanged; float fields are compared exactly, so
        // converting through inches counts as an edit.
        boolean isChange = TextUtils.equals(this.mBirthday, this.mRawBirthday)
                && this.mSex == this.mRawSex
                && this.mHeight == this.mRawHeight
                && this.mWeight == this.mRawWeight
                && this.mSbp == this.mRawSbp
                && this.mDbp == this.mRawDbp
                && mNewAvatarUri == null
                && (this.mBpPrivate == mSectionItemBpPrivate.getSwitchView().isChecked())
                && TextUtils.equals(this.mNickName,mEditNickName.getText().toString().trim());

        // With nothing changed the page closes at once; otherwise a dialog asks, and only the
        // positive button finishes, while cancel keeps the page open.
        if(isChange){
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.global_prompt)
                .setMessage(R.string.user_info_changed_tips)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * The picker starts only after AndPermissionHelper reports success. Before leaving for the
     * picker the resume-ignore window is set to 120000 ms and mClearIgnore is reset, so onStart
     * does not clear that window when the app comes back from the picker.
     */
    private void selectAvatar() {
        AndPermissionHelper.imagePickerRequest(this, new AndPermissionHelper.AndPermissionHelperListener() {
            @Override
            public void onSuccess() {
                mClearIgnore = false;
                AppLifeCycle.setIgnoreAppResume(2 * 60 * 1000);
                // A single image is chosen, with camera capture allowed and the picker held in
                // portrait; the result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
                Matisse.from(UserInfoActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.linkself.heart.fileprovider"))
                        .countable(false)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new MatisseGlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the resume-ignore window only after onActivityResult has marked the picker or
        // crop flow as finished.
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is sent straight on to the crop screen, so mClearIgnore stays false for
        // that step; cancel or an empty result ends the flow and sets it.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> list = Matisse.obtainResult(data);
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    // The crop output file URI is made here and kept in mNewAvatarUri; the save
                    // paths and checkChange treat a non-null value as a new avatar.
                    mNewAvatarUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    // Requests a square crop scaled to 300 by 300 pixels, written to the output
                    // URI.
                    Intent intent = getCropIntent(list.get(0), mNewAvatarUri, 1, 1, 300, 300);
                    // The crop activity must read the picked image and write the output URI, hence
                    // both grant flags.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
                } else {
                    mClearIgnore = true;
                    ToastSingle.show(this, R.string.c_photo_album_failed);
                }
            } else {
                mClearIgnore = true;
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // The new avatar is shown and marked real only on a successful crop; the flow is
            // marked finished whatever the result.
            if (resultCode == Activity.RESULT_OK) {
                if (mNewAvatarUri != null) {
                    Utils.showAvatar(mImgAvatar, mNewAvatarUri, mSex);
                    mHasActualImg = true;
                } else {
                    ToastSingle.show(this, R.string.c_crop_failed);
                }
            }
            mClearIgnore = true;
        }
    }

    /**
     * Builds the crop intent: extras set the crop ratio and output size, scaling up small images,
     * and writing a JPEG to outUri instead of returning bitmap data.
     */
    private Intent getCropIntent(Uri imgUri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        //参数aspectX和aspectY设置的是裁剪框的比例，比如你用X=1 Y=1，很明显那么你的裁剪框就是正方形的了 ，
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        //如果你想要输出图片的尺寸是600x600，那么你就要设置outputX和outputY都为600
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //如果设置为true，Intent会带回的是一个Bitmap,不推荐使用
        intent.putExtra("return-data", false);
        //传递指定的uri到EXTRA_OUTPUT参数中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        return intent;
    }

    /**
     * Copies every edited field into the logged-in user and stores it through setLoginUser, with
     * no network call; an empty nickname stops the save with a prompt, and a missing login user
     * returns silently.
     */
    private void saveLocal(){
        String nickName = mEditNickName.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }
        User user_2 = MyApplication.getInstance().getLoginUser();
        if(user_2 == null){
            return;
        }
        user_2.setNickName(nickName);
        user_2.setSex(mSex);
        user_2.setBirthDate(mBirthday);
        user_2.setHeight(mHeight);
        user_2.setWeight(mWeight);
        boolean privacyTag = mSectionItemBpPrivate.getSwitchView().isChecked();
        user_2.setPrivacyTag(privacyTag ? 1 : 0);
        user_2.setSystolicNum(mSbp);
        user_2.setDiastolicNum(mDbp);
        // The head image is replaced only when a new avatar was cropped, so an existing remote
        // image URL is kept otherwise.
        if(mNewAvatarUri != null){
            user_2.setHeadImg(mNewAvatarUri.toString());
        }
        // The device manager is updated only after the login user was stored, and the page closes
        // with RESULT_OK when the success dialog is dismissed.
        if(MyApplication.getInstance().setLoginUser(user_2)){
            MyApplication.getDeviceManager().setUserInfo(user_2);
            mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mPromptDialog.showSuccess(R.string.save_success, true);
        }else {
            mPromptDialog.showFailed(R.string.err_data);
        }
    }

    /**
     * Posts the profile form to the update endpoint; the non-cancelable progress dialog blocks
     * further input until a response or error replaces it.
     */
    private void saveRemote(){
        String nickName = mEditNickName.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);

        Map<String, String> params = new HashMap<>();
        // Fill mode sends the passed-in user's guest id; edit mode uses the logged-in user's.
        params.put("guestId", String.valueOf(mUser == null ? MyApplication.getInstance().getLoginUser().getGuestId() : mUser.getGuestId()));
        params.put("nickName", nickName);
        params.put("flag", "0");
        params.put("sex", String.valueOf(mSex));
        params.put("birthDate", mBirthday);
        params.put("height", String.valueOf(mHeight));
        params.put("weight", String.valueOf(mWeight));
        // The privacy flag is read from the switch, not mBpPrivate, so an unsaved toggle is sent.
        boolean privacyTag = mSectionItemBpPrivate.getSwitchView().isChecked();
        params.put("privacyTag", privacyTag ? "1" : "0");
        params.put("systolicNum", String.valueOf(mSbp));
        params.put("diastolicNum", String.valueOf(mDbp));

        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<>(Request.Method.POST,
                "http://api.example:8380/open/updatePersonInfo.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> response) {
                // VolleyUtil.parserResult decides whether the response counts as success; when it
                // returns false nothing further is done here.
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    boolean rs = false;
                    if(response.getData() != null){

                        User user = response.getData();
                        // The server reply does not keep the local avatar, so the head image is
                        // restored in order of preference: new cropped URI, then the logged-in
                        // user's image, then the passed-in user's image.
                        if (mNewAvatarUri != null) {
                            user.setHeadImg(mNewAvatarUri.toString());
                        }else {
                            User user_2 = MyApplication.getInstance().getLoginUser();
                            if(user_2 != null && !TextUtils.isEmpty(user_2.getHeadImg())){
                                user.setHeadImg(user_2.getHeadImg());
                            }
                        }
                        if(TextUtils.isEmpty(user.getHeadImg())){
                            if(mUser != null && !TextUtils.isEmpty(mUser.getHeadImg())){
                                user.setHeadImg(mUser.getHeadImg());
                            }
                        }

                        // response.getData() is the same object as user, so the head image set
                        // above is what gets stored.
                        rs = MyApplication.getInstance().setLoginUser(response.getData());
                        MyApplication.getDeviceManager().setUserInfo(user);
                    }
                    if(rs){
                        mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Edit mode returns RESULT_OK to the caller; fill mode moves on to
                                // BeforeScanActivity before finishing.
                                if(mUser == null){
                                    setResult(RESULT_OK);
                                }else {
                                    startActivity(new Intent(UserInfoActivity.this, BeforeScanActivity.class));
                                }
                                finish();
                            }
                        });
                        mPromptDialog.showSuccess(R.string.save_success, true);
                    }else {
                        mPromptDialog.showFailed(R.string.err_data);
                    }
                }
            }
        }, User.class, params);

        request.setTag(RequestTag.UpdatePersonInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * Posts the account credentials with the profile; unlike saveRemote no privacy flag is sent.
     * On success the new user becomes the login user and the page continues to BeforeScanActivity.
     */
    private void register() {
        String nickName = mEditNickName.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            mPromptDialog.showInfo(R.string.please_input_nickname);
            return;
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);

        Map<String, String> params = new HashMap<>();
        params.put("userName", mUserName);
        params.put("password", mPassword);
        params.put("nickName", nickName);
        params.put("flag", "0");
        params.put("sex", String.valueOf(mSex));
        params.put("birthDate", mBirthday);
        params.put("height", String.valueOf(mHeight));
        params.put("weight", String.valueOf(mWeight));
        params.put("systolicNum", String.valueOf(mSbp));
        params.put("diastolicNum", String.valueOf(mDbp));

        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<>(Request.Method.POST,
                "http://api.example:8380/open/registUser2.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> response) {
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    User user = response.getData();
                    // Only a newly cropped avatar can exist at registration, so it is attached
                    // locally before the user is stored.
                    if (mNewAvatarUri != null) {
                        user.setHeadImg(mNewAvatarUri.toString());
                    }
                    if (MyApplication.getInstance().setLoginUser(user)) {
                        // The progress dialog is dismissed before finishing so it is not left
                        // attached to a finishing window.
                        mPromptDialog.dismiss();
                        startActivity(new Intent(UserInfoActivity.this, BeforeScanActivity.class));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        mPromptDialog.showFailed(R.string.err_data);
                    }
                }
            }
        }, User.class, params);

        request.setTag(RequestTag.Register);
        FastVolley.getInstance().oneShotRequest(request);
    }

    @Override
    protected void onDestroy() {
        // The prompt dialog is dismissed before super.onDestroy, and pending requests are
        // cancelled so their callbacks do not reach this activity after it is gone.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        RequestTag.cancelAll();
    }

    @Override
    public int toolbarTitleRes() {
        // Toolbar title for every page mode.
        return R.string.personal_info;
    }
}
