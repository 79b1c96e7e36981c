/*
 * Controls the offline download service from a settings pane: it binds to DownloadService, shows
 * its progress in two progress bars, and lets one button start or stop a download, with a checkbox
 * to include images. The ServiceConnection stores the bound service in mBoundService and attaches
 * mDownloadListener, through which the service reports news progress, image progress and
 * completion. The click listener acts only once mBoundService is set and otherwise requests the
 * bind again. onDestroy detaches the listener and unbinds. The last update time is read from
 * shared preferences on start and shown as the current time when a download finishes.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.R;
import com.telnoto.marca.downloadservice.DownloadService;
import com.telnoto.marca.downloadservice.DownloadServiceBinder;
import com.telnoto.marca.stats.StatsTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsDownloadOfflineFragment extends Fragment {
    /**
     * Formats times as day/month/year with a 24-hour clock; used both for the stored last update
     * and in the finish callback.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", MarcaApplication.SPANISH_LOCALE);

    /**
     * Set in onServiceConnected; null before the connection arrives and after a disconnect.
     */
    DownloadService mBoundService;
    private boolean mIsBound;

    // ui
    TextView mDownloadButton;
    TextView mLastUpdateTextView;
    CompoundButton mImagesCheckBox;
    ProgressBar mNewsProgress;
    ProgressBar mImagesProgress;
    View mNewsProgressContainer;
    View mImagesProgressContainer;

    private final ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The listener is cleared before the reference is dropped, so the service stops
            // calling into this fragment.
            mBoundService.setListener(null);
            mBoundService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            @SuppressWarnings("unchecked") DownloadServiceBinder<DownloadService> downloadBinder = (DownloadServiceBinder<DownloadService>) binder;

            mBoundService = downloadBinder.getService();
            mBoundService.setListener(mDownloadListener);

            // Restores the UI for a download already running in the service: the checkbox shows
            // the mode in use and is locked, and the images bar appears only once its progress is
            // above zero.
            if (mBoundService.isDownloading()) {
                mImagesCheckBox.setChecked(mBoundService.getMode() == DownloadService.DownloadImage.YES);
                mImagesCheckBox.setEnabled(false);
                mDownloadButton.setText(R.string.settings_download_download_stop);
                mNewsProgressContainer.setVisibility(View.VISIBLE);
                mNewsProgress.setProgress(mBoundService.getNewsProgress());
                if (mBoundService.getImagesProgress() > 0) {
                    mImagesProgressContainer.setVisibility(View.VISIBLE);
                    mImagesProgress.setProgress(mBoundService.getImagesProgress());
                }
            } else {
                mNewsProgress.setProgress(0);
                mImagesProgress.setProgress(0);
            }
        }
    };

    private final View.OnClickListener mOnDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same intent starts the service when a download begins and stops it when the
            // download is cancelled, so the service keeps running apart from the binding during a
            // download.
            Intent intent = new Intent(getActivity(), DownloadService.class);

            if (mBoundService != null) {
                if (mBoundService.isDownloading()) {
                    mBoundService.stopDownload();
                    mDownloadButton.setText(R.string.settings_download_download);
                    mImagesCheckBox.setEnabled(true);
                    getActivity().stopService(intent);
                    mNewsProgressContainer.setVisibility(View.GONE);
                    mImagesProgressContainer.setVisibility(View.GONE);
                } else {
                    mNewsProgress.setProgress(0);
                    mImagesProgress.setProgress(0);
                    mNewsProgressContainer.setVisibility(View.VISIBLE);
                    // The images mode is read from the checkbox at start, and the checkbox is then
                    // disabled, so the mode cannot change during the download.
                    DownloadService.DownloadImage image = mImagesCheckBox.isChecked() ? DownloadService.DownloadImage.YES : DownloadService.DownloadImage.NO;
                    mBoundService.startDownload(image);
                    mDownloadButton.setText(R.string.settings_download_download_stop);
                    mImagesCheckBox.setEnabled(false);
                    getActivity().startService(intent);
                }
            } else {
                // Before the connection arrives, a click only requests a bind; a second click is
                // needed to start the download.
                bindDownloadService();
            }
        }
    };

    final DownloadService.DownloadServiceListener mDownloadListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onNewsProgressChange(int progress) {
            mNewsProgress.setProgress(progress);
        }

        @Override
        public void onImagesProgressChange(int progress) {
            // The container is shown only when it is not already visible, which avoids posting a
            // runnable on every progress update.
            if (mImagesProgressContainer.getVisibility() != View.VISIBLE) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImagesProgressContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            mImagesProgress.setProgress(progress);
        }

        @Override
        public void onFinishDownload() {
            mNewsProgressContainer.setVisibility(View.GONE);
            mImagesProgressContainer.setVisibility(View.GONE);
            mDownloadButton.setText(R.string.settings_download_download);
            mImagesCheckBox.setEnabled(true);

            long currentMilis = System.currentTimeMillis();
            // The label shows the time at which this download finished.
            mLastUpdateTextView.setText(sdf.format(new Date(currentMilis)));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatsTracker.track("Ajustes", "Modo sin conexión", null, null, null, null, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.settings_downloadoffline_fragment, container, false);
        mDownloadButton = (TextView) view.findViewById(R.id.settings_download_button);
        mNewsProgressContainer = view.findViewById(R.id.settings_download_news_progress_container);
        mImagesProgressContainer = view.findViewById(R.id.settings_download_images_progress_container);
        mLastUpdateTextView = (TextView) view.findViewById(R.id.settings_download_lastupdate);
        mImagesCheckBox = (CompoundButton) view.findViewById(R.id.settings_download_images_check);
        mNewsProgress = (ProgressBar) view.findViewById(R.id.settings_download_news_progress);
        mImagesProgress = (ProgressBar) view.findViewById(R.id.settings_download_images_progress);

        mDownloadButton.setOnClickListener(mOnDownloadClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences prefs = getActivity().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
        // A value of 0 means no update time is stored, and the label then keeps its layout text.
        long currentMilis = prefs.getLong("LAST_UPDATE", 0);

        if (currentMilis > 0) {
            mLastUpdateTextView.setText(sdf.format(new Date(currentMilis)));
        }

        // Binding happens here, after the views exist, because onServiceConnected writes to them.
        bindDownloadService();
    }

    void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getActivity().bindService(intent, sc, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds only when a bind was requested, since unbinding an unbound connection
        // throws. The listener is cleared first so no callback reaches the destroyed fragment.
        if (mBoundService != null) {
            mBoundService.setListener(null);
            mBoundService = null;
        }
        if (mIsBound) {
            mIsBound = false;
            getActivity().unbindService(sc);
        }
    }
}
