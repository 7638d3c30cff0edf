/*
 * Downloads a zip archive from the start intent's URL, saves it at zipPath, extracts it into
 * folderPath and removes the archive. It signals each stage with local broadcasts ending in
 * "_livonia_sat". onStartCommand logs the start, copies the three strings into fields and starts
 * an Ion request. The request's callback either sends an error and stops, or runs UnzipTask, which
 * reads those fields on a background thread. Download errors, cancellation and the unzip step all
 * finish with stopSelf.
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

public class MapDownloaderServiceLivoniaSat extends Service {
    /**
     * Only onStartCommand sets this; a second start replaces it, leaving the cancel receiver able
     * to stop only the newest request.
     */
    Future<File> download;
    /**
     * Copied from the newest start intent; UnzipTask reads zipPath and folderPath when it
     * executes, so a later start command changes its input.
     */
    String zipPath;
    String folderPath;
    String url;

    void shutdown() {
        stopSelf();
    }

    /**
     * A "cancel_livonia_sat" local broadcast cancels the download future and stops the service.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.cancel(true);
            shutdown();
        }
    };

    /**
     * AsyncTask keeps the blocking extractAll call off the thread that delivered the download
     * result.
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
        // Unregistering here means a cancel broadcast sent after shutdown no longer reaches this
        // service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);

        // Logged before the intent check, so restarts that carry a null intent are logged too.
        Log.i("Yo", "Service started!");

        // A sticky restart delivers a null intent with no paths, so that case stops at once and
        // declines further restarts.
        if (intent != null) {
            // Callers must pass zipPath and url in the extras; a missing bundle or zipPath causes
            // a NullPointerException below.
            Bundle bundle = intent.getExtras();
            this.zipPath = bundle.getString("zipPath");
            this.folderPath = bundle.getString("folderPath");
            this.url = bundle.getString("url");
        } else {
            shutdown();
            return START_NOT_STICKY;
        }

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        IntentFilter cancelfilter = new IntentFilter("cancel_livonia_sat");
        // Each start adds another registration; onDestroy unregisters them.
        bm.registerReceiver(this.cancelReceiver, cancelfilter);

        // 3600 * 1000 = 3,600,000 ms sets a one-hour timeout; write puts the response body into
        // the file at zipPath.
        download = Ion.with(this)
                .load(this.url)
                .setTimeout(3600 * 1000)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Passes Ion's raw counts; a receiver computes progress, e.g. downloaded
                        // 10,000,000 of total 50,000,000 is 20%.
                        Intent i = new Intent("progress_livonia_sat");
                        i.putExtra("downloaded", downloaded);
                        i.putExtra("total", total);
                        LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i);
                    }
                })
                .write(new File(zipPath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            // download failed, error
                            Intent i = new Intent("error_livonia_sat");
                            LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i);
                            shutdown();
                        } else {
                            startUnzipping();
                        }
                    }
                });


        // START_STICKY lets the system bring the service back after its process is killed,
        // delivered as the null intent above.
        return START_STICKY;
    }

    /**
     * All outcomes are broadcast, so doInBackground returns null and no onPostExecute exists.
     */
    @SuppressLint("StaticFieldLeak")
    class UnzipTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                Intent i1 = new Intent("unzipping_livonia_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i1);
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(folderPath);
                Intent i = new Intent("finished_livonia_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i);
            } catch (ZipException e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_livonia_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i);
                shutdown();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_livonia_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaSat.this).sendBroadcast(i);
                shutdown();
            } finally {
                // Runs after success or either failure, so removeFile gets zipPath and the service
                // stops in every case; the error paths reach stopSelf a second time here.
                MapDownloader.removeFile(zipPath);
                shutdown();
            }

            return null;
        }
    }
}
