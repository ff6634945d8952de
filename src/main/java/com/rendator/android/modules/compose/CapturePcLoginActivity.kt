/*
 * Scans a QR code, either live from the camera preview or from an image picked from the gallery,
 * and sends decoded text to a web login page through the router. The camera is opened on a worker
 * thread once the SurfaceView's surface exists. When it is ready, a CaptureActivityHandler is
 * built on the UI thread, which decodes frames and calls back into handleDecode. hasSurface,
 * captureHandler and the CameraManager singleton are shared across the lifecycle: onResume starts
 * the camera or waits for surfaceCreated, onStop quits the handler and closes the driver, and
 * surfaceDestroyed stops the preview.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.modules.base.BaseActivity
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.BaseApiConstant
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.zxing.CaptureCallback
import com.rendator.support.thirdparty.zxing.camera.CameraManager
import com.rendator.support.thirdparty.zxing.decoding.CaptureActivityHandler
import com.rendator.support.thirdparty.zxing.decoding.InactivityTimer
import com.rendator.support.thirdparty.zxing.utils.CodeUtils
import com.rendator.support.thirdparty.zxing.utils.ImageUtil
import com.rendator.support.thirdparty.zxing.view.ViewfinderView
import java.io.IOException
import java.net.URLEncoder
import java.util.Vector

@Route(path = "/app/capture_code_pc_login")
class CapturePcLoginActivity : BaseActivity(), SurfaceHolder.Callback,
    CaptureCallback{

    /**
     * Handler scan and decode
     */
    private var captureHandler: CaptureActivityHandler? = null

    /**
     * SurfaceView has been created
     */
    private var hasSurface: Boolean = false

    /**
     * Decode formats and character set
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    /**
     * Both are cleared on every onResume and passed as they stand to each newly built
     * CaptureActivityHandler.
     */
    private var characterSet: String? = null

    /**
     * Tracks activity while scanning
     */
    private  var inactivityTimer: InactivityTimer? = null

    /**
     * Audio sound
     */
    private  var beepPlayer: MediaPlayer? = null
    private var beepEnabled: Boolean = false
    /**
     * Applied to the left and right channels in initBeepSound; MediaPlayer volumes run from 0.0 to
     * 1.0, so the beep plays at a tenth of the stream's level.
     */
    private val beepVolume = 0.10f

    /**
     * Vibration settings
     */
    private var vibrateEnabled: Boolean = false
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Written by the camera thread after openDriver succeeds and read on the UI thread in
     * surfaceDestroyed.
     */
    private var camera: Camera? = null
    /**
     * Lets onActivityResult pick out the gallery result from other results.
     */
    private val pickImageRequestCode = 1002
    /**
     * Holds the mode last requested by toggleFlashLight and flips on every tap; it is not read
     * back from the camera.
     */
    private var flashOn = false

    /**
     * Milliseconds, as Vibrator.vibrate(long) expects.
     */
    private val vibrateDuration = 200L

    @JvmField
    var  loginType = ""


    override fun initTitleBar() {
        findViewById<ImageView>(R.id.ivFlashLight).setOnClickListener {
            toggleFlashLight()
        }
        findViewById<ImageView>(R.id.ivChooseImage).setOnClickListener {
            // Storage permission is asked for first; on grant an ACTION_PICK intent for images is
            // launched, and its result comes back through onActivityResult. If starting the picker
            // throws, the exception is swallowed and the tap does nothing.
            requestPermissionsWithListener(PermissionConstant.STORAGE,object :PermissionListener{
                override fun onGranted() {
                    try {
                        val mIntent = Intent().setAction(Intent.ACTION_PICK).setType("image/*")
                        startActivityForResult(mIntent, pickImageRequestCode)
                    } catch (ae: Exception) {
                    }
                }

                override fun onDenied() {
                    Toast.makeText(
                        this@CapturePcLoginActivity,
                        "\u672A\u6388\u4E88\u6743\u9650\uFF0C\u65E0\u6CD5\u83B7\u53D6\u672C\u5730\u7684\u56FE\u7247\u3002",
                        Toast.LENGTH_SHORT
                    ).apply { show()}
                }

                // Left empty, so a needed notice shows nothing.
                override fun onNeedNotice(permission: String) {

                }
            })
        }
        findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener {
            finish()
        }
    }

    /**
     * init cameramanager
     */
    override fun setViewsValue() {
        // Must run before any CameraManager.get() call made in onResume, startCamera or onStop.
        CameraManager.init(ShareApplication.getInstance())
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
        surfaceHolder = findViewById<SurfaceView>(R.id.surface_view).holder
        surfaceHolder = findViewById<SurfaceView>(R.id.surface_view).holder
        analyzeCallback = this.analyzeCallback
    }

    /**
     * If the surface survived, the camera is started right away. Otherwise this activity registers
     * as the surface callback, and surfaceCreated starts the camera, so the driver is never opened
     * without a surface.
     */
    override fun onResume() {
        super.onResume()
        // refresh surfaceView
        if (hasSurface) {
            startCamera(surfaceHolder)
        } else {
            surfaceHolder?.addCallback(this)
            surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        beepEnabled = true
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent or vibrate ringer mode turns the beep off for this resume; vibration stays on in
        // every mode.
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false
        }
        initBeepSound()
        vibrateEnabled = true
    }

    override fun onStop() {
        super.onStop()
        if (captureHandler != null) {
            // The decoder is stopped before the driver closes, and nulling captureHandler lets the
            // camera thread build a fresh one on the next start.
            captureHandler!!.quitSynchronously()
            captureHandler = null
        }
        CameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        super.onDestroy()
        inactivityTimer?.shutdown()
        beepPlayer?.release()
        beepPlayer = null
        // Blocks the main thread until the camera-opening thread has returned.
        cameraThread?.join()
    }

    /**
     * Called by the decoding handler. Non-empty text goes to navigateToPcLogin, and its false is
     * returned. Null or empty text runs analyzeCallback.onAnalyzeFailed, which returns result_type
     * 2 with an empty result_string and finishes; then true is returned.
     */
    override fun handleDecode(result: Result?, barcode: Bitmap): Boolean {
        inactivityTimer?.onActivity()
        playBeepAndVibrate()
        if (result != null && !TextUtils.isEmpty(result.text)) {
            return  analyzeCallback.onAnalyzeSuccess(result.text)
        } else {
            analyzeCallback.onAnalyzeFailed()
        }
        return true
    }

    /**
     * Stays null until the camera thread's UI-thread block has built the handler.
     */
    override fun getHandler(): Handler? {
        return captureHandler
    }
    override fun drawViewfinder() {
        findViewById<ViewfinderView>(R.id.frame_view).drawViewfinder()
    }

    override fun findViews() {
    }

    override fun initData() {

    }

    /**
     * The lock covers only creating and starting the thread; openDriver runs on that thread
     * outside the lock.
     */
    @Synchronized
    private fun startCamera(holder: SurfaceHolder?) {
        // The viewfinder stays hidden and the loading text shown until the camera is open.
        findViewById<ViewfinderView>(R.id.frame_view).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.init_text).visibility = View.VISIBLE
        cameraThread = object : Thread() {
            override fun run() {
                try {
                    CameraManager.get().openDriver(holder)
                    camera = CameraManager.get().camera
                } catch (e: Exception) {
                   // On failure the thread ends here: the views stay in their loading state and no
                   // decoding handler is built.
                   openErrorListener?.onOpenFailed(e)
                    return
                }
                openErrorListener?.onOpenFailed(null)

                // View changes and creating the handler must run on the UI thread. The null check
                // keeps an existing handler from being replaced.
                runOnUiThread {
                    findViewById<SurfaceView>(R.id.surface_view).visibility = View.VISIBLE
                    findViewById<ViewfinderView>(R.id.frame_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.init_text).visibility = View.GONE
                    if (captureHandler == null) {
                        captureHandler = CaptureActivityHandler(this@CapturePcLoginActivity, decodeFormats,
                            characterSet ,findViewById<ViewfinderView>(R.id.frame_view))
                    }
                }
            }
        }
        cameraThread?.start()
    }



    /**
     * Called from the camera thread, so an implementation runs off the UI thread.
     */
    private var openErrorListener:OpenErrorListener?=null
    private var cameraThread: Thread?=null
    interface OpenErrorListener {
        fun onOpenFailed(e: Exception?)
    }

    /**
     * Toggles the flash between torch and off.
     */
    private fun toggleFlashLight() {
        // With no open camera, parameters stay null and both safe calls do nothing, yet flashOn
        // still flips. Example: with flashOn false, TORCH is requested and flashOn becomes true.
        val camera = CameraManager.get().camera
        var parameters: Camera.Parameters? = null
        if (camera != null) {
            parameters = camera.parameters
        }
        val flashMode = if (flashOn) {
            Camera.Parameters.FLASH_MODE_OFF
        } else {
            Camera.Parameters.FLASH_MODE_TORCH
        }
        flashOn =!flashOn
        parameters?.flashMode = flashMode
        camera?.parameters = parameters
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder?) {
        // The guard stops a second create callback from starting the camera again.
        if (!hasSurface) {
            hasSurface = true
            startCamera(surfaceHolder)
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder?, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder?) {
        hasSurface = false
        // Detaching the preview and autofocus callbacks from any handler means late frames deliver
        // nowhere, and setPreviewing(false) keeps CameraManager's state in step with the stopped
        // preview.
        if (CameraManager.get().isPreviewing()) {
            if (!CameraManager.get().isUseOneShotPreviewCallback()) {
                camera?.setPreviewCallback(null)
            }
            camera?.stopPreview()
            CameraManager.get().getPreviewCallback().setHandler(null, 0)
            CameraManager.get().getAutoFocusCallback().setHandler(null, 0)
            CameraManager.get().setPreviewing(false)
        }
    }

    /**
     * Prepares the beep sound player.
     */
    private fun initBeepSound() {
        // The player is built once. A failed prepare leaves beepPlayer null, so playBeepAndVibrate
        // skips the sound and the next onResume tries again.
        if (beepEnabled && beepPlayer == null) {
            // Makes the hardware volume keys adjust the music stream that the beep plays on.
            volumeControlStream = AudioManager.STREAM_MUSIC
            beepPlayer = MediaPlayer()
            beepPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer?.setOnCompletionListener(beepCompletionListener);
            // The raw resource sits inside the APK, so the descriptor, start offset and length are
            // all needed to address just the beep data.
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                beepPlayer?.setDataSource(
                    file.getFileDescriptor(),
                    file.getStartOffset(),
                    file.getLength()
                )
                file.close()
                beepPlayer?.setVolume(beepVolume, beepVolume)
                beepPlayer?.prepare()
            } catch (e: IOException) {
                beepPlayer = null
            }
        }
    }

    /**
     * Rewinds the player after each play, so the next start plays the beep from its beginning.
     */
    private val beepCompletionListener =
        RewindOnCompletion
    /**
     * After a decode, we will vibrate and sound.
     */
    private fun playBeepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer?.start()
        }
        if (vibrateEnabled) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(vibrateDuration)
        }
    }

    /**
     * resultCode is not checked: any pick result that carries data is analysed, and null data is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode) {
            if (data != null) {
                analyzeImage(data)
            }
        }
    }


    /**
     * Analyze picture
     *
     * @param data
     */
    private fun analyzeImage(data: Intent) {
        // Resolves the picked Uri to a file path and decodes that file. Success navigates just as
        // the camera path does; failure shows a toast and leaves the activity open, unlike a
        // failed camera decode. Any exception thrown, including one from path resolution, ends in
        // the error toast.
        val uri = data.data
        try {
            CodeUtils.analyzeBitmap(
                ImageUtil.getImageAbsolutePath(this@CapturePcLoginActivity, uri),
                object :CodeUtils.AnalyzeCallback {
                    override fun onAnalyzeSuccess(result: String): Boolean {
                        return  navigateToPcLogin(result)

                    }

                    override fun onAnalyzeFailed() {
                        Toast.makeText(
                            this@CapturePcLoginActivity,
                            "\u6CA1\u6709\u627E\u5230\u4E8C\u7EF4\u7801",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, 1, null
            )

        } catch (e: Exception) {
            Toast.makeText(this, "解析异常", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_capture_pc_login
    }



    /**
     * Returns RESULT_OK with the caller's intent and closes the scanner.
     */
    override fun finishWithResult(intent:Intent) {
        this@CapturePcLoginActivity.setResult(Activity.RESULT_OK,intent)
        finish()
    }


    /**
     * Callback for the camera path. On failure the caller gets RESULT_OK with result_type 2 and an
     * empty result_string, and the scanner closes.
     */
    private  var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {

        override fun onAnalyzeSuccess(result: String): Boolean {
            return   navigateToPcLogin(result)
        }

        override fun onAnalyzeFailed() {
            val mIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            mIntent.putExtras(bundle)
            this@CapturePcLoginActivity.setResult(Activity.RESULT_OK, mIntent)
            this@CapturePcLoginActivity.finish()
        }
    }


    private fun navigateToPcLogin(result:String):Boolean{

        // The decoded text goes in as the qrcode value without encoding. The whole URL is then
        // UTF-8 encoded as a single query value, so its "/", "?" and "=" become %2F, %3F and %3D
        // and cannot break the outer "?code=701&url=" query.
        val url = BaseApiConstant.HOST_WEB_URL+"/auth/qrcode?qrcode=$result"
        ARouterAgent.navigateByPathCode("?code=701&url=${URLEncoder.encode(url, "utf-8")}")
        finish()
        // Always false, whatever the navigation does.
        return  false
    }

}
