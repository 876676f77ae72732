/*
 * Customizes the com.king.zxing CaptureActivity with its own layout and a back button that
 * finishes the screen. It turns on vibration and auto zoom for the scanner. The resources it
 * returns follow BaseManager's screen-adaptation settings.
 */
package com.zenreren.wisecampus.ui

import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.garberel.baseapp.manager.BaseManager
import com.king.zxing.CaptureActivity
import com.zenreren.wisecampus.R

class ScanActivity : CaptureActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun getLayoutId() = R.layout.activity_scan

    override fun initCameraScan() {
        super.initCameraScan()
        // Set after the base initCameraScan call has run.
        cameraScan.setVibrate(true).setNeedAutoZoom(true)
    }

    /**
     * When adaptation is on, resources are scaled to BaseManager.adaptScreenValue along the
     * configured width or height, and both Direction values are handled. When it is off,
     * closeAdapt is applied to the plain resources instead.
     */
    override fun getResources(): Resources {
        return if (BaseManager.isOpenAdaptScreen) {
            when (BaseManager.adaptScreenDirection) {
                BaseManager.Direction.WIDTH -> AdaptScreenUtils.adaptWidth(
                    super.getResources(),
                    BaseManager.adaptScreenValue
                )
                BaseManager.Direction.HEIGHT -> AdaptScreenUtils.adaptHeight(
                    super.getResources(),
                    BaseManager.adaptScreenValue
                )
            }
        } else {
            AdaptScreenUtils.closeAdapt(super.getResources())
        }
    }

}
