/*
 * Holds the title cell of a news detail list together with five share buttons. The constructor
 * tags each button with an Integer code and routes its clicks to onClick, which passes that code
 * to the listener's onShareAlbum. onBindViewHolderTitle fills the title from HTML, then shows the
 * upper-cased cintillo in the section view or hides that view when the cintillo is empty.
 */
package com.telnoto.marca.ui.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.ui.fragment.AlbumFragment;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.holders.TituloViewHolder;

public class TituloCMSItemViewHolder extends TituloViewHolder implements View.OnClickListener
{

	/**
	 * May be null; clicks are then ignored.
	 */
	private AlbumFragment.OnAlbumListener mListener;

	public TituloCMSItemViewHolder( View mView, AlbumFragment.OnAlbumListener listener )
	{
		super( mView );

		// el tag de cada boton indica el tipo de compartir: 0 facebook, 1 twitter, 2 whatsapp, 3 mail, 4 todo
		View mShareFacebook = mView.findViewById( R.id.boton_share_facebook );
		// The lookups are not null-checked, so the layout must contain all five button ids or a
		// NullPointerException is thrown here.
		mShareFacebook.setTag( Integer.valueOf( 0 ) );
		mShareFacebook.setOnClickListener( this );

		View mShareTwitter = mView.findViewById( R.id.boton_share_twitter );
		mShareTwitter.setTag( Integer.valueOf( 1 ) );
		mShareTwitter.setOnClickListener( this );

		View mShareWhatsapp = mView.findViewById( R.id.boton_share_whatsapp );
		mShareWhatsapp.setTag( Integer.valueOf( 2 ) );
		mShareWhatsapp.setOnClickListener( this );

		View mShareMail = mView.findViewById( R.id.boton_share_mail );
		mShareMail.setTag( Integer.valueOf( 3 ) );
		mShareMail.setOnClickListener( this );

		View mShareTodo = mView.findViewById( R.id.boton_share_todo );
		mShareTodo.setTag( Integer.valueOf( 4 ) );
		mShareTodo.setOnClickListener( this );

		mListener = listener;
	}


	public static void onBindViewHolderTitle( final RecyclerView.ViewHolder holder, int position, CMSCell itemUi )
	{
		if ( holder instanceof TituloCMSItemViewHolder && itemUi instanceof ElementTitulo )
		{
			TituloCMSItemViewHolder viewHolder = (TituloCMSItemViewHolder) holder;
			ElementTitulo item = (ElementTitulo) itemUi;

			// Ponemos el titulo
			if ( viewHolder.getTitleText() != null )
			{
				viewHolder.getTitleText().setText( Html.fromHtml( item.getTitulo() ) );
			}

			if ( viewHolder.getSectionTextView() != null )
			{
				if ( !TextUtils.isEmpty( item.getCintillo() ) )
				{
					// toUpperCase runs on the raw markup before fromHtml, so text and tags alike
					// are upper-cased.
					viewHolder.getSectionTextView().setText( Html.fromHtml( item.getCintillo().toUpperCase() ) );
					viewHolder.getSectionTextView().setVisibility( View.VISIBLE );
				}
				else
				{
					// An empty or null cintillo hides the section view entirely, so it takes no
					// space.
					viewHolder.getSectionTextView().setVisibility( View.GONE );
				}
			}
		}
	}

	public static RecyclerView.ViewHolder onCreateViewHolderTitle( ViewGroup parent, int viewType, AlbumFragment.OnAlbumListener listener )
	{
		LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
		// Each holder keeps the listener passed here, so share clicks reach whichever listener the
		// adapter supplied.
		return new TituloCMSItemViewHolder( inflater.inflate( R.layout.noticia_detail_title_cell, parent, false ), listener );
	}


	@Override
	public TextView getTitleText()
	{
		return mTitleText;
	}

	public TextView getSectionTextView()
	{
		return mSectionText;
	}


	@Override
	public void onClick( View v )
	{
		// Reads back the code set in the constructor; the mail button, for example, yields 3 and
		// calls onShareAlbum(3).
		int who = ( (Integer) v.getTag() ).intValue();
		if ( mListener != null )
		{
			mListener.onShareAlbum( who );
		}
	}
}
