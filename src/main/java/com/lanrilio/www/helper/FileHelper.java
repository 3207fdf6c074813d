/*
 * Stores everything under one app folder, on external storage when it is available, with cache,
 * image and temp subfolders made on demand. JSON caches go through Gson with a write-then-rename
 * step, images download to names derived from their URL, and pictures are scaled down into temp
 * JPEGs. Most methods reach the folder through BaseApplication, so the Application must be created
 * first.
 */
package com.lanrilio.www.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libhttp.beauty.entities.ListWrapper;
import com.lanrilio.www.base.BaseApplication;
import com.lanrilio.www.bean.BannerWrapper;
import com.lanrilio.www.bean.CompleteInfo;
import com.lanrilio.www.bean.NotifyInfo;
import com.lanrilio.www.bean.PuzzleBgInfo;
import com.lanrilio.www.bean.PuzzleInfo;
import com.lanrilio.www.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/** The app's files: JSON caches of the home data, downloaded images and scaled temporary pictures. */
public class FileHelper {

    private static final String CACHE = "cache", IMAGE = "image", TEMP = "temp";
    private static final Gson GSON = new Gson();

    /**
     * getExternalFilesDir gives null when external storage is unavailable, so internal storage is
     * used instead; mkdirs runs on every call, so a deleted folder is made again.
     */
    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    private static File dir(String name) {
        return dir(BaseApplication.getInstance(), name);
    }

    /** Makes the app's folders; clean also empties the temp folder of earlier runs. */
    public static void init(Context context, boolean clean) {
        dir(context, CACHE);
        dir(context, IMAGE);
        // listFiles gives null if the folder can't be read; with clean false, the folders are only
        // made.
        File[] temps = dir(context, TEMP).listFiles();
        if (clean && temps != null) {
            for (File file : temps) {
                file.delete();
            }
        }
    }

    /**
     * Returns null for a missing file, for any read or parse error, and for an empty file, for
     * which Gson returns null.
     */
    private static <T> T read(String name, Type type) {
        File file = new File(dir(CACHE), name);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            LogUtils.loge("read " + name + ": " + e);
            return null;
        }
    }

    /**
     * Writes to a .part file and renames it over the cache, so a reader never sees half-written
     * JSON and a failed write keeps the old file; synchronized so that two writers never share the
     * part file.
     */
    private static synchronized void write(String name, Object data) {
        File file = new File(dir(CACHE), name);
        File part = new File(file.getPath() + ".part");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(part), "UTF-8")) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LogUtils.loge("write " + name + ": " + e);
            return;
        }
        part.renameTo(file);
    }

    public static ListWrapper<CompleteInfo> readInfos() {
        return read("infos.json", new TypeToken<ListWrapper<CompleteInfo>>() {
        }.getType());
    }

    public static void writeInfos(ListWrapper<CompleteInfo> infos) {
        write("infos.json", infos);
    }

    public static NotifyInfo readNotify() {
        return read("notify.json", NotifyInfo.class);
    }

    public static void writeNotify(NotifyInfo info) {
        write("notify.json", info);
    }

    public static void writeBanners(List<BannerWrapper> banners) {
        write("banners.json", banners);
    }

    public static void writePuzzles(List<PuzzleInfo> puzzles) {
        write("puzzles.json", puzzles);
    }

    public static void writePuzzlesBg(PuzzleBgInfo info) {
        write("puzzle_bgs.json", info);
    }

    /**
     * A name-based UUID of the URL bytes gives each URL one fixed file name, so hasDownloadImage
     * finds an earlier download of the same URL.
     */
    private static File imageFile(String url) {
        return new File(dir(IMAGE), UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    public static boolean hasDownloadImage(String url) {
        return imageFile(url).exists();
    }

    /** Downloads the image into the image folder; runs on a worker thread. */
    public static void downloadImage(String url) {
        File file = imageFile(url);
        // The thread id in the part name keeps two threads fetching one URL from writing the same
        // file; whichever renames last wins.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Runs after try-with-resources has closed both streams, so the final file appears
            // only once the copy has finished.
            part.renameTo(file);
        } catch (IOException e) {
            LogUtils.loge("download " + url + ": " + e);
            part.delete();
        }
    }

    public static String createTemp() {
        // Makes only a path, not a file; names come from the millisecond clock, so two calls in
        // the same millisecond return the same path.
        return new File(dir(TEMP), System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Writes the picture at originPath, scaled down to about the given size, as a JPEG at tempPath. */
    public static boolean writeTempInThread(Context context, String originPath, int width, int height, String tempPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, filling outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPath, options);
        // A missing or non-image file leaves the sizes at -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        options.inSampleSize = 1;
        // Doubles the sample while the halved size still covers both targets, keeping the result
        // at least width by height, so width and height must be positive. Example: 4000x3000
        // toward 1000x1000 stops at 2, giving 2000x1500, because a sample of 4 would make the
        // height 750.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(originPath, options);
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(tempPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.loge("temp " + tempPath + ": " + e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
