/*
 * Callback that receives the tapped view and its position, for both short and long presses.
 */
package quasavio.everest.com.production.listeners;

import android.view.View;

public interface ClickListener {
    public void onClick(View view, int position);

    public void onLongClick(View view, int position);
}
