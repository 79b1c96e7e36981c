/*
 * Builds and binds the author cell of a news detail list. On each bind it empties the holder's
 * container, inflates one row per FirmaItem with its name and location, appends the row, and
 * writes the published date into the date view. Separate setters let callers set the date, which
 * is hidden when empty, and the hour.
 */
package com.telnoto.marca.ui.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;
import com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder;

public class FirmasCMSItemViewHolder extends FirmasViewHolder
{
	/**
	 * Looked up once in the constructor; setHourString checks it for null in case the layout has
	 * no such view.
	 */
	private TextView mHourText;

	public FirmasCMSItemViewHolder( View mView )
	{
		super( mView );
		mHourText = (TextView) mView.findViewById( R.id.ue_cms_item_detail_hour );
	}


	public static void onBindViewHolderFirmas( final RecyclerView.ViewHolder holder, int position, CMSCell itemUi )
	{
		if ( holder instanceof FirmasCMSItemViewHolder && itemUi instanceof ElementFirmas )
		{
			FirmasCMSItemViewHolder viewHolder = (FirmasCMSItemViewHolder) holder;
			ElementFirmas item = (ElementFirmas) itemUi;

			// Ponemos las firmas
			if ( viewHolder.getSignaturesContainer() != null )
			{
				// The holder is recycled, so rows from the previous binding are removed first;
				// without this they would pile up.
				viewHolder.getSignaturesContainer().removeAllViews();
				if ( item.getFirmas() != null )
				{
					// Each bind appends one row per signature to the emptied container.
					for ( int i = 0; i < item.getFirmas().size(); i++ )
					{
						LayoutInflater inflaterItem = LayoutInflater.from( viewHolder.getSignaturesContainer().getContext() );
						// Inflating with a null parent drops the layout params of the row's XML
						// root, so addView applies the container's default params.
						View itemSignature = inflaterItem.inflate( R.layout.noticia_detail_firmas_cell_item, null );
						TextView authorName = (TextView) itemSignature.findViewById( R.id.ue_cms_item_detail_author_name );
						TextView authorLocation = (TextView) itemSignature.findViewById( R.id.ue_cms_item_detail_author_location );

						// Each list entry is cast to FirmaItem; an element of any other type
						// throws ClassCastException.
						String name = ( (FirmaItem) item.getFirmas().get( i ) ).getName();
						String location = ( (FirmaItem) item.getFirmas().get( i ) ).getLocation();

						authorName.setText( name );

						// The location gets a " · " prefix only after a non-empty name: name "A"
						// with location "Madrid" shows "A" and " · Madrid", while an empty name
						// shows just "Madrid".
						if ( !TextUtils.isEmpty( location ) )
						{
							if ( !TextUtils.isEmpty( name ) )
								location = " \u00b7 " + location;
							authorLocation.setText( location );
						}
						else
						{
							authorLocation.setText( location );
						}
						viewHolder.getSignaturesContainer().addView( itemSignature );
					}
				}

				// The date is set only inside the container check, so a layout without a container
				// leaves the date untouched.
				if ( viewHolder.getDate() != null )
					viewHolder.getDate().setText( item.getPublishedAt() );
			}
		}
	}

	public static RecyclerView.ViewHolder onCreateViewHolderFirmas( ViewGroup parent, int viewType )
	{
		LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
		return new FirmasCMSItemViewHolder( inflater.inflate( R.layout.noticia_detail_firmas_cell, parent, false ) );
	}


	/**
	 * Shows the date view only for a non-empty string; otherwise GONE, so it takes no space.
	 */
	public void setDateString( String dateString )
	{
		if ( mDateText != null )
		{
			if ( !TextUtils.isEmpty( dateString ) )
			{
				mDateText.setVisibility( View.VISIBLE );
				mDateText.setText( dateString );
			}
			else
			{
				mDateText.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * Sets the hour text as given, even when empty or null, and never changes its visibility.
	 */
	public void setHourString( String hourString )
	{
		if ( mHourText != null )
		{
			mHourText.setText( hourString );
		}
	}

	public TextView getDate()
	{
		return mDateText;
	}

	public TextView getHourText()
	{
		return mHourText;
	}

	@Override
	public LinearLayout getSignaturesContainer()
	{
		return mSignaturesContainer;
	}
}
