/*
 * Binds a VideoItem's data into a row view and its ListItem holder.
 */
package app.util;

import android.view.View;

public interface ItemBinder {
    void bind(View view, ListItem viewHolder, VideoItem videoItem);
}
