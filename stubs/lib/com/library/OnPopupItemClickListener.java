// Stand-in for the font-size picker library (com.library.OnPopupItemClickListener), not the library: written from its callers in this app.
package com.library;

/** A tap on an option of a PopupView. */
public interface OnPopupItemClickListener {

    /**
     * @param position   the option's index, from 0
     * @param LeftMargin the option's left edge inside the PopupView, in px (where the marker sits)
     * @param content    the option's text
     */
    void onItemClick(int position, int LeftMargin, String content);
}
