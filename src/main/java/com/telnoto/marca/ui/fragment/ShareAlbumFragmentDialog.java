/*
 * Shows a spinner dialog while a background task writes a bitmap as a JPEG into the app cache,
 * then opens the system share chooser with that image's content Uri and the item's title and link,
 * and finally dismisses the dialog. newInstance puts the bitmap and item into the arguments
 * bundle. onCreateDialog reads them back, builds the progress dialog and starts the task.
 * Cancelling the dialog or destroying its view cancels the running task and clears the reference
 * to it. The static helpers choose the external cache folder when it is usable and the internal
 * cache otherwise, then return a FileProvider Uri.
 */
package com.telnoto.marca.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;

import java.io.File;
import java.io.FileOutputStream;

public class ShareAlbumFragmentDialog extends DialogFragment implements DialogInterface.OnCancelListener
{
	/**
	 * Holds the most recently created instance of this dialog until it is destroyed.
	 */
	private static ShareAlbumFragmentDialog INSTANCE = null;
	/**
	 * Argument keys shared by newInstance, which writes the bundle, and onCreateDialog, which
	 * reads it.
	 */
	private static String KEY_IMAGEN = "key_imagen";
	private static String KEY_CMS_ITEM = "key_cms_item";
	/**
	 * Task started by onCreateDialog; it is null when none has started or after it has been
	 * cancelled.
	 */
	private ShareImageAsyntask mTask;
	/**
	 * Read from the arguments in onCreateDialog; the task's onPostExecute uses it to build the
	 * subject and body text.
	 */
	private CMSItem mCMSItem;

	// metemos en bundle la imagen y el item
	public static ShareAlbumFragmentDialog newInstance( Bitmap imagen, CMSItem cmsItem )
	{
		// Creates a new instance with the new image and item as its arguments.
		INSTANCE = new ShareAlbumFragmentDialog();

		// The bitmap and item travel through the arguments bundle, so onCreateDialog can read them
		// back even on a fresh instance.
		Bundle args = new Bundle();
		args.putParcelable( KEY_IMAGEN, imagen );
		args.putParcelable( KEY_CMS_ITEM, cmsItem );
		INSTANCE.setArguments( args );
		return INSTANCE;
	}

	@Override public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Bundle args = getArguments();
		Bitmap imagen = args.getParcelable( KEY_IMAGEN );
		mCMSItem = args.getParcelable( KEY_CMS_ITEM );

		ProgressDialog mDialog = new ProgressDialog( getActivity() );
		mDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		mDialog.setCanceledOnTouchOutside( false );
		// Back press cancels the dialog and reaches onCancel, which stops the task; touches
		// outside the dialog are ignored.
		mDialog.setCancelable( true );
		mDialog.setMessage( getResources().getString( R.string.action_share_title_loading ) );

		// Cancels any task from an earlier call before starting a new one, so only one task writes
		// the file and opens the chooser.
		if ( mTask != null )
		{
			mTask.cancel( true );
			mTask = null;
		}

		if ( getActivity() != null )
		{
			mTask = new ShareImageAsyntask();
			// On API 11 and later the default executor is serial; the thread pool keeps this task
			// from waiting behind other AsyncTasks.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				mTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, imagen );
			}
			else
			{
				mTask.execute( imagen );
			}
		}
		return mDialog;
	}

	@Override public void onDestroyView()
	{
		Dialog dialog = getDialog();

		if ( ( mTask != null ) )
		{
			mTask.cancel( true );
			mTask = null;
		}

		// For a retained fragment the dismiss message is cleared, so destroying the view does not
		// dismiss the dialog through it.
		if ( dialog != null && getRetainInstance() )
			dialog.setDismissMessage( null );

		super.onDestroyView();
	}

	@Override public void onDestroy()
	{
		// Clears the static reference only while it still points here; a later newInstance call
		// may already have replaced it.
		if ( INSTANCE == this )
			INSTANCE = null;
		super.onDestroy();
	}

	@Override public void onCancel( DialogInterface dialog )
	{
		if ( mTask != null )
		{
			mTask.cancel( true );
			mTask = null;
		}
		dialog.dismiss();
		super.onCancel( dialog );
	}

	// task para guardar la imagen en cache
	protected class ShareImageAsyntask extends AsyncTask<Bitmap, Void, Uri>
	{
		@Override protected void onPreExecute()
		{
		}

		/**
		 * Returns null when the fragment has no activity or the save fails; only params[0] is
		 * used.
		 */
		@Override protected Uri doInBackground( Bitmap... params )
		{
			Activity activity = getActivity();
			if ( activity != null )
			{
				// The name is fixed, so each share overwrites the same marca_share_image.jpg in
				// the cache folder.
				Uri retorno = saveImagenToCache( activity.getApplicationContext(), "marca_share_image", params[0] );
				if ( retorno != null )
				{
					return retorno;
				}
			}
			return null;
		}

		@Override protected void onPostExecute( Uri imageUri )
		{
			// The chooser opens only for a saved image, a task that was not cancelled and an
			// attached fragment; the dialog is dismissed in every case.
			if ( imageUri != null && !isCancelled() )
			{
				if ( getActivity() != null )
				{
					Intent shareIntent = new Intent();
					shareIntent.setType( "image/jpg" );
					shareIntent.setAction( Intent.ACTION_SEND );
					shareIntent.putExtra( Intent.EXTRA_STREAM, imageUri );
					// Grants the receiving app read access to the content Uri, which it could not
					// open otherwise.
					shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
					// Subject is the app name, a colon and the item title; the body is the title,
					// a blank line, then the link.
					shareIntent.putExtra( Intent.EXTRA_SUBJECT, getResources().getString( R.string.app_name ) + ": " + mCMSItem.getTitulo() );
					String textToSend = mCMSItem.getTitulo() + "\n\n" + mCMSItem.getLink();
					shareIntent.putExtra( Intent.EXTRA_TEXT, textToSend );
					startActivity( Intent.createChooser( shareIntent, getResources().getString( R.string.action_share_app_name ) ) );
				}
			}
			// tenemos que cerrar el cuadro de dialogo
			getDialog().dismiss();
		}
	}

	/**
	 * Returns a content Uri of the app's FileProvider, or null when no cache folder is available or
	 * writing fails.
	 */
	public static Uri saveImagenToCache( Context aplicactionContext, String photoName, Bitmap bitmap )
	{
		// Guardamos la imagen en el cache de la aplicacion.

		ContextWrapper cw = new ContextWrapper( aplicactionContext );
		File file = getCacheFolder( cw );

		File mypath = null;
		if ( file != null )
		{
			mypath = new File( file, photoName + ".jpg" );
		}

		if ( mypath != null )
		{
			FileOutputStream fos;
			try
			{
				fos = new FileOutputStream( mypath );
				// Writes the bitmap as a JPEG at quality 100.
				bitmap.compress( Bitmap.CompressFormat.JPEG, 100, fos );
				fos.close();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				// Any failure while writing, a null bitmap included, clears mypath, so the method
				// returns null instead of a Uri for a broken file.
				mypath = null;
			}
		}
		Uri imageUri = null;
		if ( mypath != null )
		{
			// The authority is the package name plus ".provider"; FileProvider throws
			// IllegalArgumentException when no provider with that authority covers the file.
			imageUri = FileProvider.getUriForFile( aplicactionContext, aplicactionContext.getPackageName() + ".provider", mypath );
		}
		return imageUri;
	}

	private static File getCacheFolder( Context aplicactionContext )
	{
		File fileDir = null;

		// sdcard disponible
		boolean result = false;
		// External cache is tried only while external storage is mounted.
		if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
		{
			fileDir = aplicactionContext.getExternalCacheDir();
			// A null directory falls to the else branch and sets result true; the check that
			// follows still rejects it.
			if ( fileDir != null && !fileDir.isDirectory() )
			{
				result = fileDir.mkdirs();
			}
			else
			{
				result = true;
			}
		}

		// Falls back to internal cache when mkdirs failed, no external directory was returned, or
		// the path is still not a directory.
		if ( !result || fileDir == null || !fileDir.isDirectory() )
		{
			// Usamos la memoria interna si no hay sd card disponible o no se puede crear
			fileDir = aplicactionContext.getCacheDir();
		}
		return fileDir;
	}

}
