/*
 * Opens the map screen if at least one supported map folder exists in app-specific external
 * storage, and the downloader otherwise. Each check joins the storage files path with a folder
 * path taken from string resources.
 */
package app.garnetro.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.pelsatra.garnetro.Map;
import org.pelsatra.garnetro.MapDownloader;
import org.pelsatra.garnetro.R;

public class MapLauncher {
    public static void openMapOrDownloader(Activity activity, Context context) {
        // Local path to external storage folder
        String localMapFolderPath = "" + context.getExternalFilesDir(null);

        // Check which map folders are present locally
        boolean isInstalledChernoSat = MapDownloader.isExistingDirectory(localMapFolderPath + context.getResources().getString(R.string.maps_dl_chernoplus_sat_folderpath));
        boolean isInstalledChernoTopo = MapDownloader.isExistingDirectory(localMapFolderPath + context.getResources().getString(R.string.maps_dl_chernoplus_topo_folderpath));
        boolean isInstalledLivoniaSat = MapDownloader.isExistingDirectory(localMapFolderPath + context.getResources().getString(R.string.maps_dl_livonia_sat_folderpath));
        boolean isInstalledNamalskSat = MapDownloader.isExistingDirectory(localMapFolderPath + context.getResources().getString(R.string.maps_dl_namalsk_sat_folderpath));
        boolean isInstalledLivoniaTopo = MapDownloader.isExistingDirectory(localMapFolderPath + context.getResources().getString(R.string.maps_dl_livonia_topo_folderpath));

        // A single installed map of any kind is enough to open the map screen.
        if (isInstalledChernoSat || isInstalledChernoTopo || isInstalledLivoniaSat || isInstalledLivoniaTopo || isInstalledNamalskSat) {
            context.startActivity(new Intent(context, Map.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // The downloader is started through the same context and also gets the slide
            // transition that follows.
            context.startActivity(new Intent(context, MapDownloader.class));
        }

        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
