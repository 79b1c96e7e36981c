/*
 * Builds and binds the lead-paragraph cell of a news detail list. onCreateViewHolderEntradilla
 * inflates the cell layout into this holder, and onBindViewHolderEntradilla renders the cell's
 * HTML text into the inherited entradilla view.
 */
package com.telnoto.marca.ui.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;

public class EntradillaCMSItemViewHolder extends EntradillaViewHolder
{

	public EntradillaCMSItemViewHolder( View mView )
	{
		super( mView );
	}


	public static void onBindViewHolderEntradilla( final RecyclerView.ViewHolder holder, int position, CMSCell itemUi )
	{
		// Binding does nothing unless both the holder and the cell have the expected types, so a
		// mismatched pair leaves the view as it was.
		if ( holder instanceof EntradillaCMSItemViewHolder && itemUi instanceof ElementEntradilla )
		{
			EntradillaCMSItemViewHolder viewHolder = (EntradillaCMSItemViewHolder) holder;
			ElementEntradilla item = (ElementEntradilla) itemUi;

			// Ponemos la entradilla
			if ( viewHolder.entradilla != null )
			{
				// Html.fromHtml turns the cell's markup into styled text.
				viewHolder.entradilla.setText( Html.fromHtml( item.getEntradilla() ) );
			}
		}
	}

	public static RecyclerView.ViewHolder onCreateViewHolderEntradilla( ViewGroup parent, int viewType )
	{
		LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
		// attachToRoot is false because RecyclerView adds the item view itself.
		return new EntradillaCMSItemViewHolder( inflater.inflate( R.layout.noticia_detail_entradilla_cell, parent, false ) );
	}
}
