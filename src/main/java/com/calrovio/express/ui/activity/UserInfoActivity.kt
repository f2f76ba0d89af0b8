/*
 * Shows the signed-in user's profile fields and lets them replace their head photo. The screen
 * first fills from the cached App user, then asks the server for fresh info, again on each
 * pull-to-refresh, and redraws with the result. Tapping the avatar asks for camera and storage
 * permissions, then a bottom dialog picks camera or album, both opening the Matisse picker with
 * request code 23. onActivityResult hands a single picked Uri to cropper, which resolves it to a
 * File, re-encodes it as a smaller JPEG, uploads it as multipart form data and finally reloads
 * user info.
 */
package com.calrovio.express.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tbruyelle.rxpermissions2.RxPermissions
import com.calrovio.express.R
import com.calrovio.express.api.ProgressRequestBody
import com.calrovio.express.api.UploadProgressListener
import com.calrovio.express.app.App
import com.calrovio.express.model.PhotoSource
import com.calrovio.express.model.User
import com.calrovio.express.model.requset.XLHttpCommonRequest
import com.calrovio.express.model.response.calrovio.ServerPhotoUpdate
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.view.TitleManager
import com.calrovio.express.widget.CustomBottomDialog4List
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_info.*

import net.gtr.framework.rx.ProgressObserverImplementation
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.Loger

import okhttp3.MultipartBody

/**
 * 个人信息
 */
class UserInfoActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_user_info

    /**
     * The title depends on the cached user's isStationOwner flag, read once when the title bar is
     * built.
     */
    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        val user = App.getUser()
        return if (user.isStationOwner) {
            builder.setTitle(getString(R.string.station_owner_info))
        } else {
            builder.setTitle(getString(R.string.personal_info))
        }
    }

    /**
     * All three permissions go into one request, so the map in setView passes only when every one
     * of them is granted.
     */
    private fun getNeedPermissions(): Array<String> {
        val permissionList = ArrayList<String>()
        permissionList.add(Manifest.permission.CAMERA)
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        return permissionList.toTypedArray()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 23 is the code passed to forResult in both picker branches; a cancelled pick returns a
        // non-OK result and nothing happens.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            val mSelected: List<Uri> = Matisse.obtainResult(data)
            Loger.d("mSelected: " + mSelected.size + " " + mSelected)
            // maxSelectable(1) allows one pick, but an empty or larger result is still ignored
            // here rather than uploaded.
            if (mSelected.size == 1) {
                cropper(mSelected[0])
            }
        }
    }

    override fun initView() {
        super.initView()
        // The cached user is shown at once so the fields are filled while the network request is
        // running.
        setView(App.getUser())
        smartRefreshLayout.setOnRefreshListener {
            getUserInfo()
        }
        getUserInfo()
    }

    private fun getUserInfo() {
        // The request carries only the cached user's uuid.
        val request = XLHttpCommonRequest().putObject(App.getUser().uuid)
        val task = xlApi.requireUserInfo(request)
        RxHelper.bindOnUI(task, object : ProgressObserverImplementation<User>(this) {
            override fun onNext(t: User) {
                super.onNext(t)
                //更新个人信息
                App.updateUserPhoto(t)
                setView(t)
            }

            override fun onRelease() {
                super.onRelease()
                // onRelease also runs after the first load from initView, where no refresh is in
                // progress, so the indicator is finished only when a pull-to-refresh started it.
                if (smartRefreshLayout.isRefreshing) {
                    smartRefreshLayout.finishRefresh(0)
                }
            }
        }.setShow(false))
    }

    /**
     * A null user clears the six text fields and leaves the image and click listeners as they
     * were; each non-null call registers the click listeners again, replacing the earlier ones.
     */
    private fun setView(user: User?) {
        if (user != null) {
            info_tvname.text = user.name
            info_tvmobile.text = user.phone
            info_tvzx.text = user.busCenter
            info_tvwd.text = user.orgName
            info_tvnum.text = user.userCode
            info_tvidcard.text = user.personId
            viewQrCode.setOnClickListener {
                startActivity(Intent(getContext(), UserQrCodeInfoActivity::class.java))
            }
            // A missing photo becomes an empty string for Glide, and any failed load shows the
            // icon_header placeholder instead.
            val head = if (TextUtils.isEmpty(user.photo)) "" else user.photo
            Glide.with(App.getContext()).load(head).asBitmap().fitCenter()
                .error(R.mipmap.icon_header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(infoIvHeader)
            infoIvHeader.setOnClickListener {
                val rxPermission = RxPermissions(this)
                val needPermissions = getNeedPermissions()
                // map turns a denial into an exception carrying the message that asks the user to
                // enable camera and storage in settings, so onNext, and with it the photo dialog,
                // runs only when the combined request comes back true.
                val permissionTask = rxPermission.request(*needPermissions).map {
                    Loger.d("权限结果 $it")
                    if (!it) {
                        throw Exception("请在设置中打开相机和读写sd卡权限")
                    }
                    return@map true
                }
                RxHelper.bindOnUI(permissionTask, object : ProgressObserverImplementation<Boolean>(this) {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        showPhotoPickAction()
                    }
                })
            }
        } else {
            info_tvname.text = ""
            info_tvmobile.text = ""
            info_tvzx.text = ""
            info_tvwd.text = ""
            info_tvnum.text = ""
            info_tvidcard.text = ""
        }
    }

    /**
     * Kept as a field because the listener callbacks must dismiss the dialog; it is assigned
     * before show(), so no callback can run before it is set.
     */
    private lateinit var bottomPhotoSource: CustomBottomDialog4List<PhotoSource>

    /**
     * 选择照片
     */
    private fun showPhotoPickAction() {
        // Both branches allow one JPEG, PNG or GIF and report back with request code 23; only the
        // camera branch enables capture, and its CaptureStrategy names the FileProvider authority
        // that uriToFile later recognises in content Uris.
        bottomPhotoSource =
            CustomBottomDialog4List.createByPhotoSource(getContext(), object : CustomBottomDialog4List.OnListItemSelectListener<PhotoSource> {
                override fun onListItemSelect(s: PhotoSource) {
                    // The dialog is closed before the picker activity is launched.
                    bottomPhotoSource.dismiss()
                    when (s) {
                        PhotoSource.Camera -> {
                            Matisse.from(this@UserInfoActivity)
                                .choose(
                                    MimeType.of(
                                        MimeType.JPEG,
                                        MimeType.PNG,
                                        MimeType.GIF
                                    )
                                )//图片类型
                                .capture(true) //可拍照
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.calrovio.express.fileprovider"
                                    )
                                )
                                .countable(true)//ture显示数字 false选中状态
                                .maxSelectable(1)//能选择的最大数
                                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dimen_96))
                                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                                .imageEngine(GlideEngine())
                                .forResult(23)
                        }
                        PhotoSource.Album -> {
                            Matisse.from(this@UserInfoActivity)
                                .choose(
                                    MimeType.of(
                                        MimeType.JPEG,
                                        MimeType.PNG,
                                        MimeType.GIF
                                    )
                                )//图片类型
                                .capture(false)
                                .countable(true)//ture显示数字 false选中状态
                                .maxSelectable(1)//能选择的最大数
                                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dimen_96))
                                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                                .imageEngine(GlideEngine())
                                .forResult(23)//回调
                        }
                    }
                }

                override fun onNoSelect() {
                    bottomPhotoSource.dismiss()
                }
            })
        bottomPhotoSource.show()
    }

    private fun cropper(uri: Uri) {
        // The listener only logs progress; the upload itself does not depend on it.
        val updateListener = object : UploadProgressListener {
            internal var df: DecimalFormat = DecimalFormat("0.00")

            override fun onProgress(currentBytesCount: Long, totalBytesCount: Long) {
                // Counts beyond the total are ignored.
                if (currentBytesCount <= totalBytesCount) {
                    val percent = currentBytesCount.toFloat() / totalBytesCount
                    var sizeStr = ""

                    // Worked sizes: 3,145,728 bytes gives "3.00MB", 2,048 bytes gives "2.00KB",
                    // and 500 bytes gives "500B".
                    if (totalBytesCount >= 1024 * 1024) {
                        val size = totalBytesCount.toFloat() / (1024 * 1024)
                        sizeStr = df.format(size) + "MB"
                    } else if (totalBytesCount >= 1024) {
                        val size = totalBytesCount.toFloat() / 1024
                        sizeStr = df.format(size) + "KB"
                    } else {
                        sizeStr = totalBytesCount.toString() + "B"
                    }

                    Observable.just(sizeStr + "上传中")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { s -> Loger.w("Progress:" + percent * 100) }
                }
            }
        }
        // Null means the Uri scheme was neither file nor content, so nothing is uploaded.
        val file = uriToFile(uri, getContext())

        if (file == null) {
            Loger.e("file is null")
            return
        }
        // Any decode or write failure in compressedNative ends here with a log and no upload.
        val fileNative = try {
            compressedNative(file)
        } catch (e: Exception) {
            Loger.e("compress failed")
            return
        }
        val progressFileRequestBody = ProgressRequestBody.create(MultipartBody.FORM, fileNative, updateListener)
        val builder = MultipartBody.Builder()
        // The name is built from the device serial, the current time in milliseconds and the
        // compressed file's name, then sent under the form field "file".
        val fileName = Build.SERIAL + "_" + Date().getTime() + "_" + fileNative.name
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, progressFileRequestBody)

        val requestBody = builder.build()
        //真实上传
        RxHelper.bindOnUI(xlApi.uploadHeadFile(requestBody),
                object : ProgressObserverImplementation<ServerPhotoUpdate>(this) {
                    override fun onNext(response: ServerPhotoUpdate) {
                        super.onNext(response)
                        Loger.i("response:" + response.toString())
                        setResult(Activity.RESULT_OK)
                    }

                    // Reloads user info so the new photo is shown; RESULT_OK for the calling
                    // screen is set only on a successful response.
                    override fun onRelease() {
                        super.onRelease()
                        getUserInfo()
                    }
                }.setMessage("上传").setShow(true))
    }

    private fun compressedNative(src: File): File {
        Loger.i(src.path)
        // A file that BitmapFactory cannot decode throws, and cropper catches it.
        var outBitmap = BitmapFactory.decodeFile(src.path) ?: throw Exception("decode failed")
        // The bitmap is redrawn over white, so transparent areas of PNG or GIF input come out
        // white in the JPEG, which has no alpha channel.
        outBitmap = toConformBitmap(outBitmap)
        //自定义 目标 平方像素（约92万，接近1M）
        val dstSpace = 1280 * 720
        //压缩比例
        val rate = dstSpace.toFloat() / (outBitmap.height * outBitmap.width)
        //质量
        var quality = 100
        if (rate < 1) {
            quality = (quality * rate).toInt()
        }

        Loger.i("quality " + quality)
        // mkdir creates only the last directory level, under the external storage root.
        val bmpDir = File(Environment.getExternalStorageDirectory().path + "/Pictures/")
        if (!bmpDir.exists()) {
            bmpDir.mkdir()
        }
        // The fixed name means each upload overwrites the previous compressed copy. If writing
        // fails, the exception is printed and thrown to the caller.
        val imageFile = File(bmpDir, "head_compress_native.png")
        try {
            val fos = FileOutputStream(imageFile)
            // 把位图写入指定文件夹中
            val written = outBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            // 关闭打开的字节输出流
            fos.flush()
            fos.close()
            // The stream is flushed and closed before the result of compress is checked, so a
            // false result still releases the file.
            if (!written) {
                throw Exception("compress write failed")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return imageFile
    }


    /**
     * Both paddings are zero, so the new bitmap has the source's size and the source is drawn at
     * the origin over a white fill.
     */
    private fun toConformBitmap(foreground: Bitmap): Bitmap {
        val paddingWidth = 0
        val paddingHeight = 0
        val bgWidth = foreground.width + paddingWidth
        val bgHeight = foreground.height + paddingHeight
        val newBmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888)
        val cv = Canvas(newBmp)
        cv.drawColor(resources.getColor(R.color.white))
        cv.drawBitmap(foreground, paddingWidth.toFloat(), paddingHeight.toFloat(), null)// 在 0，0坐标开始画入fg ，可以从任意位置画入
        // 保存
        cv.save(Canvas.ALL_SAVE_FLAG)
        // save and restore come as a pair and leave the canvas state unchanged.
        cv.restore()
        return newBmp
    }

    /**
     * Resolves a picked Uri to a file on disk: file Uris by their path, FileProvider Uris by
     * rebuilding a path under Pictures, and other content Uris through the MediaStore DATA column.
     */
    private fun uriToFile(uri: Uri, context: Context): File? {
        Loger.w("Uri " + uri.toString())
        var path: String? = null
        if ("file" == uri.getScheme()) {
            // The decoded path is looked up in MediaStore by its DATA column; when no row matches,
            // path keeps the decoded value.
            path = uri.getEncodedPath()
            if (path != null) {
                path = Uri.decode(path)
                val cr = context.getContentResolver()
                val buff = StringBuffer()
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")")
                val cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                        buff.toString(),
                        arrayOf(path),
                        null
                );
                if (cur == null) {
                    throw NullPointerException();
                }
                var index = 0;
                var dataIdx = 0
                cur.moveToFirst();
                // With several matching rows, the last row's id and path win.
                while (!cur.isAfterLast()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                    cur.moveToNext()
                }
                cur.close();
                // The id is used only to log a media content Uri; the returned file comes from
                // path.
                if (index != 0) {
                    val u = Uri.parse("content://media/external/images/media/$index");
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return File(path);
            }
        } else if ("content" == uri.getScheme()) {
            // Camera captures come back through the app's FileProvider; the last segment, slash
            // included, is appended to the Pictures directory, so a Uri ending in /IMG.jpg becomes
            // <external storage>/Pictures//IMG.jpg.
            if (uri.toString().contains("com.calrovio.express.fileprovider")) {
                Loger.i("uri path" + uri.path)
                val uriString = uri.toString()
                val i = uriString.lastIndexOf("/")
                val uri = uriString.substring(i)
                Loger.i("uri $uri")
                path = Environment.getExternalStorageDirectory().path + "/Pictures/" + uri
                return File(path)
            }
            // Other content Uris, such as album picks, are resolved through the DATA column of the
            // provider's first row.
            val proj = arrayOf(MediaStore.Images.Media.DATA);
            val cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
            // A missing path throws NullPointerException to the caller instead of returning null.
            if (path == null) {
                throw NullPointerException();
            }
            return File(path);
        } else {
            // Any other scheme is only logged and falls through to null, which makes cropper stop
            // without uploading.
            Loger.i("Uri:" + uri.toString())
        }
        return null;
    }
}
