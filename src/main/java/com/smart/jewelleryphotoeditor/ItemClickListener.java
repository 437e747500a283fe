/*
 * Callback reporting a click or long click on a view at a position.
 */
package com.smart.jewelleryphotoeditor;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
