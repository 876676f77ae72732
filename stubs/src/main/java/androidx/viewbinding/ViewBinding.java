// Stand-in for AndroidX ViewBinding's ViewBinding, written for this project (the library is not served here):
// the one member that the project's bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
