/*
 * Glide listener for the cover: on a failed load it sets the light-theme no-cover drawable itself
 * and returns true, telling Glide the failure is handled so the target's own error handling is
 * skipped; on success it returns false so Glide sets the image on the target as usual.
 */
package app.library.bookinfos;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** Shows the "no cover" image when the cover can't load. */
public class CoverLoadCallback implements RequestListener<Drawable> {
    public final ImageView cover;

    public CoverLoadCallback(BookInfosController controller, ImageView cover) {
        this.cover = cover;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        cover.setImageResource(R.drawable.no_cover_theme_light);
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
