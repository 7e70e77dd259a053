/*
 * Marks image-loading hosts and gives them one shared default ScrollPauseListener.
 */
package base.util.ui.loader;

import base.util.ui.loader.picasso.ScrollPauseListener;

/**
 * 图片加载器视图层接口
 *
 *
 */
public interface LoaderHost {
    final ScrollPauseListener DEFAULT_OPTIONS = new ScrollPauseListener(null, true, true);
}
