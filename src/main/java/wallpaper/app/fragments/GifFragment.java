/*
 * Shows one page, inflated from R.layout.page, whose root must be a TextView, filled with the gifs
 * title string.
 */
package wallpaper.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.mitario.etk.R;

public class GifFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.page, container, false);
        page.setText(R.string.gifs);
        return page;
    }
}
