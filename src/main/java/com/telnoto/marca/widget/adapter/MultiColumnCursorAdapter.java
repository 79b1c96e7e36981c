/*
 * Lays out a cursor's records as a grid, where each list row holds up to rowlen consecutive
 * records and record index is row*rowlen + col. getView stores the requested row in currRow, and
 * newView and bindView read that field rather than the cursor position, so they depend on getView
 * running first. newView asks the subclass for a row view, wraps that view's tag in a
 * RowViewHolder with one view per column, and adds the columns to the container. bindView briefly
 * restores the subclass's own tag for bindRowView, binds each column, then puts the wrapper back.
 */
package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Muestra un resultado de cursor como si de una tabla se tratara */
public abstract class MultiColumnCursorAdapter extends CursorAdapter {
	/**
	 * Records per row; getCount divides by it, so it must be positive.
	 */
	protected final int rowlen;
        /**
         * Id of the ViewGroup inside the row view that receives the column views; null makes the
         * row view itself the container.
         */
        private final Integer rowContainer;
        /**
         * When non-null, columns are appended with these params instead of being inserted at their
         * column index.
         */
        private final ViewGroup.LayoutParams colLayoutParams;
        

	protected MultiColumnCursorAdapter(Context context, Cursor c, int rowlen, Integer rowContainer, ViewGroup.LayoutParams colLayoutParams) {
		// With autoRequery true, the base adapter re-queries the cursor when its content changes.
		super(context, c, true);
		
		this.rowlen = rowlen;
                this.rowContainer = rowContainer;
                this.colLayoutParams = colLayoutParams;
	}
	
        /**
         * Row currently being built or bound, shared by getView, newView and bindView.
         */
        private int currRow;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (!mDataValid) {
		    throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		
		// Set before newView and bindView, which take the row from this field.
		currRow = position;
		moveAndReturnLen(mCursor, rowlen, currRow, 0);
		View v;
		if (convertView == null) {
		    v = newView(mContext, mCursor, parent);
		} else {
			v = convertView;
		}
		// newView leaves the cursor on the row's last column, so it is moved back to the row's
		// first record before binding.
		moveAndReturnLen(mCursor, rowlen, currRow, 0);
		bindView(v, mContext, mCursor);
		return v;
	}
  
	static final class RowViewHolder {
	    Object actualRowHolder;
	    View colViews[];
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cur) {
	    
            int rowWidth = moveAndReturnLen(cur, rowlen, currRow, 0);
	    // The cast only holds for views made by newView, whose tag is a RowViewHolder.
	    RowViewHolder rh = (RowViewHolder) view.getTag();
	    view.setTag(rh.actualRowHolder);
	    bindRowView(view, context, cur, currRow, rowWidth);

            ViewGroup container = getContainer(view, rowContainer);
            
	    for (int colPos = 0; colPos < rowlen; ++colPos) {
                // The width is the same for every column of a row; the call mostly moves the
                // cursor. With 10 records and rowlen 3, row 3 has width 1, so columns 1 and 2
                // point past the last record.
                rowWidth = moveAndReturnLen(cur, rowlen, currRow, colPos);
	        bindColView(rh.colViews[colPos], context, cur, container, currRow, colPos, rowWidth);
	    }
	    
	    view.setTag(rh);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup vg) {
		moveAndReturnLen(cursor, rowlen, currRow, 0);
                View rowView = newRowView(context, cursor, vg);
                Object holder = rowView.getTag();
                
                RowViewHolder rh = new RowViewHolder();
                rh.actualRowHolder = holder;
                rh.colViews = new View[rowlen];

                ViewGroup container = getContainer(rowView, rowContainer);
                
                for(int colPos = 0; colPos < rowlen; ++colPos) {
		    int colWidth = moveAndReturnLen(cursor, rowlen, currRow, colPos);
		    // newColView may return null; addColumnToRow then skips it, but the null stays in
		    // colViews and bindColView receives it for that slot.
		    rh.colViews[colPos] = newColView(context, cursor, container, colPos, colWidth);
                    addColumnToRow(container, rh.colViews[colPos], cursor, currRow, colPos, colWidth);
		}
		// The subclass's tag stays reachable as actualRowHolder.
		rowView.setTag(rh);
		return rowView;
	}        
        
        /**
         * The cast fails if the chosen view is not a ViewGroup.
         */
        private static ViewGroup getContainer(View supposedContainerView, Integer containerId) {
            ViewGroup container;
            if(containerId == null) {
                container = (ViewGroup) supposedContainerView;
            } else {
                container = (ViewGroup) supposedContainerView.findViewById(containerId);
            }
            return container;
        }

	protected abstract View newRowView(Context ctx, Cursor cursor, ViewGroup vg);
	protected abstract View newColView(Context ctx, Cursor cursor, ViewGroup container, int colPos, int colQuantity);
	protected abstract void bindRowView(View view, Context ctx, Cursor cursor, int row, int colQuantity);
	protected abstract void bindColView(View view, Context ctx, Cursor cursor, ViewGroup container, int row, int col, int colQuantity);

        /** 
         * Makes the cursor point to the position of the given row and column and returns the colQuantity that this row has (rowlen or less) 
         */
	protected int moveAndReturnLen(Cursor cur, int rowlen, int row, int col) {
	    final int firstPos = row * rowlen;
	    final int pos = firstPos + col;
            cur.moveToPosition(pos);
            // Example: with rowlen 3, row 2 and col 1, pos is 7. With 8 records, firstPos is 6 and
            // the result is min(3, 2) = 2. max keeps the result at 0 when firstPos lies past the
            // end.
            return Math.max(0,Math.min(rowlen, cur.getCount()-firstPos));
	}
        
        /**
         * Uses the field rowlen and returns whether moveToPosition succeeded.
         */
        public final boolean moveCursorToPosition(Cursor cur, int row, int col) {
            return cur.moveToPosition(rowlen * row + col);
        }
        
        /** 
         * Agrega la vista con el contenido de cursor a la fila de vistas de container
         * en la posición colPos. 
         * @return true si se pudo agregar, false caso contrario
         */
        protected boolean addColumnToRow(ViewGroup container, View child, Cursor cur, int rowPos, int colPos, int colWidth) {
            if(child != null) {
                if(colLayoutParams == null) {
                    container.addView(child, colPos);
                } else {
                    // This overload appends at the end, so the order of the columns follows the
                    // order of the calls, which newView makes in column order.
                    container.addView(child, colLayoutParams);
                }
            }
            return child != null;
        }
	
	@Override
	public int getCount() {
		// Rounds up so a trailing partial row is kept: 10 records with rowlen 3 give 4 rows, the
		// last one holding record 9 alone.
		return getCursor() == null ? 0 : (getCursor().getCount() + rowlen - 1)/rowlen;
	}
	
	@Override
	public long getItemId(int position) {
		// A row's id is the id of its first record.
		return super.getItemId(rowlen*position);
	}
}
