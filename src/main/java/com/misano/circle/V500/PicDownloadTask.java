/*
 * Downloads one serve-category picture in the background. When the download reports a positive
 * size, it records the local path on the matching ServeCatesBean in a shared list. The task holds
 * the list and the element's index, so that list must keep its order until the task finishes.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvetro.hm.model.bean.ServeCatesBean;

import java.util.List;

final class PicDownloadTask extends
        AsyncTask<Void, Void, Long> {

    final Context context;
    final String url;
    final int index;
    /**
     * Raw list whose element at index is cast to ServeCatesBean when the result arrives. The
     * reference is stored as given, not copied.
     */
    final List serveCates;
    final String savePath;

    PicDownloadTask(Context context, String url, List serveCates, int index, String savePath) {
        this.context = context;
        this.url = url;
        this.serveCates = serveCates;
        this.index = index;
        this.savePath = savePath;
    }

    protected Long doInBackground(Void... params) {
        return downloadPic(params);
    }

    protected Long downloadPic(Void... param) {
        // Runs on the AsyncTask worker thread. The target file comes from
        // AppUtils.getVoiceFilePath for this URL, the same call cacheServePic uses to compute
        // savePath.
        FileDownloader downloader = new FileDownloader(context, this.url,
                AppUtils.getVoiceFilePath(context, this.url));
        return downloader.download();
    }

    protected void onPostExecute(Long result) {
        handleDownloadResult(result);
    }

    void handleDownloadResult(Long result) {
        super.onPostExecute(result);
        // Runs on the UI thread. A null or non-positive result leaves the bean untouched. A URL
        // that equals both fields sets both save paths.
        if (result != null && result > 0) {
            if (((ServeCatesBean) (serveCates.get(index))).getIntroPicUrl().equals(url)) {
                ((ServeCatesBean) (serveCates.get(index))).setIntroPicUrlSave(savePath);
            }
            if (((ServeCatesBean) (serveCates.get(index))).getIntroActivePicUrl().equals(url)) {
                ((ServeCatesBean) (serveCates.get(index))).setIntroActivePicUrlSave(savePath);
            }
        }
    }
}
