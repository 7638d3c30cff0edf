/*
 * Retrieves a zip archive from the URL in the start intent into zipPath, unpacks it into
 * folderPath and then removes the archive. Local broadcasts ending in "_livonia_topo" report
 * progress, unzipping, completion and errors. onStartCommand logs the start, stores the paths,
 * registers for cancellation, enables Ion logging and starts the download. Its callback either
 * reports failure and stops, or hands over to UnzipTask, which reads the same fields off the main
 * thread. Each handled path concludes with stopSelf.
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

public class MapDownloaderServiceLivoniaTopo extends Service {
    /**
     * Written only in onStartCommand and replaced on every start, so cancelling reaches only the
     * latest request.
     */
    Future<File> download;
    /**
     * Taken from the last start intent; UnzipTask reads zipPath and folderPath when it runs, so it
     * sees the newest values.
     */
    String zipPath;
    String folderPath;
    String url;

    void shutdown() {
        stopSelf();
    }

    /**
     * Cancelling cancels the download and calls stopSelf.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.cancel(true);
            shutdown();
        }
    };

    /**
     * extractAll only returns once every entry is written, so it runs in an AsyncTask rather than
     * on the caller's thread.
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
        // Without this unregister, a cancel broadcast could still arrive after the service is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);

        // Comes before the null check, so sticky restarts with no intent are logged as well.
        Log.i("Yo", "Service started!");

        // A null intent marks a sticky restart; the new instance lacks the paths, so it stops and
        // returns START_NOT_STICKY.
        if (intent != null) {
            // zipPath and url must be present in the extras; a missing bundle or zipPath raises a
            // NullPointerException further down.
            Bundle bundle = intent.getExtras();
            this.zipPath = bundle.getString("zipPath");
            this.folderPath = bundle.getString("folderPath");
            this.url = bundle.getString("url");
        } else {
            shutdown();
            return START_NOT_STICKY;
        }

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        IntentFilter cancelfilter = new IntentFilter("cancel_livonia_topo");
        // Registration repeats on each start command and is undone in onDestroy.
        bm.registerReceiver(this.cancelReceiver, cancelfilter);

        // Tunes the shared Ion instance for this context before the download starts, so the
        // change applies beyond this request.
        Ion.getDefault(this).configure().setLogging("ion-sample", Log.DEBUG);

        // 3600 * 1000 = 3,600,000 ms, so the request times out after one hour; write saves the
        // body at zipPath.
        download = Ion.with(this)
                .load(this.url)
                .setTimeout(3600 * 1000)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Holds the raw counts from Ion; receivers compute the share, e.g.
                        // 30,000,000 of 120,000,000 is 25%.
                        Intent i = new Intent("progress_livonia_topo");
                        i.putExtra("downloaded", downloaded);
                        i.putExtra("total", total);
                        LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i);
                    }
                })
                .write(new File(zipPath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            // download failed, error
                            Intent i = new Intent("error_livonia_topo");
                            LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i);
                            shutdown();
                        } else {
                            // UnzipTask is started only after Ion reports the file complete, so a
                            // partial archive is never opened.
                            startUnzipping();
                        }
                    }
                });


        // START_STICKY asks the system to recreate the service after its process is killed, which
        // arrives as the null intent handled earlier.
        return START_STICKY;
    }

    /**
     * doInBackground returns null because every result is sent as a broadcast and there is no
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class UnzipTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                Intent i1 = new Intent("unzipping_livonia_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i1);
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(folderPath);
                Intent i = new Intent("finished_livonia_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i);
            } catch (ZipException e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_livonia_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i);
                shutdown();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_livonia_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceLivoniaTopo.this).sendBroadcast(i);
                shutdown();
            } finally {
                // Executes after success and after either failure, so removeFile always receives
                // zipPath and the service always stops; on errors stopSelf runs twice.
                MapDownloader.removeFile(zipPath);
                shutdown();
            }

            return null;
        }
    }
}
