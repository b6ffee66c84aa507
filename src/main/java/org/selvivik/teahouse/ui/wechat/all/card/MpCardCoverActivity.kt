/*
 * Lets the user choose a card background from three preset images, a gallery image or a new camera
 * photo. Tapping a preset returns at once with type 0 and the preset's relative path. Gallery and
 * camera images first go to CropImageActivity with a 1000 by 600 limit and aspect. The cropped Uri
 * then comes back through onActivityResult and is returned with type 1. For the camera route,
 * openCamera stores its target file in photoFile and the CAMERA_SAVE result feeds that file into
 * the same crop request a gallery tap uses.
 */
package org.selvivik.teahouse.ui.wechat.all.card

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sylevel.library.photo.CropImageActivity
import com.sylevel.library.ui.GlideHelper
import com.sylevel.library.utils.ScreenUtils
import com.sylevel.library.view.refresh.GridSpacingItemDecoration
import com.quarovia.library.ui.BaseListActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_mp_card_cover.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.selvivik.teahouse.R
import org.selvivik.teahouse.net.util.ImageUtil
import org.selvivik.teahouse.utils.loadImage

class MpCardCoverActivity : BaseListActivity<String>() {
    override fun createAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        return ImageAdapter()
    }

    override fun initBar() {
        super.initBar()
        setTitle("卡片背景")
        setBarLeftRes(R.drawable.return_back)
        setBarRightRes("保存")
    }
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Four columns, matching the quarter-width square cells that ImageAdapter sizes.
        return GridLayoutManager(this, 4)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return GridSpacingItemDecoration(this, dip(10), true)
    }

    override fun getResId(): Int {
        return R.layout.activity_mp_card_cover
    }

    override fun hasBar(): Boolean {
        return true
    }

    override fun initPresenter() {

    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)



        // Position 0 is the camera tile, because queryImagePaths puts one placeholder entry first.
        // Every other position holds a gallery file path.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                // RxPermissions' request emits one combined boolean, so openCamera runs only when
                // every requested permission is granted.
                RxPermissions(this as FragmentActivity)
                        .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {
                                openCamera()
                            } else {
                                Toast.makeText(this, "权限被拒绝,请在应用设置里允许APP获取权限", Toast.LENGTH_SHORT).show()
                            }
                        }
            } else {
                // The crop output always goes to the same cache file, so each crop overwrites the
                // previous one.
                val destUri = Uri.fromFile(File(this.cacheDir, "cropped.png"))
                val intent = Intent(this@MpCardCoverActivity, CropImageActivity::class.java)
                // The item is a filesystem path from the MediaStore DATA column, wrapped as a file
                // Uri for the cropper.
                intent.data = Uri.fromFile(File(adapter.getItem(position) as String))
                // Caps the output at 1000 by 600 and fixes a 1000:600 aspect, the same ratio the
                // preset previews below are sized to.
                intent.putExtra("max_x", 1000)
                intent.putExtra("max_y", 600)
                intent.putExtra("aspect_x", 1000)
                intent.putExtra("aspect_y", 600)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri)
                // The cropped result comes back to onActivityResult under SMALL_MEDIA_SAVE.
                startActivityForResult(intent, SMALL_MEDIA_SAVE)
            }
        }
        // 加载系统图片
        loadGalleryImages()

        val windowWidth = ScreenUtils.getDisplayMetrics(this).widthPixels.toFloat()
        // Three previews share the row. If dip returns 120 on a 1080px screen, width = (1080 -
        // 120) / 3 = 320 and height = 320 * 600 / 1000 = 192.
        val realWidth = ((windowWidth - dip(40)) / 3).toInt()
        // Multiplies before dividing because this is integer arithmetic. Computing 600 / 1000
        // first would truncate to 0.
        val realHeight = realWidth * 600 / 1000

        ivCard1.layoutParams.height = realHeight
        ivCard1.layoutParams.width = realWidth

        ivCard2.layoutParams.height = realHeight
        ivCard2.layoutParams.width = realWidth

        ivCard3.layoutParams.height = realHeight
        ivCard3.layoutParams.width = realWidth

        ivCard1.loadImage(ImageUtil.getImage("common/card/all_card_1.png"))
        ivCard2.loadImage(ImageUtil.getImage("common/card/all_card_2.png"))
        ivCard3.loadImage(ImageUtil.getImage("common/card/all_card_3.png"))

        // A preset pick skips cropping. The result carries type 0 and the same relative path that
        // was loaded above, not a Uri.
        ivCard1.setOnClickListener {
            val i = Intent()
            i.putExtra("type", 0)
            i.putExtra("path", "common/card/all_card_1.png")
            setResult(Activity.RESULT_OK, i)
            finish()
        }
        ivCard2.setOnClickListener {
            val i = Intent()
            i.putExtra("type", 0)
            i.putExtra("path", "common/card/all_card_2.png")
            setResult(Activity.RESULT_OK, i)
            finish()
        }
        ivCard3.setOnClickListener {
            val i = Intent()
            i.putExtra("type", 0)
            i.putExtra("path", "common/card/all_card_3.png")
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    private fun loadGalleryImages() {
        // Without mounted external storage, setData is never called and only a toast is shown.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show()
            return
        }

        // The MediaStore query runs on a background thread. Only setData touches the adapter, back
        // on the UI thread.
        doAsync {
            val list = this@MpCardCoverActivity.queryImagePaths()

            uiThread {
                setData(list)
            }
        }
    }

    private fun queryImagePaths(): List<String> {
        // Starts with one placeholder entry so that real paths begin at position 1. The adapter
        // and the click listener treat position 0 as the camera tile.
        val listOfAllImages = arrayListOf("")
        var uriExternal: Uri? = null
        var cursor: Cursor?
        var columnIndex: Int

        var projection: Array<String>? = null


        uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        projection = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED)

        // Keeps only JPEG and PNG rows, newest modification first, so recent images appear right
        // after the camera tile.
        cursor = contentResolver.query(uriExternal, projection, "mime_type=? or mime_type=?", arrayOf("image/jpeg", "image/png"), MediaStore.Images.Media.DATE_MODIFIED + " DESC")


        // If the query returns null, the list holds only the placeholder and the grid shows just
        // the camera tile.
        if (cursor != null) {
            columnIndex = cursor.getColumnIndex(projection[0])
            while (cursor.moveToNext()) {
                val data = cursor.getString(columnIndex)
                // Skips rows whose path is null or whose file no longer exists, and skips
                // nine-patch PNGs.
                if (data != null) {
                    if (File(data).exists()) {
                        if (data.endsWith(".9.png")) {
                            continue
                        }
                        listOfAllImages.add(data)
                    }
                }
            }
            cursor.close()
        }
        return listOfAllImages
    }

    /**
     * Set by openCamera before the capture starts and read in onActivityResult for CAMERA_SAVE.
     * Each new capture replaces it.
     */
    private var photoFile: File? = null

    @SuppressLint("SimpleDateFormat")
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) != null) {
            // The timestamp has one-second resolution, so captures taken in different seconds get
            // distinct file names.
            val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis()))
            val imageFileName = "IMG_$timeStamp.jpg"
            photoFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageFileName)
            val currentapiVersion = Build.VERSION.SDK_INT
            Log.e("currentapiVersion", "currentapiVersion====>$currentapiVersion")
            // Below API 24 a file Uri is passed directly. From 24 on, a file Uri shared with
            // another app raises FileUriExposedException, so a MediaStore row is inserted with the
            // target path and its content Uri is passed instead.
            if (currentapiVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))

                startActivityForResult(intent, CAMERA_SAVE)
            } else {
                val resolver = contentResolver
                val contentValues = ContentValues(1)
                contentValues.put(MediaStore.Images.Media.DATA, photoFile?.absolutePath)
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intent, CAMERA_SAVE)
            }
        } else {
            // Reached when no installed app handles the capture intent.
            Toast.makeText(this, "权限被拒绝,请在应用设置里允许APP获取权限", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results fall through, leaving the user on this screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SMALL_MEDIA_SAVE -> {
                    val extra = Intent()
                    // The cropper's result Intent must carry EXTRA_OUTPUT. That Uri is forwarded
                    // unchanged, tagged type 1.
                    val uri = data?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                    if (uri != null) {
                        extra.putExtra("type", 1)
                        extra.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        setResult(Activity.RESULT_OK, extra)
                        finish()

                    } else {
                        Toast.makeText(this, "截取图片失败", Toast.LENGTH_SHORT).show()
                    }
                }
                CAMERA_SAVE -> {
                    // The local copy lets the null check smart-cast the mutable property.
                    val photoFile = photoFile
                    if (photoFile != null) {
                        // Uses the same crop settings and destination as a gallery tap, so the
                        // captured photo returns through the SMALL_MEDIA_SAVE branch.
                        val destUri = Uri.fromFile(File(this.cacheDir, "cropped.png"))
                        val intent = Intent(this@MpCardCoverActivity, CropImageActivity::class.java)
                        intent.data = Uri.fromFile(File(photoFile.absolutePath))
                        intent.putExtra("max_x", 1000)
                        intent.putExtra("max_y", 600)
                        intent.putExtra("aspect_x", 1000)
                        intent.putExtra("aspect_y", 600)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri)
                        startActivityForResult(intent, SMALL_MEDIA_SAVE)
                    }
                }
            }
        }
    }

    /**
     * Binds each path to a square cell. Position 0 shows the camera icon on a gray background;
     * other positions load the file with Glide.
     */
    class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_mp_card_cover) {
        /**
         * Read once on first use and reused for every cell.
         */
        private val screenWidth: Float by lazy { ScreenUtils.getDisplayMetrics(mContext).widthPixels.toFloat() }

        override fun convert(helper: BaseViewHolder, item: String) = bindItem(helper, item)

        override fun onViewRecycled(holder: BaseViewHolder) = recycleItem(holder)

        protected fun bindItem(helper: BaseViewHolder, item: String) {
            helper.itemView.layoutParams.apply {
                // Square cells, a quarter of the screen width after the margin. If dip returns
                // 150 on a 1080px screen, the side is (1080 - 150) / 4 = 232.
                height = ((screenWidth - helper.itemView.context.dip(50)) / 4).toInt()
                width = height
            }

            helper.getView<ImageView>(R.id.pic).apply {
                // Chooses the cell type by adapter position, not by item value, so the placeholder
                // entry is never loaded as an image.
                if (helper.adapterPosition == 0) {
                    helper.setImageResource(R.id.pic, R.drawable.ic_take_photo)
                            .setBackgroundColor(R.id.pic, Color.parseColor("#939394"))
                    // The scale type is set in both branches because a recycled view may still
                    // hold the other branch's setting.
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                } else {
                    scaleType = ImageView.ScaleType.CENTER_CROP

                    // Skips the memory cache but keeps the disk cache. The override decodes each
                    // image at the cell's side length rather than full size.
                    GlideHelper.getRequestManager(this)
                            .load(Uri.parse("file:///$item").toString())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.picture)
                            .placeholder(R.drawable.picture)
                            .centerCrop()
                            .override(helper.itemView.layoutParams.height, helper.itemView.layoutParams.height)
                            .into(this)

                    // Resets the background because a recycled view may still carry the camera
                    // tile's gray.
                    helper.setBackgroundColor(R.id.pic, Color.WHITE)
                }
            }

        }


        /**
         * Clears any pending Glide load so that a late result cannot land in a cell already
         * rebound to another path.
         */
        fun recycleItem(holder: BaseViewHolder) {
            super.onViewRecycled(holder)
            val imageView = holder.getView<ImageView>(R.id.pic)
            GlideHelper.getRequestManager(imageView).clear(imageView)
        }
    }

    companion object {
        /**
         * Request codes. They only need to differ so that onActivityResult can tell crop results
         * from camera results.
         */
        private const val SMALL_MEDIA_SAVE = 9001
        private const val CAMERA_SAVE = 9002
    }
}
