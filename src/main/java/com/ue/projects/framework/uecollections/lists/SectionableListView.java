/*
 * Draws a pinned copy of the current section header over the top of a list whose adapter, direct
 * or wrapped with header views, is a SectionableAdapter, and reports scroll direction to an
 * optional listener. After the children draw, dispatchDraw snapshots a section row into a bitmap,
 * remembers which adapter position it shows, and paints it at the top, sliding it up as the next
 * section row arrives. setAdapter clears that bitmap so the next draw rebuilds it. onTouchEvent
 * compares the first visible position and its top offset with the values from the last report, and
 * falls back to finger travel when the last row is already visible.
 */
package com.ue.projects.framework.uecollections.lists;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ue.projects.framework.uecollections.adapters.SectionableAdapter;

public class SectionableListView extends ListView
{
	
	private Paint paint;  
	
	private Bitmap lastHeaderBitmap; 
	/**
	 * Adapter position of the section held in lastHeaderBitmap; -1 means none is painted, which
	 * sends dispatchDraw to fetch the section before the top row.
	 */
	private int lastHeaderPaintedPosition = -1;
	
	/**
	 * These two start at -1 to mark that onTouchEvent has not yet taken its baseline; after that
	 * they hold the first visible position and its top at the last report.
	 */
	private int lastFirstPosition = -1;
	private int lastFirstElementOffset = -1;
	
	private SectionableListViewListener listener;

	/**
	 * Y of the touch that started tracking, or null between gestures; it is only compared when the
	 * list is at its end.
	 */
	private Float downY;
	
	public SectionableListView(Context context) 
	{
		super(context);
		
		init();
	}

	public SectionableListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		init();
	}	
	
	public SectionableListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		init();
	}	

	private void init()
	{
		paint = new Paint();  
		paint.setAntiAlias(true);  
		paint.setFilterBitmap(true);  
		paint.setDither(true); 	
	}
	
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Recycling the old snapshot and clearing the position makes the next dispatchDraw rebuild
		// the header from the new adapter.
		if (lastHeaderBitmap != null)
			lastHeaderBitmap.recycle();
		
		lastHeaderBitmap = null;
		lastHeaderPaintedPosition = -1;
		
		super.setAdapter(adapter);
	}
	
	@Override  
    protected void dispatchDraw(Canvas canvas) 
	{
		// Children draw first so the header bitmap lands on top of them.
		super.dispatchDraw(canvas);

		int firstPosition = getFirstVisiblePosition();
		SectionableAdapter sectionableAdapter = null;
		
		if (getAdapter() instanceof HeaderViewListAdapter)
		{
			// List positions count the header views, so they are subtracted to get the wrapped
			// adapter's position.
			firstPosition -= getHeaderViewsCount();
			
			if (!(((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() instanceof SectionableAdapter))
				return;
		
			sectionableAdapter = (SectionableAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
		}
		else
		{
			if (!(getAdapter() instanceof SectionableAdapter))
				return;

			sectionableAdapter = (SectionableAdapter) getAdapter();
		}
		
		// Case one: the top row is itself a section other than the painted one, so its on-screen
		// view is snapshotted and drawn where it sits, clamped to 0 once it scrolls partly off.
		if (sectionableAdapter.isSection(firstPosition) && firstPosition != lastHeaderPaintedPosition)
		{
			View sectionView = getChildAt(0);
			
			if (sectionView == null)
				return;
		
			sectionView.setDrawingCacheEnabled(true);
			sectionView.destroyDrawingCache();
			sectionView.buildDrawingCache();
			
			lastHeaderBitmap = sectionView.getDrawingCache(); 
			lastHeaderPaintedPosition = firstPosition;
			
			int sectionViewOffset = getChildAt(0).getTop();
			
			if (sectionViewOffset < 0)
				sectionViewOffset = 0;
			
			canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), sectionViewOffset, paint);
		}	
		else if (firstPosition < lastHeaderPaintedPosition || lastHeaderPaintedPosition == -1 || lastHeaderBitmap == null || lastHeaderBitmap.isRecycled())
		{
			int nextSectionTopOffset = 0;
			
			if (sectionableAdapter.isSection(firstPosition + 1) && getChildAt(1) != null)
				nextSectionTopOffset = getChildAt(1).getTop();
			
			View sectionView = sectionableAdapter.getPreviousSectionView(firstPosition, this);
			int retrievedPosition = sectionableAdapter.getPreviousSectionPosition(firstPosition);
			// A negative previous position leaves the painted position unchanged.
			lastHeaderPaintedPosition =  retrievedPosition < 0 ? lastHeaderPaintedPosition : retrievedPosition;
			
			if (sectionView != null)
			{
				sectionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				sectionView.setDrawingCacheEnabled(true);
				// The detached view is measured to the list's inner width with free height and
				// laid out at the origin so its drawing cache has a size.
				sectionView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				sectionView.layout(0, 0, sectionView.getMeasuredWidth(), sectionView.getMeasuredHeight());
				sectionView.destroyDrawingCache();
				sectionView.buildDrawingCache();
				
				lastHeaderBitmap = sectionView.getDrawingCache(); 
				
				// When the next row is a section, the header is pushed up by the overlap: with a
				// 60 px header and the next section's top at 40, offset is 20, so bitmap rows 20
				// to 60 are drawn into 0 to 40.
				int offset = nextSectionTopOffset != 0 ? lastHeaderBitmap.getHeight() - nextSectionTopOffset : nextSectionTopOffset;
				
				if (offset < 0)
					offset = 0;
				
				canvas.drawBitmap(lastHeaderBitmap, new Rect(0, offset, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()), new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - offset), paint);

			}
			else
			{
				// With no previous section nothing is painted, and the -1 makes the next draw try
				// case two again.
				lastHeaderBitmap = null;
				lastHeaderPaintedPosition = -1;
			}
		}
		else
		{
			// Case three: the painted header stays unless the section above the top row changed,
			// in which case it is rebuilt the same way as in case two.
			if (sectionableAdapter.getPreviousSectionPosition(firstPosition) != lastHeaderPaintedPosition)
			{
				View sectionView = sectionableAdapter.getPreviousSectionView(firstPosition, this);
				int retrievedPosition = sectionableAdapter.getPreviousSectionPosition(firstPosition) ;
				lastHeaderPaintedPosition =  retrievedPosition < 0 ? lastHeaderPaintedPosition : retrievedPosition;
				
				if (sectionView != null)
				{
					sectionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					sectionView.setDrawingCacheEnabled(true);
					sectionView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					sectionView.layout(0, 0, sectionView.getMeasuredWidth(), sectionView.getMeasuredHeight());
					sectionView.destroyDrawingCache();
					sectionView.buildDrawingCache();
					
					lastHeaderBitmap = sectionView.getDrawingCache(); 
				}
			}
			
			int newSectionTop = 0;
			
			boolean foundHeader = false;
			
			// set when a child reaches below the painted header without a new section before it
			boolean headerCovered = false;
			
			int childIndex = 0;
			
			// Walks down from the top child until a section row other than the painted one is
			// found, or until a child's bottom reaches the header's height, since no row below
			// that can overlap the header.
			while (!foundHeader && !headerCovered)
			{
				if (sectionableAdapter.isSection(firstPosition + childIndex) && firstPosition + childIndex != lastHeaderPaintedPosition)
				{
					newSectionTop = getChildAt(childIndex).getTop();
					foundHeader = true;
				}
				else if (getChildAt(childIndex).getBottom() >= lastHeaderBitmap.getHeight())
					headerCovered = true;
				else
					childIndex++;
			}
			
			// Stopping at the first child means no earlier row pushes the header, so it is drawn
			// at that child's top if it is a new section, clamped to 0, or else whole at the top.
			if (childIndex == 0)
			{
				if (newSectionTop < 0)
					newSectionTop = 0;
				
				canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), newSectionTop, paint);
							
				return;
			}
			
			// Same push-up rule as in case two; if only a covering child was found, newSectionTop
			// stays 0 and the header is drawn whole.
			int actualHeaderOffset = newSectionTop == 0 && !foundHeader ? newSectionTop : lastHeaderBitmap.getHeight() - newSectionTop;
		
			if (actualHeaderOffset < 0)
				actualHeaderOffset = 0;

			canvas.drawBitmap(lastHeaderBitmap, new Rect(0, actualHeaderOffset, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()), new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - actualHeaderOffset), paint);
		}
	}

	public void setListener(SectionableListViewListener listener) 
	{
		this.listener = listener;
	}
	
	/**
	 * Infers scroll direction on each touch event, then always passes the event on to ListView.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent event)
	{
		if (listener != null)
		{
			View listViewFirstItem = getChildAt(0);
			int firstVisiblePosition = getFirstVisiblePosition();
			
			if (listViewFirstItem == null)
				return super.onTouchEvent(event);
			
			int listViewFirstItemOffset = listViewFirstItem.getTop();
			
			// The first event seen with a listener and a child only records the baseline, so it
			// reports nothing.
			if ((lastFirstElementOffset == -1) && (lastFirstPosition == -1))
			{
				lastFirstPosition = firstVisiblePosition;
				lastFirstElementOffset = listViewFirstItemOffset;
			}
		
			if ((event.getAction() == MotionEvent.ACTION_DOWN))
				downY = event.getY();
			else if ((event.getAction() == MotionEvent.ACTION_UP))
				downY = null;
			else if (event.getAction() == MotionEvent.ACTION_MOVE && downY == null)
				downY = event.getY();

			// A change of first visible position takes priority: a higher position reports
			// onScroll(false), a lower one onScroll(true).
			if (firstVisiblePosition != lastFirstPosition)
			{
				if (firstVisiblePosition > lastFirstPosition)
					listener.onScroll(false);
				else
					listener.onScroll(true);
				
				lastFirstElementOffset = listViewFirstItemOffset;
				lastFirstPosition = firstVisiblePosition;
			}
			else if (Math.abs(listViewFirstItemOffset - lastFirstElementOffset) > 10)
			{
				// Same top row, but its top moved by more than 10 px: going from -5 to -20 is a 15
				// px drop and reports false, and the new offset becomes the baseline.
				if (listViewFirstItemOffset > lastFirstElementOffset)
					listener.onScroll(true);
				else
					listener.onScroll(false);
				
				lastFirstElementOffset = listViewFirstItemOffset;
			}
			else if (getLastVisiblePosition() == getCount() - 1)
			{
				// With the last row visible the rows cannot move further, so finger travel over 10
				// px is used instead; resetting downY lets each further 10 px report again.
				if (downY != null)
				{
					if (downY - event.getY() > 10)
					{
						listener.onScroll(false);
						downY = event.getY();
					}
					else if (downY - event.getY() < -10)
					{
						listener.onScroll(true);
						downY = event.getY();
					}
				}
			}
		}
			
		return super.onTouchEvent(event);
	}
	
	/**
	 * Receives onScroll(true) when the content moves toward the start of the list and
	 * onScroll(false) when it moves toward the end, as judged in onTouchEvent.
	 */
	public interface SectionableListViewListener
	{
		public void onScroll(boolean scrollDown);
	}
}
