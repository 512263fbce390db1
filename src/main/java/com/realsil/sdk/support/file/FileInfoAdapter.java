/*
 * Backs a list view of File objects, showing each file's name and its length in bytes in a row
 * inflated from rtksdk_file_item. Callers fill it with addFileInfo and empty it with clear, and
 * getView reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package com.realsil.sdk.support.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.realsil.sdk.support.R;

import java.io.File;
import java.util.ArrayList;

public class FileInfoAdapter extends BaseAdapter {

    private ArrayList<File> files;
    private Context mContext;

    public FileInfoAdapter(Context context) {
        this.mContext = context;
        files = new ArrayList<>();
    }

    /**
     * Duplicates are skipped because File.equals compares paths. Neither this method nor clear
     * notifies the view, so the caller must call notifyDataSetChanged after changing the list.
     */
    public void addFileInfo(File fileInfo) {
        if (!files.contains(fileInfo)) {
            files.add(fileInfo);
        }
    }

    public File getFileInfo(int position) {
        return files.get(position);
    }

    public void clear() {
        files.clear();
    }

    @Override
    public int getCount() {
        // files is set in the constructor and is not reassigned anywhere in this class, so in
        // practice this returns the list size.
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a file after clear and refill.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View mView;
        ViewHolder holder;
        // With no recycled row, a new row is inflated and its two text views are cached in a
        // ViewHolder tag, so later reuse of the row skips findViewById.
        if (view == null) {
            mView = View.inflate(mContext, R.layout.rtksdk_file_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) mView.findViewById(R.id.file_name);
            holder.sizeView = (TextView) mView.findViewById(R.id.file_size);
            mView.setTag(holder);
        } else {
            mView = view;
            holder = (ViewHolder) mView.getTag();
        }

        File fileInfo = files.get(position);
        // A null entry shows NA in both columns. Otherwise the size is File.length in bytes, which
        // is 0 for a file that does not exist.
        if (fileInfo != null) {
            holder.nameView.setText(fileInfo.getName());
            holder.sizeView.setText(String.valueOf(fileInfo.length()));
        } else {
            holder.nameView.setText("NA");
            holder.sizeView.setText("NA");
        }

        return mView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView sizeView;
    }
}
