/*
 * Shows a message in a custom toast layout. showCustom inflates the layout with the stored
 * context, sets the text and displays it through a new long-duration Toast rather than through
 * this instance.
 */
package sollenia.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import pe.gob.calmedex.sollenia.R;

public class CustomToast extends Toast {

    private final Context _context;

    private CustomToast(Context context) {
        super(context);
        this._context = context;
    }

    public static CustomToast newInstance(Context context) {
        return new CustomToast(context);
    }

    public void showCustom(String message) {
        // The layout is inflated with a null root because a toast view has no parent, so layout
        // parameters on the XML root are not applied.
        View layout = LayoutInflater.from(_context).inflate(R.layout.custom_toast, null);

        TextView tv = layout.findViewById(R.id.toast_text);
        tv.setText(message);

        Toast toast = new Toast(_context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
