// Stand-in for FileOperator's FileSelectResult, written for this project from its callers:
// util/UploadUtil.kt and ui/ChooseFileCallback.kt.
package ando.file.selector;

import android.net.Uri;

public class FileSelectResult {
    private Uri uri;
    private String filePath;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "FileSelectResult{uri=" + uri + ", filePath=" + filePath + "}";
    }
}
