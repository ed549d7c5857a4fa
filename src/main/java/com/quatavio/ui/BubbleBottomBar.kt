package com.quatavio.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bids.BubbleAnimationUpdater
import app.dispatch.DispatchRunnable
import com.quatavio.R

/**
 * A bottom bar with one tab per item. A bubble sits behind the selected tab; on a tap it slides
 * to the tapped tab, stretching on the way (BubbleAnimationUpdater), and the tab's title fades in
 * when it arrives (DispatchRunnable kind 8).
 */
class BubbleBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** A tab: its id, its title, its icon and the screen it opens. */
    class Item(val id: Int, val title: String, val icon: Int, val screen: Class<*>)

    /** Told when the user taps a tab. */
    fun interface OnItemSelectedListener {
        fun onItemSelected(item: Item)
    }

    private var items: List<Item> = emptyList()
    private val row = LinearLayout(context)
    private val tabs = mutableListOf<View>()
    private val titles = mutableListOf<TextView>()
    private var listener: OnItemSelectedListener? = null
    private var selectedIndex = -1
    private var animator: ValueAnimator? = null
    private val density = resources.displayMetrics.density

    /** The highlight behind the selected tab. */
    val bubble: View = View(context).apply { setBackgroundResource(R.drawable.bubble_bottom_bar) }

    /** The title of the tab the bubble is moving to; faded in when the bubble arrives. */
    lateinit var fadeInView: View

    init {
        addView(bubble, LayoutParams((64 * density).toInt(), (44 * density).toInt()))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setItems(newItems: List<Item>) {
        items = newItems
    }

    /** Builds one tab view (icon over title) per item; a tap selects the tab and tells the listener. */
    fun inflateItemViews() {
        row.removeAllViews()
        tabs.clear()
        titles.clear()
        items.forEachIndexed { index, item ->
            val title = TextView(context).apply {
                text = item.title
                textSize = 12f
                gravity = Gravity.CENTER
            }
            val tab = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(ImageView(context).apply { setImageResource(item.icon) },
                    LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
                addView(title)
                setOnClickListener {
                    select(index, true)
                    listener?.onItemSelected(item)
                }
            }
            row.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
            titles.add(title)
        }
    }

    fun setOnItemSelectedListener(l: OnItemSelectedListener) {
        listener = l
    }

    /** Marks the tab with [id] as selected, without animation and without telling the listener. */
    fun setSelectedItemId(id: Int) {
        select(items.indexOfFirst { it.id == id }, false)
    }

    private fun select(index: Int, animate: Boolean) {
        if (index < 0 || index == selectedIndex || index >= tabs.size) return
        selectedIndex = index
        fadeInView = titles[index]
        val tab = tabs[index]
        // Before the first layout there is nowhere to slide from: onLayout places the bubble.
        if (!animate || tab.width == 0) {
            requestLayout()
            return
        }
        fadeInView.alpha = 0f
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350
            // Stretches the bubble wide (x 1.25) and flat (y 0.85) mid-way.
            addUpdateListener(BubbleAnimationUpdater(this@BubbleBottomBar, bubble.x, bubbleX(tab), bubble.y, bubbleY(), 1.25f, 0.85f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    post(DispatchRunnable(8, this@BubbleBottomBar))
                }
            })
            start()
        }
    }

    private fun bubbleX(tab: View) = tab.left + (tab.width - bubble.width) / 2f

    private fun bubbleY() = (height - bubble.height) / 2f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val tab = tabs.getOrNull(selectedIndex)
        // While the bubble slides, the animation places it.
        if (tab != null && animator?.isRunning != true) {
            bubble.x = bubbleX(tab)
            bubble.y = bubbleY()
        }
    }
}
