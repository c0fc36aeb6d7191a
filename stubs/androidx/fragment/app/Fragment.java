// Stand-in for androidx.fragment.app.Fragment: only the member XMAutoBindView calls. The real
// class comes as an AAR that needs the activity, lifecycle and saved-state AARs beside it; the app
// creates no fragment of this type, so none ever has a view.
package androidx.fragment.app;

import android.view.View;

public class Fragment
{
    public View getView()
    {
        return null;
    }
}
