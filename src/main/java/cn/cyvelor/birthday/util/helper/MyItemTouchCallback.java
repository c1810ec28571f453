/*
 * Adapts ItemTouchHelper to a two-method listener. Drags in any of the four directions report each
 * step's from and to positions, and every move is accepted.
 */
package cn.cyvelor.birthday.util.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder and swipe to remove, passed on to the list's listener.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchListener {
        void onMove(int fromPosition, int toPosition);

        void onItemDismissed(int position);
    }

    public final ItemTouchListener listener;

    public MyItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so ItemTouchHelper starts no swipe and onSwiped is not reached
        // from a user's swipe.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // getAdapterPosition gives NO_POSITION, which is -1, while a holder's position awaits a
        // pending adapter update, so the listener can receive -1.
        listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so the listener must move the
        // item in its adapter too, or the rows and the data differ.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }
}
