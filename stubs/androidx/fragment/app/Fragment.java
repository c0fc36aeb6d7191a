// Stand-in for androidx.fragment.app.Fragment (no reachable registry serves it): only the member
// XMAutoBindView calls. The app creates no fragment of this type, so none ever has a view.
package androidx.fragment.app;

import android.view.View;

public class Fragment
{
    public View getView()
    {
        return null;
    }
}
