/*
 * Downloads a zip archive from the start intent's URL into zipPath, extracts it into folderPath
 * and removes the archive. Each stage is announced by a local broadcast ending in "_namalsk_sat".
 * onStartCommand logs the start, saves the three strings and begins an Ion request. The request's
 * callback either broadcasts an error and stops, or starts UnzipTask, which reads those fields in
 * the background. Download errors, cancellation and the unzip step all end with stopSelf.
 */
package org.pelsatra.garnetro;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.util.concurrent.Future;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class MapDownloaderServiceNamalskSat extends Service {
    /**
     * Assigned only in onStartCommand; a new start replaces it, so the cancel receiver can stop
     * only the newest request.
     */
    Future<File> download;
    /**
     * Read from the most recent start intent; UnzipTask uses zipPath and folderPath at run time,
     * so a later start command changes what it extracts.
     */
    String zipPath;
    String folderPath;
    String url;

    void shutdown() {
        stopSelf();
    }

    /**
     * A "cancel_namalsk_sat" broadcast cancels the download future and calls stopSelf.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.cancel(true);
            shutdown();
        }
    };

    /**
     * The AsyncTask keeps extractAll, which blocks until all entries are written, off the calling
     * thread.
     */
    void startUnzipping(){
        UnzipTask task = new UnzipTask();
        task.execute();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {


        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The unregister prevents cancel broadcasts from reaching the service once it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);

        // Placed before the intent check, so null-intent restarts are logged too.
        Log.i("Yo", "Service started!");

        // A sticky restart passes a null intent without paths, so the service stops and opts out
        // of being restarted again.
        if (intent != null) {
            // The extras need zipPath and url; a missing bundle or zipPath leads to a
            // NullPointerException below.
            Bundle bundle = intent.getExtras();
            this.zipPath = bundle.getString("zipPath");
            this.folderPath = bundle.getString("folderPath");
            this.url = bundle.getString("url");
        } else {
            shutdown();
            return START_NOT_STICKY;
        }

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        IntentFilter cancelfilter = new IntentFilter("cancel_namalsk_sat");
        // Registered once per start and unregistered in onDestroy.
        bm.registerReceiver(this.cancelReceiver, cancelfilter);

        // 3600 * 1000 = 3,600,000 ms is a one-hour timeout; write sends the body into the file at
        // zipPath.
        download = Ion.with(this)
                .load(this.url)
                .setTimeout(3600 * 1000)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Forwards Ion's raw counts; receivers compute the fraction, e.g.
                        // 45,000,000 of 90,000,000 is half.
                        Intent i = new Intent("progress_namalsk_sat");
                        i.putExtra("downloaded", downloaded);
                        i.putExtra("total", total);
                        LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i);
                    }
                })
                .write(new File(zipPath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            // download failed, error
                            Intent i = new Intent("error_namalsk_sat");
                            LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i);
                            shutdown();
                        } else {
                            startUnzipping();
                        }
                    }
                });


        // START_STICKY lets the system recreate the service after its process is killed; that
        // restart is the null-intent branch above.
        return START_STICKY;
    }

    /**
     * Results travel only as broadcasts, so doInBackground returns null and no onPostExecute is
     * defined.
     */
    @SuppressLint("StaticFieldLeak")
    class UnzipTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                Intent i1 = new Intent("unzipping_namalsk_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i1);
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(folderPath);
                Intent i = new Intent("finished_namalsk_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i);
            } catch (ZipException e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_namalsk_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i);
                shutdown();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_namalsk_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceNamalskSat.this).sendBroadcast(i);
                shutdown();
            } finally {
                // Runs on success and on both failures, so removeFile is called with zipPath and
                // the service stops in every case; after an error stopSelf is reached twice.
                MapDownloader.removeFile(zipPath);
                shutdown();
            }

            return null;
        }
    }
}
