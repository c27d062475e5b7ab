// Stands in for the swipe list adapter base (com.daimajia.swipe), which no registry serves: a
// BaseAdapter whose rows are made once by generateView and filled by fillValues, each row holding
// a SwipeLayout found by getSwipeLayoutResourceId.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView == null ? generateView(position, parent) : convertView;
        // A row bound to an item starts closed, also when it is reused from another item.
        View swipe = row.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).close();
        }
        fillValues(position, row);
        return row;
    }
}
