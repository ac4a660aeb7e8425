// Stand-in for the zhy base adapters (com.zhy.adapter.recyclerview.base.ItemViewDelegate), not the library: written from its callers in this app.
package com.zhy.adapter.recyclerview.base;

/** One kind of row in a MultiItemTypeAdapter: its layout, which items it takes, how it binds. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
