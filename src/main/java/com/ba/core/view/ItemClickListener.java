package com.ba.core.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PageView owner;

    ItemClickListener(PageView view) {
        owner = view;
    }

    /**
     * Tapping an item shows the gallery and selects the same position in it.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {
        owner.gallery.setVisibility(View.VISIBLE);
        owner.gallery.setSelection(position);
    }
}
