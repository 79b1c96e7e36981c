/*
 * Fetches and parses a DFP structure from the first URL argument on a background thread, then
 * reports to the listener on the main thread: the parsed structure on success, or the parser's
 * error id when the parse gave null.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

public class UEGetDFPAsyncTask extends AsyncTask<String, Void, UEDFPStructure>
{
	private Context context;
	private OnDFPLoadedListener mListener;

	private boolean mIsRunning = false;

	public UEGetDFPAsyncTask(Context context, OnDFPLoadedListener listener)
	{
		this.context = context;
		this.mListener = listener;
	}

	@Override
	protected UEDFPStructure doInBackground (String... url)
	{
		// The running flag turns true only once the background work starts, not when execute() is
		// called.
		mIsRunning = true;
		return UEDFPStructureParser.getUEDFPStructure(url[0]);
	}

	@Override
	protected void onPostExecute(UEDFPStructure uedfpStructure)
	{
		super.onPostExecute(uedfpStructure);

		if (uedfpStructure != null)
			mListener.onDFPLoadCompleted(context, uedfpStructure);
		else mListener.onDFPLoadError(context, UEDFPStructureParser.getError());

		// References are dropped after delivery so the finished task keeps neither the listener
		// nor the context alive.
		this.mListener = null;
		this.mIsRunning = false;
		this.context = null;
	}

	public boolean isRunning()
	{
		return mIsRunning;
	}

	public void setIsRunning(boolean running)
	{
		mIsRunning = running;
	}

	public interface OnDFPLoadedListener{
		void onDFPLoadCompleted (Context context, UEDFPStructure structure);
		void onDFPLoadError (Context context, int errorId);
	}
}
