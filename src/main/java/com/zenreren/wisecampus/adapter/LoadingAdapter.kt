/*
 * Supplies the status view that Gloading shows over a page. getView reuses a BaseLoadingView
 * handed back as convertView, or builds a new one, and in both cases calls setStatus so the tip
 * text, the spinner and the retry task match the current status. The view is visible only while
 * loading, after a failure, or when there is no data. A tap runs the retry task only while the
 * spinner is hidden.
 */
package com.zenreren.wisecampus.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.billy.android.loading.Gloading
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.zenreren.wisecampus.databinding.LayoutLoadingBinding

class LoadingAdapter : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder?, convertView: View?, status: Int): View {
        // Any other convertView type, or null, falls through to a new instance, so one inflated
        // layout is kept per view.
        val view = if (convertView != null && convertView is BaseLoadingView) {
            convertView
        } else {
            BaseLoadingView(holder?.context, holder?.retryTask)
        }
        // The retry task is set again even on reuse, because the holder passed now may differ from
        // the one the view was built with.
        view.setStatus(status, holder?.retryTask)
        return view
    }


    class BaseLoadingView(context: Context?, retry: Runnable?) : LinearLayout(context), View.OnClickListener {
        private var retry: Runnable? = retry
        private val vb: LayoutLoadingBinding = LayoutLoadingBinding.inflate(LayoutInflater.from(context))


        init {
            addView(vb.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (vb.ivLoading.drawable as AnimationDrawable).start()
            vb.root.setOnClickListener(this)
        }

        fun setStatus(status: Int, retry: Runnable?) {
            this.retry = retry
            val inLoading = when (status) {
                Gloading.STATUS_LOADING -> {
                    vb.tvTip.text = "加载中..."
                    true
                }
                Gloading.STATUS_LOAD_SUCCESS -> {
                    false
                }
                Gloading.STATUS_LOAD_FAILED -> {
                    vb.tvTip.text = "加载失败，点击重试"
                    // The network check runs on a separate thread rather than the caller's, and
                    // the toast appears only when the network is reported unavailable.
                    Thread {
                        if (!NetworkUtils.isAvailable()) {
                            ToastUtils.showShort("请检查网络设置")
                        }
                    }.start()
                    true
                }
                Gloading.STATUS_EMPTY_DATA -> {
                    vb.tvTip.text = "什么都没有"
                    true
                }
                else -> {
                    // Unknown status codes hide the whole view, the same as success.
                    false
                }
            }
            visibility = if (inLoading) VISIBLE else GONE
            vb.ivLoading.visibility =
                if (status == Gloading.STATUS_LOADING) VISIBLE else GONE
        }

        override fun onClick(v: View) {
            // The spinner is hidden only for the failed and empty states, so a tap while loading
            // never triggers a retry.
            if (v == vb.root && vb.ivLoading.visibility == GONE) {
                retry?.run()
            }
        }
    }
}
