/*
 * Reads a QR or barcode either from the live camera preview or from an image picked in the
 * gallery, then routes the decoded text according to scanType. setViewsValue prepares
 * CameraManager and the surface holder. onResume either opens the camera at once or waits for
 * surfaceCreated. openCamera opens the driver on a worker thread, then builds the
 * CaptureActivityHandler on the UI thread. That handler delivers decodes to handleDecode, which
 * beeps, vibrates and hands the text to parseResult. onStop tears down the handler and driver, and
 * onDestroy releases the beep player and waits for the camera thread.
 */
package com.rendator.android.modules.support

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.zxing.CaptureCallback
import com.rendator.support.thirdparty.zxing.camera.CameraManager
import com.rendator.support.thirdparty.zxing.decoding.CaptureActivityHandler
import com.rendator.support.thirdparty.zxing.decoding.InactivityTimer
import com.rendator.support.thirdparty.zxing.utils.CodeUtils
import com.rendator.support.thirdparty.zxing.utils.CodeUtils.AnalyzeCallback
import com.rendator.support.thirdparty.zxing.utils.ImageUtil
import com.rendator.support.thirdparty.zxing.view.ViewfinderView
import java.io.IOException
import java.util.Vector

@Route(path = "/app/capture_code")
class CaptureActivity : BaseActivity(), SurfaceHolder.Callback, CaptureCallback {
    /**
     * Set only after the driver opens successfully and cleared in onStop; getHandler exposes it,
     * so while it is null no decode loop is running.
     */
    private var captureHandler: CaptureActivityHandler? = null
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private var hasSurface = false
    /**
     * Reset to null on every resume and passed unchanged into a newly built
     * CaptureActivityHandler.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var inactivityTimer: InactivityTimer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Recomputed on each resume: true only when the ringer is in normal mode.
     */
    private var playBeep = false
    private var vibrate = false
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Filled in by the camera-open thread from CameraManager and used by surfaceDestroyed to stop
     * the preview.
     */
    private var camera: Camera? = null
    private var openCameraThread: Thread? = null
    /**
     * Receives the exception when opening the driver fails, or null once it opens.
     */
    private var errorCallback: ErrorCallback? = null
    private val BEEP_VOLUME = 0.10f
    private val REQUEST_IMAGE_CODE = 1002
    private val VIBRATE_DURATION = 200L
    /**
     * Selects the branch in parseResult; the empty default matches no named case and falls to the
     * dialog branch.
     */
    @Autowired(name = "type")
    @JvmField
    var scanType: String = ""
    /**
     * Target for live-camera decodes; on failure it returns RESULT_OK with result_type 2 and an
     * empty result_string, then closes the screen.
     */
    private var analyzeCallback: AnalyzeCallback = object : AnalyzeCallback {
        override fun onAnalyzeSuccess(result: String): Boolean {
            return parseResult(result)
        }

        override fun onAnalyzeFailed() {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
    /**
     * Rewinds the beep after each play so the next start() plays it from the beginning.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { player -> player.seekTo(0) }

    /**
     * Adds a gallery button to the toolbar; the cast requires the toolbar's first child to be a
     * RelativeLayout.
     */
    override fun initTitleBar() {
        showLineTitleBar(getString(R.string.scan))
        val parent = toolbar?.getChildAt(0) as RelativeLayout
        val galleryButton = ImageView(this)
        galleryButton.setImageResource(R.drawable.scan_gallery)
        val galleryButtonParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        galleryButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
        galleryButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, 1)
        // LayoutParams margins are in pixels, so this gap changes with screen density.
        galleryButtonParams.rightMargin = 30
        parent.addView(galleryButton, galleryButtonParams)
        galleryButton.setOnClickListener {
            // The picker opens only after storage permission is granted; a denial shows a short
            // toast instead.
            requestPermissionsWithListener(PermissionConstant.STORAGE, object:PermissionListener {
                override fun onGranted() {
                    //打开本地图库
                    try {
                        val photoPickIntent = Intent().setAction(Intent.ACTION_PICK).setType("image/*")
                        // The picked image comes back through onActivityResult under
                        // REQUEST_IMAGE_CODE.
                        startActivityForResult(photoPickIntent, REQUEST_IMAGE_CODE)
                    } catch (e: Exception) {
                    }
                }

                override fun onDenied() {
                    val toast = Toast.makeText(this@CaptureActivity, "未授予权限，无法获取本地的图片。", Toast.LENGTH_SHORT)
                    toast.show()
                }

                override fun onNeedNotice(permission: String) {
                }
            })
        }
    }

    override fun setViewsValue() {
        // Must run before any CameraManager.get() call in openCamera, onStop or surfaceDestroyed.
        CameraManager.init(ShareApplication.getInstance())
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
        val surfaceView = findViewById<View>(R.id.surface_view) as SurfaceView
        surfaceHolder = surfaceView.holder
        analyzeCallback = analyzeCallback
    }

    override fun onResume() {
        super.onResume()
        // After a stop and resume the surface may still exist, so surfaceCreated will not fire
        // again and the camera is opened here instead.
        if (hasSurface) {
            openCamera(surfaceHolder)
        } else {
            surfaceHolder?.addCallback(this)
            surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        playBeep = true
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent or vibrate ringer modes turn off the beep; vibration stays enabled either way.
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        initBeepSound()
        vibrate = true
    }

    override fun onStop() {
        super.onStop()
        // The handler is quit and dropped before the driver closes; a later openCamera builds a
        // fresh one because it only creates a handler when this field is null.
        captureHandler?.quitSynchronously()
        captureHandler = null
        CameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityTimer?.shutdown()
        mediaPlayer?.release()
        mediaPlayer = null
        // Blocks the main thread until the camera-open thread has finished.
        openCameraThread?.join()
    }

    /**
     * Handler scan result
     */
    override fun handleDecode(result: Result?, barcode: Bitmap): Boolean {
        // Beep and vibration happen before the text is checked, so they also occur for an empty
        // result. Null or empty text takes the failure path and returns true; otherwise the return
        // is parseResult's value, which is false only when routing threw.
        inactivityTimer?.onActivity()
        playBeepAndVibrate() //扫描成功之后的振动与声音提示
        return if (result == null || TextUtils.isEmpty(result.text)) {
            analyzeCallback.onAnalyzeFailed()
            true
        } else {
            analyzeCallback.onAnalyzeSuccess(result.text)
        }
    }

    /**
     * Locks on the activity only while the thread is created and started; the driver itself opens
     * after this method returns.
     */
    @Synchronized
    private fun openCamera(surfaceHolder: SurfaceHolder?) {
        val frameView = findViewById<View>(R.id.frame_view) as ViewfinderView
        // The viewfinder stays hidden and the initializing text is shown until the worker thread
        // reports success on the UI thread.
        frameView.visibility = View.INVISIBLE
        val tvViewInitIng: TextView = findViewById(R.id.init_text)
        tvViewInitIng.visibility = View.VISIBLE
        // The driver is opened off the main thread. On failure a message is shown and no handler
        // is created; the screen stays open so a picture can still be picked from the gallery.
        openCameraThread = object : Thread() {
            override fun run() {
                try {
                    CameraManager.get().openDriver(surfaceHolder)
                    camera = CameraManager.get().camera
                } catch (e: Exception) {
                    errorCallback?.onError(e)
                    runOnUiThread {
                        Toast.makeText(this@CaptureActivity, "无法打开相机", Toast.LENGTH_LONG).show()
                    }
                    return
                }
                errorCallback?.onError(null)
                runOnUiThread {
                    val surfaceView = findViewById<View>(R.id.surface_view) as SurfaceView
                    surfaceView.visibility = View.VISIBLE
                    val frameView = findViewById<View>(R.id.frame_view) as ViewfinderView
                    frameView.visibility = View.VISIBLE
                    val tvViewInitIng: TextView = findViewById(R.id.init_text)
                    tvViewInitIng.visibility = View.GONE
                    // Guard so a resume does not stack a second handler over one that is still
                    // running.
                    if (captureHandler == null) {
                        captureHandler = CaptureActivityHandler(this@CaptureActivity,
                                decodeFormats, characterSet, findViewById<View>(R.id.frame_view) as ViewfinderView)
                    }
                }
            }
        }
        openCameraThread?.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int,
                                height: Int) {
    }

    /**
     * Stops the preview only if it is running. The per-frame callback is cleared unless one-shot
     * mode is used, and the preview and autofocus callbacks are detached from any handler. The
     * driver itself is closed in onStop.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
        if (CameraManager.get().isPreviewing()) {
            if (!CameraManager.get().isUseOneShotPreviewCallback) {
                camera?.setPreviewCallback(null)
            }
            camera?.stopPreview()
            CameraManager.get().previewCallback.setHandler(null, 0)
            CameraManager.get().autoFocusCallback.setHandler(null, 0)
            CameraManager.get().setPreviewing(false)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Prevents a second open if the callback fires again while a surface is already held.
        if (!hasSurface) {
            hasSurface = true
            openCamera(holder)
        }
    }

    /**
     * Lets the decoding classes post their messages through the current handler, or get null while
     * none exists.
     */
    override fun getHandler(): Handler? {
        return captureHandler
    }

    override fun drawViewfinder() {
        (findViewById<View>(R.id.frame_view) as ViewfinderView).drawViewfinder()
    }

    private fun initBeepSound() {
        // Builds the player only once; later resumes reuse it until onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            // Lets the volume keys adjust the music stream, the same stream the beep plays on.
            volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnCompletionListener(beepListener)
            val file = resources.openRawResourceFd(
                    R.raw.beep)
            try {
                mediaPlayer?.setDataSource(file.fileDescriptor,
                        file.startOffset, file.length)
                file.close()
                mediaPlayer?.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer?.prepare()
            } catch (e: IOException) {
                // On a load failure the player is discarded, so playBeepAndVibrate skips the sound
                // but still vibrates.
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    private fun playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer?.start()
        }
        if (vibrate) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // Vibrates for VIBRATE_DURATION, 200 milliseconds.
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_capture

    override fun findViews() {
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a gallery result that carries data is decoded; other requests are left to the base
        // class.
        if (requestCode == REQUEST_IMAGE_CODE && data != null) {
            decodeGalleryImage(data)
        }
    }

    /**
     * 从相册中识别二维码
     */
    private fun decodeGalleryImage(data: Intent) {
        val uri = data.data
        try {
            CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), object : AnalyzeCallback {
                override fun onAnalyzeSuccess(result: String): Boolean {
                    return parseResult(result)
                }

                override fun onAnalyzeFailed() {
                    Toast.makeText(this@CaptureActivity, "没有找到二维码", Toast.LENGTH_LONG).show()
                }
            }, 1, null)
        } catch (e: Exception) {
            // Errors from path resolution or analysis end here with a toast and a stack trace.
            Toast.makeText(this, "解析异常", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    override fun finishWithResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Matched with contains, so the prefix may appear anywhere in the decoded text.
     */
    private val channelUrlPrefix = "https://scan.example/channel/"

    /**
     * Every branch returns true; false comes only from a thrown Throwable, which also shows a
     * toast. Example: with scanType "home", text containing the channel prefix goes to the server
     * and plain text gets a dialog; "songshu" or "publish" return the text to the caller.
     */
    private fun parseResult(result: String): Boolean {
        try {
            when (scanType) {
                "home" -> {
                    if (result.contains(channelUrlPrefix)) {
                        decodeQrCode(result)
                        return true
                    }
                    showResultDialog(result)
                    return true
                }
                "songshu" -> {
                    returnScanResult(result)
                    return true
                }
                "publish" -> {
                    returnScanResult(result)
                    return true
                }
                else -> {
                    showResultDialog(result)
                    return true
                }
            }
        } catch (e: Throwable) {
            Toast.makeText(this, "无法操作解析结果", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
            return false
        }
    }

    private fun returnScanResult(result: String) {
        val intent = Intent()
        intent.putExtra("data", result)
        // Uses result code 1006 rather than RESULT_OK, so callers must test for 1006 and read the
        // "data" extra.
        setResult(1006, intent)
        finish()
    }

    private fun showResultDialog(result: String) {
        // Copy puts the text on the clipboard and closes the screen; retry dismisses the dialog
        // and restarts the decode loop.
        val dialogBuilder = AlertDialog.Builder(this).setMessage(result).setTitle("扫码结果").setPositiveButton("复制") { dialog, which ->
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.primaryClip = ClipData.newPlainText("", result)
            val toast = Toast.makeText(this@CaptureActivity, "复制成功", Toast.LENGTH_SHORT)
            toast.show()
            dialog.cancel()
            finish()
        }.setNegativeButton("重试") { dialog, which ->
            dialog?.dismiss()
            restartScanning()
        }
        val dialog = dialogBuilder.create()
        // Any dismissal, including cancel() in the copy action and the back key, restarts
        // scanning.
        dialog.setOnDismissListener {
            restartScanning()
        }
        dialog.show()
    }

    private fun decodeQrCode(result: String) {
        // The progress dialog is dismissed on both outcomes. A successful reply navigates to the
        // returned url and closes the screen, while an unsuccessful reply or an error resumes
        // scanning.
        showProgressDialog()
        val disposable = ApiRepository.scanQrCode(result)
                .subscribe({
                    if (it.success) {
                        ARouterAgent.navigateByPathCode(it.url)
                        finish()
                    } else {
                        restartScanning()
                    }
                    dismissProgressDialog()
                }, {
                    dismissProgressDialog()
                    restartScanning()
                })
        // The subscription is kept in disposables so it can be released with the activity's other
        // disposables.
        disposables.add(disposable)
    }

    private fun restartScanning() {
        // Restarts the camera preview first, then asks the handler to resume decoding; with no
        // handler, as after a failed open, only the preview restarts.
        CameraManager.get().startPreview()
        captureHandler?.restartPreviewAndDecode()
    }

    interface ErrorCallback {
        /**
         * Called with the exception on a failed driver open and with null on success.
         */
        fun onError(e: Exception?)
    }

    enum class Source {
        GIVE_BOOK,
        COMMON
    }
}
