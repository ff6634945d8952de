package com.rendator.android.ui.widgt

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.rendator.android.R

/**
 * An editor for text with @mentions. Typing "@" asks the callback to pick a user, whose name is
 * then put in as "@name " and kept in atUserList with its link. A delete right after a mention
 * removes the whole mention, and a mention whose text is gone leaves the list.
 */
class AtEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs) {

    /**
     * A mention as shown ("@name") and the link it stands for when the text is sent.
     */
    class UserNameId(var userName: String?, var link: String?)

    fun interface AtEditTextCallBack {
        fun onMentionStarted()
    }

    val atUserList = ArrayList<UserNameId>()

    /**
     * While true, text changes are not watched for "@", e.g. while the screen sets the text.
     */
    var mLockInputMonitor = false

    private var callBack: AtEditTextCallBack? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (mLockInputMonitor || s == null) return
                // One "@" typed by the user opens the user picker.
                if (count == 1 && before == 0 && s[start] == '@') {
                    callBack?.onMentionStarted()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                atUserList.removeAll { it.userName.isNullOrEmpty() || !text.contains(it.userName!!) }
            }
        })
    }

    fun setAtEditTextCallBack(callBack: AtEditTextCallBack?) {
        this.callBack = callBack
    }

    /**
     * Puts "@name " at the cursor; an "@" just typed before the cursor becomes the mention's own.
     */
    fun appendUserName(name: String?, link: String?) {
        if (name.isNullOrEmpty()) return
        val editable = text ?: return
        val mention = "@$name"
        var start = selectionStart.coerceAtLeast(0)
        if (start > 0 && editable[start - 1] == '@') {
            start--
            editable.delete(start, start + 1)
        }
        mLockInputMonitor = true
        editable.insert(start, "$mention ")
        mLockInputMonitor = false
        editable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTheme)),
                start, start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        atUserList.add(UserNameId(mention, link))
        setSelection(start + mention.length + 1)
    }

    /**
     * Deletes the mention that ends at the cursor (or the cursor sits in) in one go. Returns false
     * when there is none, so the normal delete runs.
     */
    private fun deleteMentionAtCursor(): Boolean {
        val editable = text ?: return false
        val cursor = selectionStart
        if (cursor <= 0 || cursor != selectionEnd) return false
        val content = editable.toString()
        atUserList.forEach { user ->
            val name = user.userName ?: return@forEach
            var index = content.indexOf(name)
            while (index != -1) {
                if (cursor > index && cursor <= index + name.length) {
                    editable.delete(index, index + name.length)
                    return true
                }
                index = content.indexOf(name, index + name.length)
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteMentionAtCursor()) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Soft keyboards delete through deleteSurroundingText, which onKeyDown does not see.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        val target = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(target, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                if (beforeLength == 1 && afterLength == 0 && deleteMentionAtCursor()) return true
                return super.deleteSurroundingText(beforeLength, afterLength)
            }

            override fun sendKeyEvent(event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL
                        && deleteMentionAtCursor()) return true
                return super.sendKeyEvent(event)
            }
        }
    }
}
