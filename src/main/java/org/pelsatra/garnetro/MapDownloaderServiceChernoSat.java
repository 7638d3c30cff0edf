/*
 * Downloads a zip archive from the start intent's URL to zipPath, extracts it into folderPath and
 * then removes the archive. Each stage is announced with a local broadcast whose action ends in
 * "_chernoplus_sat". onStartCommand stores the three strings and starts an Ion request. The
 * request's callback either broadcasts an error and stops, or starts UnzipTask, which reads the
 * same fields on a background thread. The download error, cancel and unzip paths all end in
 * stopSelf.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;
import java.util.concurrent.Future;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class MapDownloaderServiceChernoSat extends Service {
    /**
     * Set only in onStartCommand; a later start replaces it, so the cancel receiver reaches only
     * the newest request.
     */
    Future<File> download;
    /**
     * These three come from the latest start intent; UnzipTask reads zipPath and folderPath when
     * it runs, so a newer start command changes what it extracts.
     */
    String zipPath;
    String folderPath;
    String url;

    void shutdown() {
        stopSelf();
    }

    /**
     * A "cancel_chernoplus_sat" local broadcast cancels the download future held in download and
     * stops the service.
     */
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            download.cancel(true);
            shutdown();
        }
    };

    /**
     * AsyncTask keeps extractAll, which blocks until the whole archive is written out, off the
     * calling thread.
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

    /**
     * Dropping the registration here keeps a late cancel broadcast from reaching a destroyed
     * service.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);


        // The system restarts a sticky service with a null intent; the new instance has no paths,
        // so it stops and opts out of further restarts.
        if (intent != null) {
            // The extras must hold zipPath and url; a missing bundle or zipPath throws a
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
        IntentFilter cancelfilter = new IntentFilter("cancel_chernoplus_sat");
        // Registered on every start command, so a second start registers the same receiver again;
        // onDestroy unregisters it.
        bm.registerReceiver(this.cancelReceiver, cancelfilter);

        // The timeout is 3600 * 1000 = 3,600,000 ms, one hour; write streams the response body
        // into the file at zipPath.
        download = Ion.with(this)
                .load(this.url)
                .setTimeout(3600 * 1000)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Extras are Ion's raw downloaded and total counts; a listener works out
                        // the share itself, e.g. 25,000,000 of 100,000,000 gives 25%.
                        Intent i = new Intent("progress_chernoplus_sat");
                        i.putExtra("downloaded", downloaded);
                        i.putExtra("total", total);
                        LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i);
                    }
                })
                .write(new File(zipPath))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (e != null) {
                            // download failed, error
                            Intent i = new Intent("error_chernoplus_sat");
                            LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i);
                            shutdown();
                        } else {
                            startUnzipping();
                        }
                    }
                });


        // START_STICKY lets the system recreate the service after its process is killed, arriving
        // as the null intent handled above.
        return START_STICKY;
    }

    /**
     * Results go out only as broadcasts, so doInBackground returns null and there is no
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class UnzipTask extends AsyncTask<String, String, String>{
        @Override
        protected String doInBackground(String... params) {
            try {
                Intent i1 = new Intent("unzipping_chernoplus_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i1);
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(folderPath);
                Intent i = new Intent("finished_chernoplus_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i);
            } catch (ZipException e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_chernoplus_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i);
                shutdown();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // unzipping failed, error
                Intent i = new Intent("error_chernoplus_sat");
                LocalBroadcastManager.getInstance(MapDownloaderServiceChernoSat.this).sendBroadcast(i);
                shutdown();
            } finally {
                // finally runs on success and on both failures, so removeFile runs on zipPath and
                // the service stops in every case; on the error paths stopSelf is simply called a
                // second time.
                MapDownloader.removeFile(zipPath);
                shutdown();
            }

            return null;
        }
    }
}
