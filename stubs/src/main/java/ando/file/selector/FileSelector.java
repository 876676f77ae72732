// Stand-in for FileOperator's FileSelector, written for this project from its callers:
// util/UploadUtil.kt and the web file chooser in ui/MainActivity.kt. choose() opens the system
// picker; obtainResult() checks the picked files' count and sizes and answers the callback.
package ando.file.selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSelector {
    private final Builder options;

    private FileSelector(Builder options) {
        this.options = options;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void obtainResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != options.requestCode) return;
        FileSelectCallBack callback = options.callback;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty() || uris.size() < options.minCount) {
            callback.onError(new Throwable(options.minCountMsg));
            return;
        }
        if (uris.size() > options.maxCount) {
            callback.onError(new Throwable(options.maxCountMsg));
            return;
        }
        List<FileSelectResult> results = new ArrayList<>();
        long allSize = 0;
        for (Uri uri : uris) {
            long size = size(uri);
            if (size > options.singleFileMaxSize) {
                callback.onError(new Throwable(options.singleFileMaxSizeMsg));
                return;
            }
            allSize += size;
            FileSelectResult result = new FileSelectResult();
            result.setUri(uri);
            results.add(result);
        }
        if (allSize > options.allFilesMaxSize) {
            callback.onError(new Throwable(options.allFilesMaxSizeMsg));
            return;
        }
        callback.onSuccess(results);
    }

    private long size(Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath()).length();
        try (Cursor cursor = options.activity.getContentResolver()
                .query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public static class Builder {
        public boolean mIsMultiSelect;
        public String[] mExtraMimeTypes;
        private final Activity activity;
        private int requestCode;
        private long singleFileMaxSize = Long.MAX_VALUE;
        private String singleFileMaxSizeMsg;
        private long allFilesMaxSize = Long.MAX_VALUE;
        private String allFilesMaxSizeMsg;
        private int maxCount = Integer.MAX_VALUE;
        private String maxCountMsg;
        private int minCount;
        private String minCountMsg;
        private FileSelectCallBack callback;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setSingleFileMaxSize(long size, String msg) {
            singleFileMaxSize = size;
            singleFileMaxSizeMsg = msg;
            return this;
        }

        public Builder setAllFilesMaxSize(long size, String msg) {
            allFilesMaxSize = size;
            allFilesMaxSizeMsg = msg;
            return this;
        }

        public Builder setMaxCount(int count, String msg) {
            maxCount = count;
            maxCountMsg = msg;
            return this;
        }

        public Builder setMinCount(int count, String msg) {
            minCount = count;
            minCountMsg = msg;
            return this;
        }

        public Builder callback(FileSelectCallBack callback) {
            this.callback = callback;
            return this;
        }

        /** Opens the system picker for openable files of the given MIME types. */
        public FileSelector choose() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mIsMultiSelect);
            if (mExtraMimeTypes != null) intent.putExtra(Intent.EXTRA_MIME_TYPES, mExtraMimeTypes);
            activity.startActivityForResult(intent, requestCode);
            return new FileSelector(this);
        }
    }
}
