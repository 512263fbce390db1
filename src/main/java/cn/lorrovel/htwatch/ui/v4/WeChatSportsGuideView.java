/*
 * Inflates one guide page into this LinearLayout and fills it from resource ids passed to the
 * constructor. A resource id of 0 means "none": the matching TextView keeps its layout text, and
 * the bottom section is hidden when both extra ids are 0. Each image id becomes a new ImageView
 * appended to images_layout in array order. The action button is hidden unless a listener is
 * given. All setup runs in the constructor.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

public class WeChatSportsGuideView extends LinearLayout {

    private int mTitleResId;
    private int mDesResId;
    private int mExtraTitleResId;
    private int mExtraDesResId;
    private int[] mImagesResId;
    private OnClickListener mOnClickListener;

    public WeChatSportsGuideView(Context context,
                                 int title, int des,
                                 int extraTitle, int extraDes,
                                 int[] images, OnClickListener onClickListener) {
        super(context);
        mTitleResId = title;
        mDesResId = des;
        mExtraTitleResId = extraTitle;
        mExtraDesResId = extraDes;
        mImagesResId = images;
        mOnClickListener = onClickListener;
        initView();
    }

    private void initView() {
        // Attaching to this makes the layout's views children of this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.wechat_sports_guide_view,this);
        TextView titleTv = findViewById(R.id.step_title_tv);
        TextView desTv = findViewById(R.id.step_des_tv);
        if(mTitleResId != 0){
            titleTv.setText(mTitleResId);
        }
        if(mDesResId != 0){
            desTv.setText(mDesResId);
        }
        // One non-zero extra id is enough to keep the bottom section visible. For example, an
        // extra title with an extra des of 0 shows the title and leaves the description text as
        // laid out.
        if(mExtraTitleResId != 0 || mExtraDesResId != 0){
            TextView extraTitleTv = findViewById(R.id.extra_title_tv);
            TextView extraDesTv = findViewById(R.id.extra_des_tv);
            if(mExtraTitleResId != 0){
                extraTitleTv.setText(mExtraTitleResId);
            }
            if(mExtraDesResId != 0){
                extraDesTv.setText(mExtraDesResId);
            }
        }else {
            findViewById(R.id.bottom_layout).setVisibility(GONE);
        }
        LinearLayout imagesLayout = findViewById(R.id.images_layout);
        // A null or empty array adds no images.
        if(mImagesResId != null && mImagesResId.length > 0){
            for(int i=0;i<mImagesResId.length;i++){
                // Each ImageView gets default layout params from addView.
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(mImagesResId[i]);
                imagesLayout.addView(imageView);
            }
        }
        Button actionBtn = findViewById(R.id.action_btn);
        if(mOnClickListener != null){
            actionBtn.setOnClickListener(mOnClickListener);
        }else{
            actionBtn.setVisibility(GONE);
        }
    }
}
