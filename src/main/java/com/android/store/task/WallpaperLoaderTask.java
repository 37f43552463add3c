/*
 * Builds the wallpaper list for a loader by merging wallpapers recorded in ThemeDataStore with
 * files found by FileUtils.getCustomWallpaperFiles. A stored entry is kept only if a file named by
 * the hash of its path exists under ".WallpaperResources" in the root dir. Any custom file not
 * matched this way becomes a new entry. The merged list is sorted before it is returned.
 */
package com.android.store.task;

import android.content.Context;

import com.android.store.model.WallpaperInfo;
import com.android.store.data.ThemeDataStore;
import com.android.store.util.FileUtils;
import com.common.util.hash.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperLoaderTask extends LoaderTask<WallpaperInfo>
{
    private Context context;
    
    public WallpaperLoaderTask(final Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Runs on the loader's background thread, so it reads storage and the file system directly.
     */
    @Override
    public final List<WallpaperInfo> loadItems() {
        final ArrayList<WallpaperInfo> list = new ArrayList<>();
        final ArrayList<String> wallpaperFilesFromCustomDirectory = FileUtils.getCustomWallpaperFiles(this.context);
        final ArrayList<WallpaperInfo> storedWallpapers = ThemeDataStore.getWallpapers(this.context);
        if (storedWallpapers != null) {
            for (final WallpaperInfo wallpaperInfo : storedWallpapers) {
                final String hash = HashUtils.getHash(wallpaperInfo.path);
                final File file = FileUtils.getFile(FileUtils.getRootDir(this.context), ".WallpaperResources", hash);
                if (file != null && file.exists()) {
                    if (file != null && file.exists()) {
                        wallpaperInfo.mSavePath = file.getAbsolutePath();
                        // Taking the matched save path out of the custom list keeps the same file
                        // from being added a second time as a custom entry.
                        wallpaperFilesFromCustomDirectory.remove(wallpaperInfo.mSavePath);
                    }
                    // contains relies on WallpaperInfo.equals, so stored duplicates that compare
                    // equal are added only once.
                    if (!list.contains(wallpaperInfo)) {
                        list.add(wallpaperInfo);
                    }
                }
            }
        }
        if (!wallpaperFilesFromCustomDirectory.isEmpty()) {
            for (final String savePath : wallpaperFilesFromCustomDirectory) {
                final WallpaperInfo customWallpaper = new WallpaperInfo();
                customWallpaper.mSavePath = savePath;
                customWallpaper.path = savePath;
                // File.lastModified returns 0 for a missing file, so such an entry gets a download
                // time of 0.
                customWallpaper.mDownloadTime = new File(savePath).lastModified();
                list.add(customWallpaper);
            }
        }
        Collections.sort(list, new WallpaperComparator(this));
        return list;
    }
    
    public Object loadInBackground() {
        return this.loadItems();
    }
}
