/*
 * Shows one indicator image per EcgSimpleEntity and keeps a single selected index, which it
 * reports to an OnItemSelectListener. setDatas replaces the list and addData grows it, and each
 * then selects the last row. A click on a row that is not selected selects it, unless selection is
 * disabled. notifySelect is the only path that changes the index. It stores the index, tells the
 * listener, passing a null entity when the index is past the list end, and redraws every row. With
 * null or empty data getItemCount is 1, so one placeholder row at index 0 is drawn.
 */
package com.garmetor.wristband.app.ui.healthy.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;

import java.util.ArrayList;
import java.util.List;

public class EcgSimpleEntityAdapter extends RecyclerView.Adapter<EcgSimpleEntityAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemSelectListener mOnItemSelectListener;
    private List<EcgSimpleEntity> mDatas;

    /**
     * Starts at 0 and can point past the list end, for example the placeholder row of an empty
     * list, in which case getSelectEntity returns null.
     */
    private int mSelectIndex;
    private boolean mSelectEnabled = true;

    public EcgSimpleEntityAdapter(LayoutInflater layoutInflater) {
        mInflater = layoutInflater;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public void setDatas(List<EcgSimpleEntity> data) {
        mDatas = data;
        notifyDataSetChanged();
        // Selects the last row. For 5 items the index is 4. For null or empty data getItemCount is
        // 1, so the index is 0 and the listener gets a null entity.
        notifySelect(getItemCount() - 1);
    }

    public void addData(EcgSimpleEntity entity) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(entity);
        notifyDataSetChanged();
        notifySelect(getItemCount() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_ecg_simple_entity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the row at the selected index gets the select drawable, and every other row gets
        // the unselect drawable.
        if (mSelectIndex == holder.getAdapterPosition()) {
            holder.imageView.setImageResource(R.drawable.shape_ecg_entity_select_indicator);
        } else {
            holder.imageView.setImageResource(R.drawable.shape_ecg_entity_unselect_indicator);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelectEnabled) return;
                // NO_POSITION means the holder no longer belongs to the adapter's data, so the
                // click is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Clicking the row that is already selected does not call the listener again.
                if (holder.getAdapterPosition() != mSelectIndex) {
                    notifySelect(holder.getAdapterPosition());
                }
            }
        });
    }

    private void notifySelect(int index) {
        mSelectIndex = index;
        if (mOnItemSelectListener != null) {
            EcgSimpleEntity entity = null;
            if (mDatas != null && mDatas.size() > mSelectIndex) {
                entity = mDatas.get(mSelectIndex);
            }
            mOnItemSelectListener.onItemSelect(mSelectIndex, entity);
        }
        // Redraws all rows because both the previously selected row and the newly selected row
        // change their drawable.
        notifyDataSetChanged();
    }

    public void setSelectEnabled(boolean enabled) {
        mSelectEnabled = enabled;
    }

    @Nullable
    public EcgSimpleEntity getSelectEntity() {
        EcgSimpleEntity entity = null;
        if (mDatas != null && mDatas.size() > mSelectIndex) {
            entity = mDatas.get(mSelectIndex);
        }
        return entity;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still yields one row, which serves as a placeholder indicator.
        if (mDatas == null || mDatas.size() <= 0) {
            return 1;
        } else {
            return mDatas.size();
        }
    }


    public interface OnItemSelectListener {
        void onItemSelect(int index, EcgSimpleEntity entity);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_ecg_indicator);
        }
    }

}
