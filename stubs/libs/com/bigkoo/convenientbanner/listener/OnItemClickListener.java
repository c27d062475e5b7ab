// Stands in for ConvenientBanner's click listener (com.bigkoo.convenientbanner): told which page was
// tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
