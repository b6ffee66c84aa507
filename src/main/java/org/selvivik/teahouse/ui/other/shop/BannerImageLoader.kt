/*
 * Fills each banner page: a String model is turned into a full image URL and loaded into the
 * page's ImageView, while an Int model is shown as a drawable resource.
 */
package org.selvivik.teahouse.ui.other.shop

import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import org.selvivik.teahouse.net.util.ImageUrls
import org.selvivik.teahouse.utils.loadImage

/**
 * 加载网络图片和本地图片
 */
internal object BannerImageLoader : BGABanner.Adapter<View, Any> {
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
        if (model == null) return

        // Any other model type leaves the page untouched; the item view must be an ImageView or
        // the cast throws.
        when (model) {
            is String -> (itemView as ImageView).loadImage(ImageUrls.imageUrl(model))
            is Int -> (itemView as ImageView).setImageResource(model)
        }
    }
}
