/*
 * Draws a banner from the pangrowth_luckycat_localpush layout and handles taps and upward swipes
 * on it. The constructor takes the WindowManager from the view's context and inflates the layout
 * as the single child. The setters then fill in the title, content, button text, image and schema,
 * finding children through findCachedView, which keeps found views in a map keyed by id. A tap
 * opens the stored schema via LuckyCatManager and tells the listener. dismiss, called after a tap,
 * an upward swipe or by a caller, posts the removal of the view from the WindowManager to the
 * view's message queue. Once that removal has run, the dismissed flag makes later dismiss calls do
 * nothing.
 */
package com.tt.ug.reward.game

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.byted.rewards.R
import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * The primary constructor is private, so instances come only from the public one-argument
 * constructor, through the two-argument one.
 */
class LocalPushView private constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : FrameLayout(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet::class.java, "com.byted.rewards") as AttributeSet?, defStyle) {
    private var schema: String? = null
    private var listener: LocalPushListener? = null
    /**
     * Set by the posted removal in dismiss and again after a swipe; while true, dismiss posts
     * nothing.
     */
    private var dismissed: Boolean = false
    /**
     * Taken from this view's own context in init; dismiss removes the view through this instance,
     * not through LocalPushManager's field.
     */
    private var windowManager: WindowManager
    /**
     * Touch-down position in view coordinates, compared on ACTION_UP to tell a tap from a swipe.
     */
    private var downY = 0f
    private var downX = 0f
    /**
     * Created lazily by findCachedView and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Weak, so holding the banner does not by itself keep the activity reachable.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        val wrapperContext = ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards")
        val systemService = (ZeusTransformUtils.preCheckCast(wrapperContext, Context::class.java, "com.byted.rewards") as Context).getSystemService(Context.WINDOW_SERVICE)

        this.windowManager = ZeusTransformUtils.preCheckCast(systemService, WindowManager::class.java, "com.byted.rewards") as WindowManager

        val inflaterContext = ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards")
        // attachToRoot is false, so the inflated layout is returned rather than added and addView
        // below attaches it; its root must be a RelativeLayout for the next cast to pass.
        val inflatedView = ZeusTransformUtils.inflate(LayoutInflater.from((ZeusTransformUtils.preCheckCast(inflaterContext, Context::class.java, "com.byted.rewards") as Context)), ZeusTransformUtils.mapRes(R.layout.pangrowth_luckycat_localpush, "layout", "pangrowth_luckycat_localpush"), ZeusTransformUtils.preCheckCast(this, ViewGroup::class.java, "com.byted.rewards") as ViewGroup, false, "com.byted.rewards")

        val rootLayout = ZeusTransformUtils.preCheckCast(inflatedView, RelativeLayout::class.java, "com.byted.rewards") as RelativeLayout

        addView(ZeusTransformUtils.preCheckCast(rootLayout, View::class.java, "com.byted.rewards") as View)
    }

    constructor(context: Context) : this(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context, null) {
        // The context must be an Activity or this cast fails.
        val activity = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards"), Activity::class.java, "com.byted.rewards") as Activity
        activityRef = WeakReference(activity)
    }

    private constructor(context: Context, attributeSet: AttributeSet?) : this(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.rewards") as Context, ZeusTransformUtils.wrapperContextForParams(attributeSet, AttributeSet::class.java, "com.byted.rewards") as AttributeSet?, 0)

    fun setTitle(title: String) {
        // The title child must be an AppCompatTextView in the layout for the cast below to pass.
        val view = findCachedView(ZeusTransformUtils.mapRes(R.id.pangrowth_luckycat_tv_push_title, "id", "pangrowth_luckycat_tv_push_title"))
        val titleView = ZeusTransformUtils.preCheckCast(view, AppCompatTextView::class.java, "com.byted.rewards") as AppCompatTextView

        val text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "com.byted.rewards") as CharSequence
        titleView.setText(text)
    }

    fun setContent(content: String) {
        val view = findCachedView(ZeusTransformUtils.mapRes(R.id.pangrowth_luckycat_tv_push_content, "id", "pangrowth_luckycat_tv_push_content"))
        val contentView = ZeusTransformUtils.preCheckCast(view, AppCompatTextView::class.java, "com.byted.rewards") as AppCompatTextView

        val text = ZeusTransformUtils.preCheckCast(content, CharSequence::class.java, "com.byted.rewards") as CharSequence
        contentView.setText(text)
    }

    fun setBtn(text: String) {
        val view = findCachedView(ZeusTransformUtils.mapRes(R.id.pangrowth_localpush_btn, "id", "pangrowth_localpush_btn"))
        val btnView = ZeusTransformUtils.preCheckCast(view, TextView::class.java, "com.byted.rewards") as TextView

        // Keeps at most the first five characters: "Collect now" becomes "Colle", while "Go" stays
        // whole.
        val substring = text.substring(0, if (text.length > 5) 5 else text.length)
        val btnText = ZeusTransformUtils.preCheckCast(substring, CharSequence::class.java, "com.byted.rewards") as CharSequence
        btnView.setText(btnText)
    }

    /**
     * The click handler reads the schema field when it runs, so the latest setSchema value is the
     * one opened.
     */
    fun setSchema(schema: String?) {
        this.schema = schema
        val onClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                val wrapperContext = ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards")
                val viewContext = ZeusTransformUtils.preCheckCast(wrapperContext, Context::class.java, "com.byted.rewards") as Context
                // This path opens the schema with the application context, while the tap path in
                // onTouchEvent uses the view's own context.
                val appContext = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(viewContext.applicationContext, "com.byted.rewards"), Context::class.java, "com.byted.rewards") as Context

                LuckyCatManager.getInstance().openSchema(appContext, this@LocalPushView.schema)
                listener?.onClick()
            }
        }
        val clickListener = ZeusTransformUtils.preCheckCast(onClickListener, View.OnClickListener::class.java, "com.byted.rewards") as View.OnClickListener
        this.setOnClickListener(clickListener)
    }

    fun setIcon(drawable: Drawable) {
        val view = findCachedView(ZeusTransformUtils.mapRes(R.id.luckycat_localpush_img, "id", "luckycat_localpush_img"))
        val imgView = ZeusTransformUtils.preCheckCast(view, ImageView::class.java, "com.byted.rewards") as ImageView

        // The drawable becomes the image view's background, not its source image.
        imgView.setBackground(drawable)
    }

    fun loadImage(url: String, placeholder: Drawable) {
        val view = findCachedView(ZeusTransformUtils.mapRes(R.id.luckycat_localpush_img, "id", "luckycat_localpush_img"))
        val imgView = ZeusTransformUtils.preCheckCast(view, ImageView::class.java, "com.byted.rewards") as ImageView

        // Loading and placeholder display are left to the image loader that LuckyCatConfigManager
        // provides.
        LuckyCatConfigManager.getInstance().loadImage(url, imgView, placeholder)
    }

    fun setViewListener(listener: LocalPushListener) {
        val wrappedListener = ZeusTransformUtils.wrapperContextForParams(listener, LocalPushListener::class.java, "com.byted.rewards") as LocalPushListener
        this.listener = wrappedListener
    }

    /**
     * The removal runs on the thread that owns this view's queue; two calls made before the first
     * runnable runs both post, and runCatching absorbs the second removeView's failure.
     */
    fun dismiss() {
        if (!dismissed) // in main thread
            post(ZeusTransformUtils.preCheckCast(object : Runnable {
                override fun run() {
                    try {
                        // Set before removeView, so the flag is true even when the removal fails.
                        dismissed = true
                        kotlin.runCatching {
                            windowManager.removeView(ZeusTransformUtils.preCheckCast(this@LocalPushView, View::class.java, "com.byted.rewards") as View?)
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "dismissLocalPush exception", ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "com.byted.rewards") as Throwable)
                    }
                }
            }, Runnable::class.java, "com.byted.rewards") as Runnable)
    }

    /**
     * Always returns true, so this view takes the whole touch sequence and receives ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
            }
            MotionEvent.ACTION_UP -> {
                // A downY of 0 or less, such as a touch on the top edge, skips both swipe and tap
                // handling.
                if (downY > 0) {
                    val curY = event.y
                    val curX = event.x
                    // An upward move of at least 100 px dismisses: down at y=150 and up at y=40
                    // gives 110.
                    if (downY - curY >= 100) {
                        dismiss()
                        this.dismissed = true
                    } else {
                        // A tap moves 10 px or less on both axes, e.g. down (50,60) and up
                        // (55,64); it opens the schema, tells the listener, then dismisses, while
                        // other moves do nothing.
                        if (Math.abs(downY - curY) <= 10 && Math.abs(downX - curX) <= 10) {
                            val wrapperContext = ZeusTransformUtils.wrapperContext(getContext(), "com.byted.rewards")

                            LuckyCatManager.getInstance().openSchema(ZeusTransformUtils.preCheckCast(wrapperContext, Context::class.java, "com.byted.rewards") as Context, schema)
                            listener?.onClick()
                            dismiss()
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Misses are looked up with findViewById and stored even when null, so an absent id is
     * searched for again on each call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = ZeusTransformUtils.preCheckCast(viewCache!!.get(resId), View::class.java, "com.byted.rewards") as View?
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }

    fun clearViewCache() {
        // After clearing, each findCachedView call searches the view hierarchy again.
        if (viewCache != null) viewCache!!.clear()
    }

    /**
     * This class calls only onClick, on a tap and before the banner is dismissed.
     */
    interface LocalPushListener {
        fun onShow()
        fun onDismiss(manual: Boolean)

        fun onClick()
    }

    companion object {
        const val TAG = "LocalPushView"
    }
}
