/*
 * Single row-tap callback that receives the clicked view and its list position.
 */
package quasavio.everest.com.production.listeners;

import android.view.View;

public interface OnRowClickedListener {
    public void onClick(View view, int position);
}
