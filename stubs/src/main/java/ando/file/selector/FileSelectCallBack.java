// Stand-in for FileOperator's FileSelectCallBack, written for this project from its callers:
// util/UploadUtil.kt and ui/ChooseFileCallback.kt.
package ando.file.selector;

import java.util.List;

public interface FileSelectCallBack {
    void onSuccess(List<FileSelectResult> results);

    void onError(Throwable e);
}
