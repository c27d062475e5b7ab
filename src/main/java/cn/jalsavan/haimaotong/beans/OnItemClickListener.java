/*
 * Declares one callback taking the clicked View and an int item id.
 */
package cn.jalsavan.haimaotong.beans;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View view, int itemId);
}
