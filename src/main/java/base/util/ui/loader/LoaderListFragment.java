package base.util.ui.loader;

import androidx.fragment.app.ListFragment;

/**
 * ListFragment模板类
 *
 *
 */
public class LoaderListFragment extends ListFragment implements LoaderHost {
}
