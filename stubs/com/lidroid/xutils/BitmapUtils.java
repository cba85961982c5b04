// Stands in for xUtils 2.x com.lidroid.xutils.BitmapUtils (not served by any registry). Written
// from the app's calls (through BitmapUtilsFactory and PauseOnScrollListener): display(view, uri)
// and display(view, uri, callback) load an http(s) URL or a local file path (optionally file://)
// on a small thread pool, decode it with BitmapFactory no larger than the configured maximum size,
// and hand it to the callback on the main thread (by default it is shown in the view). Bitmaps are
// kept in a memory cache shared by all instances and, for URLs, in files under the app's cache
// directory. A view that was given another uri meanwhile is left alone when an older load ends.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapUtils {

    private static final int TIMEOUT_MS = 15000;

    private static LruCache<String, Bitmap> memoryCache;
    /** The uri each view was last asked to show; touched on the main thread only. */
    private static final Map<View, String> requested = new WeakHashMap<View, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    private boolean paused;

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private BitmapSize maxSize;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int threadPoolSize = 3;
    private ThreadPoolExecutor executor;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.maxSize = BitmapCommonUtils.getScreenSize(context);
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
    }

    public void configThreadPoolSize(int size) {
        this.threadPoolSize = size;
    }

    public void configDefaultBitmapMaxSize(BitmapSize size) {
        this.maxSize = size;
    }

    public void clearMemoryCache() {
        synchronized (BitmapUtils.class) {
            if (memoryCache != null) {
                memoryCache.evictAll();
            }
        }
    }

    /** Holds back loads that have not started yet (used by PauseOnScrollListener). */
    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final BitmapDisplayConfig config = new BitmapDisplayConfig(maxSize, bitmapConfig);
        if (TextUtils.isEmpty(uri)) {
            requested.remove(container);
            cb.onLoadFailed(container, uri, null);
            return;
        }
        final String key = uri + "@" + maxSize.getWidth() + "x" + maxSize.getHeight() + ":" + bitmapConfig;
        Bitmap cached = memoryCacheEnabled ? cache().get(key) : null;
        if (cached != null) {
            requested.remove(container);
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        // xUtils cancels a view's earlier load task when the view is given another uri. Here the
        // earlier load keeps running to the end, downloading and caching as usual, and only its
        // delivery to the callback is skipped by the requested check on the main thread.
        requested.put(container, uri);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        File file = diskCacheEnabled ? diskCacheFile(uri) : null;
                        if (file != null && file.exists()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                            bitmap = decode(file.getPath(), null, config);
                        } else {
                            byte[] data = download(uri, container, cb, config);
                            bitmap = decode(null, data, config);
                            if (bitmap != null && file != null) {
                                writeFile(file, data);
                            }
                        }
                    } else {
                        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
                        bitmap = decode(path, null, config);
                    }
                } catch (IOException e) {
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                if (bitmap != null && memoryCacheEnabled) {
                    cache().put(key, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadedFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(requested.get(container))) {
                            return;
                        }
                        requested.remove(container);
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, loadedFrom);
                        } else {
                            cb.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        });
    }

    private <T extends View> byte[] download(final String uri, final T container, final BitmapLoadCallBack<T> cb,
                                             final BitmapDisplayConfig config) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    final long current = out.size();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(requested.get(container))) {
                                cb.onLoading(container, uri, config, total, current);
                            }
                        }
                    });
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Decodes a file (path) or bytes (data), sampled down to fit the configured maximum size. */
    private static Bitmap decode(String path, byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, opts);
        } else {
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
        BitmapSize max = config.getBitmapMaxSize();
        int sample = 1;
        if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
            while (opts.outWidth / sample > max.getWidth() || opts.outHeight / sample > max.getHeight()) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config.getBitmapConfig();
        return path != null ? BitmapFactory.decodeFile(path, opts)
                : BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private File diskCacheFile(String uri) {
        File dir = new File(context.getCacheDir(), "xBitmapCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        tmp.renameTo(file);
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private static LruCache<String, Bitmap> cache() {
        synchronized (BitmapUtils.class) {
            if (memoryCache == null) {
                int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
                memoryCache = new LruCache<String, Bitmap>(size) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
            }
            return memoryCache;
        }
    }
}
