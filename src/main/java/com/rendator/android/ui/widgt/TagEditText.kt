/*
 * A text field for posts with hashtag-style tags. setObject wraps a tag's text in its rule string,
 * inserts it at the cursor and records it in tags, and a TextWatcher recolors the recorded tags
 * after each edit. onSelectionChanged keeps the cursor out of a tag's interior. Delete presses
 * reach keyListener from hardware keys and, through TagInputConnection, from soft-keyboard
 * deletes, so a tag is first selected whole and then removed as one unit.
 */
package com.rendator.android.ui.widgt

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

import com.rendator.android.R

/**
 * @Description: 话题输入
 */
class TagEditText : EditText {

    /**
     * Tags in insertion order. Each entry holds the delimited text (e.g. "#abc#") until getObjects
     * strips it, and is matched against the field's text by first occurrence.
     */
    private val tags = ArrayList<TagObject>()
    var onInputTagListener: OnInputTagListener? = null

    var keyListener: View.OnKeyListener? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                highlightTags(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Notifies when exactly one character was inserted and the whole text contains "#"
            // anywhere, so once any '#' is present, every single-character insertion notifies.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    if (s != null && s.contains("#")) {
                        onInputTagListener?.onInputTag()
                    }
                }
            }
        })

        // Delete on key-down has two cases. With a range selected, it drops every tag whose
        // delimited text equals the selection and returns false, so the default deletion removes
        // the characters. With a bare cursor inside or right after a tag, it selects the whole tag
        // and consumes the key, so the next Delete falls into the first case.
        keyListener = OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val selectionStart = getSelectionStart()
                    val selectionEnd = selectionEnd
                    if (selectionStart != selectionEnd) {
                        //用户选择了若干个字符,如果字符中包含RObject对象则删除RObject
                        val temp = text.toString()
                        val removeStr = temp.substring(selectionStart, selectionEnd)
                        for (i in tags.size - 1 downTo 0) {
                            val tagObject = tags[i]
                            if (removeStr == tagObject.text) {
                                tags.remove(tagObject)
                            }
                        }
                        return@OnKeyListener false
                    }
                    val editable = text
                    var length = 0
                    tags.forEach { tagObject ->
                        val tagText = tagObject.text
                        // Each search starts where the previous tag ended, so tags are matched in
                        // text order. For example, in "a #cd# b" the tag "#cd#" is found at 2, and
                        // a cursor at 6 lies within 2..6, so 2..6 is selected.
                        val index = text.toString().indexOf(tagText, length, false)
                        if (index != -1 && selectionStart != 0 && selectionStart >= index && selectionStart <= index + tagText.length) {
                            setSelection(index, index + tagText.length)
                            editable.setSpan(BackgroundColorSpan(0), index, index + tagText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            return@OnKeyListener true
                        }
                        length = index + tagText.length
                    }

                }
            }
            false
        }
        setOnKeyListener(keyListener)
    }


    /**
     * Pushes a cursor that lands strictly inside a tag, or on its end, to the tag's end; for
     * example, with a tag at 2..6, cursor 4 becomes 6. Only the first occurrence of each tag is
     * checked.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 父类构造时就会回调，此时 tags 尚未初始化
        if (tags == null || tags.size == 0) {
            return
        }
        tags.forEach { tagObject ->
            val realStr = tagObject.text
            val index = text.toString().indexOf(realStr, 0, false)
            val end = index + realStr.length
            if (index != -1) {
                if (selStart > index && selStart <= end) {
                    setSelection(end) // 改变光标位置
                }
            }
        }
    }

    /**
     * Wraps the IME connection so soft-keyboard deletes reach keyListener the same way hardware
     * Delete presses do.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        return TagInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    /**
     * Ignored when text or rule is empty. Otherwise tagObject.text is rewritten in place, e.g. rule
     * "#" and text "abc" become "#abc#". With selectionStart -1 the tag is stored but nothing is
     * inserted.
     */
    fun setObject(tagObject: TagObject?) {
        if (tagObject == null) {
            return
        }
        val rule = tagObject.rule
        val text = tagObject.text
        var realStr = text
        if (!TextUtils.isEmpty(realStr) && !TextUtils.isEmpty(rule)) {
            realStr = rule + realStr + rule
            tagObject.text = realStr
            tags.add(tagObject)
            // The tag is added to tags before inserting, so the TextWatcher fired by the insert
            // already highlights it. Inserting at the cursor moves the cursor past the new text,
            // so the space and the final cursor land right after the tag.
            val selectionStart = selectionStart
            val cmtBeforeInput = getText()
            if (selectionStart >= 0) {
                cmtBeforeInput.insert(selectionStart, realStr)
                cmtBeforeInput.insert(getSelectionStart(), " ")
                setSelection(getSelectionStart())
            }
        }
    }

    /**
     * 高亮显示
     */
    private fun highlightTags(text: String) {
        // Without tags there is nothing to color. An emptied field also forgets all tags, however
        // the text was cleared.
        if (tags.size == 0) {
            return
        }
        val value: CharSequence = text
        if (TextUtils.isEmpty(value)) {
            tags.clear()
            return
        }
        val editable = getText()
        var realStr: String
        var realIndex = 0
        // Colors only the first occurrence of each tag's display text with the theme color.
        tags.forEach { tagObject ->
            realStr = tagObject.displayText
            realIndex = text.indexOf(realStr, 0, false)
            if (realIndex != -1) {
                editable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTheme)), realIndex, realIndex + realStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Removes every occurrence of the rule from each tag's text in place and returns the same
     * instances; for example, "#abc#" becomes "abc". Afterwards the stored tags no longer carry
     * delimiters, so later matching uses the bare text.
     */
    fun getObjects(): List<TagObject> {
        val objects = java.util.ArrayList<TagObject>()
        if (tags.size > 0) {
            tags.forEach { tagObject ->
                val objectText = tagObject.text.replace(tagObject.rule, "")
                tagObject.text = objectText
                objects.add(tagObject)
            }
        }
        return objects
    }

    /**
     * 获取所有话题
     */
    fun getTagTitles(): ArrayList<String> {
        // Strips every '#', whatever each tag's rule is, and leaves the stored tags untouched; for
        // example, "#abc#" gives "abc".
        val titles = ArrayList<String>()
        if (tags.size > 0) {
            tags.forEach { tagObject ->
                val title = tagObject.text.replace("#", "")
                titles.add(title)
            }
        }
        return titles
    }

    inner class TagInputConnection(target: InputConnection?, mutable: Boolean) :
            InputConnectionWrapper(target, mutable) {

        /**
         * Runs keyListener first and ignores its result, then always forwards the event to the
         * wrapped connection.
         */
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            keyListener?.onKey(this@TagEditText, event?.keyCode ?: 0, event)
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {

            // deleteSurroundingText(1, 0) 按删除键处理
            return if (beforeLength == 1 && afterLength == 0) {
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeLength, afterLength)

        }
    }

    /**
     * Compared by text and rule. rule has a private setter, so only the two-argument constructor
     * gives it a value. Reading an unset property, as equals, hashCode and toString do, throws.
     */
    class TagObject {

        lateinit var text: String
        lateinit var rule: String
            private set

        constructor()

        constructor(text: String, rule: String) {
            this.text = text
            this.rule = rule
        }

        val displayText: String
            get() {
                return text
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TagObject) return false

            if (text != other.text) return false
            if (rule != other.rule) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + rule.hashCode()
            return result
        }

        override fun toString(): String {
            return "RObject(objectText=$text, objectRule=$rule)"
        }
    }

    interface OnInputTagListener {
        fun onInputTag()
    }
}
