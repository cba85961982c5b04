// Stands in for the GPUImage-based picture-effect view of the com.picfilter library (not
// available): an ImageView that draws its picture through the chosen filter's colour matrix,
// and applies filters to a bitmap off the main thread.
package com.picfilter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.misano.circle.V500.ImageFilter;
import com.misano.circle.V500.ResponseListener;

import java.util.List;

public class GPUImageView extends ImageView {

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shown picture is drawn through this filter from now on; null shows it unfiltered.
     */
    public void setFilter(ImageFilter filter) {
        if (filter == null) {
            clearColorFilter();
        } else {
            setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        }
    }

    /**
     * Applies the filters in list order to a copy of the bitmap on a worker thread, then hands the
     * result to the listener on the main thread. A null bitmap gives a null result.
     */
    public void applyFilters(final Bitmap bitmap, final List<ImageFilter> filters,
            final ResponseListener<Bitmap> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = bitmap;
                if (result != null && filters != null) {
                    for (ImageFilter filter : filters) {
                        result = filter.apply(result);
                    }
                }
                final Bitmap done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.response(done);
                    }
                });
            }
        }).start();
    }
}
