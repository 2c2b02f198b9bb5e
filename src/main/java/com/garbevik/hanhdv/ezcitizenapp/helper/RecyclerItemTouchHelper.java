/*
 * During a gesture, ItemTouchHelper calls onSelectedChanged, onChildDraw and clearView. Each of
 * these goes through foreground(), so the selection, the offset drawn and its reset all land on
 * the same view. Only onSwiped reaches the listener.
 */
package com.garbevik.hanhdv.ezcitizenapp.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.garbevik.hanhdv.ezcitizenapp.adapter.ItemViewHolder;

/**
 * Swipes a row's foreground away over its background and hands the swipe to the listener.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every drag target without moving any data; a drag can only start in the drag
        // directions given to the constructor.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when a gesture ends, so there is no view to mark as selected
        // then.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION (-1) if the row lost its adapter binding
        // before the swipe finished.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    private View foreground(RecyclerView.ViewHolder viewHolder) {
        // Holders other than ItemViewHolder move their whole itemView.
        return viewHolder instanceof ItemViewHolder ? ((ItemViewHolder) viewHolder).viewForeground : viewHolder.itemView;
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
