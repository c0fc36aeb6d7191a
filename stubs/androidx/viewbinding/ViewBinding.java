// Stand-in for androidx.viewbinding.ViewBinding (no reachable registry serves it): the member the
// generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding
{
    View getRoot();
}
