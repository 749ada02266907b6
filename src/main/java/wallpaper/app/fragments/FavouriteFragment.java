/*
 * Lists each item of AppState.savedItemList as an image, one under another. The images are built
 * once per onCreateView, so later changes to the list show only when the view is built again.
 */
package wallpaper.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import net.mitario.etk.R;
import net.mitario.utils.AppState;
import wallpaper.app.items.ItemWallpaper;

public class FavouriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        LinearLayout list = view.findViewById(R.id.ll_fav);
        for (ItemWallpaper item : AppState.savedItemList) {
            SimpleDraweeView image = new SimpleDraweeView(getActivity());
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The ratio is width over height: a row 1080 pixels wide gets 720 pixels of height,
            // which the wrap-content height relies on.
            image.setAspectRatio(1.5f);
            image.setImageURI(item.getImage());
        }
        return view;
    }
}
