package com.ba.core.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PageView owner;

    ItemClickListener(PageView view) {
        owner = view;
    }

    /**
     * Tapping an item shows the gallery. The gallery has already begun to scroll the tapped item
     * to the centre, which selects it.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.gallery.setVisibility(View.VISIBLE);
    }
}
