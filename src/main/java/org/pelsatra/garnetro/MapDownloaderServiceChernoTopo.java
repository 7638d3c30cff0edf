/*
 * Fetches a zip archive from the URL in the start intent into zipPath, unpacks it into folderPath
 * and removes the archive afterwards. Progress, unzipping, finished and error states are reported
 * as local broadcasts ending in "_chernoplus_topo". onStartCommand saves the paths, registers for
 * cancellation, turns on Ion logging and begins the request. Its completion callback either
 * reports failure and stops, or launches UnzipTask, which uses the same fields off the main
 * thread. Every handled outcome finishes with stopSelf.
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

public class MapDownloaderServiceChernoTopo extends Service {
    /**
     * Assigned in onStartCommand only; each new start overwrites it, so cancelling affects just
     * the latest request.
     */
    Future<File> download;
    /**
     * Filled from the most recent start intent; UnzipTask reads zipPath and folderPath at run
     * time, so it follows whatever the last start command stored.
     */
    String zipPath;
    String folderPath;
    String url;

    void shutdown() {
        stopSelf();
    }

    /**
     * A "cancel_chernoplus_topo" local broadcast cancels the running download and calls stopSelf.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.cancel(true);
            shutdown();
        }
    };

    /**
     * The extraction runs through AsyncTask because extractAll does not return until every entry
     * is written.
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
        // Removing the receiver here stops cancel broadcasts from arriving after the service is
        // gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);


        // A null intent is what a restarted sticky service receives; the fresh instance has no
        // paths, so it stops and returns START_NOT_STICKY.
        if (intent != null) {
            // The extras must supply zipPath and url; without a bundle or zipPath the code below
            // fails with a NullPointerException.
            Bundle bundle = intent.getExtras();
            this.zipPath = bundle.getString("zipPath");
            this.folderPath = bundle.getString("folderPath");
            this.url = bundle.getString("url");
        } else {
            shutdown();
            return START_NOT_STICKY;
        }

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        IntentFilter cancelfilter = new IntentFilter("cancel_chernoplus_topo");
        // Registered again on each start command and unregistered in onDestroy.
        bm.registerReceiver(this.cancelReceiver, cancelfilter);

        // This configures the shared Ion instance for this context before the download, so it
        // also affects other users of that instance.
        Ion.getDefault(this).configure().setLogging("ion-sample", Log.DEBUG);

        // 3600 * 1000 gives 3,600,000 ms, a one-hour timeout; write saves the body to the file
        // named by zipPath.
        download = Ion.with(this)
                .load(this.url)
                .setTimeout(3600 * 1000)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Carries Ion's unprocessed downloaded and total values; receivers derive
                        // a fraction, e.g. 40,000,000 of 80,000,000 is half done.
                        Intent i = new Intent("progress_chernoplus_topo");
                        i.putExtra("downloaded", downloaded);
                        i.putExtra("total", total);
                        LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i);
                    }
                })
                .write(new File(zipPath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            // download failed, error
                            Intent i = new Intent("error_chernoplus_topo");
                            LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i);
                            shutdown();
                        } else {
                            // Unzipping starts only once Ion reports the file finished, so
                            // UnzipTask never opens a half-written archive.
                            startUnzipping();
                        }
                    }
                });


        // START_STICKY asks the system to recreate the service if its process dies; that restart
        // is the null-intent case above.
        return START_STICKY;
    }

    /**
     * Returns null because all results are reported through broadcasts rather than onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class UnzipTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                Intent i1 = new Intent("unzipping_chernoplus_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i1);
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(folderPath);
                Intent i = new Intent("finished_chernoplus_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i);
            } catch (ZipException e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_chernoplus_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i);
                shutdown();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_chernoplus_topo");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoTopo.this).sendBroadcast(i);
                shutdown();
            } finally {
                // finally runs whether extraction succeeded or failed, so removeFile always gets
                // zipPath and the service always stops; after an error stopSelf is just called
                // twice.
                MapDownloader.removeFile(zipPath);
                shutdown();
            }

            return null;
        }
    }
}
