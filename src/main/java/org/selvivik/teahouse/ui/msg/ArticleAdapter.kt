/*
 * Binds each Article into a list row: the title and summary fill two text views, and the first
 * entry of the comma-separated cover list, passed through ImageUtil.getMsgImage, is loaded into
 * the picture view.
 */
package org.selvivik.teahouse.ui.msg

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.utils.StringUtils
import org.selvivik.teahouse.R
import org.selvivik.teahouse.entity.Article
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.utils.loadImage

class ArticleAdapter : BaseQuickAdapter<Article, BaseViewHolder>(R.layout.list_item_msg_entity) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.title, item.articleTitle)
            .setText(R.id.desc, item.articleSummary)

        if (!StringUtils.isEmpty(item.articleCover)) {
            val covers = item.articleCover.split(",")
            val imageView = helper.getView<ImageView>(R.id.pic)
            imageView.loadImage(ImageUtil.getMsgImage(covers[0]))
        } else {
            // Clearing the drawable keeps a recycled row from still showing the previous item's
            // cover.
            helper.getView<ImageView>(R.id.pic).setImageDrawable(null)
        }
    }
}
