// Stand-in for androidx.viewbinding.ViewBindings (no reachable registry serves it): the one lookup
// the generated binding classes call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings
{
    /**
     * Finds the view with the id among the descendants of rootView (not rootView itself); null if
     * rootView has no children or none has the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id)
    {
        if (!(rootView instanceof ViewGroup))
        {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null)
            {
                return (T) view;
            }
        }
        return null;
    }
}
