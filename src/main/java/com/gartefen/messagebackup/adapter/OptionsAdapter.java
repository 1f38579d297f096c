/*
 * Feeds option rows, each an icon and a label, to a list view, recycling rows through a holder
 * stored in the row's tag. Every lookup goes through OptionsDao's static getters, so rows show the
 * class-wide name and icon arrays rather than anything held by the instance passed in.
 */
package com.gartefen.messagebackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.OptionsDao;

public class OptionsAdapter extends BaseAdapter {
    private OptionsDao mFileList = new OptionsDao();
    private final LayoutInflater mInflater;

    public OptionsAdapter(Context context, OptionsDao fileList) {
        mInflater = LayoutInflater.from(context);

        mFileList = fileList;

    }

    /**
     * The row count comes from the names array, so the icons array must be at least as long.
     */
    public int getCount() {
        return mFileList.getSize();
    }

    public Object getItem(int pos) {
        return mFileList.getNames(pos);
    }

    public long getItemId(int id) {
        return id;
    }

    private class ViewHolder {
        ImageView image;
        TextView tvName;


        public ViewHolder() {

        }

        /**
         * Uses the same index in both arrays, so names and icons must line up position by
         * position.
         */
        public void setData(final int position) {

            image.setImageResource(mFileList.getIcons(position));
            tvName.setText("" + mFileList.getNames(position));
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        final View vi;

        if (convertView == null) {
            vi = mInflater.inflate(R.layout.options_adapter, parent, false);

            holder = new ViewHolder();

            holder.image = (ImageView) vi.findViewById(R.id.image);
            holder.tvName = (TextView) vi.findViewById(R.id.title);
            vi.setTag(holder);

        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }

        holder.setData(position);

        return vi;
    }


}
