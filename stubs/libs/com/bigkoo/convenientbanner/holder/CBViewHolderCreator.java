// Stands in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner): one new holder per
// page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
