/*
 * An RSS tab for video feeds. Tapping an entry shows a cancellable progress dialog and downloads
 * that entry's "content" URL on a background thread to a fixed file in external storage. It then
 * starts an activity to view that file as MP4 video. The download runnable and checkVideoProcess
 * share the isVideoDownloaded flag, and the poll reposts itself every 200 ms until the download
 * thread sets that flag.
 */
package com.telnoto.marca.multimedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class VideoRSSTab extends RSSTab {

    private boolean isVideoDownloaded = false;
    private ProgressDialog pDialog;
    private String videoURL;
    private static final int DELAY_LOAD_UI = 200;    

    public VideoRSSTab(Activity context, String tabTag) {
        super(context, tabTag);
        // The inherited flag marks this feed as video. It is set in the constructor, so it holds
        // before any list loading.
        isVideoType = true;
    }


    @Override
    protected void onListElementClick(AdapterView<?> parent,View view, int position, long id) {
        // The last two arguments make the dialog indeterminate and cancellable. The inherited
        // onCancelProgressDialog handles a cancel.
        pDialog = ProgressDialog.show(this.context, "",context.getString(R.string.loadVideoDialogText), true,true);
        pDialog.setOnCancelListener(onCancelProgressDialog);

        // videoURL is a field that the background runnable reads. It must be set before the thread
        // starts, and a second tap overwrites it.
        videoURL = this.m_dataset.get(position).getString("content");

        // The thread is stored in the inherited loadingThread field. Its name includes the tab tag
        // so downloads from different tabs can be told apart.
        loadingThread = new Thread(null, downloadVideoFile,"downloadVideoFile" + this.tabTag);
        loadingThread.start();
        checkVideoProcess();
    }

    // Downloads the selected video to external storage and opens it with a video player
    private Runnable downloadVideoFile = new Runnable() {
        public void run(){
        	// The flag is reset at the start because the same runnable and flag serve every tap.
        	isVideoDownloaded = false;

        	try {
        		URL url = new URL(videoURL);
        		URLConnection cn = url.openConnection();
        		cn.connect();
        		InputStream stream = cn.getInputStream();

        		// The file name is the same every time, so each download deletes and replaces the
        		// previous file.
        		File downloadingMediaFile = new File(Environment.getExternalStorageDirectory(), "downloadingMedia.mp4");
        		FileOutputStream out = null;
        		try {
        			if(downloadingMediaFile.exists()) {
        				downloadingMediaFile.delete();
        			}
        			out = new FileOutputStream(downloadingMediaFile);
        			byte buf[] = new byte[16384];
        			// read returns -1 at the end of the stream, and 0 is treated as the end here
        			// too. Each pass writes only the bytes actually read, at most 16384.
        			do {
        			    int numBread = stream.read(buf);
        			    if (numBread <= 0)
        			        break;
        			    out.write(buf, 0, numBread);
        			} while (true);
        		} finally {
        			if (out != null) {
        				out.close();
        			}
        			stream.close();
        		}
        		
        		Intent mainIntent = new Intent(android.content.Intent.ACTION_VIEW); 
        		mainIntent.setDataAndType(Uri.fromFile(downloadingMediaFile), "video/mp4");
        		
        		context.startActivity(mainIntent);
        	} catch (MalformedURLException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	} 

        	isVideoDownloaded = true;
            pDialog.dismiss();
        }
    };
    

    /**
     * Polls on the calling thread's looper every DELAY_LOAD_UI ms, that is 200 ms. It stops
     * rescheduling once the download runnable sets isVideoDownloaded to true.
     */
    private void checkVideoProcess(){
        if (!isVideoDownloaded){
            new Handler().postDelayed(new Runnable() {		
                public void run(){
                    checkVideoProcess();
                }
            }, DELAY_LOAD_UI);
        }
    }
            
}
