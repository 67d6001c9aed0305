// Stand-in for androidx.viewbinding:viewbinding (served only by Google's repository, not reached here):
// the one interface that Android's build-generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
