/*
 * Backs a list view of messages, where each row shows a message's description and its date as
 * dd/MM/yyyy. Rows are recycled through a holder kept in the row's tag, and a fade-in starts on
 * every bind. Filtering replaces the displayed list with the messages whose description contains
 * the typed text, ignoring case. The first filter pass saves the unfiltered list in orig, and
 * every later pass searches orig, so both narrowing and widening a query work from the full set.
 */
package com.gartefen.messagebackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gartefen.messagebackup.R;
import com.gartefen.messagebackup.dao.MessageDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MarketAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently shown; getCount, getItem and getView read it, and publishResults replaces
     * it with each filter result.
     */
    private ArrayList<MessageDao> mMessages = new ArrayList<MessageDao>();
    private LayoutInflater mInflater;
    /**
     * The full list, saved by the first filtering pass; it stays null until a filter runs.
     */
    public ArrayList<MessageDao> orig;
    private Context mContext;

    public MarketAdapter(Context context, ArrayList<MessageDao> messages) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mMessages = messages;

    }

    public int getCount() {
        return mMessages.size();
    }

    public Object getItem(int pos) {
        return mMessages.get(pos);
    }

    /**
     * Returns the position as the id, so an item's id changes when filtering moves it.
     */
    public long getItemId(int id) {
        return id;
    }

    private class ViewHolder {
        TextView txt_market;
        TextView txt_arrdate;

        public ViewHolder() {

        }

        public void setData(final MessageDao mDao) {

            long date = mDao.getDate();

            // The long is formatted as epoch milliseconds, since SimpleDateFormat treats a Number
            // that way; the fixed English locale keeps the output independent of the device
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("en"));
            String strDate = sdf.format(date);
            txt_market.setText(mDao.getDescr());
            txt_arrdate.setText(strDate);



        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MessageDao mDao = mMessages.get(position);
        // Inflates the row and looks up the two text views only for a new row; recycled rows reuse
        // the holder stored in their tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.market_row, parent, false);
            holder = new ViewHolder();

            holder.txt_market = (TextView) convertView.findViewById(R.id.txt_market);
            holder.txt_arrdate = (TextView) convertView.findViewById(R.id.txt_arrdate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(mDao);

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        // Overrides the resource's duration, so every bind fades in over 500 ms, including rebinds
        // while scrolling.
        myFadeInAnimation.setDuration(500);
        convertView.startAnimation(myFadeInAnimation);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs after performFiltering, and the list set here is what getView reads next.
                mMessages = (ArrayList<MessageDao>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                ArrayList<MessageDao> results = new ArrayList<MessageDao>();
                // Captures the unfiltered list once, so later queries search the full set rather
                // than the previous result.
                if (orig == null)
                    orig = mMessages;
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        for (MessageDao g : orig) {
                            // Both sides are lowercased, so a query of "Bank" matches the
                            // description "monthly bank fee"; an empty query matches every item.
                            if (g.getDescr().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }
        };
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

}
