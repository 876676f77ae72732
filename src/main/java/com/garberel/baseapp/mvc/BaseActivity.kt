/*
 * Base screen that inflates its binding by reflection from the subclass's type argument, sets the
 * binding's root as content and then calls initialize, which subclasses override. The Gloading
 * holder for the loading, failure and success views and the screen-adapted resources are layered
 * on top of that.
 */
package com.garberel.baseapp.mvc

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.billy.android.loading.Gloading
import com.blankj.utilcode.util.AdaptScreenUtils
import com.garberel.baseapp.manager.BaseManager
import java.lang.reflect.ParameterizedType

/**
 * 基础界面：按子类声明的 ViewBinding 加载布局，提供加载中/失败/成功状态与屏幕适配
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    protected lateinit var vb: VB

    /**
     * Created on the first show call, wrapping the activity with whatever Gloading default adapter
     * is set at that moment.
     */
    private val holder by lazy { Gloading.getDefault().wrap(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Works only when the runtime class extends BaseActivity directly with a concrete binding
        // type; otherwise the cast to ParameterizedType or Class throws.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        @Suppress("UNCHECKED_CAST")
        vb = (type as Class<*>).getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(vb.root)
        initialize(savedInstanceState)
    }

    open fun initialize(savedInstanceState: Bundle?) {}

    fun showLoading() = holder.showLoading()

    fun showFailed(retry: () -> Unit) = holder.withRetry { retry() }.showLoadFailed()

    fun showSuccess() = holder.showLoadSuccess()

    /**
     * Every resource lookup rereads BaseManager's flag, direction and value.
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
