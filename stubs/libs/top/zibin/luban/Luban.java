// Stand-in for Luban 1.0 top.zibin.luban.Luban: downsamples an image and writes it as a JPEG to the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(context.getCacheDir());
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /** FIRST_GEAR compresses harder (smaller side limit, lower quality) than THIRD_GEAR. */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses on a background thread; the listener hears onStart, then onSuccess or onError, on the main thread. */
    public void launch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(compress(), null);
                } catch (Throwable e) {
                    deliver(null, e);
                }
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        // This stub uses a fixed longest side and a fixed quality per gear. Luban's gears derive
        // the target size from the image's aspect ratio and size.
        int maxSide = gear == FIRST_GEAR ? 720 : 1280;
        int quality = gear == FIRST_GEAR ? 50 : 60;
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("Not a readable image: " + file);
        }
        int sampleSize = 1;
        while (longSide / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // EXIF orientation is not applied here, unlike Luban, which rotates the result by the
        // angle it reads with ExifInterface.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not a readable image: " + file);
        }
        File out = new File(cacheDir, "luban_" + System.nanoTime() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                throw new IOException("JPEG encoding failed: " + file);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    private void deliver(final File result, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
