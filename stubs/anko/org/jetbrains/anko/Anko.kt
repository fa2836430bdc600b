/*
 * Stand-in for the parts of the Anko library (org.jetbrains.anko) that this app calls. Anko is
 * served by no registry here, so these are small replacements written from the app's calls, each
 * doing its work through the Android API: background work and its return to the main thread,
 * AlertDialogs with a small view DSL, and toasts.
 */
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()
private val mainHandler = Handler(Looper.getMainLooper())

/** What a doAsync block runs in: a weak reference to the object it was started from. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs [task] on a background thread; an exception it throws is printed, not rethrown. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }
}

/**
 * Runs [f] on the main thread with the object doAsync started from, unless that object is gone:
 * collected, a fragment no longer attached to an activity, or a finishing activity.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val owner = weakRef.get() ?: return false
    if (isGone(owner)) return false
    mainHandler.post { if (!isGone(owner)) f(owner) }
    return true
}

private fun isGone(owner: Any?): Boolean =
    (owner is Fragment && owner.activity == null) || (owner is Activity && owner.isFinishing)

/** Builds an AlertDialog: title, message, buttons and an optional custom view. */
class AlertBuilder(val ctx: Context, message: CharSequence? = null) {
    internal val builder = AlertDialog.Builder(ctx)

    init {
        if (message != null) builder.setMessage(message)
    }

    var title: CharSequence
        get() = throw UnsupportedOperationException("title has no getter")
        set(value) {
            builder.setTitle(value)
        }

    fun positiveButton(textResource: Int, onClicked: (DialogInterface) -> Unit) =
        positiveButton(ctx.getString(textResource), onClicked)

    fun positiveButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textResource: Int, onClicked: (DialogInterface) -> Unit) =
        negativeButton(ctx.getString(textResource), onClicked)

    fun negativeButton(text: String, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder =
    AlertBuilder(this, message).apply(init)

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

/** Makes the dialog's view from [dsl], whose views are added to a plain frame. */
fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val root = FrameLayout(ctx)
    root.dsl()
    builder.setView(root)
}

private val ViewManager.context: Context
    get() = (this as ViewGroup).context

private fun <V : View> ViewManager.add(view: V, init: V.() -> Unit): V {
    view.init()
    addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return view
}

fun ViewManager.verticalLayout(init: LinearLayout.() -> Unit): LinearLayout =
    add(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = add(EditText(context), init)

var TextView.singleLine: Boolean
    get() = throw UnsupportedOperationException("singleLine has no getter")
    set(value) = setSingleLine(value)

var TextView.hintResource: Int
    get() = throw UnsupportedOperationException("hintResource has no getter")
    set(value) = setHint(value)

var View.padding: Int
    get() = throw UnsupportedOperationException("padding has no getter")
    set(value) = setPadding(value, value, value, value)

/** [value] dp in pixels for this view's screen. */
fun View.dip(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.longToast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
