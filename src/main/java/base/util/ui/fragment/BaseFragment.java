package base.util.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base.util.ui.loader.picasso.ImageLoader;
import base.util.ui.loader.picasso.ScrollPauseListener;
import com.jaldatra.toolkits.feature_clean.R;

/**
 * Base page: inflates its content with setContentLayout and calls onTrackVisible each time the
 * page is shown to the user (resumed while its pager page is the current one).
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;

    protected View setContentLayout(int layoutId) {
        contentView = inflater().inflate(layoutId, null, false);
        return contentView;
    }

    protected View rootView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    protected LayoutInflater inflater() {
        return LayoutInflater.from(requireActivity());
    }

    /** Loads an image uri (such as "package://name", an app's icon) into view through ImageLoader. */
    protected void loadIcon(ImageView view, String uri, ScrollPauseListener options) {
        ImageLoader.getInstance(requireContext()).displayWithPlaceholderAndListener(view, uri,
                ContextCompat.getDrawable(requireContext(), R.drawable.common_default_icon), options);
    }

    public void onTrackVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onTrackVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onTrackVisible();
        }
    }
}
