/*
 * Static helpers used across screens: ordering links, parsing numbers, showing a status icon,
 * hiding the soft keyboard and checking a permission. None of them keeps state between calls.
 */
package es.britevel.tvdede.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Converter {

    // Best links first: by language, then by video quality
    public static List<Link> sortLinks(List<Link> links) {
        // Sorts a copy, so the caller's list stays as it was.
        List<Link> sorted = new ArrayList<>(links);
        Collections.sort(sorted, (first, second) -> {
            // second minus first puts higher values first, so a link with language value 3 comes
            // before one with 1. When languages are equal, quality decides the same way. A null
            // language or quality counts as 0. Collections.sort is stable, so full ties keep their
            // input order.
            int byLanguage = languageValue(second) - languageValue(first);
            return byLanguage != 0 ? byLanguage : qualityValue(second) - qualityValue(first);
        });
        return sorted;
    }

    private static int languageValue(Link link) {
        return link.getLanguage() == null ? 0 : link.getLanguage().getValue();
    }

    private static int qualityValue(Link link) {
        return link.getVideoQuality() == null ? 0 : link.getVideoQuality().getValue();
    }

    public static Integer parseNumber(String text) {
        try {
            // Spaces are trimmed first, so " 12 " gives 12. Any failure gives 0 instead of an
            // error: "12a", a number out of int range, or a null text, which throws inside the
            // try.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setStatusIcon(ImageView view, Status status) {
        // Statuses other than these four, and null, leave icon at 0. setImageResource(0) then
        // clears the image and the view is hidden.
        int icon = 0;
        if (status == Status.SEEN) icon = R.drawable.ic_status_seen;
        else if (status == Status.PENDING) icon = R.drawable.ic_status_pending;
        else if (status == Status.FAVORITE) icon = R.drawable.ic_status_favorite;
        else if (status == Status.FOLLOWING) icon = R.drawable.ic_status_following;
        view.setImageResource(icon);
        view.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
