/*
 * Holds, in one instance made when the class loads, what the store's screens share: a Volley
 * request queue over a disk cache, the Gson-based Parser for models, a cached list of the user's
 * themes and a main-thread Handler. init must run before loadPage, loadImage or loadWallpaper,
 * because those use the queue and cache it makes. Images go straight to the queue unless they are
 * paused, in which case they wait in a list. Theme rows are read through ThemeDataStore and
 * dropped from memory whenever the provider reports a change to the theme table.
 */
package com.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.store.data.ThemeDataStore;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.BaseInfo;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e5_2;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e6u6d6_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The store's shared state: the addresses of ThemeProvider, the request queue with its disk cache,
 * the parser of the server's JSON, image loading, toasts and the list of the user's themes.
 */
public final class AppHelper {
    private static final AppHelper instance = new AppHelper();

    /**
     * Bound to the main looper, so the observer's onChange and the toasts run on the UI thread,
     * whatever thread set them up.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Parser parser = new Parser();
    /**
     * Holds image requests while imagesPaused is set. Both are guarded by this list's lock, not by
     * the instance lock.
     */
    private final List<Request<?>> pausedImages = new ArrayList<Request<?>>();
    private Context context;
    private PreferringCache cache;
    private RequestQueue queue;
    /**
     * null means not read yet, or made stale by the observer; loadThemes fills it again.
     */
    private ArrayList<ThemeInfo> themes;
    private ContentObserver themeObserver;
    private boolean imagesPaused;

    public static AppHelper getInstance() {
        return instance;
    }

    /**
     * Starts the request queue for the application; later calls from the same one keep it.
     */
    public synchronized void init(Context context) {
        // Returns early only for the same application context. A different one stops the old queue
        // and starts over with a fresh cache, theme list and observer slot.
        if (this.context == context.getApplicationContext()) {
            return;
        }
        if (queue != null) {
            queue.stop();
        }
        this.context = context.getApplicationContext();
        themes = null;
        themeObserver = null;
        // The cache lives in the app's cache folder under volley. The queue must be started before
        // it dispatches anything.
        cache = new PreferringCache(new File(this.context.getCacheDir(), "volley"));
        queue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Told whether a store screen is open; nothing in this program asks for it, so nothing is kept.
     */
    public void setRunning(boolean running) {
    }

    public String getAuthority(Context context) {
        // The authority is the package name plus .store, so it differs for each installed package.
        return context.getPackageName() + ".store";
    }

    /**
     * The table of the given type (1 themes, 2 wallpapers), or with table false the whole provider,
     * whose observers hear of every change.
     */
    public Uri getContentUri(Context context, boolean table, int type) {
        Uri uri = Uri.parse("content://" + getAuthority(context));
        return table ? Uri.withAppendedPath(uri, type == 2 ? "wallaper" : "theme") : uri;
    }

    /**
     * Keeps the list of the user's themes current: any change of the theme table makes the next
     * loadThemes read it again.
     */
    public synchronized void register(Context context) {
        // At most one observer is registered for each init; later calls return here.
        if (themeObserver != null) {
            return;
        }
        // onChange only drops the list; reading it again is left to the next loadThemes.
        themeObserver = new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                synchronized (AppHelper.this) {
                    themes = null;
                }
            }
        };
        // notifyForDescendants is true, so changes reported on item URIs under the theme table
        // count too.
        context.getContentResolver().registerContentObserver(getContentUri(context, true, 1), true, themeObserver);
    }

    /**
     * The user's downloaded and downloading themes, read from ThemeProvider when reload is set or
     * nothing is held yet.
     */
    public synchronized ArrayList<ThemeInfo> loadThemes(Context context, boolean reload) {
        if (reload || themes == null) {
            themes = ThemeDataStore.getThemes(context);
        }
        // Returns a copy, so callers can change their list without touching the cached one; the
        // ThemeInfo objects inside are shared.
        return new ArrayList<ThemeInfo>(themes);
    }

    /**
     * Queues a request. Only the first page (page 0, or -1 for a list with no pages) is kept in the
     * disk cache, and with preferCache a kept answer is delivered instead of asking the server.
     */
    public void loadPage(Context context, Request<?> request, int page, boolean preferCache) {
        // Pages after the first are never stored: page 2 goes to the server and its answer is not
        // cached, while pages 0 and -1 are stored.
        request.setShouldCache(page <= 0);
        if (preferCache && page <= 0) {
            // The key is marked before the request is queued, so the cache's get finds it. The
            // mark is used once, because the first get removes it.
            cache.preferred.add(request.getCacheKey());
        }
        queue.add(request);
    }

    public void clearCache(String url) {
        // Removes the disk entry stored under this key.
        cache.remove(url);
    }

    public Parser getParser() {
        return parser;
    }

    /**
     * While paused (the list is flung) images wait, and they are all queued when it stops.
     */
    public void setImagesPaused(boolean paused) {
        synchronized (pausedImages) {
            // The flag and the flush share the lock that loadImage takes for its check, so no
            // request can enter the list after it has been flushed.
            imagesPaused = paused;
            if (!paused) {
                for (Request<?> request : pausedImages) {
                    queue.add(request);
                }
                // Held requests are queued in the order they were held.
                pausedImages.clear();
            }
        }
    }

    public void loadImage(BaseInfo info, ImageView view, int placeholder, int width, int height) {
        // Flags 0 and no file, so the placeholder shows and the image comes from the model's
        // address.
        loadImage(new ImageLoadInfo(view, info.getImageUrl(), width, height, placeholder, 0), null, 0);
    }

    /**
     * Shows the image from the file when it is there, else the placeholder until the image from
     * the address arrives. A view bound to another address meanwhile keeps its own.
     */
    public void loadImage(final ImageLoadInfo info, File file, int flags) {
        final ImageView view = info.view;
        // The tag records which address the view now shows. Answers for an earlier address are
        // compared against it and dropped.
        view.setTag(info.url);
        if (file != null && file.exists()) {
            // A file that fails to decode falls through to the placeholder and the network.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        view.setImageResource(info.placeholder);
        // With no address, only the placeholder stays and nothing is queued.
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        // The error listener is null, so a failed load leaves the placeholder. A view rebound to
        // another row gets a new tag first, so a late answer for the old row does not overwrite
        // it.
        Request<Bitmap> request = new ImageRequest(info.url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (info.url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }, info.width, info.height, Bitmap.Config.RGB_565, null);
        // The flag is checked under the list's lock so the check cannot race with setImagesPaused.
        synchronized (pausedImages) {
            if (imagesPaused) {
                pausedImages.add(request);
            } else {
                queue.add(request);
            }
        }
    }

    public boolean isDownloading(String url) {
        return ResourceDownloader.isDownloading(url);
    }

    /**
     * Shows a wallpaper at the screen's height, centred, from the file when it is there, else from
     * the address. The full picture replaces the preview and lets the slider pan it; a preview that
     * comes after it, or a picture for a view that shows another wallpaper by then, is dropped.
     */
    public void loadWallpaper(final Activity activity, String url, File file, final WallpaperPreviewImageView view,
                              final WallpaperPreviewSeekBar seekBar, final ImageView loading, final boolean full,
                              final WallpaperInfo info) {
        // A file that fails to decode falls through to the network request.
        if (file != null && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                showWallpaper(activity, bitmap, view, seekBar, loading, full, info);
                return;
            }
        }
        // A maximum width of 0 lets Volley derive the width from the height, keeping the aspect
        // ratio; the height is capped at the screen's height.
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                showWallpaper(activity, bitmap, view, seekBar, loading, full, info);
            }
        }, 0, activity.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.RGB_565, null));
    }

    private static void showWallpaper(Activity activity, Bitmap bitmap, WallpaperPreviewImageView view,
                                      WallpaperPreviewSeekBar seekBar, ImageView loading, boolean full, WallpaperInfo info) {
        // The view's tag must be this very WallpaperInfo object, compared by identity. A preview
        // (full false) is also dropped once touchEnabled shows that the full picture is in place.
        if (view.getTag() != info || (!full && view.touchEnabled)) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The scale fits the height to the screen. For example, a 2160x1920 bitmap on a 1080x1920
        // screen gives scale 1, offset 2160 and a shift of (1080 - 2160) / 2 = -540, so half the
        // excess hangs off each side.
        float scale = (float) metrics.heightPixels / bitmap.getHeight();
        // offset keeps the width after scaling.
        view.offset = bitmap.getWidth() * scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((metrics.widthPixels - view.offset) / 2, 0);
        view.setImageBitmap(bitmap);
        view.setImageMatrix(matrix);
        // touchEnabled becomes true only with the full picture, which then makes the check above
        // drop later previews.
        view.touchEnabled = full;
        // The seek bar and the loading image are changed only while the seek bar is still bound to
        // this view.
        if (full && seekBar.getWallpaperPreviewImageView() == view) {
            seekBar.setPreviewImage(view);
            loading.clearAnimation();
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * May be called from any thread.
     */
    public void showToast(Context context, final int resId) {
        // Uses the application context, so the posted toast does not hold the caller. Posting to
        // the main handler is what lets calls come from any thread.
        final Context app = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads and writes the models: each field marked u6e6u6d6_2 under the key its u6e5_2 names.
     */
    public static final class Parser {
        /**
         * Unmarked fields keep their Java defaults after parse and never appear in toJson's
         * output.
         */
        private final Gson gson = new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field field) {
                        u6e5_2 key = field.getAnnotation(u6e5_2.class);
                        // Without u6e5_2, the JSON key is the Java field's own name.
                        return key != null ? key.ۦۖ() : field.getName();
                    }
                })
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        return field.getAnnotation(u6e6u6d6_2.class) == null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> type) {
                        // No class is skipped as a whole; only the field rule applies.
                        return false;
                    }
                })
                .create();

        public Object parse(String json, Type type) throws IOException {
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException e) {
                // Parse errors become IOException, which the readers in ThemeDataStore catch.
                throw new IOException(e);
            }
        }

        public String toJson(Object model) {
            return gson.toJson(model);
        }
    }

    /**
     * The disk cache, whose entries count as fresh once for the requests that prefer the cache.
     * Other entries carry no lifetime (the server sends none), so those requests ask the server.
     */
    private static final class PreferringCache extends DiskBasedCache {
        /**
         * A synchronized set, because loadPage adds keys on the caller's thread while Volley's
         * cache thread removes them in get.
         */
        final Set<String> preferred = Collections.synchronizedSet(new HashSet<String>());

        PreferringCache(File dir) {
            super(dir);
        }

        @Override
        public synchronized Entry get(String key) {
            Entry entry = super.get(key);
            // remove runs first, so the mark is used up even when nothing is stored. Setting ttl
            // and softTtl to Long.MAX_VALUE makes Volley treat the entry as fresh and skip the
            // network.
            if (preferred.remove(key) && entry != null) {
                entry.ttl = Long.MAX_VALUE;
                entry.softTtl = Long.MAX_VALUE;
            }
            return entry;
        }
    }
}
